/*
 * Wraps one native history record reached through cPtr. Each getter and setter reads or writes a
 * native field directly, with no Java-side copy. Because of this, a write through one wrapper is
 * seen by any other wrapper holding the same pointer. The time field is exchanged as a handle
 * rather than as a float.
 */
package com.telsato.myapplication.cost;

import app.cost.NativeHandle;

public class DC_HISTORY_DATA {
  public transient long cPtr;
  public transient boolean memoryOwn;

  public DC_HISTORY_DATA(long cPtr, boolean cMemoryOwn) {
    memoryOwn = cMemoryOwn;
    this.cPtr = cPtr;
  }

  public static long getCPtr(DC_HISTORY_DATA obj) {
    return (obj == null) ? 0 : obj.cPtr;
  }

  /**
   * Throws if this wrapper does not own its memory, so ownership cannot be handed out twice. After
   * a successful call this object's cPtr is 0.
   */
  public static long releaseOwnership(DC_HISTORY_DATA obj) {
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

  /**
   * Synchronized so that an explicit call and the finalizer thread cannot both delete. memoryOwn
   * is cleared before the delete, and cPtr is zeroed afterwards, so a second call does nothing.
   */
  public synchronized void destroy() {
    if (cPtr != 0) {
      if (memoryOwn) {
        memoryOwn = false;
        costJNI.delete_DC_HISTORY_DATA(cPtr);
      }
      cPtr = 0;
    }
  }

  /**
   * Allocates a fresh native record and takes ownership of it. This wrapper alone deletes it, when
   * destroy or finalize runs.
   */
  public DC_HISTORY_DATA() {
    this(costJNI.new_DC_HISTORY_DATA(), true);
  }

  public float getDbAmount() {
    return costJNI.DC_HISTORY_DATA_dbAmount_get(cPtr, this);
  }

  public float getDbVolume() {
    return costJNI.DC_HISTORY_DATA_dbVolume_get(cPtr, this);
  }

  public float getFClose() {
    return costJNI.DC_HISTORY_DATA_fClose_get(cPtr, this);
  }

  public float getFHigh() {
    return costJNI.DC_HISTORY_DATA_fHigh_get(cPtr, this);
  }

  public float getFLow() {
    return costJNI.DC_HISTORY_DATA_fLow_get(cPtr, this);
  }

  public float getFOpen() {
    return costJNI.DC_HISTORY_DATA_fOpen_get(cPtr, this);
  }

  /**
   * Builds a new NativeHandle on every call from the pointer the native getter returns, passing
   * true as its second argument.
   */
  public NativeHandle getHisTime() {
    return new NativeHandle(costJNI.DC_HISTORY_DATA_hisTime_get(cPtr, this), true);
  }

  public void setDbAmount(float value) {
    costJNI.DC_HISTORY_DATA_dbAmount_set(cPtr, this, value);
  }

  public void setDbVolume(float value) {
    costJNI.DC_HISTORY_DATA_dbVolume_set(cPtr, this, value);
  }

  public void setFClose(float value) {
    costJNI.DC_HISTORY_DATA_fClose_set(cPtr, this, value);
  }

  public void setFHigh(float value) {
    costJNI.DC_HISTORY_DATA_fHigh_set(cPtr, this, value);
  }

  public void setFLow(float value) {
    costJNI.DC_HISTORY_DATA_fLow_set(cPtr, this, value);
  }

  public void setFOpen(float value) {
    costJNI.DC_HISTORY_DATA_fOpen_set(cPtr, this, value);
  }

  /**
   * Sends NativeHandle.getPtr(value) to the native setter, so only the handle's raw pointer
   * crosses over.
   */
  public void setHisTime(NativeHandle value) {
    costJNI.DC_HISTORY_DATA_hisTime_set(cPtr, this, NativeHandle.getPtr(value));
  }
}
