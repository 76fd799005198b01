/*
 * Pages a list of views with a parallel title array. j adds the view at a position to the
 * container and returns that same view as the page item. b removes the item again. k matches a
 * view to an item by equality, e reports the view count and g gives the title.
 */
package com.syvenex.zlj.activity

import android.view.View
import android.view.ViewGroup
import u1.a_2

internal class TabPagerAdapter(private val viewList: ArrayList<View>, private val titles: Array<String>) :
    a_2() {
    public override fun j(container: ViewGroup, position: Int): Any {
        val view: View? = viewList.get(position)
        container.addView(view)
        return view!!
    }

    public override fun b(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View?)
    }

    public override fun e(): Int {
        return viewList.size
    }

    public override fun k(view: View, item: Any): Boolean {
        // The item returned by j is the view itself, so equality is enough to match them.
        return view == item
    }

    public override fun g(position: Int): CharSequence {
        // titles must be at least as long as viewList, or a position past its end throws.
        return titles[position]
    }
}
