/*
 * Handles the item picked in a stock's popup menu on MyStockFragment, acting on the stock at
 * fragment.selectedPosition. Index 0 moves it to the top, 1 opens a delete confirmation, 2 opens
 * the parent's group dialog after a login check, and 3 opens notes or the login screen. Confirming
 * a delete goes to confirmDelete. When logged out it removes the stock locally at once; otherwise
 * it runs server calls in a background task and changes the visible lists only in onResult. Most
 * paths rerun fragment.netMyStockList.
 */
package market

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.api.MyStockApi
import app.chart.Constants
import app.chart.StockHelper
import app.localstore.StockLocalDao
import app.util.CancellableTask
import app.util.ToastUtils
import app.widget.StockPopupMenu
import com.syvenex.zlj.MyApplication
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.NoteActivity
import com.syvenex.zlj.activity.mine.LoginMessageActivity
import com.syvenex.zlj.model.StockInfo

class StockMenuListener(private val fragment: MyStockFragment) : StockPopupMenu.OnItemSelectedListener {

  override fun onItemSelected(index: Int, view: View?) {
    val position = fragment.selectedPosition
    // -1 means nothing is selected; the size check covers a list that has shrunk. Returning here
    // skips the popup dismissal at the end.
    if (position == -1 || position >= fragment.stockList.size) {
      return
    }
    val info = fragment.stockList[fragment.selectedPosition]
    fragment.selectedStockCode = info.code
    when (index) {
      // Moves the stock to the top of both lists, e.g. [A, B, C] with C chosen becomes [C, A, B].
      // The stock is inserted into selectedStocks even if it was not there.
      0 -> {
        fragment.selectedStocks.remove(info)
        fragment.stockList.remove(info)
        fragment.selectedStocks.add(0, info)
        fragment.stockList.add(0, info)
        fragment.stockAdapter.notifyDataSetChanged()
        fragment.sortOrderTask?.run()
        fragment.netMyStockList.run()
      }
      1 -> {
        // With no activity nothing is shown, but the popup is still dismissed.
        val activity = fragment.activity
        if (activity != null) {
          val groupIds = StockLocalDao.getGroupIdsByCode(fragment.selectedStockCode)
          val dialogView = LayoutInflater.from(fragment.activity).inflate(R.layout.dialog_own_delete_view, null)
          // The dialog's views are kept in fragment fields; confirmDelete reads cbEdit from the
          // fragment, so it must be assigned here.
          fragment.tvHeaderPrice = dialogView.findViewById(R.id.tv_dialog_own_del_msg)
          fragment.tvHeaderPrice!!.text = "确定删除" + info.name + "？"
          fragment.cbEdit = dialogView.findViewById(R.id.cb_dialog_own_del_all)
          fragment.tvHeaderRise = dialogView.findViewById(R.id.tv_cancle)
          fragment.tvHeaderVol = dialogView.findViewById(R.id.tv_ok)
          // The checkbox is offered only when the code sits in more than one local group, matching
          // the groupIds.size > 1 test in confirmDelete.
          if (groupIds.size > 1) {
            fragment.cbEdit!!.visibility = View.VISIBLE
          } else {
            fragment.cbEdit!!.visibility = View.GONE
          }
          fragment.tvHeaderRise!!.setOnClickListener { cancelDialog(fragment, it) }
          fragment.tvHeaderVol!!.setOnClickListener {
            confirmDelete(fragment, info, groupIds, it)
          }
          fragment.dialog = AlertDialog.Builder(activity, R.style.DialogFitWidth)
            .setView(dialogView)
            .create()
          fragment.dialog!!.show()
        }
      }
      2 -> {
        // When this call returns true, the popup is closed through dismissPopup and the method
        // returns early, so netMyStockList is not rerun.
        if (!StockHelper.showLoginDialogIfNeeded(fragment.activity)) {
          // The cast throws unless the parent fragment is an OwnStockFragment.
          val parent = fragment.parentFragment as OwnStockFragment
          parent.showGroupDialog(info.code, info.name)
          fragment.netMyStockList.run()
        } else {
          fragment.dismissPopup()
          return
        }
      }
      3 -> {
        // An empty permissions cache is treated as logged out; either way netMyStockList reruns
        // afterwards.
        if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
          ToastUtils.showToastWithAppContext("请登录")
          fragment.dismissPopup()
          fragment.startActivity(Intent(fragment.activity, LoginMessageActivity::class.java))
        } else {
          val intent = Intent(fragment.activity, NoteActivity::class.java)
          intent.putExtra(NoteActivity.CODE_KEY, info.code)
          intent.putExtra(NoteActivity.NAME_KEY, info.name)
          intent.putExtra(NoteActivity.PRICE_KEY, info.price.toString())
          intent.putExtra(NoteActivity.UID_KEY, Constants.lastPushTimestamp)
          fragment.startActivity(intent)
        }
        fragment.netMyStockList.run()
      }
    }
    fragment.popupLazy.dismiss()
  }

  companion object {
    /**
     * Needs fragment.dialog to be set, as onItemSelected does before showing it.
     */
    fun cancelDialog(fragment: MyStockFragment, view: View?) {
      fragment.dialog!!.dismiss()
    }

    /**
     * Deletes the code held in fragment.selectedStockCode, which onItemSelected set, while stock
     * is only used to drop the entry from the lists. selectedGroups holds that single code.
     */
    fun confirmDelete(
      fragment: MyStockFragment,
      stock: StockInfo,
      groupIds: List<String>,
      view: View?
    ) {
      fragment.dialog!!.dismiss()
      val selectedGroups = mutableListOf<String>()
      selectedGroups.add(fragment.selectedStockCode)
      // Not logged in: remove the stock from the local group only
      if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
        StockLocalDao.deleteGroupStocks(selectedGroups, Constants.currentGroupId)
        if (fragment.selectedStocks.isNotEmpty()) {
          fragment.selectedStocks.remove(stock)
        }
        fragment.stockList.remove(stock)
        fragment.stockAdapter.notifyDataSetChanged()
        ToastUtils.showToast(MyApplication.context, "删除成功")
        fragment.netMyStockList.run()
        return
      }
      // Server deletes run in the background. The visible lists only change in onResult, after
      // success.
      object : CancellableTask<Boolean>(fragment.getLogTag()) {
        override fun doInBackground(): Boolean? {
          // Server targets: with several groups and the box checked, every id in groupIds, each
          // parsed with toLong, which throws on a non-number; otherwise only fragment.groupId.
          if (groupIds.size > 1) {
            // Checked box: remove the stock from every group that holds it
            if (fragment.cbEdit!!.isChecked) {
              // A group is cleared locally only when its server call returns non-null. True is
              // returned when at least one of these calls succeeded.
              var deleted = false
              for (index in groupIds.indices) {
                if (MyStockApi.multiModifyStocks(
                    Constants.teacherPermissionsCache,
                    groupIds[index].toLong(),
                    "del",
                    fragment.selectedStockCode,
                    null
                  ) != null
                ) {
                  StockLocalDao.deleteGroupStocks(selectedGroups, groupIds[index].toLong())
                  deleted = true
                }
              }
              return deleted
            }
            if (MyStockApi.multiModifyStocks(
                Constants.teacherPermissionsCache,
                fragment.groupId,
                "del",
                fragment.selectedStockCode,
                null
              ) != null
            ) {
              StockLocalDao.deleteGroupStocks(selectedGroups, fragment.groupId)
              return true
            }
          } else if (MyStockApi.multiModifyStocks(
              Constants.teacherPermissionsCache,
              fragment.groupId,
              "del",
              fragment.selectedStockCode,
              null
            ) != null
          ) {
            StockLocalDao.deleteGroupStocks(selectedGroups, fragment.groupId)
            return true
          }
          // False when the one server call returned null; nothing was deleted locally.
          return false
        }

        /**
         * On anything but true the lists stay as they were; the stock list is reloaded either way.
         */
        override fun onResult(result: Boolean?) {
          if (result == true) {
            if (fragment.selectedStocks.isNotEmpty()) {
              fragment.selectedStocks.remove(stock)
            }
            fragment.stockList.remove(stock)
            fragment.stockAdapter.notifyDataSetChanged()
            ToastUtils.showToast(MyApplication.context, "删除成功")
          }
          fragment.netMyStockList.run()
        }
      }.run()
    }
  }
}
