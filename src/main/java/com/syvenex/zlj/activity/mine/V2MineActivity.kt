/*
 * Shows the logged-in user's profile screen. It holds the name with an inline edit icon, the
 * avatar, and rows that open web pages or settings, contact customer service, or post a home
 * event. onResume is the hub: it closes the screen when no token is held, reruns the
 * unread-service-message check if initNet has built it, rebuilds the name text and reloads the
 * avatar. Changing the avatar is a chain: runtime permissions, then the Matisse picker, then a
 * square UCrop crop written into a cached avatar.jpg. When the crop returns, AvatarUploadTask
 * compresses, encodes and uploads that file, then stores the returned avatar.
 */
package com.syvenex.zlj.activity.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Base64
import android.view.View

import app.api.F10UrlConfig
import app.api.StatisManager
import app.api.ZljApi
import app.cache.CacheManager
import app.chart.Constants
import app.indicator.CenteredImageSpan
import app.util.CancellableTask
import app.util.IoUtils
import app.util.PermissionHelper
import app.util.ToastUtils
import app.util2.GifSizeFilter
import app.util2.GlideImageLoader
import app.util2.ImageLoader
import app.util2.PrefsStore
import app.util2.StockUtils

import com.gyf.immersionbar.ImmersionBar
import com.syvenex.zlj.MyApplication
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.SettingActivity
import com.syvenex.zlj.activity.WebViewActivity
import com.syvenex.zlj.activity.base.BaseActivity
import com.syvenex.zlj.model.EventHome
import com.syvenex.zlj.model.UserSigninList
import com.yalantis.ucrop.UCrop

import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.activity_v2_mine.*

import java.io.ByteArrayOutputStream
import java.io.File

class V2MineActivity : BaseActivity() {

    /**
     * Built by initNet and run on every onResume; while it is still null, onResume skips the
     * unread-message check.
     */
    var serviceTipTask: CancellableTask<Boolean>? = null
    /**
     * Becomes true only when the unread-message check returns true, and false on an error or a
     * false or null result; it is passed as the last argument when contacting customer service.
     */
    var masterMember: Boolean = false
    /**
     * Request code for the Matisse picker; onActivityResult uses it to tell the picker result from
     * UCrop.REQUEST_CROP.
     */
    val REQUEST_CODE_CHOOSE: Int = 1
    /**
     * Created on first access, which is when AvatarUploadTask stores the new avatar under
     * "avatar".
     */
    val userPrefs: PrefsStore by lazy { PrefsStore(this, "sp_user") }
    /**
     * Set by the name's ClickableSpan. If the TextView click listener then fires for the same tap,
     * it clears the flag instead of calling onNameClick, so EditNameActivity is not started twice.
     */
    private var nameSpanClicked: Boolean = false


    override fun getLayoutId(): Int {
        return R.layout.activity_v2_mine

    }

    override fun shouldUseImmersionBar(): Boolean {
        return false
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Applies the immersion bar here directly, while shouldUseImmersionBar returns false.
        ImmersionBar.with(this).init()


    }

    override fun initData() {
        // The tag text is fixed and does not follow masterMember.
        tv_user_tag.text = "您目前是大师版会员"
        initNet()
    }

    fun initNet() {
        serviceTipTask = object : CancellableTask<Boolean>(false) {
            override fun onError(tag: String?, msg: String?) {
                super.onError(tag, msg)
                // Any error resets masterMember, so the service row is handled as for a
                // non-member.
                masterMember = false
                // 错误码为 20003 时重新刷新页面
                if (!TextUtils.isEmpty(tag) && TextUtils.equals(tag, "20003")) {
                    // Calls onResume directly, which repeats the token check, reruns this task and
                    // rebuilds the name and avatar.
                    onResume()
                }
            }

            override fun doInBackground(): Boolean? {
                // True means there are unread service messages newer than
                // Constants.lastPushTimestamp.
                return ZljApi.hasUnreadServiceMessage(Constants.lastPushTimestamp)
            }

            override fun onResult(result: Boolean?) {
                // A null result is handled like false: the tip icon is hidden and masterMember is
                // cleared.
                if (result != null && result) {
                    masterMember = result
                    iv_mine_service_tip.visibility = View.VISIBLE
                } else {
                    masterMember = false
                    iv_mine_service_tip.visibility = View.GONE
                }
            }
        }
    }

    override fun initListeners() {
        iv_mine_back.setOnClickListener {
            onBackClick(this, it)
        }
        ll_avatar.setOnClickListener {
            onAvatarLayoutClick(it)
        }
        iv_avatar.setOnClickListener {
            onAvatarClick(it)
        }
        iv_avatar_edit.setOnClickListener {
            onAvatarEditClick(it)
        }
        tv_user_name.setOnClickListener {
            if (nameSpanClicked) {
                nameSpanClicked = false
            } else {
                onNameClick(this, it)
            }
        }
        rl_mine_note.setOnClickListener {
            onNoteClick(this, it)
        }
        rl_mine_fengxian.setOnClickListener {
            onRiskClick(this, it)
        }
        rl_mine_xieyi.setOnClickListener {
            onAgreementClick(this, it)
        }
        rl_mine_own.setOnClickListener {
            onOwnClick(this, it)
        }
        rl_mine_setting.setOnClickListener {
            onSettingClick(this, it)
        }
        rl_mine_service.setOnClickListener {
            onContactServiceClick(this, it)
        }
    }


    private fun onContactServiceClick(activity: V2MineActivity, view: View) {
        StatisManager.addEvent("联系客服")
        // masterMember goes in as the last argument, so what is shown depends on the latest
        // unread-message check.
        PermissionHelper.loadTeacherAndShowBuy(
                activity,
                0L,
                0,
                "45",
                "如需帮助请联系客服",
                false,
                activity.masterMember
        )
    }


    private fun onNameClick(activity: V2MineActivity, view: View) {
        // With no token the user goes to the login screen; otherwise the current Constants.uname
        // goes to EditNameActivity under the key "name".
        if (TextUtils.isEmpty(Constants.uToken)) {
            val intent = Intent(
                    activity,
                    LoginMessageActivity::class.java
            )
            activity.startActivity(intent)
            return
        }
        val i = Intent(
                activity,
                EditNameActivity::class.java
        )
        i.putExtra("name", Constants.uname)
        activity.startActivity(i)
    }

    private fun onNoteClick(activity: V2MineActivity, view: View) {
        // The page opens only when ensureLogin returns false. The notes page turns the web header
        // off, while the risk and agreement pages turn it on.
        if (!PermissionHelper.ensureLogin(activity)) {
            var intent = Intent(
                    activity,
                    WebViewActivity::class.java
            )
            intent.putExtra(
                    WebViewActivity.PARAM_TITLE,
                    "投资笔记"
            )
            intent.putExtra(WebViewActivity.PARAM_HEADER, false)
            intent.putExtra(WebViewActivity.PARAM_URL, F10UrlConfig.investmentNotesUrl)
            activity.startActivity(intent)
        }
    }

    private fun onRiskClick(activity: V2MineActivity, view: View) {
        if (!PermissionHelper.ensureLogin(activity)) {
            val intent = Intent(
                    activity,
                    WebViewActivity::class.java
            )
            intent.putExtra(
                    WebViewActivity.PARAM_TITLE,
                    "风险测评"
            )
            intent.putExtra(WebViewActivity.PARAM_HEADER, true)
            // Same flow as the notes page, but the URL is built by
            // F10UrlConfig.getTestContractUrl() on each click.
            intent.putExtra(WebViewActivity.PARAM_URL, F10UrlConfig.getTestContractUrl())
            activity.startActivity(intent)
        }
    }

    private fun onAgreementClick(activity: V2MineActivity, view: View) {
        if (!PermissionHelper.ensureLogin(activity)) {
            val intent = Intent(
                    activity,
                    WebViewActivity::class.java
            )
            intent.putExtra(
                    WebViewActivity.PARAM_TITLE,
                    "协议签订"
            )
            intent.putExtra(WebViewActivity.PARAM_HEADER, true)
            // Uses F10UrlConfig.getContractUrl() with the header shown.
            intent.putExtra(WebViewActivity.PARAM_URL, F10UrlConfig.getContractUrl())
            activity.startActivity(intent)
        }

    }

    private fun onOwnClick(activity: V2MineActivity, view: View) {
        // Posts EVENT_TO_OWN on the default EventBus and then finishes, so whichever screen
        // subscribes to EventHome handles the switch.
        org.greenrobot.eventbus.EventBus.getDefault().post(
                EventHome(EventHome.EVENT_TO_OWN)
        )
        activity.finish()
    }

    private fun onSettingClick(activity: V2MineActivity, view: View) {
        StatisManager.addEvent("设置")

        val intent = Intent(
                activity,
                SettingActivity::class.java
        )
        activity.startActivity(intent)
    }

    override fun onResume() {
        super.onResume()

        // Losing the token, for example after logging out in settings, closes this screen on
        // return, before any views are updated.
        if (TextUtils.isEmpty(Constants.uToken)) {
            finish()
            return
        }
        if (serviceTipTask != null) {
            serviceTipTask!!.run()
        }
        var uid = Constants.uname
        // Names longer than 12 characters are cut. For example, a 15-character name keeps its
        // first 12 characters plus "...", giving 15 characters.
        if (uid.length > 12) {
            uid = uid.substring(
                    0,
                    12
            ) + "..."
        }
        val img = CenteredImageSpan(
                this,
                R.mipmap.icon_user_name_edit
        )
        val sb = SpannableStringBuilder()
        sb.append(uid)
                .append(" ")
        // The icon span covers only the appended space at index uid.length, so the icon replaces
        // that space. For "abc" the span runs from 3 to 4.
        sb.setSpan(
                img,
                uid.length,
                uid.length + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 点击事件
        val nameClickSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                nameSpanClicked = true
                val intent = Intent(
                        this@V2MineActivity,
                        EditNameActivity::class.java
                )
                intent.putExtra(
                        "name",
                        Constants.uname
                )
                startActivity(intent)
            }
        }
        // The clickable span sits on the same single character, so only a tap on the icon goes
        // through the span; taps on the name text reach the view's click listener.
        sb.setSpan(
                nameClickSpan,
                uid.length,
                uid.length + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        tv_user_name.movementMethod = LinkMovementMethod.getInstance()
        // 设置完这两个属性后，setText()之后才能响应点击事件
        tv_user_name.text = sb

        // Reloads from Constants.cachedAvatar, which AvatarUploadTask updates, so a new avatar
        // also appears after returning to this screen.
        ImageLoader.loadUrlByFlag(
                Constants.cachedAvatar,
                iv_avatar,
                true
        )
    }

    private fun onAvatarLayoutClick(it: View) {
        pickAvatar()
    }


    private fun onAvatarEditClick(it: View) {
        pickAvatar()
    }

    private fun onAvatarClick(it: View) {
        pickAvatar()
    }

    private fun onBackClick(activity: V2MineActivity, view: View) {
        activity.finish()
    }

    fun pickAvatar() {
        // Without a token, the login screen opens instead of the picker.
        if (TextUtils.isEmpty(Constants.uToken)) {
            startActivity(
                    Intent(
                            this,
                            LoginMessageActivity::class.java
                    )
            )
        } else {
            val activity = this
            // Asks for camera and storage permissions at runtime. Granting them opens the picker;
            // denying them shows the shared permission-denied message.
            com.yanzhenjie.permission.AndPermission.with(this)
                    .runtime()
                    .permission(
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    .onGranted { permissions -> openImagePicker(activity, permissions) }
                    .onDenied { permissions -> onPermissionDenied(activity, permissions) }
                    .start()
        }
    }

    private fun onPermissionDenied(activity: V2MineActivity, permissions: MutableList<String>) {
        StockUtils.showPermissionDenied(
                activity,
                false
        )
    }

    private fun openImagePicker(activity: V2MineActivity, permissions: MutableList<String>) {
        // The picker allows one image, offers camera capture through the app's file provider, and
        // returns to onActivityResult with REQUEST_CODE_CHOOSE. The filter's last argument is 5 *
        // 1024 * 1024 = 5,242,880.
        com.zhihu.matisse.Matisse.from(activity)
                .choose(com.zhihu.matisse.MimeType.ofImage())
                .countable(true)
                .maxSelectable(1)
                .capture(true)
                .captureStrategy(
                        com.zhihu.matisse.internal.entity.CaptureStrategy(
                                false,
                                "com.syvenex.zlj.fileProvider"
                        )
                )
                .addFilter(
                        GifSizeFilter(
                                320,
                                320, 5 * 1024 * 1024
                        )
                )
                .thumbnailScale(0.85.toFloat())
                .imageEngine(GlideImageLoader())
                .theme(R.style.jrwxMatisse)
                .forResult(activity.REQUEST_CODE_CHOOSE)
    }

    /*
         图片选取器
          */
    override fun onActivityResult(
            requestCode: Int,
            resultCode: Int,
            data: Intent?
    ) {
        // Only RESULT_OK results are handled; a cancelled picker or crop does nothing.
        super.onActivityResult(
                requestCode,
                resultCode,
                data
        )
        if (resultCode == Activity.RESULT_OK) {
            val cache =
                    CacheManager.getInstance()
            val parent = cache.getDir("file")
            // Both branches use the same avatar.jpg in the cache's "file" directory. UCrop writes
            // the crop there, and AvatarUploadTask later reads it through the shared ObjectRef.
            val file = Ref.ObjectRef<File>()
            file.element = File(
                    parent,
                    "avatar.jpg"
            )
            if (!file.element.exists()) {
                // The file is created if missing before the request code is checked, so it also
                // exists when the crop result arrives.
                file.element.createNewFile()
            }
            if (requestCode == REQUEST_CODE_CHOOSE) {
                val uris: List<Uri> = com.zhihu.matisse.Matisse.obtainResult(data)
                // An empty selection ends the flow without cropping.
                if (uris.isNotEmpty()) {
                    // 裁剪
                    val options = UCrop.Options()
                    // Shows a circular mask over the square crop area.
                    options.setCircleDimmedLayer(true)
                    // Both crop limits are the screen width minus 200 px, for example 1080 - 200 =
                    // 880. The 1:1 ratio keeps the crop square for the circular avatar.
                    val maxSize = resources.displayMetrics.widthPixels - 200
                    UCrop.of(
                            uris.first(),
                            Uri.fromFile(file.element)
                    )
                            .withAspectRatio(
                                    1f,
                                    1f
                            )
                            .withMaxResultSize(
                                    maxSize,
                                    maxSize
                            )
                            .withOptions(options)
                            .start(this)
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                // The loading dialog stays up until AvatarUploadTask.onResult calls
                // dismissProgress.
                PermissionHelper.showLoadingWithMessage(
                        this,
                        "正在上传头像，请稍后。。。"
                )
                // netTag comes from BaseActivity and is passed to the task's constructor.
                AvatarUploadTask(file, this, netTag).run()
            }
        }
    }

    /**
     * A nested (not inner) class, so it keeps the activity in its own field, assigned in init, to
     * reach userPrefs and iv_avatar.
     */
    class AvatarUploadTask(
            var file: Ref.ObjectRef<File>,
            activity: V2MineActivity,
            netTag: String
    ) : CancellableTask<UserSigninList.InfoEntity?>(netTag) {
        private val activity: V2MineActivity

        /**
         * The progress dialog is dismissed in every case, but a null result gives no toast and
         * changes nothing else.
         */
        override fun onResult(result: UserSigninList.InfoEntity?) {
            PermissionHelper.dismissProgress()
            if (result != null) {
                ToastUtils.showToast(
                        MyApplication.context,
                        "修改成功"
                )
                // Updates the global cache first, then preferences, then the view, so later
                // onResume calls and restarts read the new avatar.
                Constants.cachedAvatar = result.avatar
                activity.userPrefs.putString(
                        "avatar",
                        result.avatar
                )
                ImageLoader.loadUrlByFlag(
                        result.avatar,
                        activity.iv_avatar,
                        true
                )
            }
        }

        override fun doInBackground(): UserSigninList.InfoEntity? {
            val bitmap = BitmapFactory.decodeFile(file.element.absolutePath)
            val baos = ByteArrayOutputStream()
            // Re-encodes the decoded crop as JPEG at quality 75 into memory before encoding.
            bitmap.compress(
                    Bitmap.CompressFormat.JPEG,
                    75,
                    baos
            )
            val bytes = baos.toByteArray()
            // The bytes are Base64 encoded in DEFAULT mode, which wraps lines. The literal header
            // string is put in front, and the result is sent with the current token.
            val base64 = "date:image/jpeg;base64," + String(
                    Base64.encode(
                            bytes,
                            Base64.DEFAULT
                    )
            )
            // Closed only after toByteArray has copied the data out.
            IoUtils.closeQuietly(baos)
            // A non-null InfoEntity is treated as success by onResult, which reads its avatar
            // field.
            return ZljApi.updateAvatar(
                    Constants.uToken,
                    base64
            )
        }

        init {
            // Stores the constructor's activity in the private field that onResult uses.
            this.activity = activity
        }
    }
}
