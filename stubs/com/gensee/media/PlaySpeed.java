// Stand-in for the Gensee SDK's VOD play speeds.
package com.gensee.media;

public enum PlaySpeed {
    SPEED_NORMAL, SPEED_150, SPEED_200
}
