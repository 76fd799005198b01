// Stand-in for the Gensee SDK's GL canvas interface: its bitmap matrix (scale and translate) is what the app uses.
package com.gensee.canvasgl;

import android.graphics.Matrix;

public interface ICanvasGL {
    class BitmapMatrix {
        private final Matrix matrix = new Matrix();

        public void scale(float sx, float sy) {
            matrix.preScale(sx, sy);
        }

        public void translate(float dx, float dy) {
            matrix.preTranslate(dx, dy);
        }

        Matrix getMatrix() {
            return matrix;
        }
    }
}
