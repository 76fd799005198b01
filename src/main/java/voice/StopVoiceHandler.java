/*
 * Answers the stopVoice bridge call. It is refused with an error while recording; otherwise it
 * stops any playback and replies with a JSON object naming the action.
 */
package voice;

import android.content.Context;

import app.voice.VoiceManager;

import com.xiaoe.shop.webcore.core.bridge.CallBackFunction;

import jsbridge.BaseBridgeHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class StopVoiceHandler extends BaseBridgeHandler {

    public StopVoiceHandler(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return "stopVoice";
    }

    @Override
    public void handle(String data, CallBackFunction callBackFunction) {
        try {
            // While recording, this replies with an error and stops nothing.
            if (VoiceManager.getInstance(context).isRecording()) {
                callBackFunction.onCallBack(errorResponse("正在录音"));
                return;
            }

            // Success follows even when nothing was playing, because the stop is conditional.
            stopPlaybackIfActive();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "停止播放");

            callBackFunction.onCallBack(successResponse(jsonObject));
        } catch (JSONException e) {
            // A JSONException while building the reply becomes an error reply with its message.
            callBackFunction.onCallBack(errorResponse(e.getMessage()));
        }
    }

    /**
     * stopPlay is only called while playback is active.
     */
    public final void stopPlaybackIfActive() {
        if (VoiceManager.getInstance(context).isPlaying()) {
            VoiceManager.getInstance(context).stopPlay();
        }
    }

}
