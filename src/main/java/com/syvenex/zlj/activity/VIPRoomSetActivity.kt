/*
 * Lets the user view and change the live-room display options kept in shared fields on Constants:
 * auto scroll, large font, the text/stock toggle, which messages are shown, text colour and
 * background colour. initData copies the current Constants values into the switches and radio
 * groups. Every widget listener then writes its new value straight back to Constants, so the
 * fields change as soon as the user taps. Nothing is written to storage until saveSettings runs,
 * from the top-left back icon or the hardware back key; it saves all six values to the
 * "sp_setting" store and closes the screen.
 */
package com.syvenex.zlj.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.chart.Constants
import app.util2.PrefsStore
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.base.BaseActivity

/**
 * VIP直播间设置
 */
class VIPRoomSetActivity: BaseActivity() {
    /**
     * Created in initData; saveSettings writes through it, so it must not run before initData has.
     */
    private lateinit var sph: PrefsStore

    /**
     * The int codes below are the values stored in Constants and in preferences; each one maps to
     * exactly one radio button, both in initData and in the group listeners.
     */
    companion object {
        /**
         * 直播间 内容显示 SetParm
         */
        const val SEE_ALL = 0
        const val SEE_TEACHER = 1
        const val SEE_ME = 2

        /**
         * 直播间 颜色显示 SetParm
         */
        const val COLOR_BLUE = 0
        const val COLOR_RED = 1

        /**
         * 直播间 Bg颜色显示 SetParm
         */
        const val COLOR_BG_BLUE = 0
        const val COLOR_BG_GRAY = 1
    }

    override fun getLayoutId() = R.layout.activity_viproom_set

    override fun initViews(savedInstanceState: Bundle?) {
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_topTitle).text = "显示设置"
        findViewById<TextView>(R.id.tv_topRight).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_topRight).text = "恢复默认"

        sph = PrefsStore(this, "sp_setting")
        findViewById<SwitchCompat>(R.id.btn0).isChecked = Constants.vipRoomAutoScroll
        findViewById<SwitchCompat>(R.id.btn1).isChecked = Constants.fontRoomBigSize
        findViewById<SwitchCompat>(R.id.btn_stock).isChecked = Constants.vipRoomTextStock // 厅股文字

        // A stored value with no matching code, for example 3 for the see mode, hits no branch and
        // leaves that group with nothing checked.
        when(Constants.vipRoomSeeMode) {
            SEE_ALL -> findViewById<RadioGroup>(R.id.rgContent).check(R.id.rbContent0)
            SEE_TEACHER -> findViewById<RadioGroup>(R.id.rgContent).check(R.id.rbContent1)
            SEE_ME -> findViewById<RadioGroup>(R.id.rgContent).check(R.id.rbContent2)
        }
        when(Constants.vipRoomColor) {
            COLOR_BLUE -> findViewById<RadioGroup>(R.id.rgColor).check(R.id.rbColor0)
            COLOR_RED -> findViewById<RadioGroup>(R.id.rgColor).check(R.id.rbColor1)
        }
        when(Constants.vipRoomBgColor) {
            COLOR_BG_BLUE -> findViewById<RadioGroup>(R.id.rgBgColor).check(R.id.rbBgColor0)
            COLOR_BG_GRAY -> findViewById<RadioGroup>(R.id.rgBgColor).check(R.id.rbBgColor1)
        }
    }

    override fun initListeners() {
        findViewById<ImageView>(R.id.iv_topLeft).setOnClickListener {
            saveSettings()
        }
        // Restores defaults: auto scroll on, normal font, red text, blue background. The
        // text/stock toggle and the see-all mode are not assigned here; they reach Constants
        // through the change listeners when the widgets below are switched. Nothing is saved until
        // the user leaves.
        findViewById<TextView>(R.id.tv_topRight).setOnClickListener {
            Constants.vipRoomAutoScroll = true
            Constants.fontRoomBigSize = false
            Constants.vipRoomColor = COLOR_RED
            Constants.vipRoomBgColor = COLOR_BG_BLUE

            findViewById<SwitchCompat>(R.id.btn0).isChecked = true
            findViewById<SwitchCompat>(R.id.btn1).isChecked = false
            findViewById<SwitchCompat>(R.id.btn_stock).isChecked = true
            findViewById<RadioGroup>(R.id.rgContent).check(R.id.rbContent0)
            findViewById<RadioGroup>(R.id.rgColor).check(R.id.rbColor1)
            findViewById<RadioGroup>(R.id.rgBgColor).check(R.id.rbBgColor0)
        }

        /**
         * 是否设置直播间滑动
         */
        findViewById<SwitchCompat>(R.id.btn0).setOnCheckedChangeListener { _, isChecked ->
            Constants.vipRoomAutoScroll = isChecked
        }

        /**
         * 是否设置纯文字/股票价格
         */
        findViewById<SwitchCompat>(R.id.btn_stock).setOnCheckedChangeListener { _, isChecked ->
            Constants.vipRoomTextStock = isChecked
        }

        /**
         * 是否设置直播间文字大号
         */
        findViewById<SwitchCompat>(R.id.btn1).setOnCheckedChangeListener { _, isChecked ->
            Constants.fontRoomBigSize = isChecked
        }

        /**
         * 是否设置弹屏内容显示
         */
        findViewById<RadioGroup>(R.id.rgContent).setOnCheckedChangeListener { _, checkedId -> when(checkedId) {
            R.id.rbContent0 -> Constants.vipRoomSeeMode = SEE_ALL
            R.id.rbContent1 -> Constants.vipRoomSeeMode = SEE_TEACHER
            R.id.rbContent2 -> Constants.vipRoomSeeMode = SEE_ME
        } }

        /**
         * 设置弹屏文字的颜色
         */
        findViewById<RadioGroup>(R.id.rgColor).setOnCheckedChangeListener { _, checkedId -> when(checkedId) {
            R.id.rbColor0 -> Constants.vipRoomColor = COLOR_BLUE
            R.id.rbColor1 -> Constants.vipRoomColor = COLOR_RED
        } }

        /**
         * 设置弹屏的背景
         */
        findViewById<RadioGroup>(R.id.rgBgColor).setOnCheckedChangeListener { _, checkedId -> when(checkedId) {
            R.id.rbBgColor0 -> Constants.vipRoomBgColor = COLOR_BG_BLUE
            R.id.rbBgColor1 -> Constants.vipRoomBgColor = COLOR_BG_GRAY
        } }
    }

    /**
     * Back is consumed and routed through saveSettings, which finishes the activity itself, so
     * leaving by the back key always saves.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveSettings()
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    /**
     * Persists all six Constants fields under fixed keys, in whatever state the listeners or the
     * reset left them, and then closes the screen.
     */
    private fun saveSettings() {
        sph.putBoolean("vip_room_auto_scroll", Constants.vipRoomAutoScroll)
        sph.putInt("vip_room_see_mode", Constants.vipRoomSeeMode)
        sph.putBoolean("font_room_big_size", Constants.fontRoomBigSize)
        sph.putBoolean("vip_room_text_stock", Constants.vipRoomTextStock)
        sph.putInt("vip_room_color_set", Constants.vipRoomColor)
        sph.putInt("vip_room_bg_color_set", Constants.vipRoomBgColor)
        finish()
    }
}
