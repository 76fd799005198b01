/*
 * Presents a native vector of history records as a List<DC_HISTORY_DATA>, using the same wrapper
 * pattern as FloatVector. List calls go to do* methods, which pass cPtr plus each element's raw
 * pointer to costJNI, with a null element sent as 0. Element ownership depends on the call. get
 * returns a non-owning view. remove and set return wrappers that own what the native side hands
 * back and delete it when destroyed.
 */
package com.telsato.myapplication.cost;

import java.util.AbstractList;
import java.util.RandomAccess;

public class HistoryVector extends AbstractList<DC_HISTORY_DATA> implements RandomAccess {
  public transient long cPtr;
  public transient boolean memoryOwn;

  public HistoryVector(long cPtr, boolean cMemoryOwn) {
    memoryOwn = cMemoryOwn;
    this.cPtr = cPtr;
  }

  public static long getCPtr(HistoryVector obj) {
    return (obj == null) ? 0 : obj.cPtr;
  }

  public static long releaseOwnership(HistoryVector obj) {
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
        costJNI.delete_HistoryVector(cPtr);
      }
      cPtr = 0;
    }
  }

  public HistoryVector() {
    this(costJNI.new_HistoryVector__SWIG_0(), true);
  }

  public HistoryVector(HistoryVector other) {
    this(costJNI.new_HistoryVector__SWIG_1(HistoryVector.getCPtr(other), other), true);
  }

  /**
   * Count-and-value constructor. val is sent as its raw pointer, or 0 if null.
   */
  public HistoryVector(int n, DC_HISTORY_DATA val) {
    this(costJNI.new_HistoryVector__SWIG_2(n, DC_HISTORY_DATA.getCPtr(val), val), true);
  }

  public long capacity() {
    return costJNI.HistoryVector_capacity(cPtr, this);
  }

  @Override
  public void clear() {
    costJNI.HistoryVector_clear(cPtr, this);
  }

  public final void doInsert(int index, DC_HISTORY_DATA x) {
    costJNI.HistoryVector_doAdd__SWIG_1(cPtr, this, index, DC_HISTORY_DATA.getCPtr(x), x);
  }

  /**
   * Passes x by pointer only. x's own memoryOwn flag is left unchanged, so the caller's wrapper
   * keeps whatever ownership it had.
   */
  public final void doAdd(DC_HISTORY_DATA x) {
    costJNI.HistoryVector_doAdd__SWIG_0(cPtr, this, DC_HISTORY_DATA.getCPtr(x), x);
  }

  public final DC_HISTORY_DATA doGet(int index) {
    // Created with memoryOwn false, so destroying or finalizing this wrapper never deletes
    // anything. Each call returns a new wrapper object, so two get(i) results are never ==.
    return new DC_HISTORY_DATA(costJNI.HistoryVector_doGet(cPtr, this, index), false);
  }

  public final DC_HISTORY_DATA doRemove(int index) {
    // Created with memoryOwn true, so the returned record is deleted by its own destroy or
    // finalize, independently of the vector.
    return new DC_HISTORY_DATA(costJNI.HistoryVector_doRemove(cPtr, this, index), true);
  }

  public final void doRemoveRange(int fromIndex, int toIndex) {
    costJNI.HistoryVector_doRemoveRange(cPtr, this, fromIndex, toIndex);
  }

  @Override
  public boolean isEmpty() {
    return costJNI.HistoryVector_isEmpty(cPtr, this);
  }

  public final DC_HISTORY_DATA doSet(int index, DC_HISTORY_DATA val) {
    // Returns the previous element as an owning wrapper, as List.set requires. The passed val
    // keeps its own ownership flag.
    return new DC_HISTORY_DATA(costJNI.HistoryVector_doSet(cPtr, this, index, DC_HISTORY_DATA.getCPtr(val), val), true);
  }

  public final int doSize() {
    return costJNI.HistoryVector_doSize(cPtr, this);
  }

  public HistoryVector(Iterable<DC_HISTORY_DATA> list) {
    this();
    for (DC_HISTORY_DATA item: list)
      add(item);
  }

  /**
   * Reserves space for the whole array, then appends in order. A null element is sent as pointer
   * 0.
   */
  public HistoryVector(DC_HISTORY_DATA[] values) {
    this();
    reserve(values.length);
    for (DC_HISTORY_DATA value: values)
      add(value);
  }

  @Override
  public DC_HISTORY_DATA get(int index) {
    return doGet(index);
  }

  @Override
  public DC_HISTORY_DATA set(int index, DC_HISTORY_DATA val) {
    return doSet(index, val);
  }

  @Override
  public boolean add(DC_HISTORY_DATA val) {
    // Structural change. It invalidates open iterators, as it does in FloatVector.
    modCount++;
    doAdd(val);
    return true;
  }

  @Override
  public DC_HISTORY_DATA remove(int index) {
    modCount++;
    return doRemove(index);
  }

  @Override
  public void add(int index, DC_HISTORY_DATA val) {
    modCount++;
    doInsert(index, val);
  }

  @Override
  public int size() {
    return doSize();
  }

  @Override
  public void removeRange(int fromIndex, int toIndex) {
    modCount++;
    doRemoveRange(fromIndex, toIndex);
  }

  public void reserve(long n) {
    costJNI.HistoryVector_reserve(cPtr, this, n);
  }

}
