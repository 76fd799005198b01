/*
 * Plays frame-by-frame image animations on an ImageView. A background thread reads raw image
 * bytes, either from an XML list of item elements with drawable and duration attributes or from
 * raw resource ids sharing an equal time slice. The frames are then handed to a callback on the
 * main thread. Playback shows frame i and schedules a timer for its duration while a worker thread
 * decodes frame i+1. Whichever of timer and decoder finishes second advances, using the next
 * frame's ready flag under its lock. The static frameLimit is shared by all playbacks and reset by
 * every play call.
 */
package app.util2;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class DrawableAnimator {
    /**
     * -1 means no limit; any other value is the highest frame index shown. Because it is static,
     * starting another animation changes the limit of one already running.
     */
    public static int frameLimit;
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void loadFrames(int resId, Context context, FrameCallback callback) {
        loadXmlFrames(resId, context, callback);
    }

    public static void loadXmlFrames(int resId, Context context, FrameCallback callback) {
        new Thread(new Runnable() {
            public void run() {
                final ArrayList<Frame> frames = new ArrayList<Frame>();
                XmlResourceParser parser = context.getResources().getXml(resId);
                try {
                    for (int eventType = parser.getEventType();
                         eventType != XmlResourceParser.END_DOCUMENT;
                         eventType = parser.next()) {
                        if (eventType == XmlResourceParser.START_DOCUMENT) {
                            continue;
                        } else if (eventType == XmlResourceParser.START_TAG) {
                            // Only item tags become frames; every other element is passed over.
                            if (parser.getName().equals("item")) {
                                byte[] data = null;
                                // Used when the item has no duration attribute.
                                int duration = 1000;
                                for (int i = 0; i < parser.getAttributeCount(); ++i) {
                                    if (parser.getAttributeName(i).equals("drawable")
                                            || parser.getAttributeName(i).equals("android:drawable")) {
                                        // A compiled reference value reads as a marker character
                                        // followed by the decimal resource id; substring(1) drops
                                        // the marker before parsing.
                                        int drRes = Integer.parseInt(parser.getAttributeValue(i).substring(1));
                                        // Only raw bytes are read here; decoding into a bitmap
                                        // waits until playback.
                                        try (InputStream in = context.getResources().openRawResource(drRes)) {
                                            data = IOUtils.toByteArray(in);
                                        }
                                    } else if (parser.getAttributeName(i).equals("duration"))
                                        duration = parser.getAttributeIntValue(i, 1000);
                                }

                                // An item without a drawable attribute still adds a frame, with
                                // null data.
                                Frame f = new Frame();
                                f.data = data;
                                f.duration = duration;
                                frames.add(f);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception ends parsing, and the frames collected so far are still
                    // delivered.
                    e.printStackTrace();
                } finally {
                    parser.close();
                }

                // Delivered on the main thread because the callbacks start view updates.
                getMainHandler().post(() -> {
                    if (callback != null)
                        callback.onFramesLoaded(frames);
                });
            }
        }).start();
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public interface FrameCallback {
        public void onFramesLoaded(List<Frame> frames);
    }

    public static class Frame {
        public byte[] data;
        public Drawable drawable;
        public boolean ready = false;
        public int duration;
    }


    public static void playXmlAnimation(int resId, ImageView imageView, Runnable onStart, Runnable onEnd) {
        frameLimit = -1;

        loadFrames(resId, imageView.getContext(), new FrameCallback() {
            @Override
            public void onFramesLoaded(List<Frame> frames) {
                if (onStart != null)
                    onStart.run();

                showFrameFromStart(frames, imageView, onEnd);
            }
        });
    }

    /**
     * 使用rawid 动画
     */
    public static void playRawFrames(final long duration, final List<Integer> resIds, final ImageView imageView, Runnable onStart, Runnable onEnd) {
        frameLimit = -1;

        FrameCallback callback = new FrameCallback() {
            @Override
            public void onFramesLoaded(List<Frame> frames) {

                if (onStart != null) {
                    onStart.run();
                }
                showFrameFromStart(frames, imageView, onEnd);
            }
        };

        final Context context = imageView.getContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                    final ArrayList<Frame> frames = new ArrayList<Frame>();
                    // The total is split evenly with integer division; for example, 1000 ms over 3
                    // ids gives 333 ms each. An empty list throws ArithmeticException.
                    int time = (int)(duration / (resIds.size()));
                    for (int i = 0; i < resIds.size(); i++) {
                        try {
                            Frame f = new Frame();
                            f.data = null;
                            // Placeholder that is replaced by the even share once the bytes are
                            // read.
                            f.duration = 1000;
                            try (InputStream in = context.getResources().openRawResource(resIds.get(i))) {
                                f.data = IOUtils.toByteArray(in);
                            }
                            f.duration = time;
                            frames.add(f);
                        } catch (IOException e) {
                            // A frame whose resource fails to read is dropped, so the list can be
                            // shorter than resIds.
                            e.printStackTrace();
                        }
                    }
                    getMainHandler().post(() -> {
                        if (callback != null)
                            callback.onFramesLoaded(frames);
                    });
            }
        }).start();
    }

    public static void playXmlAnimationLimited(int resId, ImageView imageView, Runnable onStart,
                                               Runnable onEnd, int limit) {
        // With limit 3, indices 0 to 3 are shown and the chain then stops. If more frames remain,
        // onEnd is not run.
        frameLimit = limit;

        loadFrames(resId, imageView.getContext(), new FrameCallback() {
            @Override
            public void onFramesLoaded(List<Frame> frames) {
                if (onStart != null)
                    onStart.run();

                showFrameFromStart(frames, imageView, onEnd);
            }
        });
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static void showFrameFromStart(List<Frame> frames, final ImageView imageView, Runnable onEnd) {
        showFrame(frames, imageView, onEnd, 0);
    }

    public static void showFrameAt(List frames, ImageView v, Runnable onEnd, int i) {
        showFrame(frames, v, onEnd, i);
    }

    public static void showFrame(List<Frame> frames, final ImageView v, final Runnable onEnd, final int i) {
        // The stop point for the limited mode; returning here ends the chain silently.
        if (i > frameLimit && frameLimit != -1) return;
        // Throws on an empty frame list.
        final Frame frame = frames.get(i);
        // Frame 0 is decoded synchronously on the calling thread; later frames were already
        // decoded by the worker started one step earlier.
        if (i == 0) {
            frame.drawable = new BitmapDrawable(
                    v.getContext().getResources(),
                    BitmapFactory.decodeByteArray(frame.data, 0, frame.data.length));
        } else {
            // Recycles the previous frame's bitmap and clears its flag, so each frame holds a live
            // bitmap only while it or its successor is current.
            Frame p = frames.get(i - 1);
            ((BitmapDrawable) p.drawable).getBitmap().recycle();
            p.drawable = null;
            p.ready = false;
        }

        v.setImageDrawable(frame.drawable);

        // Timer side of the handshake, firing after this frame's duration.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the view now shows some other drawable, such as a newer animation, this chain
                // stops without running onEnd.
                if (v.getDrawable() == frame.drawable) {
                    if (i + 1 < frames.size()) {
                        Frame next = frames.get(i + 1);
                        // The first of timer and decoder sets ready, and the second advances. For
                        // example, if decoding ends at 30 ms and the timer at 100 ms, the decoder
                        // sets ready and the timer shows the next frame.
                        synchronized (next) {
                            if (next.ready) {
                                showFrameAt(frames, v, onEnd, i + 1);
                            } else
                                next.ready = true;
                        }
                    } else {
                        if (onEnd != null)
                            onEnd.run();
                    }
                }
            }
        }, frame.duration);

        // Decoder side: one new thread per frame decodes the successor while the current frame is
        // on screen.
        if (i + 1 < frames.size()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Frame next = frames.get(i + 1);
                    next.drawable = new BitmapDrawable(
                            v.getContext().getResources(),
                            BitmapFactory.decodeByteArray(next.data, 0, next.data.length));
                    synchronized (next) {
                        if (next.ready) {
                            // Posts to the main thread because the worker must not touch the
                            // ImageView.
                            getMainHandler().post(() -> showFrameAt(frames, v, onEnd, i + 1));
                        } else
                            next.ready = true;
                    }
                }
            }).start();
        }
    }

}
