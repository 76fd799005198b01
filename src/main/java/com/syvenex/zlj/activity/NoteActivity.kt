/*
 * Views and edits one local note for a stock code and uid, stored through StockLocalDao. initData
 * reads the code, name, price and uid extras, then either shows an empty editor or calls loadNote.
 * The text of the top-right label doubles as the mode: "编辑" switches to editing, while "保存"
 * validates the input, calls saveNote and then calls loadNote to redraw from the store. The update
 * and delete actions work on the first stored note for the same code and uid.
 */
package com.syvenex.zlj.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.adapter.BaseRecyclerAdapter
import app.adapter.BaseViewHolder2
import app.chart.Constants
import app.localstore.StockLocalDao
import app.util.ToastUtils
import app.util2.StockUtils
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.base.BaseActivity
import com.syvenex.zlj.model.NoteBean
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class NoteActivity : BaseActivity() {

  companion object {
    val CODE_KEY = "CODE"
    val NAME_KEY = "NAME"
    val PRICE_KEY = "PRICE"
    val UID_KEY = "UID"
  }

  /**
   * Defaults to 0 when the launching intent has no uid extra.
   */
  var noteUid: Long = 0
  lateinit var inputMethodManager: InputMethodManager
  /**
   * Used to render both the note's add time and its last edit time.
   */
  var dateFormat = SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.CHINA)
  var code: String = ""
  var name: String = ""
  var price: String = ""

  override fun getLayoutId(): Int {
    return R.layout.activity_notes
  }

  override fun initViews(savedInstanceState: Bundle?) {
    val service = getSystemService(INPUT_METHOD_SERVICE)
    inputMethodManager = service as InputMethodManager
  }

  override fun initData() {
    findViewById<TextView>(R.id.tv_topTitle).text = "笔记"
    findViewById<TextView>(R.id.tv_topRight).visibility = View.VISIBLE
    findViewById<TextView>(R.id.tv_topRight).text = "编辑"

    // Code and name are required, so a missing extra throws here; price falls back to an empty
    // string instead.
    code = intent.getStringExtra(CODE_KEY)!!
    name = intent.getStringExtra(NAME_KEY)!!
    price = intent.getStringExtra(PRICE_KEY) ?: ""
    noteUid = intent.getLongExtra(UID_KEY, 0)

    findViewById<EditText>(R.id.etHeadContent).isEnabled = false
    // When no note is stored, the title frame is hidden and the header shows the current time as a
    // placeholder.
    if (!StockLocalDao.hasNote(code, noteUid)) {
      findViewById<FrameLayout>(R.id.llTitle).visibility = View.GONE
      findViewById<TextView>(R.id.tvHeadNoteTime).text = dateFormat.format(Date(System.currentTimeMillis()))
      findViewById<EditText>(R.id.etHeadContent).isCursorVisible = false
    } else {
      loadNote()
    }
  }

  override fun initListeners() {
    findViewById<ImageView>(R.id.iv_topLeft).setOnClickListener {
      StockUtils.hideKeyboard(this)
      finish()
    }

    // Toggles between edit mode and saving the note
    findViewById<TextView>(R.id.tv_topRight).setOnClickListener {
      // The label text is the only record of the mode, so both strings must match the ones set in
      // initData and further down this listener.
      if (findViewById<TextView>(R.id.tv_topRight).text.toString() == "编辑") {
        findViewById<TextView>(R.id.tv_topRight).text = "保存"
        findViewById<EditText>(R.id.etHeadContent).isEnabled = true
        findViewById<TextView>(R.id.tvHeadNoteTime).text = dateFormat.format(Date(System.currentTimeMillis()))
        findViewById<EditText>(R.id.etHeadContent).isCursorVisible = true
        // Moves the cursor to the end so typing continues the existing text.
        findViewById<EditText>(R.id.etHeadContent).setSelection(findViewById<EditText>(R.id.etHeadContent).text.length)
        findViewById<EditText>(R.id.etHeadContent).requestFocus()
        inputMethodManager.showSoftInput(findViewById<EditText>(R.id.etHeadContent), InputMethodManager.SHOW_IMPLICIT)
      } else if (findViewById<TextView>(R.id.tv_topRight).text.toString() == "保存") {
        // An empty note is rejected, and the screen stays in edit mode.
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.etHeadContent).text.toString())) {
          ToastUtils.showToast(applicationContext, "笔记内容不能为空")
          return@setOnClickListener
        }
        findViewById<TextView>(R.id.tv_topRight).text = "编辑"
        findViewById<EditText>(R.id.etHeadContent).isEnabled = false
        findViewById<EditText>(R.id.etHeadContent).clearFocus()
        findViewById<EditText>(R.id.etHeadContent).isCursorVisible = false
        saveNote()
        // loadNote re-reads the store, so the title frame and delete button appear after a first
        // save.
        loadNote()
      }
    }

    findViewById<TextView>(R.id.tvUpdate).setOnClickListener {
      val notes = StockLocalDao.getNotesByCodeAndUid(code, noteUid)
      // Refreshes only the recorded price and add time, using the price this screen was opened
      // with. The content and edit time stay as they were, and nothing happens when no note
      // exists.
      if (notes.size > 0) {
        val note = notes[0]
        note.add_time = System.currentTimeMillis()
        note.price = price
        StockLocalDao.updateNote(note)
        findViewById<TextView>(R.id.tvPrice).text = price
        findViewById<TextView>(R.id.tvTime).text = dateFormat.format(Date(note.add_time))
        ToastUtils.showToast(applicationContext, "更新成功")
      }
    }

    findViewById<TextView>(R.id.tvDel).setOnClickListener {
      AlertDialog.Builder(this@NoteActivity)
          .setMessage("确认删除？")
          .setPositiveButton(R.string.confirm) { dialog, which ->
            if (StockLocalDao.deleteNote(code, noteUid) > 0) {
              ToastUtils.showToast(applicationContext, "删除成功")
              findViewById<TextView>(R.id.tvDel).visibility = View.GONE
              findViewById<FrameLayout>(R.id.llTitle).visibility = View.GONE
              findViewById<EditText>(R.id.etHeadContent).setText("")
            }
          }
          .setNegativeButton(R.string.cancel, null)
          .show()
    }
  }

  /**
   * An existing note only gets new content and a new edit time, keeping its first price, add time
   * and name. A new note also records the current price and add time.
   */
  fun saveNote() {
    val note = NoteBean()
    note.code = code
    note.uid = noteUid
    note.name = name

    val notes = StockLocalDao.getNotesByCodeAndUid(note.code, note.uid)
    if (notes.size > 0) {
      val newNote = notes[0]
      newNote.content = findViewById<EditText>(R.id.etHeadContent).text.toString()
      newNote.time = System.currentTimeMillis()
      StockLocalDao.updateNote(newNote)
    } else {
      note.price = price
      note.add_time = System.currentTimeMillis()
      note.content = findViewById<EditText>(R.id.etHeadContent).text.toString()
      note.time = System.currentTimeMillis()
      StockLocalDao.saveNote(note)
    }

    StockUtils.hideKeyboard(this)
    ToastUtils.showToast(this, "已保存")
  }

  fun loadNote() {
    // The frame and delete button are shown before the query runs, so they stay visible even if no
    // note is found.
    findViewById<FrameLayout>(R.id.llTitle).visibility = View.VISIBLE
    findViewById<TextView>(R.id.tvDel).visibility = View.VISIBLE

    val notes = StockLocalDao.getNotesByCodeAndUid(code, noteUid)
    if (notes.size > 0) {
      val note = notes[0]
      findViewById<TextView>(R.id.tvName).text = note.name
      findViewById<TextView>(R.id.tvPrice).text = note.price
      findViewById<TextView>(R.id.tvTime).text = dateFormat.format(Date(note.add_time))
      findViewById<EditText>(R.id.etHeadContent).setText(note.content)
      findViewById<TextView>(R.id.tvHeadNoteTime).text = dateFormat.format(Date(note.time))
    }
  }

  inner class NoteAdapter(dataList: List<NoteBean>) : BaseRecyclerAdapter<NoteBean>(dataList) {

    override fun getRowType(index: Int): Int {
      return 0
    }

    override fun getLayoutId(viewType: Int): Int {
      return R.layout.item_notes
    }

    /**
     * A null bean sets null texts instead of skipping the row.
     */
    override fun bindData(holder: BaseViewHolder2, index: Int, bean: NoteBean?, viewType: Int) {
      holder.setText2(R.id.tvContent, bean?.content)
          .setText2(R.id.tvNoteTime, bean?.let { dateFormat.format(Date(it.time)) })
    }
  }
}
