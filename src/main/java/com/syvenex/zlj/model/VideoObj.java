package com.syvenex.zlj.model;

/**
 * Home-feed ad row of a video: filled from the ad slot resName (teacher, image, "videoId[,type]")
 * and from the teacher list (avatar, name). A teachId of 0 means not yet resolved.
 */
public class VideoObj {

    public String resName;
    public long teachId;
    public String image;
    public String videoId;
    public String type;
    public String avatar;
    public String name;

    public VideoObj(String resName) {
        this.resName = resName;
    }
}
