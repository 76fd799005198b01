/*
 * Collects analytics events in memory and uploads them to a collector server from a background
 * loop. start() sets runFlag and hands postLoop to a thread pool; postLoop gets a token from
 * fetchToken, then repeatedly calls postEvents, which snapshots eventList and posts it as JSON,
 * and removes the posted events after a 200 reply. Other reply codes refetch the token, post a
 * logout event on EventBus, or end the loop. addEvent appends timestamped events from any thread,
 * and stop() clears runFlag, the queue and the cached version code; start and addEvent do nothing
 * while Constants.teacherPermissionsCache is empty.
 */
package app.api

import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import app.chart.Constants
import app.http.HttpUtil
import app.http.ParamBuilder
import app.util.DebugLog
import app.util.Md5Utils
import app.util.PermissionHelper
import app.util2.AppInitializer
import app.util2.PermissionManager
import app.util2.StockUtils
import com.syvenex.zlj.MyApplication
import com.syvenex.zlj.R
import com.syvenex.zlj.model.EventHome
import com.syvenex.zlj.model.EventPostObject
import com.syvenex.zlj.model.SimpleObject
import com.syvenex.zlj.model.v1.StatisEventObject
import com.syvenex.zlj.model.v1.StatisTokenObject
import org.greenrobot.eventbus.EventBus
import java.net.NetworkInterface
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.Locale

object StatisManager {

    const val eventPath                                            = "/v1/ctl/event"
    /** The one instance, as the Java screens reach it. */
    @JvmField val instance                                         = this
    /**
     * True from the moment start() launches the loop until the loop exits or stop() is called;
     * start() uses it to avoid launching a second loop.
     */
    @JvmField var runFlag                                          = false

    @JvmField val releaseBaseUrl        = ServerConfig.BASE_URL
    const val testBaseUrl               = "https://test-collector.example"
    /**
     * Shared between addEvent callers and the upload thread, so bulk reads and removals lock on
     * the list itself.
     */
    @JvmField val eventList             = Collections.synchronizedList(ArrayList<StatisEventObject>())
    const val signSecret                = "YOUR_SIGN_SECRET"
    const val clientName                = "YOUR_CLIENT_NAME"
    const val tokenPath                 = "/v1/ctl/token"
    /**
     * The Z pattern yields an offset such as +0800, which every caller rewrites to +08:00 by
     * inserting a colon before the last two characters.
     */
    const val timeFormat                = "yyyy-MM-dd'T'HH:mm:ssZ"
    @JvmField val baseUrl = releaseBaseUrl  // ctl模块  正式

    /**
     * -1 means not yet loaded; postEvents fills it on first use and stop() resets it.
     */
    @JvmField var appVersionCode = -1

    /** Number of events taken from the head of eventList by the last postEvents call. */
    private var sentCount = 0

    /**
     * Runs on the background thread until runFlag is cleared or a reply other than 200 or a
     * refetched 401403 arrives; any exception also ends it with runFlag cleared.
     */
    @JvmStatic
    fun postLoop() {
        DebugLog.debug("KtStatis start run  = = = = = = = = = = = = = = = ")
        try {
            var tokenObject = fetchToken()
            // A missing token or a server-side switch that is off ends the loop at once without
            // sending anything.
            if (tokenObject == null || !tokenObject.data.switch_on) {
                runFlag = false
                return;
            }

            DebugLog.debug("KtStatis getToken")

            var traceId = tokenObject.data.trace_id
            var token = tokenObject.data.token
            // Taken as seconds: the sleep below multiplies it by 1000.
            var interval = tokenObject.data.internal

            var code = 200
            while (runFlag && code == 200) {
                DebugLog.debug("KtStatis postEvent ")
                val result = postEvents(traceId, token)
                // A null reply maps to 0, which falls into the final else branch and stops the
                // loop.
                code = result?.code ?: 0
                if (code == 200) {
                    DebugLog.debug("KtStatis postEvent 200")

                    // Removes the sent events only after a 200, so a failed post keeps the events
                    // for a later start.
                    synchronized(eventList) {
                        eventList.subList(0, minOf(sentCount, eventList.size)).clear()
                    }
                } else if (code == 401403) {
                    DebugLog.debug("KtStatis postEvent 401403")


                    // 401403：重新请求 Token 后继续上传埋点
                    var tokenObject = fetchToken()
                    // If the token refetch fails, code stays 401403 and the loop exits, with
                    // runFlag cleared so start() can launch it again.
                    if (tokenObject != null) {
                        traceId = tokenObject.data.trace_id
                        token = tokenObject.data.token
                        interval = tokenObject.data.internal

                        code = 200
                    } else {
                        runFlag = false
                    }
                } else if (code == 400201) {
                    // 400201：向首页发送事件
                    var tokenObject = EventHome(EventHome.EVENT_LOGOUT)
                    EventBus.getDefault().post(tokenObject)
                } else {
                    DebugLog.debug("KtStatis run runFlag = false  ")


                    runFlag = false
                }

                DebugLog.debug("KtStatis sleep $interval ..............")


                // The sleep also runs before a failing loop exits; with interval 30 the thread
                // waits 30000 ms per round.
                SystemClock.sleep(interval * 1000L)
            }
        }
        catch (tr: java.lang.Exception) {
            DebugLog.debug("KtStatis error = = = = = = = = = = = = = = = ")


            runFlag = false
        }

    }

    /**
     * Ignored while the permissions cache is empty, matching the guard in start().
     */
    fun addEvent(event:String) {
        if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) return

        DebugLog.debug("KtStatis addEvent $event")

        val sdf: DateFormat = SimpleDateFormat(timeFormat, Locale.CHINA)
        var time = sdf.format(java.util.Date(System.currentTimeMillis()))
        time = time.substring(0, time.length - 2) + ":" + time.substring(time.length - 2)
        val e = StatisEventObject(event, time)
        // Appended at the tail, so events added during an upload stay behind the snapshot that
        // postEvents took.
        eventList.add(e)
    }

    /**
     * Returns the first address, IPv4 or IPv6, in interface enumeration order that is neither
     * loopback nor link-local; no match or any exception yields 0.0.0.0.
     */
    fun localIp(): String {
        try {
            val interfaces = NetworkInterface.getNetworkInterfaces()
            while (interfaces.hasMoreElements()) {
                val intf = interfaces.nextElement()
                val addrs = intf.inetAddresses
                while (addrs.hasMoreElements()) {
                    val  addr = addrs.nextElement()
                    if (!addr.isLoopbackAddress &&  !addr.isLinkLocalAddress ) {
                        return addr.getHostAddress().toString()
                    }
                }
            }
        } catch (ex: java.lang.Exception) {

        }
        return "0.0.0.0"
    }

    /**
     * Builds device and client parameters and a signed Authorization header, then posts to the
     * token path; postLoop treats a null result as failure.
     */
    fun fetchToken(): StatisTokenObject? {
        val sdf: DateFormat = SimpleDateFormat(timeFormat, Locale.CHINA)
        var time = sdf.format(java.util.Date(System.currentTimeMillis()))
        time = time.substring(0, time.length - 2) + ":" + time.substring(time.length - 2)
        DebugLog.debug("time =  $time")

        val url = resolveUrl(tokenPath)
        var ip = localIp()
        val params = ParamBuilder()
                .addParam("client_version",  "3.2.2")
                .addParam("client_name", MyApplication.context.getResources().getString(R.string.app_name))
                .addParam("device_uuid", StockUtils.getDeviceId())
                .addParam("device_name", "Android")
                .addParam("device_version", Build.MODEL + "-Android" + Build.VERSION.RELEASE)
                .addParam("device_time_zone", time)
                .addParam("ua_info", Constants.mUserAgent)
                .addParam("ip", ip)
                .addParam("uid", Constants.lastPushTimestamp)
                .getParams()

        // The signature is the MD5 of time, clientName and signSecret joined in that order, and
        // the header carries hash, time and client name separated by #, so the server can
        // recompute it.
        val str = time + clientName + signSecret
        val hash = Md5Utils.md5OfString(str)
        val headers = HashMap<String, String>()

        headers["Authorization"] =  "Bearer " + hash + "#" + time + "#" + clientName
        val result = HttpUtil.postWithClass(url, headers, params, StatisTokenObject::class.java)
        return  result
    }

    /**
     * Paths starting with http are used as is; otherwise baseUrl is prefixed, so "/v1/ctl/token"
     * becomes baseUrl + "/v1/ctl/token".
     */
    fun resolveUrl(path:String):String {
        return if (path.startsWith("http")) path else baseUrl + path
    }

    fun postEvents(traceId:String, token:String): SimpleObject? {
        val sdf: DateFormat = SimpleDateFormat(timeFormat, Locale.CHINA)
        val time0 = System.currentTimeMillis()
        var time = sdf.format(java.util.Date(time0))
        time = time.substring(0, time.length - 2) + ":" + time.substring(time.length - 2)
        DebugLog.debug("time =  $time")
        // Loaded lazily on the first post after each start, because stop() resets it to -1.
        if (appVersionCode == -1) {
            AppInitializer.init()
            appVersionCode = PermissionManager.getAppLevelId()
        }
        // Copied under the list lock so the network call runs on a fixed snapshot; sentCount
        // records its size so postLoop can drop exactly that many head entries, clamped by minOf
        // if stop() emptied the list meanwhile.
        val sent = synchronized(eventList) { ArrayList(eventList) }
        sentCount = sent.size
        val client = EventPostObject(traceId, sent, time, appVersionCode)

        val jsonStr = PermissionHelper.toJson(client)

        val url = resolveUrl(eventPath)
        val headers = HashMap<String, String>()
        headers["Authorization"] = "Bearer $token"
        val result = HttpUtil.postJsonSync(url, headers, jsonStr, SimpleObject::class.java)

        return result
    }

    /**
     * Launches at most one loop per runFlag cycle; a second call while it is set returns without
     * effect.
     */
    fun start() {
        if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) return
        if (runFlag) {
            return
        }

        runFlag = true
        PermissionHelper.runOnThreadPool(Runnable {
            postLoop()
        })
    }

    /**
     * The loop notices the cleared flag only after its current post and sleep finish; queued
     * events are discarded, not sent.
     */
    fun stop() {
        DebugLog.debug("KtStatis stop = = = = = = = = = = = = = = = ")
        runFlag = false
        appVersionCode = -1
        eventList.clear()
    }

    fun intToIp(ipAddress: Int): String {
        return (ipAddress and 0xFF).toString() +
                "." +
                (ipAddress shr 8 and 0xFF) +
                "." +
                (ipAddress shr 16 and 0xFF) +
                "." +
                (ipAddress shr 24 and 0xFF)
    }


}
