/*
 * Shows one of six feature pages selected by an integer "position" extra, and offers a buy button
 * for the matching course. initData reads the extra into the position field, then sets the title
 * and loads a bundled image. The buy click handler reads the same field to pick a teacher id and
 * passes it to StockUtils.payForCourseDefault. Buying needs a non-empty Constants.uToken;
 * otherwise the user is sent to the login screen.
 */
package com.syvenex.zlj.activity.nouse

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView

import com.syvenex.zlj.R
import com.syvenex.zlj.activity.base.BaseActivity
import com.syvenex.zlj.activity.mine.LoginMessageActivity

import app.chart.Constants
import app.util.ToastUtils
import app.util2.ImageLoader
import app.util2.StockUtils

import kotlinx.android.synthetic.main.activity_index_detail.*

class IndexDetailActivity : BaseActivity() {

    // Index chosen by the caller. Only initData writes it and the buy handler reads it, so it
    // stays 0 until initData has run.
    private var position: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_index_detail
    }

    override fun initViews(savedInstanceState: Bundle?) {

    }

    override fun initListeners() {
        iv_topLeft.setOnClickListener { finish() }
        tvbuy.setOnClickListener {
            // An empty user token means the user is not logged in: show a toast, open
            // LoginMessageActivity and return without starting payment.
            if (TextUtils.isEmpty(Constants.uToken)) {
                ToastUtils.showToast(this, "请登录")
                startActivity(Intent(this, LoginMessageActivity::class.java))
                return@setOnClickListener
            }
            val teacherId: Long
            // Positions map onto three teacher ids. The first three positions share one id, the
            // fourth and fifth share another, and the sixth has a third. Any other value falls
            // back to the id used for the first group.
            if (position == FeatureIndexActivity.POSITION_FIRST
                    || position == FeatureIndexActivity.POSITION_SECOND
                    || position == FeatureIndexActivity.POSITION_THIRD) {
                teacherId = 1371765374235354
            } else if (position == FeatureIndexActivity.POSITION_FOURTH || position == FeatureIndexActivity.POSITION_FIFTH) {
                teacherId = 1371765378749282
            } else if (position == FeatureIndexActivity.POSITION_SIXTH) {
                teacherId = 1394202292180202
            } else {
                teacherId = 1371765374235354
            }

            StockUtils.payForCourseDefault(this@IndexDetailActivity, teacherId)
        }
    }

    override fun initData() {
        // A missing extra gives 0. A value that matches none of the six constants leaves the title
        // and image as the layout defines them.
        position = intent.getIntExtra("position", 0)
        if (position == FeatureIndexActivity.POSITION_FIRST) {
            tv_topTitle.text = "主战系统"
            loadImage(R.mipmap.index00, sdv)
            ImageLoader.loadResource(R.mipmap.index00, sdv)
        } else if (position == FeatureIndexActivity.POSITION_SECOND) {
            tv_topTitle.text = "趋势通道"
            loadImage(R.mipmap.index11, sdv)
            ImageLoader.loadResource(R.mipmap.index11, sdv)
        } else if (position == FeatureIndexActivity.POSITION_THIRD) {
            tv_topTitle.text = "定量结构"
            loadImage(R.mipmap.index22, sdv)
            ImageLoader.loadResource(R.mipmap.index22, sdv)
        } else if (position == FeatureIndexActivity.POSITION_FOURTH) {
            tv_topTitle.text = "双龙之翼"
            loadImage(R.mipmap.index33, sdv)
            ImageLoader.loadResource(R.mipmap.index33, sdv)
        } else if (position == FeatureIndexActivity.POSITION_FIFTH) {
            tv_topTitle.text = "鱼跃龙门"
            loadImage(R.mipmap.index44, sdv)
            ImageLoader.loadResource(R.mipmap.index44, sdv)
        } else if (position == FeatureIndexActivity.POSITION_SIXTH) {
            tv_topTitle.text = "分时线做T"
            loadImage(R.mipmap.index55, sdv)
            ImageLoader.loadResource(R.mipmap.index55, sdv)
        }

    }

    private fun loadImage(src: Int?, draweeView: ImageView) {

    }

}
