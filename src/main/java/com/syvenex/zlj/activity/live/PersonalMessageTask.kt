package com.syvenex.zlj.activity.live

import android.widget.EditText
import android.widget.TextView
import api.RoomApi
import com.syvenex.zlj.R
import util.BackgroundTask
import util.LoadingDialog
import util.ToastUtil

class PersonalMessageTask(
    private val factory: PersonalMessageTaskFactory,
    netTag: String
) :
    BackgroundTask<Boolean?>(netTag) {
    override fun doInBackground(): Boolean? {
        // Null with no request when the selected index is -1 or outside the list.
        return if (getOperateIndex(factory.activity) != -1 && getOperateIndex(factory.activity) < getDataList(
                factory.activity
            ).size && getOperateIndex(factory.activity) >= 0
        ) {
            val roomMessage = getDataList(factory.activity)[getOperateIndex(factory.activity)]
            RoomApi.sendPersonalMessage(
                getRoomId(factory.activity),
                roomMessage,
                factory.activity.findViewById<EditText>(R.id.et_input).text.toString(),
                getDateKey(factory.activity)
            )
        } else {
            null
        }
    }

    override fun onPostExecute(success: Boolean?) {
        // The send button is enabled again whatever the result.
        factory.activity.findViewById<TextView>(R.id.btn_send).isEnabled = true
        LoadingDialog.dismiss()
        if (success != null && success) {
            ToastUtil.show(factory.activity.applicationContext, "私聊成功")
            factory.activity.findViewById<EditText>(R.id.et_input).setText("")
            factory.activity.findViewById<EditText>(R.id.et_input).setHint("和同学聊几句")
            // On success the list becomes getDataList2; only this path resets the index.
            setDataList(factory.activity, getDataList2(factory.activity))
            setOperateIndex(factory.activity,-1)
        }
    }

}
