/*
 * Gives swipe-back screens the same setup contract as BaseActivity: getLayoutId, then the stack
 * entry, the content, initViews, initListeners and initData, all skipped when INVALID_LAYOUT is
 * returned. It has no bar styling, density or analytics handling, and on destroy it cancels
 * pending tasks under the bare class-name tag.
 */
package com.syvenex.zlj.activity.base;

import android.os.Bundle;

import app.util.CancellableTask;
import app.util2.ActivityStack;

import com.syvenex.zlj.view.swipeback.SwipeBackActivity;

/**
 * Activity基类
 */
public abstract class BaseSwipeBackActivity extends SwipeBackActivity {

	public static final int INVALID_LAYOUT = -1;

	/**
	 * Unlike BaseActivity there is no creation time here, so every instance of a class shares one
	 * cancel tag.
	 */
	public String tag = this.getClass().getSimpleName();	// 用于取消网络请求

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int layoutId = getLayoutId();
		if(layoutId == INVALID_LAYOUT){
			return;
		}
		ActivityStack.getInstance().addActivity(this);
		setContentView(layoutId);
		initViews(savedInstanceState);
		initListeners();
		initData();
	}

	/**
	 * 获取对应页面的 Layout id
	 */
	public abstract int getLayoutId();

	/**
	 * 初始化View
	 */
	public abstract void initViews(Bundle savedInstanceState);

	/**
	 * 设置一些监听
	 */
	public abstract void initListeners();

	/**
	 * 初始化数据来源，将其加载到list中
	 */
	public abstract void initData();

	@Override
	public void onDestroy() {
		// Cancelling before super.onDestroy keeps results from reaching views that are being torn
		// down.
		CancellableTask.cancelByTag(tag);
		super.onDestroy();

		ActivityStack.getInstance().removeActivity(this);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
