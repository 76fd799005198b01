/*
 * Fills in avatars for a batch of room messages. It uses the local user cache where an entry is
 * under a day old and fetches the remaining users in one request. Fetched users are written back
 * to the cache, so later batches can find them there. Messages are changed in place and returned,
 * and onResult only asks the adapter to redraw.
 */
package com.syvenex.zlj.activity

import app.api.ZljApi
import app.localstore.StockLocalDao
import app.chart.Constants
import app.util.CancellableTask
import com.syvenex.zlj.model.RoomMessage
import com.syvenex.zlj.model.UserInfoByTokenObject
import com.syvenex.zlj.model.UserObject

internal class LoadUserInfoTask(
    private val messages: List<RoomMessage>,
    private val adapter: VipTextRoomActivity.MessageAdapter, tag: String
) :
    CancellableTask<List<RoomMessage>>(tag) {
    public override fun doInBackground(): List<RoomMessage>? {
        val sb: StringBuilder = StringBuilder()
        val idSet: HashSet<Long> = HashSet<Long>()
        for (i in messages) {
            // Messages whose uid equals Constants.lastPushTimestamp get Constants.cachedAvatar
            // as their avatar before the cache is checked.
            if (i.getUid() == Constants.lastPushTimestamp) {
                // The cache lookup below can still replace this avatar when a fresh entry exists.
                i.setmAvatar(Constants.cachedAvatar)
            }
            var hit: Boolean = false
            // Cached users younger than one day are not fetched again
            val user: UserObject.DataEntity? = StockLocalDao.findUserById(i.uid)
            if (user != null) {
                val time: Long = user.getTime()
                // 24 * 60 * 60 * 1000 is one day in milliseconds. An entry saved 25 hours ago
                // counts as stale, and its uid is requested again.
                if (System.currentTimeMillis() - time < 24 * 60 * 60 * 1000) {
                    i.setmAvatar(user.getAvatar())
                    hit = true
                }
            }
            if (!hit) {
                // The HashSet keeps each uid once, so ten stale messages from one user add a
                // single id to the request.
                idSet.add(i.getUid())
            }
        }
        for (v in idSet) {
            sb.append(v)
            sb.append(",")
        }
        // Drops the trailing comma: ids 5 and 9 give, for example, "5,9," and then "5,9". An empty
        // set skips the network call entirely.
        if (sb.length > 0) {
            sb.deleteCharAt(sb.length - 1)
            val userList: MutableList<UserObject.DataEntity> = ArrayList<UserObject.DataEntity>()
            // A null list leaves stale or missing avatars as they were, and nothing is saved.
            val users: List<UserInfoByTokenObject.InfoBean>? = ZljApi.getUserInfoList(sb.toString())
            if (users != null) {
                for (bean in users) {
                    // Every message with a matching uid gets the fetched avatar here, and
                    // one cache entry is made per user returned.
                    var saved: Boolean = false
                    for (m in messages) {
                        if (m.getUid() == bean.id) {
                            m.setmAvatar(bean.avatar)
                            if (saved) continue
                            val entity: UserObject.DataEntity = UserObject.DataEntity()
                            // The fetch time stored here is what the one-day check above compares
                            // against on later runs.
                            entity.time = System.currentTimeMillis()
                            entity.avatar = bean.avatar
                            entity.id = bean.id
                            entity.username = bean.nickname
                            userList.add(entity)
                            saved = true
                        }
                    }
                }
            }
            if (!userList.isEmpty()) {
                StockLocalDao.saveUsers(userList)
            }
        }
        // Always returns the list it was given, even when the fetch failed.
        return messages
    }

    public override fun onResult(result: List<RoomMessage>?) {
        // Redraws every row, since any message in the batch may have a new avatar.
        adapter.notifyDataSetChanged()
    }
}
