/*
 * Pager adapter over a fixed list of prebuilt views, with titles matched to the views by position.
 */
package com.syvenex.zlj.activity.live

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class TabPagerAdapter(private val views: ArrayList<View>, private val titles: Array<String>) : PagerAdapter() {

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Views are only detached, not recreated, so instantiateItem re-adds the same instance
        // later.
        container.removeView(obj as View)
    }

    override fun getCount(): Int {
        return views.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        // titles needs at least as many entries as views, or this index goes out of range.
        return titles[position]
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = views[position]
        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }
}
