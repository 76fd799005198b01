/*
 * Wraps the message-service HTTP endpoints as static, blocking calls. Each method builds a
 * parameter list with ParamBuilder, appends its path to baseUrl through resolveUrl, and decodes
 * the reply into a model class with HttpUtil.getWithClass. The system, trade and stock families
 * each have an initial page plus load-more and pull-down variants that add an anchor id. Those
 * list calls check only that decoding gave a non-null object, while sub-room posting and the IM
 * server lookup also gate on StockUtils.checkResponse. baseUrl is a mutable static read on every
 * call, so reassigning it moves all later requests to the new host.
 */
package app.api;

import app.chart.Constants;
import app.error.ChartException;
import app.http.HttpParam;
import app.http.HttpUtil;
import app.http.ParamBuilder;
import app.util2.StockUtils;

import com.syvenex.zlj.model.ImServerObject;
import com.syvenex.zlj.model.LiveMessage;
import com.syvenex.zlj.model.MessageAddObject;
import com.syvenex.zlj.model.MessageStockList;
import com.syvenex.zlj.model.MessageSystemCreateObject;
import com.syvenex.zlj.model.MessageSystemList;
import com.syvenex.zlj.model.MessageTradeList;

import java.util.List;

/**
 * 即时消息服务接口
 *
 */

@Deprecated
public class LegacyMessageApi {
    /**
     * Default host, taken from ServerConfig and used as the initial value of baseUrl.
     */
    public static final String gsapiBaseUrl = ServerConfig.BASE_URL;
    /**
     * Alternative host value that can be assigned to baseUrl; no call here reads it directly.
     */
    public static final String testBaseUrl = "http://test-gateway.example";
    /**
     * Not final: resolveUrl reads it at call time, so a reassignment affects every request made
     * afterwards, including ones in other threads.
     */
    public static String baseUrl = gsapiBaseUrl;

    /**
     * Each message family pairs a first-page path with load-more and pull-down paths; the latter
     * two are called with an anchor id in addition to token and limit.
     */
    public static final String systemListPath = "/1/message/system/list";
    public static final String systemListLoadMorePath = "/1/message/system/list/load/more";
    public static final String systemListPullDownPath = "/1/message/system/list/pull/down";
    public static final String systemCreatePath = "/1/message/system/create";

    public static final String tradeListPath = "/1/message/trade/list";
    public static final String tradeListLoadMorePath = "/1/message/trade/list/load/more";
    public static final String tradeListPullDownPath = "/1/message/trade/list/pull/down";

    public static final String stockListPath = "/1/message/stock/list";
    public static final String stockListLoadMorePath = "/1/message/stock/list/load/more";
    public static final String stockListPullDownPath = "/1/message/stock/list/pull/down";

    /**
     * Same path value as RoomMessageApi.subroomAddPath, but decoded here as MessageAddObject.
     */
    public static final String subroomAddPath = "/subroom/add";

    public static final String imServerPath = "/im/server";

    /**
     * The token comes from the shared Constants.teacherPermissionsCache, not from an argument, so
     * the request carries whatever that static holds when the call runs. Returns the server
     * address string when checkResponse passes, otherwise null.
     */
    public static String fetchImServer() throws ChartException {
        List<HttpParam> params = new ParamBuilder()
            .addParam("token", Constants.teacherPermissionsCache)
            .addParam("proto", "tcp")
            .getParams();

        ImServerObject object = HttpUtil.getWithClass(resolveUrl(imServerPath), params, ImServerObject.class);
        return StockUtils.checkResponse(object) ? object.data : null;
    }

    /**
     * Sends an empty img value and push 0 with the text. Returns the created LiveMessage on a
     * passing response, or null when the check fails.
     */
    public static LiveMessage addSubroomMessage(long teacherId, long rid, long subId, String message_token, String content) throws ChartException {

        List<HttpParam> params = new ParamBuilder()
            .addParam("message_token", message_token)
            .addParam("content", content)
            .addParam("img", "")
            .addParam("teacher_id", teacherId)
            .addParam("rid", rid)
            .addParam("push", 0)
            .addParam("sub_room_id", subId)
            .getParams();

        MessageAddObject object = HttpUtil.getWithClass(resolveUrl(subroomAddPath), params, MessageAddObject.class);
        return StockUtils.checkResponse(object) ? object.data : null;
    }

    /**
     * Unlike fetchImServer there is no checkResponse gate: any non-null decoded reply returns its
     * list field as decoded, and null comes back only when decoding produced no object.
     */
    public static List<MessageStockList.ListBean> getStockList(String accessToken, int limit) throws ChartException {
        List<HttpParam> params = new ParamBuilder("dxapp")
                .addParam("token", accessToken)
                .addParam("limit", limit)
                .getParams();

        MessageStockList messageStockList = HttpUtil.getWithClass(resolveUrl(stockListPath), params, MessageStockList.class);
        if(messageStockList != null){
            return messageStockList.list;
        }
        return null;
    }

    /**
     * The anchor id goes first so the server pages relative to a known message; the token and
     * limit are the same as in getStockList.
     */
    public static List<MessageStockList.ListBean> loadMoreStockList(long id, String accessToken, int limit) throws ChartException {
        List<HttpParam> params = new ParamBuilder("dxapp")
                .addParam("id", id)
                .addParam("token", accessToken)
                .addParam("limit", limit)
                .getParams();

        MessageStockList systemList = HttpUtil.getWithClass(resolveUrl(stockListLoadMorePath), params, MessageStockList.class);
        if(systemList != null){
            return systemList.list;
        }
        return null;
    }

    /**
     * Same parameters as loadMoreStockList; only the path differs, which decides which side of the
     * anchor id the server pages from.
     */
    public static List<MessageStockList.ListBean> pullDownStockList(long id, String accessToken, int limit) throws ChartException {
        List<HttpParam> params = new ParamBuilder("dxapp")
                .addParam("id", id)
                .addParam("token", accessToken)
                .addParam("limit", limit)
                .getParams();

        MessageStockList systemList = HttpUtil.getWithClass(resolveUrl(stockListPullDownPath), params, MessageStockList.class);
        if(systemList != null){
            return systemList.list;
        }
        return null;
    }

    /**
     * Returns the message_info part of the reply rather than the whole object; the caller receives
     * null only when decoding produced no object.
     */
    public static MessageSystemCreateObject.MessageInfoBean createSystemMessage(String accessToken, String title, String content, long messageType) throws ChartException {
        List<HttpParam> params = new ParamBuilder("dxapp")
                .addParam("token", accessToken)
                .addParam("title", title)
                .addParam("content", content)
                .addParam("message_type", messageType)
                .getParams();

        MessageSystemCreateObject messageSystemCreateObject = HttpUtil.getWithClass(resolveUrl(systemCreatePath), params, MessageSystemCreateObject.class);
        if(messageSystemCreateObject != null){
            return messageSystemCreateObject.message_info;
        }
        return null;
    }

    /**
     * First page of system messages; limit caps the count requested from the server.
     */
    public static List<MessageSystemList.ListBean> getSystemList(String accessToken, int limit) throws ChartException {
        List<HttpParam> params = new ParamBuilder("dxapp")
                .addParam("token", accessToken)
                .addParam("limit", limit)
                .getParams();

        MessageSystemList messageSystemList = HttpUtil.getWithClass(resolveUrl(systemListPath), params, MessageSystemList.class);
        if(messageSystemList != null){
            return messageSystemList.list;
        }
        return null;
    }

    /**
     * Continues paging from the anchor id; returns the list field, or null when the reply did not
     * decode.
     */
    public static List<MessageSystemList.ListBean> loadMoreSystemList(long id, String accessToken, int limit) throws ChartException {
        List<HttpParam> params = new ParamBuilder("dxapp")
                .addParam("id", id)
                .addParam("token", accessToken)
                .addParam("limit", limit)
                .getParams();

        MessageSystemList systemList = HttpUtil.getWithClass(resolveUrl(systemListLoadMorePath), params, MessageSystemList.class);
        if(systemList != null){
            return systemList.list;
        }
        return null;
    }

    /**
     * Unlike its trade and stock counterparts, this returns the whole decoded MessageSystemList,
     * so callers get any fields besides list as well.
     */
    public static MessageSystemList pullDownSystemList(long id, String accessToken, int limit) throws ChartException {
        List<HttpParam> params = new ParamBuilder("dxapp")
                .addParam("id", id)
                .addParam("token", accessToken)
                .addParam("limit", limit)
                .getParams();

        MessageSystemList systemList = HttpUtil.getWithClass(resolveUrl(systemListPullDownPath), params, MessageSystemList.class);
        if(systemList != null){
            return systemList;
        }
        return null;
    }

    /**
     * Trade counterpart of getSystemList with the same token and limit parameters.
     */
    public static List<MessageTradeList.ListBean> getTradeList(String accessToken, int limit) throws ChartException{
        List<HttpParam> params = new ParamBuilder("dxapp")
                .addParam("token", accessToken)
                .addParam("limit", limit)
                .getParams();

        MessageTradeList messageSystemList = HttpUtil.getWithClass(resolveUrl(tradeListPath), params, MessageTradeList.class);
        if(messageSystemList != null){
            return messageSystemList.list;
        }
        return null;
    }

    /**
     * Pages trade messages from the anchor id; the null rule is the same as for the stock variant.
     */
    public static List<MessageTradeList.ListBean> loadMoreTradeList(long id, String accessToken, int limit) throws ChartException {
        List<HttpParam> params = new ParamBuilder("dxapp")
                .addParam("id", id)
                .addParam("token", accessToken)
                .addParam("limit", limit)
                .getParams();

        MessageTradeList messageTradeList = HttpUtil.getWithClass(resolveUrl(tradeListLoadMorePath), params, MessageTradeList.class);
        if(messageTradeList != null){
            return messageTradeList.list;
        }
        return null;
    }

    /**
     * Pull-down page of trade messages; returns only the list field.
     */
    public static List<MessageTradeList.ListBean> pullDownTradeList(long id, String accessToken, int limit) throws ChartException {
        List<HttpParam> params = new ParamBuilder("dxapp")
                .addParam("id", id)
                .addParam("token", accessToken)
                .addParam("limit", limit)
                .getParams();

        MessageTradeList messageTradeList = HttpUtil.getWithClass(resolveUrl(tradeListPullDownPath), params, MessageTradeList.class);
        if(messageTradeList != null){
            return messageTradeList.list;
        }
        return null;
    }

    /**
     * Plain concatenation: the path must start with "/" and baseUrl must not end with one. For
     * example, baseUrl "B" and "/im/server" give "B/im/server".
     */
    public static String resolveUrl(String path) {
        return baseUrl + path;
    }

}
