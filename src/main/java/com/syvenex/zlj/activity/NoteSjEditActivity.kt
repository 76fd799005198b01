/*
 * Shows, adds and edits one stock trading note on a single screen that switches between read-only
 * labels and matching input fields. The mode and the note come from the launching intent.
 * setEditMode swaps which set of views is visible and copies text from the visible set into the
 * other, so the text on screen is the working copy in both directions. Saving validates the
 * inputs, shows a provisional profit, then sends an add or update request chosen by mode; a
 * non-null reply returns the screen to view mode. In view mode the same button deletes the note
 * after confirmation, and a stock code counts only once a six-character entry has matched a local
 * lookup.
 */
package com.syvenex.zlj.activity

import android.app.DatePickerDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.syvenex.zlj.MyApplication
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.base.BaseActivity
import com.syvenex.zlj.model.NoteListObject
import com.syvenex.zlj.model.SearchStockObj

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import app.api.ZljApi

import app.util.CancellableTask
import app.util.ToastUtils

import app.chart.Constants

import app.localstore.StockLocalDao

import app.util2.DateUtils
import app.util2.NumberFormatter
import app.util2.StockUtils

/**
 * The top-level functions below take this activity as a parameter and read or write its mode,
 * stockCode and note fields and its views directly, so these members cannot be private.
 */
class NoteSjEditActivity : BaseActivity() {
    /**
     * Screen modes passed in the "mode" extra: 0 shows the note read-only, 1 starts a new note and
     * 2 edits the note passed in. The three getters return the same constants.
     */
    companion object {
         const val MODE_VIEW = 0
         const val MODE_ADD = 1
         const val MODE_EDIT = 2

        fun getViewMode(): Int = MODE_VIEW

        fun getAddMode(): Int = MODE_ADD

        fun getEditMode(): Int = MODE_EDIT
    }

    // 当前模式
    var mode: Int = MODE_VIEW
    // 当前编辑的股票代码
    var stockCode: String = ""
    // 当前编辑的笔记对象
    var note: NoteListObject.NoteObject? = null

    /**
     * One formatter serves two jobs: it parses the current text of a date label before a picker
     * opens, and it writes the picked date back. As a result every date the pickers produce has
     * the form yyyy-MM-dd. Lazy creation defers building it until a picker first needs it.
     */
    val dateFormat: SimpleDateFormat by lazy {
        SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    }

    override fun getLayoutId(): Int = R.layout.activity_note_sj_edit

    override fun initViews(savedInstanceState: Bundle?) {
    }

    /**
     * Reads mode and note from the intent and switches the views to match. It then fills the
     * labels from the note only in view mode, and in add mode it focuses the code input instead.
     */
    override fun initData() {
        // 设置标题
        findViewById<TextView>(R.id.tv_topTitle).text = "投资笔记"
        findViewById<TextView>(R.id.tv_topRight).text = "编辑"

        // 设置数据
        mode = intent.getIntExtra("mode", MODE_VIEW)
        // A missing extra leaves note null; view mode then shows empty labels and the delete path
        // does nothing.
        note = intent.getParcelableExtra("note")

        // Any mode other than view, including an unknown value, shows the input fields. In view
        // mode this call runs before the labels are filled, so it first copies the still-empty
        // inputs into the labels, and the branch below then overwrites them.
        setEditMode(mode != MODE_VIEW)

        // 回显数据
        when (mode) {
            MODE_VIEW -> {
                findViewById<TextView>(R.id.tv_topRight).visibility = View.VISIBLE
                note?.let { currentNote ->
                    findViewById<TextView>(R.id.tvName).text = currentNote.title
                    // The label shows the code without its market prefix. That stripped text is
                    // what onEditClick later copies into the code input, and so it is what the
                    // six-character lookup sees.
                    findViewById<TextView>(R.id.tvCode).text = StockUtils.stripMarketPrefix(currentNote.code)
                    findViewById<TextView>(R.id.tvBuyPrice).text = NumberFormatter.formatTwoDecimalsFloat(currentNote.buy_price)
                    if (currentNote.buy_time.length == 19) {
                        findViewById<TextView>(R.id.tvBuyTime1).text = currentNote.buy_time
                    } else {
                        findViewById<TextView>(R.id.tvBuyTime1).text = currentNote.buy_time
                    }

                    findViewById<TextView>(R.id.tvBuyNum).text = currentNote.number.toString()
                    findViewById<TextView>(R.id.tvBuyReason).text = currentNote.buy_note
                    findViewById<TextView>(R.id.tvSoldPrice).text = NumberFormatter.formatTwoDecimalsFloat(currentNote.sale_price)
                    findViewById<TextView>(R.id.tvSoldTime1).text = currentNote.sale_time
                    findViewById<TextView>(R.id.tvSoldReason).text = currentNote.sale_note
                    findViewById<TextView>(R.id.tvTotal).text = currentNote.content

                    // 计算收益; a note with no sale (sale price 0) has none yet
                    val earn = if (currentNote.sale_price == 0f) 0f else (currentNote.sale_price - currentNote.buy_price) * currentNote.number
                    // Example: buy 10.5, sell 12 and count 100 give (12 − 10.5) × 100 = 150 before
                    // formatting.
                    findViewById<TextView>(R.id.tvProfit).text = NumberFormatter.formatLargeFloat(earn) + "元"

                    // tvPz has no matching input, so setEditMode only hides and shows it and never
                    // copies text into or out of it.
                    findViewById<TextView>(R.id.tvPz).text = currentNote.pizhu
                }
            }
            // Add mode leaves note null. After the first successful save, the returned note fills
            // it, and the delete path needs that note later.
            MODE_ADD -> {
                findViewById<EditText>(R.id.etCode).requestFocus()
            }
        }
    }

    /**
     * The handlers are top-level functions that receive this activity. The TextWatcher sits on
     * etCode, so a setText call from code, as in setEditMode(true), also runs the lookup logic.
     */
    override fun initListeners() {
        val activity=this
        // 返回按钮
        findViewById<ImageView>(R.id.iv_topLeft).setOnClickListener { onBackClick(activity,it) }

        // 保存/删除按钮
        findViewById<TextView>(R.id.tvBtn).setOnClickListener { onSaveOrDeleteClick(activity,it) }

        // 编辑按钮
        findViewById<TextView>(R.id.tv_topRight).setOnClickListener { onEditClick(activity,it) }

        // 买入时间选择器
        findViewById<TextView>(R.id.tvBuyTime).setOnClickListener {
            showBuyTimePicker(activity,it)
        }

        // 卖出时间选择器
        findViewById<TextView>(R.id.tvSoldTime).setOnClickListener {
           showSoldTimePicker(activity,it)
        }

        // 股票代码输入监听
        findViewById<EditText>(R.id.etCode).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // The lookup runs only at exactly six characters. Any change clears stockCode,
                    // so only a matched code can be saved; the name stays in place.
                    stockCode = ""
                    // Example: typing a six-digit code triggers one lookup. A seventh character
                    // clears stockCode again and skips the lookup, so saving fails validation
                    // until the text is back to a matched six-character code.
                    if (it.length == 6 ) {
                        queryStockName(activity,it)
                    }
                }
            }
        })
    }

    /**
     * Toggles between the label view and the input view. Going to edit copies each label into its
     * input, and the two pairs of date labels copy between themselves. Going back copies each
     * input into its label, so saved values show read-only without rereading the note. The
     * top-right edit button and tvPz are visible only in view mode. The bottom button's look and
     * text signal the next action, but onSaveOrDeleteClick decides which action to take by whether
     * etCode is visible.
     */
    fun setEditMode(isEdit: Boolean){
        if(isEdit){
            findViewById<TextView>(R.id.tvCode).visibility = View.GONE
            findViewById<TextView>(R.id.tvBuyPrice).visibility = View.GONE
            findViewById<TextView>(R.id.tvBuyTime1).visibility = View.GONE
            findViewById<TextView>(R.id.tvBuyNum).visibility = View.GONE
            findViewById<TextView>(R.id.tvBuyReason).visibility = View.GONE
            findViewById<TextView>(R.id.tvSoldPrice).visibility = View.GONE
            findViewById<TextView>(R.id.tvSoldTime1).visibility = View.GONE
            findViewById<TextView>(R.id.tvSoldReason).visibility = View.GONE
            findViewById<TextView>(R.id.tv_topRight).visibility = View.GONE
            findViewById<TextView>(R.id.tvTotal).visibility = View.GONE
            findViewById<TextView>(R.id.tvPz).visibility = View.GONE

            // Setting etCode's text fires its TextWatcher once that watcher is attached. The
            // watcher clears stockCode and looks the code up again, so editing an existing note
            // gets a stockCode only if the shown code has six characters and the local lookup
            // finds it.
            findViewById<EditText>(R.id.etCode).setText(findViewById<TextView>(R.id.tvCode).text)
            findViewById<EditText>(R.id.etBuyPrice).setText(findViewById<TextView>(R.id.tvBuyPrice).text)
            findViewById<TextView>(R.id.tvBuyTime).text=findViewById<TextView>(R.id.tvBuyTime1).text
            findViewById<EditText>(R.id.etBuyNum).setText(findViewById<TextView>(R.id.tvBuyNum).text)
            findViewById<EditText>(R.id.etBuyReason).setText(findViewById<TextView>(R.id.tvBuyReason).text)
            findViewById<EditText>(R.id.etSoldPrice).setText(findViewById<TextView>(R.id.tvSoldPrice).text)
            findViewById<TextView>(R.id.tvSoldTime).text=findViewById<TextView>(R.id.tvSoldTime1).text
            findViewById<EditText>(R.id.etSoldReason).setText(findViewById<TextView>(R.id.tvSoldReason).text)
            findViewById<EditText>(R.id.etTotal).setText(findViewById<TextView>(R.id.tvTotal).text)

            findViewById<EditText>(R.id.etCode).visibility = View.VISIBLE
            findViewById<EditText>(R.id.etBuyPrice).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvBuyTime).visibility = View.VISIBLE
            findViewById<EditText>(R.id.etBuyNum).visibility = View.VISIBLE
            findViewById<EditText>(R.id.etBuyReason).visibility = View.VISIBLE
            findViewById<EditText>(R.id.etSoldPrice).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvSoldTime).visibility = View.VISIBLE
            findViewById<EditText>(R.id.etSoldReason).visibility = View.VISIBLE
            findViewById<EditText>(R.id.etTotal).visibility = View.VISIBLE

            findViewById<TextView>(R.id.tvBtn).setBackgroundResource(R.drawable.bg_primary_color_radius);
            findViewById<TextView>(R.id.tvBtn).text="保存"
        }else{
            findViewById<TextView>(R.id.tvCode).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvBuyPrice).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvBuyTime1).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvBuyNum).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvBuyReason).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvSoldPrice).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvSoldTime1).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvSoldReason).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_topRight).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvTotal).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvPz).visibility = View.VISIBLE

            // These copies run before the inputs are hidden. The date labels take the picker text
            // exactly as it is.
            findViewById<TextView>(R.id.tvCode).text=findViewById<EditText>(R.id.etCode).text
            findViewById<TextView>(R.id.tvBuyPrice).text=findViewById<EditText>(R.id.etBuyPrice).text
            findViewById<TextView>(R.id.tvBuyTime1).text=findViewById<TextView>(R.id.tvBuyTime).text
            findViewById<TextView>(R.id.tvBuyNum).text=findViewById<EditText>(R.id.etBuyNum).text
            findViewById<TextView>(R.id.tvBuyReason).text=findViewById<EditText>(R.id.etBuyReason).text
            findViewById<TextView>(R.id.tvSoldPrice).text=findViewById<EditText>(R.id.etSoldPrice).text
            findViewById<TextView>(R.id.tvSoldTime1).text=findViewById<TextView>(R.id.tvSoldTime).text
            findViewById<TextView>(R.id.tvSoldReason).text=findViewById<EditText>(R.id.etSoldReason).text
            findViewById<TextView>(R.id.tvTotal).text=findViewById<EditText>(R.id.etTotal).text

            findViewById<EditText>(R.id.etCode).visibility = View.GONE
            findViewById<EditText>(R.id.etBuyPrice).visibility = View.GONE
            findViewById<TextView>(R.id.tvBuyTime).visibility = View.GONE
            findViewById<EditText>(R.id.etBuyNum).visibility = View.GONE
            findViewById<EditText>(R.id.etBuyReason).visibility = View.GONE
            findViewById<EditText>(R.id.etSoldPrice).visibility = View.GONE
            findViewById<TextView>(R.id.tvSoldTime).visibility = View.GONE
            findViewById<EditText>(R.id.etSoldReason).visibility = View.GONE
            findViewById<EditText>(R.id.etTotal).visibility = View.GONE

            findViewById<TextView>(R.id.tvBtn).setBackgroundResource(R.mipmap.bg_del_note);
            findViewById<TextView>(R.id.tvBtn).text="删除"
        }
    }

    /**
     * Opens a date picker seeded with the date in tvBuyTime when that text parses as yyyy-MM-dd,
     * and with today otherwise. The chosen date is written back through onBuyDateSet.
     */
    private fun showBuyTimePicker(nodeSjEditActivity: NoteSjEditActivity,view: View) {
        val calendar = Calendar.getInstance()
        val currentDateStr = nodeSjEditActivity.findViewById<TextView>(R.id.tvBuyTime).text.toString()
        if (!TextUtils.isEmpty(currentDateStr)) {
            // When parsing gives null, the calendar stays at the current date instead of failing.
            val date = DateUtils.parseWithFormat(currentDateStr.trim(), dateFormat)
            if (date != null) {
                calendar.time = date
            }
        }

        // DatePickerDialog and Calendar both count months from 0, so the values pass through
        // unchanged. The listener captures this calendar, so the callback updates the same
        // instance.
        val datePickerDialog = DatePickerDialog(
            nodeSjEditActivity,
            DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT,
            { _, year, month, day -> nodeSjEditActivity.onBuyDateSet(calendar,nodeSjEditActivity,view, year, month, day) },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        datePickerDialog.show()
    }

    /**
     * Only year, month and day change, and the time of day left in the calendar never reaches the
     * yyyy-MM-dd output. Example: picking month index 0 and day 5 gives a text ending in "-01-05".
     */
    private fun onBuyDateSet(calendar: Calendar,nodeSjEditActivity: NoteSjEditActivity,view: View, year: Int, month: Int, dayOfMonth: Int) {
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        nodeSjEditActivity.findViewById<TextView>(R.id.tvBuyTime).text = dateFormat.format(calendar.time)
    }

    /**
     * Works like the buy-time picker but reads tvSoldTime and reports to onSoldDateSet. An empty
     * sold time makes the picker open at today.
     */
    private fun showSoldTimePicker(nodeSjEditActivity: NoteSjEditActivity,view: View) {
        val calendar = Calendar.getInstance()
        val currentDateStr = nodeSjEditActivity.findViewById<TextView>(R.id.tvSoldTime).text.toString()
        if (!TextUtils.isEmpty(currentDateStr)) {
            val date = DateUtils.parseWithFormat(currentDateStr.trim(), dateFormat)
            if (date != null) {
                calendar.time = date
            }
        }

        val datePickerDialog = DatePickerDialog(
            nodeSjEditActivity,
            DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT,
            { _, year, month, day -> nodeSjEditActivity.onSoldDateSet(calendar,nodeSjEditActivity,view ,year, month, day) },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        datePickerDialog.show()
    }

    /**
     * Writing a date into tvSoldTime makes the sold-time field non-empty, which makes a sold price
     * required when saving.
     */
    private fun onSoldDateSet(calendar: Calendar,nodeSjEditActivity: NoteSjEditActivity,view: View, year: Int, month: Int, dayOfMonth: Int) {
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        nodeSjEditActivity.findViewById<TextView>(R.id.tvSoldTime).text = dateFormat.format(calendar.time)
    }
}


/**
 * Closes the screen without saving, so any unsaved input is dropped.
 */
fun onBackClick(activity:NoteSjEditActivity,view: View){
    activity.finish()
}

/**
 * setEditMode runs first and mode is set afterwards. From then on saving goes to updateNote, which
 * needs a non-null note.
 */
fun onEditClick(activity:NoteSjEditActivity,view: View){
    activity.setEditMode(true)
    activity.mode=NoteSjEditActivity.getEditMode()
}

/**
 * Chooses save or delete by whether etCode is visible, not by mode. Saving checks, in order, the
 * code and the matched stockCode, then buy price, buy time and count, and stops at the first gap
 * with a toast. The sold price and sold time are optional but must be given together. The function
 * then shows a profit from the entered values and sends the request in a CancellableTask tied to
 * the activity's tag.
 */
fun onSaveOrDeleteClick(activity: NoteSjEditActivity,view: View){
    // 输入框可见时保存，否则删除
    if (activity.findViewById<EditText>(R.id.etCode).visibility == View.VISIBLE) {
        // 数据验证
        if (TextUtils.isEmpty(activity.findViewById<EditText>(R.id.etCode).text) || TextUtils.isEmpty(activity.stockCode)) {
            ToastUtils.showToast(activity, "股票代码不能为空")
            return
        }
        if (TextUtils.isEmpty(activity.findViewById<EditText>(R.id.etBuyPrice).text)) {
            ToastUtils.showToast(activity, "买入价格不能为空")
            return
        }
        if (TextUtils.isEmpty(activity.findViewById<TextView>(R.id.tvBuyTime).text)) {
            ToastUtils.showToast(activity, "买入时间不能为空")
            return
        }
        if (TextUtils.isEmpty(activity.findViewById<EditText>(R.id.etBuyNum).text)) {
            ToastUtils.showToast(activity, "买入数量不能为空")
            return
        }
        // Example: a sold time with an empty sold price stops at "卖出价格不能为空". If both are empty,
        // validation passes and the note is saved without a sale.
        if (!TextUtils.isEmpty(activity.findViewById<EditText>(R.id.etSoldPrice).text)
            || !TextUtils.isEmpty(activity.findViewById<TextView>(R.id.tvSoldTime).text)) {
            if (TextUtils.isEmpty(activity.findViewById<EditText>(R.id.etSoldPrice).text)) {
                ToastUtils.showToast(activity, "卖出价格不能为空")
                return
            }
            if (TextUtils.isEmpty(activity.findViewById<TextView>(R.id.tvSoldTime).text)) {
                ToastUtils.showToast(activity, "卖出时间不能为空")
                return
            }
        }

        // 计算收益
        val price = NumberFormatter.parseFloatOrZero(activity.findViewById<EditText>(R.id.etBuyPrice).text.toString())
        val quantity = NumberFormatter.parseIntOrZero(activity.findViewById<EditText>(R.id.etBuyNum).text.toString())
        // With no sell price the note has no sale yet, so the profit is 0.
        val sellPrice = if (TextUtils.isEmpty(activity.findViewById<EditText>(R.id.etSoldPrice).text)) price
            else NumberFormatter.parseFloatOrZero(activity.findViewById<EditText>(R.id.etSoldPrice).text.toString())
        // Example: buy 10.5, count 100 and sold 12 give 150. This label is set before the request
        // is sent, so it shows even if the save later fails.
        activity.findViewById<TextView>(R.id.tvProfit).text = NumberFormatter.formatLargeFloat((sellPrice - price) * quantity) + "元"

        // The task reads mode, note and the input text when it runs. In edit mode the request
        // carries the existing note id, and in add mode it creates a new note. Any other mode
        // sends nothing and returns null.
        object : CancellableTask<NoteListObject.NoteObject?>(activity.tag) {
            override fun doInBackground(): NoteListObject.NoteObject? {
                val currentMode = activity.mode
                var result: NoteListObject.NoteObject? = null
                if (currentMode == NoteSjEditActivity.getEditMode()) {
                    val currentNote = activity.note
                    if (currentNote != null) {
                        // The sold fields are sent as raw text and may be empty strings when the
                        // note has no sale.
                        result = ZljApi.updateNote(
                            currentNote.id,
                            Constants.uToken,
                            activity.stockCode,
                            activity.findViewById<TextView>(R.id.tvName).text.toString(),
                            activity.findViewById<EditText>(R.id.etTotal).text.toString(),
                            activity.findViewById<EditText>(R.id.etBuyPrice).text.toString(),
                            activity.findViewById<EditText>(R.id.etBuyNum).text.toString(),
                            activity.findViewById<TextView>(R.id.tvBuyTime).text.toString(),
                            activity.findViewById<EditText>(R.id.etBuyReason).text.toString(),
                            activity.findViewById<EditText>(R.id.etSoldPrice).text.toString(),
                            activity.findViewById<TextView>(R.id.tvSoldTime).text.toString(),
                            activity.findViewById<EditText>(R.id.etSoldReason).text.toString()
                        )
                    }
                } else if (currentMode == NoteSjEditActivity.getAddMode()) {
                    result = ZljApi.addNote(
                        Constants.uToken,
                        activity.stockCode,
                        activity.findViewById<TextView>(R.id.tvName).text.toString(),
                        activity.findViewById<EditText>(R.id.etTotal).text.toString(),
                        activity.findViewById<EditText>(R.id.etBuyPrice).text.toString(),
                        activity.findViewById<EditText>(R.id.etBuyNum).text.toString(),
                        activity.findViewById<TextView>(R.id.tvBuyTime).text.toString(),
                        activity.findViewById<EditText>(R.id.etBuyReason).text.toString(),
                        activity.findViewById<EditText>(R.id.etSoldPrice).text.toString(),
                        activity.findViewById<TextView>(R.id.tvSoldTime).text.toString(),
                        activity.findViewById<EditText>(R.id.etSoldReason).text.toString()
                    )
                }
                return result
            }

            /**
             * A null result, whatever its cause, leaves the screen in edit mode with the inputs
             * intact, so the user can try again.
             */
            override fun onResult(result: NoteListObject.NoteObject?) {
                if (result != null) {
                    activity.note = result
                    // Switching back copies the inputs into the labels, and the returned note is
                    // stored so a later delete uses its id. Mode is not changed here, so after an
                    // add it stays at add until the edit button sets it to edit.
                    activity.setEditMode(false)
                }
            }
        }.run()
    }else{
        // When note is null, as in an add that has not been saved yet, the delete button does
        // nothing.
        activity.note?.let { currentNote ->
            AlertDialog.Builder(activity).setMessage("确定删除？")
                .setPositiveButton(R.string.confirm) { _, _ ->
                    object : CancellableTask<Boolean?>(activity.tag) {
                        override fun doInBackground(): Boolean? {
                            // The id comes from the note captured when the delete button was
                            // pressed.
                            return ZljApi.deleteNote(Constants.uToken, currentNote.id)
                        }

                        override fun onResult(result: Boolean?) {
                            // Only an explicit true counts as success; false or null leaves the
                            // screen open with no message. The toast uses the application context
                            // because the activity finishes right after.
                            if (result != null && result) {
                                ToastUtils.showToast(MyApplication.context, "删除成功")
                                activity.finish()
                            }
                        }
                    }.run()
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
        }
    }

}

/**
 * Looks up the code text with StockLocalDao.searchStocksByHot using "code" and takes the first hit
 * as the matched stock. It sets stockCode to that hit's code and shows the hit's name in tvName.
 */
fun queryStockName(activity: NoteSjEditActivity,code: Editable){
    val searchResult: List<SearchStockObj> = StockLocalDao.searchStocksByHot("code",code.toString());
    // With no hit, stockCode stays empty, as the TextWatcher left it, and tvName keeps any earlier
    // name. Saving is refused until a code matches.
    if(searchResult.isNotEmpty()){
        activity.stockCode=searchResult.get(0).code
        activity.findViewById<TextView>(R.id.tvName).setText(searchResult.get(0).name)
    }
}
