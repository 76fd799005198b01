/*
 * Presents a native float vector as a List<Float>. The List methods inherited from AbstractList
 * route to the do* methods, and each do* method calls one costJNI function on cPtr. Values are
 * boxed and unboxed at that boundary. The add, remove and removeRange overrides bump modCount, so
 * iterators from AbstractList fail fast. The native memory is freed through destroy, called
 * explicitly or by finalize, only when this wrapper owns it.
 */
package com.telsato.myapplication.cost;

import java.util.AbstractList;
import java.util.RandomAccess;

public class FloatVector extends AbstractList<Float> implements RandomAccess {
  public transient long cPtr;
  public transient boolean memoryOwn;

  public FloatVector(long cPtr, boolean cMemoryOwn) {
    memoryOwn = cMemoryOwn;
    this.cPtr = cPtr;
  }

  public static long getCPtr(FloatVector obj) {
    return (obj == null) ? 0 : obj.cPtr;
  }

  public static long releaseOwnership(FloatVector obj) {
    long ptr = 0;
    if (obj != null) {
      if (!obj.memoryOwn)
        throw new RuntimeException("Cannot release ownership as memory is not owned");
      ptr = obj.cPtr;
      obj.memoryOwn = false;
      obj.destroy();
    }
    return ptr;
  }

  @Override
  public void finalize() {
    destroy();
  }

  public synchronized void destroy() {
    if (cPtr != 0) {
      if (memoryOwn) {
        memoryOwn = false;
        costJNI.delete_FloatVector(cPtr);
      }
      cPtr = 0;
    }
  }

  public FloatVector() {
    this(costJNI.new_FloatVector__SWIG_0(), true);
  }

  /**
   * Copies through the native copy constructor. getCPtr turns a null other into pointer 0.
   */
  public FloatVector(FloatVector other) {
    this(costJNI.new_FloatVector__SWIG_1(FloatVector.getCPtr(other), other), true);
  }

  public FloatVector(int n, float val) {
    this(costJNI.new_FloatVector__SWIG_2(n, val), true);
  }

  /**
   * Sizes use long here and in reserve, while indices elsewhere are int.
   */
  public long capacity() {
    return costJNI.FloatVector_capacity(cPtr, this);
  }

  @Override
  public void clear() {
    costJNI.FloatVector_clear(cPtr, this);
  }

  /**
   * The append path. doInsert uses the indexed overload of the same native doAdd.
   */
  public final void doAdd(float x) {
    costJNI.FloatVector_doAdd__SWIG_0(cPtr, this, x);
  }

  public final void doInsert(int index, float x) {
    costJNI.FloatVector_doAdd__SWIG_1(cPtr, this, index, x);
  }

  public final float doGet(int index) {
    return costJNI.FloatVector_doGet(cPtr, this, index);
  }

  public final float doRemove(int index) {
    return costJNI.FloatVector_doRemove(cPtr, this, index);
  }

  public final void doRemoveRange(int fromIndex, int toIndex) {
    costJNI.FloatVector_doRemoveRange(cPtr, this, fromIndex, toIndex);
  }

  @Override
  public boolean isEmpty() {
    return costJNI.FloatVector_isEmpty(cPtr, this);
  }

  public final float doSet(int index, float val) {
    return costJNI.FloatVector_doSet(cPtr, this, index, val);
  }

  public final int doSize() {
    return costJNI.FloatVector_doSize(cPtr, this);
  }

  /**
   * Appends items in iteration order without reserving first. A null element throws
   * NullPointerException when it is unboxed for doAdd.
   */
  public FloatVector(Iterable<Float> list) {
    this();
    for (Float item: list)
      add(item);
  }

  /**
   * Reserves room for every value before appending them one at a time. A null array throws
   * NullPointerException at values.length.
   */
  public FloatVector(float[] values) {
    this();
    reserve(values.length);
    for (float value: values)
      add(value);
  }

  @Override
  public Float get(int index) {
    return doGet(index);
  }

  @Override
  public Float set(int index, Float val) {
    // Unboxes val, so a null Float throws NullPointerException. Replacing a value is not
    // structural, so modCount stays unchanged.
    return doSet(index, val);
  }

  @Override
  public boolean add(Float val) {
    // Counts as a structural change, so an open iterator throws ConcurrentModificationException on
    // its next step.
    modCount++;
    doAdd(val);
    return true;
  }

  @Override
  public Float remove(int index) {
    modCount++;
    return doRemove(index);
  }

  @Override
  public void add(int index, Float val) {
    modCount++;
    doInsert(index, val);
  }

  @Override
  public int size() {
    return doSize();
  }

  /**
   * Removes fromIndex up to, but not including, toIndex. AbstractList's subList(...).clear()
   * relies on this method.
   */
  @Override
  public void removeRange(int fromIndex, int toIndex) {
    modCount++;
    doRemoveRange(fromIndex, toIndex);
  }

  public void reserve(long n) {
    costJNI.FloatVector_reserve(cPtr, this, n);
  }

}
