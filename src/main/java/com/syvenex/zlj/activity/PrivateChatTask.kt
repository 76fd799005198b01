/*
 * Sends the et_input text as a private reply to the author of the message at
 * activity.operateIndex. The send button is re-enabled and the progress is dismissed for every
 * result. Only on success is the input cleared, its hint restored, the private target reset to the
 * default and operateIndex set to -1. On failure the text, target and index are kept.
 */
package com.syvenex.zlj.activity

import android.widget.EditText
import android.widget.TextView
import app.api.RoomMessageApi
import app.util.CancellableTask
import app.util.PermissionHelper
import app.util.ToastUtils
import com.syvenex.zlj.R
import com.syvenex.zlj.model.RoomMessage

internal class PrivateChatTask(private val activity: VipTextRoomActivity, tag: String) : CancellableTask<Boolean>(tag) {
    public override fun doInBackground(): Boolean? {
        // An out-of-range index gives null, which onResult treats like a failed send.
        if (activity.operateIndex == -1 || activity.operateIndex >= activity.dataList.size || activity.operateIndex < 0) {
            return null
        }
        val message: RoomMessage = activity.dataList.get(activity.operateIndex)
        // The reply text is read from et_input when this runs, not when the task was created.
        val success: Boolean = RoomMessageApi.replyPersonal(
            activity.messageToken,
            message,
            activity!!.findViewById<EditText>(R.id.et_input)!!.text.toString(),
            activity.roomId
        )
        return success
    }

    public override fun onResult(result: Boolean?) {
        activity!!.findViewById<TextView>(R.id.btn_send)!!.isEnabled = true
        PermissionHelper.dismissProgress()
        if (result != null && result) {
            ToastUtils.showToast(activity.getApplicationContext(), "私聊成功")
            activity!!.findViewById<EditText>(R.id.et_input)!!.setText("")
            activity!!.findViewById<EditText>(R.id.et_input)!!.setHint("和同学聊几句")
            // defaultPrivateTargetUid becomes the target again after a successful send.
            activity.privateTargetUid = activity.defaultPrivateTargetUid
            activity.operateIndex = -1
        }
    }
}
