// Stand-in for PLDroidPlayer's media controller interface: the video view hands itself to the controller as the player it controls.
package com.pili.pldroid.player;

public interface IMediaController {
    interface MediaPlayerControl {
        void start();

        void pause();

        boolean isPlaying();
    }

    void setMediaPlayer(MediaPlayerControl player);
}
