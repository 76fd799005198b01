/*
 * Shows the detail page for one item, picked by the "detail" extra: a notice, a usage-info entry
 * or a blog post. Each branch fills the title bar, the name, an HTML body in the WebView and a
 * creation time, which reads "今天" when its date part matches today's date. Blog posts also load
 * like/dislike counts into `entry`, and the two click handlers use that field to allow only one
 * vote. A separate `useInfoType` extra starts a guide-list fetch whose match replaces what is
 * shown. The font-size toggle flips the shared `Constants.fontBigSizeEnabled` flag, saves it and
 * posts it on EventBus.
 */
package com.syvenex.zlj.activity.nouse

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import app.api.ZljApi
import app.chart.Constants
import app.util.CancellableTask
import app.util.PermissionHelper
import app.util.ToastUtils
import app.util2.PrefsStore
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.base.BaseActivity
import com.syvenex.zlj.activity.mine.LoginMessageActivity
import com.syvenex.zlj.model.AppGuideList
import com.syvenex.zlj.model.BlogInfoObj
import com.syvenex.zlj.model.EventHome
import com.syvenex.zlj.model.StatsObj
import com.syvenex.zlj.model.StatsObject
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * `webSettings` is lateinit and set in initViews, so initViews must run before initData, or any
 * click handler that changes the text size, reaches it.
 */
class DetailActivity : BaseActivity() {
    /**
     * Last stats record for the blog resource, from the initial stats load or from a successful
     * vote. While it is null, the vote guards do not block a vote.
     */
    internal var entry: StatsObject.ListEntity? = null
    internal lateinit var webSettings: WebSettings
    /**
     * Together with `resName`, names the resource sent to both the stats query and the vote calls.
     * When the extra is missing, it stays 0.
     */
    internal var resId: Long = 0
    /**
     * Created on first access, so the PrefsStore is not built while the activity is still being
     * constructed.
     */
    private val spLazy = lazy { PrefsStore(this@DetailActivity, "sp_setting") }
    private val sp: PrefsStore
        get() = spLazy.value
    internal var resName = ""


    override fun getLayoutId(): Int {
        return R.layout.activity_detail
    }

    override fun initListeners() {
        findViewById<View>(R.id.iv_topLeft).setOnClickListener { view -> onBackClick(view) }
        findViewById<View>(R.id.iv_topRight).setOnClickListener { view -> onFontSizeClick(view) }
        findViewById<View>(R.id.llZan).setOnClickListener { view -> onLikeClick(view) }
        findViewById<View>(R.id.llCai).setOnClickListener { view -> onDislikeClick(view) }
    }


    /**
     * Reads every extra up front with empty-string or -1 defaults, so a missing extra never gives
     * a null. Only the branch matching `type` then uses its own values.
     */
    override fun initData() {
        findViewById<ImageView>(R.id.iv_topRight).visibility = View.VISIBLE
        // Sets the icon to match the current global flag, which may already have been changed on
        // another screen.
        findViewById<ImageView>(R.id.iv_topRight).setImageResource(if (Constants.fontBigSizeEnabled) R.mipmap.font_large else R.mipmap.font_small)

        // Today's date as yyyy-MM-dd. The time branches compare it with the date part of a "date
        // time" creation string by substring containment.
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        val todayDate = format.format(Date(System.currentTimeMillis()))
        val type = intent.getStringExtra("detail") ?: ""
        val id = getIntent().getLongExtra("id", 0)
        val teacherId = getIntent().getLongExtra("teacherId", 0)
        resId = getIntent().getLongExtra("resId", 0)
        resName = intent.getStringExtra("resName") ?: ""

        val noticCereated = getIntent().getStringExtra("noticCereated") ?: ""
        val noticTitile = getIntent().getStringExtra("noticTitile") ?: ""
        val noticContent = getIntent().getStringExtra("noticContent") ?: ""

        val useInfoCereated = getIntent().getStringExtra("useInfoCereated") ?: ""
        val useInfoTitile = getIntent().getStringExtra("useInfoTitile") ?: ""
        val useInfoContent = getIntent().getStringExtra("useInfoContent") ?: ""
        // -1 means no guide lookup was asked for. Other values select a guide title in
        // GuideListLoader.
        val useInfoType = getIntent().getIntExtra("useInfoType", -1)
        // If `type` matches none of the branches, nothing is filled here, though the guide lookup
        // below can still fill the page.
        when (type) {
            "notice" -> {
                findViewById<TextView>(R.id.tv_topTitle).setText("公告详情")
                findViewById<TextView>(R.id.tvName).setText(noticTitile)
                findViewById<View>(R.id.llBlogZanOrCai).visibility = View.GONE
                findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null, noticContent, "text/html", "utf-8", null)
                webSettings.setTextSize(if (Constants.fontBigSizeEnabled) WebSettings.TextSize.LARGER else WebSettings.TextSize.NORMAL)
                // Splits on a single space, expecting "yyyy-MM-dd HH:mm…". Only exactly two parts
                // get the formatted form. Anything else is shown unchanged.
                val split = noticCereated.split(" ")
                if (split.size > 0 && split.size == 2) {
                    if (todayDate.contains(split[0])) {
                        findViewById<TextView>(R.id.tvTime).text = "今天   " + split[1]
                    } else {
                        // For a notice not from today, characters 5 through 9 of the date keep
                        // only its MM-dd part, followed by three spaces and the time.
                        findViewById<TextView>(R.id.tvTime).text = split[0].substring(5, 10) + "   " + split[1]
                    }
                } else {
                    findViewById<TextView>(R.id.tvTime).text = noticCereated
                }

            }
            "useInfo" -> {
                findViewById<TextView>(R.id.tv_topTitle).setText("使用详情")
                findViewById<TextView>(R.id.tvName).setText(useInfoTitile)
                findViewById<View>(R.id.llBlogZanOrCai).visibility = View.GONE
                val sb = StringBuilder()
                // Only usage info is wrapped in this page. The viewport meta fixes the scale to
                // the device width, and the style caps images at the screen width.
                sb.append("<html><header><meta name='viewport' content='width=device-width, initial-scale=1.0, " +
                        "maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'>").append("<style>img{max-width:100%}</style>").append("</header><body>")
                sb.append(useInfoContent)
                sb.append("</body></html>")
                findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null)
                webSettings.setTextSize(if (Constants.fontBigSizeEnabled) WebSettings.TextSize.LARGER else WebSettings.TextSize.NORMAL)
                val split = useInfoCereated.split(" ")
                if (split.size > 0 && split.size == 2) {
                    if (todayDate.contains(split[0])) {
                        findViewById<TextView>(R.id.tvTime).text = "今天   " + split[1]
                    } else {
                        // Unlike a notice, usage info from another day keeps its full yyyy-MM-dd
                        // date.
                        findViewById<TextView>(R.id.tvTime).text = split[0] + "   " + split[1]
                    }
                } else {
                    findViewById<TextView>(R.id.tvTime).text = useInfoCereated
                }
            }
            "blog" -> {
                findViewById<View>(R.id.llBlogZanOrCai).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_topTitle).setText("博客详情")
                // The blog body and the vote stats come from two separate tasks with the same tag.
                // Either may finish first, and each updates only its own views.
                BlogDetailLoader(id, teacherId, this@DetailActivity, todayDate, tag).run()
                object : CancellableTask<List<StatsObject.ListEntity>>(tag) {
                    override fun doInBackground(): List<StatsObject.ListEntity>? {
                        val statsObjList = ArrayList<StatsObj>()
                        statsObjList.add(StatsObj(resName, resId))
                        // Sends a one-element JSON list with this page's resource name and id, so
                        // the result is expected to describe this resource alone.
                        return ZljApi.getStatsList(Constants.teacherPermissionsCache, PermissionHelper.toJson(statsObjList))
                    }

                    // Only the first entry is used. A null or empty list leaves the vote views in
                    // their layout state and `entry` null.
                    override fun onResult(list: List<StatsObject.ListEntity>?) {
                        if (list != null && list.isNotEmpty()) {
                            entry = list[0]
                            if (entry!!.is_like) {
                                findViewById<ImageView>(R.id.ivZan).setImageResource(R.mipmap.zaned)
                                findViewById<TextView>(R.id.tvZan).setTextColor(Color.parseColor("#1f87c8"))
                            } else {
                                findViewById<ImageView>(R.id.ivZan).setImageResource(R.mipmap.zan)
                                findViewById<TextView>(R.id.tvZan).setTextColor(Color.parseColor("#999999"))
                            }
                            findViewById<TextView>(R.id.tvZan).text = " " + entry!!.ups
                            if (entry!!.is_tread) {
                                findViewById<ImageView>(R.id.ivCai).setImageResource(R.mipmap.caied)
                                findViewById<TextView>(R.id.tvCai).setTextColor(Color.parseColor("#1f87c8"))
                            } else {
                                findViewById<ImageView>(R.id.ivCai).setImageResource(R.mipmap.cai)
                                findViewById<TextView>(R.id.tvCai).setTextColor(Color.parseColor("#999999"))
                            }
                            findViewById<TextView>(R.id.tvCai).text = " " + entry!!.downs
                        }
                    }
                }.run()
            }
        }
        // Runs whatever `type` is. Its result goes through showGuideDetail and overwrites the
        // title, name, body and time set above.
        if (useInfoType != -1) {
            // The loader's onResult dismisses this progress dialog before it checks the result, so
            // the dialog also closes when the fetch returns null.
            PermissionHelper.showLoadingWithMessage(this@DetailActivity, "请稍后...")
            GuideListLoader(useInfoType, this, todayDate, tag).run()
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Later calls to `webSettings.setTextSize` act on this WebView's settings object.
        webSettings = findViewById<WebView>(R.id.webView).settings
        webSettings.setAllowFileAccess(false)
        webSettings.javaScriptEnabled = true
    }

    /**
     * Destroys the WebView once the window is detached, so no page content outlives the activity's
     * window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (findViewById<WebView>(R.id.webView) != null) {
            findViewById<WebView>(R.id.webView).destroy()
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * Flips the global flag, updates the icon, saves the value under "font_big_size" in the
     * "sp_setting" store and applies it to the WebView. It then posts EVENT_CHANGE_TEXT_SIZE so
     * other listeners can follow, and scrolls back to the top.
     */
    private fun onFontSizeClick(view: View) {
        Constants.fontBigSizeEnabled = !Constants.fontBigSizeEnabled
        findViewById<ImageView>(R.id.iv_topRight).setImageResource(if (Constants.fontBigSizeEnabled) R.mipmap.font_large else R.mipmap.font_small)
        sp.putBoolean("font_big_size", Constants.fontBigSizeEnabled)
        webSettings.setTextSize(if (Constants.fontBigSizeEnabled) WebSettings.TextSize.LARGER else WebSettings.TextSize.NORMAL)
        EventBus.getDefault().post(EventHome(EventHome.EVENT_CHANGE_TEXT_SIZE))
        findViewById<WebView>(R.id.webView).scrollTo(0, 0)
    }

    /**
     * Called by GuideListLoader on the main thread with a guide whose title matched the requested
     * type. It shows the same views as the usage-info branch, but loads `content` without the
     * viewport wrapper.
     */
    fun showGuideDetail(result: AppGuideList.ListBean, todayTime: String) {
        findViewById<TextView>(R.id.tv_topTitle).setText("使用详情")
        findViewById<TextView>(R.id.tvName).setText(result.title)
        findViewById<View>(R.id.llBlogZanOrCai).visibility = View.GONE
        findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null, result.content, "text/html", "utf-8", null)
        webSettings.setTextSize(if (Constants.fontBigSizeEnabled) WebSettings.TextSize.LARGER else WebSettings.TextSize.NORMAL)
        // When `created` is null, the time view keeps whatever an earlier branch put there.
        if (result.created != null) {
            val split = result.created.split(" ")
            if (split.size == 2) {
                if (todayTime.contains(split[0])) {
                    // Sets only the day label here. The time is appended below for both cases, so
                    // "今天" or the full date is followed by three spaces and the time.
                    findViewById<TextView>(R.id.tvTime).text = "今天"
                } else {
                    findViewById<TextView>(R.id.tvTime).text = split[0]
                }
                findViewById<TextView>(R.id.tvTime).append("   " + split[1])
            } else {
                findViewById<TextView>(R.id.tvTime).text = result.created
            }
        }
    }

    /**
     * A blank `teacherPermissionsCache` opens the login screen instead of voting. Once `entry`
     * records a like or a dislike, both handlers return early, so each resource takes at most one
     * vote of either kind.
     */
    private fun onLikeClick(view: View) {
        if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) startActivity(Intent(this@DetailActivity, LoginMessageActivity::class.java))
        else {
            if (entry != null && (entry!!.is_like || entry!!.is_tread)) return
            object : CancellableTask<StatsObject.ListEntity>() {
                override fun doInBackground(): StatsObject.ListEntity? {
                    return ZljApi.getStatsAction(resName, resId, Constants.teacherPermissionsCache, "ups")
                }

                /**
                 * A null result changes nothing. On success the server's record replaces `entry`,
                 * and `is_like` is forced true so the guard blocks another vote. EVENT_SYNC_ZAN
                 * then carries the record to other subscribers.
                 */
                override fun onResult(result: StatsObject.ListEntity?) {
                    if (result != null) {
                        entry = result
                        entry!!.is_like = true
                        EventBus.getDefault().post(EventHome(EventHome.EVENT_SYNC_ZAN, entry))
                        ToastUtils.showToast(applicationContext, "点赞成功")
                        findViewById<ImageView>(R.id.ivZan).setImageResource(R.mipmap.zaned)
                        findViewById<TextView>(R.id.tvZan).setTextColor(Color.parseColor("#1f87c8"))
                        findViewById<TextView>(R.id.tvZan).text = " " + result.ups
                    }
                }
            }.run()
        }
    }

    /**
     * Mirrors onLikeClick, but sends "downs", sets `is_tread` and updates the dislike icon and
     * count.
     */
    private fun onDislikeClick(v: View) {
        if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) startActivity(Intent(this@DetailActivity, LoginMessageActivity::class.java))
        else {
            if (entry != null && (entry!!.is_like || entry!!.is_tread)) return
            object : CancellableTask<StatsObject.ListEntity>() {
                override fun doInBackground(): StatsObject.ListEntity? {
                    return ZljApi.getStatsAction(resName, resId, Constants.teacherPermissionsCache, "downs")
                }

                override fun onResult(result: StatsObject.ListEntity?) {
                    if (result != null) {
                        entry = result
                        entry!!.is_tread = true
                        EventBus.getDefault().post(EventHome(EventHome.EVENT_SYNC_ZAN, entry))
                        ToastUtils.showToast(applicationContext, "已踩")
                        findViewById<ImageView>(R.id.ivCai).setImageResource(R.mipmap.caied)
                        findViewById<TextView>(R.id.tvCai).setTextColor(Color.parseColor("#1f87c8"))
                        findViewById<TextView>(R.id.tvCai).text = " " + result.downs
                    }
                }
            }.run()
        }
    }

    /**
     * Holds a strong reference to the activity so onResult can call showGuideDetail on it. The
     * fetch runs under the activity's tag.
     */
    private class GuideListLoader(private val useInfoType: Int, private val activity: DetailActivity, private val todayTime: String, tag: String) : CancellableTask<List<AppGuideList.ListBean>>(tag) {

        override fun doInBackground(): List<AppGuideList.ListBean>? {
            // Fetches the whole guide list. Selection happens only in onResult, by title.
            return ZljApi.getGuideList("")
        }

        // Shows every guide whose title belongs to the requested useInfoType
        override fun onResult(result: List<AppGuideList.ListBean>?) {
            PermissionHelper.dismissProgress()
            if (result != null) {
                // Every matching item calls showGuideDetail, so with duplicate titles the last
                // match in list order is the one left on screen. Titles not in this table are
                // skipped.
                for (item in result) {
                    when (item.title) {
                        "VIP文字直播" -> if (useInfoType == 0) {
                            activity.showGuideDetail(item, todayTime)
                        }
                        "VIP视频直播" -> if (useInfoType == 1) {
                            activity.showGuideDetail(item, todayTime)
                        }
                        "系统课" -> if (useInfoType == 2) {
                            activity.showGuideDetail(item, todayTime)
                        }
                        "历史回顾" -> if (useInfoType == 3) {
                            activity.showGuideDetail(item, todayTime)
                        }
                        "教室使用公告" -> if (useInfoType == 4) {
                            activity.showGuideDetail(item, todayTime)
                        }
                        "交易师专业数据分析系统" -> if (useInfoType == 5) {
                            activity.showGuideDetail(item, todayTime)
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads the blog body in the background, then fills the name, author, body and time of the
     * activity passed in.
     */
    private class BlogDetailLoader(private val id: Long, private val teacherId: Long,
                                   private val activity: DetailActivity, private val todayTime: String, tag: String) : CancellableTask<BlogInfoObj.DataBean>(tag) {
        /**
         * Makes two network calls, one for the blog record and one for the teacher list. The
         * author name is filled only when both return non-null. Otherwise the blog record is
         * returned as it came, which may be null.
         */
        override fun doInBackground(): BlogInfoObj.DataBean? {
            val dataBean = ZljApi.getBlogInfo(id, Constants.teacherPermissionsCache)
            val list = ZljApi.getTeacherList(4)
            if (list != null && dataBean != null) {
                // Takes the first teacher whose profile has this `teacherId`. With no match,
                // `mName` becomes null and the author view is left empty.
                val teacher = list.firstOrNull { it.profile != null && it.profile.teacher_id == teacherId }
                dataBean.mName = teacher?.info?.title
                return dataBean
            }
            return dataBean
        }

        override fun onResult(result: BlogInfoObj.DataBean?) {
            if (result != null) {
                activity.findViewById<TextView>(R.id.tvName).text = result.title?.trim()
                activity.findViewById<TextView>(R.id.tvAuthor).text = result.mName
                // Appends a small red disclaimer paragraph after the trimmed blog HTML before
                // loading it.
                activity.findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null, result.content?.trim()
                        + " \n <p style='color:#ff0000; text-aline:center;font-size:12px'>温馨提示：仅供参考，不构成任何投资建议。" + "</p>", "text/html", "utf-8", null)
                activity.webSettings.setTextSize(if (Constants.fontBigSizeEnabled) WebSettings.TextSize.LARGER else WebSettings.TextSize.NORMAL)
                // A null `created` gives a null split, which falls to the else branch and sets the
                // time view to null.
                val split = result.created?.split(" ")
                if (split != null && split.size > 0 && split.size == 2) {
                    if (todayTime.contains(split[0])) {
                        activity.findViewById<TextView>(R.id.tvTime).text = "今天   " + split[1]
                    } else {
                        activity.findViewById<TextView>(R.id.tvTime).text = split[0] + "   " + split[1]
                    }
                } else {
                    activity.findViewById<TextView>(R.id.tvTime).text = result.created
                }
            }
        }
    }

    /**
     * Values callers pass as the `useInfoType` extra. GuideListLoader compares against the same
     * numbers written as literals, so the two must stay in step.
     */
    companion object {

        const val VIP_TEXT_LIVE = 0
        const val VIP_VIDEO_LIVE = 1
        const val SYSTEM_LESSON = 2
        const val HISTORY = 3
        const val CLASS_NOTICE = 4
        const val DATA_ANAYLESE = 5
    }

}
