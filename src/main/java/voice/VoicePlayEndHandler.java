/*
 * Sends a playback-finished event from native code to the web page. The constructor registers a
 * play listener on the VoiceManager singleton. When playback completes, the listener calls the
 * page's onVoicePlayEnd handler through the bridge, with the finished file as localId. handle is
 * empty, so a call from the page gets no reply.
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

public class VoicePlayEndHandler extends BaseBridgeHandler {

    public final WebViewJavascriptBridge bridge;

    public VoicePlayEndHandler(Context context, WebViewJavascriptBridge bridge) {
        super(context);
        this.bridge = bridge;

        // Registering in the constructor makes the listener live as soon as the handler is built;
        // bridge is assigned first because the listener uses it.
        registerPlayListener();
    }

    @Override
    public String getName() {
        return "onVoicePlayEnd";
    }

    @Override
    public void handle(String data, CallBackFunction callBackFunction) {
    }

    public final void registerPlayListener() {
        VoiceManager.getInstance(context).setPlayListener(new VoiceManager.PlayCallback() {
            @Override
            public void onResume() {
                ToastUtils.showToast(context, "已暂停播放");
            }

            @Override
            public void onDuration(long duration, String url) {
            }

            @Override
            public void onProgress(long progress, String url) {
            }

            @Override
            public void onComplete(String url) {
                ToastUtils.showToast(context, "已播放完毕，播放文件路径:\n" + url);

                try {
                    JSONObject jsonObject = new JSONObject();

                    jsonObject.put("action", "监听语音播放完毕");
                    jsonObject.put("localId", url);

                    // The null response callback means no answer from the page is awaited.
                    bridge.callHandler("onVoicePlayEnd", successResponse(jsonObject), null);
                } catch (JSONException e) {
                    bridge.callHandler("onVoicePlayEnd", errorResponse(e.getMessage()), null);
                }
            }

            @Override
            public void onError(int what, String url) {

                // The toast shows the second argument, named url; the what code is not used.
                ToastUtils.showToast(context, url);
            }
        });
    }

}
