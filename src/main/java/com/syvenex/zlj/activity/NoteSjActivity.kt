/*
 * Lists investment notes fetched from the server and opens NoteSjEditActivity to add a note or
 * view one. The adapter wraps noteList directly, so the fetch task refreshes the rows by clearing
 * and refilling that list before calling notifyDataSetChanged. The task object is built once in
 * initData and run again on every onResume, which reloads the list after returning from the
 * editor. Rows alternate background shades and show buy, sale and profit figures.
 */
package com.syvenex.zlj.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BaseRecyclerAdapter
import app.adapter.BaseViewHolder2
import app.api.ZljApi
import app.chart.Constants
import app.util.CancellableTask
import app.util2.NumberFormatter
import app.util2.StockUtils
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.base.BaseActivity
import com.syvenex.zlj.model.NoteListObject

class NoteSjActivity : BaseActivity() {

  val noteList = ArrayList<NoteListObject.NoteObject>()
  /**
   * Created at construction with the same list instance that the fetch refills, so the list must
   * be changed in place and never reassigned.
   */
  val adapter = NoteListAdapter(noteList)
  /**
   * onResume calls run on this task, so it has to be assigned before the first onResume.
   */
  lateinit var netRequest: CancellableTask<List<NoteListObject.NoteObject>>

  override fun getLayoutId(): Int {
    return R.layout.activity_note_sj
  }

  override fun initViews(savedInstanceState: Bundle?) {

  }

  override fun initData() {
    findViewById<TextView>(R.id.tv_topTitle).text = "投资笔记"
    findViewById<TextView>(R.id.tv_topRight).visibility = View.VISIBLE
    findViewById<TextView>(R.id.tv_topRight).text = "新增"

    findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
    findViewById<RecyclerView>(R.id.rv).adapter = adapter

    // Run on every resume to refresh the list
    netRequest = object : CancellableTask<List<NoteListObject.NoteObject>>(tag) {
      override fun doInBackground(): List<NoteListObject.NoteObject>? {
        return ZljApi.getNoteList(Constants.uToken)
      }

      override fun onResult(data: List<NoteListObject.NoteObject>?) {
        // A null result keeps the current rows, while an empty list clears them.
        if (data != null) {
          noteList.clear()
          noteList.addAll(data)
          adapter.notifyDataSetChanged()
        }
      }
    }
  }

  override fun initListeners() {
    findViewById<ImageView>(R.id.iv_topLeft).setOnClickListener { finish() }

    findViewById<TextView>(R.id.tv_topRight).setOnClickListener {
      val intent = Intent(this@NoteSjActivity, NoteSjEditActivity::class.java)
      intent.putExtra("mode", NoteSjEditActivity.MODE_ADD)
      startActivity(intent)
    }

    adapter.setOnItemClickListener2 { position, view ->
      val note = noteList[position]
      val intent = Intent(this@NoteSjActivity, NoteSjEditActivity::class.java)
      intent.putExtra("mode", NoteSjEditActivity.MODE_VIEW)
      // The whole note is passed as an extra, so its type has to be storable in an Intent.
      intent.putExtra("note", note)
      startActivity(intent)
    }
  }

  override fun onResume() {
    super.onResume()
    netRequest.run()
  }

  inner class NoteListAdapter(dataList: List<NoteListObject.NoteObject>) : BaseRecyclerAdapter<NoteListObject.NoteObject>(dataList) {

    override fun getRowType(index: Int): Int {
      return 0
    }

    override fun getLayoutId(viewType: Int): Int {
      return R.layout.item_note_list
    }

    override fun bindData(holder: BaseViewHolder2, index: Int, note: NoteListObject.NoteObject?, viewType: Int) {
      // Striping goes by position and is set before the null check, so even null rows get a
      // background.
      if (index % 2 == 0) {
        holder.itemView.setBackgroundColor(Color.parseColor("#f5f5f5"))
      } else {
        holder.itemView.setBackgroundColor(Color.WHITE)
      }

      if (note == null) return

      // The profit is (sale − buy) × number. For example, (12.50 − 10.00) × 100 = 250.0. A sale
      // below the buy price gives a negative value, and a note with no sale (sale price 0) gives 0.
      val money = if (note.sale_price == 0f) 0f else (note.sale_price - note.buy_price) * note.number
      val profitView = holder.getView(R.id.tvProfit) as TextView
      // Sets the profit view's colour from money; its text is set below.
      StockUtils.setChangeTextColorNoIcon(money, profitView)

      holder.setText2(R.id.tvTitle, note.title)
          .setText2(R.id.tvBuyIn, StockUtils.stripMarketPrefix(note.code))
          .setText2(R.id.tvBuyPrice, NumberFormatter.formatTwoDecimalsFloat(note.buy_price))
          .setText2(R.id.tvSellPrice, NumberFormatter.formatTwoDecimalsFloat(note.sale_price))
          .setText2(R.id.tvProfit, NumberFormatter.formatLargeFloat(money))
    }
  }
}
