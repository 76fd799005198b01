/*
 * Shows a detail page whose title, time, author, HTML body and a grid of tappable stocks come
 * either from intent extras or from one of three background fetches chosen by the type extra. In
 * initData, a non-empty content extra wins. Otherwise typeNews and typeReport call NewsApi, and
 * any other type, including 0 when the extra is absent, calls ApiClient with the id and type.
 * Stock strings are parsed into codeList, which the adapter holds by reference, so
 * notifyDataSetChanged redraws the grid. initEvent wires the back button, stock taps and a
 * font-size toggle whose state lives in the button's contentDescription.
 */
package com.syvenex.zlj.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import api.ApiClient
import api.NewsApi
import base.BaseActivity
import com.syvenex.zlj.R
import com.syvenex.zlj.model.HomeNewsInfoObject
import com.syvenex.zlj.model.HomeSjObject
import com.syvenex.zlj.model.YanBaoListObject
import java.text.SimpleDateFormat
import kotlinx.android.synthetic.main.activity_detail_sj.*
import listener.OnItemActionListener
import recycler.BaseRecyclerAdapter
import recycler.BaseViewHolder
import task.BackgroundTask
import util.CommonUtil

class DetailSjActivity : BaseActivity() {
    /**
     * Keys for the intent extras, plus the two type values that select the NewsApi branches in
     * initData; any other type value is passed straight to getSjDetail.
     */
    companion object {
        var extraId: String = "id"

        var extraType: String = "type"
        var typeNews: Int = 1000
        var typeReport: Int = 1001

        var extraTitle: String = "title"
        var extraName: String = "name"
        var extraTime: String = "time"
        var extraContent: String = "content"
        var extraStocks: String = "stocks"

    }

    override fun initView(savedInstanceState: Bundle?) {

        iv_topRight.visibility = View.VISIBLE
        iv_topRight.setImageResource(R.mipmap.font_small)
        // This seeds the toggle in initEvent: the button starts in the small state, which matches
        // textZoom 100, the WebView default.
        iv_topRight.contentDescription = smallFontTag
    }

    override fun initData() {

        tv_topTitle.text = "详情"
        // Both lookups fall back to 0 when the extra is missing, so a missing type goes to the
        // final else branch.
        var id = intent.getLongExtra(extraId, 0)
        var type = intent.getIntExtra(extraType, 0)

        val detailContent = intent.getStringExtra(extraContent)
        val detailTime = intent.getStringExtra(extraTime)
        val detailTitle = intent.getStringExtra(extraTitle)
        val detailName = intent.getStringExtra(extraName)
        val detailStocks = intent.getStringExtra(extraStocks)

        val webSettings = webView.settings
        webSettings.allowFileAccess = false

        rvStock.layoutManager = GridLayoutManager(this, 3)
        rvStock.adapter = adapter

        // TextUtils.isEmpty is true for null too, so the content extra is used only when it has
        // text; in that case type is ignored and no fetch is made.
        if (!TextUtils.isEmpty(detailContent)) {
            tvTitle.text = detailTitle
            tvTime.text = detailTime
            tvAuthor.text = detailName
            // HTML collapses plain newlines, so they become <br> to keep the paragraph breaks; the
            // same conversion is repeated in every branch.
            val fixBody = detailContent?.replace("\n", "<br>")
            webView.loadDataWithBaseURL(
                null,
                fixBody,
                "text/html",
                "utf-8",
                null
            )
            parseCodeList(detailStocks)

        } else if (type == typeNews) {
            // News and report results never call parseCodeList, so the stock heading is hidden and
            // the grid stays empty.
            tvTitleStock.visibility = View.GONE
            object : BackgroundTask<HomeNewsInfoObject>(isActive) {
                override fun doInBackground(): HomeNewsInfoObject? = NewsApi.getNewsDetail(id)

                override fun onResult(data: HomeNewsInfoObject?) {
                    // A null result from the fetch leaves every view as it was.
                    if (data != null) {
                        tvTitle.text = data.title
                        tvTime.text = data.pub_date

                        val source = data.source
                        // The author falls back to code_name when source is null or empty.
                        tvAuthor.text = if (TextUtils.isEmpty(source)) data.code_name else source
                        val content = data.content

                        val fixBody = content?.replace("\n", "<br>")
                        webView.loadDataWithBaseURL(
                            null,
                            fixBody,
                            "text/html",
                            "utf-8",
                            null
                        )
                    }
                }
            }.run()

        } else if (type == typeReport) {
            tvTitleStock.visibility = View.GONE

            object : BackgroundTask<YanBaoListObject.DataEntity?>(isActive) {
                override fun doInBackground(): YanBaoListObject.DataEntity? = NewsApi.getReportDetail(id)

                override fun onResult(data: YanBaoListObject.DataEntity?) {
                    if (data != null) {
                        tvTitle.text = data.title
                        tvTime.text = data.pub_date
                        tvAuthor.text = data.company
                        val content = data.digest

                        val fixBody = content?.replace("\n", "<br>")
                        webView.loadDataWithBaseURL(
                            null,
                            fixBody,
                            "text/html",
                            "utf-8",
                            null
                        )
                    }
                }
            }.run()

        } else {
            object : BackgroundTask<HomeSjObject?>(isActive) {
                override fun doInBackground(): HomeSjObject? {
                    return ApiClient.instance.getSjDetail(
                        id,
                        type
                    )
                }

                override fun onResult(data: HomeSjObject?) {
                    if (data != null) {
                        tvTitle.text = data.title
                        tvTime.text = data.created
                        tvAuthor.text = data.name

                        val content = data.content

                        val fixBody = content?.replace("\n", "<br>")
                        webView.loadDataWithBaseURL(
                            null,
                            fixBody,
                            "text/html",
                            "utf-8",
                            null
                        )

                        // Only this branch and the content-extra branch fill the stock grid.
                        parseCodeList(data.stocks)
                    }
                }
            }.run()
        }

    }


    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    /**
     * The fields are var because parseCodeList creates an empty Stock and then fills in name and
     * code.
     */
    data class Stock(var name: String, var code: String)

    /**
     * These strings act as state markers stored in iv_topRight.contentDescription and compared
     * with TextUtils.equals.
     */
    private val smallFontTag = "small"
    private val largeFontTag = "large"
    override fun initEvent() {
        iv_topLeft.setOnClickListener { finish() }

        adapter.setOnItemActionListener(object : OnItemActionListener {
            override fun onItemAction(
                category: Int,
                itemView: View
            ) {
                // category is used directly as the index into codeList, so it must be a valid
                // position in that list.
                val item = codeList[category]
                var tempCode = item.code

                // six-digit codes get an exchange prefix: "sh" for codes starting with 60, 68 or 900, otherwise "sz"
                if (tempCode.length == 6) {
                    // For example, "600519" becomes "sh600519", "688001" becomes "sh688001", and
                    // "300750" becomes "sz300750"; a code whose length is not six, such as "AAPL",
                    // is passed on unchanged.
                    tempCode = if (tempCode.startsWith("60") || tempCode.startsWith("68") || tempCode.startsWith("900")) {
                        "sh$tempCode";
                    } else {
                        "sz$tempCode";
                    }
                }
                CommonUtil.openStockDetail(
                    this@DetailSjActivity,
                    item.name,
                    tempCode
                );
            }

        })

        iv_topRight.setOnClickListener {
            // Each tap flips between the two states: small to large sets textZoom to 150, and
            // large to small sets it back to 100.
            if (TextUtils.equals(iv_topRight.contentDescription, smallFontTag)) {
                iv_topRight.contentDescription = largeFontTag
                iv_topRight.setImageResource(R.mipmap.font_large)
                webView.settings.textZoom = 150
            } else {
                iv_topRight.contentDescription = smallFontTag
                iv_topRight.setImageResource(R.mipmap.font_small)
                webView.settings.textZoom = 100
            }
        }
    }

    /**
     * Swipe-back is turned off for this screen through defaultSwipeBack, which always returns
     * false.
     */
    override fun shouldSwipeBack(): Boolean {
        return defaultSwipeBack()
    }

    fun defaultSwipeBack(): Boolean {
        return false
    }

    override fun getLayout(): Int {
        return R.layout.activity_detail_sj
    }

    // entries look like "name(code)" or "name（code）"; an entry without brackets is taken as the code
    fun parseCodeList(stocks: String?) {
        // Parsed entries are appended to codeList without clearing it first, so a second call adds
        // to the grid rather than replacing it.
        if (stocks == null) return

        if (!TextUtils.isEmpty(stocks)) {
            // Entries are split only on the ASCII comma and are not trimmed. For example,
            // "ABC(600519),XYZ（000001）,300750" gives (ABC, 600519), (XYZ, 000001) and ("",
            // 300750). An empty segment from a trailing comma adds a Stock whose name and code are
            // both empty.
            val split = stocks.split(",")
            for (s in split) {
                val stock = Stock("", "")
                // The half-width bracket is checked first, so an entry that contains both kinds is
                // split on "(".
                if (s.contains("(")) {
                    val indexOf = s.indexOf("(")
                    val name = s.substring(0, indexOf)
                    stock.name = name

                    val pre = s.indexOf("(") + 1
                    // A missing closing bracket makes the code run to the end of the entry, so
                    // "ABC(600519" still yields code "600519".
                    val next = s.indexOf(")", pre).let { if (it < 0) s.length else it }
                    val code = s.substring(pre, next)
                    stock.code = code

                } else if (s.contains("（")) {
                    val indexOf = s.indexOf("（")
                    val name = s.substring(0, indexOf)
                    stock.name = name

                    val pre = s.indexOf("（") + 1
                    val next = s.indexOf("）", pre).let { if (it < 0) s.length else it }
                    val code = s.substring(pre, next)
                    stock.code = code

                }else{
                    stock.code = s
                }

                codeList.add(stock)
            }

            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Both properties are set when the activity is constructed, before any lifecycle callback
     * runs. The adapter keeps this same list instance, which is why additions in parseCodeList
     * show up after notifyDataSetChanged.
     */
    private val codeList = ArrayList<Stock>()
    private val adapter =
        MyAdapter(codeList)

    /**
     * Declared inner so it can belong to the activity instance. Each cell of the three-column grid
     * shows a stock's name and code, and a null item leaves the cell unbound.
     */
    inner class MyAdapter(dataList: List<Stock>) :
        BaseRecyclerAdapter<Stock>(dataList) {

        override fun getLayoutId(postion: Int): Int = R.layout.item_detail_stock

        override fun bindData(
            holder: BaseViewHolder,
            postion: Int,
            item: Stock?,
            type: Int
        ) {
            if (item != null) {
                holder.setText(R.id.tvDetailName, item.name)
                    .setText(R.id.tvDetailCode, item.code)
            }

        }

    }
}
