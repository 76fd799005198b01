/*
 * A list of Entity records, each a long top plus stock code, phone and stock title strings.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class ZhiyingListObject {

    public List<Entity> list;

    public static class Entity {

        public long top;
        public String stock_code;
        public String phone;
        public String stock_title;
    }
}
