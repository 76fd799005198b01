/*
 * Shows an image path in an ImageView through ImageRequestManager. The path is resolved against
 * the application context, scaled to fit with center crop, and shown with placeholder and error
 * drawables.
 */
package imageselector;

import android.content.Context;
import android.widget.ImageView;

import com.xiaoe.shop.webcore.R;

import imageloading.ImageRequestManager;
import imageutils.ImageFileUtils;

public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        ImageRequestManager.getInstance().load(ImageFileUtils.resolvePath(context.getApplicationContext(), path)).fit().centerCrop()
                .placeholder(R.mipmap.imageselector_photo).error(R.mipmap.imageselector_error).into(imageView);
    }
}
