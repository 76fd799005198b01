/*
 * Identifies a resource by res_id and res_name, the same pair that LikeObject carries.
 */
package com.syvenex.zlj.model;

public class LikeSubObject {
    public long res_id;
    public String res_name;
}
