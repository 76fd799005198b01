/*
 * Shows one teacher's trial offer. On start, a background task loads the teacher list and the SKU
 * list, keeps the teachers that have a SKU titled "试用", and picks the one whose id matches the
 * teacherId extra. fillTeacher then requests the fan count and rebuilds the feature grid from that
 * teacher's profile flags, with a footer below. The buy and try buttons both need a non-empty
 * Constants.uToken and otherwise open the login screen; the try button runs a second task whose
 * integer code picks the toast. The change button swaps to another random teacher from the same
 * cached list.
 */
package com.syvenex.zlj.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BaseRecyclerAdapter
import app.adapter.BaseViewHolder2
import app.api.ZljApi
import app.chart.Constants
import app.error.ChartException
import app.util.CancellableTask
import app.util.PermissionHelper
import app.util.ToastUtils
import app.util2.ImageLoader
import app.util2.StockUtils
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.base.BaseActivity
import com.syvenex.zlj.activity.mine.LoginMessageActivity
import com.syvenex.zlj.model.CountObject
import com.syvenex.zlj.model.TeacherList

/**
 * 老师试用页面
 */
class TryStudentActivity : BaseActivity() {
    private val profiles = ArrayList<Profile>()
    /**
     * Built over profiles. fillTeacher clears and refills that list, then calls
     * notifyDataSetChanged on this adapter.
     */
    private val adapter = ProfileAdapter(profiles)

    /**
     * Id of the teacher on screen. It is 0 when the intent has no teacherId extra, and
     * onChangeClick replaces it. netFancount reads it each time it runs, so the fan count follows
     * the current teacher.
     */
    private var teacherId: Long = 0L
    private var teacherName: String = ""
    /**
     * Teachers that have a SKU titled "试用". netInfoLoad's background work fills this list, and
     * onChangeClick picks from it. A teacher matched by several such SKUs is added once per SKU.
     */
    private val teachers = ArrayList<TeacherList.ListBean>()

    /**
     * Both tasks are created in initData, so fillTeacher and onChangeClick must not run before it.
     */
    private lateinit var netFancount: CancellableTask<CountObject>
    private lateinit var netInfoLoad: CancellableTask<TeacherList.ListBean>

    override fun getLayoutId(): Int {
        return R.layout.activity_try_student
    }

    override fun initViews(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this::onBackClick)
    }

    override fun initData() {
        teacherId = intent.getLongExtra("teacherId", 0L)
        val layoutManager: GridLayoutManager = object : GridLayoutManager(this, 2) {}
        // 底部视图占满整行
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // profiles.size is the first index past the items, which is the footer's position.
                // For example, with 3 profiles, positions 0–2 take one span each and position 3
                // takes both.
                return if (position == profiles.size) 2 else 1
            }
        }
        findViewById<RecyclerView>(R.id.rv).setLayoutManager(layoutManager)
        adapter.setFooterView(View.inflate(this, R.layout.footer_try, null))
        findViewById<RecyclerView>(R.id.rv).adapter = adapter

        // Fetches the count for resource type "teacher" and the current teacherId. A null result
        // leaves the label unchanged.
        netFancount = object : CancellableTask<CountObject>(this.tag) {
            @Throws(ChartException::class)
            override fun doInBackground(): CountObject? {
                return ZljApi.getResourceCount("teacher", teacherId)
            }

            override fun onResult(result: CountObject?) {
                if (result != null) {
                    findViewById<TextView>(R.id.tvTryFans).text = "粉丝数: ${result.count}"
                }
            }
        }

        netInfoLoad = object : CancellableTask<TeacherList.ListBean>(this.tag) {
            @Throws(ChartException::class)
            override fun doInBackground(): TeacherList.ListBean? {
                // Keeps each teacher whose info.id equals the teacher_id of a SKU titled "试用". A
                // null from either call leaves teachers unchanged.
                val teacherList = ZljApi.getTeacherList(4)
                val skuList = ZljApi.getSkuList()
                if (skuList != null) {
                    skuList.forEach {
                        if (it.title == "试用" && teacherList != null) {
                            teacherList.forEach { listBean ->
                                if (listBean.info?.id == it.teacher_id) {
                                    teachers.add(listBean)
                                }
                            }
                        }
                    }
                }
                // Null both when no trial teacher was found and when the requested teacherId is
                // not among them. onResult still passes the null on, so fillTeacher requests the
                // fan count but fills no views.
                return if (teachers.isEmpty()) {
                    null
                } else run {
                    teachers.find { teacherId == it.info.id }
                }
            }

            override fun onResult(result: TeacherList.ListBean?) {
                // Closes the loading dialog opened just before netInfoLoad.run().
                PermissionHelper.dismissProgress()
                fillTeacher(result)
            }
        }
        PermissionHelper.showLoadingWithMessage(this, "加载中...")
        netInfoLoad.run()
    }

    override fun initListeners() {
        findViewById<TextView>(R.id.tvBuy).setOnClickListener(this::onBuyClick)
        findViewById<TextView>(R.id.tvTry).setOnClickListener(this::onTryClick)
        findViewById<ImageView>(R.id.ivChange).setOnClickListener(this::onChangeClick)
    }

    private fun onBuyClick(view: View) {
        // An empty or null token counts as logged out. The toast and the login screen replace the
        // purchase.
        if (TextUtils.isEmpty(Constants.uToken)) {
            ToastUtils.showToast(this, "请登录")
            startActivity(Intent(this, LoginMessageActivity::class.java))
        } else {
            StockUtils.payForCourseDefault(this, teacherId)
        }
    }

    private fun onTryClick(view: View) {
        if (TextUtils.isEmpty(Constants.uToken)) {
            ToastUtils.showToast(this, "请登录")
            startActivity(Intent(this, LoginMessageActivity::class.java))
            return
        }
        PermissionHelper.showLoadingWithMessage(this, "请稍后...")
        // Encodes the outcome for onResult. 0 means checkTrial succeeded. 1 means the SKU list was
        // null or had no "试用" SKU for this teacher. 2 means payOrder returned a value. 3 means a
        // trial SKU exists but payOrder returned null.
        object : CancellableTask<Int>(this.tag) {
            @Throws(ChartException::class)
            override fun doInBackground(): Int {
                // A successful checkTrial ends the task with 0 before any SKU lookup.
                val booleanObject =
                    ZljApi.checkTrial(teacherId, Constants.uToken, 1370367555108336L)
                if (booleanObject?.success == true) {
                    return 0
                }
                val skuList = ZljApi.getSkuList()
                var result = 1
                if (skuList != null) {
                    val findSku = skuList.find {
                        it.teacher_id == teacherId && it.title == "试用"
                    }
                    if (findSku != null) {
                        // Set before payOrder, so a null reply reports failure. Only a non-null
                        // reply raises it to 2.
                        result = 3
                        ZljApi.payOrder(
                            findSku.id.toString(), "1", Constants.uToken, "alipay"
                        )?.let {
                            result = 2
                        }
                    }
                }
                return result
            }

            override fun onResult(result: Int?) {
                PermissionHelper.dismissProgress()
                // A null result matches no branch, so no toast appears.
                when {
                    result == 0 -> ToastUtils.showToast(this@TryStudentActivity, "您已经试用过")
                    result == 1 -> ToastUtils.showToast(this@TryStudentActivity, "该老师没有试用")
                    result == 2 -> ToastUtils.showToast(this@TryStudentActivity, "试用成功")
                    result==3-> ToastUtils.showToast(this@TryStudentActivity, "试用失败")
                }
            }
        }.run()
    }

    private fun onChangeClick(view: View) {
        // Does nothing until netInfoLoad has found at least one trial teacher.
        if (teachers.isEmpty()) {
            return
        }
        // Shuffling first makes find return a random teacher other than the current one. If the
        // only cached teacher is the current one, nothing matches and the screen stays as it is.
        teachers.shuffle()
        teachers.find {
            it.info.id != teacherId
        }?.also {
            teacherId = it.info.id
            fillTeacher(it)
        }
    }

    fun fillTeacher(teacherWrapper: TeacherList.ListBean?) {
        // Runs before the null check, so the fan count is requested even when teacherWrapper is
        // null.
        netFancount.run()
        teacherWrapper?.also {
            ImageLoader.loadUrlByFlag(
                teacherWrapper.info.cover, findViewById<ImageView>(R.id.sdv), true
            )
            findViewById<TextView>(R.id.tvName).text = teacherWrapper.info.title
            // Cleared first so the previous teacher's tiles don't remain. Each flag equal to "on"
            // then appends one tile, in this fixed order; a teacher with only is_xuangu and
            // is_target on gets two tiles.
            profiles.clear()
            if (TextUtils.equals(teacherWrapper.profile.is_viproom, "on")) {
                profiles.add(
                    Profile(
                        "VIP文字直播", R.mipmap.live_icon, "盘中炒股分析不心慌"
                    )
                )
            }
            if (TextUtils.equals(teacherWrapper.profile.is_vipvideo, "on")) {
                profiles.add(
                    Profile(
                        "VIP语音直播", R.mipmap.txt_room_icon, "盘后解读未来不迷茫"
                    )
                )
            }
            if (TextUtils.equals(teacherWrapper.profile.is_xuangu, "on")) {
                profiles.add(
                    Profile(
                        "选股器", R.mipmap.pick_stock_machine, "操作简单一键选出牛股"
                    )
                )
            }
            if (TextUtils.equals(teacherWrapper.profile.is_historyvideo, "on")) {
                profiles.add(
                    Profile(
                        "历史回顾", R.mipmap.history_icon, "往期课程助您轻松炒股"
                    )
                )
            }
            if (TextUtils.equals(teacherWrapper.profile.is_target, "on")) {
                profiles.add(
                    Profile(
                        "特色指标", R.mipmap.try_tszb, "操作简单一键选出牛股"
                    )
                )
            }
            if (TextUtils.equals(teacherWrapper.profile.is_software, "on")) {
                profiles.add(
                    Profile(
                        "交易师专业版PC软件", R.mipmap.try_jys, "往期课程助您轻松炒股"
                    )
                )
            }
            adapter.notifyDataSetChanged()
        }

    }

    fun onBackClick(view: View) {
        finish()
    }

    data class Profile(
        var name: String, var img: Int, var intro: String
    )

    /**
     * Binds each Profile to one item_try_student row with its icon, name and intro. getRowType
     * returns 0 for every position.
     */
    class ProfileAdapter(dataList: List<Profile>) :
        BaseRecyclerAdapter<Profile>(dataList) {

        override fun bindData(
            holder: BaseViewHolder2, position: Int, item: Profile, viewType: Int
        ) {
            val imageView = holder.getView(R.id.iv) as ImageView
            imageView.setImageResource(item.img)
            holder.setText2(R.id.tv_name, item.name)
            holder.setText2(R.id.tv_intro, item.intro)
        }

        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_try_student
        }

        override fun getRowType(position: Int): Int {
            return 0
        }
    }

    /**
     * Gives code outside the activity access to the profile adapter.
     */
    fun getMyAdapter() = adapter
}
