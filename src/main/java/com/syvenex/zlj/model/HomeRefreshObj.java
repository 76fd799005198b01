package com.syvenex.zlj.model;

import java.util.List;

/**
 * A page of the home feed: the feed version to send next time, whether the shown list is to be
 * replaced (refresh) or the rows put on top of it, and the rows.
 */
public class HomeRefreshObj {

    private List<HomeObj> list;
    private String version;
    private boolean refresh;

    public List<HomeObj> getList() {
        return list;
    }

    public String getVersion() {
        return version;
    }

    public boolean getRefresh() {
        return refresh;
    }
}
