package app.util2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.syvenex.zlj.MyApplication;
import com.syvenex.zlj.R;

import com.bumptech.glide.RequestBuilder;

import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutionException;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import androidx.annotation.Nullable;

import app.error.ChartException;

import app.util.CancellableTask;
import app.util.DebugLog;
import app.util.PermissionHelper;
import app.util.ToastUtils;

public class ImageLoader {
    /**
     * 模式普通
     */
    public static final int MODE_NORMAL = 0;
    /**
     * 模式圆角
     */
    public static final int MODE_ROUNDED = 1;
    /**
     * 模式圆形
     */
    public static final int MODE_CIRCLE = 2;

    public static void loadUrlDefault(String url, ImageView imageView) {
        loadUrlByFlag(url, imageView, false);
    }

    public static void loadUrlByFlag(String url, ImageView imageView, boolean isCircle) {
        if (isCircle) {
            loadUrl(url, imageView, MODE_CIRCLE);
        } else {
            loadUrl(url, imageView, MODE_NORMAL);
        }
    }

    /**
     * Unlike loadResourceStyled, there is no null check, placeholder or transform here, so a null
     * imageView throws.
     */
    public static void loadResource(@androidx.annotation.RawRes @androidx.annotation.DrawableRes int res, ImageView imageView) {
        Glide.with(imageView.getContext()).load(res).into(imageView);
    }

    public static void loadResourceStyled(@androidx.annotation.RawRes @androidx.annotation.DrawableRes int res, ImageView imageView, int mode) {
        if (imageView == null) {
            return;
        }
        Context context = imageView.getContext();
        RequestBuilder builder = Glide.with(context).load(res);
        switch (mode) {
            case MODE_CIRCLE:
                // Circle mode uses the circular loading drawable as both placeholder and error
                // image.
                builder.apply(RequestOptions.circleCropTransform())
                        .placeholder(R.drawable.image_loading_circle)
                        .error(R.drawable.image_loading_circle);
                break;
            case MODE_ROUNDED:
                // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped
                // frame; the 4 dp radius is converted to pixels for the view's display.
                builder.apply(new RequestOptions()
                                .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(ScreenUtils.dpToPxTypedValue(context, 4.0F))))
                        .placeholder(R.drawable.image_loading)
                        .error(R.drawable.image_loading);
                break;
            default:
                builder.placeholder(R.drawable.image_loading_circle)
                        .error(R.drawable.image_loading_circle);
                break;
        }
        builder.into(imageView);
    }

    /**
     * 加载网络图片根据模式
     *
     * @param url
     * @param imageView 目标view
     * @param mode      支持模式 普通 圆角 圆形
     */
    public static void loadUrl(@Nullable String url, ImageView imageView, int mode) {
        // A null or empty URL returns before the view is checked, so nothing is logged or loaded.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!url.startsWith("http")) {
            if (url.startsWith("res:///")) {
                //本地图片
                String resId = url.replace("res:///", "");
                int res = Integer.parseInt(resId);
                loadResourceStyled(res, imageView, mode);
                return;
            } else {
                url = "http:" + url;
            }
        }
        // The URL is logged before the null-view check, so it appears in the log even when nothing
        // is loaded.
        DebugLog.warn("加载图片=" + url);
        if (imageView == null) {
            return;
        }
        Context context = imageView.getContext();
        // Glide is given the application context here, while loadResourceStyled uses the view's
        // context.
        RequestBuilder builder = Glide.with(context.getApplicationContext()).load(url);

        switch (mode) {
            case MODE_CIRCLE:
                builder.apply(RequestOptions.circleCropTransform())
                        .placeholder(R.drawable.image_loading_circle)
                        .error(R.drawable.image_loading_circle);
                break;
            case MODE_ROUNDED:
                // The rounded radius here is 7 dp; loadUrlStyled and loadResourceStyled use 4 dp,
                // and otherwise the two URL methods match.
                builder.apply(new RequestOptions()
                                .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(ScreenUtils.dpToPxTypedValue(context, 7.0F))))
                        .placeholder(R.drawable.image_loading)
                        .error(R.drawable.image_loading);
                break;
            default:
                builder.placeholder(R.drawable.image_loading_circle)
                        .error(R.drawable.image_loading_circle);
                break;
        }
        builder.into(imageView);
    }

    /**
     * Same normalisation and mode handling as loadUrl; only the rounded corner radius differs, at
     * 4 dp.
     */
    public static void loadUrlStyled(@Nullable String url, ImageView imageView, int mode) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!url.startsWith("http")) {
            if (url.startsWith("res:///")) {
                //本地图片
                String resId = url.replace("res:///", "");
                int res = Integer.parseInt(resId);
                loadResourceStyled(res, imageView, mode);
                return;
            } else {
                url = "http:" + url;
            }
        }
        DebugLog.warn("加载图片=" + url);
        if (imageView == null) {
            return;
        }
        Context context = imageView.getContext();
        RequestBuilder builder = Glide.with(context.getApplicationContext()).load(url);

        switch (mode) {
            case MODE_CIRCLE:
                builder.apply(RequestOptions.circleCropTransform())
                        .placeholder(R.drawable.image_loading_circle)
                        .error(R.drawable.image_loading_circle);
                break;
            case MODE_ROUNDED:
                builder.apply(new RequestOptions()
                                .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(ScreenUtils.dpToPxTypedValue(context, 4.0F))))
                        .placeholder(R.drawable.image_loading)
                        .error(R.drawable.image_loading);
                break;
            default:
                builder.placeholder(R.drawable.image_loading_circle)
                        .error(R.drawable.image_loading_circle);
                break;
        }
        builder.into(imageView);
    }


    public static void showPlaceholder(String url, ImageView imageView) {

    }


    public static void saveImage(final Activity activity, final String url) {
        final String fullUrl = !url.startsWith("http") && !url.startsWith("res:///") ? "http:" + url : url;
        // The loading indicator shown here is dismissed at the start of onResult, on both success
        // and failure.
        PermissionHelper.showLoading(activity);
        new CancellableTask<File>(true) {
            @Nullable
            @Override
            public File doInBackground() throws ChartException {
                try {
                    //如果图片没有加载进来，下面这句会阻塞住子线程
                    return FileUtils.copyFile(Glide.with(activity)
                            .downloadOnly()
                            .load(fullUrl)
                            .submit()
                            .get(), FileUtils.createPhotoFile());
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // A download failure or interruption is printed and reported as null, which
                // onResult turns into the failure toast.
                return null;
            }

            @Override
            public void onResult(@Nullable File result) {
                PermissionHelper.dismissProgress();
                if (result != null) {
                    // The saved file is passed to the media scanner so gallery apps can list it.
                    scanMediaFile(activity, result);
                    ToastUtils.showToast(activity, "保存完成" + result.getPath());
                } else {
                    ToastUtils.showToast(activity, "保存失败");
                }

            }
        }.run();


    }


    public static void scanMediaFile(Context context, File file) {
        // ACTION_MEDIA_SCANNER_SCAN_FILE with a file: URI asks the media scanner to index that
        // single file.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    //虚化图片
    public static void loadBitmap(String url, final ImageView imageView) {
        if (TextUtils.isEmpty(url)) return;
        if (!url.startsWith("http")) {
            url = "http:" + url;
        }
        final String fullUrl = url;
        new CancellableTask<Bitmap>() {
            @Nullable
            @Override
            public Bitmap doInBackground() throws ChartException {
                try {
                    // Uses the context held by MyApplication and blocks on get() until Glide
                    // delivers the bitmap.
                    return (Bitmap) Glide.with(MyApplication.context).asBitmap().load(fullUrl).submit().get();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onResult(@Nullable Bitmap result) {
                // A failed load falls back to a bundled background image, so the view still gets a
                // blurred picture.
                if (result == null) {
                    result = BitmapFactory.decodeResource(imageView.getResources(), R.mipmap.v2_icon_teacher_top_bg);
                }
                showBlurredBitmap(result, imageView);
            }
        }.run();


    }

    public static File saveBitmapToGallery(Activity activity, Bitmap bitmapImage) {
        // The millisecond timestamp keeps file names distinct unless two saves fall in the same
        // millisecond.
        String fileName = "jiaoyishi_" +
                "JPEG_down" + System.currentTimeMillis() +
                ".jpg";
        // Files go to the shared public Pictures directory; if it is missing and mkdirs fails,
        // null is returned before anything is written.
        File rootDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath());
        if (!rootDir.exists()) {
            if (!rootDir.mkdirs()) {
                return null;
            }
        }
        File pictureFile = new File(rootDir, fileName);

        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            try {
                // The inner finally closes the stream even when compress throws; output is JPEG at
                // quality 100 whatever the source format was.
                bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } finally {
                fos.close();
            }
            ToastUtils.showToast(activity, "保存完成" + pictureFile.getPath());
            return pictureFile;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void showBlurredBitmap(Bitmap bitmapImage, ImageView imageView) {
        int w = bitmapImage.getWidth();
        int h = bitmapImage.getHeight();
        // Shrinking each side by 5 before StackBlur.blur cuts the pixel count 25-fold: a 1000x500
        // bitmap becomes 200x100. A side shorter than 5 pixels rounds to 0, which
        // createScaledBitmap rejects with an exception.
        int ration = 5;
        Bitmap sentBitmap = Bitmap.createScaledBitmap(bitmapImage, w / ration, h / ration, false);
        Bitmap bitmap = StackBlur.blur(sentBitmap, 8, true);
        imageView.setImageBitmap(bitmap);
    }
}
