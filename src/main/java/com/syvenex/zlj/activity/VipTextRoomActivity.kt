package com.syvenex.zlj.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.LongSparseArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BaseRecyclerAdapter
import app.adapter.BaseViewHolder2
import app.api.RoomMessageApi
import app.chart.Constants
import app.localstore.StockLocalDao
import app.push.PushClient
import app.util.CancellableTask
import app.util.PermissionHelper
import app.util.ToastUtils
import app.util2.ImageLoader
import app.util2.StockUtils
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.live.SearchChatMessageActivity
import com.syvenex.zlj.activity.base.BaseActivity
import com.syvenex.zlj.model.BackRoomObject
import com.syvenex.zlj.model.EventHome
import com.syvenex.zlj.model.ImMessageObject
import com.syvenex.zlj.model.ReplyObject
import com.syvenex.zlj.model.RoomMessage
import com.syvenex.zlj.model.RoomMessageListCountObject
import com.syvenex.zlj.model.TeacherList
import org.greenrobot.eventbus.EventBus

/**
 * A teacher's VIP text room ("teacherId"; "isLive" for its live area; "date" to read a past day,
 * then read-only; "seeType" as the back-room entry passes it back). Shows the room's messages
 * (item_vip_text_room rows, newest last), takes new ones from the push connection and, as a
 * fallback, by asking every 10 s for messages after the last one; lets the user post, tap a message
 * to read it large, long-press a message to reply privately to its author or, for the room's teacher,
 * delete it or mute the author, long-press an avatar to report, search the day's messages (the
 * found one is shown), like the room and open its display settings (VIPRoomSetActivity: whose
 * messages, auto-scroll, large font, colours, stock links), applied when messages show and on return.
 *
 * The room is addressed by the teacher id (roomId, as the room requests take it); the message
 * room id (rid) and the message token are looked up when the screen opens.
 */
class VipTextRoomActivity : BaseActivity() {
    /** The teacher id, which the room requests take as the room. */
    var roomId: Long = 0L
    var rid: Long = 0L
    var live: Boolean = false
    var date: String = ""
    var seeType: Int = 0
    var messageToken: String = ""
    var teacherUid: Long = -1L
    var teacherTitle: String? = ""
    var teacherCover: String? = ""

    /** Row the long-press menu acts on, or -1. */
    var operateIndex: Int = -1
    val dataList: MutableList<RoomMessage> = ArrayList()
    /** Messages the display setting hides (it shows all, only the teacher's or only the user's own). */
    private val hiddenMessages: MutableList<RoomMessage> = ArrayList()
    var messageAdapter: MessageAdapter? = null
    /** Mute count per user id (capped at 3). */
    val warnCounts: LongSparseArray<Int> = NewLongSparseMapSupplier().invoke()
    var pushClient: PushClient? = null
    val onMessageReceiveListener: PushClient.PushListener = PushClient.PushListener { message -> onPushMessage(message) }

    /** Likes a tap adds, sent with the like request (the server adds them to the total). */
    var goodShareCount: Int = 0
    var likeCount: Long = 0L
    /** Author the next message goes to privately; defaultPrivateTargetUid means the room. */
    val defaultPrivateTargetUid: Long = -1L
    var privateTargetUid: Long = defaultPrivateTargetUid

    private val handler = Handler(Looper.getMainLooper())
    private val pollDelay = 10000L
    private val searchRequest = 1
    private lateinit var rvMessages: RecyclerView
    private var menuPopup: PopupWindow? = null
    private val pollRunnable = Runnable { loadNewMessages() }

    fun netTag(): String = getNetTag()

    override fun getLayoutId(): Int = INVALID_LAYOUT

    /** The screen has no layout file: BaseActivity stops after the bars, the content is built here. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(buildContent())
        initViews(savedInstanceState)
        initListeners()
        initData()
    }

    private fun buildContent(): View {
        val padding = (12 * resources.displayMetrics.density).toInt()
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)

        val titleBar = LinearLayout(this)
        titleBar.gravity = Gravity.CENTER_VERTICAL
        val back = TextView(this)
        back.id = R.id.iv_topLeft
        back.text = "返回"
        back.setPadding(padding, padding, padding, padding)
        titleBar.addView(back)
        val title = TextView(this)
        title.id = R.id.tv_topTitle
        title.textSize = 17f
        title.gravity = Gravity.CENTER
        titleBar.addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        val search = TextView(this)
        search.id = R.id.tvSearch
        search.text = "搜索"
        search.setPadding(padding, padding, padding, padding)
        titleBar.addView(search)
        val zan = TextView(this)
        zan.id = R.id.tv_zan
        zan.text = "赞"
        zan.setPadding(padding, padding, padding, padding)
        titleBar.addView(zan)
        val set = TextView(this)
        set.id = R.id.tv_setting
        set.text = "设置"
        set.setPadding(padding, padding, padding, padding)
        titleBar.addView(set)
        root.addView(titleBar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        rvMessages = RecyclerView(this)
        rvMessages.id = R.id.rv
        root.addView(rvMessages, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))

        val inputBar = LinearLayout(this)
        inputBar.id = R.id.llInput
        inputBar.gravity = Gravity.CENTER_VERTICAL
        val input = EditText(this)
        input.id = R.id.et_input
        input.hint = "和同学聊几句"
        inputBar.addView(input, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        val send = Button(this)
        send.id = R.id.btn_send
        send.text = "发送"
        inputBar.addView(send)
        root.addView(inputBar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return root
    }

    override fun initViews(savedInstanceState: Bundle?) {
        messageAdapter = MessageAdapter(dataList)
        rvMessages.layoutManager = LinearLayoutManager(this)
        rvMessages.adapter = messageAdapter
    }

    override fun initListeners() {
        findViewById<View>(R.id.iv_topLeft).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_zan).setOnClickListener { onLikeClick() }
        findViewById<View>(R.id.tvSearch).setOnClickListener {
            startActivityForResult(Intent(this, SearchChatMessageActivity::class.java).putExtra("roomId", rid)
                .putExtra("teacherId", roomId).putExtra("messageToken", messageToken), searchRequest)
        }
        findViewById<View>(R.id.btn_send).setOnClickListener { onSendClick() }
        findViewById<View>(R.id.tv_setting).setOnClickListener { startActivity(Intent(this, VIPRoomSetActivity::class.java)) }
    }

    override fun initData() {
        roomId = intent.getLongExtra("teacherId", 0L)
        live = intent.getBooleanExtra("isLive", false)
        date = intent.getStringExtra("date") ?: ""
        seeType = intent.getIntExtra("seeType", 0)
        // A past day is read only.
        if (!TextUtils.isEmpty(date)) {
            findViewById<View>(R.id.llInput).visibility = View.GONE
        }
        // While the room is open the back-room entry is hidden.
        EventBus.getDefault().post(EventHome(EventHome.EVENT_BACK_ROOM_HIDE, BackRoomObject(roomType(), roomId, seeType)))
        loadRoom()
    }

    /** 1: VIP room, 2: its live area (BackRoomObject types). */
    private fun roomType(): Int = if (live) 2 else 1

    private fun rtype(): String = if (live) "live" else "vip"

    private fun loadRoom() {
        object : CancellableTask<RoomMessageListCountObject.DataEntity?>(netTag()) {
            override fun doInBackground(): RoomMessageListCountObject.DataEntity? {
                val teacher: TeacherList.ListBean? = StockLocalDao.findTeacherInfo(roomId)
                if (teacher != null) {
                    teacherUid = teacher.info?.uid ?: -1L
                    teacherTitle = teacher.info?.title
                    teacherCover = teacher.info?.cover
                    rid = teacher.room?.id ?: 0L
                }
                if (!TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                    messageToken = RoomMessageApi.fetchMessageToken(roomId, Constants.teacherPermissionsCache) ?: ""
                }
                return RoomMessageApi.loadJsonMessages(messageToken, rid, rtype(), date, roomId, 0L, "gt")
            }

            override fun onResult(result: RoomMessageListCountObject.DataEntity?) {
                findViewById<TextView>(R.id.tv_topTitle).text = (teacherTitle ?: "") + if (live) " 直播" else " VIP"
                // The live area is the teacher's own: others read it.
                if (live && Constants.lastPushTimestamp != teacherUid) {
                    findViewById<View>(R.id.llInput).visibility = View.GONE
                }
                addMessages(result?.list, true)
                if (TextUtils.isEmpty(date)) {
                    ConnectImTask(true, rid, 0L, Constants.teacherPermissionsCache ?: "", roomId, this@VipTextRoomActivity, netTag()).run()
                    handler.postDelayed(pollRunnable, pollDelay)
                }
            }
        }.run()
    }

    /** Asks for the messages after the newest shown one, then again in 10 s. */
    private fun loadNewMessages() {
        val lastId = if (dataList.isEmpty()) 0L else dataList[dataList.size - 1].id
        object : CancellableTask<RoomMessageListCountObject.DataEntity?>(netTag(), false) {
            override fun doInBackground(): RoomMessageListCountObject.DataEntity? {
                return RoomMessageApi.loadJsonMessages(messageToken, rid, rtype(), "", roomId, lastId, "gt")
            }

            override fun onResult(result: RoomMessageListCountObject.DataEntity?) {
                addMessages(result?.list)
                handler.postDelayed(pollRunnable, pollDelay)
            }
        }.run()
    }

    /** The message found on the search screen is shown: loaded with the 20 before it when not listed yet. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != searchRequest || resultCode != RESULT_OK || data == null) return
        val msgId = data.getLongExtra("msgId", -1L)
        val listed = dataList.any { it.id == msgId }
        object : CancellableTask<RoomMessageListCountObject.DataEntity?>(netTag()) {
            override fun doInBackground(): RoomMessageListCountObject.DataEntity? =
                if (listed) null
                else RoomMessageApi.loadJsonMessages(messageToken, rid, rtype(), date, roomId, msgId + 1, "lt")

            override fun onResult(result: RoomMessageListCountObject.DataEntity?) {
                addMessages(result?.list)
                val position = dataList.indexOfFirst { it.id == msgId }
                if (position >= 0) rvMessages.scrollToPosition(position)
            }
        }.run()
    }

    /** A pushed message of this room is added at once. */
    private fun onPushMessage(message: ImMessageObject?) {
        val content = message?.data?.content ?: return
        runOnUiThread { addMessages(listOf(content)) }
    }

    /** Adds the messages not listed yet, in id order, and scrolls to the newest (others' only with auto-scroll on). */
    fun addMessages(messages: List<RoomMessage>?, scroll: Boolean = Constants.vipRoomAutoScroll) {
        if (messages == null || messages.isEmpty()) return
        val added = ArrayList<RoomMessage>()
        for (m in messages.sortedBy { it.id }) {
            if (dataList.none { it.id == m.id } && hiddenMessages.none { it.id == m.id }) {
                added.add(m)
            }
        }
        if (added.isEmpty()) return
        hiddenMessages.addAll(added)
        showMessages()
        if (scroll) rvMessages.scrollToPosition(dataList.size - 1)
        LoadUserInfoTask(added, messageAdapter!!, netTag()).run()
    }

    /** Lists, in id order, the messages the display setting shows; the rest are kept hidden. */
    private fun showMessages() {
        val all = (dataList + hiddenMessages).sortedBy { it.id }
        dataList.clear()
        hiddenMessages.clear()
        for (m in all) {
            val shown = when (Constants.vipRoomSeeMode) {
                VIPRoomSetActivity.SEE_TEACHER -> m.uid == teacherUid
                VIPRoomSetActivity.SEE_ME -> m.uid == Constants.lastPushTimestamp
                else -> true
            }
            (if (shown) dataList else hiddenMessages).add(m)
        }
        messageAdapter!!.notifyDataSetChanged()
    }

    /** Back from the display settings (or another screen), the list follows them at the reader's place (the newest when they hide it). */
    override fun onRestart() {
        super.onRestart()
        val layout = rvMessages.layoutManager as LinearLayoutManager
        val first = layout.findFirstVisibleItemPosition()
        val placeId = dataList.getOrNull(first)?.id
        val offset = layout.findViewByPosition(first)?.top ?: 0
        showMessages()
        val position = dataList.indexOfFirst { it.id == placeId }
        if (position >= 0) layout.scrollToPositionWithOffset(position, offset) else rvMessages.scrollToPosition(dataList.size - 1)
    }

    private fun onSendClick() {
        val input = findViewById<EditText>(R.id.et_input)
        val text = input.text.toString().trim()
        if (TextUtils.isEmpty(text)) return
        if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
            ToastUtils.showToast(applicationContext, "请先登录")
            return
        }
        findViewById<View>(R.id.btn_send).isEnabled = false
        if (privateTargetUid != defaultPrivateTargetUid) {
            PermissionHelper.showLoadingWithMessage(this, "发送中...")
            PrivateChatTask(this, netTag()).run()
            return
        }
        object : CancellableTask<RoomMessage?>(netTag()) {
            override fun doInBackground(): RoomMessage? {
                return RoomMessageApi.sendMessage(messageToken, rid, rtype(), text, roomId)
            }

            override fun onResult(result: RoomMessage?) {
                findViewById<View>(R.id.btn_send).isEnabled = true
                if (result != null) {
                    input.setText("")
                    addMessages(listOf(result), true)
                }
            }
        }.run()
    }

    private fun onLikeClick() {
        goodShareCount = 1
        LikeCountTask(this).run()
    }

    /** Menu of a long-pressed message: private reply; delete and mute for teachers. */
    private fun showMessageMenu(position: Int, anchor: View) {
        operateIndex = position
        val view = View.inflate(this, R.layout.chatroom_menu, null)
        // Delete and mute are the room teacher's own tools.
        val isTeacher = Constants.lastPushTimestamp == teacherUid
        view.findViewById<TextView>(R.id.tv_reply).visibility = View.GONE
        view.findViewById<TextView>(R.id.tv_private).setOnClickListener {
            val message = dataList[position]
            privateTargetUid = message.uid
            findViewById<EditText>(R.id.et_input).hint = "私聊 " + (message.username ?: "")
            menuPopup?.dismiss()
        }
        view.findViewById<TextView>(R.id.tv_delete).visibility = if (isTeacher) View.VISIBLE else View.GONE
        view.findViewById<TextView>(R.id.tv_delete).setOnClickListener {
            menuPopup?.dismiss()
            PermissionHelper.showLoadingWithMessage(this, "操作中...")
            DeleteMessageTask(this, netTag()).run()
        }
        view.findViewById<TextView>(R.id.tv_forbid).visibility = if (isTeacher) View.VISIBLE else View.GONE
        view.findViewById<TextView>(R.id.tv_forbid).setOnClickListener {
            menuPopup?.dismiss()
            MuteUserTask(this, netTag()).run()
        }
        menuPopup = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        menuPopup!!.isOutsideTouchable = true
        menuPopup!!.showAsDropDown(anchor, anchor.width / 3, -anchor.height / 2)
    }

    override fun onDestroy() {
        handler.removeCallbacks(pollRunnable)
        pushClient?.close()
        // Leaving the room offers the way back to it.
        EventBus.getDefault().post(EventHome(EventHome.EVENT_BACK_ROOM_SHOW, BackRoomObject(roomType(), roomId, seeType)))
        super.onDestroy()
    }

    inner class MessageAdapter(list: List<RoomMessage>) : BaseRecyclerAdapter<RoomMessage>(list) {
        override fun getLayoutId(viewType: Int): Int = R.layout.item_vip_text_room

        override fun bindData(holder: BaseViewHolder2, position: Int, message: RoomMessage, rowType: Int) {
            val fromTeacher = message.uid == teacherUid
            holder.setText2(R.id.tv_time, StockUtils.formatTime(message.created_at))
            holder.setText2(R.id.tv_author, if (fromTeacher) teacherTitle else message.username)
            val avatar = holder.getView<ImageView>(R.id.ivIcon)
            ImageLoader.loadUrlByFlag(if (fromTeacher) teacherCover else message.getmAvatar(), avatar, true)
            if (fromTeacher) {
                avatar.setOnClickListener(TeacherHomeClickAction(this@VipTextRoomActivity))
            } else {
                avatar.setOnClickListener(null)
            }
            avatar.setOnLongClickListener(ReportMessageListener(this@VipTextRoomActivity))

            val content = holder.getView<TextView>(R.id.tv_content)
            val reply = holder.getView<View>(R.id.clReply)
            var shown: RoomMessage = message
            reply.visibility = View.GONE
            // A reply holds the answer ("a") and the quoted question ("q") as JSON.
            if (TextUtils.equals(message.message_type, "reply")) {
                val replyObject: ReplyObject? = try {
                    PermissionHelper.fromJson(message.content, ReplyObject::class.java)
                } catch (e: Exception) {
                    null
                }
                if (replyObject?.a != null && replyObject.q != null) {
                    shown = replyObject.a
                    reply.visibility = View.VISIBLE
                    holder.setText2(R.id.tv_author_reply, replyObject.q.username)
                    holder.setText2(R.id.tv_time_reply, StockUtils.formatTime(replyObject.q.created_at))
                    StockUtils.setRichText(this@VipTextRoomActivity, false, live,
                        holder.getView(R.id.tv_content_reply), replyObject.q.content, true, true, "", replyObject.q.ext)
                }
            }
            StockUtils.setRichText(this@VipTextRoomActivity, false, live, content, shown.content, true, true, "", shown.ext)
            content.visibility = if (TextUtils.isEmpty(shown.content)) View.GONE else View.VISIBLE
            // The display settings' font and colours (text: blue or red; background: blue or grey).
            StockUtils.setTextStyle(content, 16f, true)
            StockUtils.setTextStyle(holder.getView(R.id.tv_content_reply), 14f, true)
            content.setTextColor(if (Constants.vipRoomColor == VIPRoomSetActivity.COLOR_BLUE) resources.getColor(R.color.blue_common) else Color.parseColor("#f12c38"))
            holder.getView<View>(R.id.llTextBg).setBackgroundResource(
                if (Constants.vipRoomBgColor == VIPRoomSetActivity.COLOR_BG_GRAY) R.drawable.bg_room_left_gray else R.drawable.bg_room_left_blue)
            // A muted author's count is shown beside the name.
            val warns = warnCounts.get(message.uid)
            if (warns != null) {
                holder.setText2(R.id.tv_author, holder.getView<TextView>(R.id.tv_author).text.toString() + " (禁言" + warns + ")")
            }

            val images = arrayOf<ImageView>(holder.getView(R.id.iv0), holder.getView(R.id.iv1), holder.getView(R.id.iv2), holder.getView(R.id.iv3))
            for (iv in images) iv.visibility = View.GONE
            val urls = message.image_urls
            if (!TextUtils.isEmpty(urls)) {
                val list = urls.split(",").filter { it.isNotEmpty() }
                for (i in list.indices) {
                    if (i >= images.size) break
                    images[i].visibility = View.VISIBLE
                    ImageLoader.loadUrlDefault(list[i], images[i])
                }
            }

            holder.itemView.setOnClickListener(LargeMessageClickAction(this@VipTextRoomActivity, message))
            holder.itemView.setOnLongClickListener {
                if (TextUtils.isEmpty(date)) showMessageMenu(holder.adapterPosition, it)
                true
            }
        }
    }
}
