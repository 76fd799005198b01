package com.syvenex.zlj.view.shape;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Draws the background of a shape view (RTextView, RLinearLayout, RRelativeLayout, RImageView):
 * a filled rectangle with an optional border and rounded corners. Every setter redraws it.
 */
public class ShapeHelper {
    private final View view;
    private final GradientDrawable drawable = new GradientDrawable();
    private int backgroundColor;
    private int borderColor;
    private int borderWidth;

    public ShapeHelper(View view) {
        this.view = view;
        drawable.setShape(GradientDrawable.RECTANGLE);
    }

    /** Fill colour of the normal state. */
    public void setBackgroundColorNormal(int color) {
        backgroundColor = color;
        apply();
    }

    public void setBackgroundColor(int color) {
        setBackgroundColorNormal(color);
    }

    public void setColor(int color) {
        setBackgroundColorNormal(color);
    }

    public void setShapeColor(int color) {
        setBackgroundColorNormal(color);
    }

    public void setBorderColor(int color) {
        borderColor = color;
        apply();
    }

    /** Border width in pixels. */
    public void setBorderWidth(int width) {
        borderWidth = width;
        apply();
    }

    /** Corner radius in pixels. */
    public void setCornerRadius(float radius) {
        drawable.setCornerRadius(radius);
        apply();
    }

    private void apply() {
        drawable.setColor(backgroundColor);
        drawable.setStroke(borderWidth, borderColor);
        view.setBackground(drawable);
    }
}
