package app.util2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import d4.e_2;

import d5.h_2;

/**
 * Every method builds a Glide request for the uri from Glide.with(context), with options from a
 * new h_2, and ends with i1(imageView). b always returns true.
 */
public class GlideImageLoader implements qa.a_2 {

    @Override
    public boolean b() {
        return true;
    }

    @Override
    public void a(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        com.bumptech.glide.Glide.with(context)
                .c(uri)
                .d(new h_2()
                        .v0(resizeX, resizeY)
                        .y0(e_2.HIGH)
                         .B())
                .i1(imageView);
    }

    @Override
    public void c(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // This chain is the same as a apart from the x() call.
        com.bumptech.glide.Glide.with(context)
                .x()
                .c(uri)
                .d(new h_2()
                        .v0(resizeX, resizeY)
                        .y0(e_2.HIGH)
                         .B())
                .i1(imageView);
    }

    @Override
    public void d(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        com.bumptech.glide.Glide.with(context)
                .u()
                .c(uri)
                .d(new h_2()
                        .v0(resize, resize)
                        .x0(placeholder)
                        .g())
                .i1(imageView);
    }

    @Override
    public void e(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // This chain is the same as d.
        com.bumptech.glide.Glide.with(context)
                .u()
                .c(uri)
                .d(new h_2()
                        .v0(resize, resize)
                        .x0(placeholder)
                        .g())
                .i1(imageView);
    }
}
