// Stand-in for the Gensee SDK's VOD site: no Gensee service is reachable here, so getVodObject() reports "site not available" to the listener. The second argument of init is of unknown type (callers pass null), so it is Object.
package com.gensee.vod;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;

import java.util.List;

public class VodSite {
    public interface OnVodListener {
        void onVodErr(int errCode);

        void onVodObject(String vodId);

        void onVodDetail(VodObject vodObject);

        void onChatHistory(String vodId, List<ChatMsg> list, int pageIndex, boolean more);

        void onQaHistory(String vodId, List<QAMsg> list, int pageIndex, boolean more);
    }

    /** Error code the stand-in reports: the Gensee site is not available. */
    public static final int ERR_SITE_UNAVAILABLE = -103;

    private OnVodListener listener;

    public VodSite(Context context) {
    }

    public static void init(Context context, Object callback) {
    }

    public static void release() {
    }

    public void setVodListener(OnVodListener listener) {
        this.listener = listener;
    }

    public void getVodObject(InitParam param) {
        final OnVodListener l = listener;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onVodErr(ERR_SITE_UNAVAILABLE);
            }
        });
    }
}
