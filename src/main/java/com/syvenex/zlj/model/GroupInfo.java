/*
 * Group entry holding an id, a title and two boolean flags.
 */
package com.syvenex.zlj.model;

public class GroupInfo {
    public boolean checked;
    public long id;
    public boolean localHas;
    public String title;

    /**
     * localHas stays false here; use the four-argument constructor to set it.
     */
    public GroupInfo(long id, String title, boolean checked) {
        this.id = id;
        this.title = title;
        this.checked = checked;
    }

    public GroupInfo(long id, String title, boolean checked, boolean localHas) {
        this.id = id;
        this.title = title;
        this.checked = checked;
        this.localHas = localHas;
    }
}
