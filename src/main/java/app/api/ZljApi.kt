package app.api

import app.error.ChartException
import app.http.HttpUtil
import app.http.ParamBuilder
import app.localstore.StockLocalDao
import app.util2.StockUtils
import com.google.gson.reflect.TypeToken
import app.chart.Constants
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.syvenex.zlj.model.HomeObj
import com.syvenex.zlj.model.HomeRefreshObj
import com.syvenex.zlj.model.HomeSjObject
import com.syvenex.zlj.model.RoomMessage
import com.syvenex.zlj.model.SjybResultObject
import com.syvenex.zlj.model.AppAdImagesList
import com.syvenex.zlj.model.BlogInfoObj
import com.syvenex.zlj.model.BlogObject
import com.syvenex.zlj.model.CountObject
import com.syvenex.zlj.model.FollowList
import com.syvenex.zlj.model.MyOrderList
import com.syvenex.zlj.model.NoticeNewList
import com.syvenex.zlj.model.NotificationLastIdObject
import com.syvenex.zlj.model.NotificationNewList
import com.syvenex.zlj.model.OrderCreateAndPayObj
import com.syvenex.zlj.model.OrderCreateObj
import com.syvenex.zlj.model.OrderInfoObject
import com.syvenex.zlj.model.SkuDiscountObject
import com.syvenex.zlj.model.SkuList
import com.syvenex.zlj.model.StatsObject
import com.syvenex.zlj.model.TeacherList
import com.syvenex.zlj.model.V2AdImages
import com.syvenex.zlj.model.AppGuideList
import com.syvenex.zlj.model.AppVersionObject
import com.syvenex.zlj.model.FeedCreateObj
import com.syvenex.zlj.model.FunctionAllListObject
import com.syvenex.zlj.model.NoteListObject
import com.syvenex.zlj.model.StringObject
import com.syvenex.zlj.model.UserVideoTokenObject
import com.syvenex.zlj.model.VideoLiveStatusObject
import com.syvenex.zlj.model.CepingObject
import com.syvenex.zlj.model.CountResp
import com.syvenex.zlj.model.DashangListResp
import com.syvenex.zlj.model.MallFuncObject
import com.syvenex.zlj.model.PartnerLastInfoObject
import com.syvenex.zlj.model.UrlRespObject
import com.syvenex.zlj.model.CourseObject
import com.syvenex.zlj.model.FreeSystemLessonListObject
import com.syvenex.zlj.model.HistoryListObject
import com.syvenex.zlj.model.LessonListObject
import com.syvenex.zlj.model.LiveFreeObject
import com.syvenex.zlj.model.LiveTeacherCastObject
import com.syvenex.zlj.model.LiveToadyObject
import com.syvenex.zlj.model.PublicVideoObject
import com.syvenex.zlj.model.SystemClassEntity
import com.syvenex.zlj.model.VideoDetail
import com.syvenex.zlj.model.VideoDetailObject
import com.syvenex.zlj.model.VideoList
import com.syvenex.zlj.model.VideoPermissionObject
import com.syvenex.zlj.model.AllLessonListObject
import com.syvenex.zlj.model.PickStockNetEntity
import com.syvenex.zlj.model.BaseObject
import com.syvenex.zlj.model.BooleanObject
import com.syvenex.zlj.model.GrpcServerList
import com.syvenex.zlj.model.PermissionInfoObject
import com.syvenex.zlj.model.v2.PermissionObject
import com.syvenex.zlj.model.TokenIdObject
import com.syvenex.zlj.model.UmengTagObject
import com.syvenex.zlj.model.UserInfoByTokenObject
import com.syvenex.zlj.model.UserSigninList
import java.lang.reflect.Type

/**
 * The app's main server API. Every call is a form POST to ServerConfig.BASE_URL + path, starting
 * with origin=mobile; the login token goes as "token". A failure answers HTTP 911 with
 * {code, message}, which HttpUtil turns into a ChartException.
 */
object ZljApi {

    fun resolveUrl(path: String): String = ServerConfig.BASE_URL + path

    private fun <T> post(path: String, type: Type, vararg params: Pair<String, Any?>): T? {
        val builder = ParamBuilder()
        params.forEach { builder.addParam(it.first, it.second) }
        return HttpUtil.postWithType<T>(resolveUrl(path), null, builder.params, type)
    }

    private fun success(path: String, vararg params: Pair<String, Any?>): Boolean? =
        post<BooleanObject>(path, BooleanObject::class.java, *params)?.success

    // ---- account ----

    /** Sends a login code by SMS to the phone. */
    @Throws(ChartException::class)
    fun checkPhoneIdentity(phone: String): Boolean? = success("/user/sms/login", "phone" to phone)

    @Throws(ChartException::class)
    fun loginByCode(phone: String, code: String): TokenIdObject? =
        post("/user/login/code", TokenIdObject::class.java, "phone" to phone, "code" to code)

    @Throws(ChartException::class)
    fun loginByPassword(phone: String, password: String): UserSigninList? =
        post("/user/login/password", UserSigninList::class.java, "phone" to phone, "password" to password)

    /** Exchanges the carrier one-key-login token for a login token. */
    @Throws(ChartException::class)
    fun loginOneKey(authTokenId: String): TokenIdObject? =
        post("/user/login/onekey", TokenIdObject::class.java, "auth_token" to authTokenId)

    @Throws(ChartException::class)
    fun getUserInfo(token: String): UserInfoByTokenObject.InfoBean? =
        post<UserInfoByTokenObject>("/user/info", UserInfoByTokenObject::class.java, "token" to token)?.info

    /** Public profiles (id, nickname, avatar) of the comma-separated user ids. */
    @Throws(ChartException::class)
    fun getUserInfoList(ids: String): List<UserInfoByTokenObject.InfoBean>? =
        post("/user/info/list", object : TypeToken<List<UserInfoByTokenObject.InfoBean>>() {}.type, "ids" to ids)

    /** Sets the nickname. */
    @Throws(ChartException::class)
    fun getUserInfoByName(nickname: String, token: String): UserInfoByTokenObject.InfoBean? =
        post<UserInfoByTokenObject>("/user/nickname", UserInfoByTokenObject::class.java,
            "token" to token, "nickname" to nickname)?.info

    /** avatar is a data URI of the picture; the answer carries the URL the server stored it under. */
    @Throws(ChartException::class)
    fun updateAvatar(token: String, avatar: String): UserSigninList.InfoEntity? =
        post<UserSigninList>("/user/avatar", UserSigninList::class.java, "token" to token, "avatar" to avatar)?.info

    /** SMS code for signing up (forget false: the phone must be new) or a new password (forget true). */
    @Throws(ChartException::class)
    fun sendVerificationCode(forget: Boolean, phone: String): Boolean? =
        success("/user/sms/register", "phone" to phone, "forget" to if (forget) 1 else 0)

    @Throws(ChartException::class)
    fun signUp(phone: String, password: String, code: String): UserSigninList? =
        post("/user/register", UserSigninList::class.java, "phone" to phone, "password" to password, "code" to code)

    @Throws(ChartException::class)
    fun submitFindPassword(phone: String, password: String, code: String) {
        resetPassword(phone, code, password)
    }

    @Throws(ChartException::class)
    fun requestFindPwdCode(phone: String): Boolean? = sendVerificationCode(true, phone)

    /** Checks the code without using it up: resetPassword needs it again. */
    @Throws(ChartException::class)
    fun verifyFindPwdCode(phone: String, code: String): Boolean? =
        success("/user/sms/verify", "phone" to phone, "code" to code)

    @Throws(ChartException::class)
    fun resetPassword(phone: String, code: String, password: String): UserSigninList? =
        post("/user/password/reset", UserSigninList::class.java, "phone" to phone, "code" to code, "password" to password)

    /** Answers a new token, which replaces the old one. */
    @Throws(ChartException::class)
    fun editPassword(token: String, oldPassword: String, newPassword: String): UserSigninList? =
        post("/user/password/edit", UserSigninList::class.java,
            "token" to token, "old_password" to oldPassword, "password" to newPassword)

    @Throws(ChartException::class)
    fun sendBindPhoneCode(token: String, phone: String): Boolean? =
        success("/user/sms/bind", "token" to token, "phone" to phone)

    @Throws(ChartException::class)
    fun bindPhone(token: String, phone: String, code: String): UserSigninList.InfoEntity? =
        post<UserSigninList>("/user/phone/bind", UserSigninList::class.java,
            "token" to token, "phone" to phone, "code" to code)?.info

    /** Revokes the token; the answer is not awaited. */
    @Throws(ChartException::class)
    fun logout(token: String) {
        HttpUtil.postForm(resolveUrl("/user/logout"), ParamBuilder().addParam("token", token).params)
    }

    @Throws(ChartException::class)
    fun closeAccount(token: String): BaseObject? {
        val result = post<BaseObject>("/user/close", BaseObject::class.java, "token" to token)
        StockUtils.checkResponse(result)
        return result
    }

    // ---- permissions and settings ----

    @Throws(ChartException::class)
    fun getPermissionInfo(token: String, filter: String = "", type: Int = 3): PermissionInfoObject.DataBean? =
        post<PermissionInfoObject>("/user/permission", PermissionInfoObject::class.java,
            "token" to token, "filter" to filter, "type" to type)?.data

    @Throws(ChartException::class)
    fun getPermissionDataDefault(token: String, filter: String): PermissionInfoObject.DataBean? =
        getPermissionInfo(token, filter)

    @Throws(ChartException::class)
    fun loadPermissions(token: String, filter: String, type: Int): PermissionInfoObject.DataBean? =
        getPermissionInfo(token, filter, type)

    /** Indicator permissions of the user (paid ones only; none without a login). */
    @Throws(ChartException::class)
    fun getIndexPermissions(token: String): List<PermissionObject.DataEntity>? =
        post<PermissionObject>("/user/permission/index", PermissionObject::class.java, "token" to token)?.data

    /** The user's rights in each teacher's rooms, by teacher id. */
    @Throws(ChartException::class)
    fun getTeacherRoles(token: String): Map<Long, TeacherList.TeacherRolesListInfo>? =
        post("/user/teacher/roles", TeacherRolesMapType().type, "token" to token)

    @Throws(ChartException::class)
    fun getUmengTags(token: String): UmengTagObject? =
        post("/user/push/tags", UmengTagObject::class.java, "token" to token)

    @Throws(ChartException::class)
    fun setUserSetting(token: String, name: String, value: Int): BooleanObject? =
        post("/user/setting", BooleanObject::class.java, "token" to token, "name" to name, "value" to value)

    // ---- configuration ----

    /** host:port list of the market-data (gRPC) servers. */
    @Throws(ChartException::class)
    fun getGrpcServerList(version: String): GrpcServerList? =
        post("/grpc/server/list", GrpcServerList::class.java, "version" to version)

    // ---- teachers and follows ----

    /**
     * Every teacher with room, profile and description (info.isFollow for the logged-in user); first is a
     * view filter the server ignores.
     */
    @Throws(ChartException::class)
    fun getTeacherList(first: Int = 0): MutableList<TeacherList.ListBean>? =
        post<TeacherList>("/teacher/list", TeacherList::class.java, "type" to first,
            "token" to Constants.teacherPermissionsCache)?.data?.list

    @Throws(ChartException::class)
    fun getTeacherInfo(teacherId: Long): TeacherList.ListBean? =
        post<TeacherList>("/teacher/list", TeacherList::class.java, "teacher_id" to teacherId)?.data?.list?.firstOrNull()

    /** Ids of what the user follows, e.g. type "teacher". */
    @Throws(ChartException::class)
    fun getFollowIds(type: String, token: String): List<Long>? =
        post<FollowList>("/follow/ids", FollowList::class.java, "type" to type, "token" to token)?.ids

    @Throws(ChartException::class)
    fun getFollowedTeacherIds(type: String, token: String): List<Long>? = getFollowIds(type, token)

    /** action "add" follows, "del" stops following. */
    @Throws(ChartException::class)
    fun followResource(type: String, id: Long, token: String, action: String): BooleanObject? =
        post("/follow/update", BooleanObject::class.java, "type" to type, "id" to id, "token" to token, "action" to action)

    /** How many users follow it. */
    @Throws(ChartException::class)
    fun getResourceCount(type: String, id: Long): CountObject? =
        post("/follow/count", CountObject::class.java, "type" to type, "id" to id)

    @Throws(ChartException::class)
    fun getUserStyleTeacherIds(): List<Long>? =
        post<FollowList>("/teacher/style/ids", FollowList::class.java)?.ids

    // ---- products and orders ----

    @Throws(ChartException::class)
    fun getSkuList(): List<SkuList.ListBean>? =
        post<SkuList>("/sku/list", SkuList::class.java)?.list

    /** single false also lists the bundles; type is the client kind, 3 for the app. */
    @Throws(ChartException::class)
    fun getSkuListByCategory(category: Long, single: Boolean, type: Int): List<SkuList.ListBean>? =
        post<SkuList>("/sku/list", SkuList::class.java, "category" to category, "single" to if (single) 1 else 0, "type" to type)?.list

    /** Discounts the user gets on each of the comma-separated SKUs, by SKU id. */
    @Throws(ChartException::class)
    fun getSkuDiscounts(token: String, skuIds: String): Map<String, List<SkuDiscountObject.ListEntity>>? =
        post("/sku/discounts", SkuDiscountMapType().type, "token" to token, "sku_ids" to skuIds)

    /** A new order, not paid yet. */
    @Throws(ChartException::class)
    fun createOrder(skuId: String, count: String, token: String, payType: String): OrderCreateObj? =
        post("/order/create", OrderCreateObj::class.java, "sku_id" to skuId, "count" to count, "token" to token, "pay_type" to payType)

    @Throws(ChartException::class)
    fun payOrder(skuId: String, count: String, token: String, payType: String): OrderCreateObj? =
        createOrder(skuId, count, token, payType)

    /** A new order and what the payment SDK needs to pay it. */
    @Throws(ChartException::class)
    fun createAndPayOrder(skuId: String, count: String, token: String, payType: String, orderType: Int = 0,
                          roomType: String = ""): OrderCreateAndPayObj? =
        post("/order/create/pay", OrderCreateAndPayObj::class.java, "sku_id" to skuId, "count" to count, "token" to token,
            "pay_type" to payType, "order_type" to orderType, "room_type" to roomType)

    @Throws(ChartException::class)
    fun createOrderAndPay(skuId: String, count: String, token: String, payType: String): OrderCreateAndPayObj? =
        createAndPayOrder(skuId, count, token, payType)

    @Throws(ChartException::class)
    fun getOrderInfo(orderId: Long, token: String): OrderInfoObject? =
        post("/order/info", OrderInfoObject::class.java, "order_id" to orderId, "token" to token)

    @Throws(ChartException::class)
    fun getMyOrders(token: String): List<MyOrderList.ListBean>? =
        post<MyOrderList>("/order/list", MyOrderList::class.java, "token" to token)?.list

    /** Whether the user has already taken the teacher's trial. */
    @Throws(ChartException::class)
    fun checkTrial(teacherId: Long, token: String, category: Long): BooleanObject? =
        post("/order/trial/check", BooleanObject::class.java, "teacher_id" to teacherId, "token" to token, "category" to category)

    /** Whether the user has taken the teacher's trial. */
    @Throws(ChartException::class)
    fun checkTrialUsed(teacherId: Long, token: String, category: Long): BooleanObject? =
        post("/order/trial/used", BooleanObject::class.java, "teacher_id" to teacherId, "token" to token, "category" to category)

    // ---- likes, dislikes and views ----

    /** action "ups", "downs" or "views" counts one more; the answer is the new counts. */
    @Throws(ChartException::class)
    fun getStatsAction(resName: String, resId: Long, token: String, action: String): StatsObject.ListEntity? =
        post<StatsObject>("/stats/action", StatsObject::class.java, "res_name" to resName, "res_id" to resId,
            "token" to token, "action" to action)?.list?.firstOrNull()

    /** Counts of [{res_name, res_id}, ...] given as JSON. */
    @Throws(ChartException::class)
    fun getStatsList(token: String, resources: String): MutableList<StatsObject.ListEntity>? =
        post<StatsObject>("/stats/list", StatsObject::class.java, "token" to token, "res" to resources)?.list

    /** Counts of the comma-separated ids of one kind of resource. */
    @Throws(ChartException::class)
    fun getStatsByIds(resName: String, ids: String): List<StatsObject.ListEntity>? =
        post<StatsObject>("/stats/list", StatsObject::class.java, "res_name" to resName, "ids" to ids)?.list

    // ---- notices and notifications ----

    @Throws(ChartException::class)
    fun getNotices(limit: Int): List<NoticeNewList.DataBean>? =
        post<NoticeNewList>("/notice/list", NoticeNewList::class.java, "limit" to limit)?.data

    @Throws(ChartException::class)
    fun getNoticeList(): List<NoticeNewList.DataBean>? =
        post<NoticeNewList>("/notice/list", NoticeNewList::class.java)?.data

    /** Notices newer than firstId. */
    @Throws(ChartException::class)
    fun getNewerNotices(token: String, firstId: Long): List<NoticeNewList.DataBean>? =
        post<NoticeNewList>("/notice/list", NoticeNewList::class.java, "token" to token, "after_id" to firstId)?.data

    /** Notices older than lastId. */
    @Throws(ChartException::class)
    fun getOlderNotices(token: String, lastId: Long): List<NoticeNewList.DataBean>? =
        post<NoticeNewList>("/notice/list", NoticeNewList::class.java, "token" to token, "before_id" to lastId)?.data

    @Throws(ChartException::class)
    fun getNotifications(token: String, mtype: Int): List<NotificationNewList.DataBean>? =
        post<NotificationNewList>("/notification/list", NotificationNewList::class.java, "token" to token, "mtype" to mtype)?.data

    /** Notifications newer than firstId (pull to refresh). */
    @Throws(ChartException::class)
    fun getNewerNotifications(token: String, firstId: Long, mtype: Int): List<NotificationNewList.DataBean>? =
        post<NotificationNewList>("/notification/list", NotificationNewList::class.java, "token" to token,
            "mtype" to mtype, "after_id" to firstId)?.data

    /** Notifications older than lastId (load more). */
    @Throws(ChartException::class)
    fun getOlderNotifications(token: String, lastId: Long, mtype: Int): List<NotificationNewList.DataBean>? =
        post<NotificationNewList>("/notification/list", NotificationNewList::class.java, "token" to token,
            "mtype" to mtype, "before_id" to lastId)?.data

    @Throws(ChartException::class)
    fun getNewLastNotificationId(token: String): NotificationLastIdObject? =
        post("/notification/last", NotificationLastIdObject::class.java, "token" to token)

    // ---- pictures and blogs ----

    @Throws(ChartException::class)
    fun getAdImages(): List<AppAdImagesList.ListBean>? =
        post<AppAdImagesList>("/ad/list", AppAdImagesList::class.java)?.list

    @Throws(ChartException::class)
    fun getV2AdImages(): V2AdImages? = post("/ad/v2", V2AdImages::class.java)

    /** The newest blogs of a teacher (teacherId 0: of every teacher). */
    @Throws(ChartException::class)
    fun getBlogNews(token: String, limit: Int, id: Long, teacherId: Number): List<BlogObject.DataBean>? =
        post<BlogObject>("/blog/list", BlogObject::class.java, "token" to token, "limit" to limit,
            "teacher_id" to teacherId.toLong())?.data

    /** Blogs newer than firstId; refresh true means the list replaces the shown one. */
    @Throws(ChartException::class)
    fun getBlogLess(token: String, limit: Int, firstId: Long, teacherId: Number): BlogObject? =
        post("/blog/list", BlogObject::class.java, "token" to token, "limit" to limit, "after_id" to firstId,
            "teacher_id" to teacherId.toLong())

    /** Blogs older than lastId. */
    @Throws(ChartException::class)
    fun getBlogMore(token: String, limit: Int, lastId: Long, teacherId: Number): List<BlogObject.DataBean>? =
        post<BlogObject>("/blog/list", BlogObject::class.java, "token" to token, "limit" to limit, "before_id" to lastId,
            "teacher_id" to teacherId.toLong())?.data

    @Throws(ChartException::class)
    fun getBlogInfo(id: Long, token: String): BlogInfoObj.DataBean? =
        post<BlogInfoObj>("/blog/info", BlogInfoObj::class.java, "id" to id, "token" to token)?.data

    // ---- rooms ----

    /** Whether the teachers (comma-separated ids) are live now. */
    @Throws(ChartException::class)
    fun getLiveStatus(teacherIds: String): VideoLiveStatusObject? =
        post("/live/status", VideoLiveStatusObject::class.java, "teacher_ids" to teacherIds)

    /** Teacher id -> whether the teacher's room of that type (3: VIP) is open. */
    @Throws(ChartException::class)
    fun getRoomStatus(type: Int): Map<Long, Boolean>? =
        post("/room/status", BooleanMapType().type, "type" to type)

    // ---- app, account extras ----

    /** The newest version for a client that runs version (e.g. "v3.2.2"). */
    @Throws(ChartException::class)
    fun getAppVersion(version: String): AppVersionObject.DataEntity? =
        post<AppVersionObject>("/app/version", AppVersionObject::class.java, "version" to version)?.data

    /** A new token for a valid one (once a day). */
    @Throws(ChartException::class)
    fun getRefreshToken(token: String): UserSigninList.TokenEntity? =
        post<UserSigninList>("/user/token/refresh", UserSigninList::class.java, "token" to token)?.token

    @Throws(ChartException::class)
    fun createFeedback(token: String, phone: String?, plat: String?, platInfo: String?, version: String?,
                       content: String): FeedCreateObj? =
        post("/feedback/create", FeedCreateObj::class.java, "token" to token, "phone" to phone, "plat" to plat,
            "plat_info" to platInfo, "version" to version, "content" to content)

    /** The user's investment notes (written in the notes page). */
    @Throws(ChartException::class)
    fun getNoteList(token: String): List<NoteListObject.NoteObject>? =
        post<NoteListObject>("/note/list", NoteListObject::class.java, "token" to token)?.list

    /** QQ number of the customer service. */
    @Throws(ChartException::class)
    fun getQq(token: String): String? =
        post<StringObject>("/service/qq", StringObject::class.java, "token" to token)?.info

    /** Whether customer service has written to the user (uid) since the user last looked. */
    @Throws(ChartException::class)
    fun hasUnreadServiceMessage(uid: Long): Boolean? = success("/service/unread", "uid" to uid)

    fun getProtocolUrl(): String = ServerConfig.BASE_URL + "/page/text/contract"

    /** The purchase agreement as HTML. */
    @Throws(ChartException::class)
    fun getAgreementText(type: String): String? =
        post<StringObject>("/agreement", StringObject::class.java, "type" to type)?.info

    /** How-to guides; type "" for all. */
    @Throws(ChartException::class)
    fun getGuideList(type: String): List<AppGuideList.ListBean>? =
        post<AppGuideList>("/guide/list", AppGuideList::class.java, "type" to type)?.list

    /** The key the video SDK is given for the user. */
    @Throws(ChartException::class)
    fun getUserVideoToken(token: String): UserVideoTokenObject? =
        post("/video/token", UserVideoTokenObject::class.java, "token" to token)

    /** The tools of the app, free and charged; type 4 is the Android client. */
    @Throws(ChartException::class)
    fun getFunctionList(type: Int = 4): FunctionAllListObject? =
        post("/function/list", FunctionAllListObject::class.java, "type" to type)

    // ---- room likes, shares and tips ----

    /** How many likes ("good") or shares ("share") the teacher's room of roomType has. */
    @Throws(ChartException::class)
    fun getRoomGoodShareCount(teacherId: String, type: String, roomType: String): CountResp? =
        post("/room/count", CountResp::class.java, "teacher_id" to teacherId, "type" to type, "room_type" to roomType)

    /** Adds count likes or shares; answers the new total. */
    @Throws(ChartException::class)
    fun saveRoomGoodShareByCount(teacherId: String, type: String, count: Int, roomType: String): CountResp? =
        post("/room/count/add", CountResp::class.java, "teacher_id" to teacherId, "type" to type, "count" to count,
            "room_type" to roomType)

    /** Records a tip ("dashang") of amount yuan by the signed-in user. */
    @Throws(ChartException::class)
    fun saveRoomGoodShare(teacherId: String, type: String, amount: Double, roomType: String) {
        post<CountResp>("/room/count/add", CountResp::class.java, "teacher_id" to teacherId, "type" to type,
            "amount" to amount, "room_type" to roomType, "token" to Constants.teacherPermissionsCache)
    }

    /** Tips given in the teacher's room since (seconds). */
    @Throws(ChartException::class)
    fun getDashangList(teacherId: Long, since: Long, roomType: String): List<DashangListResp.DashangInfo>? =
        post<DashangListResp>("/room/tips", DashangListResp::class.java, "teacher_id" to teacherId, "since" to since,
            "room_type" to roomType)?.list

    // ---- buying extras ----

    /** The sales partner the user's last purchase from the teacher is credited to, or null. */
    @Throws(ChartException::class)
    fun getPartnerLastInfo(token: String, teacherId: Long): PartnerLastInfoObject.InfoBean? =
        post<PartnerLastInfoObject>("/order/partner", PartnerLastInfoObject::class.java, "token" to token,
            "teacher_id" to teacherId)?.info

    /** The customer-service chat page for the teacher's product. */
    @Throws(ChartException::class)
    fun matchCustomer(teacherId: Long, terminated: Int, title: String, token: String): UrlRespObject? =
        post("/service/match", UrlRespObject::class.java, "teacher_id" to teacherId, "terminated" to terminated,
            "title" to title, "token" to token)

    /** The page of the live broadcasts. */
    @Throws(ChartException::class)
    fun getLiveUrl(token: String): String? =
        post<StringObject>("/live/url", StringObject::class.java, "token" to token)?.info

    @Throws(ChartException::class)
    fun getCepingInfo(token: String): CepingObject? = post("/user/ceping", CepingObject::class.java, "token" to token)

    /** The product that sells the tool functionAppId. */
    @Throws(ChartException::class)
    fun getMallFunc(functionAppId: Long): MallFuncObject? =
        post("/function/product", MallFuncObject::class.java, "app_id" to functionAppId)

    // ---- videos and lessons ----

    /** The free videos. */
    @Throws(ChartException::class)
    fun getVideoList(): List<VideoList.ListBean>? =
        post<VideoList>("/video/list", VideoList::class.java, "kind" to "free")?.list

    /** The free videos picked for the home page. */
    @Throws(ChartException::class)
    fun getFilteredVideoList(): List<VideoList.ListBean>? =
        post<VideoList>("/video/list", VideoList::class.java, "kind" to "free", "recommend" to 1)?.list

    /** Every video of a teacher. */
    @Throws(ChartException::class)
    fun getVideoListByTeacher(teacherId: Long): VideoList? =
        post("/video/list", VideoList::class.java, "teacher_id" to teacherId)

    @Throws(ChartException::class)
    fun getVodPermission(token: String, vodId: String): VideoPermissionObject? =
        post("/video/permission", VideoPermissionObject::class.java, "token" to token, "vod_id" to vodId)

    /** A free video and what the player needs to play it. */
    @Throws(ChartException::class)
    fun getVideoDetail(token: String, id: String): VideoDetail? =
        post("/video/detail", VideoDetail::class.java, "token" to token, "id" to id)

    /** A recorded broadcast of a teacher (videoId is its id, as the history rows and room events carry it). */
    @Throws(ChartException::class)
    fun getVideoHistoryDetail(teacherId: Long, videoId: String): VideoDetailObject? =
        post("/video/history", VideoDetailObject::class.java, "teacher_id" to teacherId, "id" to videoId)

    /** A lesson video by the lesson's id (SystemClassEntity.id, as the lesson lists pass it). */
    @Throws(ChartException::class)
    fun getSystemLessonInfo(videoId: String): VideoDetailObject? =
        post("/video/vod", VideoDetailObject::class.java, "id" to videoId)

    @Throws(ChartException::class)
    fun getSystemLessonDetail(teacherId: Long, videoId: String): VideoDetailObject? =
        post("/video/vod", VideoDetailObject::class.java, "teacher_id" to teacherId, "id" to videoId)

    /** The newest free video of a teacher. */
    @Throws(ChartException::class)
    fun getPublicVideoInfo(teacherId: String): PublicVideoObject? =
        post("/video/public", PublicVideoObject::class.java, "teacher_id" to teacherId)

    /** What the player needs to join the teacher's live broadcast. */
    @Throws(ChartException::class)
    fun getTeacherLiveDetail(teacherId: Long): VideoDetailObject? =
        post("/live/detail", VideoDetailObject::class.java, "teacher_id" to teacherId)

    /** The live broadcast that is free to watch now. */
    @Throws(ChartException::class)
    fun getLiveFree(token: String): LiveFreeObject? = post("/live/free", LiveFreeObject::class.java, "token" to token)

    /** Today's broadcasts of the teachers. */
    @Throws(ChartException::class)
    fun getLiveTeacherCast(): LiveTeacherCastObject? = post("/live/cast", LiveTeacherCastObject::class.java)

    /** A teacher's past broadcasts by day, page page (from 1). */
    @Throws(ChartException::class)
    fun getTeacherLiveHistory(teacherId: Long, page: Int): List<HistoryListObject.DataEntity>? =
        post("/live/history", HistoryListType().type, "teacher_id" to teacherId, "page" to page)

    /** Today's broadcasts. */
    @Throws(ChartException::class)
    fun getLiveTodayList(token: String): List<LiveToadyObject.Item>? =
        post("/live/today", LiveTodayListType().type, "token" to token)

    /** The broadcast on now (the first of today's). */
    @Throws(ChartException::class)
    fun getLiveTodayDetail(token: String): LiveToadyObject.Detail? =
        post("/live/today/detail", LiveToadyObject.Detail::class.java, "token" to token)

    @Throws(ChartException::class)
    fun getLiveDetailById(token: String, id: Long): LiveToadyObject.Detail? =
        post("/live/today/detail", LiveToadyObject.Detail::class.java, "token" to token, "id" to id)

    /** Free sample videos, size per page, of one teacher (teacherId) or of all (-1). */
    @Throws(ChartException::class)
    fun getAuditionList(size: Int, page: Int, teacherId: Long): List<CourseObject.DataBean>? =
        post<CourseObject>("/course/list", CourseObject::class.java, "size" to size, "page" to page,
            "teacher_id" to teacherId, "kind" to "free")?.list

    /** The free video courses (home block, 更多视频免费课程), opened in V2VodPlayActivity by getVideoDetail. */
    @Throws(ChartException::class)
    fun getCourseList(size: Int, page: Int, teacherId: Long): List<CourseObject.DataBean>? =
        post<CourseObject>("/course/list", CourseObject::class.java, "size" to size, "page" to page,
            "teacher_id" to teacherId, "kind" to "free")?.list

    /** A teacher's lesson series and whether the user may watch all of them. */
    @Throws(ChartException::class)
    fun getLessonList(teacherId: Long): LessonListObject? =
        post("/lesson/list", LessonListObject::class.java, "teacher_id" to teacherId)

    @Throws(ChartException::class)
    fun getFreeLessonList(size: Int, page: Int): List<SystemClassEntity>? =
        post<FreeSystemLessonListObject>("/lesson/free", FreeSystemLessonListObject::class.java, "size" to size,
            "page" to page)?.list

    // ---- home feed ----

    /** Feed rows: type 0 holds a RoomMessage (named and pictured by its teacher in the local teacher table), type 4 a BlogInfoObj.DataBean. */
    private fun feedRows(json: JsonObject?): MutableList<HomeObj>? {
        val rows = json?.getAsJsonArray("list") ?: return null
        val gson = Gson()
        val teachers = StockLocalDao.getAllTeachersSorted().associateBy { it.id }
        val list = ArrayList<HomeObj>()
        rows.forEach {
            val row = it.asJsonObject
            val type = row.get("type").asInt
            val data: Any? = when (type) {
                0 -> gson.fromJson(row.get("data"), RoomMessage::class.java).apply {
                    teachers[row.get("teacherId").asLong]?.let { t -> setmName(t.title); setmAvatar(t.cover) }
                }
                4 -> gson.fromJson(row.get("data"), BlogInfoObj.DataBean::class.java)
                else -> null
            }
            list.add(HomeObj(type, data, row.get("id").asLong, row.get("teacherId").asLong))
        }
        return list
    }

    private fun feed(cursor: Long, token: String, followOnly: Boolean, version: String?, limit: Int, older: Boolean): HomeRefreshObj? {
        val json = post<JsonObject>("/home/feed", JsonObject::class.java, "cursor" to cursor, "token" to token,
            "follow" to if (followOnly) 1 else 0, "version" to version, "limit" to limit, "older" to if (older) 1 else 0)
            ?: return null
        val page = Gson().fromJson(json, HomeRefreshObj::class.java)
        page.list.clear()
        page.list.addAll(feedRows(json)!!)
        return page
    }

    /**
     * The newest rows after cursor (0: the first page), of followed teachers only when followOnly;
     * refresh true when they replace the shown list.
     */
    @Throws(ChartException::class)
    fun getHomeRefresh(cursor: Long, token: String, followOnly: Boolean, version: String?, cacheFlag: Int = 0): HomeRefreshObj? =
        feed(cursor, token, followOnly, version, 20, false)

    @Throws(ChartException::class)
    fun getHomeRefreshWithCount(cursor: Long, token: String, followOnly: Boolean, version: String?, limit: Int,
                                type: Int): HomeRefreshObj? = feed(cursor, token, followOnly, version, limit, false)

    /** Rows older than cursor. */
    @Throws(ChartException::class)
    fun getFeedList(cursor: Long, token: String, followOnly: Boolean): List<HomeObj>? =
        feed(cursor, token, followOnly, null, 20, true)?.list

    // ---- research reports ----

    /** Page page of the reports of a type (0: all). */
    @Throws(ChartException::class)
    fun getSjybResult(page: Int, size: Int, type: Int): SjybResultObject? =
        post("/sjyb/list", SjybResultObject::class.java, "page" to page, "size" to size, "type" to type)

    /** Where the report is read; refused (911) without login or without the package it belongs to. */
    @Throws(ChartException::class)
    fun getDocPath(id: String): String? =
        post<StringObject>("/sjyb/doc", StringObject::class.java, "id" to id, "token" to Constants.teacherPermissionsCache)?.info

    @Throws(ChartException::class)
    fun getReportUrl(docId: String): String? =
        post<StringObject>("/sjyb/doc", StringObject::class.java, "id" to docId, "token" to Constants.teacherPermissionsCache)?.info

    // ---- teachers' posts ----

    @Throws(ChartException::class)
    fun getHomeSj(id: Long, type: Int): HomeSjObject? =
        post("/post/info", HomeSjObject::class.java, "id" to id, "type" to type)

    /** The posts of an author (uid), page page. */
    @Throws(ChartException::class)
    fun getHomeSjListByUid(uid: String, page: Int, type: Int): List<HomeSjObject>? =
        post("/post/list", object : TypeToken<List<HomeSjObject>>() {}.type, "uid" to uid, "page" to page, "type" to type)

    // ---- stock picking ----

    /** Stocks whose short- and middle-term trend signals are both up. */
    @Throws(ChartException::class)
    fun getPickStockQslt(): List<PickStockNetEntity>? =
        post("/pick/trend", PickStockEntityListType().type, "token" to Constants.teacherPermissionsCache)

    /** Stocks that led their block most often in the last period days. */
    @Throws(ChartException::class)
    fun getPickStockLtjyList(period: String): List<PickStockNetEntity>? =
        post("/pick/leaders", PickStockEntityListTypeTwo().type, "token" to Constants.teacherPermissionsCache,
            "period" to period)

    /** Stocks that rose most over the last period days. */
    @Throws(ChartException::class)
    fun getPickStockListByField(period: String): List<PickStockNetEntity>? =
        post("/pick/gainers", PickStockEntityListTypeThree().type, "token" to Constants.teacherPermissionsCache,
            "period" to period)

    /** Every lesson series with its lessons. */
    @Throws(ChartException::class)
    fun getAllLessonList(): AllLessonListObject? = post("/lesson/all", AllLessonListObject::class.java)

    // ---- investment notes ----

    /** A new note on a stock: what was bought and sold, when and why. */
    @Throws(ChartException::class)
    fun addNote(token: String, code: String, name: String, total: String, buyPrice: String, buyNumber: String,
                buyTime: String, buyNote: String, salePrice: String, saleTime: String, saleNote: String): NoteListObject.NoteObject? =
        post("/note/save", NoteListObject.NoteObject::class.java, "token" to token, "code" to code, "name" to name,
            "total" to total, "buy_price" to buyPrice, "buy_number" to buyNumber, "buy_time" to buyTime,
            "buy_note" to buyNote, "sale_price" to salePrice, "sale_time" to saleTime, "sale_note" to saleNote)

    @Throws(ChartException::class)
    fun updateNote(id: Long, token: String, code: String, name: String, total: String, buyPrice: String, buyNumber: String,
                   buyTime: String, buyNote: String, salePrice: String, saleTime: String, saleNote: String): NoteListObject.NoteObject? =
        post("/note/save", NoteListObject.NoteObject::class.java, "id" to id, "token" to token, "code" to code,
            "name" to name, "total" to total, "buy_price" to buyPrice, "buy_number" to buyNumber, "buy_time" to buyTime,
            "buy_note" to buyNote, "sale_price" to salePrice, "sale_time" to saleTime, "sale_note" to saleNote)

    @Throws(ChartException::class)
    fun deleteNote(token: String, id: Long): Boolean? = success("/note/delete", "token" to token, "id" to id)
}
