/*
 * Collects the app's static helpers for stock codes, quote display, cached network fetches and
 * screen navigation. Code strings are classified by prefix in getMarketType, and that type then
 * drives price formatting, category labels, limit checks and the per-type permission checks made
 * before a chart opens. Server data flows through fetchByMode and fetchWithCache, which key their
 * local copies by the string from buildUrl. fetchCloseDays caches the closed-weekday and
 * special-date lists that getLastTradeDate and isRoomOpen read. Most navigation and payment
 * helpers need the login token that onLoginSuccess puts in Constants.teacherPermissionsCache, and
 * they run network calls in a CancellableTask before acting in onResult; click timestamps, lazily
 * built caches and tag colors live in shared static fields.
 */
package app.util2;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.util.TypedValue;
import android.util.Xml;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;

import app.api.ServerConfig;
import app.api.F10UrlConfig;
import app.api.MyStockApi;
import app.api.ZljApi;
import app.chart.Constants;
import app.chart.LinkSpan;
import app.chart.TextPatterns;
import app.error.ChartException;
import app.http.HttpParam;
import app.http.HttpUtil;
import app.http.ParamBuilder;
import app.http2.StreamCallback;
import app.indicator.CenteredImageSpan;
import app.indicator.ShareMenuPopup;
import app.localstore.StockLocalDao;
import app.util.CancellableTask;
import app.util.DebugLog;
import app.util.IoUtils;
import app.util.PermissionHelper;
import app.util.ToastUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.syvenex.zlj.MyApplication;
import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.PublicVideoActivity;
import com.syvenex.zlj.activity.SinaXufeiActivity;
import com.syvenex.zlj.activity.TextRoomActivity;
import com.syvenex.zlj.activity.WebViewActivity;
import com.syvenex.zlj.activity.YqjdActivity;
import com.syvenex.zlj.activity.live.XiaoEVideoActivity;
import com.syvenex.zlj.activity.market.IndexSettingActivity;
import com.syvenex.zlj.activity.market.KLineActivity;
import com.syvenex.zlj.activity.mine.LoginMessageActivity;
import com.syvenex.zlj.activity.nouse.DetailActivity;
import com.syvenex.zlj.model.BaseCacheObject;
import com.syvenex.zlj.model.BaseObject;
import com.syvenex.zlj.model.EventHome;
import com.syvenex.zlj.model.FunctionItem;
import com.syvenex.zlj.model.GroupListObject;
import com.syvenex.zlj.model.LikeData;
import com.syvenex.zlj.model.MyStockListObject;
import com.syvenex.zlj.model.PartnerLastInfoObject;
import com.syvenex.zlj.model.PermissionInfoObject;
import com.syvenex.zlj.model.ReplyObject;
import com.syvenex.zlj.model.RoomMessage;
import com.syvenex.zlj.model.SearchStockObj;
import com.syvenex.zlj.model.SkuList;
import com.syvenex.zlj.model.StockObj;
import com.syvenex.zlj.model.TeacherList;
import com.syvenex.zlj.model.UmengTagObject;
import com.syvenex.zlj.model.UrlRespObject;
import com.syvenex.zlj.model.UserObject;
import com.syvenex.zlj.model.V2AdImages;
import com.syvenex.zlj.model.VideoLiveStatusObject;
import com.syvenex.zlj.view.AnimationTextView;
import com.syvenex.zlj.view.MyRecyclerView;
import com.syvenex.zlj.view.StockLineView;
import com.syvenex.zlj.wxapi.WXPayEntryActivity;
import com.mob.MobSDK;
import com.tencent.vasdolly.helper.ChannelReaderUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;
import com.xiaoe.shop.webcore.core.XiaoEWeb;
import com.xiaoe.shop.webcore.core.webclient.webviewclient.UrlInterceptListener;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import androidx.core.view.ViewCompat;

import org.greenrobot.eventbus.EventBus;

public class StockUtils {
    /**
     * Format string with two %s slots, which payForCourse fills through getPayUrl with the login
     * token and then the teacher id.
     */
    public static String payUrl = ServerConfig.BASE_URL + "/partner/pay?token=%s&origin=mobile&teacherid=%s&confirm=true";
    /**
     * Created on the first call to parseDate and reused for every later parse.
     */
    public static SimpleDateFormat timeFormat;
    /**
     * Fetch modes read by fetchByMode, fetchWithCache and fetchCloseDays: 0 uses only the local
     * copy, 1 only the network, 2 the network and stores a non-null result, 3 the network with the
     * local copy as fallback on null, 4 the local copy first and the network only when it is
     * missing.
     */
    public static final int MODE_CACHE_ONLY = 0;
    public static final int MODE_NETWORK_ONLY = 1;
    public static final int MODE_NETWORK_STORE = 2;
    public static final int MODE_NETWORK_FALLBACK = 3;
    public static final int MODE_CACHE_FIRST = 4;
    /**
     * No method here tests for 5, so it takes the default path: a plain network post in
     * fetchByMode and the versioned network request in fetchWithCache.
     */
    public static final int MODE_RESERVED = 5;
    /**
     * Built when checkEmptyInputs first finds an empty field, then reused.
     */
    public static Animation shakeAnimation;
    /**
     * Emotion name to asset path, loaded once by loadEmotionMap; it stays null if the asset cannot
     * be read, so the next call tries again.
     */
    public static LinkedHashMap<String, String> emotionMap;
    /**
     * Compiled on the first call to shortenLecturerName.
     */
    public static Pattern lCodePattern;
    /**
     * Minimum gap in milliseconds for isTapAllowed, measured from lastTapTime, which every call
     * overwrites.
     */
    public static final int TAP_INTERVAL_MS = 1500;
    public static long lastTapTime;
    /**
     * Minimum gap for isRepeatedClick, measured from lastClickTime, which every call overwrites.
     */
    public static final int CLICK_INTERVAL_MS = 1500;
    public static long lastClickTime;
    /**
     * Emoji drawables keyed by asset path, filled by setRichText so each asset is decoded and
     * given bounds once per process.
     */
    public static Map<String, Drawable> emojiDrawableCache = new HashMap<>();
    /**
     * Each row pairs a color resource at index 0 with a tag icon at index 1; setRichText picks a
     * row for tags that match none of its fixed prefixes.
     */
    public static int[][] tagColors = {
            {R.color.feed_tag_dapan, R.mipmap.icon_feed_tag_dapan},
            {R.color.feed_tag_bkrd, R.mipmap.icon_feed_tag_bkrd},
            {R.color.feed_tag_jzjm, R.mipmap.icon_feed_tag_jzjm},
            {R.color.feed_tag_mmyc, R.mipmap.icon_feed_tag_mmyc},
            {R.color.feed_tag_hsmd, R.mipmap.icon_feed_tag_hsmd},
    };
    /**
     * Remembers which tagColors row a free-form tag was given, so that tag keeps one color for the
     * life of the process.
     */
    public static Map<String, Integer> tagColorIndex = new HashMap<>();

    /**
     * Drops a two-letter market prefix. Codes starting with "sh" or "sz" keep the rest in lower
     * case ("SH600000" gives "600000"); any other code longer than two characters loses its first
     * two characters and the rest is upper-cased ("ab12cd" gives "12CD"). Null or empty input
     * gives "", and a code of two characters or fewer without those prefixes comes back
     * lower-cased but otherwise unchanged.
     */
    public static String stripMarketPrefix(String code) {
        String lowerCode = "";
        if (!TextUtils.isEmpty(code)) {
            lowerCode = code.toLowerCase();
            if (lowerCode.startsWith("sh") || lowerCode.startsWith("sz")) {
                lowerCode = lowerCode.substring(2);
            } else if (lowerCode.length() > 2) {
                lowerCode = lowerCode.substring(2).toUpperCase();
            }
        }
        return lowerCode;
    }

    /**
     * Null or empty input gives "", so callers can compare or concatenate the result without a
     * null check.
     */
    public static String toLowerCaseSafe(String code) {
        if (!TextUtils.isEmpty(code)) {
            code = code.toLowerCase();
        } else {
            code = "";
        }
        return code;
    }

    /**
     * Builds a new list on every call, so a caller may reorder or trim it without affecting later
     * calls; each entry pairs a label with its icon resource.
     */
    public static List<FunctionItem> getMarketFunctions() {
        List<FunctionItem> items = new ArrayList<>();
        items.add(new FunctionItem("大盘指数", R.mipmap.v2_icon_fun_dapan));
        items.add(new FunctionItem("热点板块", R.mipmap.v2_icon_func_hot_hy));
        items.add(new FunctionItem("涨幅榜", R.mipmap.v2_icon_func_zfb));
        items.add(new FunctionItem("研究报告", R.mipmap.v2_icon_func_report));
        items.add(new FunctionItem("世基研报", R.mipmap.v2_icon_fun_ybsj));
        items.add(new FunctionItem("培训课程", R.mipmap.v2_icon_func_lession));
        items.add(new FunctionItem("语音直播", R.mipmap.v2_icon_func_voice));
        items.add(new FunctionItem("板块周期", R.mipmap.v2_icon_func_bankuai));
        items.add(new FunctionItem("趋势通道", R.mipmap.v2_icon_func_qstd));
        items.add(new FunctionItem("多空通道", R.mipmap.v2_icon_func_dktd));
        items.add(new FunctionItem("主战系统", R.mipmap.v2_icon_func_jzxl));
        items.add(new FunctionItem("领涨龙头", R.mipmap.v2_icon_func_lzlt));
        items.add(new FunctionItem("绩优龙头", R.mipmap.v2_icon_func_jylt));
        items.add(new FunctionItem("资金龙头", R.mipmap.v2_icon_func_zjlt));
        items.add(new FunctionItem("主战择时", R.mipmap.v2_icon_func_jzzs));
        items.add(new FunctionItem("龙虎榜", R.mipmap.v2_icon_func_lhb));
        return items;
    }

    /**
     * Shorter set built the same way; its last entry is the item that leads to the full list.
     */
    public static List<FunctionItem> getHomeFunctions() {
        List<FunctionItem> items = new ArrayList<>();
        items.add(new FunctionItem("大盘指数", R.mipmap.v2_icon_fun_dapan));
        items.add(new FunctionItem("主战系统", R.mipmap.v2_icon_func_jzxl));
        items.add(new FunctionItem("多空通道", R.mipmap.v2_icon_func_dktd));
        items.add(new FunctionItem("板块周期", R.mipmap.v2_icon_func_bankuai));
        items.add(new FunctionItem("语音直播", R.mipmap.v2_icon_func_voice));
        items.add(new FunctionItem("领涨龙头", R.mipmap.v2_icon_func_lzlt));
        items.add(new FunctionItem("绩优龙头", R.mipmap.v2_icon_func_jylt));
        items.add(new FunctionItem("吉时定股", R.mipmap.v2_icon_func_zzjxxg));
        items.add(new FunctionItem("世基研报", R.mipmap.v2_icon_fun_ybsj));
        items.add(new FunctionItem("更多", R.mipmap.v2_icon_func_more));
        return items;
    }

    /**
     * 创建Tag bitmap
     */
    public static Bitmap createTagBitmap(Context context, int resIconId, int colorId, String tag) {
        // Draws the icon and the tag text side by side on a new ARGB bitmap and frames them with a
        // rounded border in the same color. Text size is 10sp and the border 1.5dp, both converted
        // to pixels for the current display.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, context.getResources().getDisplayMetrics());

        float boarderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, context.getResources().getDisplayMetrics());

        Paint textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);
        textPaint.setColor(context.getResources().getColor(colorId));
        Bitmap iconBitmap = BitmapFactory.decodeResource(context.getResources(), resIconId);
        int iconHeight = iconBitmap.getHeight();
        float textHeight = textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top;
        textPaint.getFontMetricsInt();
        // Width is text width plus icon width plus 30px of padding, and height is the taller of
        // text and icon plus 10px: a 24x24 icon beside 40px of 14px-high text gives a 94x34
        // bitmap.
        int bitmapWidth = (int) textPaint.measureText(tag) + iconBitmap.getWidth() + 30;
        int bitmapHeight = (textHeight > iconHeight ? Math.round(textHeight) : iconHeight) + 10;
        Bitmap newBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        // The icon starts 10px from the left and is centered vertically: in the 34px example it
        // sits at y = (34 - 24) / 2 = 5.
        canvas.drawBitmap(iconBitmap, 10, (bitmapHeight - iconHeight) / 2, textPaint);
        // Text starts 5px after the icon, which ends at x = iconWidth + 10.
        canvas.drawText(tag, iconBitmap.getWidth() + 15, textHeight - (bitmapHeight - textHeight) / 2f, textPaint);

        //绘制边框
        Rect rect = canvas.getClipBounds();
        Paint paint = new Paint();
        paint.setColor(context.getResources().getColor(colorId));
        paint.setStyle(Paint.Style.STROKE);
        textPaint.setAntiAlias(true);
        paint.setStrokeWidth(boarderWidth);
        // The border rectangle is the bitmap's bounds inset by 2px on each side, so the stroke,
        // drawn centered on the edge, stays inside the bitmap; corners use a 10px radius.
        RectF rectF = new RectF();
        rectF.left = rect.left + 2;
        rectF.top = rect.top + 2;
        rectF.right = rect.right - 2;
        rectF.bottom = rect.bottom - 2;
        canvas.drawRoundRect(rectF, 10, 10, paint);

        return newBitmap;
    }

    public static LinkedHashMap<String, String> loadEmotionMap(Context context) {
        // The asset "emotion" is parsed as JSON into a LinkedHashMap, which keeps the entries in
        // file order; a read failure is logged and leaves the map null.
        if (emotionMap == null) {
            try {
                emotionMap = (LinkedHashMap<String, String>) PermissionHelper.fromJsonType(IoUtils.readToString(context.getAssets().open("emotion")), new TypeToken<LinkedHashMap<String, String>>() {
                }.getType());
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        return emotionMap;
    }

    /**
     * Both strings go through NumberFormatter.parseFloatOrZero before the shared calculation.
     */
    public static float[] calcChangeFromStrings(String changeStr, String lastCloseStr) {
        return calcChangeAndPercent(NumberFormatter.parseFloatOrZero(changeStr), NumberFormatter.parseFloatOrZero(lastCloseStr));
    }

    /**
     * Returns {first argument minus lastClose, that difference as a percentage of lastClose},
     * treating the first argument as the current price. Example: 11 and 10 give {1, 10}.
     */
    public static float[] calcChangeAndPercent(float change, float lastClose) {
        float cur = 0;
        float rate = 0;
        // Either value being 0 yields {0, 0}, which also keeps the division away from a zero
        // lastClose.
        if (lastClose != 0 && change != 0) {
            cur = change - lastClose;
            rate = (cur / lastClose) * 100;
        }
        return new float[]{cur, rate};
    }

    /**
     * Colors the views by the sign of the computed difference and returns the same two-element
     * array to the caller.
     */
    public static float[] updateChangeViews(float change, float lastClose, ImageView change_icon, TextView... allStockText) {
        float[] calcChangeAndPercent = calcChangeAndPercent(change, lastClose);

        setChangeTextColor(calcChangeAndPercent[0], change_icon, allStockText);

        return calcChangeAndPercent;
    }

    /**
     * Both strings must be non-empty, otherwise both values stay 0. An unparsable number is
     * logged; since either value being 0 makes the result {0, 0}, any parse failure ends as {0, 0}
     * with gray text.
     */
    public static float[] updateChangeViewsFromStrings(String changeStr, String lastCloseStr, ImageView change_icon, TextView... allStockText) {
        float cur = 0, last = 0;
        try {
            if (!TextUtils.isEmpty(changeStr) && !TextUtils.isEmpty(lastCloseStr)) {
                cur = Float.parseFloat(changeStr);
                last = Float.parseFloat(lastCloseStr);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return updateChangeViews(cur, last, change_icon, allStockText);
    }

    public static float[] updateChangeViewsNoIcon(String changeStr, String lastCloseStr, TextView... allStockText) {
        return updateChangeViewsFromStrings(changeStr, lastCloseStr, null, allStockText);
    }

    /**
     * 更新涨幅的显示
     */
    public static void setChangeTextColor(float change, ImageView change_icon, TextView... allStockText) {
        // A null varargs array is ignored. Positive values pick red, negative green and zero gray,
        // read from R.color through the application context, and null entries in the array are
        // skipped, so callers may pass views that are not inflated.
        if (allStockText == null) {
            return;
        }
        int color;
        if (change > 0) {
            color = MyApplication.context.getResources().getColor(R.color.lt_text_red);
        } else if (change < 0) {
            color = MyApplication.context.getResources().getColor(R.color.lt_text_green);
        } else {
            color = MyApplication.context.getResources().getColor(R.color.lt_text_gray);
        }
        for (TextView textView : allStockText) {
            if (textView == null) {
                continue;
            }

            textView.setTextColor(color);
        }
    }

    /**
     * A blank or unparsable string counts as 0 and leaves the views gray.
     */
    public static void setChangeTextColorFromString(String changeStr, ImageView change_icon, TextView... allStockText) {
        if (allStockText == null) {
            return;
        }
        float change = 0;
        try {
            if (!TextUtils.isEmpty(changeStr)) {
                change = Float.parseFloat(changeStr);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        setChangeTextColor(change, change_icon, allStockText);
    }

    public static void setChangeTextColorNoIcon(float change, TextView... allStockText) {
        setChangeTextColor(change, null, allStockText);
    }

    public static void setChangeTextColorFromStringNoIcon(String changeStr, TextView... allStockText) {
        setChangeTextColorFromString(changeStr, null, allStockText);
    }

    /**
     * Classifies a lower-cased code: 5 for the sh56, sh51, sz159 and sh588 prefixes, tested first
     * so these never count as stocks; for sh, sz and bj codes, 1 if isBroadIndex matches,
     * otherwise 0; for other codes, 1 for a broad index, 2 when isBondCode matches, 3 when
     * isSpecialFund matches. Null and anything else give 4. Examples: "sh000001" gives 1,
     * "sh600000" gives 0, "bij100" gives 2.
     */
    public static int getMarketType(@androidx.annotation.Nullable String code) {
        if (code != null) {
            code = code.toLowerCase();
            if (code.startsWith("sh56") || code.startsWith("sh51") || code.startsWith("sz159") || code.startsWith("sh588")) {
                return 5;
            } else if (code.startsWith("sh") || code.startsWith("sz") || code.startsWith("bj")) {
                if (isBroadIndex(code)) {
                    return 1;
                }
                return 0;
            } else {
                if (isBroadIndex(code)) {
                    return 1;
                } else if (isBondCode(code)) {
                    return 2;
                } else if (isSpecialFund(code)) {
                    return 3;
                } else if (code.startsWith("bj")) {
                    return 0;
                }
            }
        }
        // Type 4 is what handleAdClick drops from a synced group and what getMarketCategory labels
        // as "".
        return 4;
    }

    public static int getStockType(String code) {
        return getMarketType(code);
    }

    /**
     * 获取指标参数
     */
    public static String getIndicatorParams(int kz) {
        StringBuilder sb = new StringBuilder();

        // Values saved under the indicator's name take precedence over the built-in defaults
        // below.
        int[] setting = getIndicatorSettings(kz);
        if (setting != null && setting.length > 0) {
            sb.append("(");
            // Each value is followed by ", ", and the two deleteCharAt calls strip the last pair:
            // {5, 10, 20} builds "(5, 10, 20, " and ends as "(5, 10, 20)".
            for (int i = 0; i < setting.length; i++) {
                sb.append(setting[i]);
                sb.append(", ");
            }
            sb.deleteCharAt(sb.length() - 1);
            sb.deleteCharAt(sb.length() - 1);
            sb.append(")");
        } else {
            // Defaults exist only for the kz values listed; any other kz with no saved setting
            // returns an empty string.
            switch (kz) {
                case 2: {
                    sb.append("(5, 10 ,20)");
                    break;
                }
                case 4: {
                    sb.append("(12, 26 ,9)");
                    break;
                }
                case 6: {
                    sb.append("(6, 12 ,24)");
                    break;
                }
                case 7: {
                    sb.append("(26 ,2)");
                    break;
                }
                case 8: {
                    sb.append("(26)");
                    break;
                }
                case 9: {
                    sb.append("(9, 3 ,3)");
                    break;
                }
                case 10: {
                    sb.append("(12, 26 ,9)");
                    break;
                }
                case 11: {
                    sb.append("(6, 12)");
                    break;
                }
                case 12: {
                    sb.append("(6, 12 ,24)");
                    break;
                }
                default: {
                    break;
                }
            }
        }

        return sb.toString();
    }

    /**
     * 分享
     *
     * @param platform 平台名
     */
    public static void shareCourse(final Activity activity, final long teacherId, String imgUrl, String courseTitle, String description, String platform) {
        // Sets up a one-key share of a teacher's page: both the title link and the share link are
        // the URL from F10UrlConfig.getWechatPageUrl() with the teacher id appended, and the text
        // is a fixed line.
        final OnekeyShare oks = new OnekeyShare();
        if (!TextUtils.isEmpty(platform)) {
            oks.setPlatform(platform);
        }
        oks.setTitle(courseTitle);
        String urlHead = F10UrlConfig.INSTANCE.getWechatPageUrl();
        String url = urlHead + teacherId;
        oks.setTitleUrl(url);
        oks.setText("盘中实时陪伴，陪您一起见证股市中更好的自己！");
        if (!imgUrl.startsWith("http")) {
            if (!imgUrl.startsWith("res:///")) {
                imgUrl = "http:" + imgUrl;
            } else {
                imgUrl = imgUrl.replace("res:///", "");
            }
        }
        oks.setImageUrl(imgUrl);

        oks.setUrl(F10UrlConfig.INSTANCE.getWechatPageUrl() + teacherId);
        oks.setDisappearShareToast(true);
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int action, Throwable t) {
                Log.d("ShareSDK", "onError ----> " + " 失败" + t.getStackTrace());
                Log.d("ShareSDK", "onError ----> " + " 失败" + t.getMessage());
                ToastUtils.showToastWithAppContext(t.getMessage());
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                Log.d("ShareLogin", "onComplete ----> " + " 分享成功");

                // A successful share is reported to the server as one share for this teacher, on
                // the thread pool rather than the callback thread; a failure there is only logged.
                PermissionHelper.runOnThreadPool(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ZljApi.INSTANCE.saveRoomGoodShareByCount(teacherId + "", "share", 1, "free");
                        } catch (ChartException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int action) {
                Log.d("ShareSDK", "onCancel ----> " + " 分享取消");
            }
        });
        // 启动分享GUI
        oks.show(MobSDK.getContext());
    }

    /**
     * 处理推送的tags
     */
    public static void syncUserTags() {
        // Fetches the tag list for the logged-in token from the server on the calling thread, then
        // asks the push TagManager for the device's current tags and hands both lists to
        // syncPushTags from that callback. When the server call fails or returns null, the device
        // tags are left alone.
        UmengTagObject umengTags = null;
        try {
            umengTags = ZljApi.INSTANCE.getUmengTags(Constants.teacherPermissionsCache);
        } catch (ChartException e) {
            e.printStackTrace();
        }

        if (umengTags != null) {
            List<String> tags = umengTags.getTags();
            final String[] tagList = new String[tags.size()];
            tags.toArray(tagList);
            final TagManager manager = PushAgent.getInstance(MyApplication.context).getTagManager();

            manager.getTags(new TagManager.TagListCallBack() {
                @Override
                public void onMessage(final boolean isSuccess, final List<String> tags) {
                    StockUtils.syncPushTags(manager, tagList, isSuccess, tags);
                }
            });
        }
    }

    /**
     * Routes an ad tap by dataBean.click: 0 does nothing, 1 opens click_value in the web view with
     * the isAd flag, 2 opens a text room, 3 opens the lead page, 4 the public video room with
     * click_value as teacher id, and 5 a chart. A null bean or any other value does nothing.
     */
    public static void handleAdClick(final Activity activity, V2AdImages.DataBean dataBean) {
        DebugLog.error("点击=======成功");
        if (dataBean == null) {
            return;
        }

        switch (dataBean.click) {
            case 0:
                //无不做处理
                break;
            case 1://跳转网页
                Intent intent_a = new Intent(activity, WebViewActivity.class);
                intent_a.putExtra("url", dataBean.click_value);
                intent_a.putExtra("isAd", true);
                activity.startActivity(intent_a);
                break;
            case 2://跳转文字直播间，映射值为老师的 teacherId
                // click_value must parse as a teacher id present in the local teacher table; an
                // empty value, a parse failure or an unknown teacher each post EVENT_MORE_LIVE on
                // EventBus instead of opening a room.
                if (!TextUtils.isEmpty(dataBean.click_value)) {
                    try {
                        long teacherId = Long.parseLong(dataBean.click_value);
                        if (StockLocalDao.findTeacherByTeacherId(teacherId + "") != null) {
                            Intent intent = new Intent(activity, TextRoomActivity.class);
                            intent.putExtra("teacherId", teacherId);
                            activity.startActivity(intent);
                        } else {
                            EventBus.getDefault().post(new EventHome(EventHome.EVENT_MORE_LIVE));
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        EventBus.getDefault().post(new EventHome(EventHome.EVENT_MORE_LIVE));
                    }
                } else {
                    EventBus.getDefault().post(new EventHome(EventHome.EVENT_MORE_LIVE));
                }
                break;

            case 3://跳转引流页
                // Cases 3, 4 and 5 act only when PermissionHelper.ensureLogin returns false.
                if (!PermissionHelper.ensureLogin(activity)) {
                    Intent intent = new Intent(activity, YqjdActivity.class);
                    activity.startActivity(intent);
                }
                break;
            case 4://跳转公开直播间
                if (!PermissionHelper.ensureLogin(activity)) {
                    Intent intent = new Intent(activity, PublicVideoActivity.class);
                    intent.putExtra("teacherId", dataBean.click_value);
                    activity.startActivity(intent);
                }
                break;

            case 5://跳转k线
                if (!PermissionHelper.ensureLogin(activity)) {//如果登录
                    DebugLog.error("已登录");
                    //有默认分组则直接跳转否则请求服务器获取默认分组
                    List<String> codes = StockLocalDao.getStockCodesByGroupLimit(0L, 1);
                    if (codes != null && codes.size() > 0) {
                        DebugLog.error("本地有");
                        jumpToKline(activity, codes);
                    } else {
                        //网络请求自选股票组列表
                        new CancellableTask<List<String>>() {

                            @Override
                            @androidx.annotation.Nullable
                            public List<String> doInBackground() throws ChartException {
                                DebugLog.error("本地没有");
                                List<String> result = new ArrayList<>();
                                // Permissions are refreshed here, before the group sync, and
                                // jumpToKline later checks PermissionManager.isPermissionLoaded
                                // and hasPermission on the result.
                                AppInitializer.INSTANCE.refreshPermission();
                                // Syncs group 0 against the locally stored group version; a null
                                // reply returns the empty list, which onResult turns into the
                                // default index code.
                                MyStockListObject.DataEntity ret = MyStockApi.syncStocks(0L, StockLocalDao.getGroupVersion(0L));
                                if (ret == null) {
                                    return result;
                                }
                                // Only a refreshed reply is used: codes of type 4 are dropped, the
                                // rest get hot ranks 1, 2, 3 and so on in server order, and the
                                // new version and the stock rows are saved together. An unchanged
                                // reply leaves the list empty.
                                if (ret.isRefresh()) {
                                    result.addAll(ret.getData());
                                    List<String> remove = new ArrayList<>();
                                    for (String code : result) {
                                        // Removal happens in a second loop because removing from
                                        // result while iterating it would throw
                                        // ConcurrentModificationException.
                                        if (StockUtils.getMarketType(code) == 4) {
                                            remove.add(code);
                                        }
                                    }
                                    for (String code : remove) {
                                        result.remove(code);
                                    }

                                    if (!result.isEmpty()) {
                                        List<StockObj> stocks = new ArrayList<>();
                                        int i = 1;
                                        for (String code : result) {
                                            StockObj stock = new StockObj();
                                            stock.code = code;
                                            stock.hot = i;
                                            stocks.add(stock);
                                            i++;
                                        }
                                        StockLocalDao.updateGroupVersion(0L, ret.getVersion());
                                        StockLocalDao.replaceGroupStocks(stocks, 0L);
                                    }
                                }
                                return result;
                            }

                            @Override
                            public void onResult(@androidx.annotation.Nullable List<String> value) {
                                // With no usable code the chart falls back to sh000001.
                                if (value != null && value.size() > 0) {
                                    jumpToKline(activity, value);
                                } else {
                                    List<String> defaultCode = new ArrayList<>();
                                    defaultCode.add("sh000001");
                                    jumpToKline(activity, defaultCode);
                                }
                            }
                        }.run();
                    }
                } else {
                    DebugLog.error("未登录");
                }
                break;
        }
    }

    /**
     * 跳转到k线页面
     * activity 跳转的类
     * codes 需要跳转的code
     */
    public static void jumpToKline(final Activity activity, final List<String> codes) {
        // Opens the chart for the first code only, after looking it up locally by code to get its
        // stored code and name; nothing opens when the lookup finds nothing or the found code's
        // market type lacks permission 16. The branches differ only in when permissions are
        // checked: at once when all permissions are granted or permissions are already loaded,
        // otherwise after a background refresh, in onResult.
        DebugLog.error("跳转");
        if (!PermissionManager.isAllPermission()) {
            if (PermissionManager.isPermissionLoaded()) {
                List<SearchStockObj> list = StockLocalDao.searchStocksByHot("code", codes.get(0));
                if (list != null && list.size() > 0) {
                    if (PermissionManager.hasPermission(16, StockUtils.getMarketType(list.get(0).getCode()))) {
                        DebugLog.error("有权限0");
                        // Opens with kz 16, isTime5D true and the "day" period, which openKLine
                        // stores as Constants.mainIndexDay before starting the chart.
                        StockUtils.openKLine(activity, list.get(0).getName(), list.get(0).getCode(), true, 16, "day");
                    } else {
                        DebugLog.error("无权限0");
                    }
                }
            } else {
                new CancellableTask<Boolean>() {
                    @Override
                    @androidx.annotation.Nullable
                    public Boolean doInBackground() throws ChartException {
                        DebugLog.error("请求权限");
                        AppInitializer.INSTANCE.refreshPermission();
                        return true;
                    }

                    @Override
                    public void onResult(@androidx.annotation.Nullable Boolean value) {
                        List<SearchStockObj> list = StockLocalDao.searchStocksByHot("code", codes.get(0));
                        if (list != null && list.size() > 0) {
                            if (PermissionManager.hasPermission(16, StockUtils.getMarketType(list.get(0).getCode()))) {
                                DebugLog.error("有权限2");
                                String name = list.get(0).getName();
                                final String code = list.get(0).getCode();
                                StockUtils.openKLine(activity, name, code, true, 16, "day");
                            } else {
                                DebugLog.error("无权限2");
                            }
                        }
                    }
                }.run();
            }
        } else {
            List<SearchStockObj> list = StockLocalDao.searchStocksByHot("code", codes.get(0));
            if (list != null && list.size() > 0) {
                if (PermissionManager.hasPermission(16, StockUtils.getMarketType(list.get(0).getCode()))) {
                    DebugLog.error("有权限1");
                    StockUtils.openKLine(activity, list.get(0).getName(), list.get(0).getCode(), true, 16, "day");
                } else {
                    DebugLog.error("无权限1");
                }
            }
        }
    }

    /**
     * Joins path and params as path?name=value&... without URL-encoding and always ends with "?"
     * or "&": "/p" with a=1 and b=2 gives "/p?a=1&b=2&", null params give "/p?". The string is the
     * local cache key in fetchByMode and fetchWithCache, so the order of params changes the key.
     */
    public static String buildUrl(String path, List<HttpParam> params) {
        StringBuilder sb = new StringBuilder();
        sb.append(path);
        sb.append("?");
        if (params != null) {
            for (HttpParam param : params) {
                sb.append(param.getName());
                sb.append("=");
                sb.append(param.getValue());
                sb.append("&");
            }
        }
        return sb.toString();
    }

    /**
     * Opens this app's notification settings, carrying the package under the plain keys
     * "app_package" and "app_uid" as well as under Settings.EXTRA_APP_PACKAGE.
     */
    public static void openNotificationSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra("app_package", context.getPackageName());
        intent.putExtra("app_uid", context.getApplicationInfo().uid);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        context.startActivity(intent);
    }

    /**
     * Returns {closed weekdays, special closed dates}, starting from "6,7" and "". In
     * MODE_CACHE_FIRST a non-empty cached weekday list is returned with its cached dates; any
     * other mode, or an empty cache, requests the XML list and writes the parsed values back to
     * the "sp_cache" store.
     */
    public static String[] fetchCloseDays(final int mode) {
        final String[] result = new String[]{"6,7", ""};
        final PrefsStore cacheStore = new PrefsStore(MyApplication.context, "sp_cache");
        String closeWeek = cacheStore.getString("closeWeek");
        String closeDay = cacheStore.getString("closeDay");
        // 缓存优先时直接使用缓存的休市数据
        if (mode == MODE_CACHE_FIRST && !TextUtils.isEmpty(closeWeek)) {
            result[0] = closeWeek;
            result[1] = closeDay;
            return result;
        }
        // The callback fills the same array that is returned, so parsed values reach the caller
        // only when the request completes before this method returns; on error the defaults are
        // returned and the cache is untouched.
        HttpUtil.getSyncTagged("", ServerConfig.BASE_URL + "/serverlist/getcloseday.php", null, new StreamCallback() {
            @Override
            public void onStreamResponse(int station, InputStream stream) {
                XmlPullParser pullParser = Xml.newPullParser();

                try {
                    // The stream is decoded as GB2312 rather than left to the parser's detection.
                    pullParser.setInput(stream, "GB2312");

                    // 产生第一个事件
                    int eventType = pullParser.getEventType();
                    boolean isSh = false;
                    // Parsing stops after the first closeday element whose mkt attribute contains
                    // "sh". Earlier elements write week and other too, so the kept values are
                    // those of that element for each attribute it carries, and of earlier elements
                    // for any it lacks.
                    while (!isSh && eventType != XmlPullParser.END_DOCUMENT) {

                        switch (eventType) {
                            // 判断当前事件是否是文档开始事件
                            case XmlPullParser.START_DOCUMENT:
                                DebugLog.debug("START_DOCUMENT = " + pullParser.getName());
                                break;
                            case XmlPullParser.END_DOCUMENT:
                                DebugLog.debug("END_DOCUMENT = " + pullParser.getName());
                                break;
                            // 判断当前事件是否是标签元素开始事件
                            case XmlPullParser.START_TAG:
                                DebugLog.debug("START_TAG = " + pullParser.getName());

                                String tagName = pullParser.getName();
                                switch (tagName) {
                                    case "root":
                                        break;
                                    case "closeday":
                                        // 取出属性值
                                        int n = pullParser.getAttributeCount();
                                        for (int i = 0; i < n; i++) {
                                            String attributeName = pullParser.getAttributeName(i);
                                            String attributeValue = pullParser.getAttributeValue(i);
                                            DebugLog.debug("attributeName = " + attributeName + " ; attributeValue = " + attributeValue);
                                            switch (attributeName) {
                                                case "mkt":
                                                    if (attributeValue.contains("sh")) {
                                                        isSh = true;
                                                    } else {
                                                        isSh = false;
                                                    }
                                                    break;
                                                case "week":
                                                    result[0] = attributeValue;
                                                    break;
                                                case "other":
                                                    result[1] = attributeValue;
                                                    break;
                                            }

                                        }
                                        break;
                                }
                                break;
                            // 判断当前事件是否是标签元素结束事件
                            case XmlPullParser.END_TAG:
                                DebugLog.debug("END_TAG = " + pullParser.getName());
                                break;
                            default:
                                break;
                        }
                        // 进入下一个元素并触发相应事件
                        eventType = pullParser.next();
                    }
                    //更新缓存
                    cacheStore.putString("closeWeek", result[0]);
                    cacheStore.putString("closeDay", result[1]);

                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(HttpParam[] httpParams, IOException e, String url) {

            }
        });
        return result;
    }

    /**
     * 获取最近的交易日，休市日向前顺延
     */
    public static String getLastTradeDate(int offset) {
        // Works in GMT+8. After shifting by offset days, a date whose weekday appears in the
        // closed-weekday list, or that matches a special closed date, is walked back one day at a
        // time until neither holds; the result is formatted as yyyy-MM-dd.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
        if (offset != 0) {
            calendar.add(Calendar.DATE, offset);
        }
        String[] closeData = StockUtils.fetchCloseDays(MODE_CACHE_FIRST);
        DebugLog.debug("dataFromXml = " + Arrays.toString(closeData));
        // DAY_OF_WEEK counts Sunday as 1, so subtracting 1 and mapping 0 to 7 gives Monday 1 to
        // Sunday 7, the numbering in which the default "6,7" means Saturday and Sunday.
        int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (day == 0) {
            day = 7;
        }
        // Month and day are not zero-padded here, so special dates must be listed in the same
        // unpadded form to match.
        String todayTime = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE);
        boolean isSpecialDay = false;
        String[] specialDays = closeData[1].split(",");
        if (specialDays != null && specialDays.length > 0) {
            for (int i = 0; i < specialDays.length; i++) {
                if (TextUtils.equals(specialDays[i], todayTime)) {
                    isSpecialDay = true;
                    break;
                }
            }
        }
        // The weekday test is a substring check on the raw list. Example with "6,7": a Sunday (7)
        // steps back to Saturday (6), still closed, then to Friday (5), which is returned unless
        // it is a special date.
        if (closeData[0].contains("" + day) || isSpecialDay) {
            int prevDay;
            String prevDate;
            do {
                calendar.add(Calendar.DATE, -1);
                prevDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                if (prevDay == 0) {
                    prevDay = 7;
                }
                prevDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE);
            } while (closeData[0].contains("" + prevDay) || Arrays.asList(specialDays).contains(prevDate));
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        return format.format(calendar.getTime());
    }

    /**
     * Wraps the single stock in a list and starts the chart with kz 0.
     */
    public static void openSingleKLine(Context context, String name, final String code) {
        ArrayList<KLineActivity.StockEntry> stocks = new ArrayList<>();
        KLineActivity.StockEntry cur = new KLineActivity.StockEntry();
        cur.name = name;
        cur.code = code;

        stocks.add(cur);

        startKLine(context, 0, stocks);
    }

    public static void startKLine(Context context, final int kz, ArrayList<KLineActivity.StockEntry> stocks) {
        context.startActivity(createKLineIntent(context, kz, stocks));
    }

    /**
     * The chart arguments travel as a sticky EventBus event posted before the Intent is built; the
     * Intent itself carries no extras.
     */
    public static Intent createKLineIntent(Context context, final int kz, ArrayList<KLineActivity.StockEntry> stocks) {
        KLineActivity.ChartArgs klineEvent = new KLineActivity.ChartArgs(kz, stocks);
        EventBus.getDefault().postSticky(klineEvent);

        return new Intent(context, KLineActivity.class);
    }

    //手机分辨率适配图表高度
    public static int adjustViewHeight(Context context, View holder, int height) {
        // A null context falls back to the application context.
        if (context == null) {
            context = MyApplication.context;
        }
        Resources res = context.getResources();
        // 页面标题高度
        int page_title_height = res.getDimensionPixelSize(R.dimen.page_title_height);
        // 个股标题高度
        int stock_title_height = res.getDimensionPixelSize(R.dimen.stock_title_height);
        // 个股底部高度
        int stock_bottom_height = res.getDimensionPixelSize(R.dimen.stock_bottom_height);
        // 图形高度
        int chartHeight = ScreenUtils.getOrientationScreenHeight(context) - ScreenUtils.getNavigationBarOffset(context)
                - page_title_height - stock_title_height
                - stock_bottom_height - ScreenUtils.dpToPx(context, 5.0F);
        // The height is the screen height for the current orientation minus the navigation bar
        // offset, the page title, stock title and stock bottom dimensions and 5dp. A given holder
        // must already have layout params, because they are read and changed in place.
        if (holder != null) {
            ViewGroup.LayoutParams params = holder.getLayoutParams();
            params.height = chartHeight;
            holder.setLayoutParams(params);
        }
        return chartHeight;
    }

    /**
     * Exact match against four fixed index codes; TextUtils.equals is case-sensitive, so codes
     * must already be lower case.
     */
    public static boolean isIndexCode(String code) {
        String[] indexes = {"sh000001", "sz399001", "sz399006", "sz399005"};
        boolean ret = false;
        for (int i = 0; i < 4; i++) {
            if (TextUtils.equals(code, indexes[i])) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    public static int toggleChartHeight(Context context, View container, boolean disable,
                                        StockLineView lt_stock_chart) {
        int height;
        if (disable) {
            height = adjustViewHeight(context, container, 0);
        } else {
            height = adjustViewHeight(context, container, ScreenUtils.dpToPx(
                    context, 64.0F));
        }
        return height;
    }

    /**
     * 显示权限不足的提示 如果有必要则关闭Activity
     */
    public static void showPermissionDenied(final Activity activity, final boolean isFinish) {
        String message = "权限已被禁止，请通过手机系统设置允许权限申请，以免影响使用";
        showPermissionDialog(activity, isFinish, message);
    }

    /**
     * Builds a two-button dialog: the positive button opens this app's system details page,
     * logging any failure to start it. Both buttons finish the activity when isFinish is set, so
     * the screen closes whether or not the user goes to settings.
     */
    public static void showPermissionDialog(final Activity activity, final boolean isFinish, String message) {
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")//设置对话框标题
                .setMessage(message)//设置显示的内容
                .setPositiveButton("设置权限", new DialogInterface.OnClickListener() {//添加确定按钮

                    @Override
                    public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                        intent.setData(uri);
                        try {
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (isFinish) {
                            activity.finish();
                        }
                    }

                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {//添加返回按钮

            @Override
            public void onClick(DialogInterface dialog, int which) {//响应事件
                dialog.dismiss();
                if (isFinish) {
                    activity.finish();
                }
            }

        }).show();//在按键响应事件中显示此对话框
    }

    /**
     * The stored name is the key with "first" appended; a key never written reads as false.
     */
    public static boolean isFirstTime(String key) {
        PrefsStore setting = new PrefsStore(MyApplication.context, "sp_setting");
        return setting.getBooleanWithDefault(key + "first", false);
    }

    /**
     * Only the first write stores isFirst; once the entry exists every later call writes false, so
     * a flag set to true reads true only until the next call.
     */
    public static void setFirstFlag(String key, boolean isFirst) {
        PrefsStore setting = new PrefsStore(MyApplication.context, "sp_setting");
        if (setting.contains(key + "first")) {
            setting.putBoolean(key + "first", false);
        } else {
            setting.putBoolean(key + "first", isFirst);
        }
    }

    //提示
    public static void setVisibilityForUser(View bottom, String code) {
        // Shown only when a login token is cached and the local store has a note for this code and
        // the value in Constants.lastPushTimestamp; otherwise the view is GONE.
        if (!TextUtils.isEmpty(Constants.teacherPermissionsCache) && StockLocalDao.hasNote(code, Constants.lastPushTimestamp)) {
            bottom.setVisibility(View.VISIBLE);
        } else {
            bottom.setVisibility(View.GONE);
        }
    }

    /**
     * Builds indicator choices for the settings screen. type "time" selects the time-chart lists,
     * anything else the day-chart lists; portrait uses the main-chart ids and landscape the
     * sub-chart ids. The entry whose id equals the saved index for that screen is marked shown,
     * showMark is set per id, and ids marked disabled are left out of ret, so only enabled entries
     * return. The day landscape case returns every id and sets only showMark.
     */
    public static List<IndexSettingActivity.IndexItem> getIndexSettingItems(boolean portrait, String type) {
        List<IndexSettingActivity.IndexItem> items = new ArrayList<>();

        List<IndexSettingActivity.IndexItem> ret = new ArrayList<>();

        if (type.equals("time")) {
            if (portrait) {
                List<Integer> funcs = StockUtils.getFunctionIdList(true);

                for (Integer id : funcs) {
                    boolean isShow = false;

                    if (Constants.timePortraitIndex == id) {
                        isShow = true;
                    }
                    items.add(new IndexSettingActivity.IndexItem(id, isShow));
                }

                for (IndexSettingActivity.IndexItem item : items) {

                    switch (item.indexCode) {
                        case 2:
                        case 7:
                            item.showMark = true;
                            break;
                        default:
                            item.showMark = false;
                            break;
                    }

                    // In the time portrait list 11 of the 16 main-chart ids are disabled, so only
                    // 7, 3, 14, 27 and 15 are returned, in that order.
                    switch (item.indexCode) {
                        case 0:
                        case 1:
                        case 2:
                        case 16:
                        case 17:
                        case 19:
                        case 21:
                        case 22:
                        case 23:
                        case 24:
                        case 25:
                        case 26:
                            item.isDisabled = true;
                            break;
                        default:
                            item.isDisabled = false;
                            ret.add(item);
                            break;
                    }
                }
            } else {
                List<Integer> funcs = StockUtils.getFunctionIds(false);

                for (Integer id : funcs) {
                    boolean isShow = false;

                    if (Constants.timeLandscapeIndex == id) {
                        isShow = true;
                    }
                    items.add(new IndexSettingActivity.IndexItem(id, isShow));
                }

                for (IndexSettingActivity.IndexItem item : items) {
                    switch (item.indexCode) {
                        case 13:
                        case 18:
                            item.showMark = false;
                            break;
                        case 20:
                        case 21:
                        case 22:
                        case 23:
                        case 24:
                        case 25:
                            item.showMark = false;
                            break;
                        default:
                            item.showMark = true;
                            break;
                    }

                    // In the time landscape list 18 and 20 are disabled, so 6, 8, 9, 10, 12 and 13
                    // are returned.
                    switch (item.indexCode) {
                        case 18:
                        case 20:
                            item.isDisabled = true;
                            break;
                        default:
                            item.isDisabled = false;
                            ret.add(item);
                            break;
                    }
                }
            }
        } else {
            if (portrait) {
                List<Integer> funcs = StockUtils.getFunctionIds(true);

                for (Integer id : funcs) {
                    boolean isShow = false;

                    if (Constants.dayPortraitIndex == id) {
                        isShow = true;
                    }
                    items.add(new IndexSettingActivity.IndexItem(id, isShow));
                }

                for (IndexSettingActivity.IndexItem item : items) {
                    switch (item.indexCode) {
                        case 2:
                        case 7:
                            item.showMark = true;
                            break;
                        default:
                            item.showMark = false;
                            break;
                    }

                    // In the day portrait list only 14 is disabled, so the other 15 main-chart ids
                    // are returned.
                    switch (item.indexCode) {
                        case 14:
                            item.isDisabled = true;
                            break;
                        default:
                            item.isDisabled = false;
                            ret.add(item);
                            break;
                    }
                }
            } else {
                List<Integer> funcs = StockUtils.getFunctionIds(false);

                for (Integer id : funcs) {
                    boolean isShow = false;

                    if (Constants.dayLandscapeIndex == id) {
                        isShow = true;
                    }
                    // Entries go straight into ret here, so no id is filtered out and isDisabled
                    // is not set.
                    ret.add(new IndexSettingActivity.IndexItem(id, isShow));
                }

                for (IndexSettingActivity.IndexItem item : ret) {
                    switch (item.indexCode) {
                        case 13:
                        case 18:
                        case 20:
                            item.showMark = false;
                            break;
                        default:
                            item.showMark = true;
                            break;
                    }
                }

            }

        }

        return ret;
    }

    /**
     * Returns true when this call comes within 1500 ms of the previous one. The timestamp is
     * updated even for a rejected click, so steady tapping keeps being rejected: calls at t,
     * t+1000 and t+2400 ms give false, true, true.
     */
    static public boolean isRepeatedClick() {

        boolean ret = false;

        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime <= CLICK_INTERVAL_MS) {//多次率先点击无效
            ret = true;
        }
        lastClickTime = currentTimeMillis;

        return ret;

    }

    /**
     * The opposite test with >=, also restamping on every call: calls at t, t+1500 and t+2000 ms
     * give true, true, false.
     */
    public static boolean isTapAllowed() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean ret = currentTimeMillis - lastTapTime >= TAP_INTERVAL_MS;
        lastTapTime = currentTimeMillis;
        return ret;
    }

    /**
     * A message is shown only when it is non-null, has status 1 and a type of normal, feedback or
     * reply; a null message, another status, or a null, empty or other type hides it.
     */
    public static boolean isHiddenMessage(RoomMessage message) {
        if (message != null && message.getStatus() == 1 && !TextUtils.isEmpty(message.getMessage_type())) {
            switch (message.getMessage_type()) {
                case "normal":
                case "feedback":
                case "reply":
                    return false;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * NaN prints as "0". Type-5 codes get three decimals, with a "+" only for positive prices when
     * withSign is set; other codes use NumberFormatter's signed or two-decimal format.
     */
    public static String formatPrice(String code, float price, boolean withSign) {
        if (Float.isNaN(price)) {
            return "0";
        }
        if (getMarketType(code) == 5) {
            String text = NumberFormatter.formatThreeDecimals(price);
            return withSign && price > 0.0F ? "+" + text : text;
        }
        if (withSign) {
            return NumberFormatter.formatWithSignFloat(price);
        }
        return NumberFormatter.formatTwoDecimals(price);
    }

    public static String formatPriceDefault(String code, float price) {
        return formatPrice(code, price, false);
    }

    /**
     * 显示日期  服务器返回的 yyyy-MM-dd HH:mm:ss
     */
    public static String formatDate(String date) {

        // Input shorter than 19 characters, the length of yyyy-MM-dd HH:mm:ss, gives an empty
        // string without a parse attempt.
        if (date != null && date.length() >= 19) {
            return DateUtils.formatSmartDate(parseDate(date));
        } else {
            return "";
        }
    }

    /**
     * 显示日期  服务器返回的 yyyy-MM-dd HH:mm:ss
     */
    public static String formatTime(String date) {

        // Same length guard as formatDate; only the output format differs.
        if (date != null && date.length() >= 19) {
            return DateUtils.formatDateMinute(parseDate(date));
        } else {
            return "";
        }
    }

    /**
     * Characters past the 19th, such as fractional seconds, are cut before parsing with the shared
     * timeFormat; shorter input returns null.
     */
    public static Date parseDate(String date) {
        if (date != null && date.length() >= 19) {
            date = date.substring(0, 19);
            if (timeFormat == null) {
                timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            }
            return DateUtils.parseWithFormat(date, timeFormat);
        }
        return null;
    }

    /**
     * Keeps the first group for each title in the original order and rewrites the passed list in
     * place, dropping later groups with a title already seen.
     */
    public static void removeDuplicateGroups(List<GroupListObject.MyDataEntity> groups) {
        HashSet<Object> titles = new HashSet<>(groups.size());
        List<GroupListObject.MyDataEntity> unique = new ArrayList<>(groups.size());
        for (GroupListObject.MyDataEntity entity : groups) {
            if (titles.add(entity.getTitle())) {
                unique.add(entity);
            }
        }
        groups.clear();
        groups.addAll(unique);
    }

    /**
     * 解析 HH:mm 格式的时间
     */
    public static int[] parseTimeOfDay(String time) {
        // Returns {hour, minute}: "9:30" gives {9, 30}. Empty input or a string without exactly
        // one colon gives {0, 0}, and a non-numeric part throws NumberFormatException to the
        // caller.
        int[] result = {0, 0};
        if (!TextUtils.isEmpty(time)) {
            String[] parts = time.split(":");
            if (parts.length == 2) {
                result[0] = Integer.parseInt(parts[0]);
                result[1] = Integer.parseInt(parts[1]);
            }
        }
        return result;
    }

    /**
     * Builds the styled text on one SpannableStringBuilder in stages: an optional tag image, an
     * optional live icon, the text itself, a click span on the notice phrase, stock-name spans,
     * emotion and link spans from Linkify, and finally plain URL links. Empty text just clears the
     * view.
     */
    public static void setRichText(Context context, boolean isFeed, boolean isLive, TextView questionTv, String text, boolean isLink,
                                   boolean linkable, String platformTag, RoomMessage.MessageExt msgExt) {
        if (TextUtils.isEmpty(text)) {
            questionTv.setText("");
            return;
        }

        SpannableStringBuilder spannableString = new SpannableStringBuilder();

        Bitmap bp = null;
        int space = 0;

        // Only the first comma-separated tag is drawn. Five fixed prefixes map to fixed icon and
        // color pairs; any other tag gets a random tagColors row, stored in tagColorIndex so it is
        // reused for that tag.
        if (isFeed && !TextUtils.isEmpty(platformTag)) {
            if (platformTag.contains(",")) {
                String firstTag = platformTag.split(",")[0];
                if (firstTag.startsWith("大盘趋势")) {
                    bp = createTagBitmap(context, R.mipmap.icon_feed_tag_dapan, R.color.feed_tag_dapan, firstTag);
                } else if (firstTag.startsWith("板块热点")) {
                    bp = createTagBitmap(context, R.mipmap.icon_feed_tag_bkrd, R.color.feed_tag_bkrd, firstTag);
                } else if (firstTag.startsWith("价值揭秘")) {
                    bp = createTagBitmap(context, R.mipmap.icon_feed_tag_jzjm, R.color.feed_tag_jzjm, firstTag);
                } else if (firstTag.startsWith("买卖预测")) {
                    bp = createTagBitmap(context, R.mipmap.icon_feed_tag_mmyc, R.color.feed_tag_mmyc, firstTag);
                } else if (firstTag.startsWith("合适买点")) {
                    bp = createTagBitmap(context, R.mipmap.icon_feed_tag_hsmd, R.color.feed_tag_hsmd, firstTag);
                } else {
                    int type = 0;
                    if (tagColorIndex.containsKey(firstTag)) {
                        type = tagColorIndex.get(firstTag);
                    } else {
                        type = new Random().nextInt(tagColors.length);
                        if (type >= 5) {
                            type = 0;
                        }
                        tagColorIndex.put(firstTag, type);
                    }
                    bp = createTagBitmap(context, tagColors[type][1], tagColors[type][0], firstTag);
                }
            } else {
                // Same mapping for a tag without commas, using the whole tag.
                if (platformTag.startsWith("大盘趋势")) {
                    bp = createTagBitmap(context, R.mipmap.icon_feed_tag_dapan, R.color.feed_tag_dapan, platformTag);
                } else if (platformTag.startsWith("板块热点")) {
                    bp = createTagBitmap(context, R.mipmap.icon_feed_tag_bkrd, R.color.feed_tag_bkrd, platformTag);
                } else if (platformTag.startsWith("价值揭秘")) {
                    bp = createTagBitmap(context, R.mipmap.icon_feed_tag_jzjm, R.color.feed_tag_jzjm, platformTag);
                } else if (platformTag.startsWith("买卖预测")) {
                    bp = createTagBitmap(context, R.mipmap.icon_feed_tag_mmyc, R.color.feed_tag_mmyc, platformTag);
                } else if (platformTag.startsWith("合适买点")) {
                    bp = createTagBitmap(context, R.mipmap.icon_feed_tag_hsmd, R.color.feed_tag_hsmd, platformTag);
                } else {
                    int type = 0;
                    if (tagColorIndex.containsKey(platformTag)) {
                        type = tagColorIndex.get(platformTag);
                    } else {
                        type = new Random().nextInt(tagColors.length);
                        if (type >= 5) {
                            type = 0;
                        }
                        tagColorIndex.put(platformTag, type);
                    }
                    bp = createTagBitmap(context, tagColors[type][1], tagColors[type][0], platformTag);
                }
            }

        }
        // The image span covers a placeholder space at index 0, and a second space separates it
        // from what follows, so a tag occupies indexes 0 and 1.
        if (bp != null) {
            spannableString.append(" ");
            CenteredImageSpan imageSpan = new CenteredImageSpan(context, bp);
            spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.append(" ");
        }
        // The live icon takes the next placeholder: index 2 when a feed tag was drawn, else index
        // 0. Whenever isFeed is true and platformTag is non-empty a tag bitmap was built above, so
        // index 2 is always the live icon's own space.
        if (isLive) {
            CenteredImageSpan imageSpan = new CenteredImageSpan(context, R.mipmap.v2_home_found_live_default_img);
            spannableString.append(" ");
            if (isFeed) {
                if (!TextUtils.isEmpty(platformTag)) {
                    spannableString.setSpan(imageSpan, 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            spannableString.append(" ");
        }
        // append returns the same builder, so ssb and spannableString are one object and every
        // span added below is part of what setText shows at the end.
        SpannableStringBuilder ssb = spannableString.append(SpannableStringBuilder.valueOf(text));

        ClickableSpan tag_click = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(context, DetailActivity.class);
                mIntent.putExtra("useInfoType", 4);
                context.startActivity(mIntent);
            }
        };
        // Only the first occurrence of this six-character phrase becomes clickable; a tap opens
        // DetailActivity with useInfoType 4.
        int index = ssb.toString().indexOf("教室使用公告");
        // 设置高亮文本的点击事件
        if (index != -1) {
            ssb.setSpan(tag_click, index, index + 6,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Runs only when Constants.vipRoomTextStock is on. Each stock's pattern from the message
        // extension is compiled as a regular expression and matched across the whole text; a match
        // lying entirely inside a range already claimed is skipped, so earlier stocks in the list
        // win where names nest.
        if (Constants.vipRoomTextStock && msgExt != null && msgExt.getStocks() != null && msgExt.getStocks().size() > 0) {
            List<RoomMessage.matchTextObje> listPos = new ArrayList<>();
            for (int i = 0; i < msgExt.getStocks().size(); i++) {
                String regex = ((RoomMessage.MessageStockObj) msgExt.getStocks().get(i)).getM();
                if (regex.isEmpty()) {
                    continue;
                }
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(ssb);

                while (matcher.find()) {
                    int start = matcher.start();
                    int end = matcher.end();
                    // 已被其它股票名覆盖的区间不再重复设置
                    boolean isClmpl = false;
                    for (int j = 0; j < listPos.size(); j++) {
                        RoomMessage.matchTextObje objecLimt = listPos.get(j);
                        if (start >= objecLimt.getStart() && end <= objecLimt.getEnd()) {
                            isClmpl = true;
                            break;
                        }
                    }
                    if (!isClmpl) {
                        listPos.add(new RoomMessage.matchTextObje(start, end));
                        ssb.setSpan(new CodeClickSpan(context, regex, ((RoomMessage.MessageStockObj) msgExt.getStocks().get(i)).getC()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

            }
        }

        // Emotion and link markup is only looked for when the text contains "#" or "[".
        if (text.contains("#") || text.contains("[")) {
            Linkify.addLinks(ssb, TextPatterns.EMOTION_PATTERN, "emotion://");
            if (isLink) {
                Linkify.addLinks(ssb, TextPatterns.EMOTION_LINK_PATTERN, "link://");
            }
            // Every URLSpan Linkify added is swapped for the app's own span and then removed:
            // topic links get a LinkSpan, emotion links become image spans, and link links get a
            // LinkSpan only when linkable and have their text replaced.
            URLSpan[] urlSpans = ssb.getSpans(0, ssb.length(), URLSpan.class);
            for (URLSpan span : urlSpans) {
                String url = span.getURL();
                if (url.startsWith("topic://")) {
                    LinkSpan topicSpan = new LinkSpan(context, url);
                    ssb.setSpan(topicSpan, ssb.getSpanStart(span), ssb.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (url.startsWith("emotion://")) {
                    url = url.substring(10);
                    // An unknown name leaves the matched text in place as plain text.
                    String key = loadEmotionMap(MyApplication.context).get(url);
                    if (key != null) {
                        Drawable drawable = null;
                        try {
                            if (emojiDrawableCache.containsKey(key)) {
                                drawable = emojiDrawableCache.get(key);
                            } else {
                                // The asset is decoded once, given its intrinsic size as bounds
                                // and cached; an asset or decode failure is logged and the text
                                // stays plain.
                                try (InputStream emojiStream = MyApplication.context.getResources().getAssets().open(key)) {
                                    drawable = new BitmapDrawable(MyApplication.context.getResources(), BitmapFactory.decodeStream(emojiStream));
                                }
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                emojiDrawableCache.put(key, drawable);
                            }

                            ImageSpan imageSpan = new ImageSpan(drawable, key, ImageSpan.ALIGN_BOTTOM);
                            ssb.setSpan(imageSpan, ssb.getSpanStart(span), ssb.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (url.startsWith("link://")) {
                    LinkSpan linkSpan = new LinkSpan(context, url);
                    int startIndex = ssb.getSpanStart(span);
                    int endIndex = ssb.getSpanEnd(span);

                    if (linkable) {
                        ssb.setSpan(linkSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // The visible text becomes the part of the URL between its first "[" and first
                    // "]". SpannableStringBuilder moves the other spans when the length changes,
                    // so later spans are read at their new positions.
                    String tempCode = url.substring(url.indexOf("[") + 1, url.indexOf("]"));
                    ssb.replace(startIndex, endIndex, tempCode);
                }
                ssb.removeSpan(span);
            }
        }

        if (isLink) {
            Linkify.addLinks(ssb, TextPatterns.URL_PATTERN, "link1://");
            URLSpan[] urlSpans = ssb.getSpans(0, ssb.length(), URLSpan.class);
            for (URLSpan span : urlSpans) {
                String url = span.getURL();
                if (url.startsWith("link1://")) {
                    LinkSpan linkSpan = new LinkSpan(context, url);
                    int startIndex = ssb.getSpanStart(span);
                    int endIndex = ssb.getSpanEnd(span);

                    if (linkable) {
                        ssb.setSpan(linkSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                ssb.removeSpan(span);
            }
        }

        // Taps reach clickable spans only through a movement method, so one is installed only when
        // links should respond.
        if (linkable) {
            questionTv.setMovementMethod(AnimationTextView.ClickMovementMethod.getInstance());
        }
        questionTv.setText(spannableString);
    }

    public static void setRichTextWithTag(Context context, boolean isFeed, boolean isLive, TextView questionTv, String text, boolean isLink, boolean linkable, String platformTag) {
        setRichText(context, isFeed, isLive, questionTv, text, isLink, linkable, platformTag, null);
    }

    /**
     * Non-feed chain: setRichTextSimple calls setRichTextDefault with linkable true, which calls
     * setRichTextWithTag with an empty tag, which calls setRichText with no message extension.
     */
    public static void setRichTextSimple(Context context, boolean isLive, TextView questionTv, String text, boolean isLink) {
        setRichTextDefault(context, isLive, questionTv, text, isLink, true);
    }

    public static void setRichTextDefault(Context context, boolean isLive, TextView questionTv, String text, boolean isLink, boolean linkable) {
        setRichTextWithTag(context, false, isLive, questionTv, text, isLink, linkable, "");
    }

    /**
     * setMessageTextSimple, setMessageTextNoDirect, setMessageTextNoTag, setMessageTextSimpleFlags
     * and setMessageTextBase all end in setMessageText with isSimple false, so none of them pass
     * the extension that drives stock spans.
     */
    public static void setMessageTextSimple(Context context, RoomMessage message, TextView textView) {
        setMessageTextNoDirect(context, message, textView, true);
    }

    public static void setMessageTextNoDirect(Context context, RoomMessage message, TextView textView, boolean isLink) {
        setMessageTextNoTag(context, false, message, textView, isLink);
    }

    /**
     * Passes isCourse as setMessageText's isSimple, which makes this the only wrapper here that
     * can enable stock spans.
     */
    public static void setMessageTextExt(Context context, RoomMessage message, TextView textView, boolean isLink, boolean clickable, boolean isCourse) {
        setMessageText(context, false, false, message, textView, isLink, clickable, isCourse);
    }

    /**
     * Picks the text to show by message type: a reply's JSON content becomes a question line and
     * an answer line and forces link handling, a feedback's JSON becomes the name and content
     * joined by a full-width colon, and any other or missing type shows the raw content. A reply
     * or feedback that fails to parse leaves source null, which setRichText shows as empty text.
     * The extension is passed on only when isSimple is true.
     */
    public static void setMessageText(Context context, boolean isFeedTag, boolean isLive, RoomMessage message, TextView textView, boolean isLink, boolean clickable, boolean isSimple) {
        String source = null;
        boolean isNeedLink = false;
        if (!TextUtils.isEmpty(message.getMessage_type())) {
            switch (message.getMessage_type()) {
                case "reply":
                    try {
                        ReplyObject replyObject = PermissionHelper.fromJson(message.getContent(), ReplyObject.class);
                        if (replyObject != null) {
                            isNeedLink = true;
                            // The asker's name goes through shortenLecturerName; the answerer's
                            // name is used unchanged.
                            source = "【问】" + shortenLecturerName(replyObject.q.getUsername()) + "：" + replyObject.q.getContent()
                                    + "\n【答】" + replyObject.a.getUsername() + "：" + replyObject.a.getContent();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "feedback":
                    try {
                        RoomMessage roomMessage = PermissionHelper.fromJson(message.getContent(), RoomMessage.class);
                        if (roomMessage != null) {
                            source = shortenLecturerName(roomMessage.getUsername()) + "：" + roomMessage.getContent();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                {
                    source = message.getContent();
                }
            }
        } else {
            source = message.getContent();
        }

        if (isSimple) {
            setRichText(context, isFeedTag, isLive, textView, source, isNeedLink || isLink, clickable, message.getTag(), message.getExt());
        } else {
            setRichText(context, isFeedTag, isLive, textView, source, isNeedLink || isLink, clickable, message.getTag(), null);
        }
    }

    public static void setMessageTextWithFlags(Context context, RoomMessage message, TextView textView, boolean isLink, boolean clickable) {
        setMessageTextSimpleFlags(context, false, message, textView, isLink, clickable);
    }

    public static void setMessageTextSimpleFlags(Context context, boolean isLive, RoomMessage message, TextView textView,
                                                 boolean isLink, boolean clickable) {
        setMessageTextBase(context, false, isLive, message, textView, isLink, clickable);
    }

    public static void setMessageTextAll(Context context, boolean isLive, RoomMessage message, TextView textView) {
        setMessageTextNoTag(context, isLive, message, textView, true);
    }

    public static void setMessageTextNoTag(Context context, boolean isLive, RoomMessage message, TextView textView, boolean isLink) {
        setMessageTextSimpleFlags(context, isLive, message, textView, isLink, true);
    }

    public static void setMessageTextBase(Context context, boolean isFeedTag, boolean isLive, RoomMessage message, TextView textView,
                                          boolean isLink, boolean clickable) {
        setMessageText(context, isFeedTag, isLive, message, textView, isLink, clickable, false);
    }

    /**
     * Returns whether child is visible; as a touch listener's result, true consumes the touch.
     */
    public static boolean isPanelVisible(View child, View v, MotionEvent event) {
        return (child.getVisibility() == View.VISIBLE);
    }

    /**
     * Does nothing outside trading hours. Otherwise, when visible and both refreshInterval and
     * refreshInterval plus refreshOffset are positive, the runnable is posted once after
     * refreshInterval seconds: an interval of 5 gives a 5000 ms delay.
     */
    public static void scheduleAutoRefresh(boolean visible, app.handler.AppState handler, Runnable runnable, String code) {
        if (StockUtils.isOutOfTradingTime()) {
            DebugLog.warn("不在自动刷新时间范围 " + Constants.refreshInterval);
            return;
        }
        if (handler != null && runnable != null) {

            if (visible && (Constants.refreshInterval + Constants.refreshOffset) > 0 && Constants.refreshInterval > 0) {
                DebugLog.warn("自动刷新 " + Constants.refreshInterval + " code=" + code);
                handler.postDelayed(runnable, Constants.refreshInterval * 1000);
            }
        } else {
            DebugLog.warn(code + ":handler/runnable is null");
        }
    }

    /**
     * Empty URLs are ignored; the page opens with the isAd flag, like ad type 1 in handleAdClick.
     */
    public static void openWebUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent_a = new Intent(context, WebViewActivity.class);
        intent_a.putExtra("url", url);
        intent_a.putExtra("isAd", true);
        context.startActivity(intent_a);
    }

    /**
     * Times are in GMT+8, and holidays are not checked here. Saturday and Sunday are always out;
     * on weekdays only the open intervals 9:00 to 11:35 and 12:55 to 15:30 count as in. Only hour
     * and minute are replaced, so each boundary keeps the current seconds and a boundary minute
     * counts as out: at 9:00:20 the start also reads 9:00:20. In practice 9:01 to 11:34 and 12:56
     * to 15:29 are in.
     */
    public static boolean isOutOfTradingTime() {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));

        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        if (weekDay == Calendar.SUNDAY || weekDay == Calendar.SATURDAY) {
            return true;
        }

        long currentTimeMillis = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, 9);
        calendar.set(Calendar.MINUTE, 0);
        long startMillis = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, 11);
        calendar.set(Calendar.MINUTE, 35);
        long endMillis = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 55);
        long startMillis2 = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, 15);
        calendar.set(Calendar.MINUTE, 30);
        long endMillis2 = calendar.getTimeInMillis();

        return !((currentTimeMillis > startMillis && currentTimeMillis < endMillis) || (currentTimeMillis > startMillis2 &&
                currentTimeMillis < endMillis2));
    }

    /**
     * Compares the skin library's current skin name with "night".
     */
    public static boolean isNightMode() {
        return TextUtils.equals(skin.support.utils.SkinPreference.getInstance().getSkinName(), "night");
    }

    /**
     * A role is valid when it is in the fixed category and has role 3 or 5, or an expire time
     * later than now; expire is in seconds, hence the multiplication by 1000.
     */
    public static boolean isValidTeacherRole(@androidx.annotation.Nullable PermissionInfoObject.TeacherRolesBean roles) {
        return (roles != null
                && roles.category_id == 1370367555108336L
                && (roles.role == 3 || roles.role == 5 || (roles.expire * 1000L) > System.currentTimeMillis()));
    }

    /**
     * Tests the bit set built by getPermissionFlags: teacher id 0 asks whether any bit is set,
     * three fixed teacher ids map to bits 1, 2 and 4, and every other id checks bit 8.
     */
    public static boolean hasTeacherFlag(long teacherId, long flags) {
        if (teacherId == 0L) {
            return flags > 0L;
        } else if (teacherId == 1371765374235354L) {
            return (flags & 1L) == 1L;
        } else if (teacherId == 1371765378749282L) {
            return (flags & 2L) == 2L;
        } else if (teacherId == 1394202292180202L) {
            return (flags & 4L) == 4L;
        }
        return (flags & 8L) == 8L;
    }

    /**
     * Large-font mode adds 4 to the given size and uses 6dp of extra line spacing instead of 4dp;
     * isSpecial selects the room font flag instead of the general one.
     */
    public static void setTextStyle(TextView textView, float number, boolean isSpecial) {
        if (isSpecial) {
            if (Constants.fontRoomBigSize) {//大字体
                textView.setTextSize(4 + number);
                textView.setLineSpacing(ScreenUtils.dpToPx(MyApplication.context, 6), 1);
            } else {
                textView.setTextSize(number);
                textView.setLineSpacing(ScreenUtils.dpToPx(MyApplication.context, 4), 1);
            }
        } else {
            if (Constants.fontBigSizeEnabled) {//大字体
                textView.setTextSize(4 + number);
                textView.setLineSpacing(ScreenUtils.dpToPx(MyApplication.context, 6), 1);
            } else {
                textView.setTextSize(number);
                textView.setLineSpacing(ScreenUtils.dpToPx(MyApplication.context, 4), 1);
            }
        }

    }

    /**
     * The trigger toggles the panel, a tap on the panel hides it, and a tap on the dimmed backdrop
     * hides it too.
     */
    public static void bindPanelListeners(View trigger, View animaView, View touchView, View layoutForColor, View scrollView) {
        trigger.setOnClickListener(v -> animatePanelShow(animaView, layoutForColor, touchView, scrollView, v));
        animaView.setOnClickListener(v -> animatePanelHide(animaView, layoutForColor, touchView, scrollView, v));
        if (layoutForColor != null) {
            layoutForColor.setOnClickListener(v -> animatePanelHideSimple(animaView, layoutForColor, touchView, scrollView, v));
        }
    }

    /**
     * Toggles a panel that slides down from above, with the backdrop's visibility choosing the
     * direction. When it is GONE the panel is moved up by its own height, the backdrop shown, and
     * the panel animated to 0 over 300 ms while touchView hides and the backdrop dims; otherwise
     * the panel slides back up and backdrop, touchView and scrolling are restored at the end. A
     * null backdrop animates nothing.
     */
    public static void animatePanelShow(View animaView, View layoutForColor, View touchView, View scrollView, View clickedView) {
        // The panel is kept behind its siblings during the slide, and each animation's end sets
        // this back to 0.
        ViewCompat.setTranslationZ(animaView, -1.0F);
        int screenHeight = animaView.getHeight();//获取控件高度

        if (layoutForColor != null) {
            if (layoutForColor.getVisibility() == View.GONE) {
                //View初始位置
                animaView.setTranslationY(-screenHeight);
                layoutForColor.setVisibility(View.VISIBLE);

                animaView.animate().translationY(0)//移动到原来位置（0）
                        .setDuration(300)
                        .setInterpolator(new AccelerateInterpolator())
                        .setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                touchView.setVisibility(View.INVISIBLE);
                                if (layoutForColor != null) {
                                    layoutForColor.setBackgroundColor(Color.parseColor("#22000000"));
                                }
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                layoutForColor.setVisibility(View.VISIBLE);
                                ViewCompat.setTranslationZ(animaView, 0.0F);
                                // A MyRecyclerView stops scrolling while the panel is open and
                                // scrolls again after the hide animation ends.
                                if (scrollView instanceof MyRecyclerView) {
                                    ((MyRecyclerView) scrollView).setScrollEnable(false);
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        }).start();
            } else {
                animaView.animate().translationY(-screenHeight)
                        .setDuration(300)
                        .setInterpolator(new AccelerateInterpolator())
                        .setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                if (layoutForColor != null) {
                                    layoutForColor.setBackgroundColor(0);
                                }

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                layoutForColor.setVisibility(View.GONE);
                                touchView.setVisibility(View.VISIBLE);
                                ViewCompat.setTranslationZ(animaView, 0.0F);
                                if (scrollView instanceof MyRecyclerView) {
                                    ((MyRecyclerView) scrollView).setScrollEnable(true);
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        }).start();
            }
        }

        // For a NestedScrollView the listener consumes touches while the backdrop is visible,
        // which blocks scrolling under the open panel; once the backdrop is GONE it returns false
        // and scrolling works again.
        if (scrollView != null) {
            if (scrollView instanceof NestedScrollView) {
                scrollView.setOnTouchListener((v, event) -> {
                    return isPanelVisible(layoutForColor, v, event);
                });
            }
        }
    }

    /**
     * Always slides the panel up by its own height over 300 ms; unlike animatePanelHideSimple it
     * accepts a null backdrop.
     */
    public static void animatePanelHide(View animaView, View listForColor, View touchView, View scrollView, View clickedView) {
        int screenHeight = animaView.getHeight();
        int spaceHeight = screenHeight;

        ViewCompat.setTranslationZ(animaView, -1.0F);
        animaView.animate().translationY(-spaceHeight)
                .setDuration(300)

                .setInterpolator(new AccelerateInterpolator())
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (listForColor != null) {
                            listForColor.setBackgroundColor(0);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (listForColor != null) {
                            listForColor.setVisibility(View.GONE);
                        }
                        touchView.setVisibility(View.VISIBLE);
                        ViewCompat.setTranslationZ(animaView, 0.0F);
                        if (scrollView instanceof MyRecyclerView) {
                            ((MyRecyclerView) scrollView).setScrollEnable(true);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();

    }

    /**
     * Shrinks the text size so the measured width fits dimension pixels, never below 10px, and
     * fixes the view width: 300px of text at a 30px size with dimension 200 gives 200 / (300 / 30)
     * = 20px. Text that already fits gets its measured width.
     */
    public static void fitTextWidth(TextView textView, int dimension) {
        String cur_desp = textView.getText().toString();
        float textWidth = textView.getPaint().measureText(cur_desp);
        if (textWidth > (dimension)) {
            float suitTextSize = (dimension) / (textWidth / textView.getTextSize());
            if (suitTextSize < 10) {
                suitTextSize = 10;
            }
            textView.setWidth(dimension);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, suitTextSize);
        } else {
            textView.setWidth((int) textWidth);
        }
    }

    /**
     * Works like fitTextWidth but first resets the size to 15sp, so repeated calls measure from
     * the same size instead of shrinking an already shrunk one.
     */
    public static void fitRadioButtonText(RadioButton radioButton, int dimension) {
        String cur_desp = radioButton.getText().toString();
        radioButton.setTextSize(15.0f);
        float textWidth = radioButton.getPaint().measureText(cur_desp);
        if (textWidth > (dimension)) {
            float suitTextSize = (dimension) / (textWidth / radioButton.getTextSize());
            if (suitTextSize < 10) {
                suitTextSize = 10.0f;
            }
            radioButton.setWidth(dimension);
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, suitTextSize);
        } else {
            radioButton.setWidth((int) (textWidth));
        }

    }

    /**
     * Shortens names made of "L", a digit, non-underscore characters, "_" and word characters: the
     * part after the first underscore is kept and trailing digits are dropped, so "L1ab_name12"
     * gives "name". Other names come back unchanged; null or empty gives "".
     */
    public static String shortenLecturerName(String key) {
        String shortName = key;
        if (TextUtils.isEmpty(shortName)) {
            return "";
        }

        if (lCodePattern == null) {
            lCodePattern = Pattern.compile("^L[0-9][^_]++_\\w++$");
        }
        if (lCodePattern.matcher(shortName).find()) {
            int begin = shortName.indexOf("_") + 1;
            int end = 6;
            for (int i = shortName.length() - 1; i > 0; i--) {
                if (!TextUtils.isDigitsOnly(String.valueOf(shortName.charAt(i)))) {
                    end = i;
                    break;
                }
            }
            shortName = shortName.substring(begin, end + 1);
        }
        return shortName;
    }

    /**
     * Maps a code to a display category through getMarketType. Stocks split by sz300, sh688 or
     * sh689, and bj prefixes, else the general label; type 2 codes go by their bij or bis digit
     * prefixes, keeping the initial label when none matches; types 1, 3 and 5 have fixed labels
     * and type 4 gives "". Example: "sz300001" is type 0 and gets the sz300 label.
     */
    public static String getMarketCategory(String code) {

        String ret = "行业";
        code = code.toLowerCase();
        switch (getMarketType(code)) {
            case 0: { // 股票
                if (code.startsWith("sz300")) {
                    ret = "创业板";
                } else if (code.startsWith("sh688") || code.startsWith("sh689")) {
                    ret = "科创板";
                } else if (code.startsWith("bj")) {
                    ret = "北证";
                } else {
                    ret = "沪深";
                }
                break;
            }
            case 1: { // 指数
                ret = "指数";
                break;
            }
            case 2: { // 板块
                if (code.startsWith("bij1") || code.startsWith("bis1")) {
                    ret = "行业";
                } else if (code.startsWith("bij5") || code.startsWith("bij6") || code.startsWith("bij899") || code.startsWith("bis5") || code.startsWith("bis6") || code.startsWith("bis899")) {
                    ret = "概念";
                } else if (code.startsWith("bij7") || code.startsWith("bij8") || code.startsWith("bij9") || code.startsWith("bis7") || code.startsWith("bis8") || code.startsWith("bis9")) {
                    ret = "新概念";
                }
                break;
            }
            case 5: { // ETF
                ret = "ETF";
                break;
            }
            case 3: { // 期指
                ret = "期指";
                break;
            }
            default: {
                ret = "";
                break;
            }
        }

        return ret;
    }

    /**
     * Uses Build.SERIAL and falls back to the ANDROID_ID secure setting when the serial reads as
     * Build.UNKNOWN.
     */
    public static String getDeviceId() {
        String deviceId = Build.SERIAL;
        if (TextUtils.equals(Build.UNKNOWN, deviceId)) {
            deviceId = Settings.Secure.getString(MyApplication.context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        DebugLog.debug("deviceId = " + deviceId);
        return deviceId;
    }

    /**
     * Membership test against two fixed teacher ids; the list is rebuilt on every call.
     */
    public static boolean isSpecialTeacher(long teacherId) {
        List<Long> specialIds = new ArrayList<>();
        specialIds.add(1394202292180202L);
        specialIds.add(1371669226385749L);
        return specialIds.contains(teacherId);
    }

    /**
     * Same as fetchByMode with no form map.
     */
    public static <T> T fetchByModeNoMap(String url, List<HttpParam> params, Class<T> cls, int mode) throws ChartException {
        return fetchByMode(url, null, params, cls, mode);
    }

    /**
     * Dispatches on mode. The cache key is buildUrl(url, params), so the same url with the same
     * params in the same order shares one stored JSON copy. Network calls go through
     * HttpUtil.postWithClass, results are stored as JSON with StockLocalDao.savePrefs and read
     * back with getSetting and PermissionHelper.fromJson. Unknown modes, including MODE_RESERVED,
     * post without touching the cache.
     */
    public static <T> T fetchByMode(String url, Map<String, String> parms, List<HttpParam> params, Class<T> cls, int mode) throws ChartException {
        T result = null;
        String cacheUrl = StockUtils.buildUrl(url, params);
        switch (mode) {
            case MODE_NETWORK_ONLY: {
                result = HttpUtil.postWithClass(url, parms, params, cls);
                break;
            }
            case MODE_NETWORK_STORE: {
                result = HttpUtil.postWithClass(url, parms, params, cls);
                if (result != null) {
                    StockLocalDao.savePrefs(cacheUrl, PermissionHelper.toJson(result));
                }
                break;
            }
            case MODE_NETWORK_FALLBACK: {
                result = HttpUtil.postWithClass(url, parms, params, cls);
                // A null network result falls back to the stored copy, which may itself be
                // missing; a non-null one replaces it.
                if (result == null) {
                    result = PermissionHelper.fromJson(StockLocalDao.getSetting(cacheUrl), cls);
                } else {
                    StockLocalDao.savePrefs(cacheUrl, PermissionHelper.toJson(result));
                }
                break;
            }
            case MODE_CACHE_ONLY: {
                result = PermissionHelper.fromJson(StockLocalDao.getSetting(cacheUrl), cls);
                break;
            }
            case MODE_CACHE_FIRST: {
                String content = StockLocalDao.getSetting(cacheUrl);
                // An empty stored string counts as a miss and goes to the network, storing a
                // non-null result.
                if (!TextUtils.isEmpty(content)) {
                    result = PermissionHelper.fromJson(content, cls);
                } else {
                    result = HttpUtil.postWithClass(url, parms, params, cls);
                    if (result != null) {
                        StockLocalDao.savePrefs(cacheUrl, PermissionHelper.toJson(result));
                    }
                }
                break;
            }
            default:
                result = HttpUtil.postWithClass(url, parms, params, cls);
        }

        return result;
    }

    /**
     * Wrappers over fetchWithCache: the version parameter is named "version" unless verName is
     * given, and the mode defaults to MODE_NETWORK_FALLBACK.
     */
    public static <T extends BaseCacheObject> T fetchVersion(boolean checkCache, String url, List<HttpParam> params, Class<T> cls) throws ChartException {
        return fetchWithCache("version", checkCache, url, null, params, cls, MODE_NETWORK_FALLBACK);
    }

    public static <T extends BaseCacheObject> T fetchWithCacheDefault(String verName, boolean checkCache, String url, List<HttpParam> params, Class<T> cls) throws ChartException {
        return fetchWithCache(verName, checkCache, url, null, params, cls, MODE_NETWORK_FALLBACK);
    }

    public static <T extends BaseCacheObject> T fetchVersionWithMode(boolean checkCache, String url, List<HttpParam> params, Class<T> cls, int mode) throws ChartException {
        return fetchWithCache("version", checkCache, url, null, params, cls, mode);
    }

    public static <T extends BaseCacheObject> T fetchVersionWithMap(boolean checkCache, String url, Map<String, String> infoMap, List<HttpParam> params, Class<T> cls, int mode) throws ChartException {
        return fetchWithCache("version", checkCache, url, infoMap, params, cls, mode);
    }

    /**
     * Version-aware fetch: the stored copy's version is sent with the request and compared with
     * the reply's. Mode 0 returns the stored copy only, mode 4 returns it when it parses, and
     * every other mode goes to the network.
     */
    public static <T extends BaseCacheObject> T fetchWithCache(String verName, boolean checkCache, String url, Map<String, String> infoMap, List<HttpParam> params, Class<T> cls, int mode) throws ChartException {
        // A null list is replaced by ParamBuilder's; otherwise the version parameter is appended
        // to the caller's own list.
        if (params == null) {
            params = new ParamBuilder().getParams();
        }

        // The key is built before the version parameter is appended, so it never includes the
        // version.
        String cacheUrl = StockUtils.buildUrl(url, params);
        String lastContent = StockLocalDao.getSetting(cacheUrl);
        if (mode == MODE_CACHE_ONLY) {
            return PermissionHelper.fromJson(lastContent, cls);
        }
        T result;
        if (mode == MODE_CACHE_FIRST) {
            result = PermissionHelper.fromJson(lastContent, cls);
            if (result != null) {
                return result;
            }
        }
        // 带上缓存的版本号，服务端版本未变时使用缓存
        String version;
        // No stored copy sends "-1"; a stored copy that does not parse sends an empty string.
        if (TextUtils.isEmpty(lastContent)) {
            version = "-1";
        } else {
            result = PermissionHelper.fromJson(lastContent, cls);
            version = result != null ? result.version : "";
        }
        params.add(new HttpParam(verName, version));

        result = HttpUtil.postWithClass(url, infoMap, params, cls);
        // The reply replaces the stored copy when it is flagged refresh or carries a version other
        // than the one sent; otherwise, or when the reply is null, the stored copy is parsed and
        // returned. Example: stored version "7" and a reply with "7" and refresh false return the
        // stored object; a reply with "8" is stored and returned.
        if (result != null && (result.refresh || !TextUtils.equals(result.version, version))) {
            StockLocalDao.savePrefs(cacheUrl, PermissionHelper.toJson(result));
        } else {
            result = PermissionHelper.fromJson(TextUtils.isEmpty(lastContent) ? StockLocalDao.getSetting(cacheUrl) : lastContent, cls);
        }
        return result;
    }

    public static void setTextStyleDefault(TextView textView, float number) {
        setTextStyle(textView, number, false);
    }

    /**
     * Wrappers ending in openCustomerService with teacher id 0 and terminated 0.
     */
    public static void openCustomerServiceDefault(Activity activity, String title) {
        openCustomerServiceNoTitle(activity, title, false);
    }

    public static void openCustomerServiceNoTitle(Activity activity, String title, boolean isFinish) {
        openCustomerService(activity, title, 0, 0, isFinish);
    }

    /**
     * Without a login token this shows a toast and opens the login screen. Otherwise a loading
     * dialog shows while matchCustomer fetches a chat URL; onResult dismisses it, opens the URL in
     * the web view and finishes the activity when isFinish is set. A missing URL shows a failure
     * toast with the server's message, or with its info when there is no message or no data.
     */
    public static void openCustomerService(final Activity activity, final String title, final long teacherId, final int terminated, final boolean isFinish) {
        if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
            ToastUtils.showToast(activity, "请先登录");
            Intent intent = new Intent(activity, LoginMessageActivity.class);
            activity.startActivity(intent);
            return;
        }
        PermissionHelper.showLoading(activity);
        new CancellableTask<UrlRespObject>(true) {

            @Override
            public void onResult(@androidx.annotation.Nullable UrlRespObject result) {
                PermissionHelper.dismissProgress();
                if (result != null && result.data != null && !TextUtils.isEmpty(result.data.url)) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra(WebViewActivity.PARAM_TITLE, "在线客服");
                    intent.putExtra(WebViewActivity.PARAM_LEFT_IMG, true);
                    intent.putExtra(WebViewActivity.PARAM_URL, result.data.url);
                    activity.startActivity(intent);

                    if (isFinish) {
                        activity.finish();
                    }
                } else {
                    String title = "打开客服失败";
                    if (result != null && result.data != null && !TextUtils.isEmpty(result.message)) {
                        title += result.message;
                    } else if (result != null && !TextUtils.isEmpty(result.info)) {
                        title += result.info;
                    }
                    ToastUtils.showToast(activity, title);
                }

            }

            @Override
            @androidx.annotation.Nullable
            public UrlRespObject doInBackground() throws ChartException {
                UrlRespObject result = ZljApi.INSTANCE.matchCustomer(teacherId, terminated, title, Constants.teacherPermissionsCache);
                return result;
            }
        }.run();
    }

    /**
     * Compares the current hour and minute with two "HH:mm" strings: 0 before the start, 1 within
     * it including both boundary minutes, 2 after the end; an empty bound returns 0. Example with
     * "09:30" and "15:00": 9:29 gives 0, 9:30 and 15:00 give 1, 15:01 gives 2. A bound without a
     * colon throws ArrayIndexOutOfBoundsException.
     */
    public static int compareTradeTime(String tradeStart, String tradeEnd) {

        if (TextUtils.isEmpty(tradeStart) || TextUtils.isEmpty(tradeEnd)) {
            return 0;
        }
        String[] starts = tradeStart.split(":");
        String[] ends = tradeEnd.split(":");
        int hour = DateUtils.getCurrentHour();
        int minute = DateUtils.getCurrentMinute();

        int befHour = Integer.parseInt(starts[0]);
        int befMin = Integer.parseInt(starts[1]);
        int aftHour = Integer.parseInt(ends[0]);
        int aftMin = Integer.parseInt(ends[1]);

        if (befHour > hour) {
            return 0;
        } else if (aftHour < hour) {
            return 2;
        } else {
            if (befHour == hour) {
                if (befMin > minute) {
                    return 0;
                }
            }
            if (aftHour == hour) {
                if (aftMin < minute) {
                    return 2;
                }
            }
            return 1;
        }

    }

    public static String encryptParam(String uri) {
        final String key = "example key 1234";
        final String initKey = "example iv 12345";
        return CryptoUtils.encryptAesWithIv(key, uri, initKey);
    }

    /**
     * Builds a bit set from the user's valid teacher roles, on the calling thread: bits 1, 2 and 4
     * for three fixed teacher ids and 8 for any other. When 8 is set together with another bit the
     * result is masked to the low three bits, so 8 survives only alone: 1 | 8 = 9 becomes 1. No
     * token gives 0.
     */
    public static int getPermissionFlags() throws ChartException {
        int result = 0;

        if (!TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
            PermissionInfoObject.DataBean data = ZljApi.INSTANCE.getPermissionDataDefault(Constants.teacherPermissionsCache, "");
            if (data != null && data.teacher_roles != null) {
                for (PermissionInfoObject.TeacherRolesBean item : data.teacher_roles) {
                    if (StockUtils.isValidTeacherRole(item)) {//是有效合法授权
                        if (item.teacher_id == 1371765374235354L) {
                            result |= 1;
                        } else if (item.teacher_id == 1371765378749282L) {
                            result |= 2;
                        } else if (item.teacher_id == 1394202292180202L) {
                            result |= 4;
                        } else {
                            result |= 8;
                        }
                    }
                }
                if (result > 8) {
                    result = result & 7;
                }
            }
        }

        return result;

    }

    /**
     * Refreshes permissions on the calling thread and then needs a level of at least 1; no token
     * returns false without a network call.
     */
    public static boolean hasPaidPermission() throws ChartException {
        if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
            return false;
        }
        AppInitializer.INSTANCE.refreshPermission();
        return PermissionManager.getPermissionLevel() >= 1;
    }

    /**
     * Code 200 returns true; any other code throws ChartException with "code::info", and code
     * 10001 first posts EVENT_LOGOUT. A null object returns false instead of throwing.
     */
    public static boolean checkResponse(BaseObject object) throws ChartException {
        if (object != null) {
            if (object.code == 200) {
                return true;
            }
            if (object.code == 10001) {
                EventBus.getDefault().post(new EventHome(EventHome.EVENT_LOGOUT));
            }
            throw new ChartException(object.code + "::" + object.info);
        }
        return false;
    }

    /**
     * Only the first entry with this teacher id decides, by comparing its status text with the
     * live label; no list or no matching entry gives false.
     */
    public static boolean isTeacherLive(VideoLiveStatusObject object, long teacher_id) {
        boolean status = false;
        if (object == null || object.list == null || object.list.isEmpty()) {
            return status;
        }

        for (int index = 0; index < object.list.size(); index++) {//如果正在直播
            if (object.list.get(index).teacher_id == teacher_id) {
                status = object.list.get(index).live_status.equals("直播中");
                break;
            }
        }

        return status;
    }

    /**
     * Same slide-up as animatePanelHide, but the backdrop is used without a null check.
     */
    public static void animatePanelHideSimple(final View animaView, View listForColor, View touchView, View scrollView, View clickedView) {
        int screenHeight = animaView.getHeight();
        int spaceHeight = screenHeight;

        ViewCompat.setTranslationZ(animaView, -1.0F);
        animaView.animate().translationY(-spaceHeight)
                .setDuration(300)

                .setInterpolator(new AccelerateInterpolator())
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                        listForColor.setBackgroundColor(0);

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        listForColor.setVisibility(View.GONE);
                        touchView.setVisibility(View.VISIBLE);
                        ViewCompat.setTranslationZ(animaView, 0.0F);
                        if (scrollView instanceof MyRecyclerView) {
                            ((MyRecyclerView) scrollView).setScrollEnable(true);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();
    }

    /**
     * Builds a web view filling flRoot and loads url; a null activity or empty url returns null.
     * With interception on, each http link other than the initial url also opens in
     * XiaoEVideoActivity.
     */
    public static XiaoEWeb createWebView(Activity activity, FrameLayout flRoot, String url, boolean openNewPage, boolean enableIntecpet,
                                         boolean enableJsBridge, boolean longClickJs) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return null;
        }
        XiaoEWeb xeWeb = XiaoEWeb.with(activity)
                .setWebParent(flRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultUI()
                .useDefaultTopIndicator(androidx.core.content.ContextCompat.getColor(activity, R.color.colorPrimary))
                .buildWeb()
                .loadUrl(url);

        xeWeb.switchLongClickEvent(longClickJs);
        xeWeb.setUrlInterceptListener(new UrlInterceptListener() {
            @Override
            public boolean shouldOverrideUrlLoading(String requestUrl) {
                if (!enableIntecpet) {
                    return enableIntecpet;
                }
                // The listener returns enableIntecpet in every case, so its answer depends only on
                // that flag, not on the requested URL.
                if (requestUrl.startsWith("http") && !requestUrl.equals(url)) {
                    Intent intent = new Intent(activity, XiaoEVideoActivity.class);
                    intent.putExtra("url", requestUrl);
                    activity.startActivity(intent);
                }
                return enableIntecpet;
            }
        });
        xeWeb.setJsBridgeListener(new XiaoEJsBridgeListener(enableJsBridge, activity, openNewPage, xeWeb));
        return xeWeb;
    }

    /**
     * The server logout runs on the thread pool with failures ignored, while the web core's logout
     * runs immediately without waiting for it.
     */
    public static void logout(Activity activity) {
        PermissionHelper.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    ZljApi.INSTANCE.logout(Constants.teacherPermissionsCache);
                } catch (ChartException e) {
                    // 退出失败时忽略
                }
            }
        });
        XiaoEWeb.userLogout(activity);
    }

    /**
     * Needs a login token, otherwise shows a toast and opens login. The live URL is fetched in the
     * background; an empty one shows a toast instead of opening the page.
     */
    public static void openLiveRoom(final Activity activity) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
            ToastUtils.showToast(MyApplication.context, "请登录");
            activity.startActivity(new Intent(activity, LoginMessageActivity.class));
            return;
        }
        PermissionHelper.showLoadingWithMessage(activity, "请稍后...");
        new CancellableTask<String>(true) {
            @Override
            public void onResult(@androidx.annotation.Nullable String url) {
                PermissionHelper.dismissProgress();
                if (TextUtils.isEmpty(url)) {
                    ToastUtils.showToastWithAppContext("没有获取到盘中直播地址");
                } else {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra(WebViewActivity.PARAM_TITLE, "盘中直播");
                    intent.putExtra("url", url);
                    activity.startActivity(intent);
                }
            }

            @Override
            @androidx.annotation.Nullable
            public String doInBackground() throws ChartException {
                return ZljApi.INSTANCE.getLiveUrl(Constants.teacherPermissionsCache);
            }
        }.run();
    }

    /**
     * Overload chain: default sku 0, the WX pay type from WXPayEntryActivity, type 0 and an empty
     * room type, all ending in payForCourse.
     */
    static public void payForCourseDefault(Activity activity, long teacherId) {
        payForCourseType(activity, teacherId, 0);
    }

    static public void payForCourseType(Activity activity, long teacherId, long skuId) {
        payForCourseWithType(activity, teacherId, skuId, false, WXPayEntryActivity.TYPE_WX);
    }

    static public void payForCourseAuto(Activity activity, long teacherId, long skuId, boolean payDirectly) {
        payForCourseWithType(activity, teacherId, skuId, payDirectly, WXPayEntryActivity.TYPE_WX);
    }

    static public void payForCourseWithType(Activity activity, long teacherId, long skuId, boolean payDirectly, String payType) {
        payForCourseWithFlag(activity, teacherId, skuId, payDirectly, payType, 0);
    }

    static public void payForCourseWithFlag(Activity activity, long teacherId, long skuId, boolean payDirectly, String payType, int type) {
        payForCourse(activity, teacherId, skuId, payDirectly, payType, type, "");
    }

    /**
     * Without a token this goes to login. Otherwise the user's last partner for this teacher
     * decides the path: two fixed partner ids open the renewal screen, another fixed id opens the
     * web pay page from payUrl with the token and teacher id, and anything else, including a
     * partner id of 0 or a null result, either opens WXPayEntryActivity (payDirectly) or looks up
     * a SKU through buyCourseDirect.
     */
    static public void payForCourse(final Activity activity, final long teacherId,
                                    final long skuId, final boolean payDirectly, final String payType, final int type, final String roomtype) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
            ToastUtils.showToast(MyApplication.context, "请登录");
            Intent intent = new Intent(activity, LoginMessageActivity.class);
            activity.startActivity(intent);
            return;
        }
        PermissionHelper.showLoadingWithMessage(activity, "请稍后...");

        new CancellableTask<Long>(false) {
            @Override
            @androidx.annotation.Nullable
            public Long doInBackground() throws ChartException {
                PartnerLastInfoObject.InfoBean infoBean = ZljApi.INSTANCE.getPartnerLastInfo(Constants.teacherPermissionsCache, teacherId);
                if (infoBean != null) {
                    return infoBean.partner_id;
                } else {
                    return 0L;
                }
            }

            @Override
            public void onResult(@androidx.annotation.Nullable Long partnerId) {
                PermissionHelper.dismissProgress();
                if (partnerId == null) {
                    // 直接购买
                    if (payDirectly) {
                        Intent intent = new Intent(activity, WXPayEntryActivity.class);
                        intent.putExtra("teacherId", teacherId);
                        intent.putExtra("skuId", skuId);
                        intent.putExtra("payDirectly", true);
                        intent.putExtra("payType", payType);
                        intent.putExtra("type", type);
                        intent.putExtra("roomtype", roomtype);
                        activity.startActivity(intent);
                    } else {
                        buyCourseDirect(activity, teacherId, skuId);
                    }
                } else if (partnerId.longValue() == 1479807526L) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("url", String.format(getPayUrl(), Constants.teacherPermissionsCache, Long.valueOf(teacherId)));
                    intent.putExtra("title", "购买");
                    activity.startActivity(intent);
                } else if (partnerId.longValue() == 1478489626L || partnerId.longValue() == 1509678150L) {
                    Intent intent = new Intent(activity, SinaXufeiActivity.class);
                    activity.startActivity(intent);
                } else {
                    // 直接购买
                    if (payDirectly) {
                        Intent intent = new Intent(activity, WXPayEntryActivity.class);
                        intent.putExtra("teacherId", teacherId);
                        intent.putExtra("skuId", skuId);
                        intent.putExtra("payDirectly", true);
                        intent.putExtra("payType", payType);
                        intent.putExtra("type", type);
                        intent.putExtra("roomtype", roomtype);
                        activity.startActivity(intent);
                    } else {
                        buyCourseDirect(activity, teacherId, skuId);
                    }
                }
            }
        }.run();
    }

    /**
     * Looks up a SKU in the fixed product category: with skuId 0 the teacher's entry titled "年",
     * otherwise the teacher's entry whose id equals skuId; if none matches, the teacher's first
     * entry in that category. The norms URL is formatted with the SKU id, teacher id and product
     * id and opened in the web view; no match shows a toast.
     */
    static public void buyCourse(Context context, final long teacherId, final long skuId) {
        new CancellableTask<SkuList.ListBean>() {
            @Override
            @androidx.annotation.Nullable
            public SkuList.ListBean doInBackground() throws ChartException {
                // 获取当前分类
                SkuList.ListBean item = null;
                List<SkuList.ListBean> list = ZljApi.INSTANCE.getSkuListByCategory(1370367555108336L, true, 3);
                if (skuId == 0) {
                    for (SkuList.ListBean list2 : list) {
                        if (list2.teacher_id == teacherId && TextUtils.equals(list2.title, "年")
                                && list2.product_category == 1370367555108336L) {
                            item = list2;
                            break;
                        }
                    }
                } else {
                    for (SkuList.ListBean list2 : list) {
                        if (list2.teacher_id == teacherId && skuId == list2.id) {
                            item = list2;
                            break;
                        }
                    }
                }

                if (item == null) {
                    for (SkuList.ListBean list2 : list) {
                        if (list2.teacher_id == teacherId && list2.product_category == 1370367555108336L) {
                            item = list2;
                            break;
                        }
                    }
                }

                return item;
            }

            @Override
            public void onResult(@androidx.annotation.Nullable SkuList.ListBean result) {
                if (result != null) {
                    WebViewActivity.startWithUrl(context, String.format(F10UrlConfig.INSTANCE.getNormsUrl(), Long.valueOf(result.id), Long.valueOf(teacherId), Long.valueOf(result.product_id)), "购买");
                } else {
                    ToastUtils.showToastWithAppContext("无课程购买，请联系客服");
                }
            }
        }.run();
    }

    static public void buyCourseDirect(Context context, final long teacherId, final long skuId) {
        buyCourse(context, teacherId, skuId);
    }

    public static List<FunctionItem> getStrategyItems() {
        List<FunctionItem> items = new ArrayList<>();
        items.add(new FunctionItem("一箭三雕选股", R.mipmap.v2_icon_func_yjsd));
        items.add(new FunctionItem("动态选股", R.mipmap.v2_icon_func_dtxg));
        items.add(new FunctionItem("特色选股", R.mipmap.v2_icon_func_tsxg));
        items.add(new FunctionItem("热门强龙选股", R.mipmap.v2_icon_func_rmql));
        items.add(new FunctionItem("主战系统选股", R.mipmap.v2_icon_func_jzxg));
        items.add(new FunctionItem("强势龙头出击", R.mipmap.v2_icon_func_qsltcj));
        items.add(new FunctionItem("龙头空中加油", R.mipmap.v2_icon_func_kzjy));
        items.add(new FunctionItem("稳健价值低吸", R.mipmap.v2_icon_func_wjjzdx));
        items.add(new FunctionItem("多空通道选股", R.mipmap.v2_icon_func_dktdxg));
        items.add(new FunctionItem("定量结构选股", R.mipmap.v2_icon_func_dljgxg));
        items.add(new FunctionItem("吉时定股", R.mipmap.v2_icon_func_zzjxxg));

        return items;
    }

    /**
     * A non-empty style becomes StockLineView.periodKey before the chart opens; an empty one keeps
     * the previous period.
     */
    public static void openKLineWithStyle(Context context, String name, final String code, String style) {
        if (!TextUtils.isEmpty(style)) {
            StockLineView.periodKey = style;
        }
        openSingleKLine(context, name, code);
    }

    /**
     * Returns early when requireLogin reports true. Otherwise "time" sets
     * StockLineView.selectedPeriod to 0 and "day" to 1, and kz_Day is stored in the portrait or
     * landscape index for that period, with isTime5D choosing the first; any other string changes
     * neither before the chart opens.
     */
    static public void openKLine(Activity activity, String name, final String code, boolean isTime5D, int kz_Day, String day) {

        if (PermissionHelper.requireLogin(activity)) { //是否登陆
            return;
        }
        DebugLog.error("goToKlineActivity");
        switch (day) {
            case "time":
                StockLineView.selectedPeriod = 0;
                if (isTime5D) {
                    Constants.timePortraitIndex = kz_Day;
                } else {
                    Constants.timeLandscapeIndex = kz_Day;
                }
                break;
            case "day":
                StockLineView.selectedPeriod = 1;
                if (isTime5D) {
                    Constants.mainIndexDay = kz_Day;
                } else {
                    Constants.dayLandscapeIndex = kz_Day;
                }
                break;
        }

        StockUtils.openSingleKLine(activity, name, code);

    }

    public static List<Integer> getFunctionIdList(boolean mainChart) {
        if (mainChart) {
            return getFunctionIds(mainChart);
        } else {
            return getFunctionIds(mainChart);
        }
    }

    /**
     * Main-chart (true) and sub-chart (false) indicator ids; getIndexSettingItems keeps this
     * order, and getIndicatorName gives each id's name.
     */
    public static List<Integer> getFunctionIds(boolean mainChart) {
        List<Integer> items = new ArrayList<>();
        if (mainChart) {
            items.add(16);
            items.add(17);
            items.add(19);
            items.add(2);
            items.add(7);
            items.add(3);
            items.add(26);
            items.add(14);
            items.add(0);
            items.add(21);
            items.add(22);
            items.add(23);
            items.add(24);
            items.add(25);
            items.add(27);
            items.add(15);
        } else {
            items.add(6);
            items.add(8);
            items.add(9);
            items.add(10);
            items.add(12);
            items.add(13);
            items.add(18);
            items.add(20);
        }

        return items;
    }

    /**
     * Adds offset whole days in milliseconds to now and formats the GMT+8 date as yyyy-MM-dd, so
     * -1 gives yesterday; unlike getLastTradeDate it does not skip closed days.
     */
    public static String getDateOffset(int offset) {
        long currentTimeMillis = System.currentTimeMillis();
        currentTimeMillis += offset * 24 * 60 * 60 * 1000L;

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        return format.format(new Date(currentTimeMillis));
    }

    public static String getToday() {
        return getDateOffset(0);
    }

    /**
     * Contract for an object showing one stock in a StockLineView: it reports the stock's code,
     * name and title, and setStockInfo switches the stock.
     */
    public interface StockHolder {

        String getTitle();

        String getCode();

        String getName();

        StockLineView getChartView();

        void setStockInfo(String code, String name);
    }

    /**
     * A chart permission of -1 or 0 starts a background getPermissionFlags call, and a non-null
     * result is applied before the chart refreshes; any other value is re-applied at once.
     */
    public static void checkChartPermission(final String code, final StockLineView chart) {
        int permission = chart.getPermission();
        if (permission == -1 || permission == 0) {
            new CancellableTask<Integer>() {

                @Override
                public void onResult(@androidx.annotation.Nullable Integer value) {
                    if (value != null && chart != null) {
                        chart.setPermission(value);
                        chart.refreshViews();
                    }

                }

                @Override
                @androidx.annotation.Nullable
                public Integer doInBackground() throws ChartException {
                    Integer result;
                    result = getPermissionFlags();
                    return result;
                }
            }.run();
        } else {
            chart.setPermission(permission);
            chart.refreshViews();
        }
    }

    /**
     * Prompts at most once per stored flag: when the flag is on and overlays are blocked, it is
     * turned off in Constants and in "sp_setting" before the dialog shows, so later calls return
     * false. Returns true only when the dialog was shown.
     */
    public static boolean checkFloatPermission(Context context) {
        boolean b = false;
        if (Constants.floatPermission && util.PermissionChecker.INSTANCE.isOverlayBlocked()) {
            Constants.floatPermission = false;
            PrefsStore prefs = new PrefsStore(context, "sp_setting");
            prefs.putBoolean("float_permission", false);
            b = true;
            new AlertDialog.Builder(context)
                    .setMessage("打开悬浮窗权限，使用一键返回功能")
                    .setPositiveButton("打开", (dialog, which) -> openOverlaySettings(context, dialog, which))
                    .setNegativeButton("取消", (dialog, which) -> ignoreDialog(dialog, which)).show();

        }

        return b;

    }

    public static void ignoreDialog(DialogInterface dialog, int which) {
    }

    /**
     * API 23 and later has an overlay settings page for the package; earlier versions open the app
     * details page instead.
     */
    public static void openOverlaySettings(Context context, DialogInterface dialog, int which) {
        if (Build.VERSION.SDK_INT >= 23) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        } else {
            context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName())));
        }
    }

    /**
     * Shows the share menu at the bottom center of the anchor's window.
     */
    public static void showSharePopup(Activity activity, View anchor, long teacherId, String title, String headline, String imagePath) {
        ShareMenuPopup popup = new ShareMenuPopup(activity);

        popup.setShareContent(teacherId, title, headline, imagePath);

        popup.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Expects a lower-case code, as getMarketType passes it.
     */
    public static boolean isSpecialFund(String code) {
        return code.startsWith("zj") || code.startsWith("sq") || code.startsWith("dl") || code.startsWith("zz")
                || code.startsWith("in") || code.startsWith("gf");
    }

    /**
     * The sh000, sz399 and bj89 prefixes and one exact code count as broad indexes.
     */
    public static boolean isBroadIndex(String code) {
        return code.startsWith("sh000") || code.startsWith("sz399") || code.equals("sgfsc1") || code.startsWith("bj89");
    }

    public static boolean isBondCode(String mainCode) {
        return mainCode.startsWith("bi");
    }

    public static boolean isShIndex(String code) {
        return TextUtils.equals("sh000001", code) || TextUtils.equals("sh000903", code);
    }

    /**
     * True at the first character in a CJK ideograph block, general punctuation, CJK symbols and
     * punctuation, or halfwidth and fullwidth forms, so full-width punctuation alone also counts.
     */
    public static boolean containsChinese(String text) {
        for (int i = 0; i < text.length(); i++) {
            Character.UnicodeBlock block = Character.UnicodeBlock.of(text.charAt(i));
            if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                    || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                    || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                    || block == Character.UnicodeBlock.GENERAL_PUNCTUATION
                    || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                    || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the comma-separated values saved under the indicator's name in "sp_setting": "5,10,20"
     * gives {5, 10, 20}, each part through NumberFormatter.parseIntOrZero. No saved value returns
     * null, which getIndicatorParams treats as use the defaults.
     */
    @androidx.annotation.Nullable
    public static int[] getIndicatorSettings(int key) {
        PrefsStore cMap = new PrefsStore(MyApplication.context, "sp_setting");
        String keyName = getIndicatorName(key);
        String setting = cMap.getString(keyName);
        if (!TextUtils.isEmpty(setting)) {
            String[] slides = setting.split(",");
            if (slides.length > 0) {
                int[] ret = new int[slides.length];
                for (int i = 0; i < slides.length; i++) {
                    ret[i] = NumberFormatter.parseIntOrZero(slides[i]);
                }
                return ret;
            }
        }
        return null;
    }

    /**
     * The name doubles as the preference key in getIndicatorSettings, so renaming an entry loses
     * the user's saved values for it. Id 15 has no entry and, like unknown ids, gets the default
     * name.
     */
    public static String getIndicatorName(int key) {
        String name;
        switch (key) {
            case 0:
                name = "趋势通道";
                break;
            case 1:
                name = "双龙之翼";
                break;
            case 2:
                name = "MA";
                break;
            case 3:
                name = "九转序列";
                break;
            case 4:
                name = "定量结构";
                break;
            case 5:
                name = "鱼跃龙门";
                break;
            case 6:
                name = "BIAS";
                break;
            case 7:
                name = "BOLL";
                break;
            case 8:
                name = "CCI";
                break;
            case 9:
                name = "KDJ";
                break;
            case 10:
                name = "MACD";
                break;
            case 11:
                name = "ROC";
                break;
            case 12:
                name = "RSI";
                break;
            case 13:
                name = "VOL";
                break;
            case 14:
                name = "分时做T";
                break;
            case 16:
                name = "战略家(短线)";
                break;
            case 17:
                name = "战略家(中线)";
                break;
            case 18:
                name = "操盘提醒";
                break;
            case 19:
                name = "主战系统";
                break;
            case 20:
                name = "主战择时";
                break;
            case 21:
                name = "大盘逃顶";
                break;
            case 22:
                name = "大盘抄底";
                break;
            case 23:
                name = "强弱分界";
                break;
            case 24:
                name = "机构成本";
                break;
            case 25:
                name = "箱体指标";
                break;
            case 26:
                name = "多空通道";
                break;
            case 27:
                name = "三维一体";
                break;
            default:
                name = "空";
                break;
        }
        return name;
    }

    /**
     * The long is cast to int before the switch; level 3, like any unlisted level, gets the
     * default name.
     */
    public static String getVersionName(long level) {
        switch ((int) level) {
            case 1:
                return "启航版";
            case 2:
                return "领航版";
            case 4:
                return "先锋版";
            case 5:
                return "大师版";
            case 6:
                return "多屏版";
            default:
                return "普通版";
        }
    }

    /**
     * Minute periods return their own key; day, time, week and month map to labels and anything
     * else gives an empty string.
     */
    public static String getPeriodName(String period) {
        String name;
        switch (period) {
            case "m3":
                name = "m3";
                break;
            case "m5":
                name = "m5";
                break;
            case "day":
                name = "日线";
                break;
            case "m15":
                name = "m15";
                break;
            case "m30":
                name = "m30";
                break;
            case "m60":
                name = "m60";
                break;
            case "m90":
                name = "m90";
                break;
            case "m120":
                name = "m120";
                break;
            case "time":
                name = "分时";
                break;
            case "week":
                name = "周线";
                break;
            case "month":
                name = "月线";
                break;
            default:
                name = "";
                break;
        }
        return name;
    }

    /**
     * Sort-field ids "0" to "18" as strings; any other value gives an empty string.
     */
    public static String getSortFieldName(String field) {
        String name;
        switch (field) {
            case "0":
                name = "价格";
                break;
            case "1":
                name = "涨跌幅";
                break;
            case "2":
                name = "涨跌额";
                break;
            case "3":
                name = "昨收价";
                break;
            case "4":
                name = "开盘价";
                break;
            case "5":
                name = "最高价";
                break;
            case "6":
                name = "最低价";
                break;
            case "7":
                name = "成交量";
                break;
            case "8":
                name = "成交额";
                break;
            case "9":
                name = "量比";
                break;
            case "10":
                name = "振幅";
                break;
            case "11":
                name = "换手率";
                break;
            case "12":
                name = "5日均量";
                break;
            case "13":
                name = "流通盘";
                break;
            case "14":
                name = "市盈率(pe)";
                break;
            case "15":
                name = "每股收益(eps)";
                break;
            case "16":
                name = "总市值";
                break;
            case "17":
                name = "流通市值";
                break;
            case "18":
                name = "分时图";
                break;
            default:
                name = "";
                break;
        }
        return name;
    }

    /**
     * Builds a new list of six index codes on each call.
     */
    public static List<String> getDefaultIndexCodes() {
        List<String> codes = new ArrayList<>();
        codes.add("sh000001");
        codes.add("sz399001");
        codes.add("sz399006");
        codes.add("sz399300");
        codes.add("sh000016");
        codes.add("sh000905");

        return codes;
    }

    /**
     * Mode 3 yields a start and end pair; any other mode yields five slots whose three middle
     * entries are empty.
     */
    public static List<String> getDefaultTimes(int mode) {
        List<String> codes = new ArrayList<>();
        if (mode == 3) {
            codes.add("09:15");
            codes.add("15:15");
        } else {
            codes.add("09:30");
            codes.add("");
            codes.add("");
            codes.add("");
            codes.add("15:00");
        }

        return codes;
    }

    /**
     * Falls back to "sj" when the channel reader returns nothing.
     */
    public static String getChannel() {
        String channel = ChannelReaderUtil.getChannel(MyApplication.context);
        return TextUtils.isEmpty(channel) ? "sj" : channel;
    }

    /**
     * Same read with "sjtt" as the fallback.
     */
    public static String getChannelName() {
        String channel = ChannelReaderUtil.getChannel(MyApplication.context);
        String result = TextUtils.isEmpty(channel) ? "sjtt" : channel;
        // a no-argument call on the obfuscated channel reader (j5.a_2.g()) stood here; its target is unknown
        return result;
    }

    /**
     * Checks fields in order and stops at the first one blank after trimming: it shakes that
     * field, shows its hint as a toast and returns true. False means every field has text.
     */
    public static boolean checkEmptyInputs(EditText... texts) {
        for (EditText text : texts) {
            if (TextUtils.isEmpty(text.getText().toString().trim())) {
                if (shakeAnimation == null) {
                    shakeAnimation = AnimUtils.createShake(MyApplication.context);
                }
                text.startAnimation(shakeAnimation);
                ToastUtils.showToast(MyApplication.context, text.getHint().toString());
                return true;
            }
        }
        return false;
    }

    /**
     * Hides the keyboard only when the input manager is active and a view has focus, because the
     * window token comes from that focused view.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 是否处于涨跌停价
     */
    public static boolean isLimitUpOrDown(String code, float price, float lastClose) {
        // Compares the price, rounded to two decimals, with lastClose times 1 + limit and 1 -
        // limit, each rounded half-up to cents. The limit is 10%, or 20% for sz300, sh688 and
        // sh689 codes. Example: lastClose 10.00 and price 11.00 give an upper limit of 11.00, so
        // the result is true.
        boolean result = false;
        if (!TextUtils.isEmpty(code)) {
            float limit = 0.1F;
            String lowerCode = code.toLowerCase();
            if (lowerCode.startsWith("sz300") || lowerCode.startsWith("sh688") || lowerCode.startsWith("sh689")) {
                limit = 0.2F;
            }
            float roundedPrice = NumberFormatter.parseFloatOrZero(NumberFormatter.formatTwoDecimals(price));
            BigDecimal close = new BigDecimal(NumberFormatter.formatTwoDecimals(lastClose));
            BigDecimal downPrice = close.multiply(new BigDecimal(String.valueOf(1.0F - limit)));
            boolean atLimit = roundedPrice >= close.multiply(new BigDecimal(String.valueOf(limit + 1.0F)))
                    .setScale(2, RoundingMode.HALF_UP).floatValue()
                    || roundedPrice <= downPrice.setScale(2, RoundingMode.HALF_UP).floatValue();
            // 涨跌比例超出合理范围时不认为是涨跌停
            if (price > lastClose ? !(price / lastClose >= 1.23) : !(price / lastClose <= 0.72)) {
                // Example: lastClose 10 and price 12.5 is a 1.25 ratio, so the result stays false
                // although the price passes the upper limit. With lastClose 0 and a positive price
                // the ratio is infinite, so the result also stays false.
                result = atLimit;
            }
        }
        return result;
    }

    public static void setupListViews(AbsListView... views) {
    }

    /**
     * Deferred with post, then for each tab reads the private "mTextView" field by reflection,
     * clears the tab's padding and sizes the tab to its text width with margin on both sides. A
     * text width of 0 at that point is replaced by an unconstrained measure. A missing field is
     * logged and the remaining tabs are left unchanged.
     */
    public static void setTabIndicatorMargin(TabLayout tabLayout, int margin) {
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    for (int i = 0; i < tabStrip.getChildCount(); i++) {
                        View tabView = tabStrip.getChildAt(i);
                        Field textField = tabView.getClass().getDeclaredField("mTextView");
                        textField.setAccessible(true);
                        TextView textView = (TextView) textField.get(tabView);
                        tabView.setPadding(0, 0, 0, 0);
                        int width = textView.getWidth();
                        if (width == 0) {
                            textView.measure(0, 0);
                            width = textView.getMeasuredWidth();
                        }
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = width;
                        params.rightMargin = params.leftMargin = margin;
                        tabView.setLayoutParams(params);
                        tabView.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * With a non-null entity, stores the token and profile fields in Constants and the "sp_user"
     * store and sets the push alias to the value in Constants.lastPushTimestamp. Then posts
     * EVENT_LOGIN, uploads the local codes of Constants.currentGroupId as one comma-separated add,
     * calling once more when the first call returns null, syncs push tags and refreshes
     * permissions again, all on the calling thread.
     */
    public static void onLoginSuccess(String token, UserObject.DataEntity entity) {
        if (entity != null) {
            Constants.teacherPermissionsCache = token;
            Constants.cachedAvatar = entity.getAvatar();
            Constants.cachedNickname = entity.getUsername();
            Constants.lastPushTimestamp = entity.getId();
            Constants.cachedPhone = entity.getPhone();
            AppInitializer.INSTANCE.refreshPermission();
            new PrefsStore(MyApplication.context, "sp_user").edit().putString("token", Constants.teacherPermissionsCache).putString("avatar", Constants.cachedAvatar)
                    .putString("nickname", Constants.cachedNickname).putString("phone", Constants.cachedPhone).putLong("uid", Constants.lastPushTimestamp)
                    .putString("account", entity.getAccount()).commit();
            PushAgent.getInstance(MyApplication.context)
                    .setAlias(String.valueOf(Constants.lastPushTimestamp), "Android", new UTrack.ICallBack() {
                        @Override
                        public void onMessage(boolean isSuccess, String message) {
                            DebugLog.debug("set alias : " + message + " b=" + isSuccess);
                        }
                    });
        }
        EventBus.getDefault().post(new EventHome(EventHome.EVENT_LOGIN));
        List<String> codes = StockLocalDao.getStockCodesByGroup(Constants.currentGroupId);
        if (codes.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (String code : codes) {
                builder.append(code);
                builder.append(",");
            }
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
                try {
                    // 本地自选股同步到服务器，失败时重试一次
                    if (MyStockApi.updateGroupStocks(Constants.teacherPermissionsCache, Constants.currentGroupId, "add", builder.toString(), null) == null) {
                        MyStockApi.updateGroupStocks(Constants.teacherPermissionsCache, Constants.currentGroupId, "add", builder.toString(), null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        syncUserTags();
        AppInitializer.INSTANCE.refreshPermission();
    }

    /**
     * Receives 1 when recordLike counted the like and 0 when it was refused.
     */
    public interface LikeCallback {
        void onResult(int result);
    }

    /**
     * Like counts are kept per user in "sp_setting" under the value of Constants.lastPushTimestamp
     * followed by "liek_data", as JSON mapping teacher id to LikeData. Each type is capped at 100
     * per teacher per day: type 0 raises free, type 1 raises vip, and a full count or any other
     * type reports 0 without writing.
     */
    public static void recordLike(long teacherId, int type, LikeCallback callback) {
        PrefsStore prefsStore = new PrefsStore(MyApplication.context, "sp_setting");
        String likeRecord = prefsStore.getStringWithDefault(Constants.lastPushTimestamp + "liek_data", "");
        HashMap<String, LikeData> likeDataHashMap = new HashMap<>();
        if (TextUtils.isEmpty(likeRecord)) {
            likeDataHashMap.put(teacherId + "", new LikeData());
        } else {
            likeDataHashMap = (HashMap<String, LikeData>) PermissionHelper.fromJsonType(likeRecord, new TypeToken<HashMap<String, LikeData>>() {
            }.getType());
            if (likeDataHashMap == null) {
                likeDataHashMap = new HashMap<>();
                likeDataHashMap.put(teacherId + "", new LikeData());
            }
        }
        if (!likeDataHashMap.containsKey(teacherId + "") || likeDataHashMap.get(teacherId + "") == null) {
            likeDataHashMap.put(teacherId + "", new LikeData());
        }
        LikeData data = likeDataHashMap.get(teacherId + "");
        // Resets both counts when the stored date is missing or not today, so the first like of a
        // new day starts from 0.
        if (TextUtils.isEmpty(data.date) || !DateUtils.isTodayDate(data.date)) {
            data.date = DateUtils.getCurrentDateString();
            data.free = 0;
            data.vip = 0;
        }

        // Example: a free count of 99 is raised to 100 and saved; the next type-0 call finds 100
        // and reports 0.
        if (type == 0 && data.free < 100) {
            data.free++;
            likeDataHashMap.put(teacherId + "", data);
            prefsStore.putString(Constants.lastPushTimestamp + "liek_data", PermissionHelper.toJson(likeDataHashMap));
            if (callback != null) {
                callback.onResult(1);
            }
        } else if (type == 1 && data.vip < 100) {
            data.vip++;
            likeDataHashMap.put(teacherId + "", data);
            prefsStore.putString(Constants.lastPushTimestamp + "liek_data", PermissionHelper.toJson(likeDataHashMap));
            if (callback != null) {
                callback.onResult(1);
            }
        } else {
            if (callback != null) {
                callback.onResult(0);
            }
        }
    }

    /**
     * True only when today's stored record for this teacher has at least one like of the given
     * type; no record, a record from another day or unreadable JSON give false.
     */
    public static boolean hasLikeQuota(long teacherId, int type) {
        boolean result = false;
        PrefsStore prefsStore = new PrefsStore(MyApplication.context, "sp_setting");
        String likeRecord = prefsStore.getStringWithDefault(Constants.lastPushTimestamp + "liek_data", "");
        HashMap<String, LikeData> likeDataHashMap = new HashMap<>();
        if (TextUtils.isEmpty(likeRecord)) {
            return result;
        } else {
            likeDataHashMap = (HashMap<String, LikeData>) PermissionHelper.fromJsonType(likeRecord, new TypeToken<HashMap<String, LikeData>>() {
            }.getType());
            if (likeDataHashMap == null) {
                return result;
            }
        }
        if (!likeDataHashMap.containsKey(teacherId + "") || likeDataHashMap.get(teacherId + "") == null) {
            return result;
        }

        LikeData data = likeDataHashMap.get(teacherId + "");
        if (!TextUtils.isEmpty(data.date) && DateUtils.isTodayDate(data.date)) {
            if (type == 0 && data.free > 0) {
                result = true;
            } else if (type == 1 && data.vip > 0) {
                result = true;
            }
        }

        return result;
    }

    /**
     * An eight-character date whose last four characters are 0331, 0630, 0930 or 1231 becomes its
     * first four characters plus the matching report name; anything else returns unchanged and
     * empty input gives "".
     */
    public static String getReportType(String date) {
        if (TextUtils.isEmpty(date)) return "";
        String result = date;

        if (date.length() == 8) {
            String md = date.substring(4, 8);
            String tmp = "";
            switch (md) {
                case "0331":
                    tmp = "一季报";
                    break;
                case "0630":
                    tmp = "中报";
                    break;
                case "0930":
                    tmp = "三季报";
                    break;
                case "1231":
                    tmp = "年报";
                    break;
            }
            if (!TextUtils.isEmpty(tmp)) {
                result = date.substring(0, 4) + tmp;
            }
        }
        return result;
    }

    public static String getPayUrl() {
        return payUrl;
    }

    /**
     * The card and the container both toggle between showing the container and showing
     * chuzhiCardTv. The touch listener stops the parent from intercepting touches from ACTION_DOWN
     * until ACTION_UP or ACTION_CANCEL, and returns false so the click listener still fires.
     */
    public static void bindToggleListeners(final View ivCard, final View contianerC, final View chuzhiCardTv, final View questionCardTv) {
        ivCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleViews(contianerC, chuzhiCardTv, v);
            }
        });

        contianerC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleViewPair(contianerC, chuzhiCardTv, v);
            }
        });
        contianerC.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        contianerC.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {//父容器重新可以消费触摸事件
                        contianerC.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    }
                }

                return false;
            }
        });

    }

    /**
     * Shows the container and makes the other view INVISIBLE, keeping its space, when the
     * container is GONE, and reverses that otherwise; toggleViews does the same.
     */
    public static void toggleViewPair(View contianerC, View chuzhiCardTv, View clicked) {
        if (contianerC.getVisibility() == View.GONE) {
            chuzhiCardTv.setVisibility(View.INVISIBLE);
            contianerC.setVisibility(View.VISIBLE);
        } else {
            chuzhiCardTv.setVisibility(View.VISIBLE);
            contianerC.setVisibility(View.GONE);
        }
    }

    public static void toggleViews(View contianerC, View chuzhiCardTv, View clicked) {
        if (contianerC.getVisibility() == View.GONE) {
            chuzhiCardTv.setVisibility(View.INVISIBLE);
            contianerC.setVisibility(View.VISIBLE);
        } else {
            chuzhiCardTv.setVisibility(View.VISIBLE);
            contianerC.setVisibility(View.GONE);
        }
    }

    /**
     * A room is open only when its cached teacher record has tmp_status 1 and now lies within its
     * block window, both ends included. Inside the window it must also not be a closed weekday or
     * special date from fetchCloseDays, unless is_block is set, which opens it regardless. Missing
     * window bounds default to 9:00 and 17:00 and are written into the cached record. The calendar
     * uses the device's default time zone, unlike the GMT+8 methods above.
     */
    public static boolean isRoomOpen(long teacherId) throws ChartException {
        boolean isOpen = false;
        TeacherList.ListBean item = StockLocalDao.findTeacherInfo(teacherId);
        if (item != null && item.room != null && item.room.tmp_status == 1) { //直播间开放状态下
            Calendar currentTime = Calendar.getInstance();
            Calendar startTime = Calendar.getInstance();
            if (TextUtils.isEmpty(item.room.blockStart)) {
                item.room.blockStart = "9:00";
            }
            if (TextUtils.isEmpty(item.room.blockEnd)) {
                item.room.blockEnd = "17:00";
            }

            int[] blockStart = StockUtils.parseTimeOfDay(item.room.blockStart);
            int[] blockEnd = StockUtils.parseTimeOfDay(item.room.blockEnd);

            startTime.set(Calendar.HOUR_OF_DAY, blockStart[0]);
            startTime.set(Calendar.MINUTE, blockStart[1]);

            long current = currentTime.getTimeInMillis();

            long start = startTime.getTimeInMillis();

            startTime.set(Calendar.HOUR_OF_DAY, blockEnd[0]);
            startTime.set(Calendar.MINUTE, blockEnd[1]);
            long end = startTime.getTimeInMillis();
            if (current >= start && current <= end) { //时间段内
                String[] closeData = StockUtils.fetchCloseDays(MODE_CACHE_FIRST);
                DebugLog.debug("dataFromXml = " + Arrays.toString(closeData));

                int day = currentTime.get(Calendar.DAY_OF_WEEK) - 1; //把周日转为7
                if (day == 0) {
                    day = 7;
                }
                // Unpadded year-month-day, the same form getLastTradeDate compares with the
                // special dates.
                String todayTime = "" + currentTime.get(Calendar.YEAR) + "-" + (currentTime.get(Calendar.MONTH) + 1) + "-" + currentTime.get(Calendar.DATE);

                if ((!closeData[0].contains(day + "") && !Arrays.asList(closeData[1].split(",")).contains(todayTime)) || item.room.is_block) {
                    isOpen = true;
                }

                DebugLog.debug("isOpen = " + isOpen);
            }
        }
        return isOpen;
    }

    /**
     * Reconciles the device's push tags with pushTags. A current list holding one empty string
     * counts as no tags, and pushTags are added straight away; otherwise, only when the tag fetch
     * succeeded, all current tags are deleted and pushTags are added in the delete callback once
     * it succeeds. A failed fetch with a non-empty list changes nothing.
     */
    public static void syncPushTags(final TagManager tm, final String[] pushTags, boolean fetched, List<String> currentTags) {
        StringBuilder tags = new StringBuilder();
        for (String key : currentTags) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            tags.append(key);
            tags.append(",");
        }
        DebugLog.debug("get isSuccess = " + fetched + " list [ " + tags.toString() + " ]");
        if (currentTags.size() == 1 && TextUtils.isEmpty(currentTags.get(0))) {
            tm.addTags(new TagManager.TCallBack() {
                @Override
                public void onMessage(boolean isSuccess, ITagManager.Result result) {
                    DebugLog.debug("add2 b =" + isSuccess + " result = " + result.toString());

                }
            }, pushTags);

        } else {
            String[] delTags = new String[currentTags.size()];
            currentTags.toArray(delTags);
            /*如果是更新keys*/
            if (fetched) {
                tm.deleteTags(new TagManager.TCallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, ITagManager.Result result) {
                        DebugLog.debug("del b =" + isSuccess + " result = " + result.toString());
                        if (isSuccess) {
                            tm.addTags(new TagManager.TCallBack() {
                                @Override
                                public void onMessage(boolean isSuccess, ITagManager.Result result) {
                                    DebugLog.debug("add2 b =" + isSuccess + " result = " + result.toString());

                                }
                            }, pushTags);
                        }
                    }
                }, delTags);
            }

        }
    }

    public static void swap(String[] values, int a, int b) {
        String temp = values[a];
        values[a] = values[b];
        values[b] = temp;
    }

    /**
     * 逐个对比，比自己小则交换位置
     */
    public static void sortStrings(String[] values) {
        // Ascending in place by String.compareTo: ["b", "a", "c"] swaps the first two at i = 0 and
        // ends as ["a", "b", "c"]; a null element throws NullPointerException.
        for (int i = 0; i < values.length - 1; i++) {
            for (int j = i + 1; j < values.length; j++) {
                if (values[i].compareTo(values[j]) > 0) {
                    swap(values, i, j);
                }
            }
        }
    }

    /**
     * Sorts the caller's list in place and concatenates without a separator: ["b", "a"] gives
     * "ab".
     */
    public static String joinSortedStrings(List<String> classCodeLast) {
        String ret = "";
        Collections.sort(classCodeLast, new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                return s1.compareTo(s2);//正向从小到大
            }
        });
        for (int i = 0; i < classCodeLast.size(); i++) {
            ret += classCodeLast.get(i);
        }

        return ret;
    }

    /**
     * Highlights the first occurrence of search in name with the given color and sets it on the
     * view. When search is not found, or is empty so that start and end are both 0, the view keeps
     * its previous text instead of showing name.
     */
    public static void highlightText(TextView stock_choose_tv, String search, String name, int search_stock_item_highlight) {
        int matchStart = name.indexOf(search);
        int matchEnd = matchStart + search.length();

        if (matchEnd != 0 && matchStart != -1) {
            SpannableStringBuilder style = new SpannableStringBuilder();
            style.append(name);
            style.setSpan(new ForegroundColorSpan(
                            search_stock_item_highlight),
                    matchStart, matchEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stock_choose_tv.setText(style);
        }
    }

    /**
     * Maps five fixed teacher ids to fixed tag strings; every other id gets "45".
     */
    public static String getSpecialTag(long currentTeacherId) {
        if (currentTeacherId == 16524437830672384L) {
            return "63";
        } else if (currentTeacherId == 16599226092658688L) {
            return "66";
        } else if (currentTeacherId == 1394202292180202L) {
            return "47";
        } else if (currentTeacherId == 16599284738465792L) {
            return "68";
        } else if (currentTeacherId == 16600360605229056L) {
            return "70";
        }
        return "45";
    }

    /**
     * 当前自选分组的 id：服务器分组列表里有 Constants.currentGroupId 时取它，否则取第一个（默认）分组；
     * 服务器没有分组时为 Constants.currentGroupId。
     */
    public static int getGroupId() throws ChartException {
        // Every return narrows the long group id to int.
        GroupListObject.DataEntity entity = MyStockApi.syncGroups(Constants.teacherPermissionsCache, 0);
        if (entity == null || entity.getData() == null || entity.getData().isEmpty()) {
            return (int) Constants.currentGroupId;
        }
        for (GroupListObject.MyDataEntity group : entity.getData()) {
            if (group.getId() == Constants.currentGroupId) {
                return (int) group.getId();
            }
        }
        return (int) entity.getData().get(0).getId();
    }

    /**
     * Back handling for screens that can be the last one left (e.g. opened from a notification):
     * the splash screen is started instead of leaving the app. Returns true when the back press was
     * handled here.
     */
    public static boolean handleBack(Activity activity) {
        if (ActivityStack.getInstance().getActivities().size() == 1) {
            activity.startActivity(new Intent(activity, com.syvenex.zlj.activity.SplashActivity.class));
            activity.finish();
            return true;
        }
        return false;
    }

}
