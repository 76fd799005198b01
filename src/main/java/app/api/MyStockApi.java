/*
 * Calls the server's watch-list endpoints. Each method builds form parameters with ParamBuilder
 * and posts them with HttpUtil.postWithClass to ZljApi.resolveUrl(path). It returns the response's
 * data only when StockUtils.checkResponse accepts the object, and null otherwise. The changing
 * calls go through action(). When a NetRequester is given and there is no network, action() hands
 * the request to that requester instead of sending it. The several names for adding or removing
 * codes all end in stockAction.
 */
package app.api;

import app.chart.Constants;
import app.chart.NetRequester;
import app.error.ChartException;
import app.http.HttpParam;
import app.http.HttpUtil;
import app.http.ParamBuilder;
import app.util2.StockUtils;

import com.syvenex.zlj.model.GroupAddObject;
import com.syvenex.zlj.model.GroupListObject;
import com.syvenex.zlj.model.MyStockListObject;
import com.syvenex.zlj.model.StockActionObject;

import java.util.List;

/**
 * The user's watch list on the server: groups and the codes in each group, each with a version
 * that grows on every change. Codes go as one comma-separated string.
 */
public class MyStockApi {
    /**
     * These paths are relative. ZljApi.resolveUrl puts ServerConfig.BASE_URL in front of each one
     * at call time.
     */
    public static final String groupListPath = "/mystock/group/list";
    public static final String groupCreatePath = "/mystock/group/create";
    public static final String groupRenamePath = "/mystock/group/rename";
    public static final String groupDeletePath = "/mystock/group/delete";
    public static final String stockListPath = "/mystock/list";
    public static final String stockUpdatePath = "/mystock/update";
    public static final String stockFullPath = "/mystock/full";

    /**
     * The caller passes the version it already holds. A null result can come from an answer that
     * checkResponse rejects, not only from a missing one.
     */
    public static GroupListObject.DataEntity syncGroups(String token, int version) throws ChartException {
        List<HttpParam> params = new ParamBuilder()
                .addParam("token", token)
                .addParam("version", version)
                .getParams();
        // This response is read through getData(), while the create and action responses are read
        // through their public data field.
        GroupListObject object = HttpUtil.postWithClass(ZljApi.INSTANCE.resolveUrl(groupListPath), null, params, GroupListObject.class);
        return StockUtils.checkResponse(object) ? object.getData() : null;
    }

    /**
     * Codes of one group of the logged-in user; refresh is 1 when the server's version differs from
     * the one sent.
     */
    public static MyStockListObject.DataEntity syncStocks(long groupId, int version) throws ChartException {
        // Unlike the other calls, the token is not a parameter. It is read from
        // Constants.teacherPermissionsCache when the call is made.
        List<HttpParam> params = new ParamBuilder()
                .addParam("token", Constants.teacherPermissionsCache)
                .addParam("group_id", groupId)
                .addParam("version", version)
                .getParams();
        MyStockListObject object = HttpUtil.postWithClass(ZljApi.INSTANCE.resolveUrl(stockListPath), null, params, MyStockListObject.class);
        return StockUtils.checkResponse(object) ? object.getData() : null;
    }

    /**
     * This call posts directly and does not go through action(), so it has no offline handling.
     */
    public static GroupAddObject.DataEntity createGroup(String token, String title) throws ChartException {
        List<HttpParam> params = new ParamBuilder()
                .addParam("token", token)
                .addParam("title", title)
                .getParams();
        GroupAddObject object = HttpUtil.postWithClass(ZljApi.INSTANCE.resolveUrl(groupCreatePath), null, params, GroupAddObject.class);
        return StockUtils.checkResponse(object) ? object.data : null;
    }

    public static StockActionObject.DataEntity renameGroup(String token, long groupId, String title) throws ChartException {
        List<HttpParam> params = new ParamBuilder()
                .addParam("token", token)
                .addParam("group_id", groupId)
                .addParam("title", title)
                .getParams();
        // A null requester means action() skips its offline branch and always posts.
        return action(groupRenamePath, params, null);
    }

    public static StockActionObject.DataEntity deleteGroup(String token, long groupId) throws ChartException {
        List<HttpParam> params = new ParamBuilder()
                .addParam("token", token)
                .addParam("group_id", groupId)
                .getParams();
        // A null requester means action() skips its offline branch, the same as for rename.
        return action(groupDeletePath, params, null);
    }

    /**
     * Adds ("add") or removes ("del") codes of a group.
     */
    public static StockActionObject.DataEntity stockAction(String token, long groupId, String action, String codes,
                                                           NetRequester requester) throws ChartException {
        // codes is sent as one string, for example "a,b" for two codes, and action chooses between
        // adding and removing.
        List<HttpParam> params = new ParamBuilder()
                .addParam("token", token)
                .addParam("group_id", groupId)
                .addParam("action", action)
                .addParam("codes", codes)
                .getParams();
        return action(stockUpdatePath, params, requester);
    }

    public static StockActionObject.DataEntity multiModifyStocks(String token, long groupId, String action, String codes,
                                                                 NetRequester requester) throws ChartException {
        // This forwards all its arguments unchanged to stockAction.
        return stockAction(token, groupId, action, codes, requester);
    }

    public static StockActionObject.DataEntity updateGroupStocks(String token, long groupId, String action, String codes,
                                                                 NetRequester requester) throws ChartException {
        // This forwards all its arguments unchanged to stockAction.
        return stockAction(token, groupId, action, codes, requester);
    }

    /**
     * One code; sort is its place in the group (0 puts it first).
     */
    public static StockActionObject.DataEntity modifyStock(String token, long groupId, String code, String action, int sort,
                                                           NetRequester requester) throws ChartException {
        // It uses the same endpoint as stockAction, with a single code in "codes" and an extra
        // "sort" parameter.
        List<HttpParam> params = new ParamBuilder()
                .addParam("token", token)
                .addParam("group_id", groupId)
                .addParam("action", action)
                .addParam("codes", code)
                .addParam("sort", sort)
                .getParams();
        return action(stockUpdatePath, params, requester);
    }

    /**
     * Replaces the codes of a group with the given ones, in this order.
     */
    public static StockActionObject.DataEntity fullCreateStocks(String token, long groupId, String codes,
                                                                NetRequester requester) throws ChartException {
        List<HttpParam> params = new ParamBuilder()
                .addParam("token", token)
                .addParam("group_id", groupId)
                .addParam("codes", codes)
                .getParams();
        // This posts to the "full" endpoint, which takes no action parameter.
        return action(stockFullPath, params, requester);
    }

    /**
     * The offline branch runs only when a requester is given and HttpUtil reports no network. It
     * calls onOffline first, then passes onRequest the method "POST", the resolved URL, the
     * parameters and the response class, so the request can be sent later. It then returns null.
     * In that case null means the request was deferred, not refused. With a null requester the
     * request is posted whatever the network state is.
     */
    private static StockActionObject.DataEntity action(String path, List<HttpParam> params, NetRequester requester)
            throws ChartException {
        String url = ZljApi.INSTANCE.resolveUrl(path);
        if (requester != null && !HttpUtil.isNetworkAvailable()) {
            requester.onOffline();
            requester.onRequest("POST", url, params, StockActionObject.class);
            return null;
        }
        // Online path: the answer is checked the same way as in the sync calls.
        StockActionObject object = HttpUtil.postWithClass(url, null, params, StockActionObject.class);
        return StockUtils.checkResponse(object) ? object.data : null;
    }
}
