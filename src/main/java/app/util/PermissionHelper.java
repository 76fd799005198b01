/*
 * Gathers static helpers for JSON conversion through one shared Gson, a lazily built thread pool
 * and main-looper handler, login and permission checks, a purchase/customer-service dialog, a
 * delayed progress dialog, short-lived tip popups and a ping check. checkPermissionAndOpen reads
 * expiry data from PermissionManager and then either opens a content screen chosen by type, shows
 * an expiry dialog, or goes through openTeacherRoom and loadTeacherAndShowBuy to reach
 * showBuyDialog. The progress UI lives in static fields shared by every caller. Every showProgress
 * or showLoading call needs a matching dismissProgress, which cancels a show that is still pending
 * and releases both dialogs.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.$Gson$Types;
import com.syvenex.zlj.MyApplication;
import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.VipTextRoomActivity;
import com.syvenex.zlj.activity.VodActivity;
import com.syvenex.zlj.activity.live.HistoryListActivity;
import com.syvenex.zlj.activity.live.XiaoEVideoActivity;
import com.syvenex.zlj.activity.mine.LoginMessageActivity;
import com.syvenex.zlj.model.TeacherList;
import com.syvenex.zlj.view.shape.RTextView;

import app.api.ZljApi;
import app.chart.Constants;
import app.error.ChartException;
import app.gson.DoubleGsonAdapter;
import app.gson.FloatGsonAdapter;
import app.handler.AppState;
import app.indicator.BuyDialog;
import app.recycler.ItemClickListener;
import app.util2.ActivityStack;
import app.util2.DateUtils;
import app.util2.PermissionManager;
import app.util2.PrefsStore;
import app.util2.ScreenUtils;
import app.util2.StockUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every member is static, so callers use the class directly and share one set of dialogs, handler
 * and pool across the whole app.
 */
public class PermissionHelper {

    /**
     * Each JSON helper below goes through this one instance, so the float and double adapters
     * apply to all conversions made here.
     */
    public static Gson gson = new GsonBuilder()
            .registerTypeAdapter(float.class, new FloatGsonAdapter())
            .registerTypeAdapter(double.class, new DoubleGsonAdapter())
            .create();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * Converts by round-tripping through a JSON string, for example a map produced by a loose
     * parse into a typed bean. A null input serializes to the text "null", and Gson reads that
     * back as null. Only JsonSyntaxException is caught; any other failure propagates to the
     * caller.
     */
    public static <T> T toBean(Object json, Class<T> classOfT) {
        try {
            return fromJson(toJson(json), classOfT);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns null both for a null element and for one that does not match classOfT, so a null
     * result cannot tell missing data from malformed data.
     */
    public static <T> T fromJsonElement(JsonElement json, Class<T> classOfT) {
        if (json == null) {
            return null;
        }

        try {
            return gson.fromJson(json, classOfT);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * TextUtils.isEmpty covers both null and "", so neither reaches Gson. Malformed text also
     * yields null after the stack trace is printed.
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            return gson.fromJson(json, classOfT);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Takes a full Type instead of a Class, so generic targets such as a list of beans keep their
     * element type. It returns null on empty or malformed input, the same as fromJson.
     */
    @Nullable
    public static <T> T fromJsonType(String json, Type typeOfT) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            return gson.fromJson(json, typeOfT);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Volatile so the double-checked locking in getThreadPool publishes a fully built pool to
     * other threads.
     */
    public static volatile ExecutorService threadPool;

    /**
     * 获取线程池
     */
    public static ExecutorService getThreadPool() {
        // The first check skips the lock once the pool exists. The second check, made inside the
        // lock, stops two racing threads from each creating a pool. A cached pool starts threads
        // on demand and reuses idle ones, so it has no fixed size.
        if (threadPool == null) {
            synchronized (PermissionHelper.class) {
                if (threadPool == null) {
                    threadPool = Executors.newCachedThreadPool();
                }
            }
        }

        return threadPool;
    }

    /**
     * Volatile for the same double-checked publication as threadPool. It is bound to the main
     * looper, so anything posted to it runs on the UI thread.
     */
    public static volatile AppState mainHandler;

    /**
     * Built lazily under the class lock. Every post, postDelayed and removeCallbacks in this class
     * goes through this one instance, which is what lets dismissProgress cancel the show queued by
     * showProgress.
     */
    public static AppState getMainHandler() {
        if (mainHandler == null) {
            synchronized (PermissionHelper.class) {
                if (mainHandler == null) {
                    mainHandler = new AppState(Looper.getMainLooper());
                }
            }
        }

        return mainHandler;
    }

    /**
     * Reads the first type argument of the class's direct superclass. For an anonymous subclass
     * like new Base<List<Bean>>(){}, it returns the canonical form of List<Bean>, which can be
     * passed to fromJsonType. A superclass written without a type argument comes back as a plain
     * Class and is rejected with an exception.
     */
    public static Type getGenericType(Class<?> clazz) {
        Type genType = clazz.getGenericSuperclass();
        if (genType instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterizedType = (ParameterizedType) genType;
        return $Gson$Types.canonicalize(parameterizedType.getActualTypeArguments()[0]);
    }

    /**
     * 判断是否在主线程
     */
    public static boolean isMainThread() {

        // 当前线程的 Looper 是主线程的 Looper，则说明当前是主线程。
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Always posts, even from the main thread, so the runnable runs on a later loop pass and never
     * inline.
     */
    public static void runOnMainThread(Runnable r) {
        getMainHandler().post(r);
    }

    /**
     * Runs the task on the shared cached pool, creating the pool on first use.
     */
    public static void runOnThreadPool(Runnable r) {
        getThreadPool().execute(r);
    }

    /**
     * Returns true when the caller must stop: a null activity, or an empty permissions cache,
     * which is treated as not logged in. Only the second case shows a dialog, offering to open the
     * login screen or to dismiss.
     */
    public static boolean requireLogin(final Activity ctx) {
        if (ctx == null) {
            return true;
        }

        if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
            new AlertDialog.Builder(ctx)
                    .setMessage("登录之后才可以使用该功能")
                    .setPositiveButton("去登录", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ctx.startActivity(new Intent(ctx, LoginMessageActivity.class));
                        }
                    })
                    .setNegativeButton("随便逛逛", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
            return true;
        }

        return false;
    }

    /**
     * 先获取老师信息，再显示购买对话框
     */
    public static void loadTeacherAndShowBuy(final Activity activity, final long teacherId, final int stockId,
                                             final String stockZhCN, final String buyContent,
                                             final boolean isDefaultService, final boolean isShowServiceTip) {
        // A null activity returns at once. Because of this, the tip methods can pass a possibly
        // null current activity without further checks.
        if (null == activity) {
            return;
        }
        // The loading indicator is only scheduled here and appears 500 ms later unless
        // dismissProgress runs first.
        showLoading(activity);

        // A positive id fetches the teacher first. Zero or a negative id goes straight to a dialog
        // with no buy button.
        if (teacherId > 0) {
            // doInBackground performs the teacher lookup and onResult receives its possibly null
            // result. run() starts the task.
            new CancellableTask<TeacherList.ListBean>(false) {
                @Override
                @Nullable
                public TeacherList.ListBean doInBackground() throws ChartException {
                    return ZljApi.INSTANCE.getTeacherInfo(teacherId);
                }

                @Override
                public void onResult(@Nullable TeacherList.ListBean teacher) {
                    // Dismissing first cancels the pending loading show or closes it, before any
                    // dialog appears.
                    dismissProgress();

                    if (teacher != null && teacher.profile != null) {

                        // hide_buy : on 为隐藏购买。
                        if (!(TextUtils.isEmpty(teacher.profile.hide_buy) ||
                                !teacher.profile.hide_buy.equals("on"))) {
                            // When hide_buy is exactly "on", the dialog gets teacherId 0 and no
                            // buy button, so customer service and payment see no teacher.
                            showBuyDialog(activity, 0, stockId, stockZhCN, buyContent,
                                    isDefaultService, isShowServiceTip, false);
                            return;
                        }

                        // 这里没有隐藏购买。
                        showBuyDialog(activity, teacherId, stockId, stockZhCN, buyContent,
                                isDefaultService, isShowServiceTip, true);
                        return;
                    }
                    // 老师或老师的 profile 为空。
                    showBuyDialog(activity, 0, stockId, stockZhCN, buyContent,
                                  isDefaultService, isShowServiceTip, false);
                }
            }.run();
        } else {
            // A dismiss right after scheduling removes the delayed show, so no loading dialog
            // flashes on this path.
            dismissProgress();
            showBuyDialog(activity, 0, stockId, stockZhCN, buyContent,
                          isDefaultService, isShowServiceTip, false);
        }
    }

    /**
     * 展示购买对话框
     * <p>
     * {@link TeacherList.ListBean.ProfileBean#hide_buy}
     *
     * @param activity
     * @param stockId
     * @param stockZhCN
     * @param buyContent
     * @param isDefaultService 为 false 时使用白色背景、黑色文字
     * @param isShowServiceTip 是否显示提示文案
     * @param bDisplayBuy      是否显示购买按钮
     */
    public static void showBuyDialog(final Activity activity, final long teacherId, final int stockId,
                                     final String stockZhCN, final String buyContent,
                                     final boolean isDefaultService, final boolean isShowServiceTip,
                                     final boolean bDisplayBuy) {

        // The dialog text falls back to a default when buyContent is empty. The service tip row
        // and the buy row are shown or hidden by the two flags. Every button dismisses the dialog
        // before acting.
        final BuyDialog buyDialog = new BuyDialog(activity);

        View buyView = LayoutInflater.from(activity).inflate(R.layout.v2_dialog_to_service, null);

        TextView tvTips = (TextView) buyView.findViewById(R.id.tv_tips);

        // 这里定义是否采用 默认文字。
        tvTips.setText(TextUtils.isEmpty(buyContent) ?
                               "您暂无该功能使用权限，如有需要 请联系客服获取。" : buyContent);

        // The service tip view is hidden with GONE rather than INVISIBLE, so it takes no space
        // when off.
        View fuwuTipView = buyView.findViewById(R.id.v_service_tip);
        if (isShowServiceTip) {
            fuwuTipView.setVisibility(View.VISIBLE);
        } else {
            fuwuTipView.setVisibility(View.GONE);
        }

        // 不是默认服务时，改用白色背景、黑色文字。
        if (!isDefaultService) {
            // Only the non-default style changes anything. The default style keeps the background
            // and text colour defined in the layout.
            buyView.setBackgroundResource(R.drawable.bg_white_radio8);
            tvTips.setTextColor(Color.parseColor("#FF000000"));
        }

        buyDialog.setContentView(buyView);
        RTextView tvToPhone = (RTextView) buyView.findViewById(R.id.tv_to_phone);
        RTextView tvServiceBtn = (RTextView) buyView.findViewById(R.id.tv_to_online);
        RelativeLayout rlToBuy = (RelativeLayout) buyView.findViewById(R.id.rl_to_buy);

        // The dialog closes before the login check, so a user who is not logged in sees only the
        // login prompt. Customer service opens only when requireLogin returns false.
        tvServiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buyDialog.dismiss();
                if (requireLogin(activity)) {
                    return;
                }
                StockUtils.openCustomerService(activity, stockZhCN, teacherId, stockId, false);
            }
        });

        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        tvToPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buyDialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_DIAL,
                                           Uri.parse("tel:" + activity.getResources().
                                                   getString(R.string.kefu_phone)));
                // NEW_TASK starts the dialer in its own task instead of the caller's.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        });

        rlToBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buyDialog.dismiss();
                // The payment flow receives the same teacherId the dialog got, which is 0 when
                // buying was hidden.
                StockUtils.payForCourseDefault(activity, teacherId);
            }
        });

        // bDisplayBuy alone controls whether the buy row can be reached; its click handler is
        // attached in either case.
        if (bDisplayBuy) {
            rlToBuy.setVisibility(View.VISIBLE);
        } else {
            rlToBuy.setVisibility(View.GONE);
        }
        // Showing a dialog on a finishing activity can fail because its window is going away, so
        // the dialog is built but not shown.
        if (!activity.isFinishing()) {
            buyDialog.show();
        }
    }

    // 购买对话框，不显示购买按钮
    public static void showBuyDialogDefault(final Activity activity, final long teacherId, final int stockId,
                                            final String stockZhCN, final String buyContent,
                                            final boolean isDefaultService, final boolean isShowServiceTip) {
        // Same dialog with the buy button always hidden.
        showBuyDialog(activity, teacherId, stockId, stockZhCN, buyContent, isDefaultService, isShowServiceTip,
                      false);
    }

    /**
     * The message view inside loadingDialog. It is created and released together with that dialog,
     * and is non-null only while loadingDialog exists.
     */
    public static TextView loadingText;

    // 进度对话框，默认文案
    public static void showLoadingDefault(final Activity activity, final boolean useCustomDlg) {
        // useCustomDlg picks the inflated custom layout over the framework ProgressDialog.
        showProgress(activity, "请稍后...", useCustomDlg);
    }

    // 进度对话框，默认非自定义背景，文案
    public static void showLoadingWithMessage(final Activity activity, final String message) {
        // Uses the framework ProgressDialog with the given text.
        showProgress(activity, message, false);
    }

    public static void showLoading(final Activity activity) {
        // The plain ProgressDialog with the default text, as used by loadTeacherAndShowBuy.
        showLoadingDefault(activity, false);
    }

    /**
     * One progress UI exists app-wide. A later call reuses or replaces whatever an earlier caller
     * left here.
     */
    public static ProgressDialog progressDialog;
    public static androidx.appcompat.app.AlertDialog loadingDialog;
    /**
     * Holds the scheduled show so that dismissProgress can remove it before it runs.
     */
    public static Runnable pendingRunnable;

    /**
     * 展示进度框
     */
    public static void showProgress(final Activity activity, final String message, final boolean useCustomDlg) {
        // A finishing activity gets nothing scheduled. The check is repeated in doShowProgress
        // because the activity can finish during the delay.
        if (activity.isFinishing()) return;

        // 防止重复显示进度
        if (progressDialog == null || !progressDialog.isShowing()) {
            // 延迟显示
            dismissProgress();
            // The dismissProgress call just above cancels any earlier pending show and closes any
            // dialog, so at most one show is queued at a time.
            pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    doShowProgress(activity, useCustomDlg, message);
                }
            };
            // With the 500 ms delay, a task that finishes and calls dismissProgress within half a
            // second never shows a dialog.
            getMainHandler().postDelayed(pendingRunnable, 500);
        } else {
            // Only a showing ProgressDialog is updated in place. A showing custom dialog falls
            // into the branch above, is closed, and is shown again after the delay.
            progressDialog.setMessage(message);
        }
    }

    /**
     * Runs on the main thread from the handler. Everything is wrapped in try/catch so a window
     * failure after the delay prints a trace instead of crashing.
     */
    public static void doShowProgress(Activity activity, boolean useCustomDlg, String message) {
        try {
            if (!activity.isFinishing()) {
                if (useCustomDlg) {
                    if (loadingDialog == null) {
                        // The custom dialog is built once and reused until dismissProgress clears
                        // it, so it stays tied to the activity that first created it.
                        loadingDialog = new androidx.appcompat.app.AlertDialog.Builder(activity).create();
                        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_progress_loading, null);
                        loadingText = (TextView) v.findViewById(R.id.tv_message);
                        loadingDialog.setView(v);
                    }

                    // The message is set on every call, including reuse, so the text matches the
                    // latest request.
                    loadingText.setText(message);
                    if (!loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                } else {

                    if (progressDialog == null) {
                        // The arguments mean no title, indeterminate, and cancelable. After a
                        // back-press cancel, the field keeps the dialog, which is no longer
                        // showing, until dismissProgress clears it.
                        progressDialog = ProgressDialog.show(activity, null, message, true, true);
                    } else {
                        progressDialog.setTitle(message);
                        if (!progressDialog.isShowing()) {
                            progressDialog.show();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are printed and dropped, so callers get no signal that the dialog failed
            // to appear.
            e.printStackTrace();
        }
    }


    /**
     * Each step checks for null first, so this can be called when nothing is pending or showing,
     * as loadTeacherAndShowBuy does on its immediate path.
     */
    public static void dismissProgress() {
        if (pendingRunnable != null) {
            // This removes the delayed show queued by showProgress. Without it, a dialog could
            // appear after the work had already finished.
            getMainHandler().removeCallbacks(pendingRunnable);
        }

        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Clearing the field makes the next show build a fresh ProgressDialog on the activity
            // passed at that time.
            progressDialog = null;
        }
        // The custom dialog and its text view are always released, whether or not it is showing.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
            loadingText = null;
        }
    }

    /**
     * 在当前 Context 或最顶层的 Activity 上显示权限提示
     *
     * @param ctx
     * @param propsZhCN
     */
    public static void showTipOnTop(Context ctx, String propsZhCN) {
        // Uses the default style. The context may be any Context; showTipInContext resolves it to
        // an activity.
        showTipInContext(ctx, propsZhCN, true);
    }

    public static void showTip(final Activity activity, final String funcNameZhCN) {
        // An empty buyContent makes the buy dialog fall back to its default text.
        showTipDialog(activity, funcNameZhCN, "", true);
    }

    public static void showTipInContext(Context ctx, String propsZhCN, boolean isDefaultService) {
        if (ctx == null) {
            return;
        }

        // A non-activity context falls back to the current activity from ActivityStack. If that is
        // null, loadTeacherAndShowBuy returns without showing anything.
        if (ctx instanceof Activity) {
            showTipDialog((Activity) ctx, propsZhCN, "", isDefaultService);
        } else {
            showTipDialog(ActivityStack.getInstance().getCurrentActivity(), propsZhCN, "",
                          isDefaultService);
        }
    }

    public static void showTipWithFlag(final Activity activity, final String funcNameZhCN,
                                       boolean isDefaultService) {
        // Same as showTip but lets the caller choose the dialog style.
        showTipDialog(activity, funcNameZhCN, "", isDefaultService);
    }

    /**
     * 权限不足，显示弹框
     *
     * @param activity
     * @param funcNameZhCN     功能名字
     * @param buyContent       弹框要展示的文字，为空时使用默认文字
     * @param isDefaultService 是否使用默认样式
     */
    public static void showTipDialog(final Activity activity, final String funcNameZhCN,
                                     final String buyContent, final boolean isDefaultService) {
        // teacherId 0 skips the teacher lookup, so the dialog appears at once, with no buy button
        // and no service tip row.
        loadTeacherAndShowBuy(activity, 0, 0, funcNameZhCN, buyContent, isDefaultService,
                              false);
    }

    /**
     * 获取老师信息后显示购买对话框.
     *
     * @param activity
     * @param teacherId
     * @param type
     * @param name
     */
    public static void openTeacherRoom(Activity activity, long teacherId, int type, String name,
                                       String buyContent, boolean isDefaultService) {
        // The type value is forwarded in the stockId slot, so it reaches the buy dialog and
        // customer service as the stock id.
        loadTeacherAndShowBuy(activity, teacherId, type, name, buyContent, isDefaultService,
                              false);
    }

    /**
     * 进行权限判断，有权限时打开对应页面；needFinishActivity 为 true 时打开后关闭当前页面。
     */
    public static void checkPermissionAndOpen(final Activity activity,
                                              final long teacherId,
                                              final String name,
                                              final int type,
                                              final boolean needFinishActivity) {
        // The "permissionTips" key in this store holds the date of the last near-expiry reminder.
        // It is a single value shared by all teachers.
        final PrefsStore prefsStore = new PrefsStore(activity, "sp_user");
        if (PermissionManager.canViewTeacher(teacherId)) {
            long remainedDays = PermissionManager.getRemainingDays(teacherId);
            // A zero or negative day count means the permission has already expired.
            if (remainedDays <= 0) {

                // 已过期
                String expiredDateTips = prefsStore.getString("permissionTips");
                // The expiry dialog appears only when no reminder date has been stored. Once a
                // near-expiry reminder has been saved, this branch returns without showing or
                // opening anything.
                if (TextUtils.isEmpty(expiredDateTips)) {
                    // The expiry value is treated as seconds and multiplied by 1000 to get the
                    // milliseconds that Date expects.
                    String expirtTime = DateUtils.FORMAT_DATE.format(new Date(PermissionManager.getTeacherExpire(teacherId) * 1000));
                    PermissionHelper.showPermissionDialog(activity,
                                                          "您的\"" + PermissionManager.getTeacherRoleTitle(teacherId) + "\"的权限已于\n "
                                                                  + expirtTime + " 到期",
                                                          "",
                                                          true,
                                                          new ItemClickListener() {
                                                              @Override
                                                              public void onItemClick(int position, View v) {
                                                                  // Position 1 comes from the service button of
                                                                  // showPermissionDialog and leads to the buy flow.
                                                                  // Position 0, the OK button, just closes the dialog.
                                                                  if (position == 1) {
                                                                      openTeacherRoom(activity, teacherId, 0, StockUtils.getSpecialTag(teacherId), "", false);
                                                                  }
                                                              }
                                                          });
                }

                return;
            } else if (remainedDays <= 10) {

                // 10天内到期
                String expiredDateTips = prefsStore.getString("permissionTips");
                String day = DateUtils.getCurrentDateString();
                // Example: with 3 days left and yesterday's date stored, the else branch stores
                // today and shows the reminder, and a second call later today opens the screen
                // directly.
                if (!TextUtils.isEmpty(expiredDateTips) && expiredDateTips.equals(day)) {

                    // It stays true unless type 0 falls back to the buy flow. A type outside 0 to
                    // 4 opens nothing but still finishes the activity when asked.
                    boolean isOpened = true;
                    // The type picks the screen. 0 opens the VIP text room when VIP access exists,
                    // 1 and 3 open the video screen with liveMode 0 or 3, 2 opens the live history
                    // list, and 4 opens on-demand video with name as videoId.
                    if (type == 0) {
                        // 判断是否有vip权限
                        if (!PermissionManager.canVipTeacher(teacherId)) {
                            // Without VIP access, type 0 goes to openRoom, which shows a buy
                            // dialog. isOpened is then false so the calling activity stays open
                            // behind it.
                            openRoom(activity, teacherId);
                            isOpened = false;
                        } else {
                            Intent intent = new Intent(activity, VipTextRoomActivity.class);
                            intent.putExtra("teacherId", teacherId);
                            activity.startActivity(intent);
                        }
                    } else if (type == 1) {
                        Intent intent = new Intent(activity, XiaoEVideoActivity.class);
                        intent.putExtra("teacherId", teacherId);
                        intent.putExtra("liveMode", 0);
                        activity.startActivity(intent);
                    } else if (type == 2) {   // 直播历史
                        Intent intent = new Intent(activity, HistoryListActivity.class);
                        intent.putExtra("teacherId", teacherId);
                        activity.startActivity(intent);
                    } else if (type == 3) {
                        Intent intent = new Intent(activity, XiaoEVideoActivity.class);
                        intent.putExtra("teacherId", teacherId);
                        intent.putExtra("liveMode", 3);
                        activity.startActivity(intent);
                    } else if (type == 4) { // 点播
                        Intent intent = new Intent(activity, VodActivity.class);
                        intent.putExtra("teacherId", teacherId);
                        intent.putExtra("videoId", name);
                        activity.startActivity(intent);
                    }
                    if (needFinishActivity && isOpened) {
                        activity.finish();
                    }
                } else {
                    // The date is stored before the dialog shows, so today's later calls skip the
                    // reminder even if this dialog is dismissed without a tap.
                    prefsStore.putString("permissionTips", day);
                    String expirtTime = DateUtils.FORMAT_DATE.format(new Date(PermissionManager.getTeacherExpire(teacherId) * 1000));
                    PermissionHelper.showPermissionDialog(activity,
                                                          "您的\"" + PermissionManager.getTeacherRoleTitle(teacherId) + "\"的权限\n" +
                                                                  "还有" + remainedDays + "天到期，\n"
                                                                  + " 到期时间 " + expirtTime,
                                                          remainedDays + "",
                                                          false, new ItemClickListener() {
                        @Override
                        public void onItemClick(int position, View v) {
                            boolean isOpened = true;
                            // The same dispatch by type as the direct path runs only after the
                            // user confirms with OK.
                            if (position == 0) {
                                if (type == 0) {

                                    if (!PermissionManager.canVipTeacher(teacherId)) {
                                        PermissionHelper.openRoom(activity, teacherId);
                                        isOpened = false;
                                    } else {
                                        Intent intent = new Intent(activity, VipTextRoomActivity.class);
                                        intent.putExtra("teacherId", teacherId);
                                        activity.startActivity(intent);
                                    }

                                } else if (type == 1) {
                                    Intent intent = new Intent(activity, XiaoEVideoActivity.class);
                                    intent.putExtra("teacherId", teacherId);
                                    intent.putExtra("liveMode", 0);
                                    activity.startActivity(intent);
                                } else if (type == 2) {   // 直播历史
                                    Intent intent = new Intent(activity, HistoryListActivity.class);
                                    intent.putExtra("teacherId", teacherId);
                                    activity.startActivity(intent);
                                } else if (type == 3) {
                                    Intent intent = new Intent(activity, XiaoEVideoActivity.class);
                                    intent.putExtra("teacherId", teacherId);
                                    intent.putExtra("liveMode", 3);
                                    activity.startActivity(intent);
                                } else if (type == 4) { // 点播
                                    Intent intent = new Intent(activity, VodActivity.class);
                                    intent.putExtra("teacherId", teacherId);
                                    intent.putExtra("videoId", name);
                                    activity.startActivity(intent);
                                }
                            }
                            // This runs for any position, which is why isOpened starts as true
                            // here.
                            if (needFinishActivity && isOpened) {
                                activity.finish();
                            }
                        }
                    });
                }
            } else {
                // 未过期
                boolean isOpened = true;
                if (type == 0) {

                    if (!PermissionManager.canVipTeacher(teacherId)) {
                        PermissionHelper.openRoom(activity, teacherId);
                        isOpened = false;
                    } else {
                        Intent intent = new Intent(activity, VipTextRoomActivity.class);
                        intent.putExtra("teacherId", teacherId);
                        activity.startActivity(intent);
                    }

                } else if (type == 1) {
                    Intent intent = new Intent(activity, XiaoEVideoActivity.class);
                    intent.putExtra("teacherId", teacherId);
                    intent.putExtra("liveMode", 0);
                    activity.startActivity(intent);
                } else if (type == 2) {   // 直播历史
                    Intent intent = new Intent(activity, HistoryListActivity.class);
                    intent.putExtra("teacherId", teacherId);
                    activity.startActivity(intent);
                } else if (type == 3) {
                    Intent intent = new Intent(activity, XiaoEVideoActivity.class);
                    intent.putExtra("teacherId", teacherId);
                    intent.putExtra("liveMode", 3);
                    activity.startActivity(intent);
                } else if (type == 4) { // 点播
                    Intent intent = new Intent(activity, VodActivity.class);
                    intent.putExtra("teacherId", teacherId);
                    intent.putExtra("videoId", name);
                    activity.startActivity(intent);
                }

                if (needFinishActivity && isOpened) {
                    activity.finish();
                }
            }

        } else {
            // Without view permission, a positive expiry date means the permission existed and has
            // lapsed, so the expiry dialog is shown. An expiry of zero or less, or no roles at
            // all, goes straight to the buy flow.
            if (PermissionManager.teacherRoles != null && !PermissionManager.teacherRoles.isEmpty()) {
                if (PermissionManager.getTeacherExpire(teacherId) <= 0) {
                    openTeacherRoom(activity, teacherId, 0, StockUtils.getSpecialTag(teacherId), "", false);
                } else {
                    String expirtTime = DateUtils.FORMAT_DATE.format(new Date(PermissionManager.getTeacherExpire(teacherId) * 1000));
                    PermissionHelper.showPermissionDialog(activity,
                                                          "您的\"" + PermissionManager.getTeacherRoleTitle(teacherId) + "\"的权限已于\n "
                                                                  + expirtTime + " 到期",
                                                          "",
                                                          true,
                                                          new ItemClickListener() {
                                                              @Override
                                                              public void onItemClick(int position, View v) {
                                                                  if (position == 1) {
                                                                      openTeacherRoom(activity, teacherId, 0, StockUtils.getSpecialTag(teacherId), "", false);
                                                                  }
                                                              }
                                                          });
                }
            } else {
                // With no role list to check against, the expiry lookup is skipped entirely.
                openTeacherRoom(activity, teacherId, 0, StockUtils.getSpecialTag(teacherId), "", false);
            }
        }
    }

    /**
     * The listener receives 0 from the OK button and 1 from the service button. Each button
     * dismisses the dialog before calling it, and a null listener just closes the dialog.
     */
    public static void showPermissionDialog(final Activity activity,
                                            final String message,
                                            final String highlight,
                                            final boolean showFuwu,
                                            final ItemClickListener listener) {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_permission_tip, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.dialogNoTitle).setView(dialogView);
        final AlertDialog dialog = builder.create();

        TextView tvMessage = dialogView.findViewById(R.id.tv_permission_tip_content);

        // An empty highlight shows the message as plain text. Otherwise StockUtils colours the
        // highlight inside the message.
        if (TextUtils.isEmpty(highlight)) {
            tvMessage.setText(message);
        } else {
            StockUtils.highlightText(tvMessage, highlight, message, Color.parseColor("#EE791B"));
        }

        final TextView tvOk = dialogView.findViewById(R.id.tv_ok);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onItemClick(0, tvOk);
                }
            }
        });


        final TextView tvService = dialogView.findViewById(R.id.tv_service);
        tvService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onItemClick(1, tvService);
                }
            }
        });

        // showFuwu controls only the service button's visibility; its listener is attached in
        // either case.
        if (showFuwu) {
            tvService.setVisibility(View.VISIBLE);
        } else {
            tvService.setVisibility(View.GONE);
        }
        dialog.show();
    }

    /**
     * 以类型 1 获取老师信息后显示购买对话框
     */
    public static void openRoom(Activity activity, long teacherId) {
        // Type 1 is forwarded in the stockId slot, and the teacher's special tag is used as the
        // name.
        openTeacherRoom(activity, teacherId, 1, StockUtils.getSpecialTag(teacherId), "", false);
    }

    /**
     * Shows a popup that cannot be touched and closes itself after 2000 ms. With showAtRight it
     * drops 20 px right and below the anchor view; otherwise it sits at x 20 and y 50 dp in the
     * window that holds the view.
     */
    public static void showDashangTips(Context ctx, View view, String message, boolean showAtRight,
                                       PopupWindow.OnDismissListener listener) {

        View contentView = LayoutInflater.from(ctx).inflate(R.layout.layout_dashang_tips, null);

        // Passing 0 for both specs means UNSPECIFIED with size 0, so the content measures to its
        // natural wrap size.
        contentView.measure(0, 0);
        ctx.getResources().getDisplayMetrics();

        PopupWindow popupWindow = new PopupWindow(contentView,
                                                  ViewGroup.LayoutParams.WRAP_CONTENT,
                                                  ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(false);
        // Not touchable, so taps pass through the popup to the views behind it.
        popupWindow.setTouchable(false);

        popupWindow.setBackgroundDrawable(null);

        // The popup never takes the keyboard and keeps the soft input hidden while it shows.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        TextView tvTips = (TextView) contentView.findViewById(R.id.tv_tips);
        // Prefixing "" turns a null message into the text "null" instead of passing null to
        // setText.
        tvTips.setText("" + message);
        if (showAtRight) {
            popupWindow.showAsDropDown(view, 20, 20, Gravity.TOP | Gravity.LEFT);
        } else {
            popupWindow.showAtLocation(view, Gravity.TOP | Gravity.LEFT, 20, ScreenUtils.dpToPxTypedValue(ctx, 50));
        }

        // The listener is set after showing, but it still fires when the timed dismiss below
        // closes the popup.
        popupWindow.setOnDismissListener(listener);
        getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, 2000);
    }

    /**
     * Lets the caller keep one popup and pass it back on later calls. A new popup, and its dismiss
     * listener, are made only when null is passed, so the listener argument is ignored on reuse.
     */
    public static PopupWindow showTipsWindow(Context ctx, PopupWindow popupWindow, View view,
                                             String message, boolean showAtRight,
                                             PopupWindow.OnDismissListener listener) {

        if (popupWindow == null) {
            View contentView = LayoutInflater.from(ctx).inflate(R.layout.layout_dashang_tips, null);

            contentView.measure(0, 0);
            ctx.getResources().getDisplayMetrics();
            popupWindow = new PopupWindow(contentView,
                                          ViewGroup.LayoutParams.WRAP_CONTENT,
                                          ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setTouchable(false);

            popupWindow.setBackgroundDrawable(null);

            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            popupWindow.setOnDismissListener(listener);
        }

        // The text view is looked up through getContentView, so this works for both a new popup
        // and a reused one.
        TextView tvTips = (TextView) popupWindow.getContentView().findViewById(R.id.tv_tips);
        tvTips.setText("" + message);
        if (showAtRight) {
            popupWindow.showAsDropDown(view, 20, 20, Gravity.TOP | Gravity.LEFT);
        } else {
            popupWindow.showAtLocation(view, Gravity.TOP | Gravity.LEFT, 20, ScreenUtils.dpToPxTypedValue(ctx, 50));
        }
        // A final copy is needed because the parameter was reassigned above, and the anonymous
        // Runnable can capture only effectively final locals.
        final PopupWindow shownWindow = popupWindow;
        // Each call schedules its own 2000 ms dismiss, even when the popup is reused.
        getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                shownWindow.dismiss();
            }
        }, 2000);

        // The caller should store this and pass it back so later calls reuse the same popup.
        return popupWindow;
    }

    /**
     * Runs ping on a new thread and reports through compareTo: true when the first output line was
     * read, false when none came or an exception was thrown.
     */
    public static void pingHost(final String hostIp, Comparable<Boolean> callback) {
        // 通过子线程，实现ping操作。
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (callback != null) {
                    callback.compareTo(msg.arg1 == 0);
                }
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                Runtime r = Runtime.getRuntime();
                Message msg = new Message();
                Process p = null;
                try {
                    // The array form runs the binary directly, with no shell parsing the host. "-c
                    // 1" sends a single packet so the command ends.
                    p = r.exec(new String[]{"/system/bin/ping", "-c", "1", hostIp});
                    InputStreamReader inputStreamReader = new InputStreamReader(p.getInputStream());
                    BufferedReader buf = new BufferedReader(inputStreamReader);
                    String str = buf.readLine();
                    // Only the presence of a first line is checked; the rest of the output is not
                    // read.
                    if (str == null) {
                        msg.arg1 = -1;
                    } else {
                        msg.arg1 = 0;
                    }
                    buf.close();
                    inputStreamReader.close();

                } catch (Exception e) {
                    msg.arg1 = -1;
                    e.printStackTrace();
                } finally {
                    if (p != null) {
                        // Destroying the process in finally ends it even when reading failed.
                        p.destroy();
                    }
                    r.gc();
                    // The message is sent from finally, so the callback is always delivered, with
                    // arg1 as 0 for success or -1 for failure.
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Returns true when not logged in, judged by an empty permissions cache. Unlike requireLogin
     * it shows no dialog and goes straight to the login screen. A null context still gets the flag
     * back, with no navigation.
     */
    public static boolean ensureLogin(Context context) {
        boolean notLoggedIn = TextUtils.isEmpty(Constants.teacherPermissionsCache);
        if (notLoggedIn && context != null) {
            //判断是否登陆  没有登陆就 先跳去登陆
            context.startActivity(new Intent(context, LoginMessageActivity.class));
            // The toast uses the application context, so it does not depend on the context passed
            // in.
            ToastUtils.showToast(MyApplication.context, "请登录");
        }
        return notLoggedIn;
    }
}
