/*
 * Pull-to-refresh frame that builds a HeaderWithLogo in each constructor and installs it both as
 * the header view and as a UI handler, so the header receives the frame's refresh-state callbacks.
 * The setters pass configuration through to that header. Each position change is also reported to
 * an optional scroll listener as the header's current offset.
 */
package com.syvenex.zlj.view;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.indicator.PtrIndicator;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class PtrLogoFrameLayout extends PtrFrameLayout {

    /**
     * Assigned by initHeader in every constructor, so the null checks in the setters only matter
     * if one runs before initHeader has finished.
     */
    public HeaderWithLogo logoHeader;

    public PtrLogoFrameLayout(Context context) {
        super(context);
        initHeader(context);
    }

    public PtrLogoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader(context);
    }

    public PtrLogoFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeader(context);
    }

    public final void initHeader(Context context) {
        logoHeader = new HeaderWithLogo(context);
        setHeaderView(logoHeader);
        addPtrUIHandler(logoHeader);
        // A ratio of 1.0 means the header must be pulled down its full height before releasing
        // starts a refresh.
        setRatioOfHeaderHeightToRefresh(1.0f);
        // Horizontal drags are not treated as pull gestures, so horizontally scrolling children
        // keep their swipes.
        disableWhenHorizontalMove(true);
    }

    public void setLastUpdateTimeKey(String lastUpdateTimeKey) {
        if (logoHeader != null) {
            logoHeader.setLastUpdateTimeKey(lastUpdateTimeKey);
        }
    }

    public void setLastUpdateTimeRelateObject(Object obj) {
        if (logoHeader != null) {
            logoHeader.setLastUpdateTimeRelateObject(obj);
        }
    }

    public void setLogo(int id) {
        if (logoHeader != null) {
            logoHeader.setLogo(id);
        }
    }

    /**
     * Null means no offset callbacks are made.
     */
    public OnRefreshScrollListener scrollListener;

    // Forwards the header's current offset to the scroll listener
    @Override
    public void onPositionChange(boolean isInTouching, byte status, PtrIndicator mPtrIndicator) {
        super.onPositionChange(isInTouching, status, mPtrIndicator);
        if (scrollListener != null) {
            // Called on every offset change, including while the header settles back after
            // release, so the listener sees intermediate values.
            scrollListener.onScrolled(mPtrIndicator.getCurrentPosY());
        }
    }

    /** true lets the content take touches while a refresh runs (the frame stops intercepting them). */
    public void setAllowChildEventWhenRefresh(boolean allow) {
        setInterceptEventWhileWorking(!allow);
    }

    public void setOnRefreshScrollListener(OnRefreshScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface OnRefreshScrollListener {

        void onScrolled(int scrolledY);

    }

}
