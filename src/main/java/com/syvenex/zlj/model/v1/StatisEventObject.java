/*
 * Pairs a what string with a when string, both passed to the constructor.
 */
package com.syvenex.zlj.model.v1;

public class StatisEventObject {
    public String what;
    public String when;

    public StatisEventObject(String what, String when) {
        this.what = what;
        this.when = when;
    }
}
