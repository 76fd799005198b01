/*
 * Shows a first-run guide of five full-screen images in a ViewPager, with a row of indicator dots
 * and a button row that appears only on the last page. initData wraps each image in a centered
 * layout and hands the shared page list to GuidePagerAdapter, then draws the first indicator. Page
 * changes redraw the dots and toggle the buttons; one button returns to the first page, and the
 * other writes the "v3.2.2" setting as false and opens the home screen. The back key is routed to
 * a double-press exit helper.
 */
package com.syvenex.zlj.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.base.BaseActivity;
import com.syvenex.zlj.view.shape.RTextView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.util2.ActivityStack;
import app.util2.PrefsStore;

public class WelcomeGuideActivity extends BaseActivity {

    /**
     * Shared by reference with the adapter and read by updatePoints and onPageSelected, so its
     * size is the page count everywhere.
     */
    private List<View> pageViews = new ArrayList<>();
    private ViewPager viewPager;
    private LinearLayout pointContainer;
    private LinearLayout buttonLayout;
    public GuidePagerAdapter adapter;
    /**
     * Page order follows this array; its length fixes how many pages and dots are built.
     */
    private int[] guideImages = new int[]{
            R.mipmap.v2_icon_welcome1,
            R.mipmap.v2_icon_welcome2,
            R.mipmap.v2_icon_welcome3,
            R.mipmap.v2_icon_welcome4,
            R.mipmap.v2_icon_welcome5
    };
    RTextView welcomeAgainButton;
    RTextView jumpButton;
    private PrefsStore settingsStore;

    @Override
    public int getLayoutId() {
        // From Android P on, the window draws into the display cutout on the short edges and hides
        // navigation with sticky immersive flags; fullscreen is applied on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.v2_activity_welcome_guide;
    }

    @Override
    public void initData() {
        adapter = new GuidePagerAdapter(this, pageViews);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // One params object with 80 px margins is shared by every page container and every image.
        params.setMargins(80, 80, 80, 80);
        for (int i = 0; i < guideImages.length; i++) {
            LinearLayout relativeLayout = new LinearLayout(this);
            relativeLayout.setLayoutParams(params);
            relativeLayout.setGravity(Gravity.CENTER);
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setLayoutParams(params);
            imageView.setImageResource(guideImages[i]);
            relativeLayout.addView(imageView);
            pageViews.add(relativeLayout);
        }
        // The second adapter replaces the first; both wrap the same pageViews list.
        adapter = new GuidePagerAdapter(this, pageViews);
        viewPager.setAdapter(adapter);
        // Draws the initial dots with the first page selected; buttonLayout keeps its
        // layout-defined visibility until a page is selected.
        updatePoints(0);
    }

    @Override
    public void initListeners() {
        welcomeAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(0);
            }
        });

        jumpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores false under the "v3.2.2" key in the "sp_setting" store before leaving the
                // guide.
                settingsStore.putBoolean("v3.2.2", false);
                startActivity(new Intent(WelcomeGuideActivity.this, V2HomeActivity.class));
                finish();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updatePoints(position);
                // With five pages the buttons show only at index 4 and hide on every other page.
                if (position == pageViews.size() - 1) {
                    buttonLayout.setVisibility(View.VISIBLE);
                } else {
                    buttonLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initViews(@Nullable Bundle state) {
        settingsStore = new PrefsStore(this, "sp_setting");
        viewPager = (ViewPager) findViewById(R.id.vp_welcom);
        pointContainer = (LinearLayout) findViewById(R.id.ll_point);
        buttonLayout = findViewById(R.id.llbtn);
        welcomeAgainButton = findViewById(R.id.tv_welcome_agin);
        jumpButton = findViewById(R.id.tv_jump);
    }

    /**
     * Rebuilds every dot on each call, for example index 2 with five pages gives five dots with
     * the third selected. An index of count or more leaves the container empty.
     */
    public final void updatePoints(int currentIndex) {
        int count = pageViews.size();
        pointContainer.removeAllViews();
        if (count > 0 && currentIndex < count) {
            for (int i = 0; i < count; i++) {
                ImageView point = new ImageView(this);
                point.setPadding(10, 0, 10, 0);
                if (i == currentIndex) {
                    point.setImageResource(R.mipmap.v2_icon_vp_sel_point);
                } else {
                    point.setImageResource(R.mipmap.banner_point_unselect);
                }
                pointContainer.addView(point);
            }
        }
    }

    /**
     * Pager adapter that shows the prepared guide page views.
     */
    public static class GuidePagerAdapter extends androidx.viewpager.widget.PagerAdapter {
        private Context context;
        private List<View> pageViews;

        public GuidePagerAdapter(Context context, List<View> pageViews) {
            this.pageViews = pageViews;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return pageViews != null ? pageViews.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view itself is the item key, which is why isViewFromObject compares by
            // identity.
            container.addView(pageViews.get(position), 0);
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            // Removes the same cached view that instantiateItem added, so pages are reused rather
            // than rebuilt.
            view.removeView(pageViews.get(position));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here and handed to the double-press exit helper.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityStack.exitOnDoubleBackPress(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Boolean useCustomDelegate() {
        return false;
    }

    @Override
    public boolean shouldUseImmersionBar() {
        return false;
    }
}
