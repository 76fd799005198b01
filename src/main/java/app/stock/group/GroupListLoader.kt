/*
 * Loads the stock-group list for StockGroupDialog and copies it into the dialog's state.
 * doInBackground asks the server only when a permission cache value is set, saves a refreshed,
 * non-empty list locally, and otherwise reads the local list. onResult turns the list into dialog
 * rows. If the dialog is open it merges the rows in; if not, it rebuilds them and shows the
 * dialog. Both steps read and write fields owned by the dialog: userPrefs, groupListData,
 * groupInfos and mGroupAdapter.
 */
package app.stock.group

import android.text.TextUtils
import app.api.MyStockApi
import app.chart.Constants
import app.localstore.StockLocalDao
import app.util.CancellableTask
import app.util2.StockUtils
import com.syvenex.zlj.model.GroupInfo
import com.syvenex.zlj.model.GroupListObject.MyDataEntity

class GroupListLoader internal constructor(
    private val dialog: StockGroupDialog
) : CancellableTask<List<MyDataEntity>?>() {

    override fun doInBackground(): List<MyDataEntity>? {
        var groups: List<MyDataEntity>? = null
        if (!TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
            // The stored version goes with the request. Only a response with refresh equal to 1
            // updates that version and supplies data. Any other response leaves groups null, so
            // the local list below is used.
            val version = dialog.userPrefs.getInt("group_version")
            val result = MyStockApi.syncGroups(Constants.teacherPermissionsCache, version)
            if (result != null && result.refresh == 1) {
                dialog.userPrefs.putInt("group_version", result.version)
                groups = result.data
                if (groups != null && groups.isNotEmpty()) {
                    // An empty server list is not saved and falls through to the local read below,
                    // just like a null response or a missing permission cache.
                    StockLocalDao.saveGroups(groups, null)
                }
            }
        }
        if (groups == null || groups.isEmpty()) {
            groups = StockLocalDao.getGroupList()
        }
        if (groups != null) {
            StockUtils.removeDuplicateGroups(groups)
        }
        return groups
    }

    override fun onResult(groupList: List<MyDataEntity>?) {
        val finalGroupList = mutableListOf<MyDataEntity>()
        // With no groups from either source, a single default group with id 0 becomes the only
        // row.
        if (groupList == null || groupList.isEmpty()) {
            val defaultGroup = MyDataEntity()
            defaultGroup.id = 0
            defaultGroup.title = "自选"
            finalGroupList.add(defaultGroup)
        } else {
            finalGroupList.addAll(groupList)
        }
        
        if (finalGroupList.isNotEmpty()) {
            // currentGroupName takes the title of the group whose id equals currentGroupId. If
            // none matches, it keeps its old value; if ids repeat, the last match wins.
            finalGroupList.forEach { myDataEntity ->
                if (myDataEntity.id == Constants.currentGroupId) {
                    Constants.currentGroupName = myDataEntity.title
                }
            }
            
            dialog.groupListData.clear()
            dialog.groupListData.addAll(finalGroupList)
            
            // While the dialog is open, existing rows keep their checked state and only ids not
            // yet present are appended. Rows for groups no longer in the list remain. When the
            // dialog is closed, the rows are rebuilt from scratch and then shown. New rows get the
            // stock's local membership for both flags.
            if (dialog.isShowing) {
                finalGroupList.forEach { myDataEntity ->
                    val groupInfo = dialog.groupInfos.firstOrNull { it.id == myDataEntity.id }
                    if (groupInfo == null) {
                        val localHas = StockLocalDao.isStockInGroup(dialog.stockCode, myDataEntity.id)
                        dialog.groupInfos.add(GroupInfo(myDataEntity.id, myDataEntity.title, localHas, localHas))
                    }
                }
                dialog.mGroupAdapter?.notifyDataSetChanged()
            } else {
                dialog.groupInfos.clear()
                finalGroupList.forEach { myDataEntity ->
                    val localHas = StockLocalDao.isStockInGroup(dialog.stockCode, myDataEntity.id)
                    dialog.groupInfos.add(GroupInfo(myDataEntity.id, myDataEntity.title, localHas, localHas))
                }
                dialog.show()
            }
        }
    }
}
