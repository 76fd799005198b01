/*
 * A serializable list of entries, each with a nickname, a double amount and a created_at string.
 */
package com.syvenex.zlj.model;

import java.io.Serializable;
import java.util.List;

public class DashangListResp implements Serializable {
    public List<DashangInfo> list;

    public static class DashangInfo implements Serializable {
        public String nickname;
        public double amount;
        public String created_at;

    }

}
