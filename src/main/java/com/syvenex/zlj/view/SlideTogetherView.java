/*
 * Keeps a second view in step with this horizontal scroller. Each scroll change here is copied
 * onto the linked view through scrollTo, so both views show the same offset.
 */
package com.syvenex.zlj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class SlideTogetherView extends HorizontalScrollView {
	public View linkedView;

	public SlideTogetherView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlideTogetherView(Context context) {
		super(context);
	}

	public SlideTogetherView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollView(View linkedView) {
		this.linkedView = linkedView;
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// With no linked view set, scrolling moves only this view.
		if (linkedView != null) {
			linkedView.scrollTo(l, t);
		}
	}
}
