/*
 * Builds a new ForbidUserTask on each call, passing itself and the activity's netTag value.
 */
package com.syvenex.zlj.activity.live

import com.syvenex.zlj.activity.VipTextRoomActivity

class ForbidTaskFactory(val activity: VipTextRoomActivity) : Function0<ForbidUserTask> {
    override fun invoke(): ForbidUserTask {
        return  ForbidUserTask(this,activity.netTag())
    }
}
