/*
 * Pairs a URL string with a list of HttpParam values through plain getters and setters. Neither
 * accessor copies the list, so callers share the same instance.
 */
package com.syvenex.zlj.model;

import java.util.List;

import app.http.HttpParam;

public class NetActionObject {
    private String url;
    private List<HttpParam> param;

    public List<HttpParam> getParam() {
        return param;
    }

    public String getUrl() {
        return url;
    }

    public void setParam(List<HttpParam> param) {
        this.param = param;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
