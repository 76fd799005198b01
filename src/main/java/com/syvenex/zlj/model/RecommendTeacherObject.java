/*
 * Cacheable list of TeacherObject entries, which Gson maps from the capitalised Data key.
 */
package com.syvenex.zlj.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecommendTeacherObject extends BaseCacheObject {
    @SerializedName("Data")
    public List<TeacherObject>  data;
}
