/*
 * Answers the startRecord bridge call and only starts recording once storage and microphone
 * permissions are held. handle stores the page's callback and starts the permission check. If the
 * permissions are already held, or are all granted after the explanatory dialog, startRecording
 * calls beginRecording and replies through the stored callback. Because the grant arrives
 * asynchronously, the field carries the callback across the dialog and the permission request.
 */
package voice;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import app.voice.VoiceManager;

import com.xiaoe.shop.webcore.core.bridge.CallBackFunction;

import androidx.annotation.RequiresApi;

import java.util.List;

import jsbridge.BaseBridgeHandler;
import permission.PermissionCallback;
import permission.PermissionHelper;
import app.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class StartRecordHandler extends BaseBridgeHandler {

    /**
     * Overwritten on each handle call, so a reply always goes to the most recent request; it is
     * null until the first call.
     */
    public CallBackFunction callback;

    public StartRecordHandler(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return "startRecord";
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void handle(String data, CallBackFunction callBackFunction) {
        callback = callBackFunction;

        requestPermissions();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public final void requestPermissions() {
        // All three permissions must already be held for recording to start at once; if any is
        // missing, the dialog is shown first.
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO
        };

        if (PermissionHelper.hasPermissions(context, permissions)) {
            startRecording();
        } else {
            new AlertDialog.Builder(context)
                    .setMessage("为保证录音成功，请允许使用手机的外部存储和麦克风权限")
                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining only closes the dialog; the stored callback gets no reply.
                            dialog.dismiss();
                        }

                    })
                    .setPositiveButton("允许", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            // The system request is made only after the user accepts the
                            // explanatory dialog.
                            PermissionHelper.with(context)
                                    .permissions(permissions)
                                    .request(new PermissionCallback() {

                                        @Override
                                        public void onGranted(List<String> grantedList, boolean isAllGranted) {
                                            if (isAllGranted) {
                                                startRecording();
                                            } else {
                                                // A partial grant shows a toast only; recording does
                                                // not start and the page gets no reply.
                                                ToastUtils.showToast(context, "获取权限成功，部分权限未正常授予");
                                            }
                                        }

                                        @Override
                                        public void onDenied(List<String> deniedList, boolean isAllPermanentlyDenied) {
                                            // If every permission is permanently denied, the app
                                            // settings screen is opened; otherwise only a toast is
                                            // shown. Either way, no reply is sent.
                                            if (isAllPermanentlyDenied) {
                                                ToastUtils.showToast(context, "被永久拒绝授权，请手动授予权限");

                                                PermissionHelper.openAppSettings(context, permissions);
                                            } else {
                                                ToastUtils.showToast(context, "没有权限无法录音呦");
                                            }
                                        }

                                    });
                        }

                    }).show();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public final void startRecording() {
        // Returns if no handle call has stored a callback yet.
        if (callback == null) {
            return;
        }

        beginRecording();

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "开始录音");

            // Success is reported even when beginRecording returned early because a recording was
            // already running.
            callback.onCallBack(successResponse(jsonObject));
        } catch (JSONException e) {
            callback.onCallBack(errorResponse(e.getMessage()));
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public final void beginRecording() {
        if (VoiceManager.getInstance(context).isRecording()) {
            ToastUtils.showToast(context, "您已在录音中");
            return;
        }

        // Playback is stopped before recording starts, so this path never records over active
        // playback.
        stopPlaybackIfActive();

        ToastUtils.showToast(context, "开始录音");
        // The output location is VoiceManager.SDK_DIR with "voice" appended directly; no separator
        // is added here.
        VoiceManager.getInstance(context).startRecord(VoiceManager.SDK_DIR + "voice");
    }

    public final void stopPlaybackIfActive() {
        if (VoiceManager.getInstance(context).isPlaying()) {
            VoiceManager.getInstance(context).stopPlay();
        }
    }

}
