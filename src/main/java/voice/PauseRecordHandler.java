/*
 * Answers the pauseRecord bridge call. It is refused with an error while playback runs; otherwise
 * it pauses any active recording and replies with a JSON object naming the action.
 */
package voice;

import android.content.Context;

import app.voice.VoiceManager;

import com.xiaoe.shop.webcore.core.bridge.CallBackFunction;

import jsbridge.BaseBridgeHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class PauseRecordHandler extends BaseBridgeHandler {

    public PauseRecordHandler(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return "pauseRecord";
    }

    @Override
    public void handle(String data, CallBackFunction callBackFunction) {
        // While playback is running, this replies with an error and returns.
        try {
            if (VoiceManager.getInstance(context).isPlaying()) {
                callBackFunction.onCallBack(errorResponse("正在播放语音"));
                return;
            }

            // The success reply follows even if nothing was recording, because pauseRecording does
            // nothing then.
            pauseRecording();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "暂停录音");

            callBackFunction.onCallBack(successResponse(jsonObject));
        } catch (JSONException e) {
            callBackFunction.onCallBack(errorResponse(e.getMessage()));
        }
    }

    /**
     * Checks isRecording first, so pauseRecord is only called on an active recording; the
     * singleton is looked up again on each use.
     */
    public final void pauseRecording() {
        if (VoiceManager.getInstance(context).isRecording()) {
            VoiceManager.getInstance(context).pauseRecord();
        }
    }

}
