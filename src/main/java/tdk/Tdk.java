/*
 * Holds the package-wide entry points: a static block that loads and initialises the native
 * library, status codes paired with messages, a few numeric constants, and native functions that
 * take their input as Strings and return a String. Every wrapper class in this package calls touch
 * from its own static block, which forces this class's initialiser to run first. The Java side
 * keeps no state beyond these constants, and every computation happens in native code. errRes and
 * okRes take a code and message, or a data string, and return the String that native code builds
 * from them.
 */
package tdk;

import go.Seq;

public abstract class Tdk {
    /**
     * The constructor is private and the class is abstract, so Tdk can be neither instantiated nor
     * subclassed from outside; it is used only through its static members.
     */
    private Tdk() {
    }

    static {
        Seq.touch(); // for loading the native library
        // Must run after Seq.touch, because calling a native method before the library is loaded
        // throws UnsatisfiedLinkError.
        _init();
    }
    
    // touch is called from other bound packages to initialize this package
    public static void touch() {}
    
    private static native void _init();

    /**
     * Success status; the error codes below run from 5000 to 5009, and each is followed by its
     * message constant.
     */
    public static final long SUCCESS_CODE = 200L;

    public static final String SUCCESS_MESS = "成功";

    /**
     * Has the same value as STR2JSON_ERR_CODE, just as PanicErrCode equals PANIC_ERR_CODE at 5008,
     * so checking against either name gives the same result.
     */
    public static final long Str2jsonErrCode = 5000L;

    public static final String Str2jsonErrMess = "字符串转JSON失败";

    public static final long PanicErrCode = 5008L;

    public static final String PanicErrMess = "系统错误";

    public static final long STR2JSON_ERR_CODE = 5000L;

    public static final String STR2JSON_ERR_MESS = "字符串转JSON失败";

    public static final long JSON2STR_ERR_CODE = 5001L;

    public static final String JSON2STR_ERR_MESS = "JSON转字符串失败";

    public static final long SET_PARAMS_OUT_CODE = 5002L;

    public static final String SET_PARAMS_OUT_MESS = "设置参数过大";

    public static final long COUNT_NUMBER_ERR_CODE = 5003L;

    public static final String COUNT_NUMBER_ERR_MESS = "计算序列长度错误";

    public static final long ERROR_UNKNOWN_CODE = 5004L;

    public static final String ERROR_UNKNOWN_MESS = "未知错误";

    public static final long RET_IS_NULL_CODE = 5005L;

    public static final String RET_IS_NULL_MESS = "返回值为空";

    public static final long TDS_IS_NULL_CODE = 5006L;

    public static final String TDS_IS_NULL_MESS = "返回序列为空";

    public static final long NO_CALC_RES_CODE = 5007L;

    public static final String NO_CALC_RES_MESS = "数据长度不够";

    public static final long PANIC_ERR_CODE = 5008L;

    public static final String PANIC_ERR_MESS = "系统错误";

    public static final long INDEX_NOT_EQ_STOCK_CODE = 5009L;

    public static final String INDEX_NOT_EQ_STOCK_MESS = "指数序列长度不等于股票序列长度";

    public static final long N = 25L;

    public static final long BBI_LENGTH = 4L;

    public static final long DKTD_COUNT = 25L;

    public static final long Y = 90L;

    public static final long SMA_M = 1L;

    public static native void fnPanic();

    /**
     * Takes a numeric code and a message, such as ERROR_UNKNOWN_CODE with ERROR_UNKNOWN_MESS, and
     * returns the String built by native code.
     */
    public static native String errRes(long code, String message);

    public static native String okRes(String data);

    /**
     * Each analysis function from here on takes one String and returns one String, except kjzq,
     * which takes two, and version, which takes none.
     */
    public static native String srdm(String data);

    public static native String dktd(String data);

    public static native String dktddNew(String data);

    // 暴力抬升策略
    public static native String hld(String data);

    // 暴力抬升策略
    public static native String hldNew(String data);

    public static native String cptx(String data);

    public static native String fbs(String data);

    public static native String yylm(String data);

    public static native String gyl(String data);

    public static native String extremum(String data);

    public static native String lwr(String data);

    public static native String ma(String data);

    public static native String gdyp(String data);

    public static native String bias(String data);

    public static native String cci(String data);

    public static native String cmo(String data);

    public static native String tlt(String data);

    public static native String zsj(String data);

    public static native String nine(String data);

    public static native String sjzq(String data);

    public static native String bk(String data);

    public static native String boll(String data);

    public static native String slcd(String data);

    public static native String sldd(String data);

    public static native String slzy(String data);

    public static native String dptd(String data);

    public static native String dpbd(String data);

    public static native String dpcd(String data);

    public static native String dg(String data);

    public static native String xt(String data);

    public static native String jdzb(String data);

    public static native String newGroup(String data);

    public static native String psy(String data);

    public static native String rsi(String data);

    public static native String tds(String data);

    public static native String aroon(String data);

    public static native String ggbd(String data);

    public static native String qk(String data);

    public static native String mtm(String data);

    public static native String emv(String data);

    public static native String xbl(String data);

    public static native String dbh(String data);

    public static native String dGv2(String data);

    /**
     * The only analysis function with a second String parameter, json, which is passed to native
     * code together with data.
     */
    public static native String kjzq(String data, String json);

    public static native String macd(String data);

    public static native String kdj(String data);

    public static native String roc(String data);

    public static native String jgcb(String data);

    public static native String dxw(String data);

    public static native String zzxt(String data);

    public static native String obv(String data);

    public static native String fsztjz(String data);

    public static native String xjz(String data);

    public static native String xjZtest(String data);

    public static native String bbi(String data);

    public static native String zjtj(String data);

    public static native String qrfj(String data);

    public static native String jzxl(String data);

    public static native String version();

}
