/*
 * Binds each free-listen video item to a row showing its title, the text before the first space of
 * its date, and its image. A tap on the row passes the bound item to openVodPage, which opens
 * VodActivity for it. The launch happens only when context is set.
 */
package app.fragment

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import app.adapter.BaseRecyclerAdapter
import app.adapter.BaseViewHolder2
import app.util2.ImageLoader
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.VodActivity
import com.syvenex.zlj.model.VideoList

class CourseListenAdapter : BaseRecyclerAdapter<VideoList.ListBean> {
    var context: Context?
    var isHome: Boolean

    constructor(dateList: List<VideoList.ListBean>, context: Context?, isHome: Boolean) : super(dateList) {
        this.context = context
        this.isHome = isHome
    }


    override fun getLayoutId(viewType: Int): Int {
        return R.layout.course_listen_item
    }

    override fun getRowType(position: Int): Int {
        return 0
    }

    override fun bindData(holder: BaseViewHolder2, position: Int, t: VideoList.ListBean, rowType: Int) {
        var pic: ImageView
        pic = holder.getView(R.id.pic_course_listen) as ImageView
        val date = t.date
        val sp_date = date?.split(" ")
        holder.setText2(R.id.item_tv_title, t.title)
        // split always returns at least one piece. For a non-null date, the time view gets the
        // part before the first space, or the whole date if it has no space.
        if (sp_date != null) {
            if (sp_date.size > 0)
                holder.setText2(R.id.item_tv_time, sp_date[0])
        } else {
            holder.setText2(R.id.item_tv_time, "")
        }
        ImageLoader.loadUrlDefault(t.mSrc, pic)
        holder.itemView.setOnClickListener {
            openVodPage(t, it)
        }
    }

    fun openVodPage(t: VideoList.ListBean, v: View?) {
        val intent = Intent(context, VodActivity::class.java)
        intent.putExtra("teacherId", t.teacher_id)
        intent.putExtra("videoId", t.number)
        // Every launch from this adapter marks the video as free listening.
        intent.putExtra("isFreeListen", true)
        intent.putExtra("type", t.webcast_type)
        context?.startActivity(intent)
    }

}
