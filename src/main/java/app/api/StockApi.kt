package app.api

import app.error.ChartException
import app.http.HttpUtil
import app.http.ParamBuilder
import com.syvenex.zlj.model.AnalyzeIVPERList
import com.syvenex.zlj.model.AnalyzePERList
import com.syvenex.zlj.model.AnalyzeREPORTList
import com.syvenex.zlj.model.AnaylzePERVObject
import com.syvenex.zlj.model.AnayzeRESFObject
import com.syvenex.zlj.model.BriefCompanyBaseObject
import com.syvenex.zlj.model.BriefCompanyBonusList
import com.syvenex.zlj.model.BriefCompanyBusinessObject
import com.syvenex.zlj.model.BriefStockholderBigTenList
import com.syvenex.zlj.model.BriefStockholderInstitutionalList
import com.syvenex.zlj.model.BriefStockholderStructureObject
import com.syvenex.zlj.model.BriefStockholdersTradeExecutivesList
import com.syvenex.zlj.model.BriefingTradeList
import com.syvenex.zlj.model.BriefingWinnersList
import com.syvenex.zlj.model.FinanceDRAObject
import com.syvenex.zlj.model.FinanceEPSObject
import com.syvenex.zlj.model.FinanceGRMObject
import com.syvenex.zlj.model.FinanceIndexObject
import com.syvenex.zlj.model.FinanceNPGRObject
import com.syvenex.zlj.model.FinanceROEObject
import com.syvenex.zlj.model.MessageEventList
import com.syvenex.zlj.model.MessageNewsList
import stock.Stock

/**
 * Company data of one stock (F10): every call is a form POST of the stock code to
 * ServerConfig.BASE_URL + "/f10/<dataset>"; a dataset the server does not hold answers HTTP 911.
 * The block rankings go over gRPC through StockRepository.
 */
object StockApi {

    private fun <T> f10(dataset: String, type: Class<T>, code: String, vararg params: Pair<String, Any?>): T? {
        val builder = ParamBuilder().addParam("code", code)
        params.forEach { builder.addParam(it.first, it.second) }
        return HttpUtil.postWithClass(ServerConfig.BASE_URL + "/f10/" + dataset, null, builder.params, type)
    }

    // company
    @JvmStatic @Throws(ChartException::class)
    fun getBriefCompanyBase(code: String): BriefCompanyBaseObject? = f10("company/base", BriefCompanyBaseObject::class.java, code)

    @JvmStatic @Throws(ChartException::class)
    fun getBriefCompanyBusiness(code: String): BriefCompanyBusinessObject? =
        f10("company/business", BriefCompanyBusinessObject::class.java, code)

    @JvmStatic @Throws(ChartException::class)
    fun getBriefCompanyBonusList(code: String, type: Int, start: Int, page: Int): BriefCompanyBonusList? =
        f10("company/bonus", BriefCompanyBonusList::class.java, code, "type" to type, "start" to start, "page" to page)

    // holders
    @JvmStatic @Throws(ChartException::class)
    fun getBriefStockholderStructure(code: String): BriefStockholderStructureObject? =
        f10("holder/structure", BriefStockholderStructureObject::class.java, code)

    @JvmStatic @Throws(ChartException::class)
    fun getBriefStockholderBigTen(code: String): BriefStockholderBigTenList? =
        f10("holder/bigten", BriefStockholderBigTenList::class.java, code)

    @JvmStatic @Throws(ChartException::class)
    fun getBriefStockholderInstitutional(code: String): BriefStockholderInstitutionalList? =
        f10("holder/institutional", BriefStockholderInstitutionalList::class.java, code)

    @JvmStatic @Throws(ChartException::class)
    fun getStockholdersTradeExecutives(code: String): BriefStockholdersTradeExecutivesList? =
        f10("holder/executives", BriefStockholdersTradeExecutivesList::class.java, code)

    // trading
    @JvmStatic @Throws(ChartException::class)
    fun getBriefingWinners(code: String): BriefingWinnersList? = f10("trade/winners", BriefingWinnersList::class.java, code)

    @JvmStatic @Throws(ChartException::class)
    fun getBriefingTrades(code: String): BriefingTradeList? = f10("trade/block", BriefingTradeList::class.java, code)

    // news and events
    @JvmStatic @Throws(ChartException::class)
    fun getMessageNews(code: String): List<MessageNewsList.DataBean>? = f10("news", MessageNewsList::class.java, code)?.data

    @JvmStatic @Throws(ChartException::class)
    fun getMessageNewsList(code: String): List<MessageNewsList.DataBean>? = getMessageNews(code)

    @JvmStatic @Throws(ChartException::class)
    fun getMessageEvents(code: String): List<MessageEventList.DataBean>? = f10("events", MessageEventList::class.java, code)?.Data

    // analysis
    @JvmStatic @Throws(ChartException::class)
    fun getAnalyzeReports(code: String): List<AnalyzeREPORTList.DataBean>? =
        f10("analyze/reports", AnalyzeREPORTList::class.java, code)?.data

    @JvmStatic @Throws(ChartException::class)
    fun getResfObject(code: String): AnayzeRESFObject? = f10("analyze/resf", AnayzeRESFObject::class.java, code)

    @JvmStatic @Throws(ChartException::class)
    fun getPervObject(code: String): AnaylzePERVObject? = f10("analyze/perv", AnaylzePERVObject::class.java, code)

    @JvmStatic @Throws(ChartException::class)
    fun getPerList(code: String): List<AnalyzePERList.DataBean>? = f10("analyze/per", AnalyzePERList::class.java, code)?.data

    @JvmStatic @Throws(ChartException::class)
    fun getIvPerList(code: String): List<AnalyzeIVPERList.DataBean>? = f10("analyze/ivper", AnalyzeIVPERList::class.java, code)?.data

    // finance
    @JvmStatic @Throws(ChartException::class)
    fun fetchRoe(code: String): FinanceROEObject? = f10("finance/roe", FinanceROEObject::class.java, code)

    @JvmStatic @Throws(ChartException::class)
    fun fetchDra(code: String): FinanceDRAObject? = f10("finance/dra", FinanceDRAObject::class.java, code)

    @JvmStatic @Throws(ChartException::class)
    fun fetchGrm(code: String): FinanceGRMObject? = f10("finance/grm", FinanceGRMObject::class.java, code)

    @JvmStatic @Throws(ChartException::class)
    fun fetchNpgr(code: String): FinanceNPGRObject? = f10("finance/npgr", FinanceNPGRObject::class.java, code)

    @JvmStatic @Throws(ChartException::class)
    fun fetchIndex(code: String): FinanceIndexObject? = f10("finance/index", FinanceIndexObject::class.java, code)

    @JvmStatic @Throws(ChartException::class)
    fun fetchEps(code: String): List<FinanceEPSObject.DataBean>? = f10("finance/eps", FinanceEPSObject::class.java, code)?.data

    // block rankings (gRPC); up lists the risers first
    @JvmStatic
    fun industryIncrease(up: Boolean, limit: Int): List<Stock.BlockIncrease>? =
        StockRepository.getBib1BlockIncreases(1, !up, limit)

    @JvmStatic
    fun conceptIncrease(up: Boolean, limit: Int): List<Stock.BlockIncrease>? =
        StockRepository.getBibiBlockIncreases(1, !up, limit)

    @JvmStatic
    fun newConceptIncrease(up: Boolean, limit: Int): List<Stock.BlockIncrease>? =
        StockRepository.getBib2BlockIncreases(1, !up, limit)
}
