/*
 * Binds teacher rows for a RecyclerView list that uses one layout for every row, showing cover,
 * title, intro, a badge and the first tag, with right-side controls chosen by the entry's mType.
 * Tapping the follow icon runs a background add or delete request through ZljApi, and onResult
 * updates both the icon and the bean's isFollow flag so later rebinds match. A successful follow
 * also asks the owning FollowFragment, when one was given, to refresh and update its header.
 * Tapping the row opens TextRoomActivity or TeacherHomePageActivity with the teacher id, using the
 * Activity passed to the constructor.
 */
package app.fragment

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.adapter.BaseRecyclerAdapter
import app.adapter.BaseViewHolder2
import app.api.ZljApi
import app.chart.Constants
import app.util.CancellableTask
import app.util.PermissionHelper
import app.util.ToastUtils
import app.util2.ImageLoader
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.TeacherHomePageActivity
import com.syvenex.zlj.activity.TeacherListActivity
import com.syvenex.zlj.activity.TextRoomActivity
import com.syvenex.zlj.activity.mine.LoginMessageActivity
import com.syvenex.zlj.model.BooleanObject
import com.syvenex.zlj.model.TeacherList

class FollowTeacherAdapter : BaseRecyclerAdapter<TeacherList.ListBean> {
    private var activity: Activity? = null
    private var fragment: FollowFragment? = null
    private var isFollowTeachList: Boolean

    /**
     * Both overrides ignore their arguments, so every row inflates the same layout and bindData
     * always receives rowType 0.
     */
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_follow_fragment_nofollow
    }

    override fun getRowType(index: Int): Int {
        return 0
    }

    /**
     * This constructor leaves fragment null, so a successful follow only updates the row and shows
     * a toast, with no parent refresh.
     */
    constructor(dataList: List<TeacherList.ListBean>, context: Activity, isFollowTeachList: Boolean) : super(dataList) {
        activity = context
        this.isFollowTeachList = isFollowTeachList
    }

    constructor(dataList: List<TeacherList.ListBean>, context: Activity?, isFollowTeachList: Boolean, fragment: FollowFragment) : super(dataList) {
        activity = context
        this.isFollowTeachList = isFollowTeachList
        this.fragment = fragment
    }

    override fun bindData(holder: BaseViewHolder2, position: Int, listBean: TeacherList.ListBean, rowType: Int) {
        val ivIcon = holder.getView<ImageView>(R.id.ivIcon)
        holder.setText2(R.id.tvTitle, listBean.info?.title)
        // This view is the badge, shown only when profile.is_best equals "on".
        val ivAvatar = holder.getView<ImageView>(R.id.iv)
        ImageLoader.loadUrlByFlag(listBean.info?.cover, ivIcon, true)
        val ivFollow = holder.getView<ImageView>(R.id.ivFollow)
        val tvDesc = holder.getView<TextView>(R.id.tvDesc)
        val tvEnterLiveRoom = holder.getView<TextView>(R.id.tvEnterLiveRoom)
        val flRight = holder.getView<View>(R.id.flRight)


        var curType = listBean.mType
        // Views are recycled, so flRight is made visible again before each bind; otherwise a row
        // reusing a holder from a course row would keep the right side hidden.
        flRight.visibility = View.VISIBLE
        if (curType == TeacherListActivity.getLiveType()) {
            ivFollow.visibility = View.GONE
            tvEnterLiveRoom.visibility = View.VISIBLE
        } else if (curType == TeacherListActivity.getCourseType()) {
            flRight.visibility = View.GONE
        } else if (curType == TeacherListActivity.getTextLiveType()) {
            ivFollow.visibility = View.GONE
            tvEnterLiveRoom.visibility = View.VISIBLE
        } else {
            ivFollow.visibility = View.VISIBLE
            tvEnterLiveRoom.visibility = View.GONE
        }
        // A null or empty intro hides the description.
        if (TextUtils.isEmpty(listBean.info?.intro)) {
            tvDesc.visibility = View.GONE
        } else {
            tvDesc.visibility = View.VISIBLE
            tvDesc.text = listBean.info?.intro
        }

        // A null isFollow counts as not followed and shows the follow icon.
        ivFollow.setImageResource(if (listBean.info?.isFollow != null && listBean.info.isFollow) R.mipmap.followed else R.mipmap.follow)
        ivAvatar.visibility = if (TextUtils.equals(listBean.profile?.is_best, "on")) View.VISIBLE else View.GONE
        val tvLabel = holder.getView<TextView>(R.id.tvLabel)
        // The label is hidden first so a recycled row with no tags does not show a previous row's
        // text.
        tvLabel.visibility = View.GONE
        var strings: List<String>? = null
        if (listBean.profile != null) {
            // Tags are split on commas. For example, "a,b,c" gives three entries and the label
            // shows "a". Every branch of the when below shows the first entry. An empty tags
            // string splits into one empty entry, so the label is shown with empty text.
            strings = if (listBean.profile.tags == null) null else listBean.profile.tags.split(",")
        }
        if (strings != null) {
            when (strings.size) {
                1 -> {
                    tvLabel.text = strings[0]
                    tvLabel.visibility = View.VISIBLE
                }
                2 -> {
                    tvLabel.text = strings[0]
                    tvLabel.visibility = View.VISIBLE
                }
                else -> {
                    tvLabel.text = strings[0]
                    tvLabel.visibility = View.VISIBLE
                }
            }
        }
        ivFollow.setOnClickListener { v ->
            if (TextUtils.isEmpty(Constants.uToken)) {
                activity?.startActivity(Intent(activity, LoginMessageActivity::class.java))
                return@setOnClickListener
            }
            // The loading dialog is shown before the task, and every onResult path dismisses it.
            PermissionHelper.showLoadingWithMessage(activity, "请稍后...")
            // The current isFollow decides the action. True sends "del", while false or null sends
            // "add".
            if (listBean.info?.isFollow == true) {
                object : CancellableTask<BooleanObject?>() {
                    override fun doInBackground(): BooleanObject? {
                        // With a null profile no request is made, the result is null, and the
                        // failure branch runs.
                        return listBean.profile?.let { ZljApi.followResource("teacher", it.teacher_id, Constants.uToken, "del") }
                    }

                    /**
                     * On success the icon and flag switch to unfollowed. On failure or a null
                     * result, isFollow stays true, matching the unchanged icon.
                     */
                    override fun onResult(booleanObject: BooleanObject?) {
                        PermissionHelper.dismissProgress()
                        if (booleanObject != null) {
                            if (booleanObject.success) {
                                ToastUtils.showToast(activity, "您已取消关注")
                                ivFollow.setImageResource(R.mipmap.follow)
                                listBean.info?.isFollow = false
                            } else {
                                ToastUtils.showToast(activity, "取消关注失败")
                                listBean.info?.isFollow = true
                            }
                        } else {
                            ToastUtils.showToast(activity, "取消关注失败")
                            listBean.info?.isFollow = true
                        }
                    }
                }.run()
            } else {
                object : CancellableTask<BooleanObject?>() {
                    override fun doInBackground(): BooleanObject? {
                        return listBean.profile?.let { ZljApi.followResource("teacher", it.teacher_id, Constants.uToken, "add") }
                    }

                    /**
                     * On success the icon and flag switch to followed. On failure, isFollow is set
                     * back to false.
                     */
                    override fun onResult(booleanObject: BooleanObject?) {
                        PermissionHelper.dismissProgress()
                        if (booleanObject != null) {
                            if (booleanObject.success) {
                                ivFollow.setImageResource(R.mipmap.followed)
                                listBean.info?.isFollow = true
                                ToastUtils.showToast(activity, "已关注")
                                // Passes 2 to updateHeaderState after requesting a refresh. Both
                                // calls happen only with the four-argument constructor.
                                if (fragment != null) {
                                    fragment?.setRefresh()
                                    fragment?.updateHeaderState(2)
                                }
                            } else {
                                ToastUtils.showToast(activity, "关注失败")
                                listBean.info?.isFollow = false
                            }
                        } else {
                            ToastUtils.showToast(activity, "关注失败")
                            listBean.info?.isFollow = false
                        }
                    }
                }.run()
            }
        }
        // The destination is chosen from mType at click time, not from the visibility set during
        // binding.
        holder.itemView.setOnClickListener(View.OnClickListener { v ->
            val teacherIntent: Intent
            // Live and text-live entries open the text room, everything else the teacher's home page
            if (listBean.mType == TeacherListActivity.getLiveType() || listBean.mType == TeacherListActivity.getTextLiveType()) {
                teacherIntent = Intent(activity, TextRoomActivity::class.java)
            } else {
                teacherIntent = Intent(activity, TeacherHomePageActivity::class.java)
            }
            // A null profile puts a null teacherId extra into the intent.
            teacherIntent.putExtra("teacherId", listBean.profile?.teacher_id)
            activity?.startActivity(teacherIntent)
        })
    }
}
