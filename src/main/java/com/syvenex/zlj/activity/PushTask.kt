/*
 * Shares the message at the activity's operateIndex through RoomMessageApi in the background and
 * shows a toast on success. Unlike DeleteTask, it leaves the list unchanged and dismisses no
 * progress dialog.
 */
package com.syvenex.zlj.activity

import app.api.RoomMessageApi
import app.util.CancellableTask
import app.util.ToastUtils
import com.syvenex.zlj.model.RoomMessage

/**
 * Pushes (shares to the feed) the live message at operateIndex.
 */
internal class PushTask(private val activity: TextRoomActivity, tag: String) : CancellableTask<Boolean>(tag) {
    public override fun doInBackground(): Boolean? {
        // An index outside liveMessages yields null, which onResult treats as no success.
        if (activity.operateIndex == -1 || activity.operateIndex >= activity.liveMessages.size || activity.operateIndex < 0) {
            return null
        }
        val message: RoomMessage = activity.liveMessages[activity.operateIndex]
        return RoomMessageApi.shareMessage(activity.getMessageToken(), message.id, activity.teacherId)
    }

    public override fun onResult(result: Boolean?) {
        if (result != null && result) {
            ToastUtils.showToast(activity.getApplicationContext(), "推送成功")
        }
        // Reset on every result, including null and false.
        activity.operateIndex = -1
    }
}
