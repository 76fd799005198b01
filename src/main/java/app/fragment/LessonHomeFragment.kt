/*
 * Hosts two child lesson fragments in one container and switches between them from a radio group.
 * `switchTab` keeps at most one instance per tab by first looking each one up by tag in
 * `childFragmentManager`, so an instance the manager already holds is reused before a new one is
 * added. `checkedId` records the requested tab. `selectJp`/`selectVip` can therefore be called
 * before the view exists, and `loadData` applies the stored choice later.
 */
package app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import com.syvenex.zlj.R

/**
 * 课堂页 —— 容器
 */
class LessonHomeFragment : BaseLazyFragment() {
    var vipFragment: LessonVipFragment? = null
    var jpFragment: LessonJpFragment? = null
    /**
     * Requested tab. It starts on the Jp button, is changed by `selectJp`/`selectVip`, and is read
     * once in `loadData`.
     */
    var checkedId = R.id.rbJp
    /**
     * Fragment tags: index 0 is the VIP tab and index 1 is the Jp tab; `switchTab` uses them for
     * both lookup and add.
     */
    val tabTags = arrayOf("vip", "jp")

    override fun getLayoutResId(): Int = R.layout.fragment_lesson_home

    override fun initViews(view: View, savedInstanceState: Bundle?, inflater: LayoutInflater) {}

    override fun loadData() {
        switchTab(checkedId)
        // Checking the VIP button keeps the radio group in step with the tab just shown, since the
        // layout presumably defaults to the Jp button.
        if (checkedId != R.id.rbJp)
            requireView().findViewById<RadioButton>(R.id.rbVip).isChecked = true
    }

    override fun initListeners() {
        requireView().findViewById<RadioGroup>(R.id.rg).setOnCheckedChangeListener { _, checkedId ->
            switchTab(checkedId)
        }
    }

    /**
     * Finds or creates the target fragment, hides the other one only if its field has been set by
     * an earlier switch, then shows the target and commits in one transaction.
     */
    fun switchTab(checkedId: Int) {
        val transaction = childFragmentManager.beginTransaction()
        if (checkedId == R.id.rbJp) {
            jpFragment = childFragmentManager.findFragmentByTag(tabTags[1]) as LessonJpFragment?
            if (jpFragment == null) {
                jpFragment = LessonJpFragment()
                transaction.add(R.id.fragmentContainer, jpFragment!!, tabTags[1])
            }
            vipFragment?.let { transaction.hide(it) }
            transaction.show(jpFragment!!).commit()
        } else {
            vipFragment = childFragmentManager.findFragmentByTag(tabTags[0]) as LessonVipFragment?
            if (vipFragment == null) {
                vipFragment = LessonVipFragment()
                transaction.add(R.id.fragmentContainer, vipFragment!!, tabTags[0])
            }
            jpFragment?.let { transaction.hide(it) }
            transaction.show(vipFragment!!).commit()
        }
    }

    fun selectJp() {
        checkedId = R.id.rbJp
        // With no view yet only `checkedId` is stored; otherwise checking the button fires the
        // group listener, which calls `switchTab`.
        view?.findViewById<RadioButton>(R.id.rbJp)?.isChecked = true
    }

    fun selectVip() {
        checkedId = R.id.rbVip
        view?.findViewById<RadioButton>(R.id.rbVip)?.isChecked = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
