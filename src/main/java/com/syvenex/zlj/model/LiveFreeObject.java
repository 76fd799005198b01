package com.syvenex.zlj.model;

/**
 * Parameters of the free live broadcast: the same fields as a video live entry (site_url,
 * owner_id, uname, uid, k …).
 */
public class LiveFreeObject extends VideoLiveObject.DataEntity {
}
