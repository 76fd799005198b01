/*
 * Pairs a question RoomMessage with an answer RoomMessage. Gson reads each from its short key or
 * its _message alternate, and writes only the short key.
 */
package com.syvenex.zlj.model;

import com.google.gson.annotations.SerializedName;

public class ReplyObject {

    /// <summary>
/// 回复的问题
/// </summary>
@SerializedName(value = "q",alternate = {"q_message"})
public RoomMessage q;
    /// <summary>
    /// 回复的回答
    /// </summary>
    @SerializedName(value = "a",alternate = {"a_message"})
    public RoomMessage a;
}
