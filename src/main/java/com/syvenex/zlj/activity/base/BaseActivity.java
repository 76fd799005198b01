/*
 * Base screen for the app that fixes the order of setup steps. onCreate first styles the status
 * and navigation bars. Unless the subclass returns INVALID_LAYOUT, it then adapts screen density,
 * registers the activity in the shared ActivityStack, inflates the layout and calls initViews,
 * initListeners and initData in that order. onDestroy removes the activity from the stack and
 * closes any progress dialog, and onPause and onResume report to the analytics agent. Overriding
 * useCustomDelegate switches to the skin-aware delegate, which also makes the bar colours follow
 * night mode.
 */
package com.syvenex.zlj.activity.base;

import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import app.util.DebugLog;
import app.util.PermissionHelper;
import app.util2.ActivityStack;
import app.util2.ScreenUtils;
import app.util2.StockUtils;

import com.gyf.immersionbar.ImmersionBar;
import com.syvenex.zlj.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import skin.support.app.SkinAppCompatDelegateImpl;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity {

	/**
	 * Sentinel for getLayoutId: onCreate then stops after the bar setup, so there is no density
	 * change, no stack entry, no content and none of the init hooks.
	 */
	public static final int INVALID_LAYOUT = -1;

	public String tag = this.getClass().getSimpleName();	// 用于log和网络请求tag
	/**
	 * Milliseconds at construction. getNetTag appends it to tag, so two open instances of the same
	 * class get different request tags.
	 */
	public String createTime = System.currentTimeMillis() + "";	// Activity创建的时间, 用于生成网络请求tag

	/**
	 * Logs the application and activity display metrics together with their identity hashes, which
	 * shows whether both sides hold the same DisplayMetrics object.
	 */
	public final void logDisplayMetrics(String pre, BaseActivity activity) {
		DisplayMetrics dmApplication = getApplication().getResources().getDisplayMetrics();
		DisplayMetrics dmActivity = activity.getResources().getDisplayMetrics();
		DebugLog.debug(pre + " app=" + dmApplication.toString()+ System.identityHashCode(dmApplication)
				+ "  activity=" + dmActivity.toString()+ " " + System.identityHashCode(dmActivity));
	}

	@NonNull
	@Override
	public AppCompatDelegate getDelegate() {
		// This is checked again on every call, so whatever useCustomDelegate answers decides which
		// delegate each AppCompat call reaches.
		if (useCustomDelegate()) {
			return SkinAppCompatDelegateImpl.get(this, this);
		}
		return super.getDelegate();
	}

	public Boolean useCustomDelegate() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		DebugLog.error("onCreate " + tag);
		super.onCreate(savedInstanceState);
		// With the default delegate the bars are always white with dark icons. With the custom
		// one, night mode switches them to black with light icons.
		if (!useCustomDelegate()){
			if (shouldUseImmersionBar())
				ImmersionBar.with(this)
						.statusBarColor(R.color.white)
						.navigationBarColor(R.color.white)
						.fitsSystemWindows(true)
						.statusBarDarkFont(true)
						.init();
		}else {
			if (shouldUseImmersionBar()) {
				if(!StockUtils.isNightMode()) {
					ImmersionBar.with(this)
							.statusBarColor(R.color.white)
							.navigationBarColor(R.color.white)
							.fitsSystemWindows(true)
							.statusBarDarkFont(true)
							.init();
				}else {
					ImmersionBar.with(this)
							.statusBarColor(R.color.black)
							.navigationBarColor(R.color.black)
							.fitsSystemWindows(true)
							.statusBarDarkFont(false)
							.init();
				}
			}
		}

		int layoutId = getLayoutId();
		// Returning here means the activity never enters ActivityStack, although onDestroy still
		// asks the stack to remove it.
		if (layoutId == INVALID_LAYOUT) {
			return;
		}
		// Applied before setContentView so that inflated views are measured with the adapted
		// density.
		ScreenUtils.adaptScreenDensity(this);
		ActivityStack.getInstance().addActivity(this);
		setContentView(layoutId);
		// The order matters: views must exist before listeners are set, and listeners before data
		// loading starts.
		initViews(savedInstanceState);
		initListeners();
		initData();

		// 启动push
		PushAgent.getInstance(this).onAppStart();
	}

	/**
	 * 获取对应页面的 Layout id
	 */
	public abstract int getLayoutId();

	/**
	 * 初始化View
	 */
	public abstract void initViews(@Nullable Bundle savedInstanceState);

	/**
	 * 设置一些监听
	 */
	public abstract void initListeners();

	/**
	 * 初始化数据来源，将其加载到list中
	 */
	public abstract void initData();

	public boolean shouldUseImmersionBar() {
		return true;
	}

	@Override
	public void onDestroy() {
		DebugLog.debug("onDestroy " + tag);
		super.onDestroy();

		// Closes any loading dialog the screen left open, for example one that was shown before a
		// request finished.
		PermissionHelper.dismissProgress();
		ActivityStack.getInstance().removeActivity(this);
	}

	@Override
	public void onPause() {
		DebugLog.debug("onPause " + tag);
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		DebugLog.error("onResume " + tag);
		// Re-applied on every resume, before super.onResume, so the adapted density is in force
		// again whenever the screen returns to the foreground.
		ScreenUtils.adaptScreenDensity(this);
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * 获取一个Activity内唯一的Tag
	 *
	 * @return 内含createTime
	 */
	public String getNetTag() {
		// For example, a tag "Foo" created at 123 gives "Foo123".
		return tag + createTime;
	}
}
