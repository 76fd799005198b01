package app.api

import app.error.ChartException
import app.http.HttpUtil
import app.http.ParamBuilder
import com.syvenex.zlj.model.BaiKeObject

/**
 * Encyclopedia ("baike") articles. Their pictures are paths under getBaseUrl().
 */
object ArticleApi {
    @JvmField
    val SINGLETON = this

    @JvmField
    val api = this

    fun getBaseUrl(): String = ServerConfig.BASE_URL

    /** Page page (from 1) of size articles, newest first. */
    @Throws(ChartException::class)
    fun searchArticles(size: Int, page: Int): List<BaiKeObject.BaikeInfo>? {
        val params = ParamBuilder().addParam("size", size).addParam("page", page).params
        return HttpUtil.postWithClass(getBaseUrl() + "/baike/search", null, params, BaiKeObject::class.java)?.results
    }
}
