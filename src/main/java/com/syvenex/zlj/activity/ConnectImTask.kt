/*
 * Fetches the IM server address in the background, builds a JSON login payload from the room ids
 * and the activity's state, and starts a PushClient through PermissionHelper.runOnThreadPool. The
 * new client is stored in activity.pushClient and wired to activity.onMessageReceiveListener, so
 * the activity holds the connection after the task ends. doInBackground always returns null and
 * onResult is empty, so callers learn the outcome only through activity.pushClient.
 */
package com.syvenex.zlj.activity

import app.api.RoomMessageApi
import app.chart.Constants
import app.push.PushClient
import app.util.CancellableTask
import app.util.PermissionHelper
import android.util.Log
import com.syvenex.zlj.model.GoImObject
import java.net.InetAddress

internal class ConnectImTask(
    private val isMainRoom: Boolean,
    private val mainRoomId: Long,
    private val subRoomId: Long,
    private val token: String,
    private val teacherId: Long,
    private val activity: VipTextRoomActivity,
    tag: String
) : CancellableTask<String>(tag) {
    public override fun doInBackground(): String? {
        val imServer: String? = RoomMessageApi.fetchImServer()
        // A null server address means no connection attempt and no log entry.
        if (imServer != null) {
            // Split "host:port" and drop trailing empty parts
            val split: List<String> = Regex(":").split(imServer, 0)
            // This trims trailing empty parts. For "h:8000:" the split gives [h, 8000, ""],
            // lastNotEmptyIdx becomes 1 and two parts are kept. If every part is empty, the index
            // stays -1 and the array is empty.
            var lastNotEmptyIdx: Int = -1
            for (i in split.indices.reversed()) {
                if (split[i].length > 0) {
                    lastNotEmptyIdx = i
                    break
                }
            }
            val trimmedSplit: List<String> = if ((lastNotEmptyIdx >= 0)) split.take(lastNotEmptyIdx + 1) else emptyList()
            val hostPort: Array<String> = trimmedSplit.toTypedArray<String>()
            try {
                val goImObject: GoImObject = GoImObject()
                // Only one room id reaches the server: mainRoomId with isSubRoom false in
                // main-room mode, otherwise subRoomId with isSubRoom true.
                if (isMainRoom) {
                    goImObject.isSubRoom = false
                    goImObject.roomid = mainRoomId
                } else {
                    goImObject.isSubRoom = true
                    goImObject.roomid = subRoomId
                }
                goImObject.token = token
                goImObject.origin = "mobile"
                goImObject.rtype = "vip"
                goImObject.teacher_id = teacherId
                goImObject.sina = "0"
                goImObject.message_token = activity.messageToken
                goImObject.version =
                    activity.getApplicationContext().getPackageManager().getPackageInfo(
                        activity.getApplicationContext().getPackageName(), 0
                    ).versionName
                val resp: String = PermissionHelper.toJson(goImObject)
                // hostPort must hold at least a host and a port. A missing part throws an index
                // error and a non-numeric port throws NumberFormatException. Both are caught below
                // before activity.pushClient is assigned.
                val host: InetAddress? = InetAddress.getByName(hostPort[0])
                val port: Int = hostPort[1].toInt()
                val uid: Long? = Constants.lastPushTimestamp
                // The activity keeps the client so that it can be reached after this task
                // finishes.
                activity.pushClient = PushClient(host, port, uid, resp)
                if (activity.pushClient != null) {
                    activity.pushClient!!.setOnMessageReceiveListener(activity.onMessageReceiveListener)
                }
                PermissionHelper.runOnThreadPool(activity.pushClient)
            } catch (e: Exception) {
                // Any failure, from package lookup through client start, is only logged with the
                // server string, and the task still returns null.
                Log.e("ConnectImTask", "Failed to start push client for $imServer", e)
            }
        }
        return null
    }

    public override fun onResult(result: String?) {
    }
}
