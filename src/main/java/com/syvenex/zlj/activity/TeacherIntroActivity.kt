/*
 * Shows a teacher's cover image, name and intro, taken from the "name", "intro" and "cover" extras
 * that TeacherHomePageActivity's intro click puts on the intent. The top bar shows a fixed title,
 * and its left icon closes the screen.
 */
package com.syvenex.zlj.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.util2.ImageLoader
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.base.BaseActivity
import kotlinx.android.synthetic.main.activity_teacher_intro.*

class TeacherIntroActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_teacher_intro
    }

    override fun initViews(savedInstanceState: Bundle?) {}

    override fun initData() {
        // A missing extra yields null, which is passed straight to the views and the image loader.
        val name = intent.getStringExtra("name")
        val intro = intent.getStringExtra("intro")
        val cover = intent.getStringExtra("cover")

        ImageLoader.loadUrlDefault(cover, sdv)

        findViewById<TextView>(R.id.tvName).text = name
        findViewById<TextView>(R.id.tvIndro).text = intro

    }

    override fun initListeners() {
        iv_topLeft.setOnClickListener { onBackClick(it) }
        tv_topTitle.text = "个人简介"
    }

    fun onBackClick(v: View) {
        finish()
    }
}
