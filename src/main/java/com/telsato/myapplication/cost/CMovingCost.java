/*
 * Wraps a native moving-cost calculator reached through cPtr. destroy frees the native object only
 * while memoryOwn is true. computeMovingCost passes a HistoryVector's pointer to the native side
 * and wraps the result in a new owning FloatVector.
 */
package com.telsato.myapplication.cost;

import app.cost.SystemFuncType;

public class CMovingCost {
  public transient long cPtr;
  public transient boolean memoryOwn;

  public CMovingCost(long cPtr, boolean cMemoryOwn) {
    memoryOwn = cMemoryOwn;
    this.cPtr = cPtr;
  }

  public static long getCPtr(CMovingCost obj) {
    return (obj == null) ? 0 : obj.cPtr;
  }

  /**
   * Hands the pointer to the caller. memoryOwn is cleared first, so destroy only zeroes cPtr, and
   * the caller becomes responsible for freeing it. A null argument returns 0.
   */
  public static long releaseOwnership(CMovingCost obj) {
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
        costJNI.delete_CMovingCost(cPtr);
      }
      cPtr = 0;
    }
  }

  public CMovingCost() {
    this(costJNI.new_CMovingCost(), true);
  }

  /**
   * A null nFncType throws NullPointerException before the native call. A null vHist is sent as
   * pointer 0.
   */
  public FloatVector computeMovingCost(HistoryVector vHist, int nKFist, float ltg, int VolumeDivide, SystemFuncType nFncType, float fParam) {
    return new FloatVector(costJNI.CMovingCost_MovingCost(cPtr, this, HistoryVector.getCPtr(vHist), vHist, nKFist, ltg, VolumeDivide, nFncType.swigValue(), fParam), true);
  }

}
