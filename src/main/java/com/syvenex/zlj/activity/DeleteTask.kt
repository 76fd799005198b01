/*
 * Deletes the message at the activity's operateIndex on the server in the background, then removes
 * that row from liveMessages and tells the adapter. onResult first dismisses the shared progress
 * dialog, and it resets operateIndex to -1 whatever the outcome.
 */
package com.syvenex.zlj.activity

import app.api.RoomMessageApi
import app.util.CancellableTask
import app.util.PermissionHelper
import app.util.ToastUtils
import com.syvenex.zlj.model.RoomMessage

/**
 * Deletes the live message at operateIndex on the server, then removes it locally.
 */
internal class DeleteTask(private val activity: TextRoomActivity, tag: String) : CancellableTask<Boolean>(tag) {
    public override fun doInBackground(): Boolean? {
        // -1 means no selection. An index outside liveMessages returns null, so onResult skips the
        // removal.
        if (activity.operateIndex == -1 || activity.operateIndex >= activity.liveMessages.size || activity.operateIndex < 0) {
            return null
        }
        val message: RoomMessage = activity.liveMessages[activity.operateIndex]
        return RoomMessageApi.deleteMessage(activity.getMessageToken(), message.id, activity.teacherId, message.date)
    }

    public override fun onResult(result: Boolean?) {
        PermissionHelper.dismissProgress()
        if (result != null && result) {
            ToastUtils.showToast(activity.getApplicationContext(), "删除成功")
            // The removal reads operateIndex as it stands when the result arrives.
            activity.liveMessages.removeAt(activity.operateIndex)
            activity.liveAdapter.notifyItemRemoved(activity.operateIndex)
        }
        activity.operateIndex = -1
    }
}
