/*
 * Bans the sender of the chosen room message and then raises that user's ban count in the list.
 * The task reaches the activity through its factory and reads the operate index, message list,
 * room id and date key there. onResult always resets the operate index to -1, so the user must
 * choose a message again before the next run.
 */
package com.syvenex.zlj.activity.live

import app.api.RoomMessageApi
import app.util.CancellableTask
import app.util.ToastUtils

class ForbidUserTask(private val factory: ForbidTaskFactory,netTag:String) : CancellableTask<Boolean>(netTag) {
    override fun doInBackground(): Boolean? {
        // An unset or stale index (-1, or past the end of the list) returns null, and onResult
        // treats null like a failure.
        if (getOperateIndex(factory.activity) != -1
            && getOperateIndex(factory.activity) < getDataList(factory.activity).size
            && getOperateIndex(factory.activity) >= 0
        ) {

            val roomMessage = getDataList(factory.activity)[getOperateIndex(factory.activity)]
            return RoomMessageApi.banUser(
                getRoomId(factory.activity),
                roomMessage.uid,
                getDateKey(factory.activity)
            )
        } else {
            return null
        }
    }

    override fun onResult(success: Boolean?) {
        if (success != null && success) {
            ToastUtils.showToast(factory.activity.applicationContext, "禁言成功")
            if (getOperateIndex(factory.activity) >= 0 && getOperateIndex(factory.activity) < getDataList(factory.activity).size) {
                val roomMessage = getDataList(factory.activity)[getOperateIndex(factory.activity)]
                // per-user mute count, capped at 3
                var count = getForbidCountMap(factory.activity)[roomMessage.uid]
                if (null != count) {
                    count += 1;
                    // Example: a stored count of 3 becomes 4 and is clamped back to 3. A uid with
                    // no entry starts at 1.
                    if (count > 3) {
                        count = 3
                    }
                } else {
                    count = 1
                }
                getForbidCountMap(factory.activity).put(roomMessage.uid, count)
                getEmotionAdapter(factory.activity).notifyDataSetChanged()
            }
        }
        setOperateIndex(factory.activity, -1)
    }
}
