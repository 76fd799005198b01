/*
 * A dialog where the user ticks the groups a single stock should belong to, then applies the
 * changes on the server and in the local store. groupInfos holds one row per group.
 * GroupListLoader fills it, GroupAdapter flips each row's checked flag on tap, and onConfirmClick
 * compares those flags with local membership. loadGroups runs the loader, whose result shows the
 * dialog. The views and adapter exist only after onCreate, which is why the loader reaches
 * mGroupAdapter through ?.
 */
package app.stock.group

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.MyStockApi
import app.chart.Constants
import app.chart.StockHelper
import app.adapter.BaseRecyclerAdapter
import app.adapter.BaseViewHolder2
import app.localstore.StockLocalDao
import app.util.CancellableTask
import app.util.ToastUtils
import app.util2.PrefsStore
import app.util2.StockUtils
import com.syvenex.zlj.MyApplication
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.NewGroupActivity
import com.syvenex.zlj.model.GroupInfo
import com.syvenex.zlj.model.GroupListObject

class StockGroupDialog(
    internal val activity: Activity,
    internal val stockCode: String,
    internal val stockName: String,
    private val dismissListener: DialogInterface.OnDismissListener?
) : AlertDialog(activity, R.style.dialogNoTitle) {
    
    var tvAddGroup: TextView? = null
    private var rcvGroupList: RecyclerView? = null
    private var tvDialogNewGroupCancel: TextView? = null
    private var tvDialogNewGroupOk: TextView? = null
    /**
     * The adapter receives this same list object at creation. It must be changed in place, not
     * reassigned, or the adapter keeps showing the old list.
     */
    internal var groupInfos: ArrayList<GroupInfo> = ArrayList()
    internal var mGroupAdapter: GroupAdapter? = null
    /**
     * The group list as last loaded, replaced as a whole by GroupListLoader.onResult.
     */
    val groupListData: ArrayList<GroupListObject.MyDataEntity> = ArrayList()

    // 使用懒加载
    internal val userPrefs: PrefsStore by lazy { PrefsStore(activity, "sp_user") }
    /**
     * One loader instance is created on first use and shared by loadGroups and reloadGroups.
     */
    internal val groupLoader: GroupListLoader by lazy { GroupListLoader(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_stock_edit_group)
        // The listener passed to the constructor is attached here, so it takes effect only once
        // the dialog has been created.
        setOnDismissListener(dismissListener)
        initView()
    }
    
    private fun initView() {
        tvAddGroup = findViewById(R.id.tv_add_group)
        tvAddGroup!!.setOnClickListener { v -> onAddGroupClick(v) }
        rcvGroupList = findViewById(R.id.rclv_group_list)
        tvDialogNewGroupCancel = findViewById(R.id.tv_dialog_group_cancle)
        tvDialogNewGroupCancel!!.setOnClickListener { v -> onCancelClick(v) }
        tvDialogNewGroupOk = findViewById(R.id.tv_dialog_group_ok)
        tvDialogNewGroupOk!!.setOnClickListener { v -> onConfirmClick(v) }
        mGroupAdapter = GroupAdapter(groupInfos)
        rcvGroupList?.layoutManager = LinearLayoutManager(activity)
        rcvGroupList?.adapter = mGroupAdapter
    }

    private fun onAddGroupClick(v: View) {
        // When the helper returns true, the new-group screen is not opened.
        if (StockHelper.showLoginDialogIfNeeded(activity)) return
        val intent = Intent(activity, NewGroupActivity::class.java)
        activity.startActivity(intent)
    }

    private fun onCancelClick(v: View) {
        dismiss()
    }
    
    /**
     * For each row, a ticked group that does not hold the stock gets an "add", and an unticked
     * group that holds it gets a "del". Rows that already match need no call. Example: A ticked
     * and not a member gets add; B unticked and a member gets del; C ticked and a member is left
     * alone. With no row ticked, the stock is instead removed from all groups.
     */
    private fun onConfirmClick(v: View) {
        val hasSelected = groupInfos.any { it.checked }
        if (hasSelected) {
            object : CancellableTask<Boolean>(false) {
                override fun doInBackground(): Boolean {
                    var ok = true
                    groupInfos.forEach { group ->
                        if (group.checked) {
                            val isInGroup = StockLocalDao.isStockInGroup(stockCode, group.id)
                            if (!isInGroup) {
                                val result = MyStockApi.modifyStock(
                                    Constants.teacherPermissionsCache, group.id, stockCode, "add", 0, null
                                )
                                // The local store changes only after a non-null server reply. A
                                // failed call leaves local membership as it was and clears ok, but
                                // the loop goes on with the remaining groups.
                                if (result != null) {
                                    StockLocalDao.addStockToGroup(stockName, stockCode, group.id)
                                } else {
                                    ok = false
                                }
                            }
                        } else {
                            val stockCodes = arrayListOf(stockCode)
                            val isInGroup = StockLocalDao.isStockInGroup(stockCode, group.id)
                            if (isInGroup) {
                                val result = MyStockApi.multiModifyStocks(
                                    Constants.teacherPermissionsCache, group.id, "del", stockCode, null
                                )
                                if (result != null) {
                                    StockLocalDao.deleteGroupStocks(stockCodes, group.id)
                                } else {
                                    ok = false
                                }
                            }
                        }
                    }
                    // False if any server call returned null, so the completion toast shows only
                    // when every change was accepted.
                    return ok
                }
                
                /**
                 * The dialog closes on both outcomes, and a null result counts as failure.
                 */
                override fun onResult(result: Boolean?) {
                    dismiss()
                    if (result == true) {
                        ToastUtils.showToastWithAppContext("修改完成")
                    } else {
                        ToastUtils.showToastWithAppContext("修改失败")
                    }
                }
            }.run()
        } else {
            // The dialog closes first, and the removal toast appears from the callback.
            dismiss()
            StockLocalDao.removeStockFromAllGroups(activity, stockCode) {
                showRemovedToast()
            }
        }
    }
    
    private fun showRemovedToast() {
        ToastUtils.showToast(MyApplication.context, "移除成功")
    }

    fun loadGroups() {
        groupLoader.run()
    }

    fun reloadGroups() {
        groupLoader.run()
    }

    inner class GroupAdapter(
        var groupInfos: ArrayList<GroupInfo>
    ) : BaseRecyclerAdapter<GroupInfo>(groupInfos) {

        override fun bindData(
            holder: BaseViewHolder2,
            position: Int,
            bean: GroupInfo,
            type: Int
        ) {
            val cbGroup: CheckBox = holder.getView(R.id.checkbox) as CheckBox
            cbGroup.visibility = View.VISIBLE
            cbGroup.isChecked = bean.checked
            val tvHas = holder.getView(R.id.tv_has) as TextView
            val tvTitle = holder.getView(R.id.tv_title) as TextView
            tvTitle.text = bean.title
            
            // INVISIBLE rather than GONE keeps the marker's space, so titles stay in the same
            // place whether or not the stock is in the group.
            if (bean.localHas) {
                tvHas.setVisibility(View.VISIBLE)
            } else {
                tvHas.setVisibility(View.INVISIBLE)
            }
            cbGroup.isChecked = bean.checked
            
            // Ticked rows use the primary colour, and unticked rows use the title colour for the
            // current night-mode setting. The tap handler below repeats this choice.
            if (bean.checked) {
                tvTitle.setTextColor(activity.resources.getColor(R.color.colorPrimary))
            } else {
                if (StockUtils.isNightMode()) {
                    tvTitle.setTextColor(activity.resources.getColor(R.color.stock_title_name_night))
                } else {
                    tvTitle.setTextColor(activity.resources.getColor(R.color.stock_title_name))
                }
            }
            
            // A tap toggles the row's checked flag, which onConfirmClick later reads. It redraws
            // only this row's checkbox and title colour, without notifying the adapter. The
            // position captured at bind time indexes the dialog's groupInfos, which is the
            // adapter's list when the field has not been reassigned.
            holder.itemView.setOnClickListener { v ->
                if (bean.checked) {
                    this@StockGroupDialog.groupInfos[position].checked = false
                    bean.checked = false
                    cbGroup.isChecked = false
                    if (StockUtils.isNightMode()) {
                        tvTitle.setTextColor(activity.resources.getColor(R.color.stock_title_name_night))
                    } else {
                        tvTitle.setTextColor(activity.resources.getColor(R.color.stock_title_name))
                    }
                } else {
                    this@StockGroupDialog.groupInfos[position].checked = true
                    bean.checked = true
                    cbGroup.isChecked = true
                    tvTitle.setTextColor(activity.resources.getColor(R.color.colorPrimary))
                }
            }
        }

        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_own_stock_group_change
        }
    }
}
