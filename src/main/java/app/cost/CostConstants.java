/*
 * Four int limits, each read from a costJNI getter once, when the interface's constant fields are
 * initialized.
 */
package app.cost;

import com.telsato.myapplication.cost.costJNI;

public interface CostConstants {
  public final static int STACK_SIZE = costJNI.SIZE_STACK_get();
  public final static int DEFAULT_COST_COUNT = costJNI.DEFAULT_COST_COUNT_get();
  public final static int MAX_COST_COUNT = costJNI.MAX_COST_COUNT_get();
  public final static int MAX_HYSDAY_COUNT = costJNI.MAX_HYSDAY_COUNT_get();
}
