/*
 * Lets the user edit a stock watchlist in three panels: the stocks of one group, the list of
 * groups, and the order of column titles. Work that touches storage or the network runs in
 * CancellableTask objects, whose doInBackground result is handed to onResult. Those tasks fill the
 * shared lists myStockObjList, groupList and titleList in place, and the adapters hold the same
 * lists. After a reorder, pin or delete, the lists are saved through groupSyncTask or
 * stockSyncTask, or through saveTitleOrder for titles. Moving stocks to other groups goes through
 * a dialog built by showGroupDialog, whose per-group checked flags are kept in groupInfoList.
 */
package com.syvenex.zlj.activity.market

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BaseRecyclerAdapter
import app.adapter.BaseViewHolder2
import app.api.MyStockApi
import app.chart.Constants
import app.chart.NetRequester
import app.chart.StockHelper
import app.localstore.StockLocalDao
import app.recycler.DragSwipeCallback
import app.util.CancellableTask
import app.util.PermissionHelper
import app.util.ToastUtils
import app.util2.PrefsStore
import app.util2.StockUtils
import com.syvenex.zlj.MyApplication
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.NewGroupActivity
import com.syvenex.zlj.activity.base.BaseActivity
import com.syvenex.zlj.activity.mine.LoginMessageActivity
import com.syvenex.zlj.model.EventOwn
import com.syvenex.zlj.model.GroupInfo
import com.syvenex.zlj.model.GroupListObject
import com.syvenex.zlj.model.StockActionObject
import com.syvenex.zlj.model.StockInfo
import java.util.Collections
import java.util.Locale
import kotlinx.android.synthetic.main.activity_edit_stock.*
import org.greenrobot.eventbus.EventBus

class EditStockActivity : BaseActivity() {

    /**
     * Created in initNet. It saves groupList, order included, to StockLocalDao and posts
     * EVENT_EDITE; it makes no network call. It stays null until initNet runs, and the adapters
     * call it with !!.
     */
    private var groupSyncTask: CancellableTask<StockActionObject.DataEntity>? = null
    /**
     * Created in initNet. It renumbers and saves myStockObjList for currentGroupId and, when
     * logged in, sends the full code list. The adapters call it with !!, so initNet must have run
     * first.
     */
    private var stockSyncTask: CancellableTask<StockActionObject.DataEntity>? = null

    /**
     * stockAdapter is built on this exact list object, so clearing and refilling it in place is
     * what updates the rows. Assigning a new list here would leave the adapter showing the old
     * one.
     */
    val myStockObjList = ArrayList<StockInfo>()
    val stockAdapter = StockAdapter(myStockObjList)
    /**
     * Shared by groupAdapter, the two group sync paths, showGroupDialog and tvDone, which all read
     * or refill this same object.
     */
    val groupList: ArrayList<GroupListObject.MyDataEntity> = ArrayList()
    val groupAdapter = GroupAdapter(groupList)

    /**
     * Holds the "group_version" integer that is sent to MyStockApi.syncGroups and updated from
     * sync and delete results.
     */
    private val userPrefs by lazy { PrefsStore(this, "sp_user") }
    /**
     * Holds "stock_title_all", the comma-joined title order written by saveTitleOrder.
     */
    private val settingPrefs by lazy { PrefsStore(this, "sp_setting") }
    /**
     * stockTitleAdapter on the next line reads this property during construction, so the lazy
     * value is computed when the activity object is created, not on first use.
     */
    val titleList: ArrayList<String> by lazy { StockHelper.getStockTitles() }
    val stockTitleAdapter = StockTitleAdapter(titleList)
    /**
     * Copied from Constants.currentGroupId when the activity is created. This class changes it
     * only after the current group is deleted, and never writes it back to Constants.
     */
    private var currentGroupId: Long = Constants.currentGroupId

    // region Load Tasks

    private val stockLoadTask by lazy {
        // One task object is created on first access, and initData and group deletion both call
        // run on it. It reads the stocks stored for whatever currentGroupId holds at that moment.
        object : CancellableTask<List<StockInfo>>() {
            override fun doInBackground(): List<StockInfo> =
                StockLocalDao.getStockInfosByGroup(currentGroupId)

            /**
             * A null result leaves the shown list untouched. Otherwise the contents are replaced
             * in place so the adapter, which holds the same list, sees them.
             */
            override fun onResult(data: List<StockInfo>?) {
                if (data != null) {
                    myStockObjList.clear()
                    myStockObjList.addAll(data)
                    stockAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    private val groupLoadTask by lazy {
        object : CancellableTask<List<GroupListObject.MyDataEntity>>() {
            /**
             * Asks the server only when teacherPermissionsCache is non-empty, sending the stored
             * group_version. Server data is used only when refresh == 1 and the list is non-empty.
             * In every other case (logged out, null reply, refresh other than 1, empty data) the
             * locally stored groups are returned. Example: stored version 3, reply refresh 1,
             * version 4 and two groups, so prefs become 4, both groups are saved, and those two
             * are returned.
             */
            override fun doInBackground(): List<GroupListObject.MyDataEntity> {
                var apiData: List<GroupListObject.MyDataEntity>? = null
                if (!TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                    val syncResult = MyStockApi.syncGroups(
                        Constants.teacherPermissionsCache,
                        userPrefs.getInt("group_version")
                    )
                    if (syncResult != null && syncResult.refresh == 1) {
                        // The new version is stored even when the reply's data is empty, and in
                        // that case the local list is still what gets returned.
                        userPrefs.putInt("group_version", syncResult.version)
                        apiData = syncResult.data
                        if (apiData != null && apiData.size > 0) {
                            StockLocalDao.saveGroups(apiData, null)
                        }
                    }
                }
                return if (apiData == null || apiData.size == 0) {
                    StockLocalDao.getGroupList()
                } else apiData
            }

            /**
             * If no group came back, a single placeholder with id 0 and title "自选" is shown.
             * GroupAdapter hides the edit and delete buttons on id 0, so this placeholder cannot
             * be edited or deleted.
             */
            override fun onResult(data: List<GroupListObject.MyDataEntity>?) {
                val groups = ArrayList<GroupListObject.MyDataEntity>()
                if (data != null && data.isNotEmpty()) {
                    groups.addAll(data)
                } else {
                    val g = GroupListObject.MyDataEntity()
                    g.id = 0
                    g.title = "自选"
                    groups.add(g)
                }
                if (groups.size > 0) {
                    // Refilled in place because groupAdapter and the move dialog read this same
                    // list object.
                    groupList.clear()
                    groupList.addAll(groups)
                    groupAdapter.notifyDataSetChanged()

                    // If the move dialog is open (for example, on return from NewGroupActivity
                    // through onResume), its choices are rebuilt from the new groups. The current
                    // group is left out and every choice is unchecked, so earlier ticks are lost.
                    if (groupDialog != null && groupDialog!!.isShowing) {
                        if (groupDialogAdapter != null) {
                            groupInfoList.clear()
                            for (g in groupList) {
                                if (g.id != currentGroupId) groupInfoList.add(GroupInfo(g.id, g.title, false))
                            }
                            groupDialogAdapter?.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }

    // endregion

    override fun getLayoutId(): Int = R.layout.activity_edit_stock

    /**
     * Nothing to do here: all view setup happens in initData.
     */
    override fun initViews(savedInstanceState: Bundle?) { }

    /**
     * Sets up the three lists, loads the stocks, then creates the sync tasks. Each list gets an
     * ItemTouchHelper whose callback reports moves back to the list's adapter through the
     * MoveSwipeListener methods.
     */
    override fun initData() {
        // The editor opens in the 自选股 tab's state.
        tvStock.performClick()
        // 股票列表
        rvStock.layoutManager = LinearLayoutManager(this)
        rvStock.adapter = stockAdapter
        // UP or DOWN are the only directions passed, and the adapter is the listener that receives
        // onMoved and onMoveFinished.
        val stockTouchHelper = ItemTouchHelper(DragSwipeCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0, stockAdapter, false))
        stockTouchHelper.attachToRecyclerView(rvStock)
        // The adapter keeps the helper so the long-press on ivMove can call startDrag. While this
        // is null, that long-press does nothing because the call is null-safe.
        stockAdapter.touchHelper = stockTouchHelper

        // 分组列表
        rvGroup.layoutManager = LinearLayoutManager(this)
        rvGroup.adapter = groupAdapter
        val groupTouchHelper = ItemTouchHelper(DragSwipeCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0, groupAdapter, false))
        groupTouchHelper.attachToRecyclerView(rvGroup)
        groupAdapter.touchHelper = groupTouchHelper

        // 初始加载股票
        stockLoadTask.run()
        initRecyclerViews()
        // Creates groupSyncTask and stockSyncTask. Every adapter handler that runs them with !!
        // depends on this call having happened.
        initNet()
    }

    override fun initListeners() {
        // When PermissionHelper.ensureLogin returns true the click ends here; otherwise
        // NewGroupActivity opens. On return, onResume reloads the groups.
        tvNewGroup.setOnClickListener {
            if (PermissionHelper.ensureLogin(this)) {
                return@setOnClickListener
            }
            startActivity(Intent(this, NewGroupActivity::class.java))
        }

        ivClose.setOnClickListener { finish() }

        // Numbers each stock's hot field from 1 in list order and builds a code string with a
        // trailing comma. Example: [A, B, C] gives hot values 1, 2, 3 and the string "A,B,C,".
        // This matches what stockSyncTask does.
        tvDone.setOnClickListener {
            val stockCodes = StringBuilder()
            var hotIndex = 1
            for (s in myStockObjList) {
                stockCodes.append(s.code).append(",")
                s.hot = hotIndex
                hotIndex++
            }
            object : CancellableTask<StockActionObject.DataEntity>(netTag) {
                /**
                 * Group order and stock order are always saved locally first. The full stock list
                 * goes to the server only when logged in and the list is non-empty.
                 */
                override fun doInBackground(): StockActionObject.DataEntity? {
                    StockLocalDao.syncGroups(groupList, null)
                    StockLocalDao.saveStockInfos(myStockObjList, currentGroupId)
                    return if (!TextUtils.isEmpty(Constants.teacherPermissionsCache) && myStockObjList.size > 0) {
                        MyStockApi.fullCreateStocks(
                            Constants.teacherPermissionsCache,
                            currentGroupId,
                            stockCodes.toString(),
                            null
                        )
                    } else null
                }

                /**
                 * When logged out the screen always closes. When logged in it closes only if the
                 * server returned data, so an empty list or a failed call keeps it open.
                 */
                override fun onResult(data: StockActionObject.DataEntity?) {
                    if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                        finish()
                    } else if (data != null) {
                        finish()
                    }
                }
            }.run()
        }

        // Acts only while the stock panel is hidden, so a repeat tap does nothing. It shows the
        // pin header column and hides the delete header.
        tvStock.setOnClickListener {
            if (clStock.visibility == View.GONE) {
                clGroup.visibility = View.GONE
                clStock.visibility = View.VISIBLE
                tvStock.setTextColor(resources.getColor(R.color.blue_common))
                tvGroup.setTextColor(resources.getColor(R.color.lt_text_gray))
                vLineStock.visibility = View.VISIBLE
                vLineGroup.visibility = View.GONE
                tvTitleDel.visibility = View.GONE
                tvTitleTop.visibility = View.VISIBLE
                tvTitle.setTextColor(resources.getColor(R.color.lt_text_gray))
                vLinetitle.visibility = View.GONE
                clTitle.visibility = View.GONE
            }
        }

        // Runs on every tap, even when the group panel is already shown, and reloads the groups
        // each time. Both the delete and pin headers are shown for group rows.
        tvGroup.setOnClickListener {
            clGroup.visibility = View.VISIBLE
            clStock.visibility = View.GONE
            tvGroup.setTextColor(resources.getColor(R.color.blue_common))
            tvStock.setTextColor(resources.getColor(R.color.lt_text_gray))
            vLineStock.visibility = View.GONE
            vLineGroup.visibility = View.VISIBLE
            tvTitleDel.visibility = View.VISIBLE
            tvTitleTop.visibility = View.VISIBLE
            tvTitle.setTextColor(resources.getColor(R.color.lt_text_gray))
            vLinetitle.visibility = View.GONE
            clTitle.visibility = View.GONE
            groupLoadTask.run()
        }

        // Hides both header columns. Title order is saved only through saveTitleOrder when a drag
        // ends; nothing is sent to the server.
        tvTitle.setOnClickListener {
            clGroup.visibility = View.GONE
            clStock.visibility = View.GONE
            tvGroup.setTextColor(resources.getColor(R.color.lt_text_gray))
            tvStock.setTextColor(resources.getColor(R.color.lt_text_gray))
            vLineStock.visibility = View.GONE
            vLineGroup.visibility = View.GONE
            tvTitleDel.visibility = View.GONE
            tvTitleTop.visibility = View.GONE
            tvTitle.setTextColor(resources.getColor(R.color.blue_common))
            vLinetitle.visibility = View.VISIBLE
            clTitle.visibility = View.VISIBLE
        }

        // Does nothing when no stock is checked. Logged out, the checked stocks are removed from
        // local storage at once. Logged in, the server is asked first, and local storage and the
        // shown list change only if it returned data.
        tvDel.setOnClickListener {
            val hasChecked = myStockObjList.firstOrNull { sto -> sto.checked } != null
            if (!hasChecked) return@setOnClickListener

            val msg = "确定删除选中股票？"

            AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton(R.string.confirm) { _, _ ->
                    if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                        // 未登录：本地删除
                        val stockIds = ArrayList<String>()
                        // The matches are collected first and removed after the loop, because
                        // removing from myStockObjList inside forEach would throw
                        // ConcurrentModificationException.
                        val delList = ArrayList<StockInfo>()
                        myStockObjList.forEach {
                            if (it.checked) {
                                stockIds.add(it.code)
                                delList.add(it)
                            }
                        }
                        StockLocalDao.deleteGroupStocks(stockIds, currentGroupId)
                        for (info in delList) {
                            myStockObjList.remove(info)
                        }
                        EventBus.getDefault().post(EventOwn(EventOwn.EVENT_STOCK_EDITE))
                        ToastUtils.showToast(MyApplication.context, "删除成功")
                        stockAdapter.notifyDataSetChanged()
                    } else {
                        PermissionHelper.showLoadingWithMessage(this, "请稍后...")
                        object : CancellableTask<Boolean>() {
                            // Filled in doInBackground and read in onResult, so the rows removed
                            // from the screen are exactly the ones sent for deletion.
                            val delList = ArrayList<StockInfo>()

                            override fun doInBackground(): Boolean {
                                val stockIds = ArrayList<String>()
                                val stockIdStr = StringBuilder()
                                myStockObjList.forEach {
                                    if (it.checked) {
                                        // The codes are joined with a trailing comma, as in
                                        // "A,B,", and sent in one "del" call for the current
                                        // group.
                                        stockIdStr.append(it.code).append(",")
                                        stockIds.add(it.code)
                                        delList.add(it)
                                    }
                                }
                                val modifyResult = MyStockApi.multiModifyStocks(
                                    Constants.teacherPermissionsCache,
                                    currentGroupId, "del",
                                    stockIdStr.toString(), null
                                )
                                // On a non-null reply, the group's new version is stored before
                                // its rows are deleted locally. On a null reply, local storage is
                                // left as it was.
                                if (modifyResult != null) {
                                    StockLocalDao.updateGroupVersion(currentGroupId, modifyResult.version)
                                    StockLocalDao.deleteGroupStocks(stockIds, currentGroupId)
                                    return true
                                }
                                return false
                            }

                            // The progress indicator is closed in every case. On failure the list
                            // and the checked flags stay as they were.
                            override fun onResult(data: Boolean?) {
                                PermissionHelper.dismissProgress()
                                if (data == true) {
                                    for (info in delList) {
                                        myStockObjList.remove(info)
                                    }
                                    EventBus.getDefault().post(EventOwn(EventOwn.EVENT_STOCK_EDITE))
                                    ToastUtils.showToast(MyApplication.context, "删除成功")
                                    stockAdapter.notifyDataSetChanged()
                                    updateSelectState()
                                }
                            }
                        }.run()
                    }
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
        }

        // Requires login: when teacherPermissionsCache is empty it shows a toast and opens
        // LoginMessageActivity. It then needs at least one checked stock, refreshes the groups the
        // same way groupLoadTask does, and then opens the move dialog.
        tvMove.setOnClickListener {
            if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                ToastUtils.showToast(MyApplication.context, "请登录")
                startActivity(Intent(this, LoginMessageActivity::class.java))
                return@setOnClickListener
            }
            val hasChecked = myStockObjList.firstOrNull { sto -> sto.checked } != null
            if (!hasChecked) return@setOnClickListener
            PermissionHelper.showLoading(this)
            object : CancellableTask<List<GroupListObject.MyDataEntity>>() {
                    // Same sync-or-local logic as groupLoadTask.doInBackground: server data is
                    // used only when refresh == 1 and non-empty, and local groups are used
                    // otherwise.
                    override fun doInBackground(): List<GroupListObject.MyDataEntity>? {
                        var apiData: List<GroupListObject.MyDataEntity>? = null
                        if (!TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                            val syncResult = MyStockApi.syncGroups(
                                Constants.teacherPermissionsCache,
                                userPrefs.getInt("group_version")
                            )
                            if (syncResult != null && syncResult.refresh == 1) {
                                userPrefs.putInt("group_version", syncResult.version)
                                apiData = syncResult.data
                                if (apiData != null && apiData.size > 0) {
                                    StockLocalDao.saveGroups(apiData, null)
                                }
                            }
                        }
                        return if (apiData == null || apiData.size == 0) {
                            StockLocalDao.getGroupList()
                        } else apiData
                    }

                    override fun onResult(data: List<GroupListObject.MyDataEntity>?) {
                        PermissionHelper.dismissProgress()
                        val groups = ArrayList<GroupListObject.MyDataEntity>()
                        if (data != null && data.isNotEmpty()) {
                            groups.addAll(data)
                        } else {
                            val g = GroupListObject.MyDataEntity()
                            g.id = 0
                            g.title = "自选"
                            groups.add(g)
                        }
                        if (groups.size > 0) {
                            groupList.clear()
                            groupList.addAll(groups)
                            groupAdapter.notifyDataSetChanged()

                            // If a move dialog is already open, its choices are refreshed.
                            // Otherwise, including when an earlier dialog exists but was
                            // dismissed, a new one is built by showGroupDialog.
                            if (groupDialog != null && groupDialog!!.isShowing) {
                                if (groupDialogAdapter != null) {
                                    groupInfoList.clear()
                                    for (g in groupList) {
                                        if (g.id != currentGroupId) groupInfoList.add(GroupInfo(g.id, g.title, false))
                                    }
                                    groupDialogAdapter?.notifyDataSetChanged()
                                }
                            } else {
                                showGroupDialog()
                            }
                        }
                    }
                }.run()
        }

        tvAll.setOnClickListener {
            // firstOrNull on an empty list returns null, so an empty list counts as all checked,
            // and the loop below then has nothing to uncheck.
            val allChecked = myStockObjList.firstOrNull { sto -> !sto.checked } == null
            // Toggles as a group. If every stock is checked, all are unchecked; otherwise all are
            // checked. Example: with 2 of 3 checked, all 3 become checked.
            if (allChecked) {
                myStockObjList.forEach { it.checked = false }
            } else {
                myStockObjList.forEach { it.checked = true }
            }
            stockAdapter.notifyDataSetChanged()
            updateSelectState()
        }
    }

    /**
     * Sets up the title list the same way as the stock and group lists: drags are reported to
     * stockTitleAdapter, and a drag starts from a long-press on ivMove.
     */
    fun initRecyclerViews() {
        rvTitle!!.layoutManager = LinearLayoutManager(this)
        rvTitle!!.adapter = stockTitleAdapter
        val titleTouchHelper = ItemTouchHelper(DragSwipeCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0, stockTitleAdapter, false))
        titleTouchHelper.attachToRecyclerView(rvTitle)
        stockTitleAdapter.touchHelper = titleTouchHelper
    }

    /**
     * Joins titleList with commas and drops the last comma, so ["a", "b"] is stored as "a,b". An
     * empty list writes nothing and leaves the earlier stored value in place.
     */
    fun saveTitleOrder() {
        val sb = StringBuilder()
        for (title in titleList) {
            sb.append(title).append(",")
        }
        if (sb.isNotEmpty()) {
            sb.deleteCharAt(sb.length - 1)
            settingPrefs.putString("stock_title_all", sb.toString())
        }
    }

    // region Group Dialog

    private var groupDialog: AlertDialog? = null
    /**
     * Set each time showGroupDialog runs. groupLoadTask uses it to refresh the open dialog.
     */
    private var groupDialogAdapter: GroupSelectAdapter? = null
    private var groupRecyclerView: RecyclerView? = null
    /**
     * Replaced with a new list in showGroupDialog, and refilled in place when the groups reload
     * while the dialog is open. The move task reads its checked flags.
     */
    private var groupInfoList = ArrayList<GroupInfo>()

    /**
     * Builds a new dialog on every call. The choices are every group except currentGroupId, all
     * unchecked.
     */
    fun showGroupDialog() {
        // A new list per dialog; the GroupSelectAdapter created below holds this one.
        groupInfoList = ArrayList()
        for (gr in groupList) {
            if (gr.id != currentGroupId) groupInfoList.add(GroupInfo(gr.id, gr.title, false))
        }
        groupDialog = AlertDialog.Builder(this).create()
        val v = LayoutInflater.from(this).inflate(R.layout.dialog_stock_edit_group, null)
        val tvAddGroup = v.findViewById<TextView>(R.id.tv_add_group)
        val tvCancle = v.findViewById<TextView>(R.id.tv_dialog_group_cancle)
        val tvOk = v.findViewById<TextView>(R.id.tv_dialog_group_ok)

        // Opens the group creator. When it returns, onResume reloads the groups and refreshes this
        // dialog's choices.
        tvAddGroup.setOnClickListener {
            startActivity(Intent(this, NewGroupActivity::class.java))
        }
        tvCancle.setOnClickListener { groupDialog?.dismiss() }
        // With no group checked, the tap does nothing and the dialog stays open.
        tvOk.setOnClickListener {
            val checkList = groupInfoList
            val hasCheck = checkList.firstOrNull { it.checked } != null

            if (hasCheck) {
                PermissionHelper.showLoading(this)
                // Each checked target group gets the checked codes added on the server. Local rows
                // are added for a group only when its call returned data. If every add call returned
                // data, the stocks are then removed from the current group on the server. They are
                // removed locally only if that call returned data.
                object : CancellableTask<ArrayList<StockInfo>>(false) {
                        // The same comma-joined code string, for example "A,B,", is sent in an
                        // "add" call to each checked target group.
                        override fun doInBackground(): ArrayList<StockInfo> {
                            val stockIds = ArrayList<String>()
                            val delList = ArrayList<StockInfo>()
                            val stockIdStr = StringBuilder()
                            myStockObjList.forEach {
                                if (it.checked) {
                                    stockIdStr.append(it.code).append(",")
                                    stockIds.add(it.code)
                                    delList.add(it)
                                }
                            }
                            // Example: targets G1 and G2. G1's add returns data but G2's returns
                            // null. The rows are added locally to G1 only, no "del" call is made,
                            // an empty list is returned, and the stocks stay in view.
                            var allAdded = true
                            for (gi in groupInfoList) {
                                if (gi.checked) {
                                    val modifyResult = MyStockApi.multiModifyStocks(
                                        Constants.teacherPermissionsCache,
                                        gi.id, "add",
                                        stockIdStr.toString(),
                                        NetRequester()
                                    )
                                    if (modifyResult != null) {
                                        for (s in delList) {
                                            // The code is stored in lowercase using the default
                                            // locale, and the delete below uses the same lowercase
                                            // form.
                                            StockLocalDao.addStockToGroup(
                                                s.name, s.code.lowercase(Locale.getDefault()), gi.id
                                            )
                                        }
                                    } else {
                                        allAdded = false
                                    }
                                }
                            }
                            val result = if (!allAdded) null else MyStockApi.multiModifyStocks(
                                Constants.teacherPermissionsCache,
                                currentGroupId, "del",
                                stockIdStr.toString(), null
                            )
                            if (result != null) {
                                for (s in delList) {
                                    StockLocalDao.deleteStockFromGroup(s.code.lowercase(Locale.getDefault()), currentGroupId)
                                }
                            }
                            // The checked stocks are returned only when they were removed from the
                            // current group. onResult drops them from the shown list.
                            return if (result != null) delList else ArrayList()
                        }

                        // The dialog is dismissed in every case. The toast and the list removal
                        // happen only when stocks were actually moved.
                        override fun onResult(data: ArrayList<StockInfo>?) {
                            PermissionHelper.dismissProgress()
                            if (!data.isNullOrEmpty()) {
                                for (info in data) {
                                    myStockObjList.remove(info)
                                }
                                stockAdapter.notifyDataSetChanged()
                                ToastUtils.showToastWithAppContext("移动完成")
                            }
                            groupDialog?.dismiss()
                        }
                    }.run()
            }
        }

        groupRecyclerView = v.findViewById(R.id.rclv_group_list)
        v.findViewById<TextView>(R.id.tv_edit_group_title).text = "移动"
        groupDialogAdapter = GroupSelectAdapter(groupInfoList)
        groupRecyclerView?.layoutManager = LinearLayoutManager(this)
        groupRecyclerView?.adapter = groupDialogAdapter

        groupDialog?.setView(v)
        groupDialog?.show()
    }

    // endregion

    // region Net / Sync

    fun initNet() {
        // Saves only the local group order and posts EVENT_EDITE, and closes any progress
        // indicator shown by a pin or drag.
        groupSyncTask = object : CancellableTask<StockActionObject.DataEntity>() {
            override fun doInBackground(): StockActionObject.DataEntity? {
                StockLocalDao.syncGroups(groupList, null)
                return null
            }
            override fun onResult(data: StockActionObject.DataEntity?) {
                PermissionHelper.dismissProgress()
                EventBus.getDefault().post(EventOwn(EventOwn.EVENT_EDITE))
            }
        }

        // Renumbers hot from 1 in the current list order, so a stock pinned to index 0 gets hot 1.
        // It then saves locally and, when logged in and the list is non-empty, sends the full
        // list.
        stockSyncTask = object : CancellableTask<StockActionObject.DataEntity>() {
            override fun doInBackground(): StockActionObject.DataEntity? {
                val stockCodes = StringBuilder()
                var hotIndex = 1
                for (s in myStockObjList) {
                    stockCodes.append(s.code).append(",")
                    s.hot = hotIndex
                    hotIndex++
                }
                StockLocalDao.saveStockInfos(myStockObjList, currentGroupId)
                return if (!TextUtils.isEmpty(Constants.teacherPermissionsCache) && myStockObjList.size > 0) {
                    MyStockApi.fullCreateStocks(
                        Constants.teacherPermissionsCache,
                        currentGroupId,
                        stockCodes.toString(),
                        null
                    )
                } else null
            }
            // EVENT_STOCK_EDITE is posted whether or not the server returned data.
            override fun onResult(data: StockActionObject.DataEntity?) {
                PermissionHelper.dismissProgress()
                EventBus.getDefault().post(EventOwn(EventOwn.EVENT_STOCK_EDITE))
            }
        }
    }

    /**
     * Reloads the groups on every resume, which picks up groups created or renamed in
     * NewGroupActivity and refreshes an open move dialog.
     */
    override fun onResume() {
        super.onResume()
        groupLoadTask.run()
    }

    // endregion

    fun updateSelectState() {
        // An empty list returns early, so the select-all icon and the delete and move buttons keep
        // their previous state.
        if (myStockObjList.size == 0) return
        val allChecked = myStockObjList.firstOrNull { sto -> !sto.checked } == null
        val drawable: Drawable?
        if (allChecked) {
            drawable = resources.getDrawable(R.mipmap.cb_checked)
            // setCompoundDrawables draws using the drawable's own bounds, so the bounds must be
            // set first or the icon has no size.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tvAll.setCompoundDrawables(drawable, null, null, null)
        } else {
            drawable = resources.getDrawable(R.mipmap.cb_normal)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tvAll.setCompoundDrawables(drawable, null, null, null)
        }
        val hasChecked = myStockObjList.firstOrNull { sto -> sto.checked } != null
        // Delete and move are made non-clickable and shown at half opacity when nothing is
        // checked, and fully enabled when anything is.
        if (hasChecked) {
            tvDel.isClickable = true
            tvMove.isClickable = true
            tvDel.alpha = 1f
            tvMove.alpha = 1f
        } else {
            tvDel.isClickable = false
            tvMove.isClickable = false
            tvDel.alpha = 0.5f
            tvMove.alpha = 0.5f
        }
    }

    // region Inner Adapters

    inner class StockAdapter(var stocks: ArrayList<StockInfo>)
        : BaseRecyclerAdapter<StockInfo>(stocks), DragSwipeCallback.MoveSwipeListener {

        /**
         * Set by initData. The ivMove long-press starts a drag through it.
         */
        var touchHelper: ItemTouchHelper? = null

        override fun getLayoutId(viewType: Int) = R.layout.item_edit_stock

        /**
         * Shows the code without its market prefix, and sets the checkbox from the model's checked
         * flag.
         */
        override fun bindData(holder: BaseViewHolder2, position: Int, data: StockInfo, rowType: Int) {
            holder.setText2(R.id.tv_name, data.name)
            holder.setText2(R.id.tv_code, StockUtils.stripMarketPrefix(data.code))
            val chb = holder.getView(R.id.chb) as CheckBox
            chb.isChecked = data.checked

            // Flips the model flag and the checkbox directly, without notifying the adapter, then
            // refreshes the select-all icon and the delete and move buttons.
            holder.setOnClickListener(R.id.ll_stock) {
                if (data.checked) {
                    data.checked = false
                    chb.isChecked = false
                    updateSelectState()
                } else {
                    data.checked = true
                    chb.isChecked = true
                    updateSelectState()
                }
            }
            holder.getView<View>(R.id.ivMove).setOnLongClickListener {
                touchHelper?.startDrag(holder)
                true
            }
            // Moves the stock to index 0 and redraws the list. stockSyncTask then renumbers hot so
            // the pinned stock becomes 1 and saves the new order.
            holder.setOnClickListener(R.id.ivTop) {
                stocks.remove(data)
                stocks.add(0, data)
                notifyDataSetChanged()
                ToastUtils.showToast(applicationContext, data.name + "已置顶")
                PermissionHelper.showLoading(this@EditStockActivity)
                stockSyncTask!!.run()
            }
        }

        /**
         * Removes the row from the shown list only; nothing is saved here.
         */
        override fun onSwiped(position: Int) {
            stocks.removeAt(position)
            notifyItemRemoved(position)
        }

        /**
         * A negative target is clamped to 0. Collections.swap exchanges only the two positions, so
         * for [A, B, C], from 2 to 0 gives [C, B, A]. notifyItemMoved animates a move; the two
         * agree when the positions are adjacent.
         */
        override fun onMoved(from: Int, to: Int) {
            var adjustedTo = to
            if (adjustedTo < 0) adjustedTo = 0
            Collections.swap(stocks, from, adjustedTo)
            notifyItemMoved(from, adjustedTo)
        }

        /**
         * The order is saved once, after the drag ends, rather than on each step. The loading
         * shown here is closed by stockSyncTask's onResult.
         */
        override fun onMoveFinished(fromPosition: Int, toPosition: Int) {
            PermissionHelper.showLoading(this@EditStockActivity)
            stockSyncTask!!.run()
        }
    }

    /**
     * Rows of groupList with pin, delete, edit and drag. Order changes are saved only to local
     * storage, through groupSyncTask.
     */
    inner class GroupAdapter(var groups: ArrayList<GroupListObject.MyDataEntity>)
        : BaseRecyclerAdapter<GroupListObject.MyDataEntity>(groups), DragSwipeCallback.MoveSwipeListener {

        var touchHelper: ItemTouchHelper? = null

        override fun getLayoutId(viewType: Int) = R.layout.item_edit_group

        override fun bindData(holder: BaseViewHolder2, position: Int, data: GroupListObject.MyDataEntity, rowType: Int) {
            holder.setText2(R.id.tv_name, data.title)
            // Moves the group to index 0, redraws the list, and saves the new group order locally
            // through groupSyncTask.
            holder.setOnClickListener(R.id.ivTop) {
                groups.remove(data)
                groups.add(0, data)
                notifyDataSetChanged()
                ToastUtils.showToast(applicationContext, data.title + "已置顶")
                PermissionHelper.showLoading(this@EditStockActivity)
                groupSyncTask!!.run()
            }

            // Id 0 is the placeholder group the load tasks add when no group exists. It gets no
            // edit or delete button.
            if (data.id == 0L) {
                holder.setVisibility(R.id.iv, View.GONE)
                holder.setVisibility(R.id.ivDel, View.GONE)
            } else {
                holder.setVisibility(R.id.iv, View.VISIBLE)
                holder.setVisibility(R.id.ivDel, View.VISIBLE)
            }

            holder.setOnClickListener(R.id.ivDel) {
                AlertDialog.Builder(this@EditStockActivity, R.style.DialogFitWidth)
                    .setTitle("提示")
                    .setMessage("是否删除" + data.title + "？")
                    .setPositiveButton(R.string.confirm) { _, _ ->
                        object : CancellableTask<StockActionObject.DataEntity>() {
                            // Runs only after the user confirms. On a non-null reply, the returned
                            // version is stored and the group and its stocks are deleted locally.
                            // A null reply changes nothing.
                            override fun doInBackground(): StockActionObject.DataEntity? {
                                val deleteResult = MyStockApi.deleteGroup(Constants.teacherPermissionsCache, data.id)
                                if (deleteResult != null) {
                                    userPrefs.putInt("group_version", deleteResult.version)
                                    StockLocalDao.deleteGroup(data.id)
                                    StockLocalDao.deleteStocksInGroup(data.id)
                                }
                                return deleteResult
                            }

                            // The server error code "40407" together with the message "分组不存在" is
                            // treated as the group already being gone. The group is deleted
                            // locally and removed from the list. This path does not change
                            // currentGroupId or reload the stocks.
                            override fun onError(code: String?, msg: String?) {
                                super.onError(code, msg)
                                // String?.equals is null-safe, so a null code or message just
                                // fails the check.
                                if (code.equals("40407", false)
                                    && msg.equals("分组不存在", false)) {
                                    StockLocalDao.deleteGroup(data.id)
                                    StockLocalDao.deleteStocksInGroup(data.id)
                                    groups.remove(data)
                                    groupSyncTask!!.run()
                                    notifyDataSetChanged()
                                }
                            }

                            override fun onResult(result: StockActionObject.DataEntity?) {
                                if (result != null) {
                                    ToastUtils.showToast(applicationContext, "删除成功")
                                    groups.remove(data)
                                    // If the deleted group was the current one, the first
                                    // remaining group becomes current and its stocks load. If none
                                    // remain, currentGroupId keeps the deleted id and the stocks
                                    // are reloaded for it.
                                    if (currentGroupId == data.id) {
                                        if (groups.size > 0) currentGroupId = groups[0].id
                                        stockLoadTask.run()
                                    }
                                    groupSyncTask!!.run()
                                    notifyDataSetChanged()
                                }
                            }
                        }.run()
                    }
                    .setNegativeButton(R.string.cancel, null)
                    .show()
            }

            holder.getView<View>(R.id.ivMove).setOnLongClickListener {
                touchHelper?.startDrag(holder)
                true
            }

            // 点击编辑分组
            holder.setOnClickListener(R.id.iv) {
                // NewGroupActivity gets the existing name and id as "name" and "id", so it edits
                // this group instead of creating one.
                val intent = Intent(this@EditStockActivity, NewGroupActivity::class.java)
                intent.putExtra("name", data.title)
                intent.putExtra("id", data.id)
                startActivity(intent)
            }
        }

        /**
         * Removes the row from the shown list only; nothing is saved here.
         */
        override fun onSwiped(position: Int) {
            groups.removeAt(position)
            notifyItemRemoved(position)
        }

        /**
         * Same clamping and swap as StockAdapter.onMoved, applied to the group list.
         */
        override fun onMoved(from: Int, to: Int) {
            var adjustedTo = to
            if (adjustedTo < 0) adjustedTo = 0
            Collections.swap(groups, from, adjustedTo)
            notifyItemMoved(from, adjustedTo)
        }

        /**
         * Saves the group order locally once, after the drag ends. groupSyncTask's onResult closes
         * the loading.
         */
        override fun onMoveFinished(fromPosition: Int, toPosition: Int) {
            PermissionHelper.showLoading(this@EditStockActivity)
            groupSyncTask!!.run()
        }
    }

    /**
     * Rows of titleList, using the group row layout with the delete, edit and pin views hidden, so
     * only the text and the drag handle remain.
     */
    inner class StockTitleAdapter(var titles: ArrayList<String>)
        : BaseRecyclerAdapter<String>(titles), DragSwipeCallback.MoveSwipeListener {

        var touchHelper: ItemTouchHelper? = null

        override fun getLayoutId(viewType: Int) = R.layout.item_edit_group

        override fun bindData(holder: BaseViewHolder2, position: Int, data: String, rowType: Int) {
            holder.getView<View>(R.id.fl_del).visibility = View.GONE
            holder.getView<View>(R.id.iv).visibility = View.GONE
            holder.getView<View>(R.id.ivTop).visibility = View.GONE
            // The stored value is the raw title key; only the label shown is translated through
            // StockUtils.getSortFieldName.
            holder.setText2(R.id.tv_name, StockUtils.getSortFieldName(data))
            holder.setOnClickListener(R.id.ivTop) {
                titles.remove(data)
                titles.add(0, data)
                notifyDataSetChanged()
                ToastUtils.showToast(applicationContext, StockUtils.getSortFieldName(data) + "已置顶")
                // The new order is written to settings right away; no network call is made.
                saveTitleOrder()
            }
            holder.getView<View>(R.id.ivMove).setOnLongClickListener {
                touchHelper?.startDrag(holder)
                true
            }
        }

        override fun onSwiped(position: Int) {
            titles.removeAt(position)
            notifyItemRemoved(position)
        }

        /**
         * Same clamping and swap as the other adapters, applied to titleList.
         */
        override fun onMoved(from: Int, to: Int) {
            var adjustedTo = to
            if (adjustedTo < 0) adjustedTo = 0
            Collections.swap(titles, from, adjustedTo)
            notifyItemMoved(from, adjustedTo)
        }

        /**
         * Saves the title order to settings after the drag ends, with no loading indicator or
         * network call.
         */
        override fun onMoveFinished(fromPosition: Int, toPosition: Int) {
            saveTitleOrder()
        }
    }

    /**
     * Choice rows in the move dialog. The checked flags set here are what tvOk and the move task
     * read to pick target groups.
     */
    inner class GroupSelectAdapter(var groups: ArrayList<GroupInfo>)
        : BaseRecyclerAdapter<GroupInfo>(groups) {

        override fun getLayoutId(viewType: Int) = R.layout.item_own_stock_group_change

        override fun bindData(holder: BaseViewHolder2, position: Int, data: GroupInfo, rowType: Int) {
            val chb = holder.getView(R.id.chb) as CheckBox
            chb.visibility = View.VISIBLE
            chb.isChecked = data.checked

            val tvHas = holder.getView(R.id.tv_has) as TextView
            tvHas.visibility = View.GONE
            val tvName = holder.getView(R.id.tv_name) as TextView
            tvName.text = data.title

            tvHas.visibility = View.GONE

            // data and groupInfoList[position] are the same entry while this adapter holds groupInfoList,
            // so both writes set the same flag.
            holder.itemView.setOnClickListener {
                // Toggles the group's checked flag and its checkbox. No rebind is needed because
                // the checkbox is updated directly.
                if (data.checked) {
                    groupInfoList[position].checked = false
                    data.checked = false
                    chb.isChecked = false
                } else {
                    groupInfoList[position].checked = true
                    data.checked = true
                    chb.isChecked = true
                }
            }
        }
    }

    // endregion
}
