/*
 * Enum-like wrapper over three integer codes. NORMAL takes its value from costJNI.mctNormal_get().
 * HYS and HYD follow it by one and two, because they are built through swigNext before swigNext's
 * own initializer resets it to 0.
 */
package app.cost;

import com.telsato.myapplication.cost.costJNI;

public final class MctType {
  public final static MctType NORMAL = new MctType("mctNormal", costJNI.mctNormal_get());
  public final static MctType HYS = new MctType("mctHYS");
  public final static MctType HYD = new MctType("mctHYD");

  public final int swigValue() {
    return swigValue;
  }

  @Override
  public String toString() {
    return swigName;
  }

  /**
   * Tries the value as an index into swigValues first, then scans every entry; a value that no
   * entry holds throws IllegalArgumentException.
   */
  public static MctType swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + MctType.class + " with value " + swigValue);
  }

  /**
   * Takes the running counter and advances it.
   */
  public MctType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  public MctType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  public MctType(String swigName, MctType swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  public static MctType[] swigValues = { NORMAL, HYS, HYD };
  public static int swigNext = 0;
  public final int swigValue;
  public final String swigName;
}
