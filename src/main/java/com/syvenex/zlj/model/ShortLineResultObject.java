/*
 * Wraps a single StrategyResultMoreListObject.ListBean in the public info field.
 */
package com.syvenex.zlj.model;

public class ShortLineResultObject {
    public StrategyResultMoreListObject.ListBean info;
}
