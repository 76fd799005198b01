/*
 * On click, opens V2TeacherHomeActivity from the room activity.
 */
package com.syvenex.zlj.activity

import android.content.Intent
import android.view.View

internal class TeacherHomeClickAction(private val activity: VipTextRoomActivity) : (View) -> Unit {
    public override fun invoke(view: View) {
        openTeacherHome(view)
    }

    fun openTeacherHome(view: View) {
        val intent = Intent(activity, V2TeacherHomeActivity::class.java)
        // The value put under "teacherId" is activity.roomId.
        intent.putExtra("teacherId", activity.roomId)
        activity.startActivity(intent)
    }
}
