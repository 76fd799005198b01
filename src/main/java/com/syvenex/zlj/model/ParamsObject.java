/*
 * Serializable wrapper around a map from integer keys to string-to-string maps; the constructor
 * keeps the passed reference as is.
 */
package com.syvenex.zlj.model;

import java.io.Serializable;
import java.util.Map;

public class ParamsObject implements Serializable {
    public Map<Integer, Map<String, String>> indexMap = null;

    public ParamsObject(Map<Integer, Map<String, String>> indexMap) {
        this.indexMap = indexMap;
    }
}
