/*
 * Shows decoded video frames, or a placeholder bitmap, on an OpenGL ES 2.0 texture view that
 * redraws only on request. A frame comes in through onReceiveFrame, and its RGB_565 pixels are
 * copied into a cached bitmap inside a task queued on the GL thread, which then calls
 * requestRender. onDrawFrame clears to defColor, then draws either the placeholder or the video
 * bitmap into the rectangle that updateVideoMatrix works out from the view, display and coded
 * sizes. onSurfaceChanged creates the CanvasGL and records the view size, so the first drawing
 * depends on it having run with a non-zero size.
 */
package com.gensee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.util.AttributeSet;

import com.gensee.GPUImage.GLTextureView;
import com.gensee.canvasgl.CanvasGL;
import com.gensee.canvasgl.ICanvasGL;
import com.gensee.media.IVideoIndication;
import com.gensee.media.VideoData;
import com.gensee.utils.GenseeLog;

import java.lang.ref.SoftReference;
import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Acts as its own renderer and as the sink for video frames; size, matrix and bitmap state are
 * mostly changed on the GL thread through queued events and the renderer callbacks.
 */
public class GSGLVideoViewEx extends GLTextureView implements GLTextureView.Renderer, IVideoIndication {

    private static final String TAG = "GSGLVideoView";

    /**
     * 默认颜色
     */
    private int                      defColor         = Color.BLACK;
    /**
     * Chooses which placement branch updateVideoMatrix takes.
     */
    private RenderMode               renderMode = RenderMode.RM_ADPT_XY;// 默认自适应
    public  CanvasGL              mCanvas = null;
    /**
     * Reference to the latest frame array; null means there is no video to draw, and renderDefault
     * sets it that way.
     */
    private byte[]                   data             = null;
    /**
     * Surface size in pixels, set in onSurfaceChanged.
     */
    private int                      mWidth;
    private int                      mHeight;
    /**
     * Coded frame size, which is also the size of the video bitmap.
     */
    private int                      mH264Width;
    private int                      mH264Height;
    /**
     * Display size reported with the frame; it may differ from the coded size.
     */
    private int                      mVideoWidth;
    private int                      mVideoHeight;
    /**
     * Target rectangle in surface pixels, derived from videoMatrix at the end of
     * updateVideoMatrix.
     */
    private int                      mDrawLeft;
    private int                      mDrawTop;
    private int                      mDrawWidth;
    private int                      mDrawHeight;
    private SoftReference<Bitmap>    defBitmapRef;
    private SoftReference<Bitmap>    videoBit;
    private boolean                  isDestroyed      = false;
    private boolean                  isFillXY         = false;
    /**
     * Set by renderDrawble and cleared by every incoming frame, so whichever came last wins in
     * onDrawFrame.
     */
    private boolean                  isNeedRenderDefaultBitmap = false;
    private ICanvasGL.BitmapMatrix   matrix           = null;
    private Matrix                   videoMatrix;

    private int frameCount = 0;
    private int receiveCount = 0;

    private long lastTime = 0;

    public GSGLVideoViewEx(Context context) {
        super(context);
        init();
    }

    public GSGLVideoViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    /**
     * Counts drawn frames and, once more than ten seconds have passed, logs them against received
     * frames and resets both counters; since lastTime starts at 0, the first call logs at once.
     */
    private void calcFrames() {
        frameCount++;

        long nowTime = System.currentTimeMillis();
        if ((nowTime - lastTime) > 10 * 1000) {
            GenseeLog.i(TAG, " calcFrames receiveCount = " + receiveCount + ", frameCount = " + frameCount);
            lastTime = nowTime;
            frameCount = 0;
            receiveCount = 0;
        }
    }

    private static final Object LOCK = new Object();

    /**
     * Places the placeholder by stretching (isFillXY), by shrinking to fit, or by centring at its
     * natural size. Example: in a 1000x500 view an 800x800 bitmap gives x=1.25 and y=0.625, so it
     * scales by 0.625 to 500 wide and shifts dx=250.
     */
    private void renderDefaultBitmap(Bitmap bitmap) {
        if (mCanvas == null) {
            GenseeLog.d(TAG, "renderDefaultBitmap mCanvas is not ready!");
            return;
        }
        ICanvasGL.BitmapMatrix matrix = new ICanvasGL.BitmapMatrix();
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();
        if (isFillXY) {
            matrix.scale(mWidth / bitmapWidth, mHeight / bitmapHeight);
        } else {
            /*居中*/
            if (bitmapWidth > mWidth || bitmapHeight > mHeight){
                float x = mWidth / bitmapWidth;
                float y = mHeight / bitmapHeight;
                if (x > y) {
                    matrix.scale(y, y);
                    float realWidth = bitmapWidth * y;
                    float dx = (mWidth - realWidth) / 2;
                    matrix.translate(dx, 0);
                }else {
                    float realHeight = bitmapHeight * x;
                    float dy = (mHeight - realHeight) / 2;
                    matrix.translate(0, dy);
                    matrix.scale(x, x);
                }
            }else {
                // The bitmap fits inside the view, so it is only centred with no scaling: a
                // 200x100 bitmap in 1000x500 moves by (400, 200).
                matrix.translate((mWidth - bitmapWidth) / 2, (mHeight - bitmapHeight) / 2);
                mCanvas.invalidateTextureContent(bitmap);
                mCanvas.drawBitmap(bitmap, matrix);
                return;
            }
        }
        mCanvas.invalidateTextureContent(bitmap);
        mCanvas.drawBitmap(bitmap, matrix);
    }


    /**
     * Builds the matrix that maps coded frame pixels to the surface. Each scale is the product of
     * view/display and display/coded, which comes to view/coded along that axis.
     */
    private void updateVideoMatrix() {
        if (videoMatrix == null){
            videoMatrix = new Matrix();
        }
        videoMatrix.reset();
        float xRatio = 1.0f * mWidth/mVideoWidth;
        float yRatio = 1.0f * mHeight/mVideoHeight;
        float videoH264XRatio = 1.0f * mVideoWidth/mH264Width;
        float videoH264YRatio = 1.0f * mVideoHeight/mH264Height;
        switch (renderMode)
        {
            // Shows the frame at its display size, centred, and the result can be larger than the
            // view.
            case RM_CENTER://将直播的原始尺寸居中显示在控件中
                if (xRatio > 0 && yRatio > 0){
                    videoMatrix.postScale(videoH264XRatio, videoH264YRatio);
                    videoMatrix.postTranslate((mWidth - mVideoWidth)/2.0f, (mHeight - mVideoHeight)/2.0f);
                }
                break;
            case RM_FILL_XY:
                videoMatrix.postScale(xRatio * videoH264XRatio, yRatio * videoH264YRatio);
                break;
            // Uses the smaller ratio so the whole frame fits, then centres along the other axis.
            // Example: view 1280x720 and display 640x480 give xRatio=2 and yRatio=1.5, so it
            // scales by 1.5 and sets translate X to (1280-960)/2=160.
            case RM_ADPT_XY://根据控件的宽高，等比例放大或缩小直播的尺寸
                float[] mValue = new float[9];
                if (xRatio < yRatio) {
                    videoMatrix.postScale(xRatio * videoH264XRatio, xRatio * videoH264YRatio);
                    videoMatrix.getValues(mValue);
                    mValue[Matrix.MTRANS_Y] = (mHeight - (xRatio * mVideoHeight))/2;
                }else{
                    videoMatrix.postScale(yRatio * videoH264XRatio, yRatio * videoH264YRatio);
                    videoMatrix.getValues(mValue);
                    mValue[Matrix.MTRANS_X] = (mWidth - (yRatio * mVideoWidth))/2;
                }
                videoMatrix.setValues(mValue);
                GenseeLog.i(TAG, "updateVideoMatrix RM_ADPT_XY ,mWidth:"+mWidth
                        +",mHeight:"+mHeight
                        +",mVideoWidth:"+mVideoWidth
                        +",mVideoHeight:"+mVideoHeight
                        +",mH264Width:"+mH264Width
                        +",mH264Height:"+mH264Height
                        +",mValue[0]:"+mValue[0]
                        +",mValue[4]:"+mValue[4]
                        +",mValue[2]:"+mValue[2]
                        +",mValue[5]:"+mValue[5]);
                break;
            // Uses the larger ratio so the view is covered, which makes the offset negative on the
            // axis that overflows. With the same sizes it scales by 2 and sets translate Y to
            // (720-960)/2=-120.
            case RM_FILL_CENTER_CROP:
                float[] values = new float[9];
                if (xRatio > yRatio){
                    videoMatrix.postScale(xRatio * videoH264XRatio, xRatio * videoH264YRatio);
                    videoMatrix.getValues(values);
                    values[Matrix.MTRANS_Y] = (mHeight - (xRatio * mVideoHeight))/2;
                }else{
                    videoMatrix.postScale(yRatio * videoH264XRatio, yRatio * videoH264YRatio);
                    videoMatrix.getValues(values);
                    values[Matrix.MTRANS_X] = (mWidth - (yRatio * mVideoWidth))/2;
                }
                videoMatrix.setValues(values);
                GenseeLog.d(TAG, "updateVideoMatrix RM_FILL_CENTER_CROP values = " + values);
                break;
        }

        // Turns the matrix into an integer rectangle by truncation; width and height are the coded
        // size times the scales. The 1280x720 fit example gives left 160, top 0, size 960x720.
        float values[] = new float[9];
        videoMatrix.getValues(values);
        mDrawLeft = (int) values[Matrix.MTRANS_X];
        mDrawTop = (int) values[Matrix.MTRANS_Y];
        mDrawWidth = (int) (mH264Width * values[Matrix.MSCALE_X]);
        mDrawHeight = (int) (mH264Height * values[Matrix.MSCALE_Y]);
    }

    /**
     * Asks for a GLES 2 context and registers this view as its renderer. The int overload it calls
     * belongs to GLTextureView, not to this class's RenderMode setter.
     */
    public void init() {
        setEGLContextClientVersion(2);
        setRenderer(this);
        // render only when requested
        setRenderMode(0);
    }

    /**
     * Does not call the superclass; the colour is used only as the GL clear colour in onDrawFrame.
     */
    @Override
    public void setBackgroundColor(int color) {
        setDefColor(color);
    }

    public void setDefColor(int defColor) {
        this.defColor = defColor;
    }

    public void setRenderMode(RenderMode renderMode) {
        this.renderMode = renderMode;
    }

    @Override
    public void onReceiveFrame(VideoData videoDataCrop) {
        receiveCount++;
        isNeedRenderDefaultBitmap = false;
        data = videoDataCrop.getData();
        onReceiveData(videoDataCrop.getData(), videoDataCrop.getWidth(), videoDataCrop.getHeight(),
                videoDataCrop.getDisplayW(), videoDataCrop.getDisplayH());
    }

    @Override
    public void onReceiveFrame(final byte[] datas, final int width, final int height) {
        receiveCount++;
        isNeedRenderDefaultBitmap = false;
        data = datas;
        onReceiveData(datas, width, height, width, height);
    }

    /**
     * Drops frames with a zero dimension or empty data, and also any frame that arrives while the
     * view is destroyed or not shown.
     */
    public void onReceiveData(final byte[] datas, final int h264Width, final int h264Height, final int displayW, final int displayH) {
        if (h264Width == 0 || h264Height == 0 || datas == null || datas.length <= 0) {
            GenseeLog.w(TAG + " -> onReceiveData h264Width = " + h264Width + " h264Height = " + h264Height);
            return;
        }

        if (!isDestroyed && this.isShown()) {
            // Runs on the GL thread, so the bitmap and matrix fields are changed on the same
            // thread that onDrawFrame reads them from.
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    // Reallocates the bitmap only when the coded size changes or there is none
                    // yet. The old one is recycled after the new one is created.
                    if (mH264Width != h264Width || mH264Height != h264Height || videoBit == null) {
                        Bitmap oldBitmap = null;
                        if (videoBit != null) {
                            oldBitmap = videoBit.get();
                            videoBit.clear();
                        }
                        try {
                            videoBit = new SoftReference<Bitmap>(Bitmap.createBitmap(h264Width, h264Height, Bitmap.Config.RGB_565));
                        } catch (OutOfMemoryError e) {
                            GenseeLog.w("OutOfMemoryError video err!");
                        }
                        if (oldBitmap != null) {
                            oldBitmap.recycle();
                        }
                        mH264Width = h264Width;
                        mH264Height = h264Height;
                        updateVideoMatrix();
                    }

                    // Display size changes recompute the matrix even when the coded size stays the
                    // same.
                    if (displayW != mVideoWidth || displayH != mVideoHeight) {
                        mVideoWidth = displayW;
                        mVideoHeight = displayH;
                        updateVideoMatrix();
                    }

                    try {
                        Bitmap bitmap = videoBit.get();
                        if (bitmap != null) {
                            // The array must hold at least width*height*2 bytes for RGB_565; a
                            // shorter buffer throws, and the catch below logs it.
                            bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(datas));
                            requestRender();
                        } else {
                            GenseeLog.w(TAG, "b is null");
                        }
                    } catch (Exception e) {
                        GenseeLog.w(TAG, e);
                    }

                }
            });
        }
    }

    /**
     * Forgets the current frame so the next draw shows only the clear colour, unless a placeholder
     * is flagged.
     */
    @Override
    public void renderDefault() {
        if (data != null) {
            data = null;

            if (mCanvas != null && videoBit != null) {
                mCanvas.invalidateTextureContent(videoBit.get());
            }
        }
        requestRender();
    }

    /**
     * Takes ownership of the bitmap and recycles the previous placeholder when a new one replaces
     * it. While the view is destroyed the bitmap is stored but not flagged for drawing.
     */
    public void renderDrawble(Bitmap bitmap, boolean isFillXY) {
        if (bitmap == null) {
            return;
        }
        this.isFillXY = isFillXY;
        if (defBitmapRef != null) {
            Bitmap oldBitmap = defBitmapRef.get();
            if (oldBitmap != null) {
                oldBitmap.recycle();
            }
            defBitmapRef.clear();
        }

        defBitmapRef = new SoftReference<Bitmap>(bitmap);
        if (isDestroyed) {
            return;
        }
        isNeedRenderDefaultBitmap = true;
        requestRender();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        int color = defColor;
        int alpha = (color >> 24) & 0xFF;
        int red = (color >> 16) & 0xFF;
        int green = (color >> 8) & 0xFF;
        int blue = color & 0xFF;
        GLES20.glClearColor((float) red / 255, (float) green / 255, (float) blue / 255, (float) alpha / 255);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // 渲染默认图片
        if (isNeedRenderDefaultBitmap && defBitmapRef != null && defBitmapRef.get() != null) {
            renderDefaultBitmap(defBitmapRef.get());
            return;
        }

        if (data == null || videoBit == null || videoBit.get() == null) {
            return;
        }

        // Counted only when a video frame is actually drawn, which lets the log compare drawn
        // frames with received ones.
        calcFrames();

        mCanvas.invalidateTextureContent(videoBit.get());
        mCanvas.drawBitmap(videoBit.get(), mDrawLeft, mDrawTop, mDrawWidth, mDrawHeight);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GenseeLog.i(TAG, "onSurfaceCreated() called");
        isDestroyed = false;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GenseeLog.i(TAG, "onSurfaceChanged() called with: width = [" + width + "], height = [" + height + "]");
        if (width == 0 || height == 0) {
            return;
        }

        // A new canvas is made on every size change, sized to the surface.
        mCanvas = new CanvasGL();
        mCanvas.setSize(width, height);
        if (mWidth != width || mHeight != height) {
            mWidth = width;
            mHeight = height;
            // The matrix is recomputed only once a frame has set the coded size, which avoids
            // working with zero frame dimensions.
            if (mH264Width > 0 && mH264Height > 0) {
                updateVideoMatrix();
            }
        }

        // Redraws so a pending placeholder appears on the resized surface when no video has
        // arrived.
        if (data == null
                && (defBitmapRef != null)
                && (defBitmapRef.get() != null)
                && isNeedRenderDefaultBitmap) {
            requestRender();
        }
    }

}
