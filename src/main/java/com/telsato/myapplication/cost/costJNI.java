/*
 * Declares the JNI entry points behind the cost wrappers. Every method is static native, so
 * calling one before its implementation is linked throws UnsatisfiedLinkError. Object pointers
 * travel as long values. jargN is the raw cPtr, and the following jargN_ is the Java wrapper it
 * came from, which stays reachable for the whole call so its finalizer cannot free the pointer
 * mid-call. Functions named new_X return a fresh pointer that the Java side wraps as owned.
 * delete_X frees one.
 */
package com.telsato.myapplication.cost;

public class costJNI {
  public final static native long new_CMovingCost();
  /**
   * Arguments follow computeMovingCost's order: the calculator, the history vector, nKFist, ltg,
   * VolumeDivide, the enum's integer value, then fParam. The returned long is wrapped as an owned
   * FloatVector.
   */
  public final static native long CMovingCost_MovingCost(long jarg1, CMovingCost jarg1_, long jarg2, HistoryVector jarg2_, int jarg3, float jarg4, int jarg5, int jarg6, float jarg7);
  public final static native void delete_CMovingCost(long jarg1);
  /**
   * These getters read native integer values by name and take no object pointer, because they read
   * no instance.
   */
  public final static native int SIZE_STACK_get();
  public final static native int DEFAULT_COST_COUNT_get();
  public final static native int MAX_COST_COUNT_get();
  public final static native int MAX_HYSDAY_COUNT_get();
  public final static native int mctNormal_get();
  public final static native float DC_HISTORY_DATA_fClose_get(long jarg1, DC_HISTORY_DATA jarg1_);
  public final static native void DC_HISTORY_DATA_fClose_set(long jarg1, DC_HISTORY_DATA jarg1_, float jarg2);
  public final static native float DC_HISTORY_DATA_fHigh_get(long jarg1, DC_HISTORY_DATA jarg1_);
  public final static native void DC_HISTORY_DATA_fHigh_set(long jarg1, DC_HISTORY_DATA jarg1_, float jarg2);
  public final static native float DC_HISTORY_DATA_fLow_get(long jarg1, DC_HISTORY_DATA jarg1_);
  public final static native void DC_HISTORY_DATA_fLow_set(long jarg1, DC_HISTORY_DATA jarg1_, float jarg2);
  public final static native float DC_HISTORY_DATA_fOpen_get(long jarg1, DC_HISTORY_DATA jarg1_);
  public final static native void DC_HISTORY_DATA_fOpen_set(long jarg1, DC_HISTORY_DATA jarg1_, float jarg2);
  public final static native float DC_HISTORY_DATA_dbAmount_get(long jarg1, DC_HISTORY_DATA jarg1_);
  public final static native void DC_HISTORY_DATA_dbAmount_set(long jarg1, DC_HISTORY_DATA jarg1_, float jarg2);
  public final static native float DC_HISTORY_DATA_dbVolume_get(long jarg1, DC_HISTORY_DATA jarg1_);
  public final static native void DC_HISTORY_DATA_dbVolume_set(long jarg1, DC_HISTORY_DATA jarg1_, float jarg2);
  /**
   * hisTime is exchanged as a raw long handle, which DC_HISTORY_DATA wraps in or unwraps from
   * NativeHandle.
   */
  public final static native long DC_HISTORY_DATA_hisTime_get(long jarg1, DC_HISTORY_DATA jarg1_);
  public final static native void DC_HISTORY_DATA_hisTime_set(long jarg1, DC_HISTORY_DATA jarg1_, long jarg2);
  public final static native long new_DC_HISTORY_DATA();
  public final static native void delete_DC_HISTORY_DATA(long jarg1);
  public final static native long new_FloatVector__SWIG_0();
  /**
   * Constructor overloads are numbered 0 for empty, 1 for copy, and 2 for count and value. This
   * matches the FloatVector and HistoryVector constructors.
   */
  public final static native long new_FloatVector__SWIG_1(long jarg1, FloatVector jarg1_);
  public final static native long new_FloatVector__SWIG_2(int jarg1, float jarg2);
  public final static native long FloatVector_capacity(long jarg1, FloatVector jarg1_);
  public final static native void FloatVector_reserve(long jarg1, FloatVector jarg1_, long jarg2);
  public final static native void FloatVector_clear(long jarg1, FloatVector jarg1_);
  public final static native void FloatVector_doAdd__SWIG_0(long jarg1, FloatVector jarg1_, float jarg2);
  /**
   * Despite the shared doAdd name, overload 1 takes an index and backs doInsert, while overload 0
   * appends.
   */
  public final static native void FloatVector_doAdd__SWIG_1(long jarg1, FloatVector jarg1_, int jarg2, float jarg3);
  public final static native float FloatVector_doGet(long jarg1, FloatVector jarg1_, int jarg2);
  public final static native float FloatVector_doRemove(long jarg1, FloatVector jarg1_, int jarg2);
  public final static native void FloatVector_doRemoveRange(long jarg1, FloatVector jarg1_, int jarg2, int jarg3);
  public final static native boolean FloatVector_isEmpty(long jarg1, FloatVector jarg1_);
  public final static native float FloatVector_doSet(long jarg1, FloatVector jarg1_, int jarg2, float jarg3);
  public final static native int FloatVector_doSize(long jarg1, FloatVector jarg1_);
  public final static native void delete_FloatVector(long jarg1);
  public final static native long new_HistoryVector__SWIG_0();
  public final static native long new_HistoryVector__SWIG_1(long jarg1, HistoryVector jarg1_);
  /**
   * The fill value arrives as a record pointer plus its wrapper, not by value.
   */
  public final static native long new_HistoryVector__SWIG_2(int jarg1, long jarg2, DC_HISTORY_DATA jarg2_);
  public final static native long HistoryVector_capacity(long jarg1, HistoryVector jarg1_);
  public final static native void HistoryVector_reserve(long jarg1, HistoryVector jarg1_, long jarg2);
  public final static native void HistoryVector_clear(long jarg1, HistoryVector jarg1_);
  public final static native void HistoryVector_doAdd__SWIG_0(long jarg1, HistoryVector jarg1_, long jarg2, DC_HISTORY_DATA jarg2_);
  public final static native void HistoryVector_doAdd__SWIG_1(long jarg1, HistoryVector jarg1_, int jarg2, long jarg3, DC_HISTORY_DATA jarg3_);
  /**
   * These return raw record pointers, and ownership is decided by the Java wrapper. doGet wraps
   * without ownership, while doRemove and doSet wrap with it.
   */
  public final static native long HistoryVector_doGet(long jarg1, HistoryVector jarg1_, int jarg2);
  public final static native long HistoryVector_doRemove(long jarg1, HistoryVector jarg1_, int jarg2);
  public final static native void HistoryVector_doRemoveRange(long jarg1, HistoryVector jarg1_, int jarg2, int jarg3);
  public final static native boolean HistoryVector_isEmpty(long jarg1, HistoryVector jarg1_);
  public final static native long HistoryVector_doSet(long jarg1, HistoryVector jarg1_, int jarg2, long jarg3, DC_HISTORY_DATA jarg3_);
  public final static native int HistoryVector_doSize(long jarg1, HistoryVector jarg1_);
  /**
   * Called only from HistoryVector.destroy, and only while that wrapper owns the vector.
   */
  public final static native void delete_HistoryVector(long jarg1);
}
