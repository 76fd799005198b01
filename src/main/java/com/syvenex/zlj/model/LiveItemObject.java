/*
 * Generic row holding an untyped data payload alongside like state, resource ids, and tName and
 * tAvatar strings.
 */
package com.syvenex.zlj.model;

public class LiveItemObject {
    /**
     * Typed as Object, so readers must cast data themselves.
     */
    public Object data;
    public long fid;
    public long likeCount;
    public boolean liked;
    public long res_id;
    public String res_name;
    public long tid;
    public String tName;
    public String tAvatar;

    public int type;  // 条目标识
}
