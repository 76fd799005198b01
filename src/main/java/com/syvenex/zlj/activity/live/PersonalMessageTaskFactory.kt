/*
 * Produces a new PersonalMessageTask on each call. Each task reads the input text when it is
 * constructed.
 */
package com.syvenex.zlj.activity.live

import com.syvenex.zlj.activity.VipTextRoomActivity

class PersonalMessageTaskFactory(val activity: VipTextRoomActivity) :
    Function0<PersonalMessageTask> {
    override fun invoke(): PersonalMessageTask {
        return PersonalMessageTask(this, activity.netTag())
    }
}
