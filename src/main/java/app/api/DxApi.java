/*
 * Wraps a trading and strategy server's HTTP endpoints as static, blocking calls that each return
 * a parsed model object or one field of it. Every call follows the same path: it seeds a
 * ParamBuilder with CATEGORY, adds its own fields, joins a path constant to baseUrl through
 * buildUrl, and fetches through HttpUtil or StockUtils. It then unwraps list, info or data, or
 * returns the whole object. A null fetch result turns into null, or false for hasBought. For trade
 * log, assets, profit kline and hold list, V1 sends strategy_id and V2 sends product_id, and the
 * *Latest methods forward to V2. The two login calls post one encrypted '#'-joined string instead
 * of parameters. The trade list calls can reorder results at random and write them to local prefs.
 */
package app.api;

import android.text.TextUtils;

import com.syvenex.zlj.model.BooleanObject;
import com.syvenex.zlj.model.DxOrderInfoObject;
import com.syvenex.zlj.model.DxOrderPayTypeList;
import com.syvenex.zlj.model.InfoObject;
import com.syvenex.zlj.model.LoginTouguObject;
import com.syvenex.zlj.model.ProfitListObject;
import com.syvenex.zlj.model.ShortLineResultObject;
import com.syvenex.zlj.model.StrategyInfoObject;
import com.syvenex.zlj.model.StrategyList;
import com.syvenex.zlj.model.StrategyMyList;
import com.syvenex.zlj.model.StrategyMyMoreList;
import com.syvenex.zlj.model.StrategyMyPullDownList;
import com.syvenex.zlj.model.StrategyResultList;
import com.syvenex.zlj.model.StrategyResultMoreListObject;
import com.syvenex.zlj.model.StrategyUserPoolResult;
import com.syvenex.zlj.model.StrategyUserresultHistoryV2;
import com.syvenex.zlj.model.StrategyWinsList;
import com.syvenex.zlj.model.StrategyWinsMoreList;
import com.syvenex.zlj.model.TradeBoughtList;
import com.syvenex.zlj.model.TradeBoughtListV2;
import com.syvenex.zlj.model.TradeGetHoldList;
import com.syvenex.zlj.model.TradeHoleHideList;
import com.syvenex.zlj.model.TradeListObject;
import com.syvenex.zlj.model.TradeLogList;
import com.syvenex.zlj.model.TradeStopdateCptList;
import com.syvenex.zlj.model.TradeStopdateDxbObject;
import com.syvenex.zlj.model.TradeStrategyBoughtList;
import com.syvenex.zlj.model.TradeUserAssertObject;
import com.syvenex.zlj.model.TradeUserHoldList;
import com.syvenex.zlj.model.ZhiyingListObject;

import app.error.ChartException;
import app.http.HttpParam;
import app.http.HttpUtil;
import app.http.ParamBuilder;
import app.localstore.StockLocalDao;
import app.util.PermissionHelper;
import app.util2.StockUtils;

import java.util.Collections;
import java.util.List;

/**
 * All members are static, so there is no instance to create or share; the only mutable state is
 * baseUrl, and it is read fresh on every call.
 */
@Deprecated
public class DxApi {
    public static final boolean DEBUG_MODE = false;
    /**
     * Alternative host value; baseUrl starts out equal to GS_HOST's value, not this one.
     */
    public static final String TEST_HOST = "http://test.api.trading.example";
    public static final String GS_HOST = "https://api.trading.example";

    /**
     * Prefix for every request URL. buildUrl reads it at call time, so assigning it redirects
     * every request built afterwards, while calls that already built their URL keep the old one.
     * Every path constant begins with '/', so a value ending in '/' would yield a double slash.
     */
    public static String baseUrl = "https://api.trading.example";

    /**
     * Seeds every ParamBuilder in this class. The trade list calls also send it explicitly as
     * platform, and the two login strings end with it as their last '#' field.
     */
    private static final String CATEGORY = "dxapp";

    //交易版接口api

    public static final String PROFIT_KLINE_V1 = "/1/trade/profit/kline"; // 各个策略的收益走势图（户主信息）
    /**
     * The /1/ and /2/ prefixes pair V1 and V2 forms of one endpoint. Where their parameters
     * differ, the V2 call sends product_id in place of strategy_id.
     */
    public static final String PROFIT_KLINE_V2 = "/2/trade/profit/kline"; // 各个策略的收益走势图（户主信息）
    public static final String PROFIT_UNBOUGHT = "/1/trade/profit/unbought"; // 项目未购买的折线图
    public static final String PROFIT = "/1/trade/profit";
    /**
     * Read through StockUtils.fetchVersion with the flag set to true, not through HttpUtil.
     */
    public static final String BOUGHT_LIST_V1 = "/1/app/trade/bought/list";
    public static final String BOUGHT_LIST_V2 = "/2/app/trade/bought/list";
    public static final String STOPDATE_CPT = "/1/trade/stopdate/cpt";
    public static final String STOPDATE_DXB = "/1/trade/stopdate/dxb";
    /**
     * Read through fetchVersionWithMode. When category is 1 and mode is 2, the caller also derives
     * a prefs cache key from this path.
     */
    public static final String TRADE_LIST_V1 = "/1/app/trade/list";
    public static final String TRADE_LIST_V2 = "/2/app/trade/list";
    public static final String TRADE_LOG_V1 = "/1/trade/log";
    public static final String TRADE_LOG_V2 = "/2/trade/log";
    public static final String TRADE_LOG_MORE_V1 = "/1/trade/log/more";
    public static final String TRADE_LOG_MORE_V2 = "/2/trade/log/more";
    public static final String USER_ASSETS_V1 = "/1/trade/user/assets";
    public static final String USER_ASSETS_V2 = "/2/trade/user/assets";
    public static final String USER_HOLD_V1 = "/1/trade/user/hold";
    public static final String USER_HOLD_V2 = "/2/trade/user/hold";
    public static final String USER_HOLD_QUOTE_V1 = "/1/trade/get/userhold/quote";
    public static final String USER_HOLD_QUOTE_V2 = "/2/trade/get/userhold/quote";
    public static final String HOLD_HIDE = "/1/trade/hold/hide";
    public static final String GET_QUOTE = "/1/trade/get/quote";
    public static final String TRADE_ORDER_INFO_V1 = "/1/trade/order/info"; // 获取订单信息
    public static final String TRADE_ORDER_CREATE_V1 = "/1/trade/order/create"; // 创建订单
    public static final String TRADE_ORDER_INFO_V2 = "/2/trade/order/info"; // 获取订单信息
    public static final String TRADE_ORDER_CREATE_V2 = "/2/trade/order/create"; // 创建订单
    public static final String TRADE_ORDER_PAY_TYPE_V2 = "/2/trade/order/pay/type"; // 获取支付方式
    public static final String TRADE_ORDER_PAY_TYPE_V1 = "/1/trade/order/pay/type"; // 获取支付方式
    /**
     * Separate order family from the TRADE_ORDER paths. createDxOrder sends the same four fields
     * as createTradeOrder, only to this path.
     */
    public static final String DX_ORDER_INFO = "/1/dx/order/info"; //底线实时支付的订单
    public static final String DX_ORDER_CREATE = "/1/dx/order/create"; // 创建底线实时支付的订单
    public static final String DX_ORDER_PAY_TYPE = "/1/dx/order/pay/type"; // 底线实时支付方式
    public static final String USER_RESET = "/1/trade/user/reset"; // 重置账户的接口
    public static final String STRATEGY_LIST = "/1/strategy/list";
    public static final String STRATEGY_MY_PULL_DOWN = "/1/strategy/my/pull/down";
    public static final String STRATEGY_BOUGHT = "/1/trade/strategy/bought"; // 已购买的策略列表
    public static final String STRATEGY_NOT_BOUGHT = "/1/trade/strategy/notbought"; // 未购买的策略列表

    /**
     * Login paths receive an encrypted text body built in code, not a parameter list.
     */
    public static final String USER_LOGIN_CODE = "/1/user/app/login/code"; // 验证码登录
    public static final String USER_LOGIN = "/1/user/app/login"; // 账号密码+验证码登录
    public static final String ORDER_HAS_BUY = "/1/order/has/buy";

    public static final String USER_INFO = "/1/user/app/info";

    public static final String FEEDBACK_CREATE = "/1/feedback/create";

    // 策略相关

    /** 已添加老师管理的账户 */
    public static final String STRATEGY_MY = "/1/strategy/my";
    /**
     * Both this and STRATEGY_MY_PULL_DOWN are called with the caller's iStopTime sent under the
     * key id.
     */
    public static final String STRATEGY_MY_MORE = "/1/strategy/my/more";
    /** 策略结果 */
    public static final String STRATEGY_RESULT = "/1/strategy/result";

    /** 我的策略结果 列表 */
    public static final String STRATEGY_MY_RESULTS = "/1/strategy/my/results"; // 这个是结果
    public static final String STRATEGY_MY_RESULTS_MORE = "/1/strategy/my/resultsmore"; // 日期前面的
    /** 我的策略 列表 */
    public static final String STRATEGY_RESULTS_BY_ID = "/1/strategy/results/with/strategyid"; // 我的策略 列表，历史上一屏请求
    /**
     * Answers with the same StrategyWinsMoreList shape as the results-by-id, wins-more and
     * wins-pull-down paths.
     */
    public static final String STRATEGY_RESULT_LIMIT = "/1/strategy/result/limit"; // 我的策略 列表，实时请求
    //老师操盘 列表
    public static final String TEACHER_RESULT_MORE_LIST = "/1/strategy/teacher/result/morelist";
    public static final String TEACHER_RESULT_VIEW = "/1/strategy/teacher/result/view";

    // 老师带你赚钱 历史页面
    public static final String USER_RESULT_HISTORY_V2 = "/1/strategy/userresult/historyv2";
    // 老师带你赚钱 底部
    public static final String USER_POOL_RESULT = "/1/strategy/user/pool/result"; // 这个是结果

    // 老师带你赚钱 头部 点击查看更多 盈利概率
    public static final String STRATEGY_WINS_LIST = "/1/strategy/wins/list";
    // 老师带你赚钱 头部
    public static final String STRATEGY_WINS = "/1/strategy/wins";
    /**
     * The only path fetched through HttpUtil.getSyncWithClass; every other read uses getWithClass
     * or a StockUtils helper.
     */
    public static final String STRATEGY_INFO = "/1/strategy/s/info";
    public static final String STRATEGY_WINS_MORE = "/1/strategy/wins/more";
    public static final String STRATEGY_WINS_PULL_DOWN = "/1/strategy/wins/pull/down";


    /** 获取策略结果的列表 */
    public static List<StrategyResultList.ListBean> getStrategyResults(long version, String token) throws ChartException {
        // Reads from the same path that sendStrategyResults posts to, with the same version and
        // token pair.
        List<HttpParam> param = new ParamBuilder(CATEGORY)
                .addParam("version", version)
                .addParam("token", token)
                .getParams();
        // A null response and a response whose list is null both come back as null, so callers
        // cannot tell the two cases apart.
        final StrategyResultList strategyResultList = HttpUtil.getWithClass(buildUrl(STRATEGY_RESULT), param, StrategyResultList.class);
        if (strategyResultList != null) {
            return strategyResultList.list;
        }
        return null;
    }

    /** 获取策略结果的列表-实时刷新 */
    public static List<StrategyWinsMoreList.ListBean> getStrategyResultLimit(String token, long limit) throws ChartException {
        // Same response type as getStrategyResultsByStrategyId, getStrategyWinsMore and
        // getStrategyWinsPullDown, so all four hand back StrategyWinsMoreList.ListBean items.
        List<HttpParam> param = new ParamBuilder(CATEGORY)
                .addParam("token", token)
                .addParam("limit", limit)
                .getParams();
        final StrategyWinsMoreList strategyResultList = HttpUtil.getWithClass(buildUrl(STRATEGY_RESULT_LIMIT), param, StrategyWinsMoreList.class);
        if (strategyResultList != null) {
            return strategyResultList.list;
        }
        return null;
    }

    /** 获取老师操盘结果的列表 */
    public static StrategyResultMoreListObject getTeacherResultMoreList(String token, String date, int mode) throws ChartException {
        // Unlike most calls here, this returns the whole wrapper rather than its list. That lets
        // the caller read whatever the object carries besides its entries.
        List<HttpParam> param = new ParamBuilder(CATEGORY)
                .addParam("token", token)
                .addParam("date", date)
                .getParams();
        // mode is passed through to fetchByModeNoMap unchanged. A null response gives null.
        final StrategyResultMoreListObject strategyResultMoreListObject = StockUtils.fetchByModeNoMap(buildUrl(TEACHER_RESULT_MORE_LIST), param, StrategyResultMoreListObject.class, mode);
        if(strategyResultMoreListObject != null){
            return strategyResultMoreListObject;
        }
        return null;

    }

    /** 获取老师操盘的详细 */
    public static StrategyResultMoreListObject.ListBean getTeacherResultView(String token, String date, long resultId) throws ChartException {
        // Adds result_id on top of the date and token used by getTeacherResultMoreList to ask for
        // a single entry.
        List<HttpParam> param = new ParamBuilder(CATEGORY)
                .addParam("token", token)
                .addParam("date", date)
                .addParam("result_id", resultId)
                .getParams();
        // Parses the body as ShortLineResultObject but returns its info field. That field is
        // declared as StrategyResultMoreListObject.ListBean, so one detail entry has the same type
        // as the items of the more list.
        final ShortLineResultObject strategyResultMoreListObject = HttpUtil.getWithClass(buildUrl(TEACHER_RESULT_VIEW), param, ShortLineResultObject.class);
        if(strategyResultMoreListObject != null){
            return strategyResultMoreListObject.info;
        }
        return null;

    }

    /** 根据strategy_id获取 */
    public static List<StrategyWinsMoreList.ListBean> getStrategyResultsByStrategyId(String token, long limit, long strategyId) throws ChartException {
        // limit and strategy_id are both sent as longs. The server decides how many entries come
        // back, and nothing here trims the list.
        List<HttpParam> param = new ParamBuilder(CATEGORY)
                .addParam("token", token)
                .addParam("limit", limit)
                .addParam("strategy_id", strategyId)
                .getParams();
        final StrategyWinsMoreList strategyResultList = HttpUtil.getWithClass(buildUrl(STRATEGY_RESULTS_BY_ID), param, StrategyWinsMoreList.class);
        if (strategyResultList != null) {
            return strategyResultList.list;
        }
        return null;
    }

    // 老师带你赚钱 底部
    public static StrategyUserPoolResult getUserPoolResult(String token) throws ChartException {
        // teacher_id is fixed in code here, while getUserResultHistory takes it from the caller.
        List<HttpParam> param = new ParamBuilder(CATEGORY)
                .addParam("token", token)
                .addParam("teacher_id", 16)
                .getParams();
        // The whole pool result object is returned; the null check returns the same value either
        // way.
        final StrategyUserPoolResult strategyUserPoolResult = HttpUtil.getWithClass(buildUrl(USER_POOL_RESULT), param, StrategyUserPoolResult.class);
        if (strategyUserPoolResult != null) {
            return strategyUserPoolResult;
        }
        return null;
    }

    // 老师带你赚钱 历史页面
    public static List<StrategyUserresultHistoryV2.ListBean> getUserResultHistory(String token, String date, long teacherId) throws ChartException {
        // date and teacher_id come from the caller, and the list field is unwrapped from the
        // history object.
        List<HttpParam> param = new ParamBuilder(CATEGORY)
                .addParam("token", token)
                .addParam("date", date)
                .addParam("teacher_id", teacherId)
                .getParams();
        final StrategyUserresultHistoryV2 strategyUserresultHistory = HttpUtil.getWithClass(buildUrl(USER_RESULT_HISTORY_V2), param, StrategyUserresultHistoryV2.class);
        if (strategyUserresultHistory != null) {
            return strategyUserresultHistory.list;
        }
        return null;
    }

    //老师带你赚钱 头部
    public static List<ZhiyingListObject.Entity> getStrategyWinsList(String token) throws ChartException {
        // Checked before any parameters are built. A null or empty token, as TextUtils.isEmpty
        // treats it, returns null with no request at all. This is the only method in the class
        // that skips the call for a missing token.
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        List<HttpParam> param = new ParamBuilder(CATEGORY)
                .addParam("token", token)
                .getParams();
        // Reads the Entity list of ZhiyingListObject, a different model from the StrategyWinsList
        // used by getStrategyWins.
        final ZhiyingListObject strategyList = HttpUtil.getWithClass(buildUrl(STRATEGY_WINS_LIST), param, ZhiyingListObject.class);
        if (strategyList != null) {
            return strategyList.list;
        }
        return null;
    }

    // 老师带你赚钱 头部
    public static List<StrategyWinsList.ListBean> getStrategyWins(String token, long limit) throws ChartException {
        // Sends only token and limit, with no stop_time, unlike the wins more and pull down calls.
        List<HttpParam> param = new ParamBuilder(CATEGORY)
                .addParam("token", token)
                .addParam("limit", limit)
                .getParams();
        final StrategyWinsList strategyWinsList = HttpUtil.getWithClass(buildUrl(STRATEGY_WINS), param, StrategyWinsList.class);
        if (strategyWinsList != null) {
            return strategyWinsList.list;
        }
        return null;
    }

    // 老师带你赚钱 头部 iStopTime 时间排序
    public static List<StrategyWinsMoreList.ListBean> getStrategyWinsMore(String token, long limit, long iStopTime) throws ChartException {
        // iStopTime goes out under stop_time. getStrategyWinsPullDown sends the identical three
        // fields and differs only in its path.
        List<HttpParam> param = new ParamBuilder(CATEGORY)
                .addParam("token", token)
                .addParam("limit", limit)
                .addParam("stop_time", iStopTime)
                .getParams();
        final StrategyWinsMoreList strategyWinsList = HttpUtil.getWithClass(buildUrl(STRATEGY_WINS_MORE), param, StrategyWinsMoreList.class);
        if (strategyWinsList != null) {
            return strategyWinsList.list;
        }
        return null;
    }

    // 老师带你赚钱 下拉 iStopTime 时间排序
    public static List<StrategyWinsMoreList.ListBean> getStrategyWinsPullDown(String token, long limit, long iStopTime) throws ChartException {
        // Same parameters and response type as getStrategyWinsMore, aimed at
        // STRATEGY_WINS_PULL_DOWN.
        List<HttpParam> param = new ParamBuilder(CATEGORY)
                .addParam("token", token)
                .addParam("limit", limit)
                .addParam("stop_time", iStopTime)
                .getParams();
        final StrategyWinsMoreList strategyWinsList = HttpUtil.getWithClass(buildUrl(STRATEGY_WINS_PULL_DOWN), param, StrategyWinsMoreList.class);
        if (strategyWinsList != null) {
            return strategyWinsList.list;
        }
        return null;
    }

    // 老师操作的 底部
    public static void sendStrategyResults(long version, String token) {
        // Declares no ChartException and ignores whatever postForm returns, so the caller gets no
        // sign of success or failure.
        List<HttpParam> param = new ParamBuilder(CATEGORY)
                .addParam("version", version)
                .addParam("token", token)
                .getParams();
        HttpUtil.postForm(buildUrl(STRATEGY_RESULT), param); //带有 version 的
    }

    // 购买页面的列表
    public static List<TradeBoughtList.ListBean> getBoughtList(String token) throws ChartException {
        // Token only. The fetch goes through StockUtils.fetchVersion with true, the same helper
        // getStrategyList calls with false.
        List<HttpParam> param = new ParamBuilder(CATEGORY)
                .addParam("token", token)
                .getParams();
        final TradeBoughtList tradeBoughtList = StockUtils.fetchVersion(true, buildUrl(BOUGHT_LIST_V1), param, TradeBoughtList.class);
        if (tradeBoughtList != null) {
            return tradeBoughtList.list;
        }
        return null;
    }

    // 购买页面的列表
    public static List<TradeBoughtListV2.ListBean> getBoughtListV2(String token) throws ChartException {
        // Same steps as getBoughtList against the V2 path, parsed as TradeBoughtListV2.
        // getBoughtListLatest forwards here.
        List<HttpParam> param = new ParamBuilder(CATEGORY)
                .addParam("token", token)
                .getParams();
        final TradeBoughtListV2 tradeBoughtList = StockUtils.fetchVersion(true, buildUrl(BOUGHT_LIST_V2), param, TradeBoughtListV2.class);
        if (tradeBoughtList != null) {
            return tradeBoughtList.list;
        }
        return null;
    }

    //  获取ids 得到 价格 等
    public static List<TradeGetHoldList.ListBean> getQuotes(String ids, int mode) throws ChartException {
        // ids is sent as one string with no token. The class does no splitting or joining, so the
        // caller formats the id list; getUserHoldQuotes and its V2 send ids the same way to their
        // own paths.
        List<HttpParam> param = new ParamBuilder(CATEGORY)
                .addParam("ids", ids)
                .getParams();
        final TradeGetHoldList listBeans = StockUtils.fetchByModeNoMap(buildUrl(GET_QUOTE), param, TradeGetHoldList.class, mode);
        if (listBeans != null) {
            return listBeans.list;
        }
        return null;
    }

    // 得到持仓、观望、空仓等
    public static List<TradeHoleHideList.ListBean> getHoldHideList(String token, long strategyId) throws ChartException {
        // Sends strategy_id with the token and unwraps a field named List, capitalised, not list.
        List<HttpParam> param = new ParamBuilder(CATEGORY)
                .addParam("token", token)
                .addParam("strategy_id", strategyId)
                .getParams();
        final TradeHoleHideList holdHideList = HttpUtil.getWithClass(buildUrl(HOLD_HIDE), param, TradeHoleHideList.class);
        if (holdHideList != null) {
            return holdHideList.List;
        }
        return null;
    }

    //获取项目列表 入口
    public static List<TradeListObject.ListEntity> getTradeList(int category,int mode) throws ChartException {
        // Chooses the path by category alone. For example, category 1 goes to getTradeListV2 and
        // TRADE_LIST_V2, while 0, 2 or any other value goes to getTradeListV1. mode is passed
        // through unchanged either way.
        if(category == 1){
            return  getTradeListV2(category,mode);
        }else{
            return  getTradeListV1(category,mode);
        }
    }
    public static List<TradeListObject.ListEntity> getTradeListV1(int category,int mode) throws ChartException {
        // platform repeats CATEGORY as an explicit field, next to the ParamBuilder seed.
        List<HttpParam> param = new ParamBuilder(CATEGORY)
                .addParam("platform", CATEGORY)
                .addParam("category", category)
                .getParams();
        // The cache key is derived from the same URL and parameters used for the fetch, before
        // fetching. It stays empty unless the shuffle branch below will run, and savePrefs is only
        // reached under that same condition.
        String sCachePathRandom = "";
        if(category == 1 && mode == 2){
            sCachePathRandom = StockUtils.buildUrl(buildUrl(TRADE_LIST_V1),param);
        }
        // Goes through fetchVersionWithMode with the flag true and the caller's mode.
        TradeListObject tradeList = StockUtils.fetchVersionWithMode(true, buildUrl(TRADE_LIST_V1), param, TradeListObject.class,mode);
        if (tradeList != null) {
            // category 为 1 且 mode 为 2 时随机打乱顺序并写回缓存
            if(category == 1 && mode == 2){
                if(tradeList.list != null){
                    // Overwrites any sortHot the server sent. Math.random() is in [0,1), so each
                    // item gets an integer from 0 to 99.
                    for(TradeListObject.ListEntity listBean: tradeList.list){
                        listBean.sortHot = (int) (Math.random() * 100);
                    }
                    // Ascending by sortHot. Collections.sort is stable, so ties keep their prior
                    // order: values 57, 12, 57 end up ordered 12, 57, 57, with the two 57s in
                    // their original relative order.
                    Collections.sort(tradeList.list, (o1, o2) -> compareSortHot(o1, o2));
                }
                // Serialises the whole object, shuffled order and new sortHot values included, and
                // stores it under the key built above. This runs even when list is null, and then
                // the object is stored as it arrived.
                StockLocalDao.savePrefs(sCachePathRandom, PermissionHelper.toJson(tradeList));
            }
            // Returns the same list that was sorted in place, so it matches what was just stored.
            return tradeList.list;
        }
        return null;
    }

    public static List<TradeListObject.ListEntity> getTradeListV2(int category,int mode) throws ChartException {
        // Same steps as getTradeListV1 against TRADE_LIST_V2, with its own cache key and
        // compareSortHotV2 as the comparator.
        List<HttpParam> param = new ParamBuilder(CATEGORY)
                .addParam("platform", CATEGORY)
                .addParam("category", category)
                .getParams();
        String sCachePathRandomV2 = "";
        if(category == 1 && mode == 2){
            sCachePathRandomV2 = StockUtils.buildUrl(buildUrl(TRADE_LIST_V2),param);
        }
        TradeListObject tradeList = StockUtils.fetchVersionWithMode(true, buildUrl(TRADE_LIST_V2), param, TradeListObject.class,mode);
        if (tradeList != null) {
            // category 为 1 且 mode 为 2 时随机打乱顺序并写回缓存
            if(category == 1 && mode == 2){
                if(tradeList.list != null){
                    for(TradeListObject.ListEntity listBean: tradeList.list){
                        listBean.sortHot = (int) (Math.random() * 100);
                    }
                    Collections.sort(tradeList.list, (o1, o2) -> compareSortHotV2(o1, o2));
                }
                StockLocalDao.savePrefs(sCachePathRandomV2, PermissionHelper.toJson(tradeList));
            }
            return tradeList.list;
        }
        return null;
    }
    //获取历史买卖日志
    public static TradeLogList getTradeLogMore( String date, String token, long strategyId) throws ChartException {
        // Parameter order is date, token, strategyId, while getTradeLog takes token first and date
        // last, so positional calls must not be swapped.
        List<HttpParam> param = new ParamBuilder(CATEGORY)
                .addParam("date", date)
                .addParam("token", token)
                .addParam("strategy_id", strategyId)
                .getParams();
        final TradeLogList tradeLogList = HttpUtil.getWithClass(buildUrl(TRADE_LOG_MORE_V1), param, TradeLogList.class);
        if (tradeLogList != null) {
            return tradeLogList;
        }
        return null;
    }

    //获取历史买卖日志
    public static TradeLogList getTradeLogMoreV2( String date, String token, long product_id) throws ChartException {
        // V2 form of getTradeLogMore, keyed by product_id. getTradeLogMoreLatest forwards here in
        // the same argument order.
        List<HttpParam> param = new ParamBuilder(CATEGORY)
                .addParam("date", date)
                .addParam("token", token)
                .addParam("product_id", product_id)
                .getParams();
        final TradeLogList tradeLogList = HttpUtil.getWithClass(buildUrl(TRADE_LOG_MORE_V2), param, TradeLogList.class);
        if (tradeLogList != null) {
            return tradeLogList;
        }
        return null;
    }

    // 获取买卖日志
    public static TradeLogList getTradeLog(String token,long strategyId,String date,int mode) throws ChartException {
        // Returns whatever fetchByModeNoMap yields, with no unwrapping, so the caller receives the
        // full log object.
        List<HttpParam> param = new ParamBuilder(CATEGORY)
                .addParam("token", token)
                .addParam("strategy_id", strategyId)
                .addParam("date", date)
                .getParams();
        // The list object comes straight from fetchByModeNoMap, which may be null.
        return StockUtils.fetchByModeNoMap(buildUrl(TRADE_LOG_V1), param, TradeLogList.class,mode);
    }
    // 获取买卖日志
    public static TradeLogList getTradeLogV2(String token,long product_id,String date,int mode) throws ChartException {
        // V2 form of getTradeLog, keyed by product_id and fetched with the caller's mode.
        List<HttpParam> param = new ParamBuilder(CATEGORY)
                .addParam("token", token)
                .addParam("product_id", product_id)
                .addParam("date", date)
                .getParams();
        return StockUtils.fetchByModeNoMap(buildUrl(TRADE_LOG_V2), param, TradeLogList.class,mode);
    }


    //生成服务订单
    public static DxOrderInfoObject createTradeOrder(String token, long skuId, long category, long amount) throws ChartException {
        // Order creation goes through the same getWithClass helper as the read calls, not through
        // postForm. sku_id, category and amount are sent as longs.
        List<HttpParam> param = new ParamBuilder(CATEGORY)
                .addParam("token", token)
                .addParam("sku_id", skuId)
                .addParam("category", category)
                .addParam("amount", amount)
                .getParams();
        final DxOrderInfoObject dxOrderInfoObject = HttpUtil.getWithClass(buildUrl(TRADE_ORDER_CREATE_V1), param, DxOrderInfoObject.class);
        if (dxOrderInfoObject != null) {
            return dxOrderInfoObject;
        }
        return null;
    }
    //生成底线实时支付的订单
    public static DxOrderInfoObject createDxOrder(String token, long skuId, long category, long amount) throws ChartException {
        // Identical parameter set to createTradeOrder; only the DX_ORDER_CREATE path differs.
        List<HttpParam> param = new ParamBuilder(CATEGORY)
                .addParam("token", token)
                .addParam("sku_id", skuId)
                .addParam("category", category)
                .addParam("amount", amount)
                .getParams();
        final DxOrderInfoObject dxOrderInfoObject = HttpUtil.getWithClass(buildUrl(DX_ORDER_CREATE), param, DxOrderInfoObject.class);
        if (dxOrderInfoObject != null) {
            return dxOrderInfoObject;
        }
        return null;
    }

    //生成服务订单
    public static DxOrderInfoObject createTradeOrderV2(String token, long skuId, long category, long amount) throws ChartException {
        // V2 of createTradeOrder with the same four fields. createTradeOrderLatest forwards here.
        List<HttpParam> param = new ParamBuilder(CATEGORY)
                .addParam("token", token)
                .addParam("sku_id", skuId)
                .addParam("category", category)
                .addParam("amount", amount)
                .getParams();
        final DxOrderInfoObject dxOrderInfoObject = HttpUtil.getWithClass(buildUrl(TRADE_ORDER_CREATE_V2), param, DxOrderInfoObject.class);
        if (dxOrderInfoObject != null) {
            return dxOrderInfoObject;
        }
        return null;
    }

    //实时线支付查询接口
    public static DxOrderInfoObject getDxOrderInfo( String token, long orderId) throws ChartException {
        // Looks up a DX order by order_id. It pairs with createDxOrder, whose returned object the
        // caller uses to obtain that id.
        List<HttpParam> param = new ParamBuilder(CATEGORY)
                .addParam("token", token)
                .addParam("order_id", orderId)
                .getParams();
        final DxOrderInfoObject dxOrderInfoObject = HttpUtil.getWithClass(buildUrl(DX_ORDER_INFO), param, DxOrderInfoObject.class);
        if (dxOrderInfoObject != null) {
            return dxOrderInfoObject;
        }
        return null;
    }


    //实时线支付获取支付方式接口
    public static DxOrderPayTypeList getDxOrderPayTypes( String token, long orderId, String platform) throws ChartException {
        // platform comes from the caller here, unlike the trade list calls, which always send
        // CATEGORY.
        List<HttpParam> param = new ParamBuilder(CATEGORY)
                .addParam("token", token)
                .addParam("platform", platform)
                .addParam("order_id", orderId)
                .getParams();
        final DxOrderPayTypeList dxOrderPayTypeList = HttpUtil.getWithClass(buildUrl(DX_ORDER_PAY_TYPE), param, DxOrderPayTypeList.class);
        if (dxOrderPayTypeList != null) {
            return dxOrderPayTypeList;
        }
        return null;
    }





    //查询订单
    public static DxOrderInfoObject getTradeOrderInfo( String token, long orderId) throws ChartException {
        // V1 order lookup by order_id on TRADE_ORDER_INFO_V1; getTradeOrderInfoV2 does the same on
        // the /2/ path.
        List<HttpParam> param = new ParamBuilder(CATEGORY)
                .addParam("token", token)
                .addParam("order_id", orderId)
                .getParams();
        final DxOrderInfoObject dxOrderInfoObject = HttpUtil.getWithClass(buildUrl(TRADE_ORDER_INFO_V1), param, DxOrderInfoObject.class);
        if (dxOrderInfoObject != null) {
            return dxOrderInfoObject;
        }
        return null;
    }

    //提交反馈
    public static BooleanObject submitFeedback(String phone, String suggest, String token, String plat, String platInfo, String version) throws ChartException {
        // Six string fields, all sent even when null or empty, since nothing here checks them. The
        // BooleanObject is returned unchanged.
        List<HttpParam> param = new ParamBuilder(CATEGORY)
                .addParam("phone", phone)
                .addParam("suggest", suggest)
                .addParam("token", token)
                .addParam("plat", plat)
                .addParam("platInfo", platInfo)
                .addParam("version", version)
                .getParams();
        return   HttpUtil.getWithClass(buildUrl(FEEDBACK_CREATE), param, BooleanObject.class);
    }


    //查询订单
    public static DxOrderInfoObject getTradeOrderInfoV2( String token, long orderId) throws ChartException {
        // V2 order lookup. getTradeOrderInfoLatest forwards here.
        List<HttpParam> param = new ParamBuilder(CATEGORY)
                .addParam("token", token)
                .addParam("order_id", orderId)
                .getParams();
        final DxOrderInfoObject dxOrderInfoObject = HttpUtil.getWithClass(buildUrl(TRADE_ORDER_INFO_V2), param, DxOrderInfoObject.class);
        if (dxOrderInfoObject != null) {
            return dxOrderInfoObject;
        }
        return null;
    }
    //验证码登录
    public static InfoObject loginByCode(String phone, String sms_code) throws ChartException {
        // Fields are joined in the order phone, code, CATEGORY. For example, phone 123 and code 9
        // give "123#9#dxapp" before encryption.
        String text = phone + "#" + sms_code + "#" + CATEGORY;
        text = StockUtils.encryptParam(text);
        // Posts the encrypted string as the body, with no ParamBuilder list and no token.
        return HttpUtil.postTextSync(buildUrl(USER_LOGIN_CODE), text, InfoObject.class);
    }

    //获取支付方式
    public static DxOrderPayTypeList getTradeOrderPayTypes( String token, long orderId, String platform) throws ChartException {
        // V1 pay types. The field set matches getDxOrderPayTypes, but the request goes to the
        // trade order path.
        List<HttpParam> param = new ParamBuilder(CATEGORY)
                .addParam("token", token)
                .addParam("platform", platform)
                .addParam("order_id", orderId)
                .getParams();
        final DxOrderPayTypeList getTradeOrderPayType = HttpUtil.getWithClass(buildUrl(TRADE_ORDER_PAY_TYPE_V1), param, DxOrderPayTypeList.class);
        if (getTradeOrderPayType != null) {
            return getTradeOrderPayType;
        }
        return null;
    }



    // 是否已经购买
    public static boolean hasBought(String token, int strategyCategory) throws ChartException {
        // strategy_category is sent as an int, unlike the long ids used elsewhere.
        List<HttpParam> param = new ParamBuilder(CATEGORY)
                .addParam("token", token)
                .addParam("strategy_category", strategyCategory)
                .getParams();
        // A null response returns false, so "no answer" and "not bought" look the same to the
        // caller. Otherwise the success flag is the answer.
        final BooleanObject booleanObject = HttpUtil.getWithClass(buildUrl(ORDER_HAS_BUY), param, BooleanObject.class);
        if (booleanObject != null) {
            return booleanObject.success;
        }
        return false;
    }

    // 获取支付方式
    public static DxOrderPayTypeList getTradeOrderPayTypesV2( String token, long orderId, String platform) throws ChartException {
        // V2 pay types. getTradeOrderPayTypesLatest forwards here.
        List<HttpParam> param = new ParamBuilder(CATEGORY)
                .addParam("token", token)
                .addParam("platform", platform)
                .addParam("order_id", orderId)
                .getParams();
        final DxOrderPayTypeList getTradeOrderPayType = HttpUtil.getWithClass(buildUrl(TRADE_ORDER_PAY_TYPE_V2), param, DxOrderPayTypeList.class);
        if (getTradeOrderPayType != null) {
            return getTradeOrderPayType;
        }
        return null;
    }

    public static List<TradeStopdateCptList.ListBean> getStopdateCptList(String token) throws ChartException {
        // Token only. The list field is unwrapped from TradeStopdateCptList.
        List<HttpParam> param = new ParamBuilder(CATEGORY)
                .addParam("token", token)
                .getParams();
        final TradeStopdateCptList tradeStopdateCptList = HttpUtil.getWithClass(buildUrl(STOPDATE_CPT), param, TradeStopdateCptList.class);
        if (tradeStopdateCptList != null) {
            return tradeStopdateCptList.list;
        }
        return null;
    }
    // 获取持仓行情
    public static List<TradeGetHoldList.ListBean> getUserHoldQuotes( String ids, int mode) throws ChartException {
        // V1 hold quotes, fetched with the caller's mode through fetchByModeNoMap and unwrapped to
        // the list.
        List<HttpParam> param = new ParamBuilder(CATEGORY)
                .addParam("ids", ids)
                .getParams();
        final TradeGetHoldList tradeStopdateCptList = StockUtils.fetchByModeNoMap(buildUrl(USER_HOLD_QUOTE_V1), param, TradeGetHoldList.class,mode);
        if (tradeStopdateCptList != null) {
            return tradeStopdateCptList.list;
        }
        return null;
    }

    public static TradeStopdateDxbObject.InfoBean getStopdateDxbInfo(String token) throws ChartException {
        // Returns the info field rather than a list, unlike the cpt call above.
        List<HttpParam> param = new ParamBuilder(CATEGORY)
                .addParam("token", token)
                .getParams();
        final TradeStopdateDxbObject tradeStopdateDxbObject = HttpUtil.getWithClass(buildUrl(STOPDATE_DXB), param, TradeStopdateDxbObject.class);
        if (tradeStopdateDxbObject != null) {
            return tradeStopdateDxbObject.info;
        }
        return null;
    }
    // 获取持仓行情
    public static List<TradeGetHoldList.ListBean> getUserHoldQuotesV2( String ids, int mode) throws ChartException {
        // V2 hold quotes. getUserHoldQuotesLatest forwards here.
        List<HttpParam> param = new ParamBuilder(CATEGORY)
                .addParam("ids", ids)
                .getParams();
        final TradeGetHoldList tradeStopdateCptList = StockUtils.fetchByModeNoMap(buildUrl(USER_HOLD_QUOTE_V2), param, TradeGetHoldList.class,mode);
        if (tradeStopdateCptList != null) {
            return tradeStopdateCptList.list;
        }
        return null;
    }



    // 已购买的策略列表
    public static List<TradeStrategyBoughtList.Entity> getStrategyBoughtList(String token, long strategyId) throws ChartException {
        // Parameters and response type match getStrategyNotBoughtList; only the path decides
        // bought versus not bought.
        List<HttpParam> param = new ParamBuilder(CATEGORY)
                .addParam("token", token)
                .addParam("strategy_id", strategyId)
                .getParams();
        final TradeStrategyBoughtList tradeStrategyBoughtList = HttpUtil.getWithClass(buildUrl(STRATEGY_BOUGHT), param, TradeStrategyBoughtList.class);
        if (tradeStrategyBoughtList != null) {
            return tradeStrategyBoughtList.list;
        }
        return null;
    }

    public static List<TradeStrategyBoughtList.Entity> getStrategyNotBoughtList(String token, long strategyId) throws ChartException {
        // Shares the TradeStrategyBoughtList model with the bought call, so both return Entity
        // items.
        List<HttpParam> param = new ParamBuilder(CATEGORY)
                .addParam("token", token)
                .addParam("strategy_id", strategyId)
                .getParams();
        final TradeStrategyBoughtList tradeStrategyBoughtList = HttpUtil.getWithClass(buildUrl(STRATEGY_NOT_BOUGHT), param, TradeStrategyBoughtList.class);
        if (tradeStrategyBoughtList != null) {
            return tradeStrategyBoughtList.list;
        }
        return null;
    }


    public static LoginTouguObject loginTougu(String phone, String sms_code, String password) throws ChartException {
        // Fields are joined as phone, password, code, CATEGORY. Password comes before the code
        // even though it is the last parameter: phone 123, code 9, password pw give
        // "123#pw#9#dxapp" before encryption.
        String text = phone + "#"+password+"#" + sms_code + "#" + CATEGORY;
        text = StockUtils.encryptParam(text);
        return HttpUtil.postTextSync(buildUrl(USER_LOGIN), text, LoginTouguObject.class);
    }

    // 目前余额和持仓金额
    public static TradeUserAssertObject.InfoBean getUserAssets(String token, long strategyId,int mode) throws ChartException {
        // V1 assets keyed by strategy_id. The info field is unwrapped, so the caller gets the
        // InfoBean or null.
        List<HttpParam> param = new ParamBuilder(CATEGORY)
                .addParam("token", token)
                .addParam("strategy_id", strategyId)
                .getParams();
        final TradeUserAssertObject tradeUserAssertObject = StockUtils.fetchByModeNoMap(buildUrl(USER_ASSETS_V1), param, TradeUserAssertObject.class, mode);
        if (tradeUserAssertObject != null) {
            return tradeUserAssertObject.info;
        }
        return null;
    }

    // 目前余额和持仓金额
    public static TradeUserAssertObject.InfoBean getUserAssetsV2(String token, long product_id,int mode) throws ChartException {
        // V2 assets keyed by product_id. getUserAssetsLatest forwards here.
        List<HttpParam> param = new ParamBuilder(CATEGORY)
                .addParam("token", token)
                .addParam("product_id", product_id)
                .getParams();
        final TradeUserAssertObject tradeUserAssertObject = StockUtils.fetchByModeNoMap(buildUrl(USER_ASSETS_V2), param, TradeUserAssertObject.class, mode);
        if (tradeUserAssertObject != null) {
            return tradeUserAssertObject.info;
        }
        return null;
    }

    // 账户收益走势
    public static List<ProfitListObject.ListEntity> getProfitKline(  String token, long strategyId,int mode) throws ChartException {
        // V1 profit curve keyed by strategy_id and fetched with the caller's mode.
        List<HttpParam> param = new ParamBuilder(CATEGORY)
                .addParam("token", token)
                .addParam("strategy_id", strategyId)
                .getParams();
        final ProfitListObject tradeStopdateCptList = StockUtils.fetchByModeNoMap(buildUrl(PROFIT_KLINE_V1), param, ProfitListObject.class,mode);
        if (tradeStopdateCptList != null) {
            return tradeStopdateCptList.list;
        }
        return null;
    }

    // 账户收益走势
    public static List<ProfitListObject.ListEntity> getProfitKlineV2(  String token, long product_id,int mode) throws ChartException {
        // V2 profit curve keyed by product_id. getProfitKlineLatest forwards here.
        List<HttpParam> param = new ParamBuilder(CATEGORY)
                .addParam("token", token)
                .addParam("product_id", product_id)
                .getParams();
        final ProfitListObject tradeStopdateCptList = StockUtils.fetchByModeNoMap(buildUrl(PROFIT_KLINE_V2), param, ProfitListObject.class,mode);
        if (tradeStopdateCptList != null) {
            return tradeStopdateCptList.list;
        }
        return null;
    }

    // 持仓列表
    public static List<TradeUserHoldList.ListBean> getUserHoldList(  String token, long strategyId,int mode) throws ChartException {
        // V1 hold list keyed by strategy_id.
        List<HttpParam> param = new ParamBuilder(CATEGORY)
                .addParam("token", token)
                .addParam("strategy_id", strategyId)
                .getParams();
        final TradeUserHoldList tradeStopdateCptList = StockUtils.fetchByModeNoMap(buildUrl(USER_HOLD_V1), param, TradeUserHoldList.class,mode);
        if (tradeStopdateCptList != null) {
            return tradeStopdateCptList.list;
        }
        return null;
    }
    // 项目未购买的折线图
    public static List<ProfitListObject.ListEntity> getUnboughtProfitList() throws ChartException {
        // No ParamBuilder is used, so not even CATEGORY is sent; null goes to getWithClass as the
        // parameter list.
        final ProfitListObject tradeStopdateCptList = HttpUtil.getWithClass(buildUrl(PROFIT_UNBOUGHT), null, ProfitListObject.class);
        if (tradeStopdateCptList != null) {
            return tradeStopdateCptList.list;
        }
        return null;
    }
    // 持仓列表
    public static List<TradeUserHoldList.ListBean> getUserHoldListV2(  String token, long product_id,int mode) throws ChartException {
        // V2 hold list keyed by product_id. getUserHoldListLatest forwards here.
        List<HttpParam> param = new ParamBuilder(CATEGORY)
                .addParam("token", token)
                .addParam("product_id", product_id)
                .getParams();
        final TradeUserHoldList tradeStopdateCptList = StockUtils.fetchByModeNoMap(buildUrl(USER_HOLD_V2), param, TradeUserHoldList.class,mode);
        if (tradeStopdateCptList != null) {
            return tradeStopdateCptList.list;
        }
        return null;
    }

    // 策略列表
    public static List<StrategyList.ListBean> getStrategyList() throws ChartException {
        // Only the CATEGORY seed is sent. The flag passed to fetchVersion is false, where the
        // bought list calls pass true.
        List<HttpParam> param = new ParamBuilder(CATEGORY)
                .getParams();

        final StrategyList strategyList = StockUtils.fetchVersion(false,buildUrl(STRATEGY_LIST), param, StrategyList.class);
        if (strategyList != null) {
            return strategyList.list;
        }
        return null;
    }

    // 重置账户
    public static InfoObject resetUser(String token, long strategyId) throws ChartException {
        // The reset call takes strategy_id and returns the InfoObject unchanged.
        List<HttpParam> param = new ParamBuilder(CATEGORY)
                .addParam("token", token)
                .addParam("strategy_id", strategyId)
                .getParams();
        final InfoObject infoObject = HttpUtil.getWithClass(buildUrl(USER_RESET), param, InfoObject.class);
        if (infoObject != null) {
            return infoObject;
        }
        return null;
    }

    // 已添加老师管理的账户
    public static List<StrategyMyList.ListBean> getStrategyMyList(String token,long limit) throws ChartException {
        // token and limit are sent to STRATEGY_MY; paging through older or newer entries uses the
        // more and pull down calls below.
        List<HttpParam> param = new ParamBuilder(CATEGORY)
                .addParam("token", token)
                .addParam("limit", limit)
                .getParams();
        final StrategyMyList strategyMyList = HttpUtil.getWithClass(buildUrl(STRATEGY_MY), param, StrategyMyList.class);
        if (strategyMyList != null) {
            return strategyMyList.list;
        }
        return null;
    }

    public static LoginTouguObject getUserInfo(String token) throws ChartException {
        // Returns the same LoginTouguObject type as loginTougu, so the caller can treat a fresh
        // login and an info refresh alike.
        List<HttpParam> param = new ParamBuilder(CATEGORY)
                .addParam("token", token)
                .getParams();
        return HttpUtil.getWithClass(buildUrl(USER_INFO), param, LoginTouguObject.class);
    }

    public static List<StrategyMyMoreList.ListBean> getStrategyMyMore(long iStopTime, String token,long limit) throws ChartException {
        // iStopTime goes out under the key id, not stop_time as in the wins calls. Its first
        // parameter is iStopTime, ahead of token.
        List<HttpParam> param = new ParamBuilder(CATEGORY)
                .addParam("id", iStopTime)
                .addParam("token", token)
                .addParam("limit", limit)
                .getParams();
        final StrategyMyMoreList strategyMyList = HttpUtil.getWithClass(buildUrl(STRATEGY_MY_MORE), param, StrategyMyMoreList.class);
        if (strategyMyList != null) {
            return strategyMyList.list;
        }
        return null;
    }

    public static List<StrategyMyPullDownList.ListBean> getStrategyMyPullDown(long iStopTime,String token, long limit) throws ChartException {
        // Same three fields and argument order as getStrategyMyMore, sent to the pull down path
        // and parsed as StrategyMyPullDownList.
        List<HttpParam> param = new ParamBuilder(CATEGORY)
                .addParam("id", iStopTime)
                .addParam("token", token)
                .addParam("limit", limit)
                .getParams();
        final StrategyMyPullDownList strategyMyList = HttpUtil.getWithClass(buildUrl(STRATEGY_MY_PULL_DOWN), param, StrategyMyPullDownList.class);
        if (strategyMyList != null) {
            return strategyMyList.list;
        }
        return null;
    }

    //我的策略操盘-更多 这个前面的日期的集合
    public static StrategyResultMoreListObject getMyStrategyResultsMore(String token,String date) throws ChartException {
        // Returns the whole StrategyResultMoreListObject, the same type as getMyStrategyResults,
        // so one handler can serve both.
        List<HttpParam> param = new ParamBuilder(CATEGORY)
                .addParam("token", token)
                .addParam("date", date)
                .getParams();
        final StrategyResultMoreListObject myStrategyResultsMore = HttpUtil.getWithClass(buildUrl(STRATEGY_MY_RESULTS_MORE), param, StrategyResultMoreListObject.class);
        if (myStrategyResultsMore != null) {
            return myStrategyResultsMore;
        }
        return null;
    }

    //我的策略操盘  日期结果
    public static StrategyResultMoreListObject getMyStrategyResults(String token,String date) throws ChartException {
        // Same fields and type as getMyStrategyResultsMore, sent to STRATEGY_MY_RESULTS.
        List<HttpParam> param = new ParamBuilder(CATEGORY)
                .addParam("token", token)
                .addParam("date", date)
                .getParams();
        final StrategyResultMoreListObject myStrategyResults = HttpUtil.getWithClass(buildUrl(STRATEGY_MY_RESULTS), param, StrategyResultMoreListObject.class);
        if (myStrategyResults != null) {
            return myStrategyResults;
        }
        return null;
    }

    public static StrategyInfoObject.DataBean getStrategyInfo(String sid) throws ChartException {
        // sid is sent as a string, unlike the long ids elsewhere.
        List<HttpParam> param = new ParamBuilder(CATEGORY)
                .addParam("sid", sid)
                .getParams();
        // Uses getSyncWithClass with an empty first argument, then unwraps the data field.
        final StrategyInfoObject strategyInfoObject = HttpUtil.getSyncWithClass("", buildUrl(STRATEGY_INFO), param, StrategyInfoObject.class);

        if (strategyInfoObject != null) {
            return strategyInfoObject.data;
        }
        return null;

    }

    /**
     * The Latest methods only forward to their V2 methods. Changing which version "latest" means
     * is done here, without touching callers.
     */
    public static List<TradeBoughtListV2.ListBean> getBoughtListLatest(String token) throws ChartException {
        return getBoughtListV2(token);
    }

    /**
     * Argument order is token, id, date, mode, matching getTradeLogV2.
     */
    public static TradeLogList getTradeLogLatest(String token,long id,String date,int mode) throws ChartException {
        return getTradeLogV2(token,id,date,mode);
    }

    /**
     * Date comes first, matching getTradeLogMoreV2.
     */
    public static TradeLogList getTradeLogMoreLatest(String date, String token,long id) throws ChartException {
        return getTradeLogMoreV2(date,token,id);
    }

    /**
     * Forwards to createTradeOrderV2 with the same four arguments.
     */
    public static DxOrderInfoObject createTradeOrderLatest(String token, long skuId, long category, long amount) throws ChartException {
        return createTradeOrderV2(token,skuId,category,amount);
    }

    /**
     * Forwards to getTradeOrderInfoV2.
     */
    public static DxOrderInfoObject getTradeOrderInfoLatest(String token, long orderId) throws ChartException {
        return getTradeOrderInfoV2(token,orderId);
    }

    /**
     * Forwards to getTradeOrderPayTypesV2.
     */
    public static DxOrderPayTypeList getTradeOrderPayTypesLatest(String token, long orderId, String platform) throws ChartException {
        return getTradeOrderPayTypesV2(token,orderId,platform);
    }

    /**
     * Plain concatenation with no separator. For example, the path "/1/trade/log" gives baseUrl
     * immediately followed by "/1/trade/log".
     */
    public static String buildUrl(String uri) {
        return baseUrl + uri;
    }

    /**
     * Forwards to getUserHoldQuotesV2 with the same ids string and mode.
     */
    public static List<TradeGetHoldList.ListBean> getUserHoldQuotesLatest(String ids, int mode) throws ChartException {
        return getUserHoldQuotesV2(ids,mode);
    }

    /**
     * Compares rather than subtracts, returning -1, 0 or 1. For example, sortHot 12 against 57
     * gives -1, so 12 sorts first; equal values give 0, which lets the stable sort keep their
     * order.
     */
    public static int compareSortHot(TradeListObject.ListEntity o1, TradeListObject.ListEntity o2) {
        return o1.sortHot < o2.sortHot ? -1 : o1.sortHot == o2.sortHot ? 0 : 1;
    }

    /**
     * Same ordering rule as compareSortHot; getTradeListV2 uses it.
     */
    public static int compareSortHotV2(TradeListObject.ListEntity o1, TradeListObject.ListEntity o2) {
        return o1.sortHot < o2.sortHot ? -1 : o1.sortHot == o2.sortHot ? 0 : 1;
    }

    /**
     * Forwards to getUserAssetsV2, with id sent as product_id.
     */
    public static TradeUserAssertObject.InfoBean getUserAssetsLatest(String token, long id,int mode) throws ChartException {
        return getUserAssetsV2(token,id,mode);
    }

    /**
     * Forwards to getProfitKlineV2, with id sent as product_id.
     */
    public static List<ProfitListObject.ListEntity> getProfitKlineLatest(String token, long id,int mode) throws ChartException {
        return getProfitKlineV2(token,id,mode);
    }

    /**
     * Forwards to getUserHoldListV2, with id sent as product_id.
     */
    public static List<TradeUserHoldList.ListBean> getUserHoldListLatest(String token, long id,int mode) throws ChartException {
        return getUserHoldListV2(token,id,mode);
    }
}
