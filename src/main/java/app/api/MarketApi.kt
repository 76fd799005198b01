package app.api

import app.error.ChartException
import app.http.HttpUtil
import app.http.ParamBuilder
import com.syvenex.zlj.model.BlockInfoObject
import com.syvenex.zlj.model.BlockStocksObject
import com.syvenex.zlj.model.FuquanObject
import com.syvenex.zlj.model.FutureInfoObject
import com.syvenex.zlj.model.HomeNewsInfoObject
import com.syvenex.zlj.model.HomeNewsObject
import com.syvenex.zlj.model.IndexInfoObject
import com.syvenex.zlj.model.IndustryMoreList
import com.syvenex.zlj.model.StockInfoList
import com.syvenex.zlj.model.StockRealteMoreObject
import com.syvenex.zlj.model.YanBaoListObject
import com.syvenex.zlj.model.zb.JzzsObject

/**
 * News, research reports and block figures over HTTP (form POSTs to ServerConfig.BASE_URL, as
 * ZljApi; refusals are HTTP 911 {code, message}).
 */
object MarketApi {

    private fun <T> post(path: String, type: Class<T>, vararg params: Pair<String, Any?>): T? {
        val builder = ParamBuilder()
        params.forEach { builder.addParam(it.first, it.second) }
        return HttpUtil.postWithClass(ServerConfig.BASE_URL + path, null, builder.params, type)
    }

    /** Page page (from 1) of the news, newest first. */
    @JvmStatic
    @Throws(ChartException::class)
    fun getHomeNews(page: Int): HomeNewsObject? = post("/news/list", HomeNewsObject::class.java, "page" to page)

    /** Page page (from 1) of the research reports, newest first; Total counts them all. */
    @JvmStatic
    @Throws(ChartException::class)
    fun getYanBaoList(page: Int): YanBaoListObject? = post("/report/list", YanBaoListObject::class.java, "page" to page)

    @JvmStatic
    @Throws(ChartException::class)
    fun getHomeNewsInfo(id: Long): HomeNewsInfoObject? = post("/news/info", HomeNewsInfoObject::class.java, "id" to id)

    @JvmStatic
    @Throws(ChartException::class)
    fun getYanBaoDetail(id: Long): YanBaoListObject.DataEntity? =
        post("/report/info", YanBaoListObject::class.java, "id" to id)?.Data?.firstOrNull()

    /** The "jzzs" series of an index. */
    @JvmStatic
    @Throws(ChartException::class)
    fun getJzzs(code: String): JzzsObject? = post("/market/jzzs", JzzsObject::class.java, "code" to code)

    /** Where the stock stands among the stocks of its block. */
    @JvmStatic
    @Throws(ChartException::class)
    fun getStockRelateMore(code: String): StockRealteMoreObject? =
        post("/market/block/relate", StockRealteMoreObject::class.java, "code" to code)

    /** The stocks of a block; sort 0 by change, highest first. */
    @JvmStatic
    @Throws(ChartException::class)
    fun getBlockStocks(sort: Int, code: String): BlockStocksObject? =
        post("/market/block/stocks", BlockStocksObject::class.java, "sort" to sort, "code" to code)

    /** Industry blocks by change with their leading stock; limit 10 per page, from the block after last. */
    @JvmStatic
    @Throws(ChartException::class)
    fun getIndustryMore(limit: Int, last: String?): List<IndustryMoreList.DataBean>? =
        post("/market/industry/list", IndustryMoreList::class.java, "limit" to limit, "last" to last)?.data

    /** Quote snapshot of a stock with its five-level book ("all": every field). */
    @JvmStatic
    @Throws(ChartException::class)
    fun getStockInfo(type: String, code: String): StockInfoList.DataBean? =
        post("/market/stock/info", StockInfoList::class.java, "type" to type, "code" to code)?.data

    /** Quote snapshot of an index with its rise/flat/down counts. */
    @JvmStatic
    @Throws(ChartException::class)
    fun getIndexInfo(code: String): IndexInfoObject.DataBean? =
        post("/market/index/info", IndexInfoObject::class.java, "code" to code)?.data

    /** Quote snapshot of a block; prices in yuan. */
    @JvmStatic
    @Throws(ChartException::class)
    fun getBlockInfo(code: String): BlockInfoObject.DataBean? =
        post("/market/block/info", BlockInfoObject::class.java, "code" to code)?.data

    /** Quote snapshot of a future. */
    @JvmStatic
    @Throws(ChartException::class)
    fun getFutureInfo(code: String): FutureInfoObject.DataBean? =
        post("/market/future/info", FutureInfoObject::class.java, "code" to code)?.data

    /** Ex-rights events of a stock, oldest first. */
    @JvmStatic
    @Throws(ChartException::class)
    fun getFuquanData(code: String, type: Int): List<FuquanObject.DataEntity>? =
        post("/market/fuquan", FuquanObject::class.java, "code" to code, "type" to type)?.data
}
