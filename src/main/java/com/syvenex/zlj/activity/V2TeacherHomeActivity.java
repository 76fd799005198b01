/*
 * Shows a teacher's home page: initViews binds the header and live-entry views, initListeners
 * wires clicks and tab styling onto those views, and initData runs a CancellableTask that loads
 * access state, room and live status, and the stored teacher record. When a record arrives,
 * onResult fills the header, builds the blog and free-course fragments behind a ViewPager linked
 * both ways to the TabLayout, then calls initVideoPlayer, which embeds the profile test video and
 * runs refreshLiveStatus to label the live entry. The click handlers read the shared teacher,
 * liveStatus, teacherId and fragments fields, so they act on whatever initData has stored when
 * tapped.
 */
package com.syvenex.zlj.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.base.BaseActivity;
import com.syvenex.zlj.activity.live.V2TextRoomActivity;
import com.syvenex.zlj.activity.live.XiaoEVideoActivity;
import com.syvenex.zlj.model.TeacherList;
import com.syvenex.zlj.model.VideoLiveStatusObject;
import com.syvenex.zlj.view.AudioWaveView;
import com.syvenex.zlj.view.ExpandableTextView;
import com.syvenex.zlj.view.TopCropImageView;
import com.syvenex.zlj.view.shape.RRelativeLayout;
import com.xiaoe.shop.webcore.core.XiaoEWeb;

import androidx.annotation.Nullable;

import app.adapter.StockPagerAdapter;

import app.localstore.StockLocalDao;

import app.chart.Constants;

import app.fragment.AbstractPageFragment;
import app.fragment.BlogFragment;
import app.fragment.FreeCourseFragment;

import app.api.ZljApi;

import app.error.ChartException;

import app.util.CancellableTask;
import app.util.DebugLog;
import app.util.PermissionHelper;

import app.util2.ImageLoader;
import app.util2.PrefsStore;
import app.util2.StockUtils;

import java.util.ArrayList;
import java.util.List;

public class V2TeacherHomeActivity extends BaseActivity {

    public ImageView backButton;
    public ExpandableTextView introText;

    public ImageView toTopView;

    public ImageView avatarView;
    public TopCropImageView avatarBgView;
    public TextView nameView;
    public TextView certNoView;
    public RRelativeLayout videoStatusLayout;
    public ImageView videoIconView;
    public TextView videoText;

    public StockPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public TabLayout tabLayout;

    /**
     * Set from StockLocalDao.hasAccess in initData; stays false if that call throws.
     */
    public boolean loaded = false;
    public PrefsStore userPrefs;
    /**
     * Read from the "teacherId" intent extra; 0 when the extra is absent.
     */
    public long teacherId;

    /**
     * Index-aligned with the tabs added in onResult, with 0 the blog page and 1 the free-course
     * page; onToTopClick depends on this.
     */
    public List<AbstractPageFragment> fragments = new ArrayList<>();
    /**
     * Null until onResult receives a non-null record; onVrClick checks for that.
     */
    public TeacherList.ListBean teacher;

    public XiaoEWeb xiaoEWeb;
    public LinearLayout liveLayout;
    public TextView liveStatusText;
    public FrameLayout webContainer;
    public AudioWaveView audioWave;
    public WebView freeWebView;
    /**
     * Filled by initData and read through StockUtils.isTeacherLive by refreshLiveStatus and the
     * live-entry click.
     */
    public VideoLiveStatusObject liveStatus;

    @Override
    public int getLayoutId() {
        return R.layout.v2_activity_teacher_home;
    }

    @Override
    public boolean shouldUseImmersionBar() {
        return false;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        // The status bar is set up here with ImmersionBar's default settings.
        ImmersionBar.with(this).init();

        userPrefs = new PrefsStore(this, "sp_user");
        teacherId = getIntent().getLongExtra("teacherId", 0);

        backButton = findViewById(R.id.iv_teacher_back);

        introText = findViewById(R.id.tv_teacher_intro_content);

        avatarView = findViewById(R.id.iv_teachr_home_avatar);

        avatarBgView = findViewById(R.id.iv_avatar_bg);
        nameView = findViewById(R.id.iv_teachr_home_name);
        certNoView = findViewById(R.id.iv_teachr_home_num);
        // vr
        videoStatusLayout = findViewById(R.id.rl_video_status);
        videoIconView = findViewById(R.id.iv_teacher_video_icon);
        videoText = findViewById(R.id.tv_teacher_video);
        tabLayout = findViewById(R.id.tl_teacher_function);
        viewPager = findViewById(R.id.vp_teacher_home);
        toTopView = findViewById(R.id.iv_to_top);

        liveLayout = findViewById(R.id.rll_lession_live);
        // The live entry starts visible with the "免费直播室" label and the wave hidden and stopped;
        // refreshLiveStatus changes it once status is loaded.
        liveLayout.setVisibility(View.VISIBLE);
        audioWave = findViewById(R.id.iv_live_statues);
        liveStatusText = findViewById(R.id.tv_live_statues);
        liveStatusText.setText("免费直播室");
        audioWave.setVisibility(View.GONE);
        audioWave.stopWave();
        webContainer = findViewById(R.id.fl_teacher_web_free);
        // Shows a blurred default image behind the avatar until onResult has a cover URL.
        ImageLoader.showBlurredBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.v2_icon_teacher_top_bg), avatarBgView);
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toTopView.setOnClickListener(this::onToTopClick);
        videoStatusLayout.setOnClickListener(this::onVrClick);

        // 监听tab切换
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs here carry the TextView from createTabTitleView; a tab without a custom
                // view is skipped.
                TextView customView = (TextView) tab.getCustomView();
                if (customView != null) {
                    customView.setTextSize(17);
                    customView.setTextColor(Color.parseColor("#333333"));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView customView = (TextView) tab.getCustomView();
                if (customView != null) {
                    customView.setTextSize(13);
                    customView.setTextColor(Color.parseColor("#A6A9B5"));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        liveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored while StockUtils.isTapAllowed returns false.
                if (StockUtils.isTapAllowed()){
                    // When isTeacherLive reports a live session,
                    // PermissionHelper.checkPermissionAndOpen handles the opening; otherwise
                    // V2TextRoomActivity starts with the same teacherId extra.
                    boolean isLive = StockUtils.isTeacherLive(liveStatus,teacherId);
                    if (isLive) {
                        PermissionHelper.checkPermissionAndOpen(V2TeacherHomeActivity.this, teacherId, "", 1, false);
                    } else {
                        Intent intent = new Intent(V2TeacherHomeActivity.this, V2TextRoomActivity.class);
                        intent.putExtra("teacherId", teacherId);
                        startActivity(intent);
                    }
                }
            }
        });

        // All three callbacks are empty; the pager-to-tab link is added in onResult.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        introText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls the view's own onClick so the tap reaches ExpandableTextView's handling.
                introText.onClick(view);
            }
        });
    }

    @Override
    public void initData() {
        // doInBackground gathers everything, but onResult receives only the teacher record;
        // loaded, subscriptionStates and liveStatus reach the rest of the class through fields.
        new CancellableTask<TeacherList.ListBean>(getNetTag(), false) {
            @Override
            @Nullable
            public TeacherList.ListBean doInBackground() throws ChartException {
                try {
                    // A failure in hasAccess is printed and leaves loaded unchanged.
                    loaded = StockLocalDao.hasAccess(teacherId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Room status for type 3 goes into the static Constants.subscriptionStates, a map
                // keyed by teacher id that refreshLiveStatus reads.
                Constants.subscriptionStates = ZljApi.INSTANCE.getRoomStatus(3);
                // The id is sent as its decimal string, e.g. 42 becomes "42".
                liveStatus = ZljApi.INSTANCE.getLiveStatus(teacherId+"");
                // A null return, meaning no stored record, makes onResult do nothing.
                return StockLocalDao.findTeacherInfo(teacherId);
            }

            @Override
            public void onResult(@Nullable TeacherList.ListBean result) {
                // With no record, tabs, pager and video player are never set up.
                if (result == null) {
                    return;
                }
                teacher = result;
                if (result.info != null) {
                    // The cover serves as the avatar and, when present, as the header background;
                    // an empty cover restores the blurred default.
                    ImageLoader.loadUrlByFlag(result.info.cover, avatarView, true);
                    if (TextUtils.isEmpty(result.info.cover)) {
                        ImageLoader.showBlurredBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.v2_icon_teacher_top_bg), avatarBgView);
                    } else {
                        ImageLoader.loadBitmap(result.info.cover, avatarBgView);
                    }
                    nameView.setText(result.info.realname);
                }
                // Without desc, the certificate number stays unset and the VR badge is hidden and
                // greyed.
                if (result.desc != null) {
                    certNoView.setText("执业证书编号:" + result.desc.certNo);
                } else {
                    videoStatusLayout.setVisibility(View.GONE);
                    videoStatusLayout.getHelper().setColor(Color.parseColor("#DCDCDC"));
                    videoIconView.setImageResource(R.mipmap.v2_teacher_video_no);
                    videoText.setTextColor(Color.parseColor("#B9B9B9"));
                }
                // A missing info leaves the intro with null text.
                String introContent = result.info != null ? result.info.intro : null;
                introText.setText(introContent);
                // Fragment order must match the tab order below, or tab taps would show the wrong
                // page.
                fragments.add(BlogFragment.Companion.newInstance(teacherId));
                fragments.add(FreeCourseFragment.newInstance(result));
                tabLayout.addTab(tabLayout.newTab().setCustomView(createTabTitleView("博客")));
                tabLayout.addTab(tabLayout.newTab().setCustomView(createTabTitleView("免费课程")));
                pagerAdapter = new StockPagerAdapter(getSupportFragmentManager(), fragments);
                viewPager.setAdapter(pagerAdapter);
                // Linking both directions keeps swipes and tab taps in step.
                viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
                // Runs last because it reads teacher, which is set above.
                initVideoPlayer();
            }
        }.run();
    }

    /**
     * Embeds the teacher's profile test video into webContainer through StockUtils.createWebView,
     * keeping the returned XiaoEWeb for onDestroy, then updates the live label. It reads teacher,
     * so it is only called from onResult once a record exists.
     */
    public final void initVideoPlayer() {

        xiaoEWeb = StockUtils.createWebView(this, webContainer, teacher.profile.app_test_video_url, false, true, false, false);
        refreshLiveStatus();
    }

    /**
     * A video session from isTeacherLive wins and shows "视频直播" with a running wave; otherwise the
     * teacherId entry in subscriptionStates chooses "文字直播" with the wave (true) or "免费直播室" without
     * it (false). With no map or no entry the label set in initViews stays.
     */
    public final void refreshLiveStatus() {
        boolean isLive = StockUtils.isTeacherLive(liveStatus,teacherId);
        if ( isLive) {
            liveStatusText.setText("视频直播");
            audioWave.startWave();
            audioWave.setVisibility(View.VISIBLE);
        } else {
            if (Constants.subscriptionStates==null) {

            }else if(Constants.subscriptionStates.containsKey(teacherId)) {
                if (Constants.subscriptionStates.get(teacherId)){
                    liveStatusText.setText("文字直播");
                    audioWave.startWave();
                    audioWave.setVisibility(View.VISIBLE);
                } else {
                    liveStatusText.setText("免费直播室");
                    audioWave.stopWave();
                    audioWave.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // xiaoEWeb exists only if initVideoPlayer ran, so it is null when no teacher record
        // arrived.
        if (xiaoEWeb != null) {
            xiaoEWeb.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Opens V2PLVideoTextureActivity only when teacher, desc and a non-empty vr are all present;
     * the "url" extra is vr_form_m3, falling back to vr when vr_form_m3 is empty.
     */
    private void onVrClick(View view) {
        if (teacher != null) {
            if (teacher.desc != null) {
                if (!TextUtils.isEmpty(teacher.desc.vr)) {
                    String vr_form_m3 = teacher.desc.vr_form_m3;
                    if (TextUtils.isEmpty(vr_form_m3)) {
                        vr_form_m3 = teacher.desc.vr;
                    }
                    // 播放vr视频
                    Intent intent = new Intent(this, V2PLVideoTextureActivity.class);
                    intent.putExtra("url", vr_form_m3);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Builds a bold grey tab title at 17sp, bottom-centred, with 15 and 10 pixel side and top
     * margins; the tab listener later changes its size and colour.
     */
    public final TextView createTabTitleView(String title) {
        TextView tab = new TextView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(15, 10, 15, 10);
        tab.setLayoutParams(layoutParams);
        tab.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        tab.setTextSize(17);
        tab.setText(title);
        tab.getPaint().setFakeBoldText(true);
        tab.setTextColor(Color.parseColor("#A6A9B5"));
        return tab;
    }


    /**
     * Reloads the fragment of the selected tab; the range check covers no selection (-1) and taps
     * before onResult has filled fragments.
     */
    private void onToTopClick(View view) {
        int position = tabLayout.getSelectedTabPosition();
        if (position < 0 || position >= fragments.size()) {
            return;
        }
        AbstractPageFragment fragment = fragments.get(position);
        fragment.loadContent();
    }

    /**
     * Configures the WebView with JavaScript, DOM storage and a user agent ending in ";XiaoEApp",
     * then loads url as the start page.
     */
    public final void initFreeWebView(final String url) {
        freeWebView = findViewById(R.id.teacher_web_free);
        freeWebView.getSettings().setJavaScriptEnabled(true);
        String userAgent = freeWebView.getSettings().getUserAgentString();
        freeWebView.getSettings().setUserAgentString(userAgent + ";XiaoEApp");
        freeWebView.getSettings().setDomStorageEnabled(true);
        freeWebView.setVerticalScrollBarEnabled(false);
        freeWebView.setHorizontalScrollBarEnabled(false);
        freeWebView.setLongClickable(true);
        // Returning true consumes long presses, so the WebView's default long-press action does
        // not run.
        freeWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // Links other than the start page open in XiaoEVideoActivity; this view stays on the start page
        freeWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                DebugLog.error("shouldOverrideUrlLoading3 == "+request.getUrl().toString());

                // Only links starting with "http" are handled; any other link is still consumed by
                // returning true and so is not loaded.
                if (request.getUrl().toString().startsWith("http")) {
                    if (!request.getUrl().toString().equals(url)) {
                        Intent intent = new Intent(V2TeacherHomeActivity.this, XiaoEVideoActivity.class);
                        intent.putExtra("url", request.getUrl().toString());
                        startActivity(intent);
                    }
                    // Reloads the start page even when the link equals it.
                    freeWebView.loadUrl(url);
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String loadingUrl) {
                DebugLog.error("shouldOverrideUrlLoading4 == "+loadingUrl);
                if (loadingUrl.startsWith("http")) {
                    if (!loadingUrl.equals(url)) {
                        Intent intent = new Intent(V2TeacherHomeActivity.this, XiaoEVideoActivity.class);
                        intent.putExtra("url", loadingUrl);
                        startActivity(intent);
                    }
                    freeWebView.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        // Loads the start page that both overrides compare links against.
        freeWebView.loadUrl(url);
    }
}
