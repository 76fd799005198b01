/*
 * Answers the pauseVoice bridge call. It replies with an error while recording; otherwise it runs
 * pausePlayback and replies with a JSON object naming the action.
 */
package voice;

import android.content.Context;

import app.voice.VoiceManager;

import com.xiaoe.shop.webcore.core.bridge.CallBackFunction;

import jsbridge.BaseBridgeHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class PauseVoiceHandler extends BaseBridgeHandler {

    public PauseVoiceHandler(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return "pauseVoice";
    }

    @Override
    public void handle(String data, CallBackFunction callBackFunction) {
        try {
            // While recording, this replies with an error and pauses nothing.
            if (VoiceManager.getInstance(context).isRecording()) {
                callBackFunction.onCallBack(errorResponse("正在录音"));
                return;
            }

            // The success reply is sent whether or not anything was playing.
            pausePlayback();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "暂停播放");

            callBackFunction.onCallBack(successResponse(jsonObject));
        } catch (JSONException e) {
            // A failure while building the reply comes back as an error reply with the exception
            // message.
            callBackFunction.onCallBack(errorResponse(e.getMessage()));
        }
    }

    /**
     * Acts only while VoiceManager reports playback; with nothing playing it does nothing.
     */
    public final void pausePlayback() {
        if (VoiceManager.getInstance(context).isPlaying()) {
            VoiceManager.getInstance(context).resumePlay();
        }
    }

}
