/*
 * Like record: count, the is_like flag, and the res_id, res_name and uid it applies to.
 */
package com.syvenex.zlj.model;

public class LikeObject {
    public long count;
    public boolean is_like;
    public long res_id;
    public String res_name;
    public long uid;
}
