/*
 * Deletes the message at activity.operateIndex on the server in the background and, on success,
 * removes it from dataList and the adapter. operateIndex is shared state. It must point at the
 * chosen message before the task runs, and onResult resets it to -1 for every result.
 */
package com.syvenex.zlj.activity

import app.api.RoomMessageApi
import app.util.CancellableTask
import app.util.PermissionHelper
import app.util.ToastUtils
import com.syvenex.zlj.model.RoomMessage

internal class DeleteMessageTask(private val activity: VipTextRoomActivity, tag: String) : CancellableTask<Boolean>(tag) {
    public override fun doInBackground(): Boolean? {
        // An index outside dataList yields null, which onResult treats like a failed delete.
        if (activity.operateIndex == -1 || activity.operateIndex >= activity.dataList.size || activity.operateIndex < 0) {
            return null
        }
        val message: RoomMessage = activity.dataList[activity.operateIndex]
        val success: Boolean = RoomMessageApi.deleteMessage(
            activity.messageToken,
            message.getId(),
            activity.roomId,
            message.date
        )
        return success
    }

    public override fun onResult(result: Boolean?) {
        PermissionHelper.dismissProgress()
        if (result != null && result) {
            ToastUtils.showToast(activity.getApplicationContext(), "删除成功")
            // operateIndex is read again here, so it must not change while the request is running.
            activity.dataList.removeAt(activity.operateIndex)
            activity.messageAdapter!!.notifyItemRemoved(activity.operateIndex)
        }
        activity.operateIndex = -1
    }
}
