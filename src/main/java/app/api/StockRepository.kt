/*
 * Wraps the stock Reader and LeaderRead gRPC services in one singleton that fetches quotes,
 * rankings, K-lines and code lists, and often maps the protobuf replies into UI beans. Each call
 * goes through executeRequest, which turns any exception into a logged error, a toast on the main
 * thread and a null result. Many methods save a JSON copy of a successful result under a key built
 * from the method name and request, and read that copy back when the call returns null. The shared
 * channel is built by initChannel or created lazily by getBlockStub and getLeaderStub, and each
 * stub they return carries signed headers. The two interceptor classes at the end either attach a
 * name to a call or only forward it.
 */
package app.api

import android.text.TextUtils
import app.http.MultiAddressFactory
import app.localstore.StockLocalDao
import app.util.DebugLog
import app.util.Md5Utils
import app.util.PermissionHelper
import app.util.ToastUtils
import app.util2.DateUtils
import app.util2.FileUtils
import app.util2.StockUtils
import com.google.gson.reflect.TypeToken
import com.syvenex.zlj.MyApplication
import com.syvenex.zlj.model.IncreaseTopList
import com.syvenex.zlj.model.IndexList
import com.syvenex.zlj.model.IndustryTopList
import com.syvenex.zlj.model.stock.Quote
import io.grpc.CallOptions
import io.grpc.Channel
import io.grpc.ClientCall
import io.grpc.ClientInterceptor
import io.grpc.ForwardingClientCall
import io.grpc.ManagedChannel
import io.grpc.ManagedChannelBuilder
import io.grpc.Metadata
import io.grpc.MethodDescriptor
import io.grpc.stub.MetadataUtils
import java.net.InetSocketAddress
import java.util.Date
import stock.LeaderReadGrpc
import stock.ReaderGrpc
import stock.Stock

/**
 * Every fetch runs a blocking stub call on the calling thread, so it waits for the server reply or
 * for executeRequest to catch the failure.
 */
object StockRepository {
    /**
     * Shared by every stub. initChannel replaces it, getBlockStub and getLeaderStub fill it only
     * while it is null, and shutdownChannel shuts it down without clearing it.
     */
    var channel: ManagedChannel? = null

    //实时信息
    fun getRealInfo(code: String): Stock.Quote? {
        // The stub is built outside the lambda, so an exception while building it is not caught by
        // executeRequest.
        val reader = getBlockStub()
        val codeM = Stock.Code.newBuilder().setCode(code.lowercase()).build()

        val infoCall = { reader.getQuote(codeM) }
        val quote = executeRequest(netWork = infoCall)

        var data: Stock.Quote? = null
        // The request lowercases code, but the cache key uses code as passed, so "ABC" and "abc"
        // are cached under separate keys.
        val keyCache = "getRealInfo$code"
        if (quote != null) {
            data = quote
            // Gson writes the protobuf object's own fields, so the stored JSON has names such as
            // code_ that the local Quote class reads back in the fallback below.
            StockLocalDao.savePrefs(keyCache, PermissionHelper.toJson(data))
        } else {
            val grpcCache = StockLocalDao.getSetting(keyCache)
            val protoQuote: Quote? = PermissionHelper.fromJson(grpcCache, Quote::class.java)
            // A missing cache entry or one with an empty code leaves data null, so the caller gets
            // null.
            if (protoQuote != null && !TextUtils.isEmpty(protoQuote.code_)) {
                // 将缓存的 Quote 转换为 Stock.Quote
                data = Stock.Quote.newBuilder()
                    .setCode(protoQuote.code_)
                    .setName(protoQuote.name_)
                    .setIncrease(protoQuote.increase_)
                    .setHigh(protoQuote.high_)
                    .setLow(protoQuote.low_)
                    .setClose(protoQuote.close_)
                    .setIsNew(protoQuote.isNew_)
                    .setIsFinance(protoQuote.isFinance_)
                    .setInts(protoQuote.ints_)
                    .setQtRate(protoQuote.qtRate_)
                    .setCurrency(protoQuote.currency_)
                    .setInCome(protoQuote.inCome_)
                    .setAvgVol(protoQuote.avgVol_)
                    .setOpen(protoQuote.open_)
                    .setPreClose(protoQuote.preClose_)
                    .setVolume(protoQuote.volume_)
                    .setAmount(protoQuote.amount_)
                    .setAmplitude(protoQuote.amplitude_)
                    .setUpperNumer(protoQuote.upperNumer_)
                    .setLowerNumer(protoQuote.lowerNumer_)
                    .setEqualNumber(protoQuote.equalNumber_)
                    .setTotalEquity(protoQuote.totalEquity.toLong())
                    .build()
            }
        }

        return data
    }

    /**
     * Same network-then-cache path as getRealInfo.
     */
    fun getQuote(code: String): Stock.Quote? = getRealInfo(code)

    //批量行情信息
    fun getQuotesByCodes(codesString: List<String>): List<Stock.Quote>? {
        // All codes go out in one request. The result is not cached, and it is null only when
        // executeRequest caught an exception.
        val stub = getBlockStub()
        val codesProto = Stock.CodeList.newBuilder().addAllList(codesString).build()
        val dataCall = { stub.getQuotes(codesProto).listList }
        val result: List<Stock.Quote>? = executeRequest(netWork = dataCall)
        return result
    }

    /**
     * A jiaquan of 1 selects "bib2", and any other value selects "bib5".
     */
    fun getBib2BlockIncreases(jiaquan: Int = 1, sortAsc: Boolean = false, limit: Int = 10): List<stock.Stock.BlockIncrease>? {
        val code = if (jiaquan == 1) {
            "bib2"
        } else {
            "bib5"
        }
        return getBlockIncreases(code, sortAsc, limit)
    }

    /**
     * A jiaquan of 1 selects "bibi", and any other value selects "bib3".
     */
    fun getBibiBlockIncreases(jiaquan: Int = 1, sortAsc: Boolean = false, limit: Int = 10): List<stock.Stock.BlockIncrease>? {
        val code = if (jiaquan == 1) {
            "bibi"
        } else {
            "bib3"
        }
        return getBlockIncreases(code, sortAsc, limit)
    }

    /**
     * A jiaquan of 1 selects "bib1", and any other value selects "bib4".
     */
    fun getBib1BlockIncreases(jiaquan: Int = 1, sortAsc: Boolean = false, limit: Int = 10): List<stock.Stock.BlockIncrease>? {
        val code = if (jiaquan == 1) {
            "bib1"
        } else {
            "bib4"
        }
        return getBlockIncreases(code, sortAsc, limit)
    }

    fun getBlockIncreases(code: String, sortAsc: Boolean = false, limit: Int = 10): List<stock.Stock.BlockIncrease>? {
        // The list always starts at offset 0, and isLower carries sortAsc. The result is not
        // cached here.
        val reqParams = Stock.IncreaseReq.newBuilder()
            .setCode(code).setIsLower(sortAsc)
            .setStart(0).setLimit(limit).build()

        // getBlockStub runs inside the lambda, so a failure while creating the channel or stub is
        // also caught and becomes null.
        val dataCall = { getBlockStub().getBlockIncrease(reqParams).listList }
        val dataList = executeRequest(netWork = dataCall)
        return dataList
    }


    /**
     * Uses the same jiaquan-to-code mapping as getBib2BlockIncreases, but returns mapped beans
     * with a cache fallback.
     */
    fun getBib2BlockRanking(jiaquan: Int = 1, sortAsc: Boolean = false, limit: Int = 10): ArrayList<IndustryTopList.DataBean>? {
        val code = if (jiaquan == 1) {
            "bib2"
        } else {
            "bib5"
        }
        return getBlockRanking(code, sortAsc, limit)
    }

    /**
     * A jiaquan of 1 selects "bibi", and any other value selects "bib3", as in
     * getBibiBlockIncreases.
     */
    fun getBibiBlockRanking(jiaquan: Int = 1, sortAsc: Boolean = false, limit: Int = 10): ArrayList<IndustryTopList.DataBean>? {
        val code = if (jiaquan == 1) {
            "bibi"
        } else {
            "bib3"
        }
        return getBlockRanking(code, sortAsc, limit)
    }

    /**
     * A jiaquan of 1 selects "bib1", and any other value selects "bib4", as in
     * getBib1BlockIncreases.
     */
    fun getBib1BlockRanking(jiaquan: Int = 1, sortAsc: Boolean = false, limit: Int = 10): ArrayList<IndustryTopList.DataBean>? {
        val code = if (jiaquan == 1) {
            "bib1"
        } else {
            "bib4"
        }
        return getBlockRanking(code, sortAsc, limit)
    }

    //版块涨幅
    fun getBlockRanking(code: String, sortAsc: Boolean = false, limit: Int = 10): ArrayList<IndustryTopList.DataBean>? {
        // This message is not sent. Its toString text goes into the cache key, so each combination
        // of code, order and limit gets its own entry.
        val reqParams = Stock.IncreaseReq.newBuilder()
            .setCode(code).setIsLower(sortAsc)
            .setStart(0).setLimit(limit).build()

        val list = ArrayList<IndustryTopList.DataBean>()

        // The network request happens inside getBlockIncreases. A null here means that request
        // failed.
        val blockList = getBlockIncreases(code, sortAsc, limit)
        val keyCache = "getBlockIncreaseListCache$reqParams"
        if (blockList != null) {
            blockList.forEach {
                val dataBean = IndustryTopList.DataBean()

                dataBean.code = it.block.code
                dataBean.name = it.block.name

                // Increase rate of the block itself
                dataBean.incrate = (it.block.increase / 1000f).toDouble()

                val headDataBean = IndustryTopList.HeadBean()
                headDataBean.code = it.stock.code
                headDataBean.name = it.stock.name
                headDataBean.close = it.stock.close.toDouble()
                val preClose = it.stock.preClose
                // Element 0 of the returned pair goes to inc unchanged. Element 1 is multiplied by
                // 1000 into incrate, so 0.05 becomes 50.0.
                val arrayListPrice = StockUtils.calcChangeAndPercent(it.stock.close.toFloat(), it.stock.preClose.toFloat())
                headDataBean.incrate = (1000 * arrayListPrice[1]).toDouble()
                headDataBean.inc = arrayListPrice[0].toDouble()

                dataBean.head = headDataBean

                list.add(dataBean)
            }

            // An empty reply still counts as success: it overwrites the cache with an empty list
            // and returns it.
            StockLocalDao.savePrefs(keyCache, PermissionHelper.toJson(list))
            return list
        } else {
            // The fallback yields the bean list saved by an earlier successful call with the same
            // parameters.
            val grpcCache = StockLocalDao.getSetting(keyCache)
            val cacheList: ArrayList<IndustryTopList.DataBean>? =
                PermissionHelper.fromJsonType(grpcCache, object : TypeToken<ArrayList<IndustryTopList.DataBean>>() {}.type)
            return cacheList
        }

    }

    /**
     * Sends an empty Null request and returns only the stats field of the reply. The result is not
     * cached.
     */
    fun getStats(): Stock.Stats? {
        val dataCall = { getBlockStub().getStats(Stock.Null.newBuilder().build()).stats }
        val dataList = executeRequest(netWork = dataCall)
        return dataList
    }


    fun getStockUpList(cat: String, sortAsc: Boolean = false, limit: Int = 10): ArrayList<IncreaseTopList.DataBean>? {
        // The request code is cat followed by "increase", so cat "hs" gives "hsincrease", the same
        // code getHsIncreaseQuotes uses.
        val reqParams = Stock.IncreaseReq.newBuilder()
            .setCode(cat + "increase").setIsLower(sortAsc)
            .setStart(0).setLimit(limit).build()

        val list = ArrayList<IncreaseTopList.DataBean>()

        var quotes: List<Stock.Quote>? = getQuotesByReq(cat + "increase", sortAsc, limit)
        val keyCache = "getStockUpListCache$reqParams"
        if (quotes != null) {
            quotes.forEach {
                val bean = IncreaseTopList.DataBean()
                bean.code = it.code
                bean.name = it.name
                bean.close = it.close.toFloat()
                bean.preclose = it.preClose.toFloat()
                bean.upperLimit = it.upperLimit.toFloat()
                bean.lowerLimit = it.lowerLimit.toFloat()
                // The raw increase is divided by 1000, so 987 becomes 0.987.
                bean.incrate = it.increase / 1000f

                list.add(bean)
            }

            StockLocalDao.savePrefs(keyCache, PermissionHelper.toJson(list))
            return list
        } else {
            val grpcCache = StockLocalDao.getSetting(keyCache)
            val cacheList: ArrayList<IncreaseTopList.DataBean>? =
                PermissionHelper.fromJsonType(grpcCache, object : TypeToken<ArrayList<IncreaseTopList.DataBean>>() {}.type)
            return cacheList
        }
    }

    /**
     * Returns the local Quote model rather than the protobuf Stock.Quote.
     */
    fun getIndexQuote(code: String): Quote? {
        val codeM = Stock.Code.newBuilder().setCode(code.lowercase()).build()

        val infoCall = { getBlockStub().getIndexQuote(codeM) }
        val quote = executeRequest(netWork = infoCall)

        var data: Quote?

        val keyCache = "getIndexQuote$code"
        if (quote != null) {
            val grpcData = PermissionHelper.toJson(quote)
            StockLocalDao.savePrefs(keyCache, grpcData)
            // The response is round-tripped through JSON to turn it into a local Quote. If the
            // network and the cache both yield nothing, null is returned.
            data = PermissionHelper.fromJson(grpcData, Quote::class.java)!!
        } else {
            val grpcCache = StockLocalDao.getSetting(keyCache)
            // With no usable cache entry, the method returns null here and skips the recomputation
            // below.
            data = PermissionHelper.fromJson(grpcCache, Quote::class.java) ?: return null
        }

        // The server's increase is replaced with close minus preClose, so close 3050 and preClose
        // 3000 give 50. The cached JSON still holds the raw reply, so this runs again on every
        // cache read.
        data.increase_ = data.close_ - data.preClose_

        return data
    }

    /**
     * Shares the cache key "getIndexQuote$code" with getIndexQuote, so a reply saved by either
     * method serves the other's fallback.
     */
    fun getIndexQuoteAsStock(code: String): Stock.Quote? {
        val reader = getBlockStub()
        val codeM = Stock.Code.newBuilder().setCode(code.lowercase()).build()

        val infoCall = { reader.getIndexQuote(codeM) }
        val quote = executeRequest(netWork = infoCall)

        var data: Quote?

        val keyCache = "getIndexQuote$code"
        if (quote != null) {
            val grpcData = PermissionHelper.toJson(quote)
            StockLocalDao.savePrefs(keyCache, grpcData)
            data = PermissionHelper.fromJson(grpcData, Quote::class.java)!!
        } else {
            val grpcCache = StockLocalDao.getSetting(keyCache)
            data = PermissionHelper.fromJson(grpcCache, Quote::class.java) ?: return null
        }

        data.increase_ = data.close_ - data.preClose_

        // Unlike getRealInfo, the up, down and flat counts come from getUps, getDowns and getFlats
        // rather than the underscore fields.
        return Stock.Quote.newBuilder()
            .setCode(data.code_)
            .setName(data.name_)
            .setIncrease(data.increase_)
            .setHigh(data.high_)
            .setLow(data.low_)
            .setClose(data.close_)
            .setIsNew(data.isNew_)
            .setIsFinance(data.isFinance_)
            .setInts(data.ints_)
            .setQtRate(data.qtRate_)
            .setCurrency(data.currency_)
            .setInCome(data.inCome_)
            .setAvgVol(data.avgVol_)
            .setOpen(data.open_)
            .setPreClose(data.preClose_)
            .setVolume(data.volume_)
            .setAmount(data.amount_)
            .setAmplitude(data.amplitude_)
            .setUpperNumer(data.getUps())
            .setLowerNumer(data.getDowns())
            .setEqualNumber(data.getFlats())
            .setTotalEquity(data.totalEquity.toLong())
            .build()
    }

    /**
     * Call this before the first fetch to spread calls over several servers. Otherwise the stub
     * getters fall back to ServerConfig.GRPC_TARGET.
     */
    fun initChannel(list: List<InetSocketAddress>) {
        if (list.size > 0) {
            // Kept in serverAddresses and used as the name resolver for the fixed target
            // "servers", so that name resolves to the given address list.
            serverAddresses = MultiAddressFactory(list)
            // Round-robin load balancing across the given servers
            DebugLog.info("初始化Grpc$list")
            // usePlaintext means the connection runs without TLS. Retries are enabled, with the
            // limit set by maxRetryAttempts(1).
            channel = ManagedChannelBuilder.forTarget("servers")
                .nameResolverFactory(serverAddresses)
                .defaultLoadBalancingPolicy("round_robin")
                .enableRetry()
                .maxRetryAttempts(1)
                .usePlaintext()
                .build()
        } else {
            // An empty list gives a single-target channel with no balancing policy or retry
            // settings.
            channel = ManagedChannelBuilder.forTarget(ServerConfig.GRPC_TARGET)
                .usePlaintext()
                .build()
        }
    }

    /**
     * Uses the fixed cache key "getFutureListAll", because the request takes no parameters.
     */
    fun getFutureList(): List<IncreaseTopList.DataBean>? {
        val list = ArrayList<IncreaseTopList.DataBean>()

        val dataCall = { getBlockStub().zJshowListAll(Stock.Null.newBuilder().build()).listList }
        val quotes = executeRequest(netWork = dataCall)
        val keyCache = "getFutureListAll"

        if (quotes != null) {
            quotes.forEach {
                val data = IncreaseTopList.DataBean()
                data.close = it.close.toFloat()
                data.code = it.code
                data.name = it.name
                data.preclose = it.preClose.toFloat()
                data.amount = it.amount.toFloat()

                // The prices go in as strings. Element 0 is divided by 1000 into inc, so 1500
                // becomes 1.5, and element 1 is stored as incrate.
                val quoteArray = StockUtils.calcChangeFromStrings(it.close.toString(), it.preClose.toString())
                data.inc = quoteArray[0] / 1000f
                data.incrate = quoteArray[1]

                list.add(data)
            }

            StockLocalDao.savePrefs(keyCache, PermissionHelper.toJson(list))
            return list
        } else {
            val grpcCache = StockLocalDao.getSetting(keyCache)
            // The type token is List rather than ArrayList, matching this method's return type.
            return PermissionHelper.fromJsonType(grpcCache, object : TypeToken<List<IncreaseTopList.DataBean>>() {}.type)
        }
    }

    fun getQuoteRateRanking(cat: String, sortAsc: Boolean = false, limit: Int = 10): ArrayList<IncreaseTopList.DataBean>? {
        // The request code is cat followed by "qtrate", and the cache prefix is "getLbListCache".
        val reqParams = Stock.IncreaseReq.newBuilder()
            .setCode(cat + "qtrate").setIsLower(sortAsc)
            .setStart(0).setLimit(limit).build()

        val list = ArrayList<IncreaseTopList.DataBean>()
        var quotes: List<Stock.Quote>? = getQuotesByReq(cat + "qtrate", sortAsc, limit)
        val keyCache = "getLbListCache$reqParams"
        if (quotes != null) {
            quotes.forEach {
                val bean = IncreaseTopList.DataBean()
                bean.code = it.code
                bean.name = it.name
                bean.close = it.close.toFloat()
                bean.preclose = it.preClose.toFloat()
                // incrate holds qtRate divided by 1000, so 1250 becomes 1.25. What incrate means
                // in these beans depends on which ranking filled them.
                bean.incrate = it.qtRate / 1000f

                list.add(bean)
            }

            StockLocalDao.savePrefs(keyCache, PermissionHelper.toJson(list))
            return list
        } else {
            val grpcCache = StockLocalDao.getSetting(keyCache)
            val cacheList: ArrayList<IncreaseTopList.DataBean>? =
                PermissionHelper.fromJsonType(grpcCache, object : TypeToken<ArrayList<IncreaseTopList.DataBean>>() {}.type)
            return cacheList
        }
    }

    fun getVolumeRanking(cat: String, sortAsc: Boolean = false, limit: Int = 10): ArrayList<IncreaseTopList.DataBean>? {
        // The request code is cat followed by "volume", and the cache prefix is "getVolListCache".
        val reqParams = Stock.IncreaseReq.newBuilder()
            .setCode(cat + "volume").setIsLower(sortAsc)
            .setStart(0).setLimit(limit).build()


        val list = ArrayList<IncreaseTopList.DataBean>()
        val keyCache = "getVolListCache$reqParams"
        var quotes: List<Stock.Quote>? = getQuotesByReq(cat + "volume", sortAsc, limit)
        if (quotes != null) {
            quotes.forEach {
                val bean = IncreaseTopList.DataBean()
                bean.code = it.code
                bean.name = it.name
                bean.close = it.close.toFloat()
                bean.preclose = it.preClose.toFloat()
                // incrate holds the volume divided by 100, so 12345 becomes 123.45.
                bean.incrate = it.volume / 100f

                list.add(bean)
            }

            StockLocalDao.savePrefs(keyCache, PermissionHelper.toJson(list))
            return list
        } else {
            val grpcCache = StockLocalDao.getSetting(keyCache)
            val cacheList: ArrayList<IncreaseTopList.DataBean>? =
                PermissionHelper.fromJsonType(grpcCache, object : TypeToken<ArrayList<IncreaseTopList.DataBean>>() {}.type)
            return cacheList
        }
    }


    fun getTurnoverRateRanking(cat: String, sortAsc: Boolean = false, limit: Int = 10): ArrayList<IncreaseTopList.DataBean>? {
        // The request code is cat followed by "torate", and the cache prefix is "getHslListCache".
        val reqParams = Stock.IncreaseReq.newBuilder().setCode(cat + "torate")
            .setIsLower(sortAsc)
            .setStart(0).setLimit(limit).build()

        val list = ArrayList<IncreaseTopList.DataBean>()
        val keyCache = "getHslListCache$reqParams"
        var quotes: List<Stock.Quote>? = getQuotesByReq(cat + "torate", sortAsc, limit)

        if (quotes != null) {
            quotes.forEach {
                val bean = IncreaseTopList.DataBean()
                bean.code = it.code
                bean.name = it.name
                bean.close = it.close.toFloat()
                bean.preclose = it.preClose.toFloat()
                bean.upperLimit = it.upperLimit.toFloat()
                bean.lowerLimit = it.lowerLimit.toFloat()
                // incrate holds toRate divided by 10000, so 356 becomes 0.0356.
                bean.incrate = it.toRate / 10000f
                list.add(bean)
            }

            StockLocalDao.savePrefs(keyCache, PermissionHelper.toJson(list))
            return list
        } else {
            val grpcCache = StockLocalDao.getSetting(keyCache)
            val cacheList: ArrayList<IncreaseTopList.DataBean>? =
                PermissionHelper.fromJsonType(grpcCache, object : TypeToken<ArrayList<IncreaseTopList.DataBean>>() {}.type)
            return cacheList
        }
    }

    /**
     * sortType is sent unchanged as the request code, with "etf" as the default.
     */
    fun getIncreasesList(sortType: String = "etf", sortAsc: Boolean = false, limit: Int = 10): ArrayList<IncreaseTopList.DataBean>? {
        val reqParams = Stock.IncreaseReq.newBuilder().setCode(sortType)
            .setIsLower(sortAsc)
            .setStart(0).setLimit(limit).build()

        val list = ArrayList<IncreaseTopList.DataBean>()
        val keyCache = "getIncreasesListCache$reqParams"
        var quotes: List<Stock.Quote>? = getQuotesByReq(sortType, sortAsc, limit)
        if (quotes != null) {
            quotes.forEach {
                val bean = IncreaseTopList.DataBean()
                bean.code = it.code
                bean.name = it.name
                bean.close = it.close.toFloat()
                bean.preclose = it.preClose.toFloat()
                bean.upperLimit = it.upperLimit.toFloat()
                bean.lowerLimit = it.lowerLimit.toFloat()
                // The rate is computed locally from close and preclose, using element 1 of
                // calcChangeAndPercent with no scaling, rather than from the server's increase
                // field.
                bean.incrate = StockUtils.calcChangeAndPercent(bean.close, bean.preclose)[1]
                bean.amount = it.amount.toFloat()
                list.add(bean)
            }

            StockLocalDao.savePrefs(keyCache, PermissionHelper.toJson(list))
            return list
        } else {
            val grpcCache = StockLocalDao.getSetting(keyCache)
            val cacheList = PermissionHelper.fromJsonType<ArrayList<IncreaseTopList.DataBean>?>(grpcCache, object : TypeToken<ArrayList<IncreaseTopList.DataBean>>() {}.type)
            return cacheList
        }
    }

    /**
     * Always sorts in descending order and asks for up to 100 rows.
     */
    fun getIndexIncreaseQuotes(): List<Stock.Quote>? {
        return getQuotesByReq("indexincrease", false, 100)
    }

    fun getHsIncreaseQuotes(sortAsc: Boolean = false, limit: Int = 10): List<Stock.Quote>? {
        return getQuotesByReq("hsincrease", sortAsc, limit)
    }

    /**
     * The common request behind the ranking methods. It does not cache anything itself; the
     * bean-building callers store their own mapped lists.
     */
    fun getQuotesByReq(code: String, sortAsc: Boolean = false, limit: Int = 10): List<Stock.Quote>? {
        val reqParams = Stock.IncreaseReq.newBuilder().setCode(code)
            .setIsLower(sortAsc)
            .setStart(0).setLimit(limit).build()

        val dataCall = { getBlockStub().getIncreases(reqParams).listList }
        val dataList = executeRequest(netWork = dataCall)
        return dataList
    }

    /**
     * Calls zJshowList, while getFutureList calls zJshowListAll. The result is not cached.
     */
    fun getBaseQuoteList(): List<Stock.BaseQuote>? {
        val dataCall = { getBlockStub().zJshowList(Stock.Null.newBuilder().build()).listList }
        val baseQuotes = executeRequest(netWork = dataCall)
        return baseQuotes
    }

    /**
     * Returns the reply's map field, or null if the call fails. The result is not cached.
     */
    fun getCodeNames(codesString: List<String>): Map<String, Stock.CodeName>? {
        val stub = getBlockStub()
        val codes = Stock.CodeNameMask.newBuilder().addAllList(codesString).build()
        val dataCall = { stub.getCodeNames(codes).mapMap }
        val response = executeRequest(netWork = dataCall)
        return response
    }

    /**
     * Lowercases the code like the other single-code requests. The result is not cached.
     */
    fun getSplitIntro(code: String): List<Stock.SplitIntro>? {
        val reader = getBlockStub()
        val codeM = Stock.Code.newBuilder().setCode(code.lowercase()).build()

        val dataCall = { reader.getSplitsIntro(codeM).listList }
        val dataList = executeRequest(netWork = dataCall)
        return dataList
    }

    /**
     * Returns the whole reply message rather than a list field taken from it.
     */
    fun getCodeNameList(): Stock.CodeNameList? {
        val dataCall = { getBlockStub().getCodeNameAll(Stock.Null.newBuilder().build()) }
        val response = executeRequest(netWork = dataCall)
        return response
    }

    /**
     * Always tries the network first and falls back to the cache only when the call fails.
     */
    fun getKlines(code: String, lineType: String, start: Long = 0, limit: Int = 240, beforeData: Boolean = true, beforeEx: Boolean = true): ArrayList<List<Long>>? {
        return getKlinesWithCache(code, lineType, start, limit, beforeData, beforeEx, false)
    }

    fun getKlinesWithCache(code: String, lineType: String, start: Long = 0, limit: Int = 240, beforeData: Boolean = true, beforeEx: Boolean = true, onlyCatche: Boolean = false): ArrayList<List<Long>>? {
        // The UI type "time" is sent to the server as "line", and all other types pass through
        // unchanged.
        val lineType = if (lineType == "time") "line" else lineType
        var beforeEx = beforeEx
        val type = StockUtils.getMarketType(code)

        // Market types 1, 2 and 3 from StockUtils.getMarketType force restore to 1, whatever
        // beforeEx was passed.
        if (type == 1 || type == 2 || type == 3) {
            beforeEx = true
        }
        val klineReqParams = Stock.KlineReq.newBuilder().setCode(code.lowercase()).setType(lineType)
            .setStart(start).setLimit(limit)
            .setIsLess(beforeData).setRestore(if (beforeEx) 1 else 0)
            .setReal(true)
            .build()

        // The key combines code as passed with the request's toString, so any change in type,
        // start, limit or flags gives a separate entry.
        val keyCache = "getKline$code$klineReqParams"

        // With onlyCatche set, no request is made and only the stored rows are returned.
        if (onlyCatche) {
            val grpcCache = StockLocalDao.getSetting(keyCache)
            val cacheList = PermissionHelper.fromJsonType<ArrayList<List<Long>>>(grpcCache, object : TypeToken<ArrayList<List<Long>>>() {}.type)
            return cacheList
        } else {
            // This local start shadows the start parameter; from here on it holds the wall-clock
            // time used to measure the request.
            val start = System.currentTimeMillis()
            // The "line" type uses getM1KlineWith29, and every other type uses getKline.
            val dataCall = if (lineType == "line") {
                { getBlockStub().getM1KlineWith29(klineReqParams).listList }
            } else {
                { getBlockStub().getKline(klineReqParams).listList }
            }
            val dataList: List<Stock.Kline>? = executeRequest(netWork = dataCall)
            val end = System.currentTimeMillis()
            // A call taking more than 1000 ms only appends a log line. The result is still used.
            if (end - start > 1000) {
                FileUtils.appendLog(HashMap(), "${DateUtils.FORMAT_DATE_TIME_SECOND.format(Date())}==============getKline  请求超过了1秒 ===========\n")
            }
            if (dataList == null) {
                val grpcCache = StockLocalDao.getSetting(keyCache)
                return PermissionHelper.fromJsonType(grpcCache, object : TypeToken<ArrayList<List<Long>>>() {}.type)
            } else {
                val  dataBeans = ArrayList<List<Long>>()
                dataList.forEach {
                    // Each row holds seven longs in the fixed order open, high, low, close,
                    // volume, amount, time. Readers index rows by this position.
                    val array:ArrayList<Long> = ArrayList()
                    array.add(it.open)
                    array.add(it.high)
                    array.add(it.low)
                    array.add(it.close)
                    array.add(it.volume)
                    array.add(it.amount)
                    array.add(it.time)
                    dataBeans.add(array)
                }
                // The cache stores the converted rows, so the cache paths above read the same row
                // format back.
                StockLocalDao.savePrefs(keyCache, PermissionHelper.toJson(dataBeans))
                return dataBeans
            }
        }

    }

    /**
     * Unlike getKlinesWithCache, there is no cache and no market-type override of beforeEx.
     */
    fun getYellowKlines(code: String, lineType: String, start: Long = 0, limit: Int = 240, beforeData: Boolean = true, beforeEx: Boolean = true): ArrayList<List<Long>>? {
        val lineType = if (lineType == "time") "line" else lineType
        val yellowReq = Stock.KlineReq.newBuilder().setCode(code.lowercase()).setType(lineType)
            .setStart(start).setLimit(limit)
            .setIsLess(beforeData).setRestore(if (beforeEx) 1 else 0)
            .setReal(true)
            .build()

        val dataCall = { getBlockStub().getYellowKline(yellowReq).listList }
        val dataList = executeRequest(netWork = dataCall)
        // dataBeans is null exactly when dataList is null, which is why the !! below cannot fail.
        val dataBeans = if (dataList == null) null else ArrayList<List<Long>>(dataList.size)
        dataList?.forEach {
            // Each row holds five longs: time, v, w, close, and volume divided by 100 with integer
            // division, so 250 becomes 2.
            val array:ArrayList<Long> = ArrayList()
            array.add(it.time)
            array.add(it.v)
            array.add(it.w)
            array.add(it.close)
            array.add(it.volume / 100)
            dataBeans!!.add(array)
        }
        return dataBeans

    }

    /**
     * Starts an orderly shutdown. The field keeps its reference, and getBlockStub rebuilds only
     * when channel is null.
     */
    fun shutdownChannel() {
        channel?.shutdown()
    }

    /**
     * Catches any Exception, not Error. A caught failure is written to the log file and the crash
     * log, shown as a toast on the main thread, printed, and returned as null. Callers treat null
     * as "use the cache", so a successful empty list is never replaced by cached data.
     */
    fun <T> executeRequest(netWork: () -> T): T? {
        return try {
            netWork()
        } catch (e: Exception) {
            FileUtils.appendLog(HashMap(), "==============Grpc异常===========$e")
            FileUtils.saveCrashLog(FileUtils.getDeviceInfo(MyApplication.context), e)
            PermissionHelper.runOnMainThread { logRequestError(e) }
            e.printStackTrace()
            null
        }
    }

    /**
     * Posted through runOnMainThread by executeRequest, because the toast has to be shown from the
     * main thread.
     */
    private fun logRequestError(e: Exception) {
        ToastUtils.showToastWithAppContext("请求异常:$e")
    }

    /**
     * Set only by initChannel when it gets a non-empty address list.
     */
    var serverAddresses: MultiAddressFactory? = null
    /**
     * Synchronized on the object, so concurrent first calls create only one lazy channel. Headers
     * are rebuilt on every call: t is the current Unix second, and ss is the MD5 of a fixed salt
     * followed by that same second, so t=1234 is signed as md5(salt + "1234"). A stub kept around
     * keeps its old timestamp.
     */
    @Synchronized
    fun getBlockStub(): ReaderGrpc.ReaderBlockingStub {
        if (channel == null) {
            DebugLog.error("getBlockStub ======= CHANNEL==null")
            // Lazy fallback to the default target with no load balancing.
            channel = ManagedChannelBuilder.forTarget(ServerConfig.GRPC_TARGET).usePlaintext().build()
        }
        val stub = ReaderGrpc.newBlockingStub(channel)
        // Signed request headers: version, platform, timestamp and signature
        val headers = Metadata()
        val time = System.currentTimeMillis() / 1000
        val marshaller = Metadata.ASCII_STRING_MARSHALLER
        headers.put(Metadata.Key.of("gver", marshaller), "1.2")
        headers.put(Metadata.Key.of("pf", marshaller), "YOUR_PLATFORM_ID")
        headers.put(Metadata.Key.of("t", marshaller), time.toString())
        headers.put(Metadata.Key.of("ss", marshaller), Md5Utils.md5OfString("YOUR_GRPC_SIGN_SALT$time"))
        return MetadataUtils.attachHeaders(stub, headers)!!
    }

    /**
     * Not synchronized and adds no headers. It uses channel as it is, without the lazy creation
     * the blocking getters perform.
     */
    fun getAsyncStub(): ReaderGrpc.ReaderStub {
        return ReaderGrpc.newStub(channel)
    }

    /**
     * Same lazy channel creation and header signing as getBlockStub, but for the LeaderRead
     * service, and it logs nothing when it creates the channel.
     */
    @Synchronized
    fun getLeaderStub(): LeaderReadGrpc.LeaderReadBlockingStub {
        if (channel == null) {
            channel = ManagedChannelBuilder.forTarget(ServerConfig.GRPC_TARGET).usePlaintext().build()
        }
        val stub = LeaderReadGrpc.newBlockingStub(channel)
        // Signed request headers: version, platform, timestamp and signature
        val headers = Metadata()
        val time = System.currentTimeMillis() / 1000
        val marshaller = Metadata.ASCII_STRING_MARSHALLER
        headers.put(Metadata.Key.of("gver", marshaller), "1.2")
        headers.put(Metadata.Key.of("pf", marshaller), "YOUR_PLATFORM_ID")
        headers.put(Metadata.Key.of("t", marshaller), time.toString())
        headers.put(Metadata.Key.of("ss", marshaller), Md5Utils.md5OfString("YOUR_GRPC_SIGN_SALT$time"))
        return MetadataUtils.attachHeaders(stub, headers)!!
    }

    /**
     * Returns the member codes listed under code, or null if the call fails. The result is not
     * cached.
     */
    fun getRelatedCodes(code: String): List<String>? {
        val codeM = Stock.Code.newBuilder().setCode(code.lowercase()).build()

        val infoCall = { getBlockStub().getCodeMembers(codeM).listList }
        return executeRequest(netWork = infoCall)

    }

    /**
     * The only fetch here that goes through the LeaderRead stub.
     */
    fun getBlockLeaderCount(code: String): Stock.BlockLeaderCount? {
        val codeM = Stock.Code.newBuilder().setCode(code.lowercase()).build()

        val infoCall = { getLeaderStub().getLeaderCount(codeM) }
        return executeRequest(netWork = infoCall)
    }

    /**
     * The quotes of a block's stocks, ordered by change (ascending when sortAsc); a negative limit
     * keeps them all.
     */
    fun getBlockStocks(code: String, sortAsc: Boolean = false, limit: Int = -1): List<Stock.Quote>? {
        // Makes two requests in sequence, and a failure in either one returns null.
        val codes = getRelatedCodes(code) ?: return null
        val quotes = getQuotesByCodes(codes) ?: return null
        // Sorting happens on the client by the increase field. take(limit) returns every quote
        // when limit exceeds the count, and none when limit is 0.
        val sorted = if (sortAsc) quotes.sortedBy { it.increase } else quotes.sortedByDescending { it.increase }
        return if (limit < 0) sorted else sorted.take(limit)
    }

    /**
     * Fetches the base quotes for the given codes. The result is not cached.
     */
    fun getBaseQuotes(codesString: List<String>): List<Stock.BaseQuote>? {
        val codes = Stock.CodeList.newBuilder().addAllList(codesString).build()
        val dataCall = { getBlockStub().getBaseQuotes(codes).listList }
        var response: List<Stock.BaseQuote>? = executeRequest(netWork = dataCall)

        return response
    }

    /**
     * Calls the same RPC as getBaseQuotes, but maps the replies into IndexList beans and keeps a
     * cache.
     */
    fun getIndexListByCodes(codesString: List<String>): ArrayList<IndexList.DataBean>? {
        val codes = Stock.CodeList.newBuilder().addAllList(codesString).build()
        val dataCall = { getBlockStub().getBaseQuotes(codes).listList }
        var response: List<Stock.BaseQuote>? = executeRequest(netWork = dataCall)
        // The key includes codesString, so the fallback returns only a list saved for the same
        // codes.
        val key = "getQuoteListCache$codesString"
        if (response != null) {
            val dataList = ArrayList<IndexList.DataBean>()
            response.forEach {baseQuote ->
                val dataBean = IndexList.DataBean()
                dataBean.name = baseQuote.name
                dataBean.code = baseQuote.code
                dataBean.close = baseQuote.close.toDouble()
                // Element 0 goes to inc and element 1 to incrate, both unscaled.
                val changeAndPercent = StockUtils.calcChangeAndPercent(baseQuote.close.toFloat(), baseQuote.preClose.toFloat())
                dataBean.inc = changeAndPercent[0].toDouble()
                dataBean.incrate = changeAndPercent[1].toDouble()
                dataList.add(dataBean)
            }

            StockLocalDao.savePrefs(key, PermissionHelper.toJson(dataList))
            return dataList
        } else {
            val grpcCache = StockLocalDao.getSetting(key)
            val cacheList: ArrayList<IndexList.DataBean>? = PermissionHelper.fromJsonType(grpcCache, object : TypeToken<ArrayList<IndexList.DataBean>>() {}.type)
            return cacheList
        }
    }

}

/**
 * Forwards every call operation to the wrapped call, and only adds a mutable name.
 */
class NamedClientCall<ReqT, RespT>(call: ClientCall<ReqT, RespT>?, name: String?) :
    ForwardingClientCall.SimpleForwardingClientCall<ReqT, RespT>(call) {
    @JvmField
    var callName: String? = null
    fun getCallName(): String? {
        return callName
    }

    fun setCallName(cName: String?) {
        callName = cName
    }

    /**
     * Forwards the listener and headers unchanged, adding no behavior of its own.
     */
    override fun start(
        responseListener: ClientCall.Listener<RespT>,
        headers: Metadata,
    ) {
        super.start(
            responseListener,
            headers,
        )
    }

    /**
     * This block runs after the callName initializer above, so the name passed in replaces the
     * initial null. Placed before that declaration, the name would be reset to null.
     */
    init {
        callName = name
    }
}

// A client interceptor that associates a name with a call
class NamedClientInterceptor : ClientInterceptor {
    /**
     * With authority "host:port" and method "pkg.Service/Method", the name is
     * "host:port===pkg.Service/Method". A null method puts "null" in the name.
     */
    override fun <ReqT, RespT> interceptCall(
        method: MethodDescriptor<ReqT, RespT>?,
        callOptions: CallOptions,
        next: Channel,
    ): ClientCall<ReqT, RespT> {
        // The call name is the channel's authority and the method's full name joined by "===".
        return NamedClientCall<ReqT, RespT>(
            next.newCall(method, callOptions),
            "${next.authority()}===${method?.fullMethodName}"
        )
    }
}

// A client interceptor that only forwards the call
class NoopClientInterceptor : ClientInterceptor {
    /**
     * Returns next's call unchanged. A null next throws NullPointerException through the !!.
     */
    override fun <ReqT, RespT> interceptCall(
        method: MethodDescriptor<ReqT, RespT>?,
        callOptions: CallOptions?,
        next: Channel?,
    ): ClientCall<ReqT, RespT> {
        val call = next!!.newCall(method, callOptions)
        return call
    }
}
