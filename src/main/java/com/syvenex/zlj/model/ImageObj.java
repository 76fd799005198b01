package com.syvenex.zlj.model;

/**
 * Home-feed image ad row; image comes from the ad slot resName.
 */
public class ImageObj {

    public String resName;
    public String image;

    public ImageObj(String resName) {
        this.resName = resName;
    }
}
