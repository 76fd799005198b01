/*
 * success is filled from the success, result, has or ok key, whichever one the response uses.
 */
package com.syvenex.zlj.model;

import com.google.gson.annotations.SerializedName;

public class BooleanObject {

    @SerializedName(value = "success", alternate = {"result", "has", "ok"})
    public boolean success;
}
