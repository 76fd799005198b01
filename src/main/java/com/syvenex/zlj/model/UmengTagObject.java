package com.syvenex.zlj.model;

import java.util.List;

/**
 * Push tags the server derives from the user's entitlements.
 */
public class UmengTagObject {
    public List<String> tags;

    public List<String> getTags() {
        return tags;
    }
}
