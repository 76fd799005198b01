/*
 * Shows four buttons, and each one opens XuanguActivity on a tab chosen by the "index" extra, with
 * tv0 to tv3 mapping to 0 to 3. Every handler returns early when PermissionHelper.requireLogin
 * returns true, and otherwise records an event through StatisManager. The handlers for tabs 1 to 3
 * also look up a feature id in PermissionManager.funMap and check its quota. When there is no
 * quota, they show a tip with a market code and stay on this screen instead of navigating. Tab 0
 * has only the login check.
 */
package app.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.api.StatisManager
import app.chart.Constants
import app.util.PermissionHelper
import app.util2.PermissionManager
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.XuanguActivity

/**
 * 选股入口，四个按钮分别打开选股页的对应标签
 */
class StockPickFragment : BaseLazyFragment() {

    override fun initViews(view: View, savedInstanceState: Bundle?, inflater: LayoutInflater) {
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_pick_sj
    }

    override fun loadData() {
    }

    override fun initListeners() {

        // Listeners are bound in initListeners, which dereferences view with !!, so it must run
        // after the layout is inflated.
        view!!.findViewById<TextView>(R.id.tv0).setOnClickListener { onMessageClick(it) }
        view!!.findViewById<TextView>(R.id.tv1).setOnClickListener { onSpecialPickClick(it) }
        view!!.findViewById<TextView>(R.id.tv2).setOnClickListener { onHotPickClick(it) }
        view!!.findViewById<TextView>(R.id.tv3).setOnClickListener { onYjsdPickClick(it) }
    }

    /**
     * Tab 0 needs no quota, so only the login check can stop it.
     */
    private fun onMessageClick(view: View) {
        if (PermissionHelper.requireLogin(activity)) return
        StatisManager.addEvent("选股动态选股")
        val intent = Intent(context, XuanguActivity::class.java)
        intent.putExtra("index", 0)
        startActivity(intent)
    }

    private fun onSpecialPickClick(view: View) {
        if (PermissionHelper.requireLogin(activity)) return
        StatisManager.addEvent("选股特色选股")
        // The !! throws if this feature name is missing from funMap. The looked-up value becomes
        // the id passed to hasQuotaById.
        val levelById36: Int = PermissionManager.funMap["特色选股"]!!.toInt()
        // Without quota the user sees a tip tied to this feature's market code, and no activity is
        // started.
        if (!PermissionManager.hasQuotaById(levelById36)) {
            PermissionHelper.showTipWithFlag(activity, Constants.MARKET_CODE_17, false)
            return
        }
        val intent = Intent(context, XuanguActivity::class.java)
        intent.putExtra("index", 1)
        startActivity(intent)
    }

    private fun onHotPickClick(view: View) {
        if (PermissionHelper.requireLogin(activity)) return
        StatisManager.addEvent("选股热门选股")
        // This follows the same lookup-and-quota pattern as the previous handler, with its own
        // feature name and market code.
        val levelById37: Int = PermissionManager.funMap["热门强龙选股"]!!.toInt()
        if (!PermissionManager.hasQuotaById(levelById37)) {
            PermissionHelper.showTipWithFlag(activity, Constants.MARKET_CODE_18, false)
            return
        }
        val intent = Intent(context, XuanguActivity::class.java)
        intent.putExtra("index", 2)
        startActivity(intent)
    }

    private fun onYjsdPickClick(view: View) {
        if (PermissionHelper.requireLogin(activity)) return
        StatisManager.addEvent("选股一箭三雕")
        // This is the same check again for tab 3, using its own feature name and market code.
        val levelById38: Int = PermissionManager.funMap["一箭三雕选股"]!!.toInt()
        if (!PermissionManager.hasQuotaById(levelById38)) {
            PermissionHelper.showTipWithFlag(activity, Constants.MARKET_CODE_15, false)
            return
        }
        val intent = Intent(context, XuanguActivity::class.java)
        intent.putExtra("index", 3)
        startActivity(intent)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
