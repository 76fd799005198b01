/*
 * Fetches technical-indicator series for a list of bars and hands them to a QuotaView sub-chart or
 * to a MASlipCandleStickChart. Most loaders first return early when the bar list is empty, then
 * start a CancellableTask. In that task, doInBackground calls a KlineChartLoader fetch, and
 * onResult turns the returned rows into chart entities and passes them on, usually ending with a
 * doAfter callback. The refreshHld and refreshJdzb paths skip the task and run their work through
 * PermissionHelper.runOnThreadPool, writing straight to the chart. Constants.mainIndexDay is read
 * by two loaders to decide whether the main chart is redrawn or given DKTD markers.
 */
package app.chart

import android.graphics.Color
import android.text.TextUtils

import cn.limc.androidcharts.entity.DKTDEntity
import cn.limc.androidcharts.entity.DateValueEntity
import cn.limc.androidcharts.entity.DateValueObject
import cn.limc.androidcharts.entity.HldEnity
import cn.limc.androidcharts.entity.IStickEntity
import cn.limc.androidcharts.entity.JdzbEntity
import cn.limc.androidcharts.entity.LineEntity
import cn.limc.androidcharts.entity.MACDEntity
import cn.limc.androidcharts.entity.PointEntity
import cn.limc.androidcharts.view.GridChart
import cn.limc.androidcharts.view.MASlipCandleStickChart

import com.syvenex.zlj.MyApplication
import com.syvenex.zlj.R
import com.syvenex.zlj.model.BollList
import com.syvenex.zlj.model.CciList
import com.syvenex.zlj.model.KdjList
import com.syvenex.zlj.model.RocList
import com.syvenex.zlj.model.RsiList
import com.syvenex.zlj.view.QuotaView

import app.util.CancellableTask
import app.util.PermissionHelper

import app.theme.ChartColors

/**
 * Loads indicator data in the background and hands it to the quota view
 * and the candle stick chart.
 */
object QuotaChartLoader {

/**
 * Fetches date-value objects for the bars in listList and shows them through qv.showDljgData. If
 * the fetch returns null, the view is left untouched. This function has no empty-list guard of its
 * own; when called from loadMacd, that guard has already passed.
 */
fun loadDateValues(
    code: String,
    linetype: String,
    qv: QuotaView,
    listList: List<List<Long>>,
) {
    // The value returned by doInBackground is the one onResult receives, so null from the fetch
    // means nothing is shown.
    object : CancellableTask<List<DateValueObject>>() {
        override fun doInBackground(): List<DateValueObject>? {
            return KlineChartLoader.fetchDateValues(code, linetype, listList)
        }

        override fun onResult(result: List<DateValueObject>?) {
            result?.let {
                qv.showDljgData(it)
            }
        }
    }.run()
}

/**
 * Loads MACD sticks into qv's MACD chart. When flag is true, a second task (loadDateValues) is
 * started for the overlay; otherwise the MACD chart gets a null overlay list. The overlay task
 * completes on its own schedule, after this task's onResult has already shown the sticks.
 */
fun loadMacd(
    code: String,
    linetype: String,
    list: List<List<Long>>?,
    flag: Boolean,
    qv: QuotaView,
    doAfter: (GridChart) -> Unit,
) {
    // A null or empty bar list returns before any task starts, so neither qv nor doAfter is
    // touched.
    if (list == null || list.size <= 0) {
        return
    }
    object : CancellableTask<ArrayList<IStickEntity>>() {
        override fun doInBackground(): ArrayList<IStickEntity> {
            // The list is created before the fetch. A null macdList therefore yields an empty list
            // rather than null, and onResult's non-null branch still shows an empty stick list.
            val d: ArrayList<IStickEntity> = ArrayList<IStickEntity>()
            val macdList = KlineChartLoader.fetchMacd(code, linetype, list)
            if (macdList != null) {
                for (macd in macdList) {
                    // Each MACD row becomes one MACDEntity built from slow, fast, signal and the
                    // row time as a string. The order of rows is kept.
                    d.add(
                        MACDEntity(
                            macd.slow,
                            macd.fast,
                            macd.signal,
                            "" + macd.time,
                        )
                    )
                }
            }
            return d
        }

        override fun onResult(result: ArrayList<IStickEntity>?) {
            if (result != null) {
                if (flag) {
                    loadDateValues(code, linetype, qv, list)
                } else {
                    // Passing null here means the MACD chart is given no overlay list when flag is
                    // false. The !! throws NullPointerException if macdChart is null.
                    qv.macdChart!!.setDljgList(null)
                }
                // The overlay decision above is dispatched before the sticks are shown. doAfter
                // then receives the same macdChart, so the caller can adjust it after the data is
                // in place.
                qv.showMacdData(result)
                doAfter(qv.macdChart!!)
            }
        }
    }.run()
}

/**
 * Loads KDJ into qv's line chart as three lines, K, D and J, each with one point per result row in
 * the same order. Index i in each line therefore refers to the same bar time.
 */
fun loadKdj(
    code: String,
    linetype: String,
    list: List<List<Long>>?,
    qv: QuotaView,
    doAfter: (GridChart) -> Unit,
) {
    if (list == null || list.size <= 0) {
        return
    };

    object : CancellableTask<List<KdjList.DataBean>>() {
        override fun doInBackground(): List<KdjList.DataBean>? {
            return KlineChartLoader.fetchKdj(code, linetype, list)
        }

        override fun onResult(result: List<KdjList.DataBean>?) {
            // lineList starts empty. A null or empty result leaves it empty, yet showLineData and
            // doAfter still run, so the line chart is handed an empty list rather than the step
            // being skipped.
            val lineList: MutableList<LineEntity<DateValueEntity>> =
                ArrayList()

            if (result != null && result.size > 0) {
                // Each list is presized to result.size and ends with exactly that many entries,
                // one per row.
                val k: MutableList<DateValueEntity> =
                    ArrayList(result.size)
                val d: MutableList<DateValueEntity> =
                    ArrayList(result.size)
                val j: MutableList<DateValueEntity> =
                    ArrayList(result.size)



                // Worked example: a row with k=50, d=40, j=70 and time=5 adds (50,"5") to k,
                // (40,"5") to d and (70,"5") to j.
                for (b in result) {
                    k.add(
                        DateValueEntity(
                            b.k, b.time.toString()
                        )
                    )
                    d.add(
                        DateValueEntity(
                            b.d, b.time.toString()
                        )
                    )
                    j.add(
                        DateValueEntity(
                            b.j, b.time.toString()
                        )
                    )
                }

                // The colours follow a fixed order: FIRST_LINE for the first series, SECOND_LINE
                // for the second, THIRD_LINE for the third. The RSI, BIAS, ROC and BOLL loaders
                // keep the same order.
                val l1: LineEntity<DateValueEntity> =
                    LineEntity<DateValueEntity>()
                l1.setTitle("K")
                l1.setLineColor(ChartColors.FIRST_LINE)
                l1.setLineData(k)


                val l2: LineEntity<DateValueEntity> =
                    LineEntity<DateValueEntity>()
                l2.setTitle("D")
                l2.setLineColor(ChartColors.SECOND_LINE)
                l2.setLineData(d)


                val l3: LineEntity<DateValueEntity> =
                    LineEntity<DateValueEntity>()
                l3.setTitle("J")
                l3.setLineColor(ChartColors.THIRD_LINE)
                l3.setLineData(j)

                // The order of the add calls fixes the order of lines in lineList: K, then D, then
                // J.
                lineList.add(l1)
                lineList.add(l2)
                lineList.add(l3)

            } else {
                lineList.clear()
            }
            qv.showLineData(lineList)
            // The KDJ, RSI, BIAS, CCI and ROC loaders all push into the same qv.lineChart and pass
            // it to doAfter. The !! throws if lineChart is null.
            doAfter(qv.lineChart!!)

        }
    }.run()
}

/**
 * Loads RSI as three lines into qv's line chart. Row fields a, b and c become the lines titled
 * RSI6, RSI12 and RSI24, in that order.
 */
fun loadRsi(
    code: String,
    linetype: String,
    list: List<List<Long>>?,
    qv: QuotaView,
    doAfter: (GridChart) -> Unit,
) {
    if (list == null || list.size <= 0) {
        return
    };

    object : CancellableTask<List<RsiList.DataBean>>() {
        override fun doInBackground(): List<RsiList.DataBean>? {
            return KlineChartLoader.fetchRsi(code, linetype, list)
        }

        override fun onResult(result: List<RsiList.DataBean>?) {
            val lineList: MutableList<LineEntity<DateValueEntity>> =
                ArrayList()

            // Null or empty results fall through to the else branch, where showLineData still
            // receives an empty list.
            if (result != null && result.size > 0) {
                val r1: MutableList<DateValueEntity> =
                    ArrayList(result.size)
                val r2: MutableList<DateValueEntity> =
                    ArrayList(result.size)
                val r3: MutableList<DateValueEntity> =
                    ArrayList(result.size)



                // Example: a row with a=30, b=45, c=60 and time=7 gives (30,"7"), (45,"7") and
                // (60,"7") in r1, r2 and r3.
                for (b in result) {
                    r1.add(
                        DateValueEntity(
                            b.a, b.time.toString()
                        )
                    )
                    r2.add(
                        DateValueEntity(
                            b.b, b.time.toString()
                        )
                    )
                    r3.add(
                        DateValueEntity(
                            b.c, b.time.toString()
                        )
                    )
                }

                val l1: LineEntity<DateValueEntity> =
                    LineEntity<DateValueEntity>()
                l1.setTitle("RSI6")
                l1.setLineColor(ChartColors.FIRST_LINE)
                l1.setLineData(r1)


                val l2: LineEntity<DateValueEntity> =
                    LineEntity<DateValueEntity>()
                l2.setTitle("RSI12")
                l2.setLineColor(ChartColors.SECOND_LINE)
                l2.setLineData(r2)


                val l3: LineEntity<DateValueEntity> =
                    LineEntity<DateValueEntity>()
                l3.setTitle("RSI24")
                l3.setLineColor(ChartColors.THIRD_LINE)
                l3.setLineData(r3)

                lineList.add(l1)
                lineList.add(l2)
                lineList.add(l3)

            } else {
                lineList.clear()
            }
            qv.showLineData(lineList)
            doAfter(qv.lineChart!!)

        }
    }.run()
}

/**
 * Loads BIAS as three lines. It uses the same row type as RSI, and fields a, b and c become BIAS1,
 * BIAS2 and BIAS3. Only the fetch call and the titles differ from loadRsi.
 */
fun loadBias(
    code: String,
    linetype: String,
    list: List<List<Long>>?,
    qv: QuotaView,
    doAfter: (GridChart) -> Unit,
) {
    if (list == null || list.size <= 0) {
        return
    };
    object : CancellableTask<List<RsiList.DataBean>>() {
        override fun doInBackground(): List<RsiList.DataBean>? {
            return KlineChartLoader.fetchBias(code, linetype, list)

        }

        override fun onResult(result: List<RsiList.DataBean>?) {
            val lineList: MutableList<LineEntity<DateValueEntity>> =
                ArrayList()
            if (result != null && result.size > 0) {
                val r1: MutableList<DateValueEntity> =
                    ArrayList(result.size)
                val r2: MutableList<DateValueEntity> =
                    ArrayList(result.size)
                val r3: MutableList<DateValueEntity> =
                    ArrayList(result.size)

                // Each row adds one entity to each of the three lists, so all three lines have
                // result.size points.
                for (b in result) {
                    r1.add(
                        DateValueEntity(
                            b.a, b.time.toString()
                        )
                    )
                    r2.add(
                        DateValueEntity(
                            b.b, b.time.toString()
                        )
                    )
                    r3.add(
                        DateValueEntity(
                            b.c, b.time.toString()
                        )
                    )
                }


                val l1: LineEntity<DateValueEntity> =
                    LineEntity<DateValueEntity>()
                l1.setTitle("BIAS1")
                l1.setLineColor(ChartColors.FIRST_LINE)
                l1.setLineData(r1)


                val l2: LineEntity<DateValueEntity> =
                    LineEntity<DateValueEntity>()
                l2.setTitle("BIAS2")
                l2.setLineColor(ChartColors.SECOND_LINE)
                l2.setLineData(r2)


                val l3: LineEntity<DateValueEntity> =
                    LineEntity<DateValueEntity>()
                l3.setTitle("BIAS3")
                l3.setLineColor(ChartColors.THIRD_LINE)
                l3.setLineData(r3)

                lineList.add(l1)
                lineList.add(l2)
                lineList.add(l3)

            } else {
                lineList.clear()
            }
            qv.showLineData(lineList)
            doAfter(qv.lineChart!!)

        }
    }.run()
}

/**
 * Loads CCI as a single line titled CCI, one point per row built from the cci field. Empty or null
 * results still reach showLineData as an empty list.
 */
fun loadCci(
    code: String,
    linetype: String,
    list: List<List<Long>>?,
    qv: QuotaView,
    doAfter: (GridChart) -> Unit,
) {
    if (list == null || list.size <= 0) {
        return
    };
    object : CancellableTask<List<CciList.DataBean>>() {
        override fun doInBackground(): List<CciList.DataBean>? {
            return KlineChartLoader.fetchCci(code, linetype, list)

        }

        override fun onResult(result: List<CciList.DataBean>?) {
            val lineList: MutableList<LineEntity<DateValueEntity>> =
                ArrayList()
            if (result != null && result.size > 0) {
                val k: MutableList<DateValueEntity> =
                    ArrayList(result.size)
                for (b in result) {
                    k.add(
                        DateValueEntity(
                            b.cci,
                            b.time.toString()
                        )
                    )
                }
                val l1: LineEntity<DateValueEntity> =
                    LineEntity<DateValueEntity>()
                l1.setTitle("CCI")
                l1.setLineColor(ChartColors.FIRST_LINE)
                l1.setLineData(k)
                lineList.add(l1)
            } else {
                lineList.clear()
            }
            qv.showLineData(lineList)
            doAfter(qv.lineChart!!)
        }
    }.run()
}

/**
 * Loads ROC as two lines: the roc field titled ROC and the rocma field titled MAROC. They get the
 * first two line colours.
 */
fun loadRoc(
    code: String,
    linetype: String,
    list: List<List<Long>>?,
    qv: QuotaView,
    doAfter: (GridChart) -> Unit,
) {
    if (list == null || list.size <= 0) {
        return
    };
    object : CancellableTask<List<RocList.DataBean>>() {
        override fun doInBackground(): List<RocList.DataBean>? {
            return KlineChartLoader.fetchRoc(code, linetype, list)

        }

        override fun onResult(result: List<RocList.DataBean>?) {
            val lineList: MutableList<LineEntity<DateValueEntity>> =
                ArrayList()

            if (result != null && result.size > 0) {
                val r1: MutableList<DateValueEntity> =
                    ArrayList(result.size)
                val r2: MutableList<DateValueEntity> =
                    ArrayList(result.size)
                // Example: a row with roc=2, rocma=1.5 and time=9 adds (2,"9") to r1 and (1.5,"9")
                // to r2.
                for (b in result) {
                    r1.add(
                        DateValueEntity(
                            b.roc, b.time.toString()
                        )
                    )
                    r2.add(
                        DateValueEntity(
                            b.rocma, b.time.toString()
                        )
                    )
                }
                val l1: LineEntity<DateValueEntity> =
                    LineEntity<DateValueEntity>()
                l1.setTitle("ROC")
                l1.setLineColor(ChartColors.FIRST_LINE)
                l1.setLineData(r1)
                val l2: LineEntity<DateValueEntity> =
                    LineEntity<DateValueEntity>()
                l2.setTitle("MAROC")
                l2.setLineColor(ChartColors.SECOND_LINE)
                l2.setLineData(r2)
                lineList.add(l1)
                lineList.add(l2)
            } else {
                lineList.clear()
            }
            qv.showLineData(lineList)
            doAfter(qv.lineChart!!)
        }
    }.run()
}

/**
 * Builds moving-average lines from the bar list alone through buildMaLines and hands them to
 * doAfter. The chart is redrawn afterwards only under the mainIndexDay condition below.
 */
fun loadLineSeries(
    code: String,
    list: List<List<Long>>?,
    lineType: String,
    chart: MASlipCandleStickChart?,
    doAfter: (List<LineEntity<DateValueEntity>>) -> Unit
) {
    if (list == null || list.size <= 0) {
        return
    }
    object : CancellableTask<List<LineEntity<DateValueEntity>>?>() {
        override fun doInBackground(): List<LineEntity<DateValueEntity>>? {
            return KlineChartLoader.buildMaLines(list)
        }

        override fun onResult(result: List<LineEntity<DateValueEntity>>?) {
            // A null result skips doAfter, but the mainIndexDay check below still runs.
            if (result != null) {
                doAfter(result)
            }
            // The chart is redrawn only when Constants.mainIndexDay equals 2. The MA lines
            // still go to doAfter whatever the count is.
            if (Constants.mainIndexDay == 2) {
                chart?.postInvalidate()
            }
        }
    }.run()
}

/**
 * Builds the BOLL middle, upper and lower lines from the fetched rows. Inside onResult, the
 * parameter named result shadows the bar list of the same name, so the loop walks the fetched BOLL
 * rows. There is no empty-list guard before the task starts.
 */
fun loadBoll(
    code: String,
    result: List<List<Long>>,
    lineType: String,
    doAfter: (LineEntity<DateValueEntity>, LineEntity<DateValueEntity>, LineEntity<DateValueEntity>) -> Unit
) {
    object : CancellableTask<List<BollList.DataBean>?>() {
        override fun doInBackground(): List<BollList.DataBean>? {
            return KlineChartLoader.fetchBoll(code, lineType, result)
        }

        override fun onResult(result: List<BollList.DataBean>?) {
            // For a null or empty result, doAfter is never called, unlike the line-chart loaders,
            // which always call theirs.
            if (result != null && result.size > 0) {
                val client: MutableList<DateValueEntity> = ArrayList(result.size)
                val up: MutableList<DateValueEntity> = ArrayList(result.size)
                val down: MutableList<DateValueEntity> = ArrayList(result.size)
                for (b in result) {
                    // hasValue is false only when middle, upper and lower are all 0. For example,
                    // (0,0,0) gives false for all three entities of that bar, while (0,5,0) gives
                    // true. The same flag goes to all three entities of a row.
                    val hasValue: Boolean = (b.middle != 0f || b.upper != 0f || b.lower != 0f)
                    client.add(
                        DateValueEntity(
                            b.middle, b.time.toString(),
                            hasValue
                        )
                    )
                    up.add(
                        DateValueEntity(
                            b.upper, b.time.toString(),
                            hasValue
                        )
                    )
                    down.add(
                        DateValueEntity(
                            b.lower, b.time.toString(),
                            hasValue
                        )
                    )
                }

                val m: LineEntity<DateValueEntity> = LineEntity()
                m.setTitle("M")
                m.setLineColor(ChartColors.FIRST_LINE)
                m.setLineData(client)


                val u: LineEntity<DateValueEntity> = LineEntity()
                u.setTitle("U")
                u.setLineColor(ChartColors.SECOND_LINE)
                u.setLineData(up)


                val l: LineEntity<DateValueEntity> = LineEntity()
                l.setTitle("L")
                l.setLineColor(ChartColors.THIRD_LINE)
                l.setLineData(down)
                // doAfter receives the lines in the fixed order middle, upper, lower.
                doAfter(m, u, l)
            }
        }
    }.run()
}

/**
 * Fetches HLD entities, passing the hang flag through to fetchHld, then sets them on the chart and
 * requests a redraw. The result is passed on even when it is null.
 */
fun loadHld(
    hang: Boolean,
    code: String,
    dayStringList: List<List<Long>>,
    lineType: String,
    chart: MASlipCandleStickChart?
) {
    if (dayStringList.size <= 0) {
        return
    }
    object : CancellableTask<List<HldEnity>?>() {
        override fun doInBackground(): List<HldEnity>? {
            return KlineChartLoader.fetchHld(code, lineType, dayStringList, hang)
        }

        override fun onResult(result: List<HldEnity>?) {
            // A null chart skips both the set and the redraw, because postInvalidate is also
            // called through ?.
            if (chart != null) {
                chart.setHldList(result)
            }
            chart?.postInvalidate()
        }
    }.run()
}

/**
 * Builds moving-average lines from dayStringList, as loadLineSeries does, and passes them to
 * doAfter if they are not null.
 */
fun loadLines(
    dayChart: MASlipCandleStickChart,
    code: String,
    linetype: String,
    dayStringList: List<List<Long>>,
    doAfter: (List<LineEntity<DateValueEntity>>) -> Unit
) {
    if (dayStringList.size <= 0) {
        return
    }
    // The task is constructed and run here.
    object : CancellableTask<List<LineEntity<DateValueEntity>>?>() {
        override fun doInBackground(): List<LineEntity<DateValueEntity>>? {
            val lineList = KlineChartLoader.buildMaLines(dayStringList)
            // postInvalidate may be called from a non-UI thread. It runs here before the lines
            // reach doAfter in onResult.
            dayChart.postInvalidate()
            return lineList
        }

        override fun onResult(result: List<LineEntity<DateValueEntity>>?) {
            if (result != null) {
                doAfter(result)
            }
        }
    }.run()
}

/**
 * Same work as loadHld, but run through PermissionHelper.runOnThreadPool instead of a
 * CancellableTask, so there is no onResult step. dayChart must be non-null.
 */
fun refreshHld(
    flag: Boolean,
    dayChart: MASlipCandleStickChart,
    code: String,
    linetype: String,
    dayStringList: List<List<Long>>
) {
    if (dayStringList.size <= 0) {
        return
    }
    PermissionHelper.runOnThreadPool(Runnable {
        refreshHldChart(code, linetype, dayStringList, flag, dayChart)
    })
}

/**
 * Fetches HLD synchronously on the calling thread, sets the list on the chart, then requests a
 * redraw. postInvalidate is used because this is reached from runOnThreadPool.
 */
private fun refreshHldChart(
    code: String,
    linetype: String,
    dayStringList: List<List<Long>>,
    isHang: Boolean,
    dayChart: MASlipCandleStickChart
) {
    val hld = KlineChartLoader.fetchHld(code, linetype, dayStringList, isHang)
    dayChart.setHldList(hld)
    dayChart.postInvalidate()
}

/**
 * Loads the ZZXT, DKTD and JDZB overlays through the thread pool. isEmpty here is the same guard
 * as size <= 0 in the other loaders.
 */
fun refreshJdzb(
    dayChart: MASlipCandleStickChart,
    code: String,
    linetype: String,
    dayStringList: List<List<Long>>,
    doAfter: (List<JdzbEntity>) -> Unit
) {
    if (dayStringList.isEmpty()) {
        return
    }
    PermissionHelper.runOnThreadPool(Runnable {
        refreshJdzbChart(code, linetype, dayStringList, dayChart, doAfter)
    })
}

/**
 * The order is: ZZXT is set, DKTD loading is started, JDZB is fetched and set, one postInvalidate
 * covers both setters, and finally doAfter receives the JDZB list. doAfter runs on the thread
 * runOnThreadPool uses, not through an onResult step, so callers that touch views from it must
 * handle threading themselves.
 */
private fun refreshJdzbChart(
    code: String,
    linetype: String,
    dayStringList: List<List<Long>>,
    dayChart: MASlipCandleStickChart,
    doAfter: (List<JdzbEntity>) -> Unit
) {
    dayChart.setZZXT(KlineChartLoader.fetchZzxt(code, linetype, dayStringList))
    KlineChartLoader.loadDktdAsync(code, dayStringList, linetype, dayChart)
    val jdzb = KlineChartLoader.fetchJdzb(code, linetype, dayStringList)
    dayChart.setJdzb(jdzb)
    dayChart.postInvalidate()
    doAfter(jdzb)
}

/**
 * Fetches nine-point labels and passes them to doAfter when not null. Inside onResult, the
 * parameter named result shadows the bar list of the same name. There is no empty-list guard.
 */
fun loadPoints(
    code: String,
    result: List<List<Long>>,
    lineType: String,
    doAfter: (List<PointEntity>) -> Unit
) {
    object : CancellableTask<List<PointEntity>?>() {
        override fun doInBackground(): List<PointEntity>? {
            return KlineChartLoader.fetchNinePoints(code, lineType, result)
        }

        override fun onResult(result: List<PointEntity>?) {
            if (result != null) {
                doAfter(result)
            }
        }
    }.run()
}

/**
 * Fetches TD rows and, in a single pass inside doInBackground, builds both DKTD candle markers and
 * nine-count point labels. Only the point labels reach doAfter.
 */
fun loadTds(
    dayChart: MASlipCandleStickChart,
    code: String,
    linetype: String,
    dayStringList: List<List<Long>>,
    doAfter: (List<PointEntity>) -> Unit
) {
    if (dayStringList.size <= 0) {
        return
    }
    object : CancellableTask<List<PointEntity>?>() {
        override fun doInBackground(): List<PointEntity>? {
            val tdslist = KlineChartLoader.fetchTds(code, linetype, dayStringList)
            if (tdslist != null && tdslist.size > 0) {
                // Both candle colours are read once per task, before the loop. The !! throws
                // NullPointerException if MyApplication.context or its resources is null.
                val red: Int = MyApplication.context?.resources!!.getColor(R.color.redcandle)
                val green: Int = MyApplication.context?.resources!!.getColor(R.color.greencandle)
                val dktd: MutableList<DKTDEntity> = ArrayList()
                val pointlist: MutableList<PointEntity> = ArrayList()
                for (b in tdslist) {
                    val e = DKTDEntity()
                    e.setDate(b.time.toString())
                    val bb = b.dktd
                    // A ColorUp of "red" maps to the red candle colour; any other value, including
                    // null, maps to green. TextUtils.equals compares null safely. The same rule
                    // applies to ColorDown below.
                    e.setUpColor(
                        if (TextUtils.equals(
                                bb.ColorUp,
                                "red"
                            )
                        ) red else green
                    )
                    e.setDownColor(
                        if (TextUtils.equals(
                                bb.ColorDown,
                                "red"
                            )
                        ) red else green
                    )
                    e.setHighP(bb.High)
                    e.setLowP(bb.Low)
                    val ud = b.ud
                    // up == 1 sets arrow type 1 and down == 1 sets type 2. If both hold, type 2
                    // wins because it is set second; if neither holds, the arrow type is left as
                    // constructed.
                    if (ud.up == 1f) {
                        e.setArrowType(1)
                    }
                    if (ud.down == 1f) {
                        e.setArrowType(2)
                    }
                    dktd.add(e)
                    val nine = b.nine
                    // A point label is made only when nine.number is non-empty. TextUtils.isEmpty
                    // also treats null as empty, so such rows add a DKTD entity but no point.
                    if (!TextUtils.isEmpty(nine.number)) {
                        val p = PointEntity()
                        p.setDate(e.getDate())
                        p.setContent(nine.number)
                        // The label "9" gets one colour and every other label gets another, both
                        // parsed from hex strings with Color.parseColor.
                        if (!TextUtils.equals(nine.number, "9")) {
                            p.setColor(Color.parseColor("#ec00ec"))
                        } else {
                            p.setColor(Color.parseColor("#009944"))
                        }
                        // position "1" marks the label as up; any other value, including null,
                        // marks it as not up.
                        p.setUp(TextUtils.equals(nine.position, "1"))
                        pointlist.add(p)
                    }
                }
                // The DKTD markers are handed to the chart only when
                // Constants.mainIndexDay equals 1; otherwise the list built above is
                // dropped. postInvalidate is used because this runs in doInBackground rather than
                // on the UI thread.
                if (Constants.mainIndexDay == 1) {
                    dayChart.setDktdList(dktd)
                    dayChart.postInvalidate()
                }
                // pointlist is returned whatever mainIndexDay is. A null or empty fetch returns
                // null instead, so onResult skips doAfter.
                return pointlist
            }
            return null
        }

        override fun onResult(result: List<PointEntity>?) {
            if (result != null) {
                doAfter(result)
            }
        }
    }.run()
}

/**
 * Only starts loadDktdAsync with the chart. doAfter is not invoked here.
 */
fun drawZzChart(
    dayChart: MASlipCandleStickChart,
    code: String,
    linetype: String,
    dayStringList: List<List<Long>>,
    doAfter: (GridChart) -> Unit
) {
    KlineChartLoader.loadDktdAsync(code, dayStringList, linetype, dayChart)
}

/**
 * Only delegates to loadDoubleDktd with the chart, code, bars and line type. doAfter is not
 * invoked here.
 */
fun drawDljgChart(
    dayChart: MASlipCandleStickChart,
    code: String,
    linetype: String,
    dayStringList: List<List<Long>>,
    doAfter: (GridChart) -> Unit
) {
    KlineChartLoader.loadDoubleDktd(code, dayStringList, linetype, dayChart);
}
}
