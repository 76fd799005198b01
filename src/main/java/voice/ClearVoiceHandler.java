/*
 * Answers the page's cleanAllVoice bridge call by clearing stored recordings through the
 * VoiceManager singleton. It replies with a JSON object whose action field names the step, or with
 * an error reply.
 */
package voice;

import android.content.Context;

import app.voice.VoiceManager;

import com.xiaoe.shop.webcore.core.bridge.CallBackFunction;

import jsbridge.BaseBridgeHandler;
import app.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ClearVoiceHandler extends BaseBridgeHandler {

    public ClearVoiceHandler(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return "cleanAllVoice";
    }

    @Override
    public void handle(String data, CallBackFunction callBackFunction) {
        try {
            // Clearing is refused while recording, with a toast and an error reply.
            if (VoiceManager.getInstance(context).isRecording()) {
                ToastUtils.showToast(context, "您正在录音，暂不能清空");
                callBackFunction.onCallBack(errorResponse("您正在录音，暂不能清空"));
                return;
            }

            // Reached only when no recording is running, so recordings are never cleared
            // mid-recording from here.
            VoiceManager.getInstance(context).clearRecordings();

            ToastUtils.showToast(context, "已清空");

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "清空录音");

            callBackFunction.onCallBack(successResponse(jsonObject));
        } catch (JSONException e) {
            // A JSONException while building the reply becomes an error reply carrying its
            // message; by then the recordings are already cleared.
            callBackFunction.onCallBack(errorResponse(e.getMessage()));
        }
    }
}
