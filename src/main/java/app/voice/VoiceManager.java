/*
 * Records microphone audio as AAC segment files and plays audio files back, with the int field
 * state deciding what each call does. beginRecording starts a segment, and pauseRecord ends it
 * while keeping it in segmentFiles. A later startRecord in the paused state adds another segment,
 * and stopRecord joins them into one file and reports it. tickHandler reschedules itself every
 * second while recording or playing, either adding whole seconds to recordDuration or pushing the
 * playback position to listeners and progressBar. maxTimer forces a stop 60 seconds after the
 * latest recording start, and AmplitudeThread polls the recorder level until it is stopped or the
 * recorder is gone.
 */
package app.voice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.SeekBar;

import androidx.annotation.RequiresApi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class VoiceManager {
    public static final String SDK_DIR = Environment.getExternalStorageDirectory() + "/shopSdk/";


    /**
     * Single shared manager, built lazily by getInstance under a class lock; volatile lets the
     * unlocked first check see a fully built object.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile VoiceManager instance;

    public interface RecordCallback {
        void onStart(boolean isStart);
        void onAmplitude(int value);
        void onError(int errType, String errDesc);
        void onTick(long elapsedSeconds, String humanText);
        void onStop(boolean isForce, long totalSeconds, String humanText, String path);
        void onPause();
    }
    public RecordCallback recordListener;
    /**
     * Its max and progress are set in milliseconds of playback position, not seconds.
     */
    public SeekBar progressBar;

    public void setPlayListener(PlayCallback playlistener) {
        this.playListener = playlistener;
    }

    public void setRecordListener(RecordCallback listener) {
        this.recordListener = listener;
    }

    /**
     * False while paused between segments, because pauseRecord moves state to STATE_RECORDED.
     */
    public boolean isRecording() {
        return state == STATE_RECORDING;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public String getOutputPath() {
        return outputPath;
    }

    /**
     * ensureDirectory creates recordDir when it is missing, then each file beneath it is deleted;
     * deleteRecursive leaves the directories themselves in place.
     */
    public void clearRecordings() {
        File dirs = ensureDirectory(recordDir);
        deleteRecursive(dirs);
        outputPath = null;
        playPath = null;
    }

    /**
     * In STATE_PAUSED the existing player resumes and the path argument is ignored; in any other
     * state playback starts from the beginning of the given path.
     */
    public void playFile(String path) {
        if (TextUtils.isEmpty(path)) {
            if (null != playListener) {
                playListener.onError(2, "文件不存在");
            }
        } else {
            if (state == STATE_PAUSED) {
                state = STATE_PLAYING;
                startMediaPlayer(player);
                tickHandler.removeMessages(MSG_TICK);
                tickHandler.sendEmptyMessage(MSG_TICK);
            } else {
                this.playPath = path;
                startPlay(true);
            }
        }
    }

    /**
     * Acts only while playing: it pauses the player, moves to STATE_PAUSED and calls onResume. The
     * tick loop then ends, because handleMessage reschedules only in the recording or playing
     * states.
     */
    public void resumePlay() {
        if (state == STATE_PLAYING) {
            state = STATE_PAUSED;
            pausePlayer(player);
            if (null != playListener) {
                playListener.onResume();
            }
        }
    }

    /**
     * Stops and releases the player; a tick already queued does nothing, because state is no
     * longer STATE_PLAYING.
     */
    public void stopPlay() {
        tickHandler.removeMessages(MSG_TICK);
        state = STATE_PLAY_STOPPED;
        releasePlayer(player, true);
        player = null;
    }

    /**
     * A recordDuration of 0 means no tick has yet counted a whole second, so the short-recording
     * error is raised and the segments stay in segmentFiles until the next new session deletes
     * them. Otherwise the merged file is reported only when it is non-empty, and the text shows
     * hours, minutes and seconds but leaves out days. STATE_STOPPED makes the next startRecord
     * begin a new session.
     */
    @SuppressLint("DefaultLocale")
    public void stopRecord(boolean isForce) {
        try {
            tickHandler.removeMessages(MSG_TICK);
            maxTimer.cancel();
            state = STATE_STOPPED;
            releaseRecorder(recorder, true);
            recorder = null;
            if (recordDuration == 0) {
                if (null != recordListener) {
                    recordListener.onError(0, "录音时间太短");
                }
            } else {
                File mergedFile = mergeSegments(segmentFiles);
                if (mergedFile != null && mergedFile.length() > 0) {
                    outputPath = mergedFile.getAbsolutePath();
                    deleteSegments(segmentFiles);
                    // 计算详细时间信息
                    ElapsedTime et = ElapsedTime.fromSeconds(recordDuration);
                    String timeText = String.format("%02d:%02d:%02d", et.hours, et.minutes, et.seconds);

                    if (null != recordListener) {
                        recordListener.onStop(isForce, recordDuration, timeText, outputPath);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The recorder is stopped and released rather than paused, so each pause closes one segment
     * file. recordDuration and segmentFiles are kept so that startRecord can append the next
     * segment.
     */
    public void pauseRecord() {
        if (state == STATE_RECORDING) {
            state = STATE_RECORDED;
            maxTimer.cancel();
            releaseRecorder(recorder, true);
            recorder = null;
            if (null != recordListener) {
                recordListener.onPause();
            }
        }
    }

    public interface PlayCallback {
        void onError(int errType, String errDesc);
        void onComplete(String path);
        void onDuration(long totalSeconds, String humanText);
        void onProgress(long currentSeconds, String humanText);
        void onResume();
    }
    public Context context;
    public final String EXTENSION = ".aac";
    /**
     * One message code drives both the recording and the playback tick loops.
     */
    public final int MSG_TICK = 100;
    public final int STATE_IDLE = 200;
    public final int STATE_STOPPED = 210;
    public final int STATE_RECORDING = 220;
    public final int STATE_RECORDED = 230;
    public final int STATE_PLAY_STOPPED = 310;
    public final int STATE_PLAYING = 320;
    public  final int STATE_PAUSED = 330;
    /**
     * STATE_RECORDED means a session is paused between segments; STATE_PAUSED means playback is
     * paused.
     */
    public int state = STATE_IDLE;
    public MediaRecorder recorder;
    public MediaPlayer player;
    /**
     * Wall-clock stamp of the last tick in "yyyy-MM-dd HH:mm:ss" form; the next tick measures the
     * seconds to add from it.
     */
    public String recordTime;
    /**
     * Whole seconds summed over all segments of the current session.
     */
    public long recordDuration = 0;
    /**
     * Changed only when a new session starts, so resumed segments land beside the first one.
     */
    public String recordDir = "";
    public String playPath;
    public String outputPath;
    public PlayCallback playListener;
    /**
     * Built with the no-argument Handler constructor, so it posts to the looper of the thread that
     * creates this manager.
     */
    public final Handler mainHandler = new Handler();
    /**
     * Holds one file per recorder start, in start order, which is the order in which mergeSegments
     * writes them.
     */
    public final ArrayList<File> segmentFiles = new ArrayList<>();
    public AmplitudeThread amplitudeThread;

    /**
     * Counts 60 seconds from each start(). pauseRecord and stopRecord cancel it, and reaching the
     * end calls stopRecord with isForce true.
     */
    public final CountDownTimer maxTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {}
        @Override
        public void onFinish() {
            maxTimer.cancel();
            stopRecord(true);
        }
    };

    /**
     * Runs when playback reaches its end: it stops the tick loop, stops and releases the player
     * and resets progressBar to 0, then reports the played path.
     */
    public final MediaPlayer.OnCompletionListener cmp = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            state = STATE_PLAY_STOPPED;
            tickHandler.removeMessages(MSG_TICK);
            player.stop();
            player.release();
            if (progressBar != null) {
                progressBar.setProgress(0);
            }
            if (null != playListener) {
                playListener.onComplete(playPath);
            }
        }
    };

    public VoiceManager(Context context) {
        this.context = context;
    }

    /**
     * Only the first caller's context is kept; later calls return the same object whatever context
     * they pass.
     */
    public static VoiceManager getInstance(Context context) {
        if (instance == null) {
            synchronized (VoiceManager.class) {
                if (instance == null) {
                    instance = new VoiceManager(context);
                }
            }
        }
        return instance;
    }

    public static File ensureDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Recurses into directories but deletes only plain files, so the folder tree survives.
     */
    public final void deleteRecursive(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            for (File child : children) {
                deleteRecursive(child);
            }
        } else if (file.exists()) {
            file.delete();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public final void beginRecording(boolean isNewSession) {
        if (isNewSession) {
            recordDuration = 0;
            deleteSegments(segmentFiles);
        }
        releaseRecorder(recorder, true);
        recorder = null;
        releasePlayer(player, true);
        player = null;
        recorder = new MediaRecorder();
        // prepareRecorder returns null when prepare or start fails, and the listener is told.
        File outputFile = prepareRecorder(recorder, true);
        if (outputFile != null) {
            if (null != recordListener) {
                recordListener.onStart(isNewSession);
            }
            state = STATE_RECORDING;
            recordTime = ElapsedTime.formatTimestamp(System.currentTimeMillis());
            segmentFiles.add(outputFile);
            maxTimer.start();
            tickHandler.removeMessages(MSG_TICK);
            tickHandler.sendEmptyMessage(MSG_TICK);
        } else if (null != recordListener) {
            recordListener.onError(2, "录音失败");
        }
    }

    /**
     * Deletes each file and empties the list, so a later merge starts from nothing.
     */
    public final void deleteSegments(ArrayList<File> files) {
        for (File f : files) {
            f.delete();
        }
        files.clear();
    }

    /**
     * Concatenates segments in list order into a new file in recordDir. Every segment is
     * copied whole.
     */
    public final File mergeSegments(ArrayList<File> files) {
        File dir = ensureDirectory(recordDir);
        File mergedFile = new File(dir, ElapsedTime.currentTimestamp() + EXTENSION);
        // The merged name is a one-second timestamp, so it can equal the name of a segment started
        // in the same second; the prefix keeps the merge from writing over its own input.
        if (files.contains(mergedFile)) {
            mergedFile = new File(dir, "merged_" + mergedFile.getName());
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mergedFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If the output could not be opened, fos stays null and the segments are still read but
        // nothing is written. stopRecord then sees a zero length and reports nothing.
        for (int i = 0; i < files.size(); i++) {
            File seg = files.get(i);
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(seg);
                // The buffer is sized by available(), so one read normally takes a whole segment.
                // Later segments are written whole as well.
                int size = fis.available();
                byte[] data = new byte[size];
                if (i == 0) {
                    while (fis.read(data) > 0) {
                        if (fos != null) {
                            fos.write(data, 0, size);
                        }
                    }
                } else {
                    // 之后的片段同样完整写入
                    while (fis.read(data) > 0) {
                        if (fos != null) {
                            fos.write(data, 0, size);
                        }
                    }
                }
                if (fos != null) {
                    fos.flush();
                }
                fis.close();
            } catch (Exception e) {
                e.printStackTrace();
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        if (fos != null) {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return mergedFile;
    }

    /**
     * These player helpers return true only when the call did not throw, and false for a null
     * player.
     */
    public final boolean startMediaPlayer(MediaPlayer mp) {
        boolean ok = false;
        if (mp != null) {
            try {
                mp.start();
                ok = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ok;
    }

    public final boolean pausePlayer(MediaPlayer mp) {
        boolean ok = false;
        if (mp != null) {
            try {
                mp.pause();
                ok = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ok;
    }

    public final boolean seekMediaPlayer(MediaPlayer mp, int pos) {
        boolean ok = false;
        // Negative positions are refused without touching the player.
        if (mp != null && pos >= 0) {
            try {
                mp.seekTo(pos);
                ok = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ok;
    }

    /**
     * Prepares synchronously, so the call blocks until the source is ready; any failure, including
     * a null player, yields false.
     */
    public final boolean prepareMediaPlayer(MediaPlayer mp, String path) {
        boolean ok;
        try {
            mp.setDataSource(path);
            mp.prepare();
            ok = true;
        } catch (Exception e) {
            e.printStackTrace();
            ok = false;
        }
        return ok;
    }

    /**
     * Stop always runs first; doRelease decides whether the player is also released.
     */
    public final boolean releasePlayer(MediaPlayer mp, boolean doRelease) {
        boolean ok = false;
        if (mp != null) {
            try {
                mp.stop();
                if (doRelease) {
                    mp.release();
                }
                ok = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ok;
    }

    /**
     * The amplitude thread is told to stop on both the normal path and the exception path, even
     * when rec is null. The result is true only when stop, and release if requested, completed.
     */
    public final boolean releaseRecorder(MediaRecorder rec, boolean doRelease) {
        boolean ok = false;
        try {
            if (rec != null) {
                rec.stop();
                if (doRelease) {
                    rec.release();
                }
                ok = true;
            }
            if (amplitudeThread != null) {
                amplitudeThread.requestStop();
                amplitudeThread = null;
            }
        } catch (Exception e) {
            if (amplitudeThread != null) {
                amplitudeThread.requestStop();
                amplitudeThread = null;
            }
        }
        return ok;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public final File prepareRecorder(MediaRecorder rec, boolean immediateStart) {
        if (rec == null) {
            return null;
        }
        File out = null;
        try {
            rec.setAudioSource(MediaRecorder.AudioSource.MIC);
            rec.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            rec.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            out = new File(recordDir, ElapsedTime.currentTimestamp() + EXTENSION);
            rec.setOutputFile(out.getAbsolutePath());
            rec.prepare();
            if (immediateStart) {
                rec.start();
                if (amplitudeThread == null) {
                    amplitudeThread = new AmplitudeThread();
                    amplitudeThread.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = null;
        }
        return out;
    }

    /**
     * Polls the outer recorder field every 100 ms and exits once that field is null or requestStop
     * has been called.
     */
    public class AmplitudeThread extends Thread {
        public volatile boolean running = true;
        public void requestStop() {
            running = false;
        }
        @Override
        public void run() {
            while (running) {
                try {
                    sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (recorder == null || !running) {
                    break;
                }
                try {
                    // Integer division happens before widening to double. A reading of 15000 gives
                    // amp 100, which the posted task turns into 20 × log10(100) = 40. Readings
                    // from 150 to 299 give amp 1 and report 0, and readings under 150 are skipped.
                    final double amp = recorder.getMaxAmplitude() / 150;
                    if (amp == 0) {
                        continue;
                    }
                    if (null != recordListener) {
                        // The listener call is posted to mainHandler, so it runs on that handler's
                        // thread rather than on this poller.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                int db = 0;
                                if (amp > 1) {
                                    double dbv = 20 * Math.log10(amp);
                                    db = (int) dbv;
                                }
                                recordListener.onAmplitude(db);
                            }
                        });
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void startRecord(String dir) {
            if (!isSdCardMounted()) {
                if (null != recordListener) {
                    recordListener.onError(1, "SD卡不存在");
                }
            } else {
                if (state == STATE_RECORDED) {
                    beginRecording(false);
                } else {
                    recordDir = dir;
                    beginRecording(true);
                }
            }
    }

    /**
     * fromStart false seeks to progressBar's current value in milliseconds, and without a
     * progressBar no seek happens. The duration is truncated to whole seconds for the listener,
     * and the bar's max stays at least 1 when the duration is 0 or negative.
     */
    public final void startPlay(final boolean fromStart) {
        try {
            releaseRecorder(recorder, true);
            recorder = null;
            releasePlayer(player, true);
            player = null;
            player = new MediaPlayer();
            player.setOnCompletionListener(cmp);
            boolean prepared = prepareMediaPlayer(player, playPath);
            if (prepared) {
                state = STATE_PLAYING;
                long totalSeconds = player.getDuration() / 1000;
                ElapsedTime et = ElapsedTime.fromSeconds(totalSeconds);
                String durationText = String.format("%02d:%02d:%02d", et.hours, et.minutes, et.seconds);
                if (null != playListener) {
                    playListener.onDuration(totalSeconds, durationText);
                    playListener.onProgress(0, "00:00:00");
                }
                if (progressBar != null) {
                    progressBar.setMax(Math.max(1, player.getDuration()));
                }
                if (fromStart) {
                    if (progressBar != null) {
                        progressBar.setProgress(0);
                    }
                    seekMediaPlayer(player, 0);
                } else {
                    if (progressBar != null) {
                        seekMediaPlayer(player, progressBar.getProgress());
                    }
                }
                // Ticks start only when the player actually started.
                if (startMediaPlayer(player)) {
                    tickHandler.removeMessages(MSG_TICK);
                    tickHandler.sendEmptyMessage(MSG_TICK);
                }
                Log.e("VoiceManager", "startPlay: voice duration " + player.getDuration());
            } else {
                if (null != playListener) {
                    playListener.onError(0, "抱歉，播放器不支持该类型的音频文件");
                }
            }
        } catch (Exception e) {
            Log.e("播放出错了", e.getMessage());
            if (null != playListener) {
                playListener.onError(1, "播放出错了");
            }
        }
    }

    /**
     * In the recording state, each tick parses recordTime, adds the whole elapsed seconds and
     * stores now with its milliseconds dropped. Example: recordTime ending in :05 and now at :06.3
     * adds 1 second and stores :06, so the 0.3 seconds carry into the next tick. In the playing
     * state, each tick pushes the position in milliseconds to the bar and truncated seconds to the
     * listener. Any other state ends the loop, because nothing is rescheduled.
     */
    @SuppressLint("HandlerLeak")
    public final Handler tickHandler = new Handler() {
        @SuppressLint("DefaultLocale")
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == MSG_TICK) {
                    if (state == STATE_RECORDING) {
                        ElapsedTime et = ElapsedTime.fromDateString(recordTime);
                        recordDuration += et.totalSeconds;
                        recordTime = ElapsedTime.formatTimestamp(et.nowMillis);
                        ElapsedTime totalTime = ElapsedTime.fromSeconds(recordDuration);
                        if (null != recordListener) {
                            recordListener.onTick(recordDuration, String.format("%02d:%02d:%02d", totalTime.hours, totalTime.minutes, totalTime.seconds));
                        }
                        tickHandler.sendEmptyMessageDelayed(MSG_TICK, 1000);
                    } else if (state == STATE_PLAYING) {
                        int cur = player.getCurrentPosition();
                        if (progressBar != null) {
                            progressBar.setProgress(cur);
                        }
                        ElapsedTime playedTime = ElapsedTime.fromSeconds(cur / 1000);
                        if (null != playListener) {
                            playListener.onProgress(cur / 1000, String.format("%02d:%02d:%02d", playedTime.hours, playedTime.minutes, playedTime.seconds));
                        }
                        tickHandler.sendEmptyMessageDelayed(MSG_TICK, 1000);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
