/*
 * BaseObject response whose data is a HashMap from Long keys to Long values, returned without
 * copying.
 */
package com.syvenex.zlj.model;

import java.util.HashMap;

public class SimpleMapObject extends BaseObject {


    private HashMap<Long,Long> data;

    public HashMap<Long, Long> getData() {
        return data;
    }

    public void setData(HashMap<Long, Long> data) {
        this.data = data;
    }
}
