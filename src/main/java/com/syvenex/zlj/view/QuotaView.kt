/*
 * Hosts four sub-charts under a main GridChart (a volume stick chart, a MACDChart, a SlipLineChart
 * and a JzzsView), shows one of them at a time and keeps it aligned with the main chart. Each
 * constructor inflates the layout, configures the first three charts through KlineChartLoader and
 * hands them the shared list objects that the show methods later refill. initChart must run before
 * any method that reads T0, because those use mainChart with a non-null assertion. Each show
 * method posts a visibility switch to the view's message queue, copies the main chart's display
 * window and click position, and then cross-links the sub-chart with the main chart. Child views
 * are found through a cache keyed by view id.
 */
package com.syvenex.zlj.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.chart.KlineChartLoader
import app.util2.StockUtils
import cn.limc.androidcharts.entity.DateValueEntity
import cn.limc.androidcharts.entity.DateValueObject
import cn.limc.androidcharts.entity.IStickEntity
import cn.limc.androidcharts.entity.LineEntity
import cn.limc.androidcharts.entity.ListChartData
import cn.limc.androidcharts.entity.YylmEntity
import cn.limc.androidcharts.entity.zb.CptxEnity
import cn.limc.androidcharts.view.GridChart
import cn.limc.androidcharts.view.MACDChart
import cn.limc.androidcharts.view.MASlipStickChart
import cn.limc.androidcharts.view.SlipLineChart
import com.syvenex.zlj.R
import com.syvenex.zlj.model.zb.JzzsObject
import app.theme.ChartColors


class QuotaView : LinearLayout{

    //成交量线
    var volList: ListChartData<IStickEntity> = ListChartData<IStickEntity>()
    //指标线
    var macdList: ListChartData<IStickEntity> = ListChartData<IStickEntity>()
    //值类型线
    var lineList = ArrayList<LineEntity<DateValueEntity>>()

    var code: String = ""//股票代码
    var codeType: Int = 0//股票类型

    var mainChart: GridChart? = null  //主图表
    /**
     * Maps a layout view id to its child view; only ids that were found are stored, so an id that
     * is missing is searched again on every lookup.
     */
    private var viewCache = mutableMapOf<Int, View>()

    var views=ArrayList<GridChart>()

    /**
     * The cast is to a non-null type, so this getter throws if the id is not found, unlike the
     * nullable getters below, whose callers use !! instead.
     */
    val volChart : MASlipStickChart
        get() = findCachedView(R.id.minuteVolChart) as MASlipStickChart
    val macdChart : MACDChart?
        get() = findCachedView(R.id.minuteMacdChart) as MACDChart?
    val lineChart :SlipLineChart?
        get() = findCachedView(R.id.slipLineChart) as SlipLineChart?
    val jzzsChart : JzzsView?
        get() = findCachedView(R.id.jzzsView) as JzzsView?




    constructor(context: Context?) : super(context) {
        // Inflating with this as the root attaches the children to this layout, so the
        // findViewById calls in findCachedView can see them; each chart is configured before it is
        // given the list instance it will draw from.
        View.inflate(context, R.layout.view_quota, this)
        KlineChartLoader.setupMaStickChart(findCachedView(R.id.minuteVolChart) as MASlipStickChart, isVol = true)
        volChart.setStickData(volList)
        KlineChartLoader.setupStickChart(findCachedView(R.id.minuteMacdChart) as MACDChart, isVol = false)
        macdChart!!.setStickData(macdList)
        KlineChartLoader.setupLineChart(findCachedView(R.id.slipLineChart) as SlipLineChart)
        lineChart!!.setLinesData(lineList)
    }

    /**
     * Used when the view is inflated from XML; does the same setup as the one-argument
     * constructor.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs){

        View.inflate(context, R.layout.view_quota, this)
        KlineChartLoader.setupMaStickChart(findCachedView(R.id.minuteVolChart) as MASlipStickChart, isVol = true)
        volChart.setStickData(volList)
        KlineChartLoader.setupStickChart(findCachedView(R.id.minuteMacdChart) as MACDChart, isVol = false)
        macdChart!!.setStickData(macdList)
        KlineChartLoader.setupLineChart(findCachedView(R.id.slipLineChart) as SlipLineChart)
        lineChart!!.setLinesData(lineList)
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.view_quota, this)
        KlineChartLoader.setupMaStickChart(findCachedView(R.id.minuteVolChart) as MASlipStickChart, isVol = true)
        volChart.setStickData(volList)
        KlineChartLoader.setupStickChart(findCachedView(R.id.minuteMacdChart) as MACDChart, isVol = false)
        macdChart!!.setStickData(macdList)
        KlineChartLoader.setupLineChart(findCachedView(R.id.slipLineChart) as SlipLineChart)
        lineChart!!.setLinesData(lineList)
    }
    /**
     * Picks one of two modes: with enableRemember the charts get ChartColors.DEF_MINUTE_COUNT
     * slots, zoom off and red stick fill, otherwise they get ChartColors.DEF_KLINE_COUNT slots and
     * zoom on.
     */
    fun initChart(code: String?, minuteChart: GridChart, enableRemember: Boolean) {
        if (code != null)
            this.code = code
        this.mainChart=minuteChart
        // Receives the raw parameter, so a null code still goes to getMarketType even though
        // this.code keeps its earlier value.
        this.codeType= StockUtils.getMarketType(code)
        if (enableRemember){
            setChartCount(ChartColors.DEF_MINUTE_COUNT)
            volChart.enableZoom=false
            macdChart!!.enableZoom=false
            lineChart!!.enableZoom=false
            volChart.setDrawRedStickFill(true)
        }else{
            setChartCount(ChartColors.DEF_KLINE_COUNT)
            volChart.enableZoom=true
            macdChart!!.enableZoom=true
            lineChart!!.enableZoom=true
        }
    }

    /**
     * Sets the same window size on the volume, MACD and line charts; the JzzsView is not touched.
     */
    fun setChartCount(count:Int){
        volChart.displayNumber=count
        macdChart!!.displayNumber=count
        lineChart!!.displayNumber=count
    }

    //把主图表的T0标志同步到各个副图表
    fun syncMainChartFlag() {
        // Throws if initChart has not set mainChart or if its T0 is null.
        lineChart!!.T0 = mainChart?.T0!!
        macdChart!!.T0 = mainChart?.T0!!
        volChart.T0 = mainChart?.T0!!
        lineChart!!.postInvalidate()
        macdChart!!.postInvalidate()
        volChart.postInvalidate()
    }

    /** Clears the cross line on the sub charts, as the main chart's clearCrossLine() does. */
    fun clearCharts() {
        volChart.clearCrossLine()
        macdChart!!.clearCrossLine()
        lineChart!!.clearCrossLine()
    }


    /**
     * The visibility switch is posted and runs later, while the data, window and links below are
     * applied at once, so the data is in place before the chart becomes visible.
     */
    fun showVolData(list:List<IStickEntity>?){
        post {
            showVolChart(this@QuotaView)
        }
        volChart.displayFrom = mainChart?.displayFrom ?: 0
        volChart.displayNumber = mainChart?.displayNumber ?: 0
        // applyChartSettings writes clickPostX again from the main chart; for example, a main
        // clickPostX of 120f ends up as 120f either way.
        volChart.clickPostX = mainChart?.clickPostX ?: 0f
        volList.setDatas(list)
        volChart.postInvalidate()
        applyChartSettings(volChart)
    }

    /**
     * Unlike the other MACD show methods, this one leaves macdList and the yylm and cptx lists as
     * they were and only sets the dljg list.
     */
    fun showDljgData(list:List<DateValueObject>?){
        post{
           showMacdChart(this@QuotaView)
        }
        macdChart!!.setDljgList(list)
        macdChart!!.postInvalidate();
        applyChartSettings(macdChart!!)
    }

    /**
     * All of the work, including the data update, runs inside the posted block.
     */
    fun showYylmData(list:ArrayList<YylmEntity>){
        post {
            showMacdYylm(this@QuotaView, list)
        }
    }

    fun showCptxData(list:List<CptxEnity>?){
        post{
            showMacdWithCptx(this@QuotaView,list)
        }
    }

    fun showMacdData(list:List<IStickEntity>?){
        post {
            showMacdStick(this@QuotaView, list)
        }
    }

    fun showLineData(list:List<LineEntity<DateValueEntity>>?){
        post{
            showLineChart(this@QuotaView,list)
        }
    }

    fun showJzzsData(jzzsObject: JzzsObject?){
        post {
           showJzzsChart(this@QuotaView,jzzsObject)
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Returns the cached view on a hit; on a miss it calls findViewById and caches a non-null
     * result, so after children are replaced the cache keeps returning the old views until
     * clearViewCache runs.
     */
    fun findCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view!=null)
                viewCache[viewId] = view
        }
        return view
    }

    /**
     * The click fallbacks are -1f here, but T0 still requires a main chart. The target is unlinked
     * first so that its only link is the main chart.
     */
    fun applyChartSettings(target: GridChart) {
        target.clickPostX = mainChart?.clickPostX ?: -1f
        target.clickPostY = mainChart?.clickPostY ?: -1f
        target.T0 = mainChart?.T0!!
        target.unlinkCharts()
        target.linkChart(mainChart)
        target.postInvalidate()

        //主图表反向关联当前图表
        mainChart?.linkChart(target)
    }

    /**
     * Shows only the MACD chart; the posted switches in this class each make one chart visible and
     * hide the others.
     */
    private fun showMacdChart(view: QuotaView) {
        view.lineChart!!.visibility = View.GONE
        view.volChart.visibility = View.GONE
        view.macdChart!!.visibility= View.VISIBLE
        view.jzzsChart!!.visibility = View.GONE
    }
    private fun showVolChart(view: QuotaView) {
        view.lineChart!!.visibility = View.GONE
        view.macdChart!!.visibility= View.GONE
        view.volChart.visibility = View.VISIBLE
        view.jzzsChart!!.visibility = View.GONE

    }

    /**
     * Clears the yylm and cptx lists so that the MACD chart draws only the stick data in macdList.
     */
    private fun showMacdStick(view: QuotaView,list: List<IStickEntity>?) {
        view.lineChart!!.visibility = View.GONE
        view.volChart.visibility = View.GONE
        view.macdChart!!.visibility= View.VISIBLE
        view.jzzsChart!!.visibility = View.GONE

        view.macdChart!!.setDisplayFrom(view.mainChart?.displayFrom ?: 0)
        view.macdChart!!.setDisplayNumber(view.mainChart?.displayNumber ?: 0)

        view.macdList.setDatas(list)
        view.macdChart!!.setYylmList(null)
        view.macdChart!!.setCptxList(null)
        view.macdChart!!.postInvalidate()

        applyChartSettings(view.macdChart!!)

    }

    /**
     * The line chart was given lineList in the constructor, so the list is cleared and refilled in
     * place; a null list leaves the chart with no lines.
     */
    private fun showLineChart(view: QuotaView,list: List<LineEntity<DateValueEntity>>?) {
         view.macdChart!!.visibility = View.GONE
         view.volChart.visibility = View.GONE
        view.lineChart!!.visibility = View.VISIBLE
        view.jzzsChart!!.visibility = View.GONE
        (view.lineChart!! as SlipLineChart).setDisplayFrom(view.mainChart?.displayFrom ?: 0)
        (view.lineChart!! as SlipLineChart).setDisplayNumber(view.mainChart?.displayNumber ?: 0)
        (view.lineChart!! as SlipLineChart).setClickPostX(view.mainChart?.clickPostX ?: 0f)

        view.lineList.clear()
        if (list!=null){
            view.lineList.addAll(list)
        }
        view.lineChart!!.postInvalidate()
        applyChartSettings(view.lineChart!!)
    }

    /**
     * The sticks are reset to null and the yylm list cleared, so only the cptx data is drawn.
     */
    private fun showMacdWithCptx(view: QuotaView,list: List<CptxEnity>?) {
        view.lineChart!!.visibility = View.GONE
        view.volChart.visibility = View.GONE
        view.macdChart!!.visibility= View.VISIBLE
        view.jzzsChart!!.visibility = View.GONE

        view.macdChart!!.setDisplayFrom(view.mainChart?.displayFrom ?: 0)
        view.macdChart!!.setDisplayNumber(view.mainChart?.displayNumber ?: 0)

        view.macdList.setDatas(null)
        view.macdChart!!.setYylmList(null)
        view.macdChart!!.setCptxList(list)
        view.macdChart!!.postInvalidate()
        applyChartSettings(view.macdChart!!)


    }
    /**
     * The sticks are reset to a new empty list rather than null, and the click x is copied here,
     * unlike in showMacdWithCptx.
     */
    private fun showMacdYylm(view: QuotaView,list: ArrayList<YylmEntity>) {
        view.lineChart!!.visibility = View.GONE
        view.volChart.visibility = View.GONE
        view.macdChart!!.visibility= View.VISIBLE
        view.jzzsChart!!.visibility = View.GONE

        view.macdChart!!.setDisplayFrom(view.mainChart?.displayFrom ?: 0)
        view.macdChart!!.setDisplayNumber(view.mainChart?.displayNumber ?: 0)
        view.macdChart!!.setClickPostX(view.mainChart?.clickPostX ?: 0f)

        val arr = ArrayList<IStickEntity>()
        view.macdList.setDatas(arr)
        view.macdChart!!.setYylmList(list)
        view.macdChart!!.setCptxList(null)
        view.macdChart!!.postInvalidate()
        applyChartSettings(view.macdChart!!)

    }

    /**
     * Unlike the other show methods, this one copies no display window and links nothing to the
     * main chart; it only switches visibility and passes the object to the JzzsView.
     */
    private fun showJzzsChart(view: QuotaView,jzzsObject: JzzsObject?) {
        view.lineChart!!.visibility = View.GONE
        view.macdChart!!.visibility = View.GONE
        view.volChart.visibility = View.GONE
        view.jzzsChart!!.visibility = View.VISIBLE
        view.jzzsChart!!.setData(jzzsObject)
    }



}
