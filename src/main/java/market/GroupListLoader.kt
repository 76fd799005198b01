/*
 * Loads the user's stock groups and pushes them into MyStockFragment. doInBackground syncs with
 * the server only when the permissions cache string is non-empty, sending the stored group_version
 * and saving any new list locally; otherwise it reads the local list. onResult guarantees at least
 * one group and updates the current group name. It then replaces fragment.groupListData, and
 * either opens the group dialog or adds missing entries to the open dialog's groupInfoList.
 */
package market

import android.text.TextUtils
import app.api.MyStockApi
import app.chart.Constants
import app.localstore.StockLocalDao
import app.util.CancellableTask
import com.syvenex.zlj.model.GroupInfo
import com.syvenex.zlj.model.GroupListObject

class GroupListLoader(
  private val fragment: MyStockFragment,
  tag: String
) : CancellableTask<List<GroupListObject.MyDataEntity>>(tag) {

  override fun doInBackground(): List<GroupListObject.MyDataEntity>? {
    var groupList: List<GroupListObject.MyDataEntity>? = null
    if (!TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
      val groupListObject = MyStockApi.syncGroups(
        Constants.teacherPermissionsCache,
        fragment.userPrefsLazy.getInt("group_version")
      )
      // Only refresh == 1 stores the returned version and list; any other answer keeps the saved
      // version and falls through to the local list.
      if (groupListObject != null && groupListObject.refresh == 1) {
        fragment.userPrefsLazy.putInt("group_version", groupListObject.version)
        groupList = groupListObject.data
        if (groupList != null && groupList.isNotEmpty()) {
          StockLocalDao.saveGroups(groupList, null)
        }
      }
    }
    // A null or empty server list falls back to StockLocalDao, whose result may itself be null or
    // empty.
    return if (groupList == null || groupList!!.isEmpty()) {
      StockLocalDao.getGroupList()
    } else {
      groupList
    }
  }

  override fun onResult(result: List<GroupListObject.MyDataEntity>?) {
    val list = mutableListOf<GroupListObject.MyDataEntity>()
    // A lone default group with id 0 stands in when nothing came back.
    if (result == null || result.isEmpty()) {
      val item = GroupListObject.MyDataEntity()
      item.id = 0L
      item.title = "自选"
      list.add(item)
    } else {
      list.addAll(result)
    }
    if (list.isEmpty()) return
    // There is no break, so if several items share currentGroupId, the last title wins.
    for (item in list) {
      if (item.id == Constants.currentGroupId) {
        Constants.currentGroupName = item.title
      }
    }
    fragment.groupListData.clear()
    fragment.groupListData.addAll(list)
    // With the dialog closed, showing it is all that happens; groupInfoList is only patched while
    // the dialog is open.
    if (fragment.groupDialog == null || !fragment.groupDialog!!.isShowing) {
      fragment.showGroupDialog()
      return
    }
    // Adds a GroupInfo only for groups other than fragment.groupId whose id is not yet in
    // groupInfoList; existing entries are never removed or renamed here.
    for (item in fragment.groupListData) {
      if (fragment.groupId != item.id) {
        var exists = false
        if (fragment.groupInfoList != null) {
          for (cached in fragment.groupInfoList) {
            if (cached.id == item.id) {
              exists = true
              break
            }
          }
        }
        if (!exists) {
          fragment.groupInfoList.add(GroupInfo(item.id, item.title, fragment.groupId == item.id))
        }
      }
    }
    fragment.groupAdapter?.notifyDataSetChanged()
  }
}
