/*
 * Bans the author of the message at activity.operateIndex in the background. On success, it raises
 * that user's warning count in activity.warnCounts and redraws the list. operateIndex must be set
 * before the task runs, and onResult resets it to -1 whatever the outcome.
 */
package com.syvenex.zlj.activity

import app.api.RoomMessageApi
import app.util.CancellableTask
import app.util.ToastUtils
import com.syvenex.zlj.model.RoomMessage

internal class MuteUserTask(private val activity: VipTextRoomActivity, tag: String) : CancellableTask<Boolean>(tag) {
    public override fun doInBackground(): Boolean? {
        // An index outside dataList gives null, which onResult treats as failure.
        if (activity.operateIndex != -1 && activity.operateIndex < activity.dataList.size && activity.operateIndex >= 0) {
            val message: RoomMessage = activity.dataList[activity.operateIndex]
            val success: Boolean = RoomMessageApi.banUser(activity.messageToken, message.uid, activity.roomId)
            return success
        }
        return null
    }

    public override fun onResult(result: Boolean?) {
        if (result != null && result) {
            ToastUtils.showToast(activity.getApplicationContext(), "禁言成功")
            // The index is checked again because onResult reads dataList a second time.
            if (activity.operateIndex >= 0 && activity.operateIndex < activity.dataList.size) {
                val message: RoomMessage = activity.dataList[activity.operateIndex]
                val count: Int? = activity.warnCounts.get(message.uid)
                var newCount: Int
                if (count != null) {
                    newCount = count + 1
                    // The count is capped at 3: a user at 3 stays at 3, and a first ban records 1.
                    if (newCount > 3) {
                        newCount = 3
                    }
                } else {
                    newCount = 1
                }
                activity.warnCounts.put(message.uid, newCount)
                activity.messageAdapter!!.notifyDataSetChanged()
            }
        }
        activity.operateIndex = -1
    }
}
