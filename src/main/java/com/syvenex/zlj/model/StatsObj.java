package com.syvenex.zlj.model;

/**
 * One resource whose statistics (likes, dislikes, views) are asked for; sent as JSON
 * {"res_name":…, "res_id":…}, the names the answer (StatsObject.ListEntity) uses.
 */
public class StatsObj {

    private String res_name;
    private long res_id;

    public StatsObj(String res_name, long res_id) {
        this.res_name = res_name;
        this.res_id = res_id;
    }
}
