// Stand-in for the Gensee SDK's decoded video frame (data and sizes); the stand-in SDK delivers no frames.
package com.gensee.media;

public class VideoData {
    private byte[] data;
    private int width;
    private int height;
    private int displayW;
    private int displayH;

    public byte[] getData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getDisplayW() {
        return displayW;
    }

    public int getDisplayH() {
        return displayH;
    }
}
