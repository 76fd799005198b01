/*
 * Fetches a video token in the background using Constants.teacherPermissionsCache, then syncs it
 * into the XiaoEWeb instance held by the bridge listener. Errors are logged after the base
 * handling.
 */
package app.util2;

import androidx.annotation.Nullable;

import com.syvenex.zlj.model.UserVideoTokenObject;
import com.xiaoe.shop.webcore.core.XEToken;

import app.api.ZljApi;
import app.chart.Constants;
import app.error.ChartException;
import app.util.CancellableTask;
import app.util.DebugLog;

public class UserTokenTask extends CancellableTask<UserVideoTokenObject>
{
    private final XiaoEJsBridgeListener handler;

    public UserTokenTask(XiaoEJsBridgeListener handler) {
        super();
        this.handler = handler;
    }

    @Override
    @Nullable
    public UserVideoTokenObject doInBackground() throws ChartException {
        UserVideoTokenObject temp = ZljApi.INSTANCE.getUserVideoToken(Constants.teacherPermissionsCache);
        return temp;

    }

    @Override
    public void onResult(@Nullable UserVideoTokenObject result) {
        // A null result syncs nothing. token_key and token_value form the XEToken passed to sync.
        if (result != null) {
            XEToken token = new XEToken(result.token_key, result.token_value);
            this.handler.web.sync(token);
        }
    }

    @Override
    public void onError(String msg, String detail) {
        super.onError(msg, detail);
        DebugLog.debug("错误====" + msg + " ==== info = " + detail);
    }
}
