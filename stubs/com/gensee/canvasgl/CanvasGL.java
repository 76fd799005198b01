// Stand-in for the Gensee SDK's GL canvas: there is no GL drawing library here, so bitmaps are accepted and nothing is drawn.
package com.gensee.canvasgl;

import android.graphics.Bitmap;

public class CanvasGL implements ICanvasGL {
    private int width;
    private int height;

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void invalidateTextureContent(Bitmap bitmap) {
    }

    public void drawBitmap(Bitmap bitmap, BitmapMatrix matrix) {
    }

    public void drawBitmap(Bitmap bitmap, int left, int top, int width, int height) {
    }
}
