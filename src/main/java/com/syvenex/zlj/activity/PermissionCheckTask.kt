/*
 * Fetches the user's permission data off the main thread, sets TeacherHomePageActivity's inTrial
 * and hasTeacherRole flags for its teacher, then has the activity rebuild its profile items with
 * the same teacher bean. An active trial forces hasTeacherRole to false, so both flags are never
 * true together.
 */
package com.syvenex.zlj.activity

import app.api.ZljApi
import app.chart.Constants
import app.util.CancellableTask
import app.util2.StockUtils
import com.syvenex.zlj.model.TeacherList

internal class PermissionCheckTask(private val activity: TeacherHomePageActivity, private val bean: TeacherList.ListBean, tagValue: String) : CancellableTask<Boolean>(tagValue) {
    override fun doInBackground(): Boolean {
        val permissionInfo = ZljApi.getPermissionDataDefault(
            Constants.uToken, ""
        )
        // Seconds since the epoch, checked against start_unix and end_unix with strict bounds on
        // both sides.
        val curTimeMillis = System.currentTimeMillis() / 1000
        val inTrial = permissionInfo?.trial_order?.firstOrNull {
            // A trial counts only if at least one role, for any teacher, has the fixed category
            // id.
            it.teacher_id == activity.teacherId && it.in_trial == 1 && curTimeMillis > it.start_unix && curTimeMillis < it.end_unix
                    && permissionInfo.teacher_roles.any { role -> role.category_id == 1370367555108336L }
        }
        activity.inTrial = inTrial != null
        activity.hasTeacherRole = permissionInfo?.teacher_roles?.firstOrNull {
            it.teacher_id == activity.teacherId && StockUtils.isValidTeacherRole(it)
        } != null && !activity.inTrial
        return true
    }

    override fun onResult(result: Boolean?) {
        activity.refreshProfileItems(bean)
    }
}
