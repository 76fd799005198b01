/*
 * Loads intraday price rows for one code in the background and draws them on a LineChart.
 * doInBackground wraps the repository rows and the refresh flag in a DayLineObject. onResult then
 * does four things: unless refreshing, it puts the rows already held in stockInfo ahead of the new
 * ones; it turns each row into a price; it colors the line by comparing the last price with the
 * first; and it passes the remaining prices to the chart.
 */
package market

import android.graphics.Color
import app.api.StockRepository
import app.theme.ChartColors
import app.util.CancellableTask
import app.util2.StockUtils
import com.syvenex.zlj.model.DayLineObject
import com.syvenex.zlj.model.StockInfo
import com.syvenex.zlj.view.LineChart

class DayLineLoader(
  private val refresh: Boolean,
  private val code: String,
  private val fromTime: Long,
  private val stockInfo: StockInfo,
  private val chart: LineChart,
  tag: String
) : CancellableTask<DayLineObject>(tag) {

  /**
   * Asks for up to 240 "time" rows starting at fromTime. If the repository returns null, data
   * keeps its default and onResult draws nothing.
   */
  override fun doInBackground(): DayLineObject {
    val dayLineObject = DayLineObject()
    dayLineObject.refresh = refresh
    if (StockUtils.isIndexCode(code)) {
      StockRepository.getKlines(code, "time", fromTime, 240, refresh, true)?.let {
        dayLineObject.data = it
      }
    } else {
      StockRepository.getKlines(code, "time", fromTime, 240, refresh, true)?.let {
        dayLineObject.data = it
      }
    }
    return dayLineObject
  }

  override fun onResult(result: DayLineObject?) {
    val dayData = result?.data ?: return
    val marketType = StockUtils.getMarketType(code)
    val totalData = mutableListOf<List<Long>>()
    // Without refresh the new rows extend the series already kept on stockInfo; with refresh they
    // replace it.
    if (!result.refresh) {
      stockInfo.dayLineObject?.let { totalData.addAll(it) }
    }
    totalData.addAll(dayData)

    // Column 3 of each row holds the price scaled by 1000
    val dayCurList = mutableListOf<Float>()
    if (totalData.isNotEmpty()) {
      // Every row needs at least four columns, or this indexing throws.
      dayCurList.add(totalData[0][3].toFloat() / 1000f)
      if (marketType == 1 && StockUtils.isIndexCode(code)) {
        for (index in 1 until (totalData.size)) {
          dayCurList.add(totalData[index][3].toFloat() / 1000f)
        }
      } else {
        for (index in 1 until (totalData.size)) {
          dayCurList.add(totalData[index][3].toFloat() / 1000f)
        }
      }
    }
    if (dayCurList.isEmpty()) return

    chart.count = ChartColors.pointCount
    // The first price sets midValue and the color test, then is removed, so the chart gets one
    // point fewer. Example: prices 10.0, 10.2, 9.9 give the second color (9.9 < 10.0), midValue
    // 10.0 and data [10.2, 9.9].
    val baseline = dayCurList[0]
    val last = dayCurList[dayCurList.size - 1]
    val lineColor = if (last >= baseline) "#c82a1d" else "#3c874b"
    chart.setLineColor(Color.parseColor(lineColor))
    chart.midValue = baseline
    dayCurList.removeAt(0)
    chart.setData(dayCurList, stockInfo.preClose)
  }
}
