/*
 * On click, opens ChatMessageLargeActivity from the room activity, passing the message bound at
 * construction.
 */
package com.syvenex.zlj.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.syvenex.zlj.activity.live.ChatMessageLargeActivity
import com.syvenex.zlj.model.RoomMessage

internal class LargeMessageClickAction(
    private val activity: VipTextRoomActivity,
    private val message: RoomMessage
) : (View) -> Unit {
    public override fun invoke(view: View) {
        openLargeMessage(view)
    }

    fun openLargeMessage(view: View) {
        val intent = Intent(activity, ChatMessageLargeActivity::class.java)
        val bundle = Bundle()
        // The message is stored through putSerializable under "message", so RoomMessage must stay
        // Serializable. A fixed "type" of 0 is stored beside it.
        bundle.putSerializable("message", message)
        bundle.putInt("type", 0)
        intent.putExtras(bundle)
        activity.startActivity(intent)
    }
}
