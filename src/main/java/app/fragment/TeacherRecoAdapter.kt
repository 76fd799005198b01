/*
 * Binds recommended teachers into cards showing the title and background image. Every row uses the
 * single layout teacher_reco_item, and tapping a card opens TeacherHomePageActivity for that
 * teacher.
 */
package app.fragment

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.adapter.BaseRecyclerAdapter
import app.adapter.BaseViewHolder2
import app.util2.ImageLoader
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.TeacherHomePageActivity
import com.syvenex.zlj.model.TeacherList

class TeacherRecoAdapter(dateList: List<TeacherList.ListBean>, private var context: Context?) : BaseRecyclerAdapter<TeacherList.ListBean>(dateList) {

    override fun getRowType(position: Int): Int {
        return 0
    }

    override fun getLayoutId(rowType: Int): Int {
        return R.layout.teacher_reco_item
    }

    override fun bindData(holder: BaseViewHolder2, position: Int, listBean: TeacherList.ListBean, rowType: Int) {
        val ivTeacher = holder.getView<ImageView>(R.id.icon)
        val viewLine = holder.getView<View>(R.id.viewLine)
        val tvFrom = holder.getView<TextView>(R.id.tvFrom)

        val teacherObject = listBean.info
        holder.setText2(R.id.tvTitle, teacherObject?.title)

        ImageLoader.loadUrlDefault(teacherObject?.mBg, ivTeacher)
        val teacherName = teacherObject?.title
        // Titles of four or more characters hide viewLine and tvFrom, while null or shorter titles
        // show them; a three-character name keeps both visible. Both branches set visibility
        // because the holder may be reused from another row.
        if (teacherName != null && teacherName.length >= 4) {
            viewLine.visibility = View.GONE
            tvFrom.visibility = View.GONE
        } else {
            viewLine.visibility = View.VISIBLE
            tvFrom.visibility = View.VISIBLE
        }

        holder.itemView.setOnClickListener { v -> openTeacherHome(listBean, v) }

    }

    private fun openTeacherHome(listBean: TeacherList.ListBean, v: View?) {
        val intent = Intent(context, TeacherHomePageActivity::class.java)
        // The id travels under the extra key "teacherId"; a null info puts a null value.
        intent.putExtra("teacherId", listBean.info?.id)
        context?.startActivity(intent)
    }

}
