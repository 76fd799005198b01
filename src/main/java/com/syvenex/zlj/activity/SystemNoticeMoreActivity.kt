/*
 * Shows a list of system notices. The first page is fetched in the background when the screen
 * opens. Pull-to-refresh then asks for notices newer than the first item and puts them at the top,
 * and load-more asks for notices older than the last item and adds them at the end. Every task
 * changes the shared notices list in onResult and then calls notifyDataSetChanged. A top-right
 * button switches a global large-font flag, saves it, posts an event and redraws the rows. Tapping
 * a row opens a detail screen with that notice.
 */
package com.syvenex.zlj.activity

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.adapter.BaseRecyclerAdapter
import app.adapter.BaseViewHolder2
import app.api.ZljApi
import app.chart.Constants
import app.util.CancellableTask
import app.util.PermissionHelper
import app.util2.PrefsStore
import app.util2.StockUtils
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.base.BaseActivity
import com.syvenex.zlj.activity.nouse.DetailActivity
import com.syvenex.zlj.model.EventHome
import com.syvenex.zlj.model.NoticeNewList
import com.syvenex.zlj.view.MyRecyclerView
import `in`.srain.cube.views.ptr.PtrFrameLayout
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.EventBus

class SystemNoticeMoreActivity : BaseActivity() {

    private val PREFS_SETTING = "sp_setting"
    //系统公告
    private val notices = ArrayList<NoticeNewList.DataBean>()
    private lateinit var adapter: NoticeAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_system_notice_more
    }

    override fun initViews(savedInstanceState: Bundle?) {

    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_topTitle).text = "系统公告"
        findViewById<ImageView>(R.id.iv_topRight).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_topRight).setImageResource(
            if (Constants.fontBigSizeEnabled) R.mipmap.font_large else R.mipmap.font_small)

        adapter = NoticeAdapter(notices)
        findViewById<MyRecyclerView>(R.id.mrv).setAdapter(adapter)
        // The dialog is dismissed in onResult whatever the result, so a null fetch still clears
        // it.
        PermissionHelper.showLoadingWithMessage(this, "请稍后...")
        val task = object : CancellableTask<List<NoticeNewList.DataBean>>(tag) {
            override fun doInBackground(): List<NoticeNewList.DataBean>? {
                return ZljApi.getNoticeList()
            }

            override fun onResult(data: List<NoticeNewList.DataBean>?) {
                PermissionHelper.dismissProgress()
                // A null result keeps the current rows as they are, and a non-null one replaces
                // them all.
                if (data != null) {
                    notices.clear()
                    notices.addAll(data)
                    adapter.notifyDataSetChanged()
                }
            }
        }
        task.run()
    }

    override fun initListeners() {
        findViewById<ImageView>(R.id.iv_topLeft).setOnClickListener { finish() }

        findViewById<ImageView>(R.id.iv_topRight).setOnClickListener {
            // Flips the global flag that the icon, the saved setting and the row text styling all
            // read.
            Constants.fontBigSizeEnabled = !Constants.fontBigSizeEnabled
            findViewById<ImageView>(R.id.iv_topRight).setImageResource(
                if (Constants.fontBigSizeEnabled) R.mipmap.font_large else R.mipmap.font_small)
            // Saved under "font_big_size" in the "sp_setting" store, so the flag survives a
            // restart.
            settingsPrefs.putBoolean("font_big_size", Constants.fontBigSizeEnabled)
            EventBus.getDefault().post(EventHome(EventHome.EVENT_CHANGE_TEXT_SIZE))
            // Rebinding the rows runs setTextStyleDefault again, so the new font setting applies
            // to visible notices.
            adapter.notifyDataSetChanged()
        }

        findViewById<MyRecyclerView>(R.id.mrv).setOnRefreshAndLoadMoreListener(object : MyRecyclerView.OnRefreshAndLoadMoreListener{
            override fun onRefresh(frame: PtrFrameLayout?) {
                val task = object : CancellableTask<List<NoticeNewList.DataBean>>(tag) {
                    override fun doInBackground(): List<NoticeNewList.DataBean>? {
                        // The newest notice's id is used as the anchor. With an empty list no
                        // request is made, and the refresh only stops its indicator.
                        if (notices.size > 0) {
                            return ZljApi.getNewerNotices(
                                Constants.uToken, notices[0].id)
                        }
                        return null
                    }

                    override fun onResult(data: List<NoticeNewList.DataBean>?) {
                        // Called before the null check, so the refresh indicator stops even when
                        // nothing new comes back.
                        findViewById<MyRecyclerView>(R.id.mrv).refreshComplete()
                        if (data != null) {
                            // Refresh puts the notices newer than the first on top, while load more
                            // appends the older ones.
                            notices.addAll(0, data)
                            adapter.notifyDataSetChanged()
                        }
                    }
                }
                task.run()
            }

            override fun onLoadMore() {
                val task = object : CancellableTask<List<NoticeNewList.DataBean>>(tag) {
                    override fun doInBackground(): List<NoticeNewList.DataBean>? {
                        // The oldest loaded notice, the last one, is the anchor for fetching the
                        // page before it.
                        if (notices.size > 0) {
                            return ZljApi.getOlderNotices(
                                Constants.uToken, notices[notices.size - 1].id)
                        }
                        return null
                    }

                    override fun onResult(data: List<NoticeNewList.DataBean>?) {
                        // Resets the footer to its click-to-load state on every result, including
                        // null.
                        findViewById<MyRecyclerView>(R.id.mrv).showClickToLoadMore()
                        if (data != null) {
                            notices.addAll(data)
                            adapter.notifyDataSetChanged()
                        }
                    }
                }
                task.run()
            }
        })
    }

    /**
     * 系统公告列表适配器
     */
    inner class NoticeAdapter(dataList: List<NoticeNewList.DataBean>) :
        BaseRecyclerAdapter<NoticeNewList.DataBean>(dataList) {

        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        /**
         * Worked out once, when the adapter is built, in yyyy-MM-dd form. A screen left open past
         * midnight keeps comparing against the earlier day.
         */
        val today: String

        init {
            today = simpleDateFormat.format(Date(System.currentTimeMillis()))
        }

        override fun getRowType(position: Int): Int {
            return 0
        }

        override fun getLayoutId(viewType: Int): Int {
            return R.layout.system_lesson_more_rv_item
        }

        override fun bindData(holder: BaseViewHolder2, position: Int, item: NoticeNewList.DataBean, viewType: Int) {
            if (item.created != null) {
                // A value such as "yyyy-MM-dd HH:mm:ss" splits into a date part and a time part.
                // Any other number of parts leaves both time views untouched.
                val time = item.created!!.split(" ")
                if (time.size == 2) {
                    // A date part that matches today's string shows "今天" in place of the date.
                    if (today.contains(time[0])) {
                        holder.setText2(R.id.system_time_day,"今天")
                    } else {
                        holder.setText2(R.id.system_time_day, time[0])
                    }
                    holder.setText2(R.id.system_time_hour, time[1])
                }
            }
            val contentTV = holder.getView(R.id.system_notice_content) as TextView
            // Content is HTML and is rendered as styled text, not raw markup.
            contentTV.text = Html.fromHtml(item.content)
            StockUtils.setTextStyleDefault(contentTV, 13.0f)
            // The listener captures this row's item, so the detail screen gets the notice bound at
            // this position.
            holder.itemView.setOnClickListener {
                val intent = Intent(this@SystemNoticeMoreActivity, DetailActivity::class.java)
                intent.putExtra("detail", "notice")
                intent.putExtra("noticCereated", item.created)
                intent.putExtra("noticTitile", item.title)
                intent.putExtra("noticContent", item.content)
                startActivity(intent)
            }
        }
    }

    /**
     * Lazy, so the store is only created the first time the font button saves a value.
     */
    val settingsPrefs by lazy { PrefsStore(this, PREFS_SETTING) }
}
