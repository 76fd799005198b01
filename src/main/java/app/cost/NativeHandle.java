/*
 * Wraps a long pointer value; the boolean constructor argument is not stored, and both static
 * getters return 0 for a null handle.
 */
package app.cost;

public class NativeHandle {
  public NativeHandle(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  public NativeHandle() {
    swigCPtr = 0;
  }

  public transient long swigCPtr;

  public static long getPtr(NativeHandle obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public static long getPtrSafe(NativeHandle obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}
