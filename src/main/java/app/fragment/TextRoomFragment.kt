/*
 * Runs a text chat room screen with a message list, a seven-column emotion grid inside a
 * keyboard-switch panel, a floating arc menu and a push-server connection. onCreate reads
 * teacherId and param2 from the arguments that newInstance writes. initViews builds the arc menu
 * and wires the emotion icon to toggle between panel and keyboard. loadData fills and attaches the
 * message list, and initListeners collapses the panel when the list is touched and swaps the input
 * row back for the menu on send. All view access goes through findCachedView, whose cache
 * onDestroyView empties, while connectPushRoom starts a PushClient on a thread pool independently
 * of the views.
 */
package app.fragment

import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BaseRecyclerAdapter
import app.adapter.BaseViewHolder2
import app.api.RoomMessageApi
import app.chart.Constants
import cn.dreamtobe.kpswitch.util.KeyboardUtil
import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil
import app.push.PushClient
import app.util.CancellableTask
import app.util.PermissionHelper
import app.util2.StockUtils
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout
import com.bvapp.arcmenulibrary.ArcMenu
import com.bvapp.arcmenulibrary.widget.FloatingActionButton
import com.syvenex.zlj.MyApplication
import com.syvenex.zlj.R
import com.syvenex.zlj.model.EmotionObject
import com.syvenex.zlj.model.GoImObject
import com.syvenex.zlj.model.RoomMessage
import java.net.InetAddress
import java.net.UnknownHostException

/**
 * A simple [Fragment] subclass.
 * Use the [TextRoomFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class TextRoomFragment : BaseLazyFragment() {

    private var teacherId: String? = null
    private var param2: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            teacherId = arguments?.getString(ARG_TEACHER_ID)
            param2 = arguments?.getString(ARG_PARAM2)
        }
    }

    /**
     * Maps each view id to a view of the current hierarchy. Entries would point at detached views
     * once the view is destroyed, which is why onDestroyView clears it.
     */
    private var cachedViews = mutableMapOf<Int, View>()

    override fun getLayoutResId(): Int
        = R.layout.fragment_text_room

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    fun clearViews() {
        cachedViews.clear()
    }

    // 按 id 查找并缓存视图
    fun <T : View> findCachedView(id: Int): T? {
        // getOrPut is inline, so the return null in the lambda returns from findCachedView itself.
        // A missing fragment view or id gives null and caches nothing.
        return cachedViews.getOrPut(id) {
            view?.findViewById(id)
                    ?: return null
        } as? T
    }

    val messages = ArrayList<RoomMessage>()
    /**
     * Empty until the emotion panel is first opened; onEmotionPanelToggled fills it.
     */
    val emotions = ArrayList<EmotionObject>()

    val emotionAdapter = EmotionAdapter(emotions)

    var isInputEnabled = true
    val messageAdapter = RoomMessageAdapter(messages)

    /**
     * Appends 25 RoomMessage rows named text1 through text25. Nothing clears messages first, so
     * each call adds another 25.
     */
    override fun loadData() {
        for (i in 1..25) {
            val roomMessage = RoomMessage()
            roomMessage.username ="text$i"
            messages.add(roomMessage)
        }

        findCachedView<RecyclerView>(R.id.rv)!!.layoutManager = LinearLayoutManager(context)

        findCachedView<RecyclerView>(R.id.rv)!!.adapter = messageAdapter

    }

    override fun initListeners() {
        findCachedView<RecyclerView>(R.id.rv)!!.setOnTouchListener { view: View, event: MotionEvent ->
            //点击列表，释放表情板
            if (event.action == MotionEvent.ACTION_DOWN) {
                KPSwitchConflictUtil.hidePanelAndKeyboard(findCachedView<KPSwitchPanelLinearLayout>(R.id.switch_layout))
            }
            false
        }
        // Reverses arc item 0: hides the keyboard and the input row, then shows the arc menu
        // again.
        findCachedView<Button>(R.id.btn_send)!!.setOnClickListener {
            //发言
            KeyboardUtil.hideKeyboard(findCachedView<EditText>(R.id.et_input))
            findCachedView<LinearLayout>(R.id.llInput)!!.visibility = View.GONE
            findCachedView<ArcMenu>(R.id.menu)!!.visibility = View.VISIBLE
        }
    }

    override fun initViews(view: View, savedInstanceState: Bundle?, inflater: LayoutInflater) {
        initArcMenu()

        findCachedView<RecyclerView>(R.id.rv_emotion)!!.layoutManager = GridLayoutManager(context, 7)

        findCachedView<RecyclerView>(R.id.rv_emotion)!!.adapter = emotionAdapter

        // KeyboardUtil.attach links the activity's keyboard tracking to the panel.
        // KPSwitchConflictUtil.attach then lets ivEmotion switch et_input between keyboard and
        // panel, reporting each switch through the callback.
        KeyboardUtil.attach(activity, findCachedView<KPSwitchPanelLinearLayout>(R.id.switch_layout))

        KPSwitchConflictUtil.attach(findCachedView<KPSwitchPanelLinearLayout>(R.id.switch_layout),
            findCachedView<ImageView>(R.id.ivEmotion),
            findCachedView<EditText>(R.id.et_input)) { _, switchToPanel ->
            onEmotionPanelToggled(switchToPanel)
        }
    }

    private fun onEmotionPanelToggled(switchToPanel: Boolean) {
        // Emotions load only the first time switchToPanel is true. Later toggles reuse the filled list.
        if (switchToPanel && emotions.size == 0) {
            // Each map key becomes phrase and each value becomes name, the asset path
            // EmotionAdapter decodes. An empty map leaves emotions empty, so the load runs again
            // on the next open.
            val emotionMap = StockUtils.loadEmotionMap(context)
            for ((key, value) in emotionMap) {
                val emotionObject = EmotionObject()
                emotionObject.name = value
                emotionObject.phrase = key
                emotions.add(emotionObject)
            }
            emotionAdapter.notifyDataSetChanged()
        }
    }

    private fun initArcMenu() {
        findCachedView<ArcMenu>(R.id.menu)!!.setToolTipBackColor(Color.WHITE)
        findCachedView<ArcMenu>(R.id.menu)!!.setToolTipCorner(6f)
        findCachedView<ArcMenu>(R.id.menu)!!.setToolTipPadding(2f)
        findCachedView<ArcMenu>(R.id.menu)!!.setToolTipTextColor(Color.BLUE)
        findCachedView<ArcMenu>(R.id.menu)!!.setAnim(300, 300, 3855, 3855, 3864, 3864)

        // drawables and descriptions are paired by index, and the loop runs over
        // drawables.indices, so both arrays must keep the same length and order.
        val drawables = intArrayOf(R.mipmap.arc_input,
            R.mipmap.arc_market,
            R.mipmap.arc_pick_stock,
            R.mipmap.arc_page_auto,
            R.mipmap.arc_see_all,
            R.mipmap.arc_font_normal)
        val descriptions = arrayOf("发言", "行情", "选股", "自动翻页", "查看所有", "字体大小")


        for (i in drawables.indices) {

            val item = FloatingActionButton(context)
            item.setSize(FloatingActionButton.SIZE_MINI)
            item.setIcon(drawables[i])
            item.setBackgroundColor(Color.parseColor("#E4E4E4"))
            findCachedView<ArcMenu>(R.id.menu)!!.setChildSize(item.intrinsicHeight)
            // Only index 0, the 发言 item, acts: it shows the input row and keyboard, then hides the
            // menu 500 ms later through a post on the menu view. Every other index just prints its
            // position.
            findCachedView<ArcMenu>(R.id.menu)!!.addItem(item, descriptions[i], View.OnClickListener { v ->
                if (i == 0) {
                    findCachedView<LinearLayout>(R.id.llInput)!!.visibility = View.VISIBLE
                    KeyboardUtil.showKeyboard(findCachedView<EditText>(R.id.et_input))
                    findCachedView<ArcMenu>(R.id.menu)!!.postDelayed({ hideArcMenu() }, 500)
                }
                println("position = $i")
            })

        }
    }

    /**
     * Assigned only inside connectPushRoom after a successful host lookup; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var pushClient: PushClient
    var roomId = 0L
    var subRoomId = 0L
    var isLoading = false
    var isConnected = false
    val pushListener: PushClient.PushListener = PushClient.PushListener { }

    // 连接push服务器，等待消息
    fun connectPushRoom(isMainRoom: Boolean, roomId: Long, subRoomId: Long, teacherId: Long, token: String) {
        // The parameters roomId and subRoomId shadow the fields of the same name, and this method
        // never updates those fields. doInBackground always returns null, so onResult has nothing
        // to apply.
        object : CancellableTask<String>(logTag) {

            override fun doInBackground(): String? {
                val pushServer = RoomMessageApi.fetchImServer()
                if (null != pushServer) {
                    // Splits "host:port" on colons and drops trailing empty pieces, so
                    // "host:8080:" gives ["host", "8080"]. split[0] is then resolved as the host
                    // and split[1] parsed as the port.
                    val split = pushServer.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                    try {
                        val goObject = GoImObject()

                        // The main room sends roomId with isSubRoom false; a sub-room sends
                        // subRoomId with isSubRoom true.
                        if (isMainRoom) {
                            goObject.isSubRoom = false
                            goObject.roomid = (roomId)
                        } else {
                            goObject.isSubRoom = true
                            goObject.roomid = subRoomId
                        }

                        goObject.token = token
                        goObject.origin = ("mobile")
                        goObject.rtype = ("vip")

                        goObject.teacher_id = teacherId
                        goObject.sina = ("0")

                        // The JSON form of goObject goes to PushClient together with
                        // Constants.lastPushTimestamp.
                        val goJson = PermissionHelper.toJson(goObject)

                        pushClient = PushClient(InetAddress.getByName(split[0]), Integer.valueOf(split[1])!!, Constants.lastPushTimestamp, goJson)
                        pushClient.setPushListener(pushListener)

                        // The client runs on the pool, so this task finishes without waiting for
                        // the connection. Only UnknownHostException from getByName is caught here.
                        PermissionHelper.runOnThreadPool(pushClient)
                    } catch (e: UnknownHostException) {
                        e.printStackTrace()
                    }
                }

                return null
            }

            override fun onResult(result: String?) {

            }
        }.run()
    }

    private fun hideArcMenu() {
        findCachedView<ArcMenu>(R.id.menu)!!.visibility = View.GONE
    }

    /**
     * Row type 1 (selfType) selects item_vip_text_room_right; any other type selects
     * item_vip_text_room.
     */
    class RoomMessageAdapter(dataList: List<RoomMessage>) : BaseRecyclerAdapter<RoomMessage>(dataList) {

        var otherType = 0
        val selfType = 1

        override fun getLayoutId(rowType: Int): Int {
            return if (rowType == otherType) R.layout.item_vip_text_room else R.layout.item_vip_text_room_right
        }

        override fun bindData(holder: BaseViewHolder2, position: Int, objects: RoomMessage?, rowType: Int) {
            holder.setText2(R.id.tv_author, objects?.username)
        }

        override fun getRowType(position: Int): Int {
            // Positions 0, 3, 6 and so on get selfType, while 1, 2, 4 and 5 get otherType.
            return if (position % 3 == 0) selfType else otherType
        }

    }

    class EmotionAdapter(list: List<EmotionObject>) : BaseRecyclerAdapter<EmotionObject>(list) {

        override fun getLayoutId(rowType: Int): Int {
            return R.layout.item_emotion
        }

        override fun bindData(holder: BaseViewHolder2, position: Int, objects: EmotionObject?, rowType: Int) {
            val ivImg = holder.getView<ImageView>(R.id.ivImg)

            // Opens the asset named by name, decodes it and closes the stream through use. A null
            // object or name passes null, clearing any bitmap left from a recycled cell.
            ivImg.setImageBitmap(objects?.name?.let { MyApplication.context.assets.open(it).use { s -> BitmapFactory.decodeStream(s) } })

        }

        override fun getRowType(position: Int): Int = 0
    }

    companion object {
        private val ARG_TEACHER_ID = "teacherId"
        private val ARG_PARAM2 = "param2"

        /**
         * Stores both strings under the keys that onCreate reads back.
         */
        fun newInstance(teacherId: String, param2: String) =
                TextRoomFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_TEACHER_ID, teacherId)
                        putString(ARG_PARAM2, param2)
                    }
                }
    }
}
