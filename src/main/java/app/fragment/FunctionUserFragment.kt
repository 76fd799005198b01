/*
 * Shows the features the current user holds in a vertical list, each with its icon, title and
 * expiry date. Each onResume fetches the full feature list and the user's permission data. It
 * keeps only the entries StockHelper.checkPermission accepts and copies them into lessonList, the
 * list object LessonAdapter was built with. loadData attaches that adapter to R.id.rv. Views are
 * looked up through a per-id cache, which onDestroyView empties.
 */
package app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BaseRecyclerAdapter
import app.adapter.BaseViewHolder2
import app.api.ZljApi
import app.chart.Constants
import app.chart.StockHelper
import app.util.CancellableTask
import app.util2.ImageLoader
import com.syvenex.zlj.R
import com.syvenex.zlj.model.FunctionAllListObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FunctionUserFragment : BaseLazyFragment() {
    /**
     * Changed in place (clear, then addAll) and never reassigned, because adapter was constructed
     * with this same list object.
     */
    val lessonList = ArrayList<FunctionAllListObject.ListEntity>()

    val adapter = LessonAdapter(lessonList)

    override fun loadData() {

        findCachedView<RecyclerView>(R.id.rv)!!.layoutManager = LinearLayoutManager(context)

        findCachedView<RecyclerView>(R.id.rv)!!.adapter = adapter

    }

    /**
     * Refetches on every resume, so the list reflects the permission data current at that moment;
     * the filtered result is applied in onResult.
     */
    override fun onResume() {
        super.onResume()
        object : CancellableTask<List<FunctionAllListObject.ListEntity>>(logTag) {
            override fun doInBackground(): List<FunctionAllListObject.ListEntity>? {
                val functionListObject = ZljApi.getFunctionList()
                val permissionObject = ZljApi.getPermissionDataDefault(Constants.uToken, "")
                //过滤掉没有权限的功能
                var filterList: MutableList<FunctionAllListObject.ListEntity>? = null

                // filterList stays null when the response or its charge_list is null, and onResult
                // then leaves the shown list untouched. An empty charge_list instead yields an
                // empty list, which clears the screen.
                functionListObject?.charge_list?.let {
                    filterList = ArrayList()

                    it.forEach {
                        val listEntity = it as FunctionAllListObject.ListEntity
                        if (StockHelper.checkPermission(listEntity, permissionObject)) {
                            filterList!!.add(listEntity)
                        }
                    }
                }
                return filterList
            }

            override fun onResult(result: List<FunctionAllListObject.ListEntity>?) {
                if (null != result) {
                    lessonList.clear()
                    lessonList.addAll(result)
                    adapter.notifyDataSetChanged()
                }
            }
        }.run()
    }

    override fun getLayoutResId(): Int
        = R.layout.fragment_function_user

    override fun initViews(view: View, savedInstanceState: Bundle?, inflater: LayoutInflater) {

    }

    override fun initListeners() {

    }

    override fun onViewReady() {
        super.onViewReady()

    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    private var cachedViews = mutableMapOf<Int, View>()

    fun clearViews() {
        cachedViews.clear()
    }

    // 按 id 查找并缓存视图
    fun <T : View> findCachedView(id: Int): T? {
        // getOrPut is inline, so the return null in the lambda exits findCachedView itself. When
        // the fragment has no view or the id is missing, null is returned and nothing is cached,
        // so a later call searches again.
        return cachedViews.getOrPut(id) {
            view?.findViewById(id)
                    ?: return null
        } as? T
    }


    inner class LessonAdapter(dataList: List<FunctionAllListObject.ListEntity>) : BaseRecyclerAdapter<FunctionAllListObject.ListEntity>(dataList) {

        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

        override fun getLayoutId(position: Int): Int {
            return R.layout.item_my_lesson
        }

        override fun getRowType(position: Int): Int {
            return 0
        }

        override fun bindData(holder: BaseViewHolder2, position: Int, bean: FunctionAllListObject.ListEntity, rowType: Int) {
            ImageLoader.loadUrlDefault(bean.info.icon, holder.getView(R.id.icon) as ImageView)

            // mExpire is in seconds; multiplying by 1000 gives the milliseconds Date expects, e.g.
            // 90 becomes 90000.
            val s = dateFormat.format(Date(bean.mExpire * 1000))

            holder.getView<TextView>(R.id.tvLessonDate)

            holder.setText2(R.id.tvTitle, bean.info.title);
            holder.setText2(R.id.tvLessonDate, "功能到期时间 $s");
            holder.setVisibility(R.id.tvFee, View.GONE);

        }
    }
}
