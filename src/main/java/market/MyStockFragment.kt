/*
 * Shows one watchlist group as a list of stocks with price, change, volume and a small day-line
 * chart per row, refreshed on a timer and re-sortable from the column headers. netMyStockList is
 * the main loader. When logged in it syncs the group's codes with the server, falls back to the
 * local store, fetches quotes and fills the shared stockList that StockListAdapter draws.
 * netLineDataList repeats only the quote step and is driven by refreshRunnableLazy, which
 * setResume starts and setPause stops. onViewReady must run before any task is used because it
 * creates the lateinit tasks, and groupId is only known after loadData. A long press opens an
 * action popup whose dismissal reloads the list, and showGroupDialog adds the selected stock to
 * further groups.
 */
package market

import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.NewGroupActivity
import com.syvenex.zlj.activity.StockSearchActivity
import com.syvenex.zlj.activity.market.KLineActivity
import com.syvenex.zlj.model.EventOwn
import com.syvenex.zlj.model.GroupInfo
import com.syvenex.zlj.model.GroupListObject
import com.syvenex.zlj.model.StockActionObject
import com.syvenex.zlj.model.StockInfo
import com.syvenex.zlj.model.StockObj
import com.syvenex.zlj.view.AutoSizeTextView
import com.syvenex.zlj.view.LineChart
import com.syvenex.zlj.view.PtrLogoFrameLayout
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import java.util.Collections
import java.util.Locale
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.adapter.BaseRecyclerAdapter
import app.adapter.BaseViewHolder2
import app.adapter.ListItemAnimator
import app.api.MyStockApi
import app.api.StockRepository
import app.chart.Constants
import app.theme.ChartColors
import app.localstore.StockLocalDao
import app.popup.StockActionPopup
import app.recycler.DragSwipeCallback
import app.recycler.ItemClickListener
import app.recycler.ItemLongClickListener
import app.util.CancellableTask
import app.util.DebugLog
import app.util.PermissionHelper
import app.util.ToastUtils
import app.util2.NumberFormatter
import app.util2.PrefsStore
import app.util2.StockUtils
import app.util2.ViewClickBinder

class MyStockFragment : AbstractStockFragment() {
    var tvHeaderPrice: TextView? = null
    var cbEdit: CheckBox? = null
    var tvHeaderRise: TextView? = null
    var tvHeaderVol: TextView? = null
    var dialog: Dialog? = null
    /**
     * Task that numbers stockList by its current order into hot, saves it locally and uploads the
     * joined codes; it is created in onViewReady.
     */
    var sortOrderTask: CancellableTask<StockActionObject.DataEntity>? = null
    var groupAdapter: GroupListAdapter? = null
    var rvGroupList: RecyclerView? = null
    var tvDialogCancel: TextView? = null
    var tvDialogOk: TextView? = null
    var groupDialog: AlertDialog? = null //编辑自选股时 选择分组 dialog
    /**
     * Value of sortField for the change column; with modeVolume 1 and modePrice 2 the three column
     * codes are 0, 1 and 2.
     */
    var modeOrder: Int = 0
        private set
    /**
     * Shared by all three columns: 0 keeps the hot order, 1 sorts descending, 2 ascending; each
     * header tap steps it 0 to 1 to 2 and back to 0.
     */
    var sortDirection: Int = 0
    var sortField: Int = 0 //0涨幅 1成交量 2最新价
    /**
     * Set in initViews from the parent fragment; null when there is no parent fragment.
     */
    var parentCallback: OwnStockFragment? = null
    /**
     * Reading isShowing creates the lazy popup on first use, even when it was never opened.
     */
    fun dismissPopup() {
        if (popupLazy.isShowing()) {
            popupLazy.dismiss()
        }
    }

    /**
     * Builds and shows a dialog listing every group in groupListData, with the current group
     * pre-checked, so the stock at selectedPosition can be added to more groups. groupInfoList is
     * rebuilt on every call, so checks from an earlier dialog are not kept.
     */
    fun showGroupDialog() {
        groupInfoList = ArrayList<GroupInfo>()
        for (i in groupListData.indices) {
            val myDataEntity = groupListData.get(i)
            groupInfoList.add(GroupInfo(myDataEntity.id, myDataEntity.title, myDataEntity.id == groupId))
        }
        // Without an attached activity the dialog stays null; the content is still inflated below
        // but is never shown.
        groupDialog = if (this.getActivity() == null) null else AlertDialog.Builder(activity!!).create()
        val contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_stock_edit_group, null)
        // Opens the new-group screen while this dialog stays open; the group list in the dialog is
        // not reloaded here.
        contentView.findViewById<TextView>(R.id.tv_add_group).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(getActivity(), NewGroupActivity::class.java))
            }
        })
        rvGroupList = contentView.findViewById<View?>(R.id.rclv_group_list) as RecyclerView?
        tvDialogCancel = contentView.findViewById<View?>(R.id.tv_dialog_group_cancle) as TextView?
        tvDialogCancel!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (groupDialog != null) {
                    groupDialog!!.dismiss()
                }
            }
        })
        tvDialogOk = contentView.findViewById<View?>(R.id.tv_dialog_group_ok) as TextView?
        tvDialogOk!!.setOnClickListener(object : View.OnClickListener {
            // On confirm, nothing happens unless at least one group is checked; then a background
            // task walks every group.
            override fun onClick(v: View?) {
                if (groupDialog != null) {
                    groupDialog!!.dismiss()
                    val selectedInfo = groupInfoList.firstOrNull { info -> info.checked }
                    if (selectedInfo != null) {
                        object : CancellableTask<Boolean>(false) {
                            override fun doInBackground(): Boolean? {
                                for (info in groupInfoList) {
                                    // Groups already holding the code are skipped, so a
                                    // pre-checked group that contains the stock triggers no
                                    // request.
                                    if (!StockLocalDao.isStockInGroup(selectedStockCode, info.id)) {
                                        if (info.checked) {
                                            // The server add comes first; only a non-null response
                                            // writes the membership to the local store, under the
                                            // lower-cased code and the stock name at
                                            // selectedPosition.
                                            val response = MyStockApi.modifyStock(Constants.teacherPermissionsCache, info.id, selectedStockCode, "add", 0, null)
                                            if (response != null) {
                                                DebugLog.error("添加分组" + StockLocalDao.addStockToGroup(stockList.get(selectedPosition).name, selectedStockCode.lowercase(Locale.getDefault()), info.id))
                                            }
                                        }
                                    }
                                }
                                // The task returns true whatever the server answered, so the
                                // completion toast shows even when some adds got a null response.
                                return true
                            }

                            override fun onResult(aBoolean: Boolean?) {
                                if (aBoolean != null && aBoolean) {
                                    ToastUtils.showToastWithAppContext("添加完成")
                                }
                            }
                        }.run()
                    }
                }
            }
        })
        // Row taps write their checked flag straight into groupInfoList, which is the list the
        // confirm handler reads.
        groupAdapter = GroupListAdapter(groupInfoList)
        rvGroupList?.setLayoutManager(LinearLayoutManager(getActivity()))
        rvGroupList?.setAdapter(groupAdapter)
        if (groupDialog != null) {
            groupDialog!!.setView(contentView)
            groupDialog!!.show()
        }
    }

    /**
     * Reorders stockList in place by sortField and the given direction, updates the three header
     * arrows and then redraws the adapter. Direction 0 sorts by hot, which the loaders set to the
     * order the quotes arrived in, so it restores that order.
     */
    fun applySortMode(sortMode: Int) {
        //初始化图标
        val ivOrderPrice = view?.findViewById<View?>(R.id.iv_order_price) as ImageView?
        if (ivOrderPrice != null) {
            // Every arrow is reset to the neutral icon first, so afterwards only the active column
            // can show a direction.
            ivOrderPrice.setImageResource(R.mipmap.stock_sort)
        }
        val ivOrder = view?.findViewById<View?>(R.id.iv_order) as ImageView?
        if (ivOrder != null) {
            ivOrder.setImageResource(R.mipmap.stock_sort)
        }
        val ivVol = view?.findViewById<View?>(R.id.iv_vol) as ImageView?
        if (ivVol != null) {
            ivVol.setImageResource(R.mipmap.stock_sort)
        }

        // Picks the arrow of the active column; if sortField matches none of the three codes, no
        // arrow gets a direction below.
        var ivSort: ImageView? = null
        if (sortField == modePrice) {
            ivSort = ivOrderPrice
            if (ivOrder != null) {
                ivOrder.setImageResource(R.mipmap.stock_sort)
            }
            if (ivVol != null) {
                ivVol.setImageResource(R.mipmap.stock_sort)
            }
        } else if (sortField == modeOrder) {
            ivSort = ivOrder
            if (ivOrderPrice != null) {
                ivOrderPrice.setImageResource(R.mipmap.stock_sort)
            }
            if (ivVol != null) {
                ivVol.setImageResource(R.mipmap.stock_sort)
            }
        } else if (sortField == modeVolume) {
            ivSort = ivVol
            if (ivOrderPrice != null) {
                ivOrderPrice.setImageResource(R.mipmap.stock_sort)
            }
            if (ivOrder != null) {
                ivOrder.setImageResource(R.mipmap.stock_sort)
            }
        }

        // sortMode must be 0, 1 or 2. Any other value leaves comparator null, and Collections.sort then
        // falls back to natural ordering.
        var comparator: Comparator<StockInfo>? = null
        when (sortMode) {
            // Ascending hot restores load order; for example rows with hot 2, 0, 1 come out as 0,
            // 1, 2.
            0 -> {
                if (ivSort != null) {
                    ivSort.setImageResource(R.mipmap.stock_sort)
                }
                // 使用hot中的值来实现默认值
                comparator = Comparator<StockInfo> { o1, o2 ->
                    val c1 = o1.hot
                    val c2 = o2.hot
                    if (c1 < c2) {
                        -1
                    } else if (c1 == c2) 0 else 1
                }
            }
            1 -> {
                if (ivSort != null) {
                    ivSort.setImageResource(R.mipmap.stock_sort_down)
                }
                //降序
                comparator = Comparator<StockInfo> { o1, o2 ->
                    val c1: Long
                    val c2: Long
                    if (sortField == modeVolume) {
                        c1 = o1.vol
                        c2 = o2.vol
                    } else if (sortField == modePrice) {
                        // Price and change are compared as whole numbers scaled by 1000 and
                        // truncated, so 12.3456 becomes 12345 and two prices closer than 0.001 can
                        // tie.
                        c1 = (o1.price * 1000).toLong()
                        c2 = (o2.price * 1000).toLong()
                    } else {
                        c1 = (o1.increase * 1000).toLong()
                        c2 = (o2.increase * 1000).toLong()
                    }
                    // Reversed compare gives descending order: with c1 = 5000 and c2 = 3000 the
                    // result is -1, so o1 goes first.
                    if (c2 < c1) -1 else if (c2 == c1) 0 else 1
                }
            }
            2 -> {
                if (ivSort != null) {
                    ivSort.setImageResource(R.mipmap.stock_sort_up)
                }
                //升序
                comparator = Comparator<StockInfo> { o1, o2 ->
                    val c1: Long
                    val c2: Long
                    if (sortField == modeVolume) {
                        c1 = o1.vol
                        c2 = o2.vol
                    } else if (sortField == modePrice) {
                        c1 = (o1.price * 1000).toLong()
                        c2 = (o2.price * 1000).toLong()
                    } else {
                        c1 = (o1.increase * 1000).toLong()
                        c2 = (o2.increase * 1000).toLong()
                    }
                    // Mirror of the descending case: c1 = 5000 and c2 = 3000 give 1, so the
                    // smaller value goes first.
                    if (c2 < c1) 1 else if (c2 == c1) 0 else -1
                }
            }
        }
        // Collections.sort is stable, so rows that tie keep their previous relative order.
        Collections.sort(stockList, comparator)

        //防止 在ptr刷新时 刷新导致刷新抖动
        val ptr = view?.findViewById<View?>(R.id.ptr_refresh) as PtrLogoFrameLayout?
        if (ptr != null && ptr.isRefreshing()) {
            // During a pull-to-refresh the full redraw happens at once, and 500 ms later the
            // rotate animation is turned back on and every row gets an animated change.
            stockAdapter.notifyDataSetChanged()
            PermissionHelper.getMainHandler().postDelayed(Runnable {
                itemAnimatorLazy.setRotateEnabled(true)
                stockAdapter.notifyItemRangeChanged(0, stockList.size)
            }, 500)
        } else {
            // Outside a refresh every item animation is cut to zero, so a re-sort redraws at once
            // instead of sliding rows around.
            itemAnimatorLazy.setRotateEnabled(false)
            itemAnimatorLazy.setAddDuration(0)
            itemAnimatorLazy.setRemoveDuration(0)
            itemAnimatorLazy.setMoveDuration(0)
            itemAnimatorLazy.setChangeDuration(0)
            itemAnimatorLazy.setSupportsChangeAnimations(false)
            stockAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Full loader that syncs codes, fetches quotes and fills stockList; it is lateinit, so using
     * it before onViewReady has run throws.
     */
    lateinit var netMyStockList: CancellableTask<MyListObject>

    /**
     * Quote-only reload used by the timed refresh; its codes always come from the local store.
     */
    lateinit var netLineDataList: CancellableTask<MyListObject>
    /**
     * Time the last timed refresh was started; refreshRunnableLazy compares it with
     * Constants.refreshInterval.
     */
    var lastRefreshTime: Long = 0

    val modeVolume: Int = 1
    val modePrice: Int = 2

    /**
     * Backing list of stockAdapter; each change to it must be followed by a notify call on the
     * adapter.
     */
    val stockList: ArrayList<StockInfo> = ArrayList<StockInfo>()
    /**
     * Copy of the last loaded list, saved to the local store for groupId when the fragment pauses.
     */
    val selectedStocks: ArrayList<StockInfo> = ArrayList<StockInfo>()
    val stockAdapter: StockListAdapter = StockListAdapter(stockList)
    /**
     * Animator of the stock list; applySortMode switches its rotate flag and durations depending
     * on whether a pull-to-refresh is running.
     */
    val itemAnimatorLazy: ListItemAnimator by lazy {
        ListItemAnimator()
    }
    /**
     * Move duration in ms given to the animator in loadData; it is separate from
     * Constants.refreshInterval.
     */
    protected val refreshInterval: Long = 300

    /**
     * Stays -1 until loadData reads the group argument, and while it is -1 setUserVisibleHint
     * neither starts nor stops the refresh timer.
     */
    var groupId: Long = -1

    fun clearStockList() {
        stockList.clear()
        stockAdapter.notifyDataSetChanged()
    }

    //数据
    val stockViewCache: HashMap<String, View> = HashMap<String, View>()


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Restarts the timed refresh; removing the runnable before posting it keeps at most one copy
     * pending on the main handler.
     */
    override fun setResume() {
        super.setResume()

        //更新
        PermissionHelper.getMainHandler().removeCallbacks(refreshRunnableLazy)
        PermissionHelper.getMainHandler().post(refreshRunnableLazy)
    }

    val refreshRunnableLazy: Runnable by lazy {
        Runnable {
            // Throttles refreshes: a run is skipped if the last one started less than 1000 *
            // Constants.refreshInterval ms ago. For example, a value of 3 allows at most one
            // refresh every 3000 ms. A skipped run does not reschedule itself; the next run comes
            // only from the callback below or from another setResume.
            if (System.currentTimeMillis() - lastRefreshTime < 1000 * Constants.refreshInterval) {
                return@Runnable
            }
            // When the quote load calls back, this runnable is handed to
            // StockUtils.scheduleAutoRefresh together with the fragment's tag.
            netLineDataList.executeWithCallback {
                StockUtils.scheduleAutoRefresh(true, PermissionHelper.getMainHandler(), refreshRunnableLazy, getLogTag())
            }
            // The time is recorded right after the load is started, and the throttle above
            // measures from it.
            lastRefreshTime = System.currentTimeMillis()
        }
    }

    /**
     * Visibility in a pager starts the timer when shown, and when hidden stops it and saves
     * selectedStocks, but only once groupId has been loaded.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        visibleFlag = isVisibleToUser
        if (visibleFlag!!) {
            DebugLog.warn("当前可见 " + getLogTag())
            if (groupId != -1L) {
                setResume()
            }
        } else {
            DebugLog.warn("当前不可见 " + getLogTag())
            if (groupId != -1L) {
                setPause()
            }
        }
    }

    protected var visibleFlag: Boolean? = false

    override fun getLayoutResId(): Int = R.layout.fragment_own_stock

    /**
     * Appends the group id, so base tag X with group 12 gives X-12; log lines and the tasks built
     * with it can then be told apart between group pages.
     */
    override fun getLogTag(): String {
        return super.getLogTag() + "-" + groupId
    }

    var selectedPosition: Int = -1 //当前操作 项
    var selectedStockCode: String = "" //选中股票的代码
    /**
     * Built on first use; the transparent background plus outside-touch and focus settings let a
     * tap outside close it, and every dismissal reruns netMyStockList to reload the list.
     */
    val popupLazy: StockActionPopup by lazy {
        val popup = StockActionPopup(getContext(), StockMenuListener(this))
        popup.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                netMyStockList.run()
            }
        })
        popup.setBackgroundDrawable(ColorDrawable(getResources().getColor(R.color.transparent)))
        popup.setOutsideTouchable(true)
        popup.setFocusable(true)
        popup
    }

    val userPrefsLazy: PrefsStore by lazy {
        PrefsStore(
            getActivity(), "sp_user"
        )
    }

    /* 数据层 */
    val groupListData: ArrayList<GroupListObject.MyDataEntity> = ArrayList<GroupListObject.MyDataEntity>()
    var groupInfoList: ArrayList<GroupInfo> = ArrayList<GroupInfo>()


    /**
     * Created on first access, so it keeps the tag and groupId as they were at that moment.
     */
    val groupListProviderLazy: CancellableTask<List<GroupListObject.MyDataEntity>> by lazy {
        GroupListLoader(this, getLogTag())
    }


    /**
     * Returns the live list that the adapter draws, not a copy.
     */
    override fun getStocks(): List<StockInfo> = stockList


    /**
     * Draws stockItems, the fragment's stockList, in view mode or edit mode, and applies drag and
     * swipe changes directly to that list. isEditMode decides which controls a row shows; the
     * touch helper and click listeners are set from outside after construction.
     */
    inner class StockListAdapter(val stockItems: ArrayList<StockInfo>) : RecyclerView.Adapter<StockViewHolder>(), DragSwipeCallback.MoveSwipeListener {
        private var itemTouchHelper: ItemTouchHelper? = null
        private var onItemClickListener: ItemClickListener? = null
        private var onItemLongClickListener: ItemLongClickListener? = null
        var isEditMode: Boolean = false
        var isTopMode: Boolean = false

        /**
         * A swipe removes the row from the backing list at once; nothing here writes the removal
         * to the server or the store.
         */
        override fun onSwiped(position: Int) {
            stockItems.removeAt(position)
            notifyItemRemoved(position)
        }

        /**
         * Each drag step swaps two rows; a negative target is clamped to 0.
         */
        override fun onMoved(fromPosition: Int, toPosition: Int) {
            var toPosition = toPosition
            toPosition = if (toPosition < 0) 0 else toPosition
            Collections.swap(stockItems, fromPosition, toPosition)
            notifyItemMoved(fromPosition, toPosition)
        }

        override fun onMoveFinished(fromPosition: Int, toPosition: Int) {
        }

        /**
         * Clears the chart if the recycled row last showed another code, tags it with the new code
         * and starts a DayLineLoader. A null or empty cached day line, or one longer than
         * ChartColors.pageNums rows, passes true with time 0; otherwise false is passed with a
         * time taken from the last row.
         */
        fun bindLineChart(chart: LineChart, info: StockInfo) {
            val ref_code = Ref.ObjectRef<String?>()
            ref_code.element = info.code


            //1 重置view
            if (chart.getTag() != null) {
                // A chart tagged with the same code keeps its drawing, so rebinding while a load
                // is running does not blank it.
                if (!TextUtils.equals(chart.getTag().toString(), ref_code.element)) {
                    chart.setData(null, 0f)
                }
            } else {
                chart.setData(null, 0f)
            }

            // 2重置tag 如果相同不管后面异不异步刷新相同的都不清理
            chart.setTag(ref_code.element)


            val ref_lineData = info.dayLineObject
            val lastTime = Ref.LongRef()
            val vipFlag = Ref.BooleanRef()
            vipFlag.element = true
            if (ref_lineData != null) {
                if (ref_lineData.size == 0) {
                    vipFlag.element = true
                    lastTime.element = 0
                } else {
                    if (ref_lineData.size > ChartColors.pageNums) {
                        vipFlag.element = true
                    } else {
                        vipFlag.element = false
                        if (StockUtils.isIndexCode(ref_code.element)) {
                            // Index codes take the time from column 0 of the last row, other codes
                            // from column 6.
                            lastTime.element = ref_lineData.get(ref_lineData.size - 1)[0].toLong()
                        } else {
                            lastTime.element = ref_lineData.get(ref_lineData.size - 1)[6].toLong()
                        }
                    }
                }
            }
            //查询 面板
            DayLineLoader(vipFlag.element, ref_code.element!!, lastTime.element, info, chart, getLogTag()).run()
        }

        /**
         * Binds one row. The click and long-click handlers keep the position from bind time, while
         * the top button reads adapterPosition when tapped.
         */
        override fun onBindViewHolder(holder: StockViewHolder, position: Int) {
            val info = stockItems.get(position)
            val name = StockUtils.toLowerCaseSafe(info.name)

            holder.tvName.setText(name)
            // The market label is hidden when StockUtils gives an empty category for the code.
            val stockTypeName = StockUtils.getMarketCategory(info.code)
            if (TextUtils.isEmpty(stockTypeName)) {
                holder.tvStockType.setVisibility(View.GONE)
            } else {
                holder.tvStockType.setVisibility(View.VISIBLE)
                holder.tvStockType.text = stockTypeName
            }
            holder.tvCode.setText(StockUtils.stripMarketPrefix(info.code))

            holder.tvName.setTextSize(15f)
            val mSourceTextContentSize = holder.tvName.getText().toString()
            val mSourceTextViewMeasureSize = holder.tvName.getPaint().measureText(mSourceTextContentSize)
            // The name starts at 15 sp and shrinks to fit a quarter of the screen minus 30 px,
            // never below 10 px. Example: a 1080 px screen gives maxWidth 240, and text measuring
            // 300 px at size 45 px becomes 240 / (300 / 45) = 36 px.
            val maxWidth = Constants.screenWidth / 4 - 30
            if (mSourceTextViewMeasureSize > maxWidth) {
                var newTextSize = (maxWidth.toFloat()) / (mSourceTextViewMeasureSize / holder.tvName.getTextSize())
                if (newTextSize < 10) {
                    newTextSize = 10f
                }
                holder.tvName.setWidth(maxWidth)
                holder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize)
                DebugLog.error("mSourceTextContentSize=" + mSourceTextViewMeasureSize + "" + "maxWidth=" + maxWidth + "" + "newTextSize=" + newTextSize)
            } else {
                // A name that fits gets a width equal to its measured text width.
                holder.tvName.setWidth(mSourceTextViewMeasureSize.toInt())
            }
            holder.ivNew.setVisibility(View.GONE)
            holder.ivRong.setVisibility(View.GONE)
            // Rows alternate backgrounds by position; edit mode replaces the background below.
            if (position % 2 == 0) {
                holder.itemView.setBackgroundResource(R.drawable.bg_item0)
            } else {
                holder.itemView.setBackgroundResource(R.drawable.bg_item1)
            }

            //顺序：1 点击事件设置
            if (onItemClickListener != null) {
                // A click opens the chart only outside edit mode, while a long press works in both
                // modes.
                ViewClickBinder.setOnSingleClickListener(holder.itemView) {
                    if (!isEditMode) {
                        onItemClickListener?.onItemClick(position, holder.itemView)
                    }
                }
            }
            if (onItemLongClickListener != null) {
                holder.itemView.setOnLongClickListener(object : View.OnLongClickListener {
                    override fun onLongClick(v: View?): Boolean {
                        //注意：在外面逻辑   recyclerView.stopScroll();
                        onItemLongClickListener?.onItemLongClick(position, holder.itemView)
                        return true
                    }
                })
            }

            StockUtils.setVisibilityForUser(holder.ivNoteTag, info.code)

            //非编辑 编辑模式区分
            if (isEditMode) {
                holder.itemView.setBackgroundResource(R.drawable.setting_bg_white_shape)
                holder.tvLastPrice.setVisibility(View.GONE)
                holder.tvRise.setVisibility(View.GONE)

                //显示
                holder.checkBox.setVisibility(View.VISIBLE)
                holder.ivClock.setVisibility(View.GONE)
                holder.ivMove.setVisibility(View.VISIBLE)
                holder.ivTop.setVisibility(View.VISIBLE)
                //点击事件
                if (itemTouchHelper != null) {
                    // Any touch on the move handle starts a drag; returning false lets the event
                    // go on to the view.
                    holder.ivMove.setOnTouchListener(object : View.OnTouchListener {
                        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                            itemTouchHelper?.startDrag(holder)
                            return false
                        }
                    })
                }
                // The clock is hidden in both modes; if tapped it only shows a login prompt when
                // no token is cached.
                holder.ivClock.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                            ToastUtils.showToast(getActivity(), "请登录")
                        }
                    }
                })
                // Pinning moves the row to index 0 of the backing list and animates the move;
                // nothing here saves the new order.
                holder.ivTop.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        isTopMode = false
                        val sourcePosition = holder.adapterPosition
                        val targetPosition = 0
                        val targetObject = stockItems.removeAt(sourcePosition)
                        stockItems.add(0, targetObject)
                        notifyItemMoved(sourcePosition, targetPosition)
                    }
                })
                holder.checkBox.setChecked(info.checked)
            } else {
                //走势
                bindLineChart(holder.lineChart, info)
                //显示不同的内容
                holder.tvLastPrice.setVisibility(View.VISIBLE)
                holder.tvRise.setVisibility(View.VISIBLE)
                holder.checkBox.setVisibility(View.GONE)
                holder.ivClock.setVisibility(View.GONE)
                holder.ivMove.setVisibility(View.GONE)
                holder.ivTop.setVisibility(View.GONE)

                holder.rootView.setClickable(false)

                //先格式化价格，再设置颜色
                holder.tvLastPrice.text = StockUtils.formatPriceDefault(info.code, info.price)
                // The colour is set from the sign of the change, and the price text is already in
                // place when it is applied.
                StockUtils.setChangeTextColorNoIcon(info.increase, holder.tvLastPrice, holder.tvRise)
                holder.tvRise.text = NumberFormatter.formatTwoDecimalsFloat(info.increase) + "%"

                //成交量/额
                holder.tvVol.text = NumberFormatter.formatLargeNumber(info.vol.toDouble())
            }
        }

        override fun getItemCount(): Int {
            return stockItems.size
        }

        /**
         * Ids equal positions, so an id does not follow its stock when rows move.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StockViewHolder {
            val view = LayoutInflater.from(parent.getContext()).inflate(R.layout.v2_item_my_stock, parent, false)
            return StockViewHolder(view)
        }

        fun setItemTouchHelper(helper: ItemTouchHelper) {
            this.itemTouchHelper = helper
        }

        fun setOnItemClickListener(onItemClickListener: ItemClickListener) {
            this.onItemClickListener = onItemClickListener
        }

        fun setOnItemLongClickListener(onItemLongClickListener: ItemLongClickListener) {
            this.onItemLongClickListener = onItemLongClickListener
        }
    }


    /**
     * Looks up every row view once, when the holder is created.
     */
    class StockViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rootView: View = itemView.findViewById<View>(R.id.ll_stock)
        var tvName: TextView = itemView.findViewById<TextView>(R.id.tv_name)
        var ivNoteTag: ImageView = itemView.findViewById<ImageView>(R.id.iv_note_tag)
        var tvStockType: TextView = itemView.findViewById<TextView>(R.id.tv_stock_type_name)
        var tvCode: AutoSizeTextView = itemView.findViewById<AutoSizeTextView>(R.id.tv_code)
        var ivNew: ImageView = itemView.findViewById<ImageView>(R.id.ivNew)
        var ivRong: ImageView = itemView.findViewById<ImageView>(R.id.ivRong)
        var tvLastPrice: TextView = itemView.findViewById<TextView>(R.id.tv_last_price)
        var tvRise: TextView = itemView.findViewById<TextView>(R.id.tv_rise)
        var tvVol: TextView = itemView.findViewById<TextView>(R.id.tv_vol)
        var checkBox: CheckBox = itemView.findViewById<CheckBox>(R.id.cb)
        var ivClock: ImageView = itemView.findViewById<ImageView>(R.id.iv_clock)
        var ivTop: ImageView = itemView.findViewById<ImageView>(R.id.iv_top)
        var ivMove: ImageView = itemView.findViewById<ImageView>(R.id.iv_move)
        var lineChart: LineChart = itemView.findViewById<LineChart>(R.id.lineChart)
    }


    /**
     * Group list in showGroupDialog. A group that already holds the selected stock shows a
     * checked, disabled box and the tv_has label; any other row toggles its checked flag when
     * tapped.
     */
    inner class GroupListAdapter(var groupList: ArrayList<GroupInfo>) : BaseRecyclerAdapter<GroupInfo>(groupList) {
        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_own_stock_group_change
        }

        override fun bindData(holder: BaseViewHolder2, position: Int, item: GroupInfo, viewType: Int) {
            val ref_checkbox = Ref.ObjectRef<View?>()
            ref_checkbox.element = holder.getView(R.id.cb)
            ref_checkbox.element!!.visibility = View.VISIBLE
            (ref_checkbox.element as CheckBox).isChecked = item.checked
            val tvHas: TextView = holder.getView(R.id.tv_has) as TextView
            // Membership is read from the local store on every bind.
            val list = StockLocalDao.isStockInGroup(selectedStockCode, item.id)
            (holder.getView(R.id.tv_name) as TextView).text = item.title
            if (list) {
                (ref_checkbox.element as CheckBox).isChecked = true //不可能出现 代码不在分组时，该组显示选中
                (ref_checkbox.element as CheckBox).isEnabled = false //如代码在分组，成为固定值
                tvHas.visibility = View.VISIBLE
            } else {
                tvHas.visibility = View.GONE
                // Only rows that do not hold the stock yet get a tap handler.
                holder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Flips the flag in both groupInfoList and the bound item, and shows the
                        // new state on the checkbox.
                        if (item.checked) {
                            groupInfoList.get(position).checked = false
                            item.checked = false
                            (ref_checkbox.element as CheckBox).isChecked = false
                        } else {
                            groupInfoList.get(position).checked = true
                            item.checked = true
                            (ref_checkbox.element as CheckBox).isChecked = true
                        }
                    }
                })
            }
        }
    }



    override fun setPause() {
        super.setPause()
        // Copies and clears selectedStocks on the main thread, then persists the copy off the main
        // thread so the save sees the full list.
        val pausedStocks = ArrayList<StockInfo>(selectedStocks)
        selectedStocks.clear()
        PermissionHelper.runOnThreadPool(Runnable {
            StockLocalDao.saveStockInfos(pausedStocks, groupId)
        })
        // Stops the timed refresh and removes any what = 0 message from the shared main handler.
        PermissionHelper.getMainHandler().removeCallbacks(refreshRunnableLazy)
        PermissionHelper.getMainHandler().removeMessages(0)
    }

    /**
     * Load result tagged with the group id it was requested for, so onResult can drop results that
     * belong to another group.
     */
    data class MyListObject(var group: Long, var data: ArrayList<StockInfo>?)



    /**
     * Reads the group argument, 0 when missing, and wires pull-to-refresh, the list, the animator
     * and the row handlers. It calls requireView, so it must run after the view exists.
     */
    override fun loadData() {
        groupId = getArguments()?.getLong("groupId", 0) ?: 0
        val ptr = requireView().findViewById<View?>(R.id.ptr_refresh) as PtrLogoFrameLayout?


        ptr!!.setOnRefreshScrollListener { y ->
            if (y > 10) {
                // A pull of more than 10 px closes the action popup.
                popupLazy.dismiss()
            }
        }
        ptr.setAllowChildEventWhenRefresh(true)
        ptr.setLastUpdateTimeRelateObject(this)
        ptr.setPtrHandler(object : PtrDefaultHandler() {
            // A pull rebuilds the tasks through onViewReady and then runs the full reload.
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                onViewReady()
                netMyStockList.run()
            }

            override fun checkCanDoRefresh(frame: PtrFrameLayout?, content: View, header: View?): Boolean {
                // The refresh check is made against the stock list instead of the content view it
                // is given.
                return super.checkCanDoRefresh(frame, this@MyStockFragment.view?.findViewById<RecyclerView>(R.id.rv_stock), header)
            }
        })
        val layoutManager = LinearLayoutManager(getActivity())
        layoutManager.setOrientation(RecyclerView.VERTICAL)
        val rvStock = requireView().findViewById<View?>(R.id.rv_stock) as RecyclerView?
        rvStock!!.setLayoutManager(layoutManager)
        itemAnimatorLazy.setRotateEnabled(true)
        /**
         * Move animations last refreshInterval ms, that is 300.
         */
        itemAnimatorLazy.setMoveDuration(refreshInterval)
        rvStock.setItemAnimator(itemAnimatorLazy)
        rvStock.setAdapter(stockAdapter)
        stockAdapter.setOnItemClickListener(object : ItemClickListener {
            override fun onItemClick(position: Int, view: View?) {
                //跳转    至k线图
                val stockEntries = java.util.ArrayList<KLineActivity.StockEntry>()
                for (info in stockList) {
                    stockEntries.add(KLineActivity.StockEntry(info.name, info.code))
                }

                StockUtils.startKLine(getActivity(), position, stockEntries)
            }
        })
        stockAdapter.setOnItemLongClickListener(object : ItemLongClickListener {
            override fun onItemLongClick(position: Int, view: View?) {
                // Stops scrolling and removes the pending timed refresh so the list does not move
                // or rebind under the popup; only setResume posts the timer again.
                rvStock.stopScroll()
                PermissionHelper.getMainHandler().removeCallbacks(refreshRunnableLazy)


                //弹窗
                selectedPosition = position //当前的数据
                //判断设置的位置
                val item_stock_changeLoc = IntArray(2)
                val item_stock_changeView = view?.findViewById<View?>(R.id.tv_rise) as TextView?
                item_stock_changeView?.getLocationOnScreen(item_stock_changeLoc)
                // The popup is centred horizontally on the list and sits 10 px above the row's
                // change text; for a 1080 px list and a 400 px popup, x is 340.
                popupLazy.showAtLocation(view, Gravity.NO_GRAVITY, rvStock.getMeasuredWidth() / 2 - popupLazy.getContentWidth() / 2, item_stock_changeLoc[1] - popupLazy.getContentHeight() - 10)
            }
        })
    }


    /**
     * Scrolling closes the popup; each header tap sets sortField and steps the shared
     * sortDirection.
     */
    override fun initListeners() {
        //列表div滑动 关闭popu
        requireView().findViewById<RecyclerView>(R.id.rv_stock).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                popupLazy.dismiss()
            }
        })

        //无自选时，添加。进入搜索页
        requireView().findViewById<RelativeLayout>(R.id.rl_add).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(getActivity(), StockSearchActivity::class.java))
            }
        })
        //通过涨幅排序 升序/降序/无
        requireView().findViewById<LinearLayout>(R.id.ll_order).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Switching column keeps stepping from the current direction: after one tap on
                // price gives 1, a tap here gives 2, ascending by change.
                sortField = modeOrder

                if (sortDirection == 0) {
                    sortDirection = 1
                } else if (sortDirection == 1) {
                    sortDirection = 2
                } else if (sortDirection == 2) {
                    sortDirection = 0
                }
                applySortMode(sortDirection)
            }
        })
        //点击最新价排序
        requireView().findViewById<LinearLayout>(R.id.ll_order_price).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                sortField = modePrice

                if (sortDirection == 0) {
                    sortDirection = 1
                } else if (sortDirection == 1) {
                    sortDirection = 2
                } else if (sortDirection == 2) {
                    sortDirection = 0
                }
                applySortMode(sortDirection)
            }
        })
        //点击量能排序
        requireView().findViewById<LinearLayout>(R.id.llVol).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                sortField = modeVolume

                if (sortDirection == 0) {
                    sortDirection = 1
                } else if (sortDirection == 1) {
                    sortDirection = 2
                } else if (sortDirection == 2) {
                    sortDirection = 0
                }
                applySortMode(sortDirection)
            }
        })
    }

    /**
     * Recreates the three tasks; the pull handler calls this before each full reload, so every
     * call replaces the earlier task objects.
     */
    override fun onViewReady() {
        super.onViewReady()


        sortOrderTask = object : CancellableTask<StockActionObject.DataEntity>(getLogTag()) {
            override fun doInBackground(): StockActionObject.DataEntity? {
                // Builds the code list with a trailing comma, so codes A and B give "A,B,", and
                // renumbers hot as 1, 2 in current list order.
                val codes = StringBuilder()
                var i = 1
                for (el in stockList) {
                    codes.append(el.code)
                    codes.append(",")
                    el.hot = i
                    i++
                }
                // The save uses Constants.currentGroupId, not this fragment's groupId; the upload
                // needs a cached token and a non-empty list, otherwise the task yields null.
                StockLocalDao.saveStockInfos(stockList, Constants.currentGroupId)
                if (!TextUtils.isEmpty(Constants.teacherPermissionsCache) && stockList.size > 0) {
                    return MyStockApi.fullCreateStocks(
                        Constants.teacherPermissionsCache,
                        Constants.currentGroupId, codes.toString(), null
                    )
                }
                return null
            }

            // Whatever the result, hides the progress indicator and reloads the list.
            override fun onResult(entity: StockActionObject.DataEntity?) {
                PermissionHelper.dismissProgress()
                netMyStockList.run()
            }
        }

        //顺序： 4 行情更新后的数据
        netLineDataList = object : CancellableTask<MyListObject>(false) {
            override fun doInBackground(): MyListObject? {
                DebugLog.error("获取行情数据" + groupId)
                val dataList = ArrayList<StockInfo>()
                val newCodes = ArrayList<String>()
                if (newCodes.isEmpty()) {
                    newCodes.addAll(StockLocalDao.getStockCodesByGroup(groupId))
                }
                if (newCodes.size > 0) {
                    // Quotes are fetched only when the store has codes; otherwise an empty list
                    // comes back and the page ends up with no rows.
                    val quoteEntities = StockRepository.getBaseQuotes(newCodes)

                    if (quoteEntities != null) {
                        dataList.clear()
                        var i = 0
                        for (item in quoteEntities) {
                            if (!TextUtils.isEmpty(item.code)) {
                                val info = StockInfo()
                                info.code = item.code
                                info.name = item.name

                                // For example close 12345 and preClose 12000 give price 12.345 and
                                // preClose 12.0; the change is element 1 of calcChangeAndPercent's
                                // result, and volume 250050 becomes 2500 because integer division
                                // drops the remainder.
                                info.price = item.close.toFloat() / 1000f
                                info.increase = StockUtils.calcChangeAndPercent((item.close.toFloat()) / 1000f, item.preClose.toFloat() / 1000f)[1]
                                info.vol = item.volume / 100 //vol 单位为手(一手为100股)
                                info.preClose = item.preClose.toFloat() / 1000f //服务器返回的数据乘了1000倍,需要除回来
                                info.isFinance = item.isFinance
                                info.isNew = item.isNew

                                // hot records the quote order starting at 0, and sort direction 0
                                // brings that order back.
                                info.hot = i
                                i++
                                dataList.add(info)
                            }
                        }
                    }
                }
                return MyListObject(groupId, dataList)
            }

            // Unlike netMyStockList, this result never toggles the empty-state views and posts no
            // search event.
            override fun onResult(data: MyListObject?) {
                val ptr = this@MyStockFragment.view?.findViewById<View?>(R.id.ptr_refresh) as PtrLogoFrameLayout?
                ptr?.refreshComplete()
                // A null result falls back to the stock infos stored locally for the group.
                if (data == null) {
                    //清空
                    stockList.clear()
                    selectedStocks.clear()
                    stockAdapter.notifyDataSetChanged()

                    //读取本地缓存
                    val infosByGroup = StockLocalDao.getStockInfosByGroup(groupId)
                    if (infosByGroup != null && infosByGroup.size > 0) {
                        stockList.clear()
                        stockList.addAll(infosByGroup)
                        applySortMode(sortDirection)
                    }
                } else {
                    //分组id不对 直接返回
                    if (data.group != groupId) {
                        // Drops a result for any group other than the current groupId.
                        return
                    }


                    val list = data.data
                    stockList.clear()
                    selectedStocks.clear()
                    stockAdapter.notifyDataSetChanged()

                    // The list is cleared and redrawn before it is refilled, so old rows never mix
                    // with new quotes; an empty result leaves the page empty.
                    if (list != null && list.size > 0) {
                        selectedStocks.clear()
                        selectedStocks.addAll(list)

                        stockList.clear()
                        stockList.addAll(list)
                        applySortMode(sortDirection)
                    } else {
                        applySortMode(sortDirection)
                    }
                }
            }
        }
        //顺序 这个是优先执行的
        netMyStockList = object : CancellableTask<MyListObject>(false) {
            override fun doInBackground(): MyListObject? {
                DebugLog.error("获取自选列表" + groupId)
                //2 获取新的列表
                val dataList =
                    ArrayList<StockInfo>()
                val newCodes: ArrayList<String> = ArrayList<String>()
                // The server sync runs only when a token is cached; without one, the codes come
                // from the local store.
                if (!TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                    //同步接口判断是否需要更新 本地分组的版本
                    val groupVersion = StockLocalDao.getGroupVersion(groupId)
                    // When isRefresh is set, result.data replaces the code list and result.version
                    // is stored as the group's version.
                    val result = MyStockApi.syncStocks(groupId, groupVersion)
                    if (result != null) {
                        if (result.isRefresh) {
                            // 直接将列表设置为new
                            newCodes.addAll(result.data)
                            val invalidStockCodes = java.util.ArrayList<String>()
                            for (code in newCodes) {
                                // Codes whose market type is 4 are dropped before anything is
                                // stored or quoted; they are collected first so the list is not
                                // changed while it is being iterated.
                                if (StockUtils.getMarketType(code) == 4) {
                                    invalidStockCodes.add(code)
                                }
                            }
                            for (invaidStockCode in invalidStockCodes) {
                                newCodes.remove(invaidStockCode)
                            }
                            // The store and the version change only when codes remain; an empty
                            // server list leaves both as they were, and the codes then come from
                            // the store below.
                            if (!newCodes.isEmpty()) {
                                val stocks: ArrayList<StockObj> = ArrayList<StockObj>()
                                // Stored order numbers hot from 1, while quote results number it
                                // from 0.
                                var i = 1
                                for (newCode in newCodes) {
                                    val stockObj = StockObj()
                                    stockObj.code = newCode
                                    stockObj.hot = i
                                    stocks.add(stockObj)
                                    i++
                                }

                                //更新分组版本
                                StockLocalDao.updateGroupVersion(groupId, result.version)
                                //替换分组的 股票列表
                                StockLocalDao.replaceGroupStocks(stocks, groupId)
                            }
                        }
                    }
                }
                // Reached with an empty list when not logged in, when the sync returns null or no
                // refresh, or when every server code was dropped.
                if (newCodes.isEmpty()) {
                    newCodes.addAll(StockLocalDao.getStockCodesByGroup(groupId))
                }
                if (newCodes.size > 0) {
                    val quoteEntities = StockRepository.getBaseQuotes(newCodes)

                    if (quoteEntities != null) {
                        dataList.clear()
                        var i = 0
                        for (item in quoteEntities) {
                            if (!TextUtils.isEmpty(item.code)) {
                                val info = StockInfo()
                                info.code = item.code
                                info.name = item.name

                                info.price = item.close.toFloat() / 1000f
                                info.increase = StockUtils.calcChangeAndPercent((item.close.toFloat()) / 1000f, item.preClose.toFloat() / 1000f)[1]
                                info.vol = item.volume / 100 //vol 单位为手(一手为100股)
                                info.preClose = item.preClose.toFloat() / 1000f //服务器返回的数据乘了1000倍,需要除回来
                                info.isFinance = item.isFinance
                                info.isNew = item.isNew

                                info.hot = i
                                i++
                                dataList.add(info)
                            }
                        }
                    }
                }
                return MyListObject(groupId, dataList)
            }

            // Besides filling the list, switches between the list and the add-stock panel, and
            // posts EVENT_STOCK_SEARCH_SHOW telling whether any stocks exist.
            override fun onResult(data: MyListObject?) {
                val ptr = this@MyStockFragment.view?.findViewById<View?>(R.id.ptr_refresh) as PtrLogoFrameLayout?
                ptr?.refreshComplete()
                if (data == null) {
                    //清空
                    stockList.clear()
                    selectedStocks.clear()
                    stockAdapter.notifyDataSetChanged()

                    //读取本地缓存
                    val infosByGroup = StockLocalDao.getStockInfosByGroup(groupId)
                    if (infosByGroup != null && infosByGroup.size > 0) {
                        EventBus.getDefault().post(EventOwn(EventOwn.EVENT_STOCK_SEARCH_SHOW, true))
                        this@MyStockFragment.view?.findViewById<RecyclerView?>(R.id.rv_stock)?.setVisibility(View.VISIBLE)
                        this@MyStockFragment.view?.findViewById<RelativeLayout?>(R.id.rl_add)?.setVisibility(View.GONE)

                        stockList.clear()
                        stockList.addAll(infosByGroup)
                        applySortMode(sortDirection)
                    } else {
                        EventBus.getDefault().post(EventOwn(EventOwn.EVENT_STOCK_SEARCH_SHOW, false))
                        this@MyStockFragment.view?.findViewById<RecyclerView?>(R.id.rv_stock)?.setVisibility(View.GONE)
                        this@MyStockFragment.view?.findViewById<RelativeLayout?>(R.id.rl_add)?.setVisibility(View.VISIBLE)
                    }
                } else {
                    //分组id不对 直接返回
                    if (data.group != groupId) {
                        return
                    }


                    val list = data.data
                    stockList.clear()
                    selectedStocks.clear()
                    stockAdapter.notifyDataSetChanged()
                    if (list != null && list.size > 0) {
                        EventBus.getDefault().post(EventOwn(EventOwn.EVENT_STOCK_SEARCH_SHOW, true))
                        this@MyStockFragment.view?.findViewById<RecyclerView?>(R.id.rv_stock)?.setVisibility(View.VISIBLE)
                        this@MyStockFragment.view?.findViewById<RelativeLayout?>(R.id.rl_add)?.setVisibility(View.GONE)
                        //填充 选中的数据
                        selectedStocks.clear()
                        selectedStocks.addAll(list)


                        stockList.clear()
                        stockList.addAll(list)
                        applySortMode(sortDirection)
                    } else {
                        //暂无自选股
                        this@MyStockFragment.view?.findViewById<RecyclerView?>(R.id.rv_stock)?.setVisibility(View.GONE)
                        this@MyStockFragment.view?.findViewById<RelativeLayout?>(R.id.rl_add)?.setVisibility(View.VISIBLE)
                        EventBus.getDefault().post(EventOwn(EventOwn.EVENT_STOCK_SEARCH_SHOW, false))
                    }
                }
            }
        }
    }

    /**
     * Handled on the main thread; EVENT_STOCK_EDITE reloads the list, and other actions are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventOwn: EventOwn) {
        when (eventOwn.getAction()) {
            EventOwn.EVENT_STOCK_EDITE ->               //数据列表的刷新
                netMyStockList.run()

            else -> {}
        }
    }

    /**
     * On resume the timer is posted, then a full reload starts, and any open popup is closed.
     */
    override fun onResume() {
        super.onResume()

        setResume()

        //优先加载： 1 网络列表 2 获取新的列表
        netMyStockList.run()

        if (popupLazy.isShowing()) {
            popupLazy.dismiss()
        }
    }

    /**
     * Keeps the parent fragment and registers for events; the isRegistered check stops a second
     * registration when the views are built again.
     */
    override fun initViews(rootView: View, savedInstanceState: Bundle?, inflater: LayoutInflater) {
        this.parentCallback = getParentFragment() as OwnStockFragment?


        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }
}
