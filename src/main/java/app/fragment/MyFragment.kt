package app.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BaseRecyclerAdapter
import app.adapter.BaseViewHolder2
import app.api.F10UrlConfig
import app.api.StatisManager
import app.api.ZljApi
import app.cache.CacheManager
import app.chart.Constants
import app.recycler.ItemClickListener
import app.util.CancellableTask
import app.util.PermissionHelper
import app.util.ToastUtils
import app.util2.ImageLoader
import app.util2.PrefsStore
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.MessageActivity
import com.syvenex.zlj.activity.MyNoteActivity
import com.syvenex.zlj.activity.MyOrderActivity
import com.syvenex.zlj.activity.NoteSjActivity
import com.syvenex.zlj.activity.SettingActivity
import com.syvenex.zlj.activity.UseInfoActivity
import com.syvenex.zlj.activity.V2MyLessonActivity
import com.syvenex.zlj.activity.WebViewActivity
import com.syvenex.zlj.activity.YqjdActivity
import com.syvenex.zlj.activity.market.KlineSettingActivity
import com.syvenex.zlj.activity.mine.BindActivity
import com.syvenex.zlj.activity.mine.EditNameActivity
import com.syvenex.zlj.activity.mine.LoginMessageActivity
import com.syvenex.zlj.activity.mine.V2MyPermissionActivity
import com.syvenex.zlj.activity.nouse.FeedBackActivity
import com.syvenex.zlj.model.EventHome
import com.syvenex.zlj.view.PtrLogoFrameLayout
import `in`.srain.cube.views.ptr.PtrFrameLayout
import java.io.File

/**
 * The login state is read from Constants.uToken on every redraw; an empty token means logged out,
 * and any non-empty value means logged in.
 */
class MyFragment : BaseLazyFragment() {
    private var userInfoCallback: CancellableTask<Boolean>? = null
    private var adapter: MyFuncAdapter? = null
    private var hasUnreadMessage = false

    val appId: String = "1234567890"
    val defaultTab: Int = 1

    val userPrefs: PrefsStore by lazy {
        PrefsStore(
            activity,
            "sp_user"
        )
    }

    /**
     * Each titles list must line up index by index with its icons list. The adapter takes the
     * title by position and the icon as the item, so a missing or extra entry shifts labels onto
     * the wrong tiles.
     */
    var loggedOutTitles: MutableList<String> = mutableListOf("我的自选", "视频回放", "联系客服", "通用设置")
    var loggedInTitles: MutableList<String> =
        mutableListOf("我的自选", "视频回放", "我的权限", "我的课程", "投资笔记", "联系客服", "通用设置")

    var loggedOutIcons: MutableList<Int> = mutableListOf(
        R.mipmap.v2_icon_my_own_stock,
        R.mipmap.v2_icon_my_backplayer,
        R.mipmap.v2_icon_my_service,
        R.mipmap.v2_icon_my_setting
    )
    var loggedInIcons: MutableList<Int> = mutableListOf(
        R.mipmap.v2_icon_my_own_stock,
        R.mipmap.v2_icon_my_backplayer,
        R.mipmap.v2_icon_my_permision,
        R.mipmap.v2_icon_my_lession,
        R.mipmap.v2_icon_my_note,
        R.mipmap.v2_icon_my_service,
        R.mipmap.v2_icon_my_setting
    )

    /**
     * These are the lists handed to MyFuncAdapter in initViews. They are refilled in place with
     * clear/addAll, which keeps the adapter's title list the same object; assigning a new list
     * here would leave the adapter reading the old one.
     */
    var displayIcons: ArrayList<Int> = ArrayList()
    var displayTitles: ArrayList<String> = ArrayList()

    /**
     * This redraw does less than setResume. It loads the avatar from cachedAvatar even when that
     * is empty.
     */
    override fun onResume() {
        super.onResume()
        val cachedToken = Constants.uToken
        if (TextUtils.isEmpty(cachedToken)) {
            requireView().findViewById<ImageView>(R.id.ivEdit).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.llBind).visibility = View.GONE
            ImageLoader.loadResource(R.mipmap.default_user_icon, requireView().findViewById<ImageView>(R.id.sdv))
            requireView().findViewById<TextView>(R.id.tvName).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvLogin).visibility = View.VISIBLE

            displayIcons.clear()
            displayIcons.addAll(loggedOutIcons)
            displayTitles.clear()
            displayTitles.addAll(loggedOutTitles)

            adapter?.notifyDataSetChanged()
        } else {
            // This stays null until onViewReady. Running it refreshes hasUnreadMessage, and its
            // result redraws the grid.
            userInfoCallback?.run()
            requireView().findViewById<ImageView>(R.id.ivEdit).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.llBind).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvName).text = Constants.cachedNickname
            requireView().findViewById<TextView>(R.id.tvName).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvLogin).visibility = View.GONE

            ImageLoader.loadUrlByFlag(Constants.cachedAvatar, requireView().findViewById<ImageView>(R.id.sdv), true)

            // Masking only applies to exactly 11 characters. Characters 3 to 6 are replaced, so
            // "12345678901" becomes "123xxxx8901"; any other length would break the fixed
            // substring bounds.
            if (!TextUtils.isEmpty(Constants.uPhone) && Constants.uPhone.length == 11) {
                val maskedPhone = Constants.uPhone.substring(0, 3) + "xxxx" + Constants.uPhone.subSequence(7,
                    11)
                requireView().findViewById<TextView>(R.id.tvPhoneNumber).text = "手机号：" + maskedPhone
                requireView().findViewById<TextView>(R.id.tvBind).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tvPhoneNumber).text = "手机号："
                requireView().findViewById<TextView>(R.id.tvBind).visibility = View.VISIBLE
            }
            displayIcons.clear()
            displayIcons.addAll(loggedInIcons)
            displayTitles.clear()
            displayTitles.addAll(loggedInTitles)

            adapter?.notifyDataSetChanged()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_my
    }

    override fun initViews(view: View, savedInstanceState: Bundle?, inflater: LayoutInflater) {
        requireView().findViewById<PtrLogoFrameLayout>(R.id.pfl).setLastUpdateTimeRelateObject(this)
        requireView().findViewById<RecyclerView>(R.id.rclv_my_func).isNestedScrollingEnabled = false
        // There are four columns, so the 4 logged-out tiles fill one row and the 7 logged-in tiles
        // take two rows (4 + 3).
        requireView().findViewById<RecyclerView>(R.id.rclv_my_func).layoutManager = GridLayoutManager(activity, 4)
        // The adapter is built once over the shared display lists. Later state changes only refill
        // those lists and call notifyDataSetChanged.
        adapter = MyFuncAdapter(displayIcons, displayTitles)
        requireView().findViewById<RecyclerView>(R.id.rclv_my_func).adapter = adapter

    }

    override fun loadData() {
    }

    /**
     * A refresh redraws the same way as setResume.
     */
    override fun setRefresh() {
        super.setRefresh()
        setResume()
    }

    /**
     * This is the full redraw for the current login state. Every branch sets both the phone text
     * and the tvBind visibility, so nothing from a previous account stays on screen. An empty
     * nickname falls back to the default avatar.
     */
    override fun setResume() {
        super.setResume()
        if (TextUtils.isEmpty(Constants.uToken)) {
            //没有登录
            requireView().findViewById<ImageView>(R.id.ivEdit).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.llBind).visibility = View.GONE
            ImageLoader.loadResource(R.mipmap.default_user_icon, requireView().findViewById<ImageView>(R.id.sdv))
            requireView().findViewById<TextView>(R.id.tvName).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvLogin).visibility = View.VISIBLE

            displayIcons.clear()
            displayIcons.addAll(loggedOutIcons)
            displayTitles.clear()
            displayTitles.addAll(loggedOutTitles)

            adapter?.notifyDataSetChanged()
        } else {
            // It runs before the views are updated, but its result arrives later and only touches
            // the grid.
            userInfoCallback?.run()
            requireView().findViewById<ImageView>(R.id.ivEdit).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.llBind).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvName).text = Constants.cachedNickname
            requireView().findViewById<TextView>(R.id.tvName).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvLogin).visibility = View.GONE

            if (TextUtils.isEmpty(Constants.cachedAvatar)) {
                ImageLoader.loadResource(R.mipmap.default_user_icon, requireView().findViewById<ImageView>(R.id.sdv))
            } else {
                ImageLoader.loadUrlByFlag(Constants.cachedAvatar, requireView().findViewById<ImageView>(R.id.sdv), true)
            }

            if (!TextUtils.isEmpty(Constants.uPhone)) {
                if (Constants.uPhone.length == 11) {
                    val maskedPhone = Constants.uPhone.substring(0, 3) + "xxxx" + Constants.uPhone.subSequence(7,
                        11)
                    requireView().findViewById<TextView>(R.id.tvPhoneNumber).text = "手机号：" + maskedPhone
                    requireView().findViewById<TextView>(R.id.tvBind).visibility = View.GONE
                } else {
                    requireView().findViewById<TextView>(R.id.tvPhoneNumber).text = "手机号："
                    requireView().findViewById<TextView>(R.id.tvBind).visibility = View.VISIBLE
                }
            } else {
                requireView().findViewById<TextView>(R.id.tvPhoneNumber).text = "手机号："
                requireView().findViewById<TextView>(R.id.tvBind).visibility = View.VISIBLE
            }
            displayIcons.clear()
            displayIcons.addAll(loggedInIcons)
            displayTitles.clear()
            displayTitles.addAll(loggedInTitles)

            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * 切换为未登录的显示状态
     */
    fun showLoggedOutState() {
        requireView().findViewById<TextView>(R.id.tvName).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvLogin).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.ivEdit).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.llBind).visibility = View.GONE
        ImageLoader.loadResource(R.mipmap.user_icon, requireView().findViewById<ImageView>(R.id.sdv))
        requireView().findViewById<TextView>(R.id.tvName).text = "未登录"
        setResume()
    }

    /**
     * 功能使用说明
     */
    private fun onUseInfoClick(view: View) {
        startActivity(Intent(context, UseInfoActivity::class.java))
    }

    /**
     * K线设置
     */
    private fun onKlineSettingClick(view: View) {
        startActivity(Intent(context, KlineSettingActivity::class.java))

    }

    /**
     * 消息通知
     */
    private fun onMessageClick(view: View) {
        startActivity(Intent(context, MessageActivity::class.java))

    }

    /**
     * 我的笔记
     */
    private fun onMyNoteClick(view: View) {
        startActivity(Intent(context, MyNoteActivity::class.java))

    }

    /**
     * 自选股
     */
    private fun onOwnClick(view: View) {
    }

    /**
     * 投资笔记
     */
    private fun onNoteSjClick(view: View) {
        startActivity(Intent(context, NoteSjActivity::class.java))

    }

    private fun onSettingClick(view: View) {
        StatisManager.addEvent("设置")
        startActivity(Intent(context, SettingActivity::class.java))
    }

    /**
     * The QQ number is fetched in the background each time it is tapped. An empty result does
     * nothing and the dialog stays open.
     */
    private fun onCustomerServiceClick(view: View) {
        StatisManager.addEvent("联系客服")
        context?.let {
            val view = View.inflate(it, R.layout.view_kefu, null)
            val alertDialog = AlertDialog.Builder(it).setView(view).setNegativeButton(R.string.cancel, null).create()
            view.findViewById<TextView>(R.id.tvQQ).setOnClickListener {
                object : CancellableTask<String>() {
                    override fun doInBackground(): String? {
                        return ZljApi.getQq(Constants.uToken)
                    }

                    override fun onResult(qq: String?) {
                        if (!TextUtils.isEmpty(qq)) {
                            try {
                                val url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq
                                // If no app can handle the mqqwpa link, startActivity throws, the
                                // toast is shown and the dialog stays open.
                                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                                alertDialog?.dismiss()
                            } catch (e: Exception) {
                                ToastUtils.showToast(context, "请安装QQ")
                            }
                        }
                    }
                }.run()
            }
            view.findViewById<TextView>(R.id.tvPhone).setOnClickListener {
                // ACTION_DIAL only fills the dialer with the number. The user still places the
                // call, so no call permission is involved.
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.kefu_phone)))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                //将拨打电话的窗口打开
                startActivity(intent)
                alertDialog?.dismiss()
            }

            alertDialog.show()
        }
    }

    private fun onAvatarClick(view: View) {
        if (TextUtils.isEmpty(Constants.uToken)) {
            StatisManager.addEvent("登录")
            startActivity(Intent(context, LoginMessageActivity::class.java))
        }
    }

    private fun onPermissionClick(view: View) {
        // Each target below opens only when PermissionHelper.ensureLogin returns false.
        if (!PermissionHelper.ensureLogin(context)) {
            startActivity(Intent(context, V2MyPermissionActivity::class.java))
        }
    }

    private fun onMyOrderClick(view: View) {
        if (!PermissionHelper.ensureLogin(context)) {
            startActivity(Intent(context, MyOrderActivity::class.java))
        }
    }

    private fun onMyLessonClick(view: View) {
        if (!PermissionHelper.ensureLogin(context)) {
            startActivity(Intent(context, V2MyLessonActivity::class.java))
        }

    }

    private fun onLessionClick(view: View) {
        if (!PermissionHelper.ensureLogin(context)) {
            startActivity(Intent(context, V2MyLessonActivity::class.java))
        }
    }

    private fun onLoginClick(view: View) {
        if (TextUtils.isEmpty(Constants.uToken)) {
            StatisManager.addEvent("登录")
            startActivity(Intent(context, LoginMessageActivity::class.java))
        }
    }

    private fun onVideoClick(view: View) {
        StatisManager.addEvent("视频回放")
        if (!PermissionHelper.ensureLogin(context)) {
            startActivity(Intent(context, YqjdActivity::class.java))
        }
    }

    private fun onNameClick(view: View) {
        if (TextUtils.isEmpty(Constants.uToken)) {
            startActivity(Intent(context, LoginMessageActivity::class.java))
        } else {
            val intent = Intent(context, EditNameActivity::class.java)
            intent.putExtra("name", Constants.cachedNickname)
            startActivity(intent)
        }
    }

    private fun onBindClick(view: View) {
        if (TextUtils.isEmpty(Constants.uToken)) {
            startActivity(Intent(context, LoginMessageActivity::class.java))
        } else {
            startActivity(Intent(context, BindActivity::class.java))
        }
    }

    private fun onFeedBackClick(view: View) {
        startActivity(Intent(context, FeedBackActivity::class.java))
    }

    override fun initListeners() {
        adapter?.setOnItemClickListener2(object : ItemClickListener {
            override fun onItemClick(position: Int, view: View?) {
                // Tiles are dispatched by icon resource id rather than position. The two layouts
                // can therefore order tiles differently, and an icon with no branch here does
                // nothing.
                when (adapter?.getItem(position)) {
                    R.mipmap.v2_icon_my_own_stock -> {
                        val event = EventHome(EventHome.EVENT_TO_OWN)
                        // The event is passed on before the host activity finishes.
                        org.greenrobot.eventbus.EventBus.getDefault().post(event)
                        activity?.finish()
                    }

                    R.mipmap.v2_icon_my_backplayer -> {
                        StatisManager.addEvent("视频回放")
                        if (!PermissionHelper.ensureLogin(context)) {
                            startActivity(Intent(context, YqjdActivity::class.java))
                        }
                    }

                    R.mipmap.v2_icon_my_permision -> {
                        if (!PermissionHelper.ensureLogin(context)) {
                            startActivity(Intent(context, V2MyPermissionActivity::class.java))
                        }
                    }

                    R.mipmap.v2_icon_my_lession -> {
                        if (!PermissionHelper.ensureLogin(context)) {
                            startActivity(Intent(context, V2MyLessonActivity::class.java))
                        }
                    }

                    R.mipmap.v2_icon_my_note -> {
                        if (!PermissionHelper.ensureLogin(context)) {
                            val intent = Intent(activity, WebViewActivity::class.java)
                            intent.putExtra(WebViewActivity.PARAM_TITLE, "投资笔记")
                            intent.putExtra(WebViewActivity.PARAM_HEADER, false)
                            intent.putExtra(WebViewActivity.PARAM_URL, F10UrlConfig.getInvestmentNotesUrl())
                            startActivity(intent)
                        }
                    }

                    R.mipmap.v2_icon_my_service -> {
                        StatisManager.addEvent("联系客服")
                        // The unread flag passed here comes from the most recent userInfoCallback
                        // result and is false until that result arrives.
                        PermissionHelper.loadTeacherAndShowBuy(
                            activity,
                            0L,
                            0,
                            "45",
                            "如需帮助请联系客服",
                            false,
                            hasUnreadMessage
                        )
                    }

                    R.mipmap.v2_icon_my_setting -> {
                        StatisManager.addEvent("设置")
                        startActivity(Intent(context, SettingActivity::class.java))
                    }
                }
            }

        })

        requireView().findViewById<TextView>(R.id.tvSetting).setOnClickListener { onSettingClick(it) }
        requireView().findViewById<ImageView>(R.id.sdv).setOnClickListener { onAvatarClick(it) }
        requireView().findViewById<TextView>(R.id.tvLogin).setOnClickListener { onLoginClick(it) }
        requireView().findViewById<TextView>(R.id.tvName).setOnClickListener { onNameClick(it) }
        requireView().findViewById<TextView>(R.id.tvBind).setOnClickListener { onBindClick(it) }

        requireView().findViewById<LinearLayout>(R.id.llFeedBack).setOnClickListener { onFeedBackClick(it) }
        requireView().findViewById<LinearLayout>(R.id.llUseInfo).setOnClickListener { onUseInfoClick(it) }
        requireView().findViewById<LinearLayout>(R.id.llKlineSetting).setOnClickListener { onKlineSettingClick(it) }
        requireView().findViewById<LinearLayout>(R.id.llMyMessage).setOnClickListener { onMessageClick(it) }
        requireView().findViewById<LinearLayout>(R.id.llMyNote).setOnClickListener { onMyNoteClick(it) }

        requireView().findViewById<TextView>(R.id.llPhone).setOnClickListener { onCustomerServiceClick(it) }
        requireView().findViewById<TextView>(R.id.llOwn).setOnClickListener { onOwnClick(it) }
        requireView().findViewById<TextView>(R.id.llPermission).setOnClickListener { onPermissionClick(it) }
        requireView().findViewById<LinearLayout>(R.id.llMyLesson).setOnClickListener { onMyLessonClick(it) }
        requireView().findViewById<TextView>(R.id.llLession).setOnClickListener { onLessionClick(it) }

        requireView().findViewById<LinearLayout>(R.id.llMyOrder).setOnClickListener { onMyOrderClick(it) }

        requireView().findViewById<LinearLayout>(R.id.llNoteSj).setOnClickListener { onNoteSjClick(it) }

        requireView().findViewById<TextView>(R.id.llVideo).setOnClickListener { onVideoClick(it) }
        // Pulling down starts a PullRefreshTask, which ends the refresh and redraws the page.
        requireView().findViewById<PtrLogoFrameLayout>(R.id.pfl).setPtrHandler(object : `in`.srain.cube.views.ptr.PtrDefaultHandler() {
            override fun onRefreshBegin(ptrFrameLayout: PtrFrameLayout?) {
                PullRefreshTask(this@MyFragment).run()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful result, whatever the requestCode, makes sure avatar.jpg exists in the
        // "file" cache directory. createNewFile can throw IOException, and it is not caught here.
        if (resultCode == Activity.RESULT_OK) {
            val file: File = CacheManager.getInstance().getDir("file");
            val fileName: String = "avatar.jpg";
            val avatar: File = File(file, fileName);
            if (!avatar.exists()) {
                avatar.createNewFile();
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The unread check is repeated each time the fragment becomes visible again. Before
        // onViewReady there is no task to run.
        if (!hidden && userInfoCallback != null) {
            userInfoCallback?.run()
        }
    }

    override fun onViewReady() {
        userInfoCallback = object : CancellableTask<Boolean>(false) {
            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                hasUnreadMessage = false
                // Only the error code "20003" triggers a full redraw through setResume. Any other
                // error just clears the unread flag.
                if (!TextUtils.isEmpty(code) && TextUtils.equals(code, "20003"))
                    setResume()
            }

            override fun doInBackground(): Boolean? {
                return ZljApi.hasUnreadServiceMessage(Constants.lastPushTimestamp)
            }

            override fun onResult(result: Boolean?) {
                // A null result counts as no unread messages.
                if (result == null || !result) {
                    hasUnreadMessage = false
                } else {
                    hasUnreadMessage = result
                }

                // The task can finish before initViews has created the adapter; in that case the
                // flag is stored and shown on the next redraw.
                if (adapter == null)
                    return
                adapter?.notifyDataSetChanged()
            }
        }
    }


    /**
     * Items are icon resource ids, and titles are read from the shared title list at the same
     * position.
     */
    inner class MyFuncAdapter(dataList: List<Int>, private val title: List<String>) :
        BaseRecyclerAdapter<Int>(dataList) {
        override fun getLayoutId(viewType: Int): Int {
            return R.layout.v2_item_my_func
        }

        override fun bindData(
            holder: BaseViewHolder2, position: Int, itemBean: Int?, viewType: Int
        ) {
            (holder.getView(R.id.tv_my_func_name) as TextView).setText(title[position])

            // 获取并设置图标
            val ivIcon = holder.getView(R.id.iv_my_func_icon) as ImageView
            // A null item leaves whatever image the recycled holder already had.
            itemBean?.let {
                ivIcon.setImageResource(it)
            }

            val ivUserMessageTip: ImageView = holder.getView(R.id.iv_user_message_tip) as ImageView
            // Every branch sets the tip visibility, because recycled holders would otherwise keep
            // the red dot from another tile. Only the service tile shows it, and only while
            // hasUnreadMessage is true.
            when (itemBean) {
                R.mipmap.v2_icon_my_service -> {
                    if (hasUnreadMessage) {
                        ivUserMessageTip.visibility = View.VISIBLE
                    } else {
                        ivUserMessageTip.visibility = View.GONE
                    }
                }

                else -> {
                    ivUserMessageTip.visibility = View.GONE
                }
            }

        }

    }
}
