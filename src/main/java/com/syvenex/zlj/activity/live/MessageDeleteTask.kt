/*
 * Deletes the chosen room message on the server and, on success, removes it from the activity's
 * list and adapter. The request sends the room id, the message id, the date key and the message's
 * own date. The operate index is reset to -1 whatever the result.
 */
package com.syvenex.zlj.activity.live

import app.api.RoomMessageApi
import app.util.CancellableTask
import app.util.PermissionHelper
import app.util.ToastUtils

class MessageDeleteTask(private val factory: MessageDeleteTaskFactory,netTag:String) : CancellableTask<Boolean>(netTag) {
    override fun doInBackground(): Boolean? {
        if (getOperateIndex(factory.activity) != -1 && getOperateIndex(factory.activity) < getDataList(factory.activity).size && getOperateIndex(factory.activity) >= 0) {
            val roomMessage = getDataList(factory.activity)[getOperateIndex(factory.activity)]
            return RoomMessageApi.deleteMessage(
                getRoomId(factory.activity),
                roomMessage.id,
                getDateKey(factory.activity),
                roomMessage.date)
        }
        return null
    }

    override fun onResult(success: Boolean?) {
        PermissionHelper.dismissProgress()
        if (success != null && success) {
            ToastUtils.showToast(factory.activity.applicationContext, "删除成功")
            // The operate index is read again here, so the item must still be at that position
            // when the result arrives. The adapter is notified with the same index.
            getDataList(factory.activity).removeAt(getOperateIndex(factory.activity))
            getEmotionAdapter(factory.activity).notifyItemRemoved(getOperateIndex(factory.activity))
        }
        setOperateIndex(factory.activity,-1)
    }
}
