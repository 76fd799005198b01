/*
 * Enum-like wrapper whose five constants take codes 0 to 4 in declaration order from swigNext,
 * which still holds its default 0 while they are built. swigValues keeps them in that same order,
 * so each code doubles as its index.
 */
package app.cost;

public final class SystemFuncType {
  public final static SystemFuncType COST = new SystemFuncType("SYSTEMFUNC_COST");
  public final static SystemFuncType WINNER = new SystemFuncType("SYSTEMFUNC_WINNER");
  public final static SystemFuncType PWINNER = new SystemFuncType("SYSTEMFUNC_PWINNER");
  public final static SystemFuncType LWINNER = new SystemFuncType("SYSTEMFUNC_LWINNER");
  public final static SystemFuncType PPART = new SystemFuncType("SYSTEMFUNC_PPART");

  public final int swigValue() {
    return swigValue;
  }

  @Override
  public String toString() {
    return swigName;
  }

  /**
   * Example: swigToEnum(1) finds WINNER by direct index, since swigValues[1].swigValue is 1. A
   * code such as 9 fails the bounds check, matches nothing in the scan and throws
   * IllegalArgumentException.
   */
  public static SystemFuncType swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + SystemFuncType.class + " with value " + swigValue);
  }

  public SystemFuncType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  public SystemFuncType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  /**
   * Reuses another constant's code, so two names can share one value.
   */
  public SystemFuncType(String swigName, SystemFuncType swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  public static SystemFuncType[] swigValues = { COST, WINNER, PWINNER, LWINNER, PPART };
  public static int swigNext = 0;
  public final int swigValue;
  public final String swigName;
}
