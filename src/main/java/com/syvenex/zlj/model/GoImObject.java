/*
 * Bundle of room parameters: roomid and teacher_id as longs, the token strings and other labels as
 * strings, and an isSubRoom flag that defaults to false.
 */
package com.syvenex.zlj.model;

public class GoImObject {
    public boolean isSubRoom;
    public String message_token;
    public String origin;
    public long roomid;
    public String rtype;
    public String sina;
    public long teacher_id;
    public String token;
    public String version;
}
