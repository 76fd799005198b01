/*
 * Lets the user change their nickname. The field starts with the name from the intent, and a text
 * watcher tracks the typed value in currentName and greys the save text while it equals the
 * original. Tapping save sends currentName with Constants.uToken through ZljApi.getUserInfoByName.
 * Only a non-null result writes the new name to the sp_user preferences and
 * Constants.cachedNickname and closes the screen. The save handler is set in initData, while the
 * watcher and the clear and back buttons are set in initListeners, and these handlers share
 * originalName and currentName.
 */
package com.syvenex.zlj.activity.mine

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.syvenex.zlj.R
import com.syvenex.zlj.activity.base.BaseActivity
import com.syvenex.zlj.model.UserInfoByTokenObject

import app.api.ZljApi
import app.chart.Constants
import app.util.CancellableTask
import app.util.ToastUtils
import app.util2.PrefsStore

//修改昵称
class EditNameActivity : BaseActivity() {

    var originalName: String = "" // 原名称
    /**
     * This changes only in onTextChanged; the save handler relies on it and does not read etName
     * itself.
     */
    var currentName: String = "" // 当前修改的名称

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_name // 设置布局文件
    }

    override fun initViews(savedInstanceState: Bundle?) {
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_topTitle).text = "编辑" // 设置顶部标题
        findViewById<TextView>(R.id.tv_topRight).apply {
            visibility = View.VISIBLE
            text = "保存" // 设置右侧按钮文字
        }

        // 获取从其他页面传递的数据
        originalName = intent.getStringExtra("name") ?: ""
        findViewById<EditText>(R.id.etName).setText(originalName) // 填充原始名称
        // 本地用户存储 sp_user
        val sp = PrefsStore(this@EditNameActivity, "sp_user")
        findViewById<TextView>(R.id.tv_topRight).setOnClickListener {
            // 保存新名称
            if (TextUtils.equals(originalName, currentName)) return@setOnClickListener
            if (TextUtils.isEmpty(currentName)) {
                ToastUtils.showToastWithAppContext("不能为空")
                return@setOnClickListener
            }

            // 调用 API 修改名称
            object : CancellableTask<UserInfoByTokenObject.InfoBean?>(tag) {
                override fun doInBackground(): UserInfoByTokenObject.InfoBean? {
                    return ZljApi.getUserInfoByName(currentName, Constants.uToken)
                }

                override fun onResult(result: UserInfoByTokenObject.InfoBean?) {
                    // Local prefs and Constants.cachedNickname change only after the server returns a
                    // result; on null the screen stays open with no message.
                    if (result != null) {
                        sp.putString("nickname", currentName) // 保存到本地缓存
                        Constants.cachedNickname = currentName // 更新缓存中的用户信息
                        ToastUtils.showToast(this@EditNameActivity, "修改成功")
                        finish()
                    }
                }
            }.run()
        }
    }

    override fun initListeners() {
        findViewById<ImageView>(R.id.iv_topLeft).setOnClickListener {
            finish() // 返回按钮
        }

        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            findViewById<EditText>(R.id.etName).setText("") // 清空名称输入框
        }


        findViewById<EditText>(R.id.etName).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // 监听输入框文本变化
                if (s != null) {
                    // Keeps the cursor at the end of the text after every change, wherever the
                    // edit was made.
                    findViewById<EditText>(R.id.etName).setSelection(s.length)
                }
                // TextUtils.equals compares contents. With the original Tom, typing Toms turns the
                // save text black, and deleting back to Tom greys it again, matching the silent
                // no-op in the save handler.
                if (TextUtils.equals(originalName, s)) {
                    findViewById<TextView>(R.id.tv_topRight).setTextColor(Color.parseColor("#5a606f"))
                } else {
                    findViewById<TextView>(R.id.tv_topRight).setTextColor(Color.parseColor("#000000"))

                }
                currentName = s.toString()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }
}
