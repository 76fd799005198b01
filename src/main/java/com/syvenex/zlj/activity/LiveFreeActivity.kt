/*
 * Hosts the in-session live voice screen. initData sets the title, places a VoiceLiveFragment with
 * liveMode 1 into frameLayout, and then calls PermissionHelper.ensureLogin. Because
 * shouldUseImmersionBar returns false, the status and navigation bars are set up by hand in
 * initViews. The back icon routes through closeLive.
 */
package com.syvenex.zlj.activity

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.gyf.immersionbar.ImmersionBar
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.base.BaseActivity

import app.fragment.VoiceLiveFragment
import app.util.PermissionHelper
import app.util2.ActivityStack

class LiveFreeActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_live_free

    override fun shouldUseImmersionBar(): Boolean = false

    /**
     * White status and navigation bars with dark status text, content fitted to system windows,
     * and keyboard handling turned on.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .navigationBarColor(R.color.white)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init()
    }

    override fun initListeners() {
        findViewById<ImageView>(R.id.iv_topLeft).setOnClickListener { closeLive(it) }
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_topTitle).text = "盘中直播"
        val vsFragment = VoiceLiveFragment()
        val bundle = Bundle()
        bundle.putInt("liveMode", 1)
        vsFragment.arguments = bundle
        supportFragmentManager.beginTransaction().replace(R.id.frameLayout, vsFragment).commit()
        PermissionHelper.ensureLogin(this)
    }

    fun closeLive(view: View?) {
        val stack = ActivityStack.getInstance()
        // Last activity on the stack: return to the splash screen instead of exiting
        if (stack.activities.size == 1) {
            val intent = Intent(this, SplashActivity::class.java)
            startActivity(intent)
        }
        // Runs in both cases, after the splash screen has been started when it is needed.
        finish()
    }

    /**
     * The top bar rl_top is hidden in landscape and shown for any other orientation in the new
     * configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val orientation = newConfig.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById<RelativeLayout>(R.id.rl_top).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.rl_top).visibility = View.VISIBLE
        }
    }

}
