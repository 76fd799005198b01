/*
 * A menu screen titled 特色指数 with a back button and six rows, ll0 to ll5. Tapping a row opens
 * IndexDetailActivity with the intent extra "position" set to that row's index, from 0 for ll0 up
 * to 5 for ll5, taken from the companion constants. Nothing is loaded and no state is kept.
 */
package com.syvenex.zlj.activity.nouse

import android.content.Intent
import android.os.Bundle
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.base.BaseActivity
import kotlinx.android.synthetic.main.activity_feature_index.*

/**
 * 特色指数
 */
class FeatureIndexActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_feature_index

    override fun initViews(savedInstanceState: Bundle?) {}

    override fun initData() {
        tv_topTitle.text = "特色指数"
    }

    override fun initListeners() {
        iv_topLeft.setOnClickListener { finish() }
        // Every row builds the same intent, and only the position constant differs.
        ll0.setOnClickListener {
            startActivity(
                Intent(this@FeatureIndexActivity, IndexDetailActivity::class.java)
                    .putExtra("position", POSITION_FIRST)
            )
        }
        ll1.setOnClickListener {
            startActivity(
                Intent(this@FeatureIndexActivity, IndexDetailActivity::class.java)
                    .putExtra("position", POSITION_SECOND)
            )
        }
        ll2.setOnClickListener {
            startActivity(
                Intent(this@FeatureIndexActivity, IndexDetailActivity::class.java)
                    .putExtra("position", POSITION_THIRD)
            )
        }
        ll3.setOnClickListener {
            startActivity(
                Intent(this@FeatureIndexActivity, IndexDetailActivity::class.java)
                    .putExtra("position", POSITION_FOURTH)
            )
        }
        ll4.setOnClickListener {
            startActivity(
                Intent(this@FeatureIndexActivity, IndexDetailActivity::class.java)
                    .putExtra("position", POSITION_FIFTH)
            )
        }
        ll5.setOnClickListener {
            startActivity(
                Intent(this@FeatureIndexActivity, IndexDetailActivity::class.java)
                    .putExtra("position", POSITION_SIXTH)
            )
        }
    }

    // These are the only values put in the "position" extra, one for each row in row order.
    companion object {
        val POSITION_FIRST = 0
        val POSITION_SECOND = 1
        val POSITION_THIRD = 2
        val POSITION_FOURTH = 3
        val POSITION_FIFTH = 4
        val POSITION_SIXTH = 5
    }
}
