package com.syvenex.zlj.model;

/**
 * Whether the user may watch a video.
 */
public class VideoPermissionObject {

    public boolean has_permission;
}
