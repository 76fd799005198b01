/*
 * Builds a title bar and a list in code, then loads report pages from MarketApi into reports,
 * which the inner adapter reads directly. Paging state lives in page, total and loading. The
 * scroll listener calls loadPage when the last row shows. loadPage returns early while a request
 * is out or once total rows are held; otherwise each result advances page and appends rows. A row
 * tap passes the report's fields to DetailSjActivity.
 */
package com.syvenex.zlj.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.MarketApi
import app.util.CancellableTask
import com.syvenex.zlj.activity.base.BaseActivity
import com.syvenex.zlj.activity.home.DetailSjActivity
import com.syvenex.zlj.model.YanBaoListObject

/**
 * Research reports ("研究报告"): the newest reports, page by page as the list is scrolled to its
 * end, each row with title, issuer and date. A tap opens the report (its digest and the stocks it
 * covers) in the detail screen.
 */
class YanBaoSjActivity : BaseActivity() {
    /**
     * Backing list of the adapter. It is only ever appended to, so the inserted-range notices keep
     * earlier positions valid.
     */
    val reports: MutableList<YanBaoListObject.DataEntity> = ArrayList()
    var page: Int = 1
    /**
     * Stays at Int.MAX_VALUE until the first response, so the size check never blocks the first
     * load.
     */
    var total: Int = Int.MAX_VALUE
    /**
     * Blocks a second request while one is out. It is cleared on every result, a null one
     * included.
     */
    var loading: Boolean = false
    private lateinit var recyclerView: RecyclerView

    override fun getLayoutId(): Int = INVALID_LAYOUT

    /** The screen has no layout file: BaseActivity stops after the bars, the content is built here. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val padding = (12 * resources.displayMetrics.density).toInt()
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)
        val titleBar = LinearLayout(this)
        titleBar.gravity = Gravity.CENTER_VERTICAL
        val back = TextView(this)
        back.text = "返回"
        back.setPadding(padding, padding, padding, padding)
        back.setOnClickListener { finish() }
        titleBar.addView(back)
        val title = TextView(this)
        title.text = "研究报告"
        title.textSize = 17f
        title.gravity = Gravity.CENTER
        titleBar.addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        root.addView(titleBar)
        recyclerView = RecyclerView(this)
        root.addView(recyclerView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        setContentView(root)
        // The init calls come after the build because initViews and initListeners use
        // recyclerView, which is assigned above.
        initViews(savedInstanceState)
        initListeners()
        initData()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = ReportAdapter()
    }

    override fun initListeners() {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                // The next page is asked for when the last row comes into view.
                val manager = rv.layoutManager as LinearLayoutManager
                // dy > 0 limits this to downward scrolls. With 20 rows, row 19 in view triggers a
                // load. On an empty list, reports.size - 1 is -1, so any downward scroll triggers
                // one.
                if (dy > 0 && manager.findLastVisibleItemPosition() >= reports.size - 1) {
                    loadPage()
                }
            }
        })
    }

    override fun initData() {
        loadPage()
    }

    fun loadPage() {
        if (loading || reports.size >= total) return
        loading = true
        object : CancellableTask<YanBaoListObject?>(netTag) {
            override fun doInBackground(): YanBaoListObject? {
                return MarketApi.getYanBaoList(page)
            }

            override fun onResult(result: YanBaoListObject?) {
                loading = false
                // A null result or null Data leaves page and total unchanged, so the next scroll
                // to the end asks for the same page again.
                if (result?.Data == null) return
                total = result.Total
                page++
                val start = reports.size
                // start is read before addAll so the notice covers only the new rows: 20 held plus
                // 10 new notifies positions 20 to 29.
                reports.addAll(result.Data)
                recyclerView.adapter!!.notifyItemRangeInserted(start, result.Data.size)
                // An empty page caps total at the current size, so loadPage stops asking even if
                // the reported Total is larger.
                if (result.Data.isEmpty()) total = reports.size
            }
        }.run()
    }

    /**
     * Passes the report's fields as extras under DetailSjActivity's keys, with typeReport as the
     * type.
     */
    fun openReport(report: YanBaoListObject.DataEntity) {
        val intent = Intent(this, DetailSjActivity::class.java)
        intent.putExtra(DetailSjActivity.typeKey, DetailSjActivity.typeReport)
        intent.putExtra(DetailSjActivity.titleKey, report.title)
        intent.putExtra(DetailSjActivity.nameKey, report.company)
        intent.putExtra(DetailSjActivity.timeKey, report.pub_date)
        intent.putExtra(DetailSjActivity.contentKey, report.digest)
        intent.putExtra(DetailSjActivity.stocksKey, report.security_code)
        startActivity(intent)
    }

    inner class ReportAdapter : RecyclerView.Adapter<ReportAdapter.Holder>() {
        inner class Holder(view: LinearLayout) : RecyclerView.ViewHolder(view) {
            val title: TextView = TextView(view.context)
            val info: TextView = TextView(view.context)

            init {
                title.textSize = 15f
                title.setTextColor(Color.parseColor("#333333"))
                info.textSize = 12f
                info.setTextColor(Color.parseColor("#999999"))
                view.addView(title)
                view.addView(info)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val padding = (12 * parent.resources.displayMetrics.density).toInt()
            val row = LinearLayout(parent.context)
            row.orientation = LinearLayout.VERTICAL
            row.setPadding(padding, padding, padding, padding)
            row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return Holder(row)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val report = reports[position]
            holder.title.text = report.title
            // Null fields are dropped before joining, so a missing author gives "company  date"
            // with no extra gap.
            holder.info.text = listOfNotNull(report.company, report.author, report.pub_date).joinToString("  ")
            // Set on every bind so that a recycled row opens its current report.
            holder.itemView.setOnClickListener { openReport(report) }
        }

        override fun getItemCount(): Int = reports.size
    }
}
