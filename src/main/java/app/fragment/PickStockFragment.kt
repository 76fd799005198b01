/*
 * Shows the stock-picking web page in a WebView, loading siteUrl with the current login token
 * appended, and adapts the header to login state. onResume reloads the page only when
 * Constants.uToken differs from currentToken, the token last loaded. When the user is logged in,
 * onResume also runs permissionRun, which shows the VIP icon if any returned teacher role passes
 * StockUtils.isValidTeacherRole. Page script reaches the app through JsBridge to add a stock to
 * the current local group, check whether it is there, open login or show a toast. WebClient keeps
 * links on siteUrl's scheme and host inside the WebView and hands all others to other apps, while
 * ChromeClient and WebClient toggle the loading and retry panels; onViewReady must run before the
 * first onResume, which uses permissionRun.
 */
package app.fragment

import app.api.ServerConfig
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.api.ZljApi
import app.chart.Constants
import app.localstore.StockLocalDao
import app.util.CancellableTask
import app.util.DebugLog
import app.util.PermissionHelper
import app.util.ToastUtils
import app.util2.ImageLoader
import app.util2.PrefsStore
import app.util2.StockUtils
import com.syvenex.zlj.MyApplication
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.PickStockDetailActivity
import com.syvenex.zlj.activity.UserCenterActivity
import com.syvenex.zlj.activity.mine.LoginMessageActivity
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * 选股
 */
class PickStockFragment : BaseLazyFragment() {
    private val settingsStore: PrefsStore by lazy { PrefsStore(context, "sp_user") }
    private lateinit var permissionRun: CancellableTask<Boolean>
    /**
     * Starts as "init" so the first onResume loads the page for any other token value, an empty
     * one included.
     */
    private var currentToken = "init"
    val testUrl = "http://staging.web.example/xuangu/choice?origin=mobile&platform=android&token="

    val prodUrl = ServerConfig.BASE_URL + "/xuangu/choice?origin=mobile&platform=android&token="
    /**
     * Base of every page load and the reference for which links stay in the WebView; the token is
     * appended at load time.
     */
    var siteUrl = prodUrl

    override fun getLayoutResId(): Int {
        return R.layout.fragment_pick_stock
    }

    override fun loadData() {
        // 设置是否显示小点
        setDotVisible(arguments?.getBoolean("notify", false) == true)

        val webView = requireView().findViewById<WebView>(R.id.webView)
        // 生命java交互
        webView.settings.let {
            // 支持js
            it.javaScriptEnabled = true
            it.javaScriptCanOpenWindowsAutomatically = true
        }
        // 设置js接口
        webView.addJavascriptInterface(JsBridge(), "jsInterface")
        // 设置交互事件
        webView.webViewClient = WebClient()
        // 设置进度条交互事件
        webView.webChromeClient = ChromeClient()

    }

    override fun initListeners() {
        requireView().findViewById<TextView>(R.id.tv_topleft).setOnClickListener(::onLoginClick)
        requireView().findViewById<ImageView>(R.id.sdv_topLeft).setOnClickListener(::onUserCenterClick)
        requireView().findViewById<TextView>(R.id.tvDetail).setOnClickListener(::onDetailClick)
        requireView().findViewById<LinearLayout>(R.id.llHint).setOnClickListener(::onRetryClick)
    }

    /**
     * The WebView is destroyed with the view, while the view still exists.
     */
    override fun onDestroyView() {
        view?.findViewById<WebView>(R.id.webView)?.destroy()
        // A recreated view gets a fresh WebView, so the next onResume must load the page again.
        currentToken = "init"
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (TextUtils.isEmpty(Constants.uToken)) {
            // 没有登录
            requireView().findViewById<ImageView>(R.id.ivVIP).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.sdv_topLeft).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_topleft).visibility = View.VISIBLE
        } else {
            val iv = requireView().findViewById<ImageView>(R.id.sdv_topLeft)
            iv.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_topleft).visibility = View.GONE
            ImageLoader.loadUrlByFlag(Constants.cachedAvatar, iv, true)
            // Runs on each resume while logged in, so the VIP icon follows the latest permission
            // data.
            permissionRun.run()
        }
        // Example: while logged out, currentToken holds the logged-out token value. After login
        // the new token differs, so the page reloads with it appended, and a further resume with
        // the same token loads nothing.
        if (!TextUtils.equals(currentToken, Constants.uToken)) {
            currentToken = Constants.uToken
            // The progress panel stays up until ChromeClient sees progress 100.
            requireView().findViewById<LinearLayout>(R.id.llProgress).visibility = View.VISIBLE
            DebugLog.debug("SITE : ${siteUrl}")
            requireView().findViewById<WebView>(R.id.webView).loadUrl("${siteUrl}${Constants.uToken}")
        }
    }

    override fun initViews(view: View, bundle: Bundle?, inflater: LayoutInflater) {
    }

    /**
     * 重置顶部状态
     */
    private fun resetTopLeftIcons() {
        // Restores the logged-out header and also hides the message dot.
        requireView().findViewById<ImageView>(R.id.ivDot).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.ivVIP).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.sdv_topLeft).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_topleft).visibility = View.VISIBLE
    }

    /**
     * 设置消息提示小点可见
     */
    private fun setDotVisible(visible: Boolean) {
        // Uses view?. so a call made while there is no view does nothing.
        view?.findViewById<ImageView>(R.id.ivDot)?.run {
            visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    override fun onViewReady() {
        permissionRun = object : CancellableTask<Boolean>() {
            override fun doInBackground(): Boolean {
                val permissionInfo = ZljApi.getPermissionDataDefault(Constants.uToken, "")
                // A single valid role is enough; a null response or null role list gives false.
                var match = permissionInfo?.teacher_roles?.firstOrNull { StockUtils.isValidTeacherRole(it) }
                return match != null
            }

            override fun onResult(result: Boolean?) {
                // A null result counts as no permission and hides the icon.
                if (result != null && result) {
                    requireView().findViewById<ImageView>(R.id.ivVIP).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<ImageView>(R.id.ivVIP).visibility = View.GONE
                }
            }
        }
    }



    // 点击登录
    private fun onLoginClick(v: View) {
        this.startActivity(Intent(this.context, LoginMessageActivity::class.java))
    }

    // 点击用户中心图标
    private fun onUserCenterClick(v: View) {
        this.startActivity(Intent(this.context, UserCenterActivity::class.java))
    }

    // 点击盯盘明细
    private fun onDetailClick(v: View) {
        this.startActivity(Intent(this.context, PickStockDetailActivity::class.java))
    }

    // 点击网络重连
    private fun onRetryClick(v: View) {
        // Retries with the token current at tap time, without updating currentToken, and hides the
        // error hint that WebClient showed.
        requireView().findViewById<LinearLayout>(R.id.llProgress).visibility = View.VISIBLE
        requireView().findViewById<WebView>(R.id.webView).loadUrl("${siteUrl}${Constants.uToken}")
        requireView().findViewById<LinearLayout>(R.id.llHint).visibility = View.GONE
    }


    /**
     * js中添加事件
     */
    inner class JsBridge {
        /**
         * 添加到自选中
         */
        @JavascriptInterface
        fun addStock(code: String, name: String): Boolean {
            DebugLog.debug("addStock : $code")
            // Adds the stock to the group in Constants.currentGroupId, the same group isAdd
            // checks. The page always receives true.
            StockLocalDao.addStock(activity, code, name, Constants.currentGroupId, null)
            return true
        }

        /**
         * 跳转到登录页面
         */
        @JavascriptInterface
        fun goToLogin() {
            DebugLog.debug("goToLogin : " + PermissionHelper.isMainThread())
            // UI work from the bridge methods goes through PermissionHelper.runOnMainThread before
            // an activity starts or a toast shows.
            PermissionHelper.runOnMainThread {
                this@PickStockFragment.startActivity(Intent(this@PickStockFragment.context, LoginMessageActivity::class.java))
            }
        }

        @JavascriptInterface
        fun showInfo(info:String){
            PermissionHelper.runOnMainThread{showToast(info)}
        }

        private fun showToast(info:String){
            ToastUtils.showToast(MyApplication.context, info)
        }

        /**
         * 是否已经添加自选
         */
        @JavascriptInterface
        fun isAdd(code: String): Boolean {
            DebugLog.debug("isAdd : $code")
            return StockLocalDao.isStockInGroup(code, Constants.currentGroupId)
        }

    }

    inner class ChromeClient : WebChromeClient() {
        override fun onProgressChanged(webView: WebView?, newProgress: Int) {
            super.onProgressChanged(webView, newProgress)
            DebugLog.debug("progress = $newProgress")
            // Only full progress hides the panel, and view?. makes this a no-op once the view is
            // gone.
            if (newProgress == 100) {
                this@PickStockFragment.view?.findViewById<LinearLayout>(R.id.llProgress)?.visibility = View.GONE
            }
        }
    }

    inner class WebClient : WebViewClient() {
        override fun onReceivedError(webView: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            super.onReceivedError(webView, errorCode, description, failingUrl)
            DebugLog.debug("onReceivedError1")
            // Shows the retry hint; tapping it runs onRetryClick.
            requireView().findViewById<LinearLayout>(R.id.llHint).visibility = View.VISIBLE
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            DebugLog.debug("shouldOverrideUrlLoading = $url")
            // Off-site links go to whatever app handles ACTION_VIEW. If no app handles it, the
            // failure is only logged, and true is still returned, so the WebView doesn't load the
            // link either.
            if (url != null && !isSiteUrl(url)) {
                try {
                    this@PickStockFragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: ActivityNotFoundException) {
                    DebugLog.debug("no activity for $url")
                }
                return true
            }
            // Same-site links are loaded here explicitly, and returning true stops the WebView
            // from also handling the navigation itself.
            view?.loadUrl(url)
            return true
        }

        private fun isSiteUrl(url: String): Boolean {
            val target = Uri.parse(url)
            val base = Uri.parse(siteUrl)
            return base.scheme.equals(target.scheme, ignoreCase = true) &&
                    base.host != null && base.host.equals(target.host, ignoreCase = true)
        }
    }
}
