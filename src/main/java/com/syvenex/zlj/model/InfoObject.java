/*
 * Single info string, read by Gson from either "info" or "Info" and written as "info".
 */
package com.syvenex.zlj.model;

import com.google.gson.annotations.SerializedName;

public class InfoObject extends BaseCacheObject {
    @SerializedName(value = "info", alternate = {"Info"})
    public String info;
}
