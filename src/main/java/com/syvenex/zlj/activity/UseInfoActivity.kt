/*
 * Lists usage guides. initData fetches the guide list in the background behind a loading dialog
 * and shows each entry's title in a vertical list; tapping an entry opens DetailActivity with its
 * created time, title and content as extras. The top-right icon toggles
 * Constants.fontBigSizeEnabled, saves the new value as "font_big_size" in the "sp_setting" store
 * and posts an EventHome change-text-size event. It then rebinds the rows so their text style is
 * applied again. onResume also redraws the icon and the rows, so a change made on another screen
 * shows when the user returns.
 */
package com.syvenex.zlj.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BaseRecyclerAdapter
import app.adapter.BaseViewHolder2
import app.api.ZljApi
import app.chart.Constants
import app.error.ChartException
import app.util.CancellableTask
import app.util.PermissionHelper
import app.util2.PrefsStore
import app.util2.StockUtils
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.base.BaseActivity
import com.syvenex.zlj.activity.nouse.DetailActivity
import com.syvenex.zlj.model.AppGuideList
import com.syvenex.zlj.model.EventHome
import org.greenrobot.eventbus.EventBus

/**
 * 使用说明
 */
class UseInfoActivity : BaseActivity() {
    /**
     * Read from the useInfoType extra; it is -1 when the extra is missing.
     */
    private var infoType: Int? = null
    /**
     * Assigned in initData, which must run before onResume or a font toggle calls
     * notifyDataSetChanged.
     */
    private lateinit var adapter: UseInfoAdapter
    private val infoList = ArrayList<AppGuideList.ListBean>()

    /**
     * Created on first use, which happens on the first font toggle.
     */
    private val spSettings by lazy {
        PrefsStore(this, "sp_setting")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_use_info
    }

    override fun initViews(savedInstanceState: Bundle?) {
    }

    override fun initData() {
        // 设置顶部
        findViewById<TextView>(R.id.tv_topTitle).text = "使用说明"
        // The top-right icon shows the current font setting. Constants.fontBigSizeEnabled being
        // true selects the large icon.
        findViewById<ImageView>(R.id.iv_topRight).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_topRight).setImageResource(
            if (Constants.fontBigSizeEnabled) R.mipmap.font_large else R.mipmap.font_small
        )
        infoType = intent.getIntExtra("useInfoType", -1)
        adapter = UseInfoAdapter(infoList)
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv).adapter = adapter
        val infoTask: CancellableTask<List<AppGuideList.ListBean>> =
            object : CancellableTask<List<AppGuideList.ListBean>>(this.tag) {
                @Throws(ChartException::class)
                override fun doInBackground(): List<AppGuideList.ListBean>? {
                    return ZljApi.getGuideList("")
                }

                override fun onResult(result: List<AppGuideList.ListBean>?) {
                    PermissionHelper.dismissProgress()
                    // A null result keeps the current rows. The dialog is closed in both cases.
                    if (result != null) {
                        infoList.clear()
                        infoList.addAll(result)
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        PermissionHelper.showLoadingWithMessage(this, "请稍后...")
        infoTask.run()
    }

    override fun initListeners() {
        // 设置顶部
        findViewById<ImageView>(R.id.iv_topLeft).setOnClickListener(this::onBackClick)
        findViewById<ImageView>(R.id.iv_topRight).setOnClickListener(this::onFontClick)
    }

    override fun onResume() {
        super.onResume()
        findViewById<ImageView>(R.id.iv_topRight).setImageResource(
            if (Constants.fontBigSizeEnabled) R.mipmap.font_large else R.mipmap.font_small
        )
        adapter.notifyDataSetChanged()
    }

    // 切换字体大小
    private fun onFontClick(view: View) {
        // The flag lives in Constants, so other screens read the new value. The lines below save
        // it and broadcast the change so screens that are already open can update.
        Constants.fontBigSizeEnabled = !Constants.fontBigSizeEnabled
        findViewById<ImageView>(R.id.iv_topRight).setImageResource(
            if (Constants.fontBigSizeEnabled) R.mipmap.font_large else R.mipmap.font_small
        )
        spSettings.putBoolean("font_big_size", Constants.fontBigSizeEnabled)
        EventBus.getDefault().post(EventHome(EventHome.EVENT_CHANGE_TEXT_SIZE))
        // Rebinding calls setTextStyleDefault on every bound row, so the new size takes effect at
        // once.
        adapter.notifyDataSetChanged()
    }

    fun onBackClick(view: View) {
        finish()
    }

    /**
     * Declared inner so its click handler can start DetailActivity from this activity.
     */
    inner class UseInfoAdapter(dataList: List<AppGuideList.ListBean>) :
        BaseRecyclerAdapter<AppGuideList.ListBean>(dataList) {

        override fun bindData(
            holder: BaseViewHolder2, position: Int, item: AppGuideList.ListBean?, viewType: Int
        ) {
            (holder.getView(R.id.tv) as TextView).also {
                it.text = item?.title
                // Applied on every bind with base size 13f, so notifyDataSetChanged after a font
                // change restyles the rows.
                StockUtils.setTextStyleDefault(it, 13f)
            }
            // item is nullable here; a null item sends null extras to DetailActivity.
            holder.itemView.setOnClickListener {
                val intent = Intent(
                    this@UseInfoActivity, DetailActivity::class.java
                )
                intent.putExtra("detail", "useInfo")
                intent.putExtra("useInfoCereated", item?.created)
                intent.putExtra("useInfoTitile", item?.title)
                intent.putExtra("useInfoContent", item?.content)
                startActivity(intent)
            }
        }

        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_use_info
        }

        override fun getRowType(position: Int): Int {
            return 0
        }
    }
}
