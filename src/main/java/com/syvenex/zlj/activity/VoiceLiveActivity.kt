/*
 * Hosts a VoiceLiveFragment in the fl_video container. It passes the launching Intent's teacherId,
 * liveId and type on as fragment arguments, with liveMode fixed at 2, and the top-left image
 * closes the activity.
 */
package com.syvenex.zlj.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import app.fragment.VoiceLiveFragment
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.base.BaseActivity

class VoiceLiveActivity : BaseActivity(){
    override fun getLayoutId(): Int {
        return R.layout.activity_voice_live
    }

    override fun initViews(savedInstanceState: Bundle?) {

    }

    override fun initData() {
        // A missing teacherId extra becomes 0, while a missing liveId or type is passed on as
        // null.
        val teacherId = intent.getLongExtra("teacherId", 0)
        val liveId = intent.getStringExtra("liveId")
        val type = intent.getStringExtra("type")
        val fragment = VoiceLiveFragment()
        val args = Bundle()
        args.putLong("teacherId", teacherId)
        args.putString("liveId", liveId)
        args.putString("type", type)
        args.putInt("liveMode", 2)
        fragment.setArguments(args)
        supportFragmentManager.beginTransaction().replace(R.id.fl_video, fragment)
            .commit()
    }

    private fun onBackClick(view: View) {
        finish()
    }
    override fun initListeners() {
        findViewById<ImageView>(R.id.iv_topLeft).setOnClickListener {
            onBackClick(it)
        }
    }
}
