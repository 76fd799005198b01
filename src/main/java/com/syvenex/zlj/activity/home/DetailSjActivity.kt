/*
 * Shows one detail page, with title, time, author, an HTML body and a grid of related stocks.
 * initData reads the intent extras named in the companion object. A non-empty content extra fills
 * the views at once; otherwise one of three tasks is chosen by type and writes into the same views
 * by id. parseCodeLsit appends to codeList, the list StockAdapter was built on, and tapping a grid
 * cell opens a K-line view for that entry.
 */
package com.syvenex.zlj.activity.home

import app.adapter.BaseRecyclerAdapter
import app.adapter.BaseViewHolder2
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.base.BaseActivity
import java.text.SimpleDateFormat
import kotlinx.android.synthetic.main.activity_detail_sj.*
import app.util2.StockUtils

class DetailSjActivity : BaseActivity() {
    /**
     * Set in the init block at the end of the class. Initializers run in declaration order, so
     * that block must stay below codeList or the adapter gets a null list.
     */
    private val stockAdapter: StockAdapter
    @SuppressLint("SimpleDateFormat")
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    private val smallTag = "small"
    private val largeTag = "large"
    override fun getLayoutId(): Int {
        return R.layout.activity_detail_sj
    }

    override fun useCustomDelegate(): Boolean {
        return false
    }

    override fun initData() {
        tv_topTitle.text = "详情"
        // Missing extras read as 0, and type 0 goes to SjDetailTask.
        val id = intent.getLongExtra(idKey, 0)
        val type = intent.getIntExtra(typeKey, 0)
        val content = intent.getStringExtra(contentKey)
        val time = intent.getStringExtra(timeKey)
        val title = intent.getStringExtra(titleKey)
        val name = intent.getStringExtra(nameKey)
        val scode = intent.getStringExtra(stocksKey)
        webView.settings.allowFileAccess = false
        rvStock.layoutManager = GridLayoutManager(this, 3)
        rvStock.adapter = stockAdapter
        // Non-empty content means the caller passed the whole item, so nothing is fetched.
        if (!TextUtils.isEmpty(content)) {
            tvTitle.text = title
            tvTime.text = time
            tvAuthor.text = name
            // HTML collapses raw newlines into spaces, so each becomes a line break.
            webView.loadDataWithBaseURL(null, content?.replace("\n", "<br>"), "text/html", "utf-8", null)
            parseCodeLsit(scode)
        } else {
            // The news and report tasks never fill codeList, so the stock heading is hidden for
            // them.
            if (type == typeNews) {
                tvTitleStock.visibility = View.GONE
                NewsDetailTask(id, this, tag).run()
            } else if (type == typeReport) {
                tvTitleStock.visibility = View.GONE
                YanbaoDetailTask(id, this, tag).run()
            } else {
                SjDetailTask(id, type, this, tag).run()
            }
        }
    }

    override fun initListeners() {
        iv_topLeft.setOnClickListener { finish() }
        stockAdapter.setOnItemClickListener2 { position, view ->
            val stock = codeList[position]
            var code = stock.code
            // Six-digit codes get a market prefix: sh for 60/68/900, sz otherwise
            if (code.length == 6) {
                // For example 600000 becomes sh600000, 688981 sh688981 and 000001 sz000001; codes
                // of any other length are passed unchanged.
                code = if (code.startsWith("60") || code.startsWith("68") || code.startsWith("900")) {
                    "sh$code"
                } else {
                    "sz$code"
                }
            }
            StockUtils.openSingleKLine(this, stock.name, code)
        }
        iv_topRight.setOnClickListener {
            // The tag is flipped together with the zoom (100% or 150%), so the next tap takes the
            // other branch.
            if (TextUtils.equals(iv_topRight.contentDescription, smallTag)) {
                iv_topRight.contentDescription = largeTag
                iv_topRight.setImageResource(R.mipmap.font_large)
                webView.settings.textZoom = 150
            } else {
                iv_topRight.contentDescription = smallTag
                iv_topRight.setImageResource(R.mipmap.font_small)
                webView.settings.textZoom = 100
            }
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        iv_topRight.visibility = View.VISIBLE
        iv_topRight.setImageResource(R.mipmap.font_small)
        // Seeds the tag the click handler reads. If it were left unset, the first tap would fall
        // to the else branch and stay at 100%.
        iv_topRight.contentDescription = smallTag
    }

    inner class StockAdapter(dataList: List<Stock2>) : BaseRecyclerAdapter<Stock2>(dataList) {
        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_detail_stock
        }

        override fun bindData(holder: BaseViewHolder2, position: Int, item: Stock2?, viewType: Int) {
            if (item != null) {
                holder.setText2(R.id.tvStockName, item.name)
                    .setText2(R.id.tvStockCode, item.code)
            }
        }
    }

    /**
     * parseCodeLsit only appends, so a second call adds to the earlier entries.
     */
    private val codeList = ArrayList<Stock2>()

    data class Stock2(var name: String, var code: String) {
        override fun toString(): String {
            return "Stock(name=" + name + ", code=" + code + ")"
        }
    }

    // Entries are comma separated, each either a bare code or name(code) with ASCII or full-width parentheses
    fun parseCodeLsit(stocks: String?) {
        if (stocks == null) {
            return
        }
        // An empty string also ends here, without refreshing the adapter.
        if (!TextUtils.isEmpty(stocks)) {
            // Pieces are not trimmed, and a trailing comma yields a Stock2 with an empty name and
            // code.
            val strings: List<String> = stocks.split(",")
            for (str in strings) {
                val stock = Stock2("", "")
                // ASCII parentheses are checked first. "ABC(600000)" gives name ABC and code
                // 600000. With no ")", indexOf returns -1, which the let maps to the string end,
                // so "ABC(600000" still gives 600000.
                if (str.contains("(")) {
                    stock.name = str.substring(0, str.indexOf("("))
                    stock.code = str.substring(str.indexOf("(") + 1, str.indexOf(")", str.indexOf("(")).let { if (it < 0) str.length else it })
                } else if (str.contains("（")) {
                    stock.name = str.substring(0, str.indexOf("（"))
                    stock.code = str.substring(str.indexOf("（") + 1, str.indexOf("）", str.indexOf("（")).let { if (it < 0) str.length else it })
                } else {
                    stock.code = str
                }
                codeList.add(stock)
            }
            stockAdapter.notifyDataSetChanged()
        }
    }

    companion object {
        val idKey = "id"
        val typeKey = "type"
        /**
         * Other type values, including 0, go to SjDetailTask together with the type.
         */
        val typeNews = 1000
        val typeReport = 1001
        val titleKey = "title"
        val nameKey = "name"
        val timeKey = "time"
        val contentKey = "content"
        val stocksKey = "stocks"
    }

    init {
        stockAdapter = StockAdapter(codeList)
    }
}
