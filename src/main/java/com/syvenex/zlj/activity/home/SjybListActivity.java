/*
 * Shows a six-tab list screen and opens a report file in a detail screen. initViews finds the
 * views, builds a MagicIndicator tab strip from tabTitles and binds it to the ViewPager. initData
 * fills that pager with one SjybListFragment per title. It uses viewPager and titleView, which
 * initViews assigns, so initViews has to run first. openFileInBackground hashes the cached copy of
 * a file, asks the server with that hash, and opens SjybDetailActivity on the downloaded file or,
 * on error, on a non-empty local copy.
 */
package com.syvenex.zlj.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.adapter.LessonPagerAdapter;
import app.api.ZljApi;
import app.cache.CacheManager;
import app.fragment.BaseLazyFragment;
import app.home.SjybListFragment;
import app.http.HttpParam;
import app.http.HttpUtil;
import app.http2.FileDownloadCallback;
import app.util.DebugLog;
import app.util.Md5Utils;
import app.util.PermissionHelper;
import app.util.ToastUtils;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.base.BaseActivity;

import androidx.annotation.Nullable;

import net.lucode.hackware.magicindicator.MagicIndicator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SjybListActivity extends BaseActivity {


    /**
     * The length sets both the tab count and the page count, and each title's position is the
     * index given to its fragment, so reordering titles reorders pages too.
     */
    public String[] tabTitles = {"全部", "每日策略", "五星月报", "季报掘金", "年报定势", "号外"};
    public MagicIndicator magicIndicator;
    public ViewPager viewPager;
    public LessonPagerAdapter pagerAdapter;
    public List<BaseLazyFragment> fragments;
    public TextView titleView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sjyb;
    }

    @Override
    public void initListeners() {
        findViewById(R.id.back).setOnClickListener(this::onBackClick);

    }

    @Override
    public void initData() {
        fragments = new ArrayList<BaseLazyFragment>();

        // Tab i gets SjybListFragment.newInstance(i), so with six titles the pager holds pages 0
        // to 5 in title order.
        for (int i = 0; i < tabTitles.length; i++) {
            fragments.add(SjybListFragment.newInstance(i));
        }
        pagerAdapter = new LessonPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        titleView.setText("世基研报");


    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        titleView = findViewById(R.id.tvTitle);
        magicIndicator = findViewById(R.id.mi_sjyb_magic_indicator);
        viewPager = findViewById(R.id.vp_sjyb);


        net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator commonNavigator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator(this);

        // getCount reads tabTitles.length, the same length that sized the fragment list, so every
        // tab maps to exactly one pager page.
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView colorTransitionPagerTitleView = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setTextSize(16);
                colorTransitionPagerTitleView.setGravity(Gravity.CENTER_HORIZONTAL);
                colorTransitionPagerTitleView.setText(tabTitles[index]);
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#686868"));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.indicator_color));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is the tab position captured for this title view, so a tap moves
                        // the pager to the page of the same index.
                        viewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator indicator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setRoundRadius(5);
                indicator.setColors(getResources().getColor(R.color.indicator_color));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and page changes to the indicator, so the highlight
        // follows swipes as well as tab taps.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, viewPager);



    }

    public final void openFileInBackground(String fileName) {
        // The download and the md5 hashing of the local file are handed to
        // PermissionHelper.runOnThreadPool instead of running in the caller.
        PermissionHelper.runOnThreadPool(() -> downloadAndOpen(fileName));
    }

    private void downloadAndOpen(final String fileName) {

        File dir = CacheManager.getInstance().getDir("file");
        File file = new File(dir, fileName);
        String md5 = "";
        // A non-empty cached file is hashed and its md5 goes into the request. A missing or empty
        // file leaves md5 with no value and is created empty so the download callback has a target
        // file.
        if (file.length() > 0) {

            md5 = Md5Utils.md5OfFile(file);
            DebugLog.debug(" md5 = " + md5);
        } else {
            try {
                // A failure here is only printed, and the request is still sent.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // 请求时带上本地文件的 md5
        String path = ZljApi.INSTANCE.resolveUrl("/mobile_zip/v1/CheckMobileZip")
                + "?md5=" + md5;
        DebugLog.debug("file = " + file.getAbsolutePath());

        final File target = file;
        // FileDownloadCallback is given target, and onError reads the same target to decide
        // whether a local copy can be opened.
        HttpUtil.getUntagged(path, null, new FileDownloadCallback(target) {

            @Override
            public void onDownloaded(int dCode, File downloadedFile) {
                DebugLog.debug("code = " + dCode + " file onSuccess : " + Md5Utils.md5OfFile(downloadedFile));

                // The detail screen gets the absolute path under the "path" extra. If the
                // downloaded file is gone, a toast is shown instead.
                if (downloadedFile.exists()) {
                    Intent intent = new Intent(SjybListActivity.this, SjybDetailActivity.class);
                    intent.putExtra("path", downloadedFile.getAbsolutePath());
                    startActivity(intent);

                } else {
                    ToastUtils.showToastWithAppContext("文件不存在");
                }
            }

            @Override
            public void onError(HttpParam[] originParams, IOException e, String responseString) {
                DebugLog.debug("file onError " + e.getMessage());
                // 请求失败时打开本地已有的文件
                if (target.exists() && target.length() > 0) {
                    // Requiring length() > 0 keeps the empty placeholder created above from being
                    // opened when the request fails.
                    Intent intent = new Intent(SjybListActivity.this, SjybDetailActivity.class);
                    intent.putExtra("path", target.getAbsolutePath());
                    startActivity(intent);

                } else {
                    ToastUtils.showToastWithAppContext("文件不存在");
                }

            }

            @Override
            public void onProgress(long total, long progress) {
                super.onProgress(total, progress);
            }

        });


    }

    /**
     * Bound to the back view in initListeners, this closes the screen.
     */
    private void onBackClick(View v) {
        finish();
    }


}
