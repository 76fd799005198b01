/*
 * Shows a teacher's text live room: a list of the teacher's posts, a public message list, a VIP
 * trial panel and an input bar with emoticons. initData hooks the live list into the pager and
 * calls initNet. initNet reads the teacher from the local store and sets teacherUid, title, cover
 * and roomId, and only then starts the first message fetch; a separate background check decides
 * isVip for the VIP tab. While the screen is resumed, refreshRunnable polls every refreshDelay for
 * messages newer than the last one shown, and currentTab decides which list grows. When the
 * current user owns the room, a long press on a post opens a menu whose push, edit and delete
 * actions all act on the post stored in operateIndex.
 */
package com.syvenex.zlj.activity

import app.adapter.BaseRecyclerAdapter
import app.adapter.BaseViewHolder2
import android.animation.FloatEvaluator
import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.api.F10UrlConfig
import app.api.RoomMessageApi
import app.api.ZljApi
import com.gyf.immersionbar.ImmersionBar
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.base.BaseActivity
import com.syvenex.zlj.activity.live.CustomDialogActivity
import com.syvenex.zlj.activity.live.ImageActivity
import com.syvenex.zlj.activity.mine.LoginMessageActivity
import com.syvenex.zlj.activity.nouse.DetailActivity
import com.syvenex.zlj.model.BackRoomObject
import com.syvenex.zlj.model.BooleanObject
import com.syvenex.zlj.model.EmotionObject
import com.syvenex.zlj.model.EventHome
import com.syvenex.zlj.model.PermissionInfoObject
import com.syvenex.zlj.model.ReplyObject
import com.syvenex.zlj.model.RoomMessage
import com.syvenex.zlj.model.RoomMessageListCountObject
import com.syvenex.zlj.model.SkuList
import com.syvenex.zlj.model.TeacherList
import com.syvenex.zlj.view.AnimationTextView
import app.util.CancellableTask
import app.util.PermissionHelper
import app.util.ToastUtils
import app.chart.Constants
import app.localstore.StockLocalDao
import app.fragment.TextRoomFragment.EmotionAdapter
import org.greenrobot.eventbus.EventBus
import app.input.InputUtils
import app.error.ChartException
import app.util2.ImageLoader
import app.util2.ScreenUtils
import app.util2.PrefsStore
import app.util2.StockUtils
import java.io.IOException
import java.util.Collections
import java.util.Date
import java.util.regex.Pattern

/**
 * The adapters, background tasks and companion-object handlers below all share this activity's
 * fields, reaching them through the activity reference rather than through parameters.
 */
class TextRoomActivity : BaseActivity() {
    /**
     * Pixel height of all trial rows, 70dp per row, written by fillTeacherVip and compared with
     * compareHeight when each trial row is bound.
     */
    private var totalItemHeight: Int = 0
    /**
     * Screen height in pixels minus 198dp and the status bar, written by fillTeacherVip as the
     * room left for the trial rows.
     */
    private var compareHeight: Int = 0
    /**
     * Written only by permissionRequest's background work, and only while a user token exists;
     * onTabChecked reads it to decide whether the VIP tab opens the VIP room.
     */
    private var isVip: Boolean = false
    private var editDialog: Dialog? = null
    /**
     * Popup menu height in pixels, filled in when menuViewLazy first builds the menu; used to
     * place the popup above a message.
     */
    private var menuHeight: Int = 0
    private var permissionRequest: CancellableTask<Boolean>? = null
    /**
     * Compiled on the first call to shortenName and reused for every later name.
     */
    private var roomCodePattern: Pattern? = null
    /**
     * Stays 0 until the teacher info task sets it from listBean.room; every message API call sends
     * it.
     */
    private var roomId: Long = 0
    /**
     * Read from the "teacherId" intent extra, 0 when absent; used for every API call, for the
     * local teacher lookup and for the hide and show room events.
     */
    internal var teacherId: Long = 0
    /**
     * Set from the teacher info; message rows compare each message uid with it to pick teacher
     * styling, and isOwnRoom compares it with Constants.userId.
     */
    private var teacherUid: Long = 0
    private var fontSizeIcon: ImageView? = null
    private lateinit var rvLive: RecyclerView
    /**
     * Pager page last selected: 0 is the live list, anything else the public list; netLiveLoad
     * reads it to choose the list it extends.
     */
    private var currentTab: Int = 0
    private lateinit var tryVIPAdapter: TryVipProfileAdapter
    private lateinit var netMessageAdd: CancellableTask<RoomMessage>
    private lateinit var netLiveLoad: CancellableTask<RoomMessageListCountObject.DataEntity>
    private var hasPermission: Boolean = false
    private val emotionList: ArrayList<EmotionObject> = ArrayList<EmotionObject>()
    private val emotionAdapter: EmotionAdapter = EmotionAdapter(this.emotionList)
    /**
     * Id of a message to scroll to and flash after the first load; -1L, the default when the extra
     * is missing, means none.
     */
    private var feedId: Long = -1L
    private var teacherTitle: String? = ""
    private var teacherCover: String? = ""
    /**
     * In milliseconds; a public message sent less than 60000 ms after the one before it hides its
     * own date header.
     */
    private val messageInterval: Int = 60000
    /**
     * Milliseconds between polls; onResume schedules the first poll after one full delay, not at
     * once.
     */
    private val refreshDelay: Long = 10000L
    /**
     * Kept oldest first after each reversal, so last() holds the id that netLiveLoad uses as its
     * lower bound.
     */
    internal val liveMessages: ArrayList<RoomMessage> = ArrayList<RoomMessage>()
    private val publicMessages: ArrayList<RoomMessage> = ArrayList<RoomMessage>()
    internal var liveAdapter: RoomMessageAdapter = RoomMessageAdapter(this.liveMessages)
    private var publicAdapter: TalkAdapter = TalkAdapter(this.publicMessages)
    /**
     * Created while the activity is constructed on the main thread, so refreshRunnable and its UI
     * updates run on the UI thread.
     */
    private val handler: Handler = Handler()
    /**
     * When true, each poll that adds live messages scrolls the live list to its newest entry.
     */
    private var scrollToEnd: Boolean = true
    private val spSettingsLazy: Lazy<PrefsStore> = lazy {
        PrefsStore(this@TextRoomActivity, "sp_setting")
    }
    /**
     * Cached room token; stays empty until getMessageToken fetches one while logged in.
     */
    private var messageToken: String = ""
    /**
     * Empty means today; loadGeneralInfo sets it to the previous trading day when today has no
     * posts, and a poll that returns messages clears it again.
     */
    private var tradeDay: String = ""
    private val tryVipItems: ArrayList<TryVipProfile> = ArrayList<TryVipProfile>()
    /**
     * Cleared only when the user leaves for the VIP room, so onDestroy then skips posting the
     * show-room event.
     */
    private var autoFinish: Boolean = true
    /**
     * Index into liveMessages chosen by the last long press; -1 means none, and push, edit and
     * delete each check it is within range before use.
     */
    internal var operateIndex: Int = -1
    /**
     * Each run polls once and then reschedules itself, so the chain keeps going until onPause
     * removes the pending callback.
     */
    private val refreshRunnable: Runnable = object : Runnable {
        override fun run() {
            this@TextRoomActivity.netLiveLoad.run()
            this@TextRoomActivity.handler.postDelayed(this, this@TextRoomActivity.refreshDelay)
        }
    }
    private val pushTaskLazy: Lazy<PushTask> = lazy {
        PushTask(this@TextRoomActivity, tag)
    }
    private val deleteTaskLazy: Lazy<DeleteTask> = lazy {
        DeleteTask(this@TextRoomActivity, tag)
    }
    /**
     * 100dp wide, and -2 is WRAP_CONTENT for the height; focusable and outside-touchable so the
     * popup takes touches and can close when the user taps outside it.
     */
    private val menuPopupLazy: Lazy<PopupWindow> = lazy {
        PopupWindow(getMenuView(), ScreenUtils.dpToPx(this@TextRoomActivity, 100.0f), -2).apply {
            setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.transparent)))
            isOutsideTouchable = true
            isFocusable = true
        }
    }
    /**
     * Inflated once and reused for every long press; it reuses the chat room menu layout, hides
     * the forbid entry and turns the reply and private entries into push and edit.
     */
    private val menuViewLazy: Lazy<View> = lazy {
        val view: View = View.inflate(this@TextRoomActivity, R.layout.chatroom_menu, null)
        (view.findViewById<View>(R.id.tv_forbid) as TextView).visibility = GONE
        // The reply entry is relabelled and from here on runs the push action.
        var textView: TextView = view.findViewById<View>(R.id.tv_reply) as TextView
        textView.text = "推送"
        textView = view.findViewById<View>(R.id.tv_reply) as TextView
        textView.setOnClickListener { onPushClick(this@TextRoomActivity, it) }
        // The private entry is relabelled and from here on opens the edit dialog.
        textView = view.findViewById<View>(R.id.tv_private) as TextView
        textView.text = "编辑"
        textView = view.findViewById<View>(R.id.tv_private) as TextView
        textView.setOnClickListener { onEditClick(this@TextRoomActivity, it) }
        textView = view.findViewById<View>(R.id.tv_delete) as TextView
        textView.setOnClickListener { onDeleteClick(this@TextRoomActivity, it) }
        // Measuring with 0, an UNSPECIFIED spec, gives the menu's natural height before it is ever
        // shown; this is what fills menuHeight.
        view.measure(0, 0)
        menuHeight = view.measuredHeight
        view
    }

    /**
     * 试用VIP的item
     */
    data class TryVipProfile(var img: Int, var title: String, var desc: String, var position: Int)

    /**
     * 试用VIP视图适配器
     */
    private inner class TryVipProfileAdapter(dataList: MutableList<TryVipProfile>) :
        BaseRecyclerAdapter<TryVipProfile>(dataList) {

        /**
         * Every trial row uses the same layout, so one row type is enough.
         */
        override fun getRowType(index: Int): Int {
            return 0
        }

        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_try_vip
        }

        /**
         * Buy opens the teacher page (or the login screen) and try starts a trial; the bottom bar
         * only appears when the rows are taller than the space left.
         */
        override fun bindData(viewHolder: BaseViewHolder2, position: Int, item: TryVipProfile?, viewType: Int) {
            val mIvIcon: ImageView = viewHolder.getView(R.id.ivIcon) as ImageView
            val llItemBottom: View = viewHolder.getView(R.id.llItemBottom)
            val tvItemBuy: View = viewHolder.getView(R.id.tvItemBuy)
            val tvItemTry: View = viewHolder.getView(R.id.tvItemTry)
            viewHolder.setText2(R.id.tvTitle, item?.title)
                .setText2(R.id.tvDesc, item?.desc)
            item?.let { mIvIcon.setImageResource(it.img) }
            tvItemBuy.setOnClickListener {
                openTeacherPage()
            }
            tvItemTry.setOnClickListener {
                startTrial()
            }
            // Example: five rows give 350dp; if that is more pixels than compareHeight, only the
            // last row (position data.size - 1) shows llItemBottom, otherwise no row shows it.
            if (getTotalItemHeight() > getCompareHeight()) {
                llItemBottom.visibility = if (position == data.size - 1) VISIBLE else GONE
            } else {
                llItemBottom.visibility = GONE
            }
        }
    }

    /**
     * Binds the teacher's live posts; every row shows the same teacherTitle and teacherCover, with
     * the time and text taken from the message.
     */
    internal inner class RoomMessageAdapter(dataList: List<RoomMessage>) : BaseRecyclerAdapter<RoomMessage>(dataList) {
        override fun getRowType(index: Int): Int {
            return 0
        }

        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_vip_text_room
        }

        /**
         * Reply posts carry JSON in content and show a quoted box; other posts render content
         * directly, with teacher styling when the uid matches teacherUid.
         */
        override fun bindData(viewHolder: BaseViewHolder2, position: Int, roomMessage: RoomMessage, viewType: Int) {
            viewHolder.setText2(R.id.tv_time, StockUtils.formatTime(roomMessage.created_at))
                .setText2(R.id.tv_author, teacherTitle)
            val ivIcon: ImageView = viewHolder.getView(R.id.ivIcon) as ImageView
            ImageLoader.loadUrlDefault(teacherCover, ivIcon)
            val tvContent: TextView = viewHolder.getView(R.id.tv_content) as TextView
            StockUtils.setTextStyleDefault(tvContent, 13.0f)
            StockUtils.setTextStyleDefault(viewHolder.getView(R.id.tv_content_reply) as TextView, 12.0f)
            // A post with empty content, such as one with only images, hides the text view.
            val isEmptyContent: Boolean = TextUtils.isEmpty(roomMessage.content)
            tvContent.visibility = if (isEmptyContent) GONE else VISIBLE
            if (TextUtils.equals(roomMessage.message_type, "reply")) {
                viewHolder.getView<View>(R.id.clReply).visibility = VISIBLE
                try {
                    // The reply JSON holds two messages: replyObject.a is rendered as the main
                    // text and replyObject.q fills the quoted box with its username and time.
                    val replyObject: ReplyObject? = PermissionHelper.fromJson(roomMessage.content, ReplyObject::class.java)
                    if (replyObject != null) {
                        // Forcing type "normal" makes the inner message render as plain text
                        // instead of as another reply.
                        replyObject.a.message_type = "normal"
                        StockUtils.setMessageTextNoDirect(this@TextRoomActivity, replyObject.a, tvContent, replyObject.a.uid == teacherUid)
                        StockUtils.setMessageTextNoDirect(this@TextRoomActivity, replyObject.q, viewHolder.getView(R.id.tv_content_reply) as TextView, false)
                        val username: String = replyObject.q.username
                        viewHolder.setText2(R.id.tv_author_reply, shortenName(username))
                            .setText2(R.id.tv_time_reply, StockUtils.formatTime(replyObject.q.created_at))
                    }
                } catch (e: Exception) {
                    // A parse failure is only logged, so the row still binds its time, author and
                    // images.
                    e.printStackTrace()
                }
            } else {
                viewHolder.getView<View>(R.id.clReply).visibility = GONE
                StockUtils.setMessageTextNoDirect(this@TextRoomActivity, roomMessage, tvContent, roomMessage.uid == teacherUid)
            }
            val iv0: ImageView = viewHolder.getView(R.id.iv0) as ImageView
            val iv1: ImageView = viewHolder.getView(R.id.iv1) as ImageView
            val iv2: ImageView = viewHolder.getView(R.id.iv2) as ImageView
            val iv3: ImageView = viewHolder.getView(R.id.iv3) as ImageView
            // Holders are reused, so all four image slots are hidden first and only the ones with
            // a URL are shown again.
            iv0.visibility = GONE
            iv1.visibility = GONE
            iv2.visibility = GONE
            iv3.visibility = GONE
            val urlsString = roomMessage.image_urls
            if (!TextUtils.isEmpty(urlsString)) {
                // Trailing empty parts are dropped, e.g. "a.jpg,b.jpg," gives two URLs and fills
                // iv0 and iv1.
                val urls: Array<String> = urlsString.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                // Only the first four URLs get a slot; any fifth or later URL falls into the empty
                // else branch and is ignored.
                for (index: Int in urls.indices) {
                    when (index) {
                        0 -> {
                            loadImages(iv0, urls, index)
                        }
                        1 -> {
                            loadImages(iv1, urls, index)
                        }
                        2 -> {
                            loadImages(iv2, urls, index)
                        }
                        3 -> {
                            loadImages(iv3, urls, index)
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }

    /**
     * Binds the public messages in two layouts: the self layout on the right for the current
     * user's messages, and the left layout for everyone else's.
     */
    private inner class TalkAdapter(dataList: List<RoomMessage>) : BaseRecyclerAdapter<RoomMessage>(dataList) {
        var teacherViewType: Int = 0
        val selfViewType: Int = 1

        override fun getRowType(index: Int): Int {
            val uid: Long = data[index].uid
            val userId: Long = Constants.userId
            // Example: with userId 5 and teacherUid 9, a message from uid 5 uses the right-hand
            // layout; if userId were 9, even the user's own messages would use the left layout.
            return if (uid == userId && userId != teacherUid) {
                selfViewType
            } else teacherViewType
        }

        override fun getLayoutId(viewType: Int): Int {
            if (viewType == teacherViewType) {
                return R.layout.item_talk_area
            }
            return R.layout.item_talk_area_right
        }

        /**
         * Shows a date header only when there is a gap of at least messageInterval since the
         * previous message, then styles the row by sender.
         */
        override fun bindData(viewHolder: BaseViewHolder2, position: Int, roomMessage: RoomMessage, viewType: Int) {
            val time: Date
            val previousTime: Date
            // The first row has no earlier message, so its header visibility is left unchanged.
            if (position > 0) {
                val previousMessage: RoomMessage = data[position - 1]
                time = StockUtils.parseDate(roomMessage.created_at)
                previousTime = StockUtils.parseDate(previousMessage.created_at)
                // Example: a message at 10:00:30 after one at 10:00:00 is 30 s later, under 60 s,
                // so its header is hidden; one at 10:01:00 is not under, so it is shown.
                if (time.time < previousTime.time + messageInterval) {
                    viewHolder.getView<View>(R.id.dateView).visibility = GONE
                } else {
                    viewHolder.getView<View>(R.id.dateView).visibility = VISIBLE
                }
            }
            viewHolder.setText2(R.id.dateView, StockUtils.formatTime(roomMessage.created_at))
            val tvContent: AnimationTextView = viewHolder.getView(R.id.tv_content) as AnimationTextView
            val tvAuthor: TextView = viewHolder.getView(R.id.tv_author) as TextView
            // Teacher messages get the blue bubble, the teacher badge and the teacher's cover as
            // avatar.
            if (roomMessage.uid == teacherUid) {
                if (viewType == teacherViewType) {
                    viewHolder.getView<View>(R.id.llTextBg).setBackgroundResource(R.drawable.bg_room_left_blue)
                    viewHolder.getView<View>(R.id.tvTeacher).visibility = VISIBLE
                    tvAuthor.text = this@TextRoomActivity.teacherTitle
                } else {
                    tvAuthor.text = "我"
                }
                val ivIcon: ImageView = viewHolder.getView(R.id.ivIcon) as ImageView
                ImageLoader.loadUrlDefault(teacherCover, ivIcon)
                // Teacher text is red unless its type is "reply", which uses the same gray as
                // other users' text.
                if (TextUtils.isEmpty(roomMessage.message_type)) {
                    tvContent.setTextColor(Color.parseColor("#f12c38"))
                } else if (roomMessage.message_type == "reply") {
                    tvContent.setTextColor(this@TextRoomActivity.resources.getColor(R.color.gray_68))
                } else {
                    tvContent.setTextColor(Color.parseColor("#f12c38"))
                }
            } else {
                // Other users get the gray bubble, no teacher badge and a name shortened by
                // shortenName.
                if (viewType == teacherViewType) {
                    viewHolder.getView<View>(R.id.llTextBg).setBackgroundResource(R.drawable.bg_room_left_gray)
                    viewHolder.getView<View>(R.id.tvTeacher).visibility = GONE
                    tvAuthor.text = shortenName(roomMessage.username)
                } else {
                    tvAuthor.text = "我"
                }
                tvContent.setTextColor(this@TextRoomActivity.resources.getColor(R.color.gray_68))
            }
            StockUtils.setMessageTextSimple(this@TextRoomActivity, roomMessage, tvContent)
            val iv0: ImageView = viewHolder.getView(R.id.iv0) as ImageView
            val iv1: ImageView = viewHolder.getView(R.id.iv1) as ImageView
            val iv2: ImageView = viewHolder.getView(R.id.iv2) as ImageView
            val iv3: ImageView = viewHolder.getView(R.id.iv3) as ImageView
            iv0.visibility = GONE
            iv1.visibility = GONE
            iv2.visibility = GONE
            iv3.visibility = GONE
            val urlsString = roomMessage.image_urls
            if (!TextUtils.isEmpty(urlsString)) {
                val urls: Array<String> = urlsString.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                for (index: Int in urls.indices) {
                    when (index) {
                        0 -> {
                            loadImages(iv0, urls, index)
                        }
                        1 -> {
                            loadImages(iv1, urls, index)
                        }
                        2 -> {
                            loadImages(iv2, urls, index)
                        }
                        3 -> {
                            loadImages(iv3, urls, index)
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }

    /**
     * Pages are ready-made views held in viewList; the pager only attaches and detaches them.
     */
    private inner class TextRoomPagerAdapter(val viewList: ArrayList<View>) : PagerAdapter() {
        /**
         * Two titles exist, but getCount follows viewList, so only as many titles are read as
         * there are pages.
         */
        private val titles: Array<String> = arrayOf<String>("直播区", "VIP")

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun getCount(): Int {
            return viewList.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view: View = viewList[position]
            container.addView(view)
            return view
        }

        /**
         * The page object returned by instantiateItem is the view itself, so identity is enough.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }
    }

    private fun getMenuPopup(): PopupWindow {
        return this.menuPopupLazy.value
    }

    private fun getPushTask(): PushTask {
        return this.pushTaskLazy.value
    }

    private fun getSpSettings(): PrefsStore {
        return this.spSettingsLazy.value
    }

    fun setCompareHeight(i: Int) {
        this.compareHeight = i
    }

    fun getCompareHeight(): Int {
        return this.compareHeight
    }

    fun setTotalItemHeight(i: Int) {
        this.totalItemHeight = i
    }

    fun getTotalItemHeight(): Int {
        return this.totalItemHeight
    }

    private fun getMenuView(): View {
        return this.menuViewLazy.value
    }

    private fun getDeleteTask(): DeleteTask {
        return this.deleteTaskLazy.value
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_text_room
    }

    /**
     * rvLive is lateinit and created in initViews, so it must be set before this runs; the live
     * list becomes the pager's only page before initNet starts loading.
     */
    override fun initData() {
        this.teacherId = intent.getLongExtra("teacherId", 0L)
        this.feedId = intent.getLongExtra("feedId", -1L)
        // Tells other screens that this teacher's room is open; onDestroy posts the matching show
        // event.
        val objectHome: EventHome = EventHome(EventHome.EVENT_BACK_ROOM_HIDE, BackRoomObject(0, this.teacherId))
        EventBus.getDefault().post(objectHome)
        val viewList: ArrayList<View> = ArrayList<View>()
        this.rvLive.setLayoutManager(LinearLayoutManager(this))
        this.rvLive.setAdapter(this.liveAdapter)
        viewList.add(this.rvLive)
        val viewPager: ViewPager = findViewById<View>(R.id.viewPager) as ViewPager
        viewPager.setAdapter(TextRoomPagerAdapter(viewList))
        initNet()
    }

    /**
     * tryVIPAdapter is lateinit and created by addTryVipHeader in initViews, so it must exist
     * before this runs.
     */
    override fun initListeners() {
        val ivBack: ImageView = findViewById<View>(R.id.iv_topLeft) as ImageView
        ivBack.setOnClickListener { onBackClick(this, it) }
        val etInput: EditText = findViewById<View>(R.id.et_input) as EditText
        // The send button doubles as a cancel button: empty input shows the cancel label, and
        // onSendClick compares the label text to choose between hiding the input bar and sending.
        etInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s.toString())) {
                    val mBtnSend: Button = this@TextRoomActivity.findViewById<View>(R.id.btn_send) as Button
                    mBtnSend.setText(R.string.cancel)
                } else {
                    val mBtnSend: Button = this@TextRoomActivity.findViewById<View>(R.id.btn_send) as Button
                    mBtnSend.text = "发送"
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        val btnSend: Button = findViewById<View>(R.id.btn_send) as Button
        btnSend.setOnClickListener { onSendClick(this, it) }
        val ivTopRight: ImageView = findViewById<View>(R.id.ivTopRight) as ImageView
        ivTopRight.setOnClickListener { onFontSizeClick(this, it) }
        val rgTitle: RadioGroup = findViewById<View>(R.id.rgTitle) as RadioGroup
        // Tab radio buttons drive the pager, or for the VIP tab start another screen; see
        // onTabChecked.
        rgTitle.setOnCheckedChangeListener { group: RadioGroup, i: Int ->
            onTabChecked(this, group, i)
        }
        val viewPager: ViewPager = findViewById<View>(R.id.viewPager) as ViewPager
        // Swiping keeps the radio buttons in step and records currentTab, which netLiveLoad uses
        // to choose a list.
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    val rbTitle0: RadioButton = this@TextRoomActivity.findViewById<View>(R.id.rbTitle0) as RadioButton
                    rbTitle0.setChecked(true)
                } else {
                    val rbTitle1: RadioButton = this@TextRoomActivity.findViewById<View>(R.id.rbTitle1) as RadioButton
                    rbTitle1.setChecked(true)
                }
                this@TextRoomActivity.currentTab = position
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
        })
        emotionAdapter.setOnItemClickListener2 { i: Int, view: View ->
            onEmotionClick(this, i, view)
        }
        tryVIPAdapter.setOnItemClickListener2 { i: Int, view: View ->
            onTryItemClick(this, i, view)
        }
        // Item clicks on live posts go to onMessageLongClick, which opens the room owner's menu.
        liveAdapter.setOnItemClickListener2 { i: Int, view: View ->
            onMessageLongClick(this, i, view)
        }
    }

    /**
     * 初始化
     */
    override fun initViews(savedInstanceState: Bundle?) {
        // Sets status and navigation bar colours here; shouldUseImmersionBar returns false.
        ImmersionBar.with(this).statusBarColor(R.color.colorPrimary).navigationBarColor(R.color.transparent).fitsSystemWindows(true).statusBarDarkFont(true).init()
        val radioButton: RadioButton = findViewById<View>(R.id.rbTitle0) as RadioButton
        radioButton.setText("直播")
        val rbTitle1: RadioButton = findViewById<View>(R.id.rbTitle1) as RadioButton
        rbTitle1.setText("VIP")
        val ivTopRight: ImageView = findViewById<View>(R.id.ivTopRight) as ImageView
        ivTopRight.visibility = VISIBLE
        // The icon reflects the global font size flag that onFontSizeClick toggles.
        ivTopRight.setImageResource(if (Constants.fontBigSizeEnabled) R.mipmap.font_large else R.mipmap.font_small)
        // Creates tryVIPAdapter, which initListeners and fillTeacherVip use later.
        addTryVipHeader()
        // The live list is built in code instead of inflated, because initData adds it to the
        // pager as a page view.
        this.rvLive = RecyclerView(this)
        this.rvLive.setPadding(0, 0, 0, 10)
        val rvEmotion: RecyclerView = findViewById<View>(R.id.rv_emotion) as RecyclerView
        // Emoticons are laid out in a grid of seven columns.
        rvEmotion.setLayoutManager(GridLayoutManager(this, 7))
        rvEmotion.setAdapter(this.emotionAdapter)
    }

    override fun shouldUseImmersionBar(): Boolean {
        return false
    }

    /**
     * 增加Header头
     */
    private fun addTryVipHeader() {
        // The trial header view is attached through the adapter, above its rows.
        val tryVipView: View = View.inflate(this, R.layout.header_try_vip, null)
        this.tryVIPAdapter = TryVipProfileAdapter(tryVipItems)
        this.tryVIPAdapter.addHeaderView(tryVipView)
    }

    /**
     * Adds one trial row for each profile flag equal to "on", in a fixed order, then sizes the
     * rows against the screen; a null bean or profile changes nothing.
     */
    fun fillTeacherVip(listBean: TeacherList.ListBean?) {
        if (listBean?.profile != null) {
            val profile: TeacherList.ListBean.ProfileBean = listBean.profile
            if (TextUtils.equals(profile.is_viproom, "on")) {
                tryVipItems.add(TryVipProfile(R.mipmap.txt_room_icon, "文字直播", "盘中老师文字直播，全天走势心里有底", 0))
            }
            if (TextUtils.equals(profile.is_vipvideo, "on")) {
                tryVipItems.add(TryVipProfile(R.mipmap.voice_room_icon, "语音直播", "盘后老师语音分析，未来走势心里不慌", 1))
            }
            if (TextUtils.equals(profile.is_systemvideo, "on")) {
                tryVipItems.add(TryVipProfile(R.mipmap.sys_class_icon, "系统课", "包含六大系统课程和精华课", 2))
            }
            if (TextUtils.equals(profile.is_historyvideo, "on")) {
                tryVipItems.add(TryVipProfile(R.mipmap.history_icon, "历史回顾", "包含往期语音课和文字直播内容", 3))
            }
            if (TextUtils.equals(profile.is_software, "on")) {
                tryVipItems.add(TryVipProfile(R.mipmap.try_jys_large, "交易师分析系统", "价值5800，各种特色指标，选股更给力", 4))
            }
            val heightPixels: Int = resources.displayMetrics.heightPixels
            val statusBarHeight: Int = ScreenUtils.getStatusBarHeight(this)
            var itemsHeight: Float = 0.0f
            // Each row counts as 70dp; only the number of items matters, not their content.
            for (item in tryVipItems) {
                itemsHeight += 70.toFloat()
            }
            this.totalItemHeight = ScreenUtils.dpToPx(this, itemsHeight)
            // Example: on a 1920 px screen at 3x density with a 72 px status bar, 1920 - (594 +
            // 72) leaves 1254 px for the rows.
            this.compareHeight = heightPixels - (ScreenUtils.dpToPx(this, 198.0f) + statusBarHeight)
            tryVIPAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Blocking network call, used only from background work of the tasks below; it returns the
     * cached token, or an empty string when there is no user token.
     */
    @Throws(ChartException::class)
    fun getMessageToken(): String {
        // A fetch is only tried while logged in and nothing is cached; a null reply is stored as
        // empty, so the next call tries again.
        if (!TextUtils.isEmpty(Constants.uToken) && TextUtils.isEmpty(this.messageToken)) {
            this.messageToken = RoomMessageApi.fetchMessageToken(this.teacherId, Constants.uToken) ?: ""
        }
        return this.messageToken
    }

    /**
     * Builds and starts the room's background tasks; the teacher task must finish before the first
     * message load, because that load needs roomId and the teacher fields.
     */
    fun initNet() {
        // Works out isVip from the user's teacher roles; it is run here and again on each
        // onResume, so logging in elsewhere refreshes it.
        permissionRequest = object : CancellableTask<Boolean>(tag) {
            override fun doInBackground(): Boolean? {
                if (!TextUtils.isEmpty(Constants.uToken)) {
                    val permissionInfo: PermissionInfoObject.DataBean? = ZljApi.getPermissionInfo(Constants.uToken, "")
                    var vipRole: PermissionInfoObject.TeacherRolesBean? = null
                    if (permissionInfo != null) {
                        val roles = permissionInfo.teacher_roles
                        if (roles != null) {
                            vipRole = roles.firstOrNull {
                                it.teacher_id == this@TextRoomActivity.teacherId && StockUtils.isValidTeacherRole(it)
                            }
                        }
                    }
                    // Only written when logged in; otherwise isVip keeps its previous value (false
                    // at start). It is true only if a role matches this teacherId and passes
                    // StockUtils.isValidTeacherRole.
                    this@TextRoomActivity.isVip = vipRole != null
                }
                // onResult ignores this return value; the isVip field is the only useful output.
                return this@TextRoomActivity.hasPermission
            }

            override fun onResult(hasPermission: Boolean?) {
            }
        }
        permissionRequest?.run()
        // First load of the live posts for tradeDay, started from the teacher task's onResult once
        // roomId is known.
        val loadGeneralInfo: CancellableTask<RoomMessageListCountObject.DataEntity> = object : CancellableTask<RoomMessageListCountObject.DataEntity>(tag) {
            override fun doInBackground(): RoomMessageListCountObject.DataEntity? {
                var tempList = RoomMessageApi.fetchNewsMessages(this@TextRoomActivity.getMessageToken(), this@TextRoomActivity.roomId, true, this@TextRoomActivity.teacherId, this@TextRoomActivity.tradeDay)
                // A non-empty list for the requested day is used as is.
                if (tempList.list != null && tempList.list.isNotEmpty()) {
                    return tempList
                }
                // Nothing today yet: fall back to the previous trading day
                if (TextUtils.isEmpty(this@TextRoomActivity.tradeDay)) {
                    // getLastTradeDate(-1) gives the trading day before today, which then stays in
                    // tradeDay until a poll returns messages.
                    this@TextRoomActivity.tradeDay = StockUtils.getLastTradeDate(-1)
                    tempList = RoomMessageApi.fetchNewsMessages(this@TextRoomActivity.getMessageToken(), this@TextRoomActivity.roomId, true, this@TextRoomActivity.teacherId, this@TextRoomActivity.tradeDay)
                }
                // The fallback result is returned even if empty; onResult then leaves the list
                // untouched.
                return tempList
            }

            override fun onResult(dataEntity: RoomMessageListCountObject.DataEntity?) {
                if (dataEntity != null && dataEntity.list != null && dataEntity.list.isNotEmpty()) {
                    // Reversed before display, so the last element is the newest post, as
                    // netLiveLoad expects.
                    Collections.reverse(dataEntity.list)
                    this@TextRoomActivity.liveMessages.clear()
                    this@TextRoomActivity.liveMessages.addAll(dataEntity.list)
                    this@TextRoomActivity.liveAdapter.notifyDataSetChanged()
                    // Scrolls to the post named by the feed extra, if it is among the loaded
                    // posts.
                    if (this@TextRoomActivity.feedId != -1L) {
                        val index: Int = this@TextRoomActivity.liveMessages.indexOfFirst { it.id == this@TextRoomActivity.feedId }
                        if (index != -1) {
                            this@TextRoomActivity.rvLive.scrollToPosition(index)
                            // Flash the message the feed points at
                            this@TextRoomActivity.rvLive.postDelayed({
                                val layoutManager: LinearLayoutManager = this@TextRoomActivity.rvLive.layoutManager as LinearLayoutManager
                                val itemView: View? = layoutManager.findViewByPosition(index)
                                if (itemView != null) {
                                    // Fades the row from opaque to transparent and back within
                                    // 1000 ms.
                                    val animator: ObjectAnimator = ObjectAnimator.ofObject(itemView, "Alpha", FloatEvaluator(), 1.0f, 0.0f, 1.0f)
                                    animator.duration = 1000L
                                    animator.start()
                                }
                            }, 500L)
                        }
                    }
                }
            }
        }
        // Replaces the public list with a fresh page; the third API argument is false here,
        // against true for the live load.
        val netPublicLoad: CancellableTask<RoomMessageListCountObject.DataEntity> = object : CancellableTask<RoomMessageListCountObject.DataEntity>(tag) {
            override fun onResult(dataEntity: RoomMessageListCountObject.DataEntity?) {
                if (dataEntity != null && dataEntity.list != null) {
                    Collections.reverse(dataEntity.list)
                    this@TextRoomActivity.publicMessages.clear()
                    this@TextRoomActivity.publicMessages.addAll(dataEntity.list)
                    this@TextRoomActivity.publicAdapter.notifyDataSetChanged()
                }
            }

            override fun doInBackground(): RoomMessageListCountObject.DataEntity? {
                return RoomMessageApi.fetchNewsMessages(this@TextRoomActivity.getMessageToken(), this@TextRoomActivity.roomId, false, this@TextRoomActivity.teacherId, this@TextRoomActivity.tradeDay)
            }
        }
        (object : CancellableTask<TeacherList.ListBean>(tag) {
            // Teacher fields and roomId are set before loadGeneralInfo.run, so the first fetch
            // uses the right room; without an info block no messages are loaded.
            override fun onResult(listBean: TeacherList.ListBean?) {
                if (listBean != null) {
                    this@TextRoomActivity.fillTeacherVip(listBean)
                    val info: TeacherList.ListBean.InfoBean? = listBean.info
                    if (info != null) {
                        this@TextRoomActivity.teacherUid = info.uid
                        this@TextRoomActivity.teacherTitle = info.title
                        this@TextRoomActivity.teacherCover = info.cover
                        // A teacher without a room leaves roomId at 0.
                        this@TextRoomActivity.roomId = listBean.room?.id ?: 0L
                        loadGeneralInfo.run()
                    }
                }
            }

            override fun doInBackground(): TeacherList.ListBean? {
                // Read from the local store, not the network.
                return StockLocalDao.findTeacherInfo(this@TextRoomActivity.teacherId)
            }
        }).run()
        // Sends the input text as a public message; the text is read and trimmed inside
        // doInBackground.
        netMessageAdd = object : CancellableTask<RoomMessage>(tag, false) {
            // On failure a dialog screen opens in mode MODE_3.
            override fun onError(msg: String?, failInfo: String?) {
                super.onError(msg, failInfo)
                val intent: Intent = Intent(this@TextRoomActivity, CustomDialogActivity::class.java)
                intent.putExtra("flag", CustomDialogActivity.MODE_3)
                this@TextRoomActivity.startActivity(intent)
            }

            override fun onResult(roomMessage: RoomMessage?) {
                (this@TextRoomActivity.findViewById<View>(R.id.btn_send) as Button).isEnabled = true
                // Closes the loading dialog that onSendClick opened, whether or not a message came
                // back.
                PermissionHelper.dismissProgress()
                if (roomMessage != null) {
                    (this@TextRoomActivity.findViewById<View>(R.id.et_input) as EditText).setText("")
                    InputUtils.hideSoftInput(this@TextRoomActivity.findViewById<View>(R.id.et_input) as EditText)
                    (this@TextRoomActivity.findViewById<View>(R.id.llInput) as LinearLayout).visibility = GONE
                    // The sent message goes at the end, matching the oldest-first order of
                    // publicMessages.
                    val position: Int = this@TextRoomActivity.publicMessages.size
                    this@TextRoomActivity.publicMessages.add(position, roomMessage)
                    this@TextRoomActivity.publicAdapter.notifyItemInserted(position)
                }
            }

            override fun doInBackground(): RoomMessage? {
                return RoomMessageApi.sendPublicMessage(this@TextRoomActivity.getMessageToken(), this@TextRoomActivity.roomId,
                    (this@TextRoomActivity.findViewById<View>(R.id.et_input) as EditText).text.toString().trim(), this@TextRoomActivity.teacherId)
            }
        }
        // Polls for messages newer than the last one shown in the current tab
        netLiveLoad = object : CancellableTask<RoomMessageListCountObject.DataEntity>(tag) {
            // Tab index captured when the request starts.
            var requestTab: Int = 0

            override fun doInBackground(): RoomMessageListCountObject.DataEntity? {
                // The tab is captured at request time so onResult can tell whether the result
                // still belongs to the visible tab.
                this.requestTab = this@TextRoomActivity.currentTab
                // The source becomes "public" only when the public tab is visible and no past
                // trade day is shown.
                var from: String = "live"
                val position: Long
                if (TextUtils.isEmpty(this@TextRoomActivity.tradeDay)) {
                    if (this@TextRoomActivity.currentTab == 0) {
                        position = if (this@TextRoomActivity.liveMessages.size > 0) this@TextRoomActivity.liveMessages.last().id else 0L
                    } else {
                        position = if (this@TextRoomActivity.publicMessages.size > 0) this@TextRoomActivity.publicMessages.last().id else 0L
                        from = "public"
                    }
                } else {
                    position = -1L
                }
                // A position of 0 means the tab's list is empty, so nothing is requested and
                // onResult gets null. A position of -1 (a past trade day is showing) asks the
                // "live" source for everything greater than -1.
                return if (position != 0L)
                    RoomMessageApi.loadJsonMessages(this@TextRoomActivity.getMessageToken(), this@TextRoomActivity.roomId, from, "", this@TextRoomActivity.teacherId, position, "gt") else null
            }

            override fun onResult(dataEntity: RoomMessageListCountObject.DataEntity?) {
                if (this.requestTab != this@TextRoomActivity.currentTab) {
                    return
                }
                if (dataEntity?.list != null && dataEntity.list.size > 0) {
                    // Clearing tradeDay switches later polls from the -1 case to the id-based
                    // case.
                    this@TextRoomActivity.tradeDay = ""
                    // Reversed so the new messages are appended oldest first after the existing
                    // ones.
                    Collections.reverse(dataEntity.list)
                    if (this@TextRoomActivity.currentTab == 0) {
                        this@TextRoomActivity.liveMessages.addAll(dataEntity.list)
                        this@TextRoomActivity.liveAdapter.notifyDataSetChanged()
                        if (this@TextRoomActivity.scrollToEnd) {
                            // Scrolls to the newest live message when scrollToEnd is set.
                            this@TextRoomActivity.rvLive.scrollToPosition(this@TextRoomActivity.liveMessages.size - 1)
                        }
                    } else {
                        this@TextRoomActivity.publicMessages.addAll(dataEntity.list)
                        this@TextRoomActivity.publicAdapter.notifyDataSetChanged()
                        if (this@TextRoomActivity.scrollToEnd) {
                        }
                    }
                }
            }
        }
    }

    // Strips the "L<digit>..._" prefix and trailing digits from generated user names
    private fun shortenName(userName: String): String {
        // The pattern needs "L", a digit, at least one character that isn't "_", then "_" and word
        // characters to the end.
        if (this.roomCodePattern == null) {
            this.roomCodePattern = Pattern.compile("^L[0-9][^_]++_\\w++$")
        }
        var name: String = userName
        if (this.roomCodePattern!!.matcher(name).find()) {
            // The fallback 6 is only used if the loop finds no non-digit at index 1 or above.
            var end: Int = 6
            // Scans backwards for the last character that isn't a digit.
            for (index in name.length - 1 downTo 1) {
                if (!TextUtils.isDigitsOnly(name[index].toString())) {
                    end = index
                    break
                }
            }
            // Example: "L1abc_user123" finds "r" at index 9, the first "_" is at 5, so the name
            // becomes substring(6, 10), "user"; "L1a_123" stops at "_" and gives an empty name.
            name = name.substring(name.indexOf("_") + 1, end + 1)
        }
        return name
    }

    /**
     * Click handlers take the activity as a parameter and reach its private fields directly.
     */
    companion object {
        /**
         * StockUtils.handleBack gets the first chance to consume the back action; the activity
         * only finishes when it returns false.
         */
        private fun onBackClick(activity: TextRoomActivity, view: View) {
            if (!StockUtils.handleBack(activity)) {
                activity.finish()
            }
        }

        /**
         * If the button shows the cancel label (empty input), it only hides the keyboard and the
         * input bar.
         */
        private fun onSendClick(activity: TextRoomActivity, view: View) {
            if (TextUtils.equals(activity.getString(R.string.cancel), (activity.findViewById<View>(R.id.btn_send) as Button).text.toString())) {
                InputUtils.hideSoftInput(activity.findViewById<View>(R.id.et_input) as EditText)
                (activity.findViewById<View>(R.id.llInput) as LinearLayout).visibility = GONE
                return
            }
            // Whitespace-only input is ignored, with no loading dialog or request.
            if (TextUtils.isEmpty((activity.findViewById<View>(R.id.et_input) as EditText).text.toString().trim())) {
                return
            }
            PermissionHelper.showLoadingWithMessage(activity, "正在发送...")
            // Shows progress, then netMessageAdd sends the text in the background.
            val btnSend: Button = activity.findViewById<View>(R.id.btn_send) as Button
            // Disabled until netMessageAdd's onResult re-enables it, which prevents a second
            // send while one is pending.
            btnSend.setEnabled(false)
            activity.netMessageAdd.run()
        }

        /**
         * The live tab selects page 0; the VIP tab never selects a page and always leads to
         * another screen.
         */
        private fun onTabChecked(activity: TextRoomActivity, group: RadioGroup, i: Int) {
            when (i) {
                R.id.rbTitle0 -> (activity.findViewById<View>(R.id.viewPager) as ViewPager).currentItem = 0
                R.id.rbTitle1 -> {
                    // Without a user token the login screen opens and the selection snaps back to
                    // the live tab.
                    if (TextUtils.isEmpty(Constants.uToken)) {
                        activity.startActivity(Intent(activity, LoginMessageActivity::class.java))
                        val radioButton: RadioButton = activity.findViewById<View>(R.id.rbTitle0) as RadioButton
                        radioButton.setChecked(true)
                    } else if (activity.isVip) {
                        val vipIntent: Intent = Intent(activity, VipTextRoomActivity::class.java)
                        vipIntent.putExtra("teacherId", activity.teacherId)
                        activity.startActivity(vipIntent)
                        // Cleared before finish so onDestroy skips the show-room event, since the
                        // user moves to another room screen.
                        activity.autoFinish = false
                        activity.finish()
                    } else {
                        // Non-VIP users stay on the live tab and get the teacher's web page.
                        val radioButton: RadioButton = activity.findViewById<View>(R.id.rbTitle0) as RadioButton
                        radioButton.setChecked(true)
                        val intent: Intent = Intent(activity, WebViewActivity::class.java)
                        // The teacher URL template is filled with teacherId.
                        intent.putExtra(WebViewActivity.PARAM_URL, String.format(F10UrlConfig.getTeacherUrl(), *arrayOf<Any>(activity.teacherId)))
                        activity.startActivity(intent)
                    }
                }
                else -> {
                }
            }
        }

        /**
         * Row index 0 to 3 and 5 open DetailActivity with that number as "useInfoType"; 4 opens
         * PickStockDetailActivity; other indexes do nothing.
         */
        private fun onTryItemClick(activity: TextRoomActivity, i: Int, view: View) {
            when (i) {
                0 -> {
                    val detailIntent: Intent = Intent(activity, DetailActivity::class.java).putExtra("useInfoType", 0)
                    activity.startActivity(detailIntent)
                }
                1 -> {
                    val detailIntent: Intent = Intent(activity, DetailActivity::class.java).putExtra("useInfoType", 1)
                    activity.startActivity(detailIntent)
                }
                2 -> {
                    val detailIntent: Intent = Intent(activity, DetailActivity::class.java).putExtra("useInfoType", 2)
                    activity.startActivity(detailIntent)
                }
                3 -> {
                    val detailIntent: Intent = Intent(activity, DetailActivity::class.java).putExtra("useInfoType", 3)
                    activity.startActivity(detailIntent)
                }
                4 -> {
                    activity.startActivity(Intent(activity, PickStockDetailActivity::class.java))
                }
                5 -> {
                    val detailIntent: Intent = Intent(activity, DetailActivity::class.java).putExtra("useInfoType", 5)
                    activity.startActivity(detailIntent)
                }
                else -> {
                }
            }
        }

        /**
         * Passes every URL of the message plus the tapped index, so the viewer can page through
         * all of them.
         */
        private fun onImageClick(activity: TextRoomActivity, urls: Array<String>, index: Int, view: View) {
            val intent: Intent = Intent(activity, ImageActivity::class.java)
            intent.putExtra("urls", urls)
            intent.putExtra("index", index)
            activity.startActivity(intent)
        }

        /**
         * Toggles the global font flag, saves it under "font_big_size", tells other screens
         * through EventBus and rebinds the live list.
         */
        private fun onFontSizeClick(activity: TextRoomActivity, view: View) {
            Constants.fontBigSizeEnabled = !Constants.fontBigSizeEnabled
            val ivTopRight: ImageView = activity.findViewById<View>(R.id.ivTopRight) as ImageView
            ivTopRight.setImageResource(if (Constants.fontBigSizeEnabled) R.mipmap.font_large else R.mipmap.font_small)
            activity.getSpSettings().putBoolean("font_big_size", Constants.fontBigSizeEnabled)
            val objectHome: EventHome = EventHome(EventHome.EVENT_CHANGE_TEXT_SIZE)
            EventBus.getDefault().post(objectHome)
            activity.liveAdapter.notifyDataSetChanged()
        }

        /**
         * Inserts the emoticon phrase at the cursor, drawn as the asset image named by the
         * emoticon.
         */
        private fun onEmotionClick(activity: TextRoomActivity, i: Int, view: View) {
            val emotionObject: EmotionObject = activity.emotionList[i]
            val phrase: String = emotionObject.phrase
            val spannableString: SpannableString = SpannableString(phrase)
            try {
                val bitmap = activity.assets.open(emotionObject.name).use { BitmapFactory.decodeStream(it) }
                // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE; the image covers the whole phrase, and
                // if the asset cannot be opened the phrase is inserted as plain text.
                spannableString.setSpan(ImageSpan(activity, bitmap, 0), 0, phrase.length, 33)
            } catch (e: IOException) {
                e.printStackTrace()
            }

            val etInput: EditText = activity.findViewById<View>(R.id.et_input) as EditText
            etInput.getText().insert(etInput.getSelectionStart(), spannableString)
        }

        /**
         * Only the room's own teacher gets the menu; everyone else's long press does nothing.
         */
        private fun onMessageLongClick(activity: TextRoomActivity, i: Int, view: View) {
            if (!activity.isOwnRoom()) {
                return
            }
            // Remembered here because the menu callbacks receive no position.
            activity.operateIndex = i
            val tvAuthor: TextView = view.findViewById<View>(R.id.tv_author) as TextView
            // Items in the lower half open the menu above the author line
            if (activity.rvLive.childCount < 3 || activity.rvLive.indexOfChild(view) < activity.rvLive.childCount / 2) {
                activity.getMenuView().setBackgroundResource(R.drawable.bg_chat_menu_down)
                val popupWindow: PopupWindow = activity.getMenuPopup()
                popupWindow.showAsDropDown(tvAuthor)
            } else {
                activity.getMenuView().setBackgroundResource(R.drawable.bg_chat_menu_up)
                val loc: IntArray = IntArray(2)
                tvAuthor.getLocationOnScreen(loc)
                val popupWindow: PopupWindow = activity.getMenuPopup()
                // The menu is placed menuHeight pixels above the author line; getMenuView has
                // already been called, so menuHeight is set.
                popupWindow.showAtLocation(tvAuthor, Gravity.NO_GRAVITY, loc[0], loc[1] - activity.menuHeight)
            }
        }

        /**
         * Pushes the selected post after confirmation; the index check skips the action when the
         * selection is stale or unset.
         */
        private fun onPushClick(activity: TextRoomActivity, view: View) {
            if (activity.operateIndex != -1 && activity.operateIndex < activity.liveMessages.size && activity.operateIndex >= 0) {
                activity.getMenuPopup().dismiss()
                AlertDialog.Builder(activity).setTitle("确定推送？")
                    .setPositiveButton(R.string.confirm) { dialog, _ ->
                        activity.getPushTask().run()
                        dialog.dismiss()
                    }
                    .setNegativeButton(R.string.cancel, null).show()
            }
        }

        /**
         * Opens a dialog filled with the post's text; confirming calls editMessage with the edited
         * text.
         */
        private fun onEditClick(activity: TextRoomActivity, view: View) {
            if (activity.operateIndex != -1 && activity.operateIndex < activity.liveMessages.size && activity.operateIndex >= 0) {
                activity.getMenuPopup().dismiss()
                val message: RoomMessage = activity.liveMessages[activity.operateIndex]
                // Reply and feedback posts cannot be edited; the user gets a toast and the
                // selection is cleared.
                if (!TextUtils.equals(message.message_type, "reply") && !TextUtils.equals(message.message_type, "feedback")) {
                    val editView: View = View.inflate(activity, R.layout.chatroom_menu_edit, null)
                    val editText: EditText = editView.findViewById<View>(R.id.etEdit) as EditText
                    editText.setText(message.content)
                    // Kept in editDialog so editMessage can close it after a successful save.
                    activity.editDialog = AlertDialog.Builder(activity).setTitle("编辑").setView(editView)
                        .setPositiveButton(R.string.confirm) { _, _ ->
                            activity.editMessage(editText.text.toString())
                        }
                        .setNegativeButton(R.string.cancel, null).create()
                    activity.editDialog?.show()
                    return
                }
                ToastUtils.showToast(activity, "不可以编辑")
                activity.operateIndex = -1
            }
        }

        /**
         * Deletes after confirmation; the loading dialog is shown before the delete task starts.
         */
        private fun onDeleteClick(activity: TextRoomActivity, view: View) {
            if (activity.operateIndex != -1 && activity.operateIndex < activity.liveMessages.size && activity.operateIndex >= 0) {
                activity.getMenuPopup().dismiss()
                AlertDialog.Builder(activity).setTitle("确定删除？")
                    .setPositiveButton(R.string.confirm) { dialog, _ ->
                        PermissionHelper.showLoadingWithMessage(activity, "请稍后...")
                        activity.getDeleteTask().run()
                        dialog.dismiss()
                    }
                    .setNegativeButton(R.string.cancel, null).show()
            }
        }
    }

    /**
     * Posts the show-room event, the counterpart of the hide event from initData, unless the user
     * moved on to the VIP room.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (this.autoFinish) {
            val backRoom: BackRoomObject = BackRoomObject(0, this.teacherId)
            val eventHome: EventHome = EventHome(EventHome.EVENT_BACK_ROOM_SHOW, backRoom)
            EventBus.getDefault().post(eventHome)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // 4 is KeyEvent.KEYCODE_BACK; if handleBack consumes it, the key goes no further.
        if (keyCode == 4 && StockUtils.handleBack(this)) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Stops the polling chain while the screen is not in front.
     */
    override fun onPause() {
        super.onPause()
        this.handler.removeCallbacks(this.refreshRunnable)
    }

    /**
     * Restarts polling, rebinds the live list for any font change and rechecks VIP status.
     */
    override fun onResume() {
        super.onResume()
        this.handler.postDelayed(this.refreshRunnable, this.refreshDelay)
        this.liveAdapter.notifyDataSetChanged()
        this.fontSizeIcon?.setImageResource(if (Constants.fontBigSizeEnabled) R.mipmap.arc_font_big else R.mipmap.arc_font_normal)
        this.permissionRequest?.run()
    }

    /**
     * Needs a user token; otherwise it shows a toast and opens the login screen instead.
     */
    private fun openTeacherPage() {
        if (TextUtils.isEmpty(Constants.uToken)) {
            ToastUtils.showToast(this, "请登录")
            val intent: Intent = Intent(this, LoginMessageActivity::class.java)
            this@TextRoomActivity.startActivity(intent)
            return
        }
        PermissionHelper.openRoom(this, this.teacherId)
    }

    /**
     * Shows one slot and makes it open the full-screen viewer at this index.
     */
    private fun loadImages(imageView: ImageView, urls: Array<String>, index: Int) {
        ImageLoader.loadUrlDefault(urls[index], imageView)
        imageView.visibility = VISIBLE
        imageView.setOnClickListener { onImageClick(this, urls, index, it) }
    }

    /**
     * Asks the server whether this teacher's trial was already used; if not, it looks for this
     * teacher's SKU titled "试用" and orders it.
     */
    private fun startTrial() {
        if (TextUtils.isEmpty(Constants.uToken)) {
            ToastUtils.showToast(this, "请登录")
            this@TextRoomActivity.startActivity(Intent(this, LoginMessageActivity::class.java))
        } else {
            PermissionHelper.showLoadingWithMessage(this, "请稍后...")
            (object : CancellableTask<Int>(tag) {
                override fun doInBackground(): Int? {
                    val trialState: BooleanObject? = ZljApi.checkTrialUsed(this@TextRoomActivity.teacherId, Constants.uToken, 1370367555108336L)
                    var result: Int = 0
                    // Result codes: 0 when the trial check succeeds or the SKU list is null, 1
                    // when an order is created, 2 when createOrder returns null, 3 when no
                    // matching SKU exists.
                    if (!(trialState != null && trialState.success)) {
                        val skuList = ZljApi.getSkuList()
                        if (skuList != null) {
                            val trialSku: SkuList.ListBean? = skuList.firstOrNull {
                                it.teacher_id == this@TextRoomActivity.teacherId && it.title == "试用"
                            }
                            result = if (trialSku != null) {
                                if (ZljApi.createOrder(trialSku.id.toString(), "1", Constants.uToken, "alipay") == null) 2 else 1
                            } else {
                                3
                            }
                        }
                    }
                    return result
                }

                // Maps the code to a toast; a null result shows nothing.
                override fun onResult(result: Int?) {
                    PermissionHelper.dismissProgress()
                    if (result != null) {
                        val s: String = when (result) {
                            0 -> "您已经试用过"
                            1 -> "试用成功"
                            2 -> "试用失败"
                            3 -> "暂无试用功能"
                            else -> ""
                        }
                        ToastUtils.showToast(this@TextRoomActivity, s)
                    }
                }
            }).run()
        }
    }

    /**
     * Saves new text for the post at operateIndex and updates that row locally on success.
     */
    private fun editMessage(editContent: String) {
        PermissionHelper.showLoadingWithMessage(this, "请稍后...")
        (object : CancellableTask<Boolean>(tag) {
            override fun doInBackground(): Boolean? {
                // The index is checked again in the background, since the list may have changed
                // since the long press.
                if (this@TextRoomActivity.operateIndex != -1 && this@TextRoomActivity.operateIndex < this@TextRoomActivity.liveMessages.size
                    && this@TextRoomActivity.operateIndex >= 0) {
                    val message: RoomMessage = this@TextRoomActivity.liveMessages[this@TextRoomActivity.operateIndex]
                    return RoomMessageApi.editMessage(getMessageToken(), editContent, roomId, message.id, teacherId, message.date)
                }
                return null
            }

            override fun onResult(result: Boolean?) {
                PermissionHelper.dismissProgress()
                if (result != null && result) {
                    editDialog?.dismiss()
                    ToastUtils.showToast(applicationContext, "编辑成功")
                    // Only the cached copy is changed, so the row updates without reloading the
                    // list.
                    val message: RoomMessage = liveMessages[operateIndex]
                    message.content = editContent
                    liveAdapter.notifyItemChanged(operateIndex)
                }
                // The selection is cleared after every attempt, whether it succeeded or not.
                operateIndex = -1
            }
        }).run()
    }

    /**
     * Stays false for a logged-in user until teacherUid is loaded, unless Constants.userId is
     * itself 0.
     */
    private fun isOwnRoom(): Boolean {
        return Constants.userId == teacherUid
    }
}
