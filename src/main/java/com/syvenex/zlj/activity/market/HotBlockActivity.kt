/*
 * Shows three BlockFragment pages (keys 0, 1, 2) in a ViewPager with matching tabs, plus a toggle
 * between the jiaquan and suanshu modes. initViews fills fragmentsList and attaches
 * BlockPagerAdapter. Each toggle flips blockQuan, then refreshTabs recolours the two labels, calls
 * setRefresh on every page and rebuilds the pager.
 */
package com.syvenex.zlj.activity.market

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.chart.Constants
import app.fragment.BaseLazyFragment
import com.google.android.material.tabs.TabLayout
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.StockSearchActivity
import com.syvenex.zlj.activity.base.BaseActivity
import com.syvenex.zlj.view.shape.RLinearLayout
import market.BlockFragment

/**
 *    Market - 热点板块
 */
class HotBlockActivity : BaseActivity() {
    /**
     * The order here matches the fragment keys 0 to 2, and the array size sets the page count.
     */
    val titleList = arrayOf("行业", "概念", "新概念")
    /**
     * Keyed by page position. getItem and refreshTabs read keys 0 to 2 without a null check, so
     * initViews must fill them before either runs.
     */
    val fragmentsList = SparseArray<BaseLazyFragment>()

    /**
     * Starts from Constants.blockQuan, but toggling changes only this field, not the Constants
     * value.
     */
    var blockQuan = Constants.blockQuan

    // Switches between 1 (jiaquan) and 0 (suanshu)
    fun toggleBlockQuan(v: View?) {
        // Any value other than 1, including the initial blockQuan, becomes 1.
        if (blockQuan == 1) blockQuan =
            0 else blockQuan = 1
        refreshTabs()
    }

    override fun initListeners() {
        findViewById<ImageView>(R.id.iv_topLeft).setOnClickListener { onBackClicked(it) }
        findViewById<ImageView>(R.id.iv_topRight).setOnClickListener { openSearch(it) }
        // Tapping the layout that holds both mode labels toggles the mode.
        findViewById<RLinearLayout>(R.id.ll_changejiaquan).setOnClickListener { toggleBlockQuan(it) }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        fragmentsList.put(0, BlockFragment.newInstance(0))
        fragmentsList.put(1, BlockFragment.newInstance(1))
        fragmentsList.put(2, BlockFragment.newInstance(2))
        // Kept in a field so refreshTabs can notify the adapter after a toggle.
        pagerAdapter = BlockPagerAdapter(supportFragmentManager)
        findViewById<ViewPager>(R.id.viewPager).adapter = pagerAdapter
        // Tab labels come from getPageTitle, so they follow titleList.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById(R.id.viewPager))

        findViewById<ImageView>(R.id.iv_topRight).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_topRight).setImageResource(R.mipmap.icon_top_search_gray)
    }

    /**
     * The active mode's label turns orange and the other grey, so blockQuan = 1 highlights
     * tv_jiaquan. Colours are set only here, so before the first toggle they come from the layout.
     */
    fun refreshTabs() {
        if (blockQuan == 1) {
            findViewById<TextView>(R.id.tv_jiaquan).setTextColor(Color.parseColor("#FF5700"))
            findViewById<TextView>(R.id.tv_suanshu).setTextColor(Color.parseColor("#686868"))
        } else {
            findViewById<TextView>(R.id.tv_jiaquan).setTextColor(Color.parseColor("#686868"))
            findViewById<TextView>(R.id.tv_suanshu).setTextColor(Color.parseColor("#FF5700"))
        }
        fragmentsList.get(0).setRefresh()
        fragmentsList.get(1).setRefresh()
        fragmentsList.get(2).setRefresh()
        if (pagerAdapter != null) pagerAdapter!!.notifyDataSetChanged()
    }

    var pagerAdapter: BlockPagerAdapter? = null

    private fun onBackClicked(v: View?) {
        finish()
    }

    private fun openSearch(v: View?) {
        startActivity(
            Intent(
                this,
                StockSearchActivity::class.java
            )
        )
    }

    override fun useCustomDelegate(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_hot_block
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_topTitle).text = "热点板块"
    }

    /**
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible page; the others stop at
     * STARTED.
     */
    inner class BlockPagerAdapter constructor(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int {
            return titleList.size
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged detach and re-add every page, not just the ones
         * that changed.
         */
        override fun getItemPosition(item: Any): Int {
            return PagerAdapter.POSITION_NONE
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titleList[position]
        }

        /**
         * Returns the stored instance, so a rebuilt page is the same fragment that received
         * setRefresh.
         */
        override fun getItem(position: Int): Fragment {
            return fragmentsList.get(position)
        }
    }
}
