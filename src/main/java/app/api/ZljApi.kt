package app.api

import app.error.ChartException
import app.http.HttpUtil
import app.http.ParamBuilder
import app.util2.StockUtils
import com.google.gson.reflect.TypeToken
import com.syvenex.zlj.model.BaseObject
import com.syvenex.zlj.model.BooleanObject
import com.syvenex.zlj.model.GrpcServerList
import com.syvenex.zlj.model.PermissionInfoObject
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
}
