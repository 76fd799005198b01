/*
 * Lets the user split eight fixed warning names between a common list and an other list, each
 * shown in a two-column grid. The common list is restored from preferences as a comma-joined
 * string, or seeded with three defaults on first use. The other list holds every known name that
 * is not in the common list. Tapping an item moves it to the end of the opposite list, and both
 * the back key and the top-left image save the two lists and finish.
 */
package com.syvenex.zlj.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BaseRecyclerAdapter
import app.adapter.BaseViewHolder2
import app.chart.Constants
import app.util2.PrefsStore
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.base.BaseActivity

class WarningSettingActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_warning_setting
    }

    /**
     * These stay null until initViews builds them, so the ?. calls in initListeners skip
     * registering listeners if initViews has not run.
     */
    var removeAdapter: RemoveWarningAdapter?=null
    var addAdapter: AddWarningAdapter?=null
    /**
     * This is the full set of names; the other list is this set minus the common list.
     */
    var allWarnNames=ArrayList<String>()

    private val prefs: PrefsStore by lazy {
        PrefsStore(this, "sp_setting")
    }
    private val commonBuilder = StringBuilder()
    private val otherBuilder by lazy { StringBuilder() }

    override fun initViews(savedInstanceState: Bundle?) {
        val warnCommonCodes = prefs.getString("stock_warn_common")
        val isInitDataFirst = prefs.getBooleanWithDefault("init_stock_warn_data_first", true)
        allWarnNames.add("九转选股预警")
        allWarnNames.add("底部结构预警")
        allWarnNames.add("底部钝化预警")
        allWarnNames.add("顶部钝化预警")
        allWarnNames.add("定量结构预警")
        allWarnNames.add("多空趋势预警")
        allWarnNames.add("macd预警")
        allWarnNames.add("成交量预警")
        Constants.stockWarnComm.clear()
        // Defaults apply only when nothing is stored and the first-run flag is still true. After a
        // save the flag is false, so a saved empty common list is restored as empty.
        if (TextUtils.isEmpty(warnCommonCodes) && isInitDataFirst) {
            Constants.stockWarnComm.add("九转选股预警")
            Constants.stockWarnComm.add("底部结构预警")
            Constants.stockWarnComm.add("底部钝化预警")
        } else {
            // Saved strings end with a comma, so "a,b," splits into a, b and an empty string, and
            // the empty check drops the last part.
            val split = warnCommonCodes.split(",")
            for (code in split) {
                if (!TextUtils.isEmpty(code)) Constants.stockWarnComm.add(code)
            }
        }
        Constants.stockWarnOther.clear()
        // A stored name that is not in allWarnNames stays in the common list but can never show up
        // in the other list.
        for (code in allWarnNames) {
            if (!Constants.stockWarnComm.contains(code)) Constants.stockWarnOther.add(code)
        }
        removeAdapter = RemoveWarningAdapter(Constants.stockWarnComm)
        addAdapter = AddWarningAdapter(Constants.stockWarnOther)
    }

    /**
     * Removes the common item at pos and appends it to the other list, then refreshes both grids
     * because both lists changed.
     */
    private fun moveToOtherList(pos: Int, view: View?) {
        Constants.stockWarnOther.add(Constants.stockWarnComm[pos])
        Constants.stockWarnComm.removeAt(pos)
        removeAdapter?.notifyDataSetChanged()
        addAdapter?.notifyDataSetChanged()
    }

    private fun moveToCommonList(pos: Int, view: View?) {
        Constants.stockWarnComm.add(Constants.stockWarnOther[pos])
        Constants.stockWarnOther.removeAt(pos)
        removeAdapter?.notifyDataSetChanged()
        addAdapter?.notifyDataSetChanged()
    }

    /**
     * Binds each grid to its adapter, so the adapters must already exist from initViews.
     */
    override fun initData() {
        findViewById<TextView>(R.id.tv_topTitle).text = "预警设置"
        findViewById<RecyclerView>(R.id.rv0).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.rv0).adapter = removeAdapter
        findViewById<RecyclerView>(R.id.rv1).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.rv1).adapter = addAdapter
    }

    override fun initListeners() {
        findViewById<ImageView>(R.id.iv_topLeft).setOnClickListener(::onSaveClick)
        removeAdapter?.setOnItemClickListener2 { pos, view ->
            moveToOtherList(pos, view)
        }
        addAdapter?.setOnItemClickListener2 { pos, view -> moveToCommonList(pos, view) }
    }

    /**
     * The back key is consumed here: it saves and finishes instead of running the default back
     * handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveSettings()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Writes each item followed by a comma, so common [x, y] is stored as "x,y," and an empty list
     * as an empty string. It then clears the first-run flag so the defaults are not applied again.
     */
    private fun saveSettings() {
        commonBuilder.setLength(0)
        otherBuilder.setLength(0)
        for (s in Constants.stockWarnComm)     commonBuilder.append("$s,")
        for (s in Constants.stockWarnOther)     otherBuilder.append("$s,")
        prefs.putString("stock_warn_common", commonBuilder.toString())
        prefs.putString("stock_warn_other", otherBuilder.toString())
        prefs.putBoolean("init_stock_warn_data_first", false)
        finish()
    }


    private fun onSaveClick(view: View?) {
        saveSettings()
    }

    /**
     * Grid for the common list, using a single row type; each name is shown in the tv view.
     */
    class RemoveWarningAdapter(dataList: MutableList<String>) :
        BaseRecyclerAdapter<String>(
            dataList) {
        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_kline_period_remove
        }

        override fun bindData(
            holder: BaseViewHolder2,
            position: Int,
            item: String?,
            viewType: Int
        ) {
            holder.setText2(R.id.tv, item)
        }

        override fun getRowType(position: Int): Int {
            return 0
        }
    }

    class AddWarningAdapter(dataList: MutableList<String>) :
        BaseRecyclerAdapter<String>(
            dataList
        ) {
        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_kline_period_add
        }

        override fun bindData(
            holder: BaseViewHolder2,
            position: Int,
            item: String?,
            viewType: Int
        ) {
            holder.setText2(R.id.tv, item)
        }

        override fun getRowType(position: Int): Int {
           return 0
        }
    }
}
