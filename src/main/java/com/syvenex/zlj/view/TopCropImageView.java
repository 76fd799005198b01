/*
 * Image view that scales its drawable to cover its whole frame while keeping the aspect ratio,
 * with the top edge held in place. Every constructor switches to MATRIX scaling so that the matrix
 * built in setFrame is the one used for drawing. setFrame rebuilds that matrix on each frame
 * change before passing the new bounds on.
 */
package com.syvenex.zlj.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class TopCropImageView extends AppCompatImageView {

    public TopCropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public TopCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
    }

    public TopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public boolean setFrame(int l, int t, int r, int b) {
        // Without a drawable there are no intrinsic sizes to scale from, so the frame is set
        // unchanged.
        if (getDrawable() == null) {
            return super.setFrame(l, t, r, b);
        }

        final Matrix matrix = getImageMatrix();
        final float width = r - l;
        final float height = b - t;
        final int drawableWidth = getDrawable().getIntrinsicWidth();
        final int drawableHeight = getDrawable().getIntrinsicHeight();

        float widthScale = width / drawableWidth;
        float heightScale = height / drawableHeight;

        // Scale to fill the view, anchored at the top-left corner
        final float scaleFactor = widthScale > heightScale ? widthScale : heightScale;

        // The larger ratio wins. A 200x100 view with a 100x100 image gives scales of 2 and 1, so
        // the image becomes 200x200 and its lower half is cut off.
        matrix.setScale(scaleFactor, scaleFactor, 0, 0);

        // When the height decides the scale, center the image horizontally
        if (scaleFactor == heightScale) {
            // Example: a 100x200 view with a 100x100 image gives a scale of 2 and an image 200
            // wide. distance = (200 - 100) / 2 = 50, so the image shifts 50 left and 50 is cut
            // from each side. Equal scales also land here, with a distance of 0.
            float distance = (drawableWidth*scaleFactor - width)/2;

            matrix.postTranslate(-distance, 0);
        }

        setImageMatrix(matrix);

        return super.setFrame(l, t, r, b);
    }
}
