/*
 * Reports recording stops from the VoiceManager singleton to the web page. The constructor
 * registers a record listener. On a stop flagged as a timeout, the listener calls the page's
 * onVoiceRecordEnd handler through the bridge with outputFile as localId. Every stop shows a toast
 * with the length and path. handle is empty, so a direct call from the page gets no reply.
 */
package voice;

import android.content.Context;

import app.voice.VoiceManager;

import com.xiaoe.shop.webcore.core.bridge.CallBackFunction;
import com.xiaoe.shop.webcore.core.bridge.WebViewJavascriptBridge;

import jsbridge.BaseBridgeHandler;
import app.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceRecordEndHandler extends BaseBridgeHandler {

    public final WebViewJavascriptBridge bridge;

    public VoiceRecordEndHandler(Context context, WebViewJavascriptBridge bridge) {
        super(context);
        this.bridge = bridge;

        // bridge is set before registration because the stop callback reads it.
        registerRecordListener();
    }

    @Override
    public String getName() {
        return "onVoiceRecordEnd";
    }

    @Override
    public void handle(String data, CallBackFunction callBackFunction) {
    }

    public final void registerRecordListener() {
        VoiceManager.getInstance(context).setRecordListener(new VoiceManager.RecordCallback() {
            @Override
            public void onPause() {
                ToastUtils.showToast(context, "已暂停录音");
            }

            @Override
            public void onStart(boolean longer) {
            }

            @Override
            public void onTick(long totalTime, String time) {
            }

            @Override
            public void onStop(boolean isTimeout, long length, String strLength, String outputFile) {
                String text = "已保存录音，";
                // Only timeout stops notify the page; a stop the page asked for is answered by the
                // stopRecord handler's own reply.
                if (isTimeout) {
                    text += "超时一分钟自动保存\n";

                    try {
                        JSONObject jsonObject = new JSONObject();

                        jsonObject.put("action", "监听录音自动停止");
                        jsonObject.put("localId", outputFile);

                        bridge.callHandler("onVoiceRecordEnd", successResponse(jsonObject), null);
                    } catch (JSONException e) {
                        bridge.callHandler("onVoiceRecordEnd", errorResponse(e.getMessage()), null);
                    }
                }

                // Example: with isTimeout false, length 5000, strLength "0:05" and path p, the
                // toast is the prefix followed by "length: 5000, strLength: 0:05", a newline and "
                // path: p".
                ToastUtils.showToast(context, text + "length: " + length + ", strLength: " + strLength + "\n path: " + outputFile);
            }

            @Override
            public void onAmplitude(int amplitude) {
            }

            @Override
            public void onError(int what, String msg) {
                ToastUtils.showToast(context, msg);
            }
        });
    }

}
