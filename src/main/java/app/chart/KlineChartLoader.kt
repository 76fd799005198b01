package app.chart

import app.error.ChartException
import app.theme.ChartColors
import app.util2.StockUtils
import cn.limc.androidcharts.entity.DPCDEntity
import cn.limc.androidcharts.entity.DateValueEntity
import cn.limc.androidcharts.entity.DateValueObject
import cn.limc.androidcharts.entity.HldEnity
import cn.limc.androidcharts.entity.JdzbEntity
import cn.limc.androidcharts.entity.JgcbEntity
import cn.limc.androidcharts.entity.LineEntity
import cn.limc.androidcharts.entity.PointEntity
import cn.limc.androidcharts.entity.QRFJEntity
import cn.limc.androidcharts.entity.XtEntity
import cn.limc.androidcharts.entity.ZZXT
import cn.limc.androidcharts.entity.zb.CptxEnity
import cn.limc.androidcharts.view.MACDChart
import cn.limc.androidcharts.view.MASlipCandleStickChart
import cn.limc.androidcharts.view.MASlipStickChart
import cn.limc.androidcharts.view.MinuteLineChart
import cn.limc.androidcharts.view.SlipLineChart
import com.syvenex.zlj.model.BollList
import com.syvenex.zlj.model.CciList
import com.syvenex.zlj.model.KdjList
import com.syvenex.zlj.model.MacdList
import com.syvenex.zlj.model.RocList
import com.syvenex.zlj.model.RsiList
import com.syvenex.zlj.model.TdsList
import com.syvenex.zlj.model.TltList
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.sqrt

/**
 * Indicator lines computed from the bars the chart holds, and the charts' default set-up.
 *
 * A bar is a row [open, high, low, close, volume, amount, time] with prices in thousandths; in
 * the minute view of an index the time is in slot 0. The parameters are the user's settings
 * (StockUtils.getIndicatorSettings) or the defaults StockUtils.getIndicatorParams shows.
 *
 * MA, MACD, KDJ, RSI, BIAS, CCI, ROC and BOLL are computed with their usual formulas. The
 * app's own indicators (DLJG, HLD, ZZXT, DKTD, JDZB, TDS/nine turns, TLT, DPCD, DPTD, JGCB, QRFJ,
 * XT, YYLM, CPTX, points) are defined nowhere in the code, so they return no data and nothing is
 * drawn for them.
 */
object KlineChartLoader {

    private const val KEY_MA = 2
    private const val KEY_BIAS = 6
    private const val KEY_BOLL = 7
    private const val KEY_CCI = 8
    private const val KEY_KDJ = 9
    private const val KEY_MACD = 10
    private const val KEY_ROC = 11
    private const val KEY_RSI = 12

    // ---- chart set-up ----

    fun setupMinuteChart(code: String, chart: MinuteLineChart) {
        chart.displayNumber = ChartColors.MINUTE_COUNT
    }

    fun setupDayChart(chart: MASlipCandleStickChart) {
        chart.displayNumber = ChartColors.DEF_KLINE_COUNT
    }

    fun setupMaStickChart(chart: MASlipStickChart, isVol: Boolean) {
        chart.displayNumber = ChartColors.DEF_KLINE_COUNT
    }

    fun setupStickChart(chart: MACDChart, isVol: Boolean) {
        chart.displayNumber = ChartColors.DEF_KLINE_COUNT
    }

    fun setupLineChart(chart: SlipLineChart) {
        chart.displayNumber = ChartColors.DEF_KLINE_COUNT
    }

    // ---- indicators with a known definition ----

    /** MA lines of the close (P1, P2, P3), titled "MA5" ...; the first N-1 bars have no value. */
    fun buildMaLines(klines: List<List<Long>>): List<LineEntity<DateValueEntity>> {
        val p = params(KEY_MA, intArrayOf(5, 10, 20))
        val close = closes(klines)
        val colors = intArrayOf(ChartColors.FIRST_LINE, ChartColors.SECOND_LINE, ChartColors.THIRD_LINE)
        val lines = ArrayList<LineEntity<DateValueEntity>>()
        for (k in p.indices) {
            val n = p[k]
            val ma = ma(close, n)
            val data = ArrayList<DateValueEntity>(klines.size)
            for (i in klines.indices) {
                val row = klines[i]
                data.add(DateValueEntity(ma[i].toFloat(), (if (row.size > 6) row[6] else row[0]).toString(), i >= n - 1))
            }
            val line = LineEntity<DateValueEntity>()
            line.setTitle("MA$n")
            line.setLineColor(colors[k % colors.size])
            line.setLineData(data)
            lines.add(line)
        }
        return lines
    }

    /** MACD(S, P, M): DIF = EMA(C,S) - EMA(C,P) in fast, DEA = EMA(DIF,M) in slow, (DIF-DEA)*2 in signal. */
    fun fetchMacd(code: String, lineType: String, klines: List<List<Long>>): List<MacdList.DataBean> {
        val p = params(KEY_MACD, intArrayOf(12, 26, 9))
        val close = closes(klines)
        val short = ema(close, p[0])
        val long = ema(close, p[1])
        val dif = DoubleArray(close.size) { short[it] - long[it] }
        val dea = ema(dif, p[2])
        return klines.indices.map { i ->
            val b = MacdList.DataBean()
            b.fast = dif[i].toFloat()
            b.slow = dea[i].toFloat()
            b.signal = ((dif[i] - dea[i]) * 2).toFloat()
            b.time = time(code, lineType, klines[i])
            b
        }
    }

    /** KDJ(N, M1, M2): RSV over N bars, K = SMA(RSV,M1,1), D = SMA(K,M2,1), J = 3K - 2D. */
    @Throws(ChartException::class)
    fun fetchKdj(code: String, lineType: String, klines: List<List<Long>>): List<KdjList.DataBean> {
        val p = params(KEY_KDJ, intArrayOf(9, 3, 3))
        val close = closes(klines)
        val high = column(klines, 1)
        val low = column(klines, 2)
        val rsv = DoubleArray(close.size) { i ->
            val from = max(0, i - p[0] + 1)
            var h = high[from]
            var l = low[from]
            for (j in from..i) {
                if (high[j] > h) h = high[j]
                if (low[j] < l) l = low[j]
            }
            if (h == l) 0.0 else (close[i] - l) / (h - l) * 100
        }
        val k = sma(rsv, p[1], 1)
        val d = sma(k, p[2], 1)
        return klines.indices.map { i ->
            val b = KdjList.DataBean()
            b.k = k[i].toFloat()
            b.d = d[i].toFloat()
            b.j = (3 * k[i] - 2 * d[i]).toFloat()
            b.time = time(code, lineType, klines[i])
            b
        }
    }

    /** RSI(N1, N2, N3) in a, b, c: SMA(MAX(C-LC,0),N,1) / SMA(ABS(C-LC),N,1) * 100. */
    @Throws(ChartException::class)
    fun fetchRsi(code: String, lineType: String, klines: List<List<Long>>): List<RsiList.DataBean> {
        val p = params(KEY_RSI, intArrayOf(6, 12, 24))
        val close = closes(klines)
        val up = DoubleArray(close.size) { if (it == 0) 0.0 else max(close[it] - close[it - 1], 0.0) }
        val move = DoubleArray(close.size) { if (it == 0) 0.0 else abs(close[it] - close[it - 1]) }
        val rsi = Array(3) { k ->
            val a = sma(up, p[k], 1)
            val b = sma(move, p[k], 1)
            DoubleArray(close.size) { if (b[it] == 0.0) 0.0 else a[it] / b[it] * 100 }
        }
        return threeLines(code, lineType, klines, rsi)
    }

    /** BIAS(P1, P2, P3) in a, b, c: (C - MA(C,N)) / MA(C,N) * 100; 0 before N bars. */
    @Throws(ChartException::class)
    fun fetchBias(code: String, lineType: String, klines: List<List<Long>>): List<RsiList.DataBean> {
        val p = params(KEY_BIAS, intArrayOf(6, 12, 24))
        val close = closes(klines)
        val bias = Array(3) { k ->
            val n = p[k]
            val ma = ma(close, n)
            DoubleArray(close.size) { if (it < n - 1 || ma[it] == 0.0) 0.0 else (close[it] - ma[it]) / ma[it] * 100 }
        }
        return threeLines(code, lineType, klines, bias)
    }

    /** CCI(N): TYP = (H+L+C)/3, (TYP - MA(TYP,N)) / (0.015 * AVEDEV(TYP,N)); 0 before N bars. */
    @Throws(ChartException::class)
    fun fetchCci(code: String, lineType: String, klines: List<List<Long>>): List<CciList.DataBean> {
        val n = params(KEY_CCI, intArrayOf(26))[0]
        val close = closes(klines)
        val high = column(klines, 1)
        val low = column(klines, 2)
        val typ = DoubleArray(close.size) { (high[it] + low[it] + close[it]) / 3 }
        val ma = ma(typ, n)
        return klines.indices.map { i ->
            var cci = 0.0
            if (i >= n - 1) {
                var dev = 0.0
                for (j in i - n + 1..i) dev += abs(typ[j] - ma[i])
                dev /= n
                if (dev != 0.0) cci = (typ[i] - ma[i]) / (0.015 * dev)
            }
            val b = CciList.DataBean()
            b.cci = cci.toFloat()
            b.time = time(code, lineType, klines[i])
            b
        }
    }

    /** ROC(N, M): 100 * (C - REF(C,N)) / REF(C,N), and its M-bar MA in rocma; 0 before enough bars. */
    @Throws(ChartException::class)
    fun fetchRoc(code: String, lineType: String, klines: List<List<Long>>): List<RocList.DataBean> {
        val p = params(KEY_ROC, intArrayOf(6, 12))
        val n = p[0]
        val m = p.getOrElse(1) { 12 }
        val close = closes(klines)
        val roc = DoubleArray(close.size) {
            if (it < n || close[it - n] == 0.0) 0.0 else 100 * (close[it] - close[it - n]) / close[it - n]
        }
        val rocma = ma(roc, m)
        return klines.indices.map { i ->
            val b = RocList.DataBean()
            b.roc = roc[i].toFloat()
            b.rocma = if (i < n + m - 1) 0f else rocma[i].toFloat()
            b.time = time(code, lineType, klines[i])
            b
        }
    }

    /** BOLL(N, M): middle MA(C,N), upper/lower middle ± M standard deviations; 0 before N bars. */
    fun fetchBoll(code: String, lineType: String, klines: List<List<Long>>): List<BollList.DataBean> {
        val p = params(KEY_BOLL, intArrayOf(26, 2))
        val n = p[0]
        val width = p.getOrElse(1) { 2 }
        val close = closes(klines)
        val ma = ma(close, n)
        return klines.indices.map { i ->
            val b = BollList.DataBean()
            if (i >= n - 1 && n > 1) {
                var sum = 0.0
                for (j in i - n + 1..i) sum += (close[j] - ma[i]) * (close[j] - ma[i])
                val std = sqrt(sum / (n - 1))
                b.middle = ma[i].toFloat()
                b.upper = (ma[i] + width * std).toFloat()
                b.lower = (ma[i] - width * std).toFloat()
            }
            b.time = time(code, lineType, klines[i])
            b
        }
    }

    // ---- the app's own indicators: no definition in the code, no data ----

    fun fetchDateValues(code: String, lineType: String, klines: List<List<Long>>): List<DateValueObject> = ArrayList()

    fun fetchHld(code: String, lineType: String, klines: List<List<Long>>, isShort: Boolean): List<HldEnity> = ArrayList()

    fun fetchZzxt(code: String, lineType: String, klines: List<List<Long>>): ZZXT? = null

    fun fetchJdzb(code: String, lineType: String, klines: List<List<Long>>): List<JdzbEntity> = ArrayList()

    fun fetchTds(code: String, lineType: String, klines: List<List<Long>>): List<TdsList.DataBean> = ArrayList()

    fun fetchTlt(code: String, lineType: String, klines: List<List<Long>>): List<TltList.DataBean> = ArrayList()

    fun fetchNinePoints(code: String, lineType: String, klines: List<List<Long>>): List<PointEntity>? = ArrayList()

    fun fetchPoints(code: String, lineType: String, klines: List<List<Long>>): List<PointEntity> = ArrayList()

    fun fetchCptx(code: String, lineType: String, klines: List<List<Long>>): List<CptxEnity> = ArrayList()

    fun fetchDpcd(code: String, lineType: String, klines: List<List<Long>>): List<DPCDEntity> = ArrayList()

    fun fetchDptd(code: String, lineType: String, klines: List<List<Long>>): List<DPCDEntity> = ArrayList()

    fun fetchJgcb(code: String, lineType: String, klines: List<List<Long>>): List<JgcbEntity> = ArrayList()

    fun fetchQrfj(code: String, lineType: String, klines: List<List<Long>>): List<QRFJEntity> = ArrayList()

    fun fetchXt(code: String, lineType: String, klines: List<List<Long>>): List<XtEntity> = ArrayList()

    fun fetchYylm(code: String, lineType: String, klines: List<List<Long>>): List<RsiList.DataBean> = ArrayList()

    /** DKTD channel: no definition in the code, so nothing is drawn. */
    fun loadDktdAsync(code: String, klines: List<List<Long>>, lineType: String, chart: MASlipCandleStickChart) {
    }

    /** Double DKTD channel: no definition in the code, so nothing is drawn. */
    fun loadDoubleDktd(code: String, klines: List<List<Long>>, lineType: String, chart: MASlipCandleStickChart) {
    }

    // ---- helpers ----

    private fun params(key: Int, defaults: IntArray): IntArray {
        val saved = StockUtils.getIndicatorSettings(key)
        if (saved == null || saved.size < defaults.size || saved.any { it <= 0 }) {
            return defaults
        }
        return saved
    }

    private fun time(code: String, lineType: String, row: List<Long>): Long =
        if (lineType == "time" && StockUtils.isIndexCode(code)) row[0] else row[6]

    private fun column(klines: List<List<Long>>, index: Int): DoubleArray =
        DoubleArray(klines.size) { klines[it][index] / 1000.0 }

    private fun closes(klines: List<List<Long>>): DoubleArray = column(klines, 3)

    /** Mean of the last n values (of the values so far while fewer than n). */
    private fun ma(src: DoubleArray, n: Int): DoubleArray {
        val out = DoubleArray(src.size)
        var sum = 0.0
        for (i in src.indices) {
            sum += src[i]
            if (i >= n) sum -= src[i - n]
            out[i] = sum / minOf(i + 1, n)
        }
        return out
    }

    /** EMA(X,N): Y = (2X + (N-1)Y') / (N+1), starting from the first value. */
    private fun ema(src: DoubleArray, n: Int): DoubleArray {
        val out = DoubleArray(src.size)
        for (i in src.indices) {
            out[i] = if (i == 0) src[0] else (2 * src[i] + (n - 1) * out[i - 1]) / (n + 1)
        }
        return out
    }

    /** SMA(X,N,M): Y = (M*X + (N-M)*Y') / N, starting from the first value. */
    private fun sma(src: DoubleArray, n: Int, m: Int): DoubleArray {
        val out = DoubleArray(src.size)
        for (i in src.indices) {
            out[i] = if (i == 0) src[0] else (m * src[i] + (n - m) * out[i - 1]) / n
        }
        return out
    }

    private fun threeLines(code: String, lineType: String, klines: List<List<Long>>, lines: Array<DoubleArray>): List<RsiList.DataBean> =
        klines.indices.map { i ->
            val b = RsiList.DataBean()
            b.a = lines[0][i].toFloat()
            b.b = lines[1][i].toFloat()
            b.c = lines[2][i].toFloat()
            b.time = time(code, lineType, klines[i])
            b
        }
}
