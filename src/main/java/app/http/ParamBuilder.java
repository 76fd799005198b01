/*
 * Collects request parameters in insertion order, starting with an "origin" entry ("mobile" unless
 * another value is given). addParam returns the builder for chaining, and getParams returns the
 * live list itself.
 */
package app.http;

import java.util.ArrayList;
import java.util.List;

/**
 * http请求参数的构造
 *
 */
public class ParamBuilder {

    public List<HttpParam> params;

    public ParamBuilder() {
        params = new ArrayList<>();
        // all param lists start with origin
        addParam("origin", "mobile");
    }

    public ParamBuilder(String originName) {
        params = new ArrayList<>();
        // all param lists start with origin
        addParam("origin", originName);
    }

    public ParamBuilder addParam(String name, Object value) {
        // A null value is stored as an empty string, never as null.
        params.add(new HttpParam(name, value == null ? "" : value.toString()));
        return this;
    }

    public List<HttpParam> getParams() {
        return params;
    }
}
