/*
 * Maps Integer keys to DataBean records, each holding three strings.
 */
package com.syvenex.zlj.model.zb;

import java.util.Map;

public class ParamsBean {

    public Map<Integer, DataBean> data;

    public static class DataBean {

        public String A;
        public String B;
        public String C;
    }
}
