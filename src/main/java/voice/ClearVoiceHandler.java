package voice;

import android.content.Context;

import app.voice.VoiceManager;

import com.xiaoe.shop.webcore.core.bridge.CallBackFunction;

import jsbridge.BaseBridgeHandler;
import toast.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge handler "cleanAllVoice": deletes all recordings when the web page asks.
 */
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
            // Clearing is refused while recording. The callback is not invoked in that case, so
            // the page gets no reply.
            if (VoiceManager.getInstance(context).isRecording()) {
                ToastUtil.showToast("您正在录音，暂不能清空", context);
                return;
            }

            VoiceManager.getInstance(context).clearRecordings();

            ToastUtil.showToast("已清空", context);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "清空录音");

            callBackFunction.onCallBack(successResponse(jsonObject));
        } catch (JSONException e) {
            callBackFunction.onCallBack(errorResponse(e.getMessage()));
        }
    }
}
