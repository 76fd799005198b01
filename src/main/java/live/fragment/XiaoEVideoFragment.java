/*
 * Hosts a XiaoEWeb web view showing a teacher's video page. loadData reads the teacher id, mode
 * and url from the arguments. onResume sends users with an empty permission cache to login and
 * otherwise calls loadVideoUrl. A supplied url is shown directly. Without one, a background task
 * requests a video token, looks up the teacher's stored record and picks the url field that
 * matches liveMode. createWebView disposes of any previous web view before building a new one in
 * the container, and pause, resume and destroy are forwarded to the current web view.
 */
package live.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.api.ZljApi;
import app.chart.Constants;
import app.error.ChartException;
import app.fragment.AbstractPageFragment;
import app.localstore.StockLocalDao;
import app.util.CancellableTask;
import app.util.PermissionHelper;
import app.util.ToastUtils;
import app.util2.StockUtils;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.mine.LoginMessageActivity;
import com.syvenex.zlj.model.TeacherList;
import com.xiaoe.shop.webcore.core.XiaoEWeb;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class XiaoEVideoFragment extends AbstractPageFragment {
    /**
     * The mode chooses which profile url is used; MODE_OTHER has no case in loadVideoUrl, so it
     * never yields a url from the profile.
     */
    public static final int MODE_VIP = 0;
    public static final int MODE_TEST = 1;
    public static final int MODE_OTHER = 2;
    public static final int MODE_SYSTEM_CLASS = 3;

    public static final String KEY_TEACHER_ID = "teacherId";
    public static final String KEY_LIVE_MODE = "liveMode";
    public static final String KEY_URL = "url";
    //老师id
    private long teacherId;
    private int liveMode = MODE_VIP;
    private String url = "";


    private FrameLayout container;
    private XiaoEWeb webView;


    /**
     * With no url argument, the loading dialog is shown and the token request and local lookup run
     * in the background; the dialog is dismissed when the result arrives.
     */
    public final void loadVideoUrl() {
        if (TextUtils.isEmpty(url)) {
            PermissionHelper.showLoading(getActivity());
            new CancellableTask<TeacherList.ListBean>(getLogTag()) {
                @Nullable
                @Override
                public TeacherList.ListBean doInBackground() throws ChartException {
                    ZljApi.INSTANCE.getUserVideoToken(Constants.teacherPermissionsCache);
                    return StockLocalDao.findTeacherListBean(teacherId,false);
                }

                @Override
                public void onResult(@Nullable TeacherList.ListBean listBean) {
                    PermissionHelper.dismissProgress();
                    // A missing record or profile only closes the dialog, with no toast and no
                    // finish.
                    if (listBean != null && listBean.profile != null) {
                        String url = null;
                        switch (liveMode) {
                            case MODE_VIP:
                                // Empty strings become null, so an empty field and an unhandled
                                // mode both end in the toast and finishing the activity.
                                url = TextUtils.isEmpty(listBean.profile.app_vip_video_url) ? null : listBean.profile.app_vip_video_url;
                                break;
                            case MODE_TEST:
                                url = TextUtils.isEmpty(listBean.profile.app_test_video_url) ? null : listBean.profile.app_test_video_url;
                                break;
                            case MODE_SYSTEM_CLASS:
                                url = TextUtils.isEmpty(listBean.profile.app_system_class_url) ? null : listBean.profile.app_system_class_url;
                                break;
                        }
                        if (TextUtils.isEmpty(url)) {
                            ToastUtils.showToastWithAppContext("没有获取到视频地址");
                            getActivity().finish();
                        } else {
                            createWebView(url);
                        }
                    }
                }
            }.run();
        } else {
            createWebView(url);
        }
    }

    public final void createWebView(String url) {
        // Returns when the fragment is not attached, since the web view needs an activity.
        if (getActivity()==null){
            return;
        }
        // The old web view is destroyed and the container emptied, so only one web view is live at
        // a time.
        if (webView != null) {
            webView.onDestroy();
            container.removeAllViews();
        }
        webView = StockUtils.createWebView(getActivity(), container, url,false,false,true,true);
    }

    @Override
    public void loadData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The defaults are 0 and MODE_VIP; url may be null, which TextUtils.isEmpty treats as
            // empty.
            teacherId = arguments.getLong(KEY_TEACHER_ID, 0);
            liveMode = arguments.getInt(KEY_LIVE_MODE, MODE_VIP);
            url = arguments.getString(KEY_URL);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty permission cache is treated as logged out. Otherwise loadVideoUrl runs on every
        // resume, so the web view is rebuilt each time.
        if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
            ToastUtils.showToastWithAppContext("请先登录");
            startActivity(new Intent(getActivity(), LoginMessageActivity.class));
            getActivity().finish();
        } else {
            loadVideoUrl();
        }
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void loadContent() {
        // Scrolls the page back to the top; it does nothing before a web view exists.
        if (webView!=null){
            webView.getRealWebView().scrollTo(0,0);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_xiaoe_video;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initViews(@NonNull View rootView, @Nullable Bundle savedInstanceState, @NonNull LayoutInflater inflater) {
        container = rootView.findViewById(R.id.fl_xiaoe);
    }

    public XiaoEWeb getWebView() {
        return webView;
    }

    /**
     * Simple mutable holder pairing an int with a string.
     */
    public static class IntStringPair{
        private int number;
        private String text;

        public IntStringPair(int number, String text) {
            this.number = number;
            this.text = text;
        }

        public int getNumber() {
            return number;
        }

        public String getText() {
            return text;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
