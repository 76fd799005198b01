/*
 * Orders SoftLevel entries by ascending level, so the highest level ends up last; comparing
 * elements of any other type throws ClassCastException.
 */
package com.syvenex.zlj.activity;

import com.syvenex.zlj.model.PermissionInfoObject;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class SoftLevelComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        return ComparisonsKt.compareValues(Integer.valueOf(((PermissionInfoObject.SoftLevel) first).level),
                Integer.valueOf(((PermissionInfoObject.SoftLevel) second).level));
    }
}
