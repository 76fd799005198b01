package com.syvenex.zlj.model;

import java.util.List;

/**
 * The push tags the server keeps for the user.
 */
public class UmengTagObject {

    private List<String> tags;

    public List<String> getTags() {
        return tags;
    }
}
