package com.syvenex.zlj.model;

/**
 * The free live broadcast the video SDK joins: the same fields as a live room's data.
 */
public class LiveFreeObject extends VideoLiveObject.DataEntity {
}
