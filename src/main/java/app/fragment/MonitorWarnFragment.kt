/*
 * Shows the user's subscribed stock warnings, up to five rows, each paired with a K-line period
 * the user can change through a bottom sheet. loadData fills the shared Constants.stockWarnComm
 * and Constants.blockedCodes lists from preferences, and each onResume copies both into warnList
 * and rebuilds the row adapter. Tapping a row stores its index in selectedIndex and opens the
 * sheet; picking a sheet entry writes that period into selectedKlineTypes at the stored index and
 * refreshes the rows. initViews must run before initListeners and onResume, because it creates the
 * sheet, its adapter and the five period slots they use.
 */
package app.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BaseRecyclerAdapter
import app.adapter.BaseViewHolder2
import app.chart.Constants
import app.util.DebugLog
import app.util2.PrefsStore
import app.util2.StockUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.WarningSettingActivity

class MonitorWarnFragment : BaseLazyFragment() {
    private val settingsStore: PrefsStore by lazy { PrefsStore(context, "sp_setting") }

    var stockAdapter: StockWarnAdapter? = null

    lateinit var bsd: BottomSheetDialog

    private var selectedIndex = 0

    /**
     * Holds the common warnings first, then the other codes; it is rebuilt on every onResume.
     */
    private val warnList = ArrayList<String>()

    /**
     * Period codes offered in the sheet, where a sheet position indexes this list directly.
     */
    private val klineTypes = ArrayList<String>()


    /**
     * Holds one period code per displayed row, matched by position. The row adapter holds this
     * same list, so changes made here show after notifyDataSetChanged.
     */
    private val selectedKlineTypes = ArrayList<String>()

    lateinit var flBottomSheet: View

    lateinit var bottomAdapter: BottomSheetAdapter

    override fun getLayoutResId(): Int {
        return R.layout.fragment_monitor_warn
    }

    override fun loadData() {
        val stockWarn = settingsStore.getString("stock_warn_common")
        val stockOther = settingsStore.getString("stock_warn_other")
        // Both shared lists are cleared first, so repeated loads don't append duplicates.
        Constants.stockWarnComm.clear()
        Constants.blockedCodes.clear()
        // The five default warnings are subscribed only when both stored strings are empty. If
        // just one is empty, its split yields a single empty piece, which the checks below skip.
        if (TextUtils.isEmpty(stockWarn) && TextUtils.isEmpty(stockOther)) {
            //默认没有订阅
            Constants.stockWarnComm.add("九转选股预警")
            Constants.stockWarnComm.add("底部结构预警")
            Constants.stockWarnComm.add("底部钝化预警")
            Constants.stockWarnComm.add("顶部钝化预警")
            Constants.stockWarnComm.add("定量结构预警")
        } else {
            // Entries are comma-separated and empty pieces are dropped, so "a,,b" gives a and b.
            for (warn in stockWarn.split(",")) {
                DebugLog.error("stockWarn = " + warn)
                if (!TextUtils.isEmpty(warn)) {
                    Constants.stockWarnComm.add(warn)
                }
            }
            for (other in stockOther.split(",")) {
                DebugLog.error("stockOther = " + other)
                if (!TextUtils.isEmpty(other)) {
                    Constants.blockedCodes.add(other)
                }
            }

        }
    }

    override fun initListeners() {
        requireView().findViewById<TextView>(R.id.tvSetWarn).setOnClickListener(::openWarningSettings)
        flBottomSheet.setOnClickListener(::dismissBottomSheet)
        requireView().findViewById<Button>(R.id.btnConfirm).setOnClickListener(::showBottomSheet)
        bottomAdapter.setOnItemClickListener2(::onSheetItemSelected)
    }

    override fun onResume() {
        super.onResume()
        warnList.clear()
        warnList.addAll(Constants.stockWarnComm)
        warnList.addAll(Constants.blockedCodes)
        // The row count is capped at 5 because selectedKlineTypes has exactly five slots and
        // onBindItem indexes it by position. Example: 3 common + 4 other gives rows of 3 common +
        // 2 other. 3 common + 1 other gives all four rows.
        if (warnList.size > 5) {
            stockAdapter = StockWarnAdapter(warnList.subList(0, 5), selectedKlineTypes)
        } else {
            stockAdapter = StockWarnAdapter(warnList, selectedKlineTypes)
        }
        requireView().findViewById<RecyclerView>(R.id.rv).run {
            layoutManager = LinearLayoutManager(context)
            adapter = stockAdapter
        }
        stockAdapter?.notifyDataSetChanged()
        stockAdapter?.setOnItemClickListener2(::onTypeClick)
    }

    override fun initViews(view: View, bundle: Bundle?, inflater: LayoutInflater) {
        // Cleared first so that re-running initViews doesn't duplicate entries; the order here
        // fixes which code each sheet position picks.
        klineTypes.clear()
        klineTypes.add("time")
        klineTypes.add("m5")
        klineTypes.add("m15")
        klineTypes.add("m30")
        klineTypes.add("m60")
        klineTypes.add("m90")
        klineTypes.add("m120")
        klineTypes.add("day")

        run {
            // Filled only when empty, so period choices survive a recreated view for as long as
            // this fragment instance lives.
            if (selectedKlineTypes.isEmpty())
                for (i in 0..4)
                    selectedKlineTypes.add("day")
        }

        val bottomView = inflater.inflate(R.layout.bottom_sheet_warn, null)
        val bottomRecycler = bottomView.findViewById<RecyclerView>(R.id.rvBottomSheet)
        flBottomSheet = bottomView.findViewById(R.id.flBottomSheet)



        bottomRecycler.layoutManager = LinearLayoutManager(context)
        bottomAdapter = BottomSheetAdapter(klineTypes)
        bottomRecycler.adapter = bottomAdapter
        // Requires the fragment to be attached, or context!! throws.
        bsd = BottomSheetDialog(context!!)
        bsd.setContentView(bottomView)
    }

    fun openWarningSettings(view: View) {
        startActivity(Intent(context, WarningSettingActivity::class.java))
    }

    /**
     * Attached to a view inside the sheet's own layout, so tapping that area closes the sheet.
     */
    fun dismissBottomSheet(view: View) {
        if (bsd.isShowing)
            bsd.dismiss()
    }

    fun showBottomSheet(view: View) {
        bsd.show()
    }

    fun onSheetItemSelected(position: Int, view: View) {
        // Example: after a tap on row 2, picking sheet position 3 stores "m30" in slot 2, and that
        // row then shows the name StockUtils gives for m30.
        selectedKlineTypes.set(selectedIndex, klineTypes.get(position))
        stockAdapter?.notifyDataSetChanged()
        bsd.dismiss()
    }

    fun onTypeClick(position: Int, view: View) {
        // The index is kept until a sheet item is chosen, so it always refers to the most recently
        // tapped row.
        bsd.show()
        selectedIndex = position
    }

    inner class StockWarnAdapter(dataList: List<String>, klineType: List<String>) : BaseRecyclerAdapter<String>(dataList) {
        var selectedTypes: List<String> = klineType


        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_warn
        }

        override fun getRowType(position: Int): Int {
            return 0

        }

        override fun bindData(holder: BaseViewHolder2, position: Int, t: String?, rowType: Int) {
            holder.setText2(R.id.tvName, t);
            var tv = holder.getView(R.id.tvType) as TextView
            // The label comes from the period code stored for this same row position.
            tv.text = StockUtils.getPeriodName(selectedTypes.get(position))
        }

    }

    class BottomSheetAdapter(bottomSheetList: ArrayList<String>) : BaseRecyclerAdapter<String>(bottomSheetList) {
        override fun getRowType(position: Int): Int {
            return 0
        }

        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_warn_bottom_sheet
        }

        override fun bindData(holder: BaseViewHolder2, position: Int, t: String?, rowType: Int) {
            // Entries are shown by their display names, in the order of klineTypes.
            holder.setText2(R.id.tv, StockUtils.getPeriodName(t));
        }

    }
}
