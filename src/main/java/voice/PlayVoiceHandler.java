/*
 * Answers the playVoice bridge call: it parses the page's JSON, plays the file named by its
 * localId and replies with the action.
 */
package voice;

import android.content.Context;

import app.voice.VoiceManager;

import com.xiaoe.shop.webcore.core.bridge.CallBackFunction;

import jsbridge.BaseBridgeHandler;
import app.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayVoiceHandler extends BaseBridgeHandler {

    public PlayVoiceHandler(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return "playVoice";
    }

    @Override
    public void handle(String data, CallBackFunction callBackFunction) {
        try {
            // data must be a JSON object with a string localId, e.g. {"localId":"abc"}. Bad JSON
            // or a missing key throws JSONException, which yields an error reply with no playback.
            JSONObject jsonObject = new JSONObject(data);

            startPlayback(jsonObject.getString("localId"));

            JSONObject resultObject = new JSONObject();
            resultObject.put("action", "开始播放");

            // This success reply is sent even when startPlayback returned early because a
            // recording was running.
            callBackFunction.onCallBack(successResponse(resultObject));
        } catch (JSONException e) {
            callBackFunction.onCallBack(errorResponse(e.getMessage()));
        }
    }

    public final void startPlayback(String localId) {
        if (VoiceManager.getInstance(context).isRecording()) {
            ToastUtils.showToast(context, "您在录音中，暂不能播放");
            return;
        }

        ToastUtils.showToast(context, "开始播放");
        VoiceManager.getInstance(context).playFile(localId);
    }

}
