/*
 * Posts a like for the room in the background. When a count comes back, it stores the count on the
 * activity and shows it in the like counter. A null response leaves both the field and the view
 * unchanged.
 */
package com.syvenex.zlj.activity

import android.widget.TextView
import app.api.ZljApi
import app.util.CancellableTask
import app.util2.NumberFormatter
import com.syvenex.zlj.R
import com.syvenex.zlj.model.CountResp

internal class LikeCountTask(private val activity: VipTextRoomActivity) : CancellableTask<CountResp?>() {
    public override fun doInBackground(): CountResp? {
        // Sends the room id as text, the "good" action, the activity's goodShareCount and the
        // "vip" room type.
        val result: CountResp? = ZljApi.saveRoomGoodShareByCount(
            activity.roomId.toString(), "good", activity.goodShareCount, "vip"
        )
        return result
    }

    public override fun onResult(resp: CountResp?) {
        if (resp != null) {
            activity.likeCount = resp.count
            // The raw count is formatted as a string through NumberFormatter.formatLikeCount, and
            // the text switches to the zan_text colour.
            activity!!.findViewById<TextView>(R.id.tv_zan)!!.text =
                NumberFormatter.formatLikeCount(resp.count.toString())
            activity!!.findViewById<TextView>(R.id.tv_zan)!!
                .setTextColor(activity!!.resources.getColor(R.color.zan_text))
        }
    }
}
