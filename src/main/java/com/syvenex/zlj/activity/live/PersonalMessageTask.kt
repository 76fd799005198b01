/*
 * Sends the text in the input box as a private reply to the chosen room message. onResult
 * re-enables the send button and hides the progress on every outcome. Only on success does it
 * clear the input, restore the hint, replace the data list with the second list and reset the
 * operate index.
 */
package com.syvenex.zlj.activity.live

import android.widget.EditText
import android.widget.TextView
import app.api.RoomMessageApi
import com.syvenex.zlj.R
import app.util.CancellableTask
import app.util.PermissionHelper
import app.util.ToastUtils

class PersonalMessageTask(
    private val factory: PersonalMessageTaskFactory,
    netTag: String
) :
    CancellableTask<Boolean?>(netTag) {
    /**
     * The text is read when the task is constructed, so edits made after that don't change what is
     * sent.
     */
    private val inputText: String =
        factory.activity.findViewById<EditText>(R.id.et_input).text.toString()

    override fun doInBackground(): Boolean? {
        return if (getOperateIndex(factory.activity) != -1 && getOperateIndex(factory.activity) < getDataList(
                factory.activity
            ).size && getOperateIndex(factory.activity) >= 0
        ) {
            val roomMessage = getDataList(factory.activity)[getOperateIndex(factory.activity)]
            RoomMessageApi.replyPersonal(
                getRoomId(factory.activity),
                roomMessage,
                inputText,
                getDateKey(factory.activity)
            )
        } else {
            null
        }
    }

    override fun onResult(success: Boolean?) {
        factory.activity.findViewById<TextView>(R.id.btn_send).isEnabled = true
        PermissionHelper.dismissProgress()
        if (success != null && success) {
            ToastUtils.showToast(factory.activity.applicationContext, "私聊成功")
            factory.activity.findViewById<EditText>(R.id.et_input).setText("")
            factory.activity.findViewById<EditText>(R.id.et_input).setHint("和同学聊几句")
            setDataList(factory.activity, getDataList2(factory.activity))
            // On failure the operate index is kept, so the same message stays targeted if the user
            // sends again.
            setOperateIndex(factory.activity,-1)
        }
    }

}
