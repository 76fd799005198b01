/*
 * Hosts an XiaoEVideoFragment and passes it the teacherId, liveMode and url extras as fragment
 * arguments. The toolbar and the back key first walk back through the fragment's web view history
 * and only close the screen once there is nothing left. The screen listens on the default EventBus
 * from initViews until onDestroy, using events to set its title and to open the login screen on
 * logout.
 */
package com.syvenex.zlj.activity.live

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.base.BaseActivity
import com.syvenex.zlj.activity.mine.LoginMessageActivity
import com.syvenex.zlj.model.EventHome
import live.fragment.XiaoEVideoFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class XiaoEVideoActivity : BaseActivity() {
    /**
     * Set in initData. Its webView can still be null before the fragment's view exists, so every
     * use checks for null.
     */
    var fragment: XiaoEVideoFragment? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_xiaoe_video
    }

    override fun initViews(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_topleft).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_topRight).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_topRight).setImageResource(R.drawable.ic_refresh_black_24dp)
        EventBus.getDefault().register(this)
    }

    override fun initListeners() {
        // Same logic as onBackPressed: go back inside the web view when it can, otherwise close
        // the screen.
        findViewById<ImageView>(R.id.iv_topLeft).setOnClickListener {
            val webView = fragment?.webView
            if (webView == null) {
                finish()
            } else {
                if (webView.canGoBack()) {
                    webView.handlerBack()
                } else {
                    finish()
                }
            }
        }

        // The text button always closes the screen, skipping the web view history.
        findViewById<TextView>(R.id.tv_topleft).setOnClickListener { finish() }


        findViewById<ImageView>(R.id.iv_topRight).setOnClickListener {
            val webView = fragment?.webView
            webView?.reload()
        }
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_topleft).text = "关闭"

        val teacherId = intent.getLongExtra("teacherId", 0)
        val liveMode = intent.getIntExtra("liveMode", 0)
        val targetUrl = intent.getStringExtra("url")
        fragment = XiaoEVideoFragment()
        val bundle = Bundle()
        bundle.putLong("teacherId", teacherId)
        bundle.putInt("liveMode", liveMode)
        bundle.putString("url", targetUrl)
        fragment!!.arguments = bundle
        // The fragment transaction is committed asynchronously, so the fragment's webView isn't
        // available right away.
        supportFragmentManager.beginTransaction().add(R.id.frag_container, fragment!!).commit()
    }

    /**
     * Results are forwarded to the fragment's web view after the normal handling, so pages it
     * launched can receive their results.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val webView = fragment?.webView
        webView?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        val webView = fragment?.webView
        if (webView == null) {
            super.onBackPressed()
            return
        }
        if (webView.canGoBack()) {
            webView.handlerBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Unregistering here matches the register call in initViews and stops events reaching a
        // destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: XiaoEVideoFragment.IntStringPair) {
        if (event.number == 0) {
            findViewById<TextView>(R.id.tv_topTitle).text = event.text
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventHome: EventHome) {
        if (eventHome.action == EventHome.EVENT_LOGOUT) {
            startActivity(Intent(this, LoginMessageActivity::class.java))
        }
    }
}
