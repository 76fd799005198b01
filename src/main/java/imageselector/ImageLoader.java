package imageselector;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * This interface is about how to load images.
 */
public interface ImageLoader extends Serializable {

    /**
     * Display image in the ImageView.
     * @param context
     * @param path
     * @param imageView
     */
    void displayImage(Context context, String path, ImageView imageView);
}
