/*
 * Answers the stopRecord bridge call. It is refused with an error while playback runs; otherwise
 * it stops any active recording and replies with the action and the output path as localId.
 */
package voice;

import android.content.Context;

import app.voice.VoiceManager;

import com.xiaoe.shop.webcore.core.bridge.CallBackFunction;

import jsbridge.BaseBridgeHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class StopRecordHandler extends BaseBridgeHandler {

    public StopRecordHandler(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return "stopRecord";
    }

    @Override
    public void handle(String data, CallBackFunction callBackFunction) {
        try {
            // While playback is running, this replies with an error and returns.
            if (VoiceManager.getInstance(context).isPlaying()) {
                callBackFunction.onCallBack(errorResponse("正在播放语音"));
                return;
            }

            // The stop runs before the output path is read below, so the path is taken after the
            // recorder has stopped.
            stopRecordingIfActive();

            JSONObject jsonObject = new JSONObject();

            jsonObject.put("action", "停止录音");
            // localId is whatever VoiceManager reports as its output path, even when no recording
            // was active.
            jsonObject.put("localId", VoiceManager.getInstance(context).getOutputPath());

            callBackFunction.onCallBack(successResponse(jsonObject));
        } catch (JSONException e) {
            callBackFunction.onCallBack(errorResponse(e.getMessage()));
        }
    }

    /**
     * Calls stopRecord(false) only while a recording is active, so a repeated stop does nothing.
     */
    public final void stopRecordingIfActive() {
        if (VoiceManager.getInstance(context).isRecording()) {
            VoiceManager.getInstance(context).stopRecord(false);
        }
    }

}
