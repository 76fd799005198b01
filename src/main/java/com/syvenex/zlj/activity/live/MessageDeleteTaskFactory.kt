/*
 * Creates a new MessageDeleteTask on each call, tied to this factory's activity and its netTag.
 */
package com.syvenex.zlj.activity.live

import com.syvenex.zlj.activity.VipTextRoomActivity

class MessageDeleteTaskFactory(val activity: VipTextRoomActivity) : Function0<MessageDeleteTask> {
    override fun invoke(): MessageDeleteTask {
        return MessageDeleteTask(this,activity.netTag())
    }
}
