/*
 * Callbacks for a BigImageView load: start, progress, finish, and supplying a progress View.
 */
package bigimage;

import android.view.View;

import com.github.piasy.biv.view.BigImageView;

public interface ImageLoadListener {
    void onStart();

    void onFinish();

    void onProgress(int progress);

    View createProgressView(BigImageView imageView);
}
