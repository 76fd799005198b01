/*
 * Builds the URLs of the server's web pages by putting ServerConfig.BASE_URL and "/page/" in front
 * of a path through page(). The getters take no input, and callers fill the placeholders or append
 * the id to the string they get back. Several getters under different names return the same path.
 * The notes URL is built once, when the object is initialised, and two getters share it.
 */
package app.api

/**
 * Web pages the app opens in its WebViews, all on the server of ServerConfig. "%s" marks what the
 * caller fills in with String.format; URLs ending in "=" get an id appended.
 */
object F10UrlConfig {
    @JvmField
    val instance = this

    /**
     * The path is appended unchanged, query string included: page("tool/jzxg") gives BASE_URL
     * followed by /page/tool/jzxg.
     */
    private fun page(path: String): String = ServerConfig.BASE_URL + "/page/" + path

    // stock pages (F10), plain and dark
    fun getGeneralUrl(): String = page("f10/general?code=%s")
    fun getFinancialUrl(): String = page("f10/financial?code=%s")
    fun getInfomationPageUrl(): String = page("f10/information?code=%s")
    fun getJianKuangUrl(): String = page("f10/jiankuang?code=%s")
    fun getSaoleiUrl(): String = page("f10/saolei?code=%s")
    /**
     * The dark variants put theme=black before code, so their one %s is still the stock code.
     */
    fun getGeneralBlackUrl(): String = page("f10/general?theme=black&code=%s")
    fun getFinancialBlackUrl(): String = page("f10/financial?theme=black&code=%s")
    fun getInfomationBlackUrl(): String = page("f10/information?theme=black&code=%s")
    fun getJianKuangBlackUrl(): String = page("f10/jiankuang?theme=black&code=%s")
    fun getSaoleiBlackUrl(): String = page("f10/saolei?theme=black&code=%s")

    // market tools
    fun getPlateCycleUrl(): String = page("tool/platecycle")
    fun getPerformanceDragonUrl(): String = page("tool/performancedragon")
    fun getNineTurnSelectUrl(): String = page("tool/nineturn")
    fun getDragonTigerListUrl(): String = page("tool/dragontiger")
    fun getLeadingDragonUrl(): String = page("tool/leadingdragon")
    fun getCapitalDragonUrl(): String = page("tool/capitaldragon")
    fun getJiShiSelectUrl(): String = page("tool/jishi")
    /**
     * These five give the same pages as the named getters above: leadingdragon, performancedragon,
     * capitaldragon, platecycle and dragontiger.
     */
    fun getLzltUrl(): String = page("tool/leadingdragon")
    fun getJyltUrl(): String = page("tool/performancedragon")
    fun getZjltUrl(): String = page("tool/capitaldragon")
    fun getBankuaiUrl(): String = page("tool/platecycle")
    fun getLhbUrl(): String = page("tool/dragontiger")
    fun getJzxgUrl(): String = page("tool/jzxg")
    fun getZzjxxgUrl(): String = page("tool/zzjxxg")
    fun getDktdxgUrl(): String = page("tool/dktdxg")
    fun getDljgxgUrl(): String = page("tool/dljgxg")
    fun getCurrencyIndexUrl(): String = page("tool/currencyindex")
    fun getFuturesIndexUrl(): String = page("tool/futuresindex")

    // articles, teachers, buying
    fun getArticleDetailUrl(): String = page("article")
    fun getWikipediaDetailUrl(): String = page("baike?id=")
    fun getTeacherUrl(): String = page("teacher?teacher_id=%s")
    /**
     * This is the page of getTeacherUrl, but it ends in "=", so the teacher id is appended rather
     * than formatted in.
     */
    fun getWechatPageUrl(): String = page("teacher?teacher_id=")
    /**
     * The placeholders are filled in order: teacher id first, then confirm.
     */
    fun getRewardUrl(): String = page("reward?teacher_id=%s&confirm=%s")
    /**
     * The placeholders are filled in order: SKU id, teacher id, product id.
     */
    fun getNormsUrl(): String = page("norms?sku_id=%s&teacher_id=%s&product_id=%s")

    // the user's notes
    @JvmField
    val investmentNotesUrl = page("notes")
    /**
     * Both getters return the one string built at initialisation, so the default page is the notes
     * page.
     */
    fun getInvestmentNotesUrl(): String = investmentNotesUrl
    fun getDefaultUrl(): String = investmentNotesUrl

    // texts
    fun getContractUrl(): String = page("text/contract")
    fun getTestContractUrl(): String = page("text/testcontract")
    fun getUserNoticeUrl(): String = page("text/usernotice")
    fun getInformationH5Url(): String = page("text/information")
}
