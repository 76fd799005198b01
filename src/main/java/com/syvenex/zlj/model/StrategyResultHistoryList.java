/*
 * A BaseCacheObject subclass wrapping a list of XuanGuResultObj entries.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class StrategyResultHistoryList extends BaseCacheObject {
    public List<XuanGuResultObj> list;

}
