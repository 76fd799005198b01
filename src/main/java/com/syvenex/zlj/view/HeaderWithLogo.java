/*
 * Pull-to-refresh header that PtrFrameLayout drives through the PtrUIHandler callbacks. Prepare
 * shows the pull hint, position changes flip the arrow and switch hints as the pull crosses the
 * refresh offset, begin starts a spinning refresh icon, complete stops it and stores the time, and
 * reset hides the indicators. The last refresh time is kept in SharedPreferences under
 * lastUpdateKey and cached in lastUpdateTime. shouldShowLastUpdate decides whether
 * updateLastUpdateView shows that time, either as seconds ago or as a date. Until a key is set, no
 * time is stored or shown.
 */
package com.syvenex.zlj.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvenex.zlj.R;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

import in.srain.cube.views.ptr.PtrFrameLayout;

import in.srain.cube.views.ptr.PtrUIHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HeaderWithLogo extends FrameLayout implements PtrUIHandler {
    public static final String PREF_LAST_UPDATE = "cube_ptr_logo_last_update";

    public View rotateView;
    public TextView titleView;
    public TextView lastUpdateView;    //上次刷新时间
    public ImageView logoView;
    public ImageView refreshView;

    /**
     * The flip animations keep their end angle, so the arrow stays turned until the opposite flip
     * or clearAnimation runs.
     */
    public RotateAnimation flipUpAnimation;
    public RotateAnimation flipDownAnimation;
    public Animation loadingAnimation;
    //动画时长,毫秒
    public int rotateDuration = 150;
    /**
     * Shared by all instances and used only by getLastUpdateTime.
     */
    public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.CHINA);
    /**
     * -1 means not yet loaded or never stored; getLastUpdateTime then reads the stored value from
     * preferences.
     */
    public long lastUpdateTime = -1;
    public boolean shouldShowLastUpdate; //是否显示最后刷新时间
    //判断以哪个类作为key区别缓存上次更新时间,界面唯一标识
    public String lastUpdateKey;

    public HeaderWithLogo(Context context) {
        super(context);
        init(context);
    }

    public HeaderWithLogo(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HeaderWithLogo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Each animation's duration is fixed when it is built, so this must run again after
     * rotateDuration changes. Flip up turns the arrow from 0 to -180 degrees about its center,
     * flip down turns it back, and the loading spin repeats a full turn every 1000 ms with no end.
     */
    public final void initAnimations() {
        flipUpAnimation = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setInterpolator(new LinearInterpolator());
        flipUpAnimation.setDuration(rotateDuration);
        flipUpAnimation.setFillAfter(true);
        flipDownAnimation = new RotateAnimation(-180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setInterpolator(new LinearInterpolator());
        flipDownAnimation.setDuration(rotateDuration);
        flipDownAnimation.setFillAfter(true);

        loadingAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        loadingAnimation.setInterpolator(new LinearInterpolator());
        loadingAnimation.setDuration(1000);
        loadingAnimation.setRepeatCount(Animation.INFINITE);
    }

    public void init(Context context) {
        initAnimations();
        // Inflates prt_header into this layout. resetHeader and the callbacks use the views found
        // here without null checks, so the layout must define them.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.prt_header, this);
        rotateView = header.findViewById(R.id.ptr_classic_header_rotate_view);
        titleView = (TextView) header.findViewById(R.id.ptr_classic_header_rotate_view_header_title);
        lastUpdateView = (TextView) header.findViewById(R.id.ptr_classic_header_rotate_view_header_last_update);
        logoView = (ImageView) header.findViewById(R.id.iv_logo);
        refreshView = (ImageView) header.findViewById(R.id.iv_refresh);
        resetHeader();
    }

    /**
     * Zero and the current value are ignored; any other value rebuilds all three animations.
     */
    public void setRotateAniTime(int time) {
        if (time == rotateDuration || time == 0) {
            return;
        }
        rotateDuration = time;
        initAnimations();
    }

    /**
     * 设置上次更新时间的界面缓存key
     */
    public void setLastUpdateTimeKey(String lastUpdateTimeKey) {
        if (TextUtils.isEmpty(lastUpdateTimeKey)) {
            return;
        }
        lastUpdateKey = lastUpdateTimeKey;
    }

    /**
     * 设置上次更新时间的界面相关对象
     */
    public void setLastUpdateTimeRelateObject(Object obj) {
        // Uses the class name as the key, so every instance of one class shares a single stored
        // time; obj must be non-null.
        setLastUpdateTimeKey(obj.getClass().getName());
    }

    public void setLogo(int resid) {
        if (logoView != null) {
            logoView.setImageResource(resid);
        }
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        shouldShowLastUpdate = true;
        updateLastUpdateView();

        rotateView.setVisibility(VISIBLE);
        titleView.setVisibility(VISIBLE);
        if (frame.isPullToRefresh()) {
            titleView.setText(getResources().getString(R.string.cube_ptr_pull_down_to_refresh));
        } else {
            titleView.setText(getResources().getString(R.string.cube_ptr_pull_down));
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        //刷新中不显示上次刷新时间
        shouldShowLastUpdate = false;

        hideRotateView();
        titleView.setVisibility(VISIBLE);
        titleView.setText(R.string.cube_ptr_refreshing);
        refreshView.setVisibility(VISIBLE);
        // Keeps spinning until onUIRefreshComplete clears the animation.
        refreshView.startAnimation(loadingAnimation);
        updateLastUpdateView();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        hideRotateView();
        titleView.setVisibility(VISIBLE);
        titleView.setText(getResources().getString(R.string.cube_ptr_refresh_complete));
        refreshView.clearAnimation();
        refreshView.setVisibility(GONE);

        //记录本次更新时间
        SharedPreferences sharedPreferences = getContext().getSharedPreferences(PREF_LAST_UPDATE, Context.MODE_PRIVATE);
        // A time is recorded only when a key is set; commit writes it synchronously on the calling
        // thread, and the field keeps the same value in memory.
        if (!TextUtils.isEmpty(lastUpdateKey)) {
            lastUpdateTime = new Date().getTime();
            sharedPreferences.edit().putLong(lastUpdateKey, lastUpdateTime).commit();
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        final int lastPos = ptrIndicator.getLastPosY();

        // Handles only moves that cross the refresh offset, and only while touched with status 2.
        // With an offset of 100, moving from 105 to 98 shows the pull-down hint and flips the
        // arrow back, while moving from 98 to 105 shows the release hint and flips it up.
        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
            if (isUnderTouch && status == 2) {
                showPullDownHint(frame);

                if (rotateView != null) {
                    rotateView.clearAnimation();
                    rotateView.startAnimation(flipDownAnimation);
                }
            }
        } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
            if (isUnderTouch && status == 2) {
                showReleaseHint(frame);

                if (rotateView != null) {
                    rotateView.clearAnimation();
                    rotateView.startAnimation(flipUpAnimation);
                }
            }
        }
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        resetHeader();

        //需要显示上次更新时间
        shouldShowLastUpdate = true;

        updateLastUpdateView();
    }

    public final void showPullDownHint(PtrFrameLayout frame) {
        titleView.setVisibility(VISIBLE);
        if (frame.isPullToRefresh()) {
            titleView.setText(getResources().getString(R.string.cube_ptr_pull_down_to_refresh));
        } else {
            titleView.setText(getResources().getString(R.string.cube_ptr_pull_down));
        }
    }

    public final void showReleaseHint(PtrFrameLayout frame) {
        // In pull-to-refresh mode the title stays as it is when the pull passes the offset.
        if (!frame.isPullToRefresh()) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(R.string.cube_ptr_release_to_refresh);
        }
    }

    public final void resetHeader() {
        hideRotateView();
        refreshView.setVisibility(GONE);
    }

    /**
     * The time is shown only when a key is set, the flag allows it and getLastUpdateTime returns
     * text.
     */
    public final void updateLastUpdateView() {
        if (TextUtils.isEmpty(lastUpdateKey) || !shouldShowLastUpdate) {
            lastUpdateView.setVisibility(GONE);
        } else {
            String time = getLastUpdateTime();
            if (TextUtils.isEmpty(time)) {
                lastUpdateView.setVisibility(GONE);
            } else {
                lastUpdateView.setVisibility(VISIBLE);
                lastUpdateView.setText(time);
            }
        }
    }

    /**
     * 显示更新时间差
     */
    private String getLastUpdateTime() {
        if (lastUpdateTime == -1 && !TextUtils.isEmpty(lastUpdateKey)) {
            lastUpdateTime = getContext().getSharedPreferences(PREF_LAST_UPDATE, Context.MODE_PRIVATE).getLong(lastUpdateKey, -1);
        }
        if (lastUpdateTime == -1) {
            return null;
        }

        // Returns null for a stored time in the future or less than one second ago. Example: 45000
        // ms elapsed gives the seconds-ago form with 45; 125000 ms gives the stored time formatted
        // as MM-dd HH:mm:ss.
        long durationMs = new Date().getTime() - lastUpdateTime;
        int durationSeconds = (int) (durationMs / 1000);

        if (durationMs < 0) {
            return null;
        }

        if (durationSeconds <= 0) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(getContext().getString(R.string.cube_ptr_last_update));

        if (durationSeconds < 60) {
            sb.append(durationSeconds + getContext().getString(R.string.cube_ptr_seconds_ago));
        } else {
            Date lastDate = new Date(lastUpdateTime);
            sb.append(DATE_FORMAT.format(lastDate));
        }

        return sb.toString();
    }

    /**
     * Refreshes the last-update text once a second while running. It posts itself through this
     * header view, so stop removes any pending run.
     */
    public class LastUpdateTicker implements Runnable {

        public boolean running = false;

        public final void start() {
            // Without a key there is nothing to show, so the ticker does not start.
            if (TextUtils.isEmpty(lastUpdateKey)) {
                return;
            }
            running = true;
            run();
        }

        public final void stop() {
            running = false;
            removeCallbacks(this);
        }

        @Override
        public void run() {
            updateLastUpdateView();
            if (running) {
                postDelayed(this, 1000);
            }
        }
    }

    public final void hideRotateView() {
        // Clearing first drops the kept rotation; INVISIBLE keeps the arrow's space in the layout.
        rotateView.clearAnimation();
        rotateView.setVisibility(INVISIBLE);
    }

}
