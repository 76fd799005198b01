// Stand-in for SuperToasts' Style: the look settings of a toast (only the frame type is used).
package com.github.johnpersano.supertoasts.library;

public class Style {
    public static final int FRAME_STANDARD = 1;
    public static final int FRAME_KITKAT = 2;
    public static final int FRAME_LOLLIPOP = 3;

    public int frame = FRAME_STANDARD;
}
