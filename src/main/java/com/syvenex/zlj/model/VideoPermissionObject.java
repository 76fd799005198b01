package com.syvenex.zlj.model;

/**
 * Whether the user may watch a recorded video.
 */
public class VideoPermissionObject {
    public boolean has_permission;
}
