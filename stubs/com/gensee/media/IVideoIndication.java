// Stand-in for the Gensee SDK's video frame sink interface.
package com.gensee.media;

public interface IVideoIndication {
    void onReceiveFrame(VideoData videoData);

    void onReceiveFrame(byte[] data, int width, int height);

    void renderDefault();
}
