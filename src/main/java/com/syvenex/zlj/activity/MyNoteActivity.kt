/*
 * Shows the notes kept in local storage as a list and opens NoteActivity for a tapped note.
 * initData loads the notes through StockLocalDao.getNotesByUid with Constants.lastPushTimestamp,
 * attaches NoteAdapter over them and shows a toast when there are none. NoteAdapter fills each row
 * with the name, the stripped code and the date. On a tap it passes the note's code, name, price
 * and uid to NoteActivity under that screen's key constants.
 */
package com.syvenex.zlj.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.base.BaseActivity
import com.syvenex.zlj.model.NoteBean
import app.localstore.StockLocalDao
import app.chart.Constants
import app.util.ToastUtils
import app.util2.StockUtils
import app.util2.DateUtils
import app.adapter.BaseRecyclerAdapter
import app.adapter.BaseViewHolder2
import java.util.ArrayList
import java.util.Date

class MyNoteActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_my_note

    override fun initViews(savedInstanceState: Bundle?) {
    }

    override fun initListeners() {
        findViewById<ImageView>(R.id.iv_topLeft).setOnClickListener { onBackClick(it) }
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_topTitle).text = "我的笔记"
        // Notes are loaded only here, so notes saved later appear only after this screen is opened
        // again.
        notes.addAll(StockLocalDao.getNotesByUid(Constants.lastPushTimestamp))
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv).adapter = NoteAdapter(notes)
        // The empty list is still attached, so the user sees an empty list together with the
        // toast.
        if (notes.isEmpty()) {
            ToastUtils.showToast(applicationContext, "暂无数据")
        }
    }

    private var notes = ArrayList<NoteBean>()

    fun onBackClick(view: View) {
        finish()
    }

    inner class NoteAdapter(list: List<NoteBean>) : BaseRecyclerAdapter<NoteBean>(list) {

        override fun getLayoutId(viewType: Int): Int = R.layout.item_my_note

        override fun getRowType(position: Int): Int = 0

        override fun bindData(holder: BaseViewHolder2, position: Int, bean: NoteBean?, viewType: Int) {
            // Each setText2 returns the holder, so the three calls chain. tv_code shows the code
            // after StockUtils.stripMarketPrefix, and tv_date shows bean.time wrapped in a Date
            // and formatted by DateUtils.FORMAT_DATE.
            holder.setText2(R.id.tv_title, bean?.name)
                    .setText2(R.id.tv_code, StockUtils.stripMarketPrefix(bean?.code))
                    .setText2(R.id.tv_date, DateUtils.FORMAT_DATE.format(if (bean != null) Date(bean.time) else null))
            // The click is attached to llItem rather than to the whole row view.
            holder.getView<View>(R.id.llItem).setOnClickListener {
                openNoteDetail(this@MyNoteActivity, bean, it)
            }
        }

        /**
         * The keys come from NoteActivity's constants, so both screens use the same names. Each
         * value is read from the note and is null when bean is null.
         */
        private fun openNoteDetail(activity: MyNoteActivity, bean: NoteBean?, it: View) {
            val intent = Intent(activity, NoteActivity::class.java)
            intent.putExtra(NoteActivity.CODE_KEY, bean?.code)
            intent.putExtra(NoteActivity.NAME_KEY, bean?.name)
            intent.putExtra(NoteActivity.PRICE_KEY, bean?.price)
            intent.putExtra(NoteActivity.UID_KEY, bean?.uid)
            activity.startActivity(intent)
        }
    }


}
