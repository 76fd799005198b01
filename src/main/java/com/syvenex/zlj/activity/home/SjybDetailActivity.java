/*
 * Shows a research report either in the X5 TbsReaderView, for a local file, or in a WebView page.
 * initData reads the path, id and type extras. Each onResume then checks the cached login token:
 * with none it opens login once and finishes on the next resume if still absent. With a path and
 * no id it opens the reader; otherwise it requests the report URL, whose result reaches
 * loadWebPage. Request errors either show a permission tip chosen by docType or force a new login.
 */
package com.syvenex.zlj.activity.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.ZljApi;
import app.cache.CacheManager;
import app.chart.Constants;
import app.error.ChartException;
import app.util.CancellableTask;
import app.util.DebugLog;
import app.util.PermissionHelper;
import app.util.ToastUtils;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.base.BaseActivity;
import com.syvenex.zlj.activity.mine.LoginMessageActivity;
import com.syvenex.zlj.model.EventHome;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;
import com.tencent.smtt.sdk.TbsListener;
import com.tencent.smtt.sdk.TbsReaderView;

import androidx.annotation.Nullable;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;

/**
 * @describe 世基研报
 */
public class SjybDetailActivity extends BaseActivity implements TbsReaderView.ReaderCallback {

	public RelativeLayout container;
	public WebView webView;
	public TbsReaderView readerView;
	public String filePath;
	public String docId;	// 文档id
	/**
	 * Taken from the "type" extra. When the extra is missing it is 0, which matches no tip case,
	 * so the server's error text is used unchanged.
	 */
	public int docType;	// 权限包类型, 用于无权限时的提示
	public TextView titleView;
	/**
	 * Replaced in openReader by a folder under the app cache directory.
	 */
	public String tempDir = Environment.getExternalStorageDirectory() + "/TbsReaderTemp";
	public boolean reserved = false;
	/**
	 * Set when the login screen is launched, so a later resume that still has no token closes this
	 * screen instead of prompting again.
	 */
	public boolean loginPrompted = false;

	@Override
	public void initData() {
		titleView.setText("世基研报");
		filePath = getIntent().getStringExtra("path");
		docId = getIntent().getStringExtra("id");
		String type = getIntent().getStringExtra("type");
		if (TextUtils.isEmpty(type)) {
			docType = 0;
		} else {
			docType = Integer.parseInt(type);
		}
	}

	@Override
	public void initViews(@Nullable Bundle savedInstanceState) {
		titleView = findViewById(R.id.tv_title);
		container = findViewById(R.id.X5TbsView);
		webView = findViewById(R.id.web_container);
	}

	@Override
	public void initListeners() {
		findViewById(R.id.ll_back).setOnClickListener(this::onBackClicked);
	}
	
	private void onBackClicked(View v) {
		finish();
	}

	/**
	 * When X5 view setup finishes, initData runs again, which re-reads the extras and the title.
	 */
	public QbSdk.PreInitCallback preInitCallback = new QbSdk.PreInitCallback() {

		@Override
		public void onCoreInitFinished() {

		}

		/**  x5内核初始化完成的回调  */
		@Override
		public void onViewInitFinished(boolean isX5Core) {
			initData();
		}
	};

	/**
	 * 初始化X5内核
	 */
	public void initX5Web() {

		// preInit runs only when the core is not yet initialised, while initX5Environment below
		// runs on every call.
		if (!QbSdk.isTbsCoreInited()){
			QbSdk.preInit(getApplicationContext(), preInitCallback);
		}

		// sdk内核下载状态监听
		QbSdk.setTbsListener(new TbsListener() {
			@Override
			public void onDownloadFinish(int resultCode) {
				// 内核下载完成
				DebugLog.error("onDownloadFinish:" + resultCode);
			}

			@Override
			public void onDownloadProgress(int progress) {
				// 内核下载进度
			}

			@Override
			public void onInstallFinish(int resultCode) {
				// 内核安装完成
				DebugLog.error("onInstallFinish: 内核下载成功" + resultCode);
			}
		});

		if (TbsDownloader.needDownload(this, TbsDownloader.DOWNLOAD_OVERSEA_TBS)){
			TbsDownloader.startDownload(this);
		}

		QbSdk.initX5Environment(getApplicationContext(), preInitCallback);

	}

	public final void requestReportUrl(String docId) {
		new CancellableTask<String>(getNetTag(), false) {
			@Override
			public void onError(String errorCode, String error) {
				super.onError(errorCode, error);
				// token异常-需要强制登录
				if (!TextUtils.isEmpty(errorCode) && !errorCode.equals("400003")) {
					// The docType text is filled in only when the server sent no message. Types 1
					// and 2 share the same package name.
					if (TextUtils.isEmpty(error)) {
						switch (docType) {
							case 1:
							case 2:
								error = getResources().getString(R.string.no_sjyb_permission_tip, "战略体验包");
								break;
							case 3:
								error = getResources().getString(R.string.no_sjyb_permission_tip, "战略助战包");
								break;
							case 4:
								error = getResources().getString(R.string.no_sjyb_permission_tip, "战略助胜包");
								break;
							case 5:
								error = getResources().getString(R.string.no_sjyb_permission_tip, "战略体系包");
								break;
						}

					}
					PermissionHelper.showTipDialog(SjybDetailActivity.this, Constants.MARKET_CODE_1, error, false);
				} else {
					ToastUtils.showToastWithAppContext("请登录");
					EventBus.getDefault().post(new EventHome(EventHome.EVENT_LOGOUT));
					Intent intent = new Intent(SjybDetailActivity.this, LoginMessageActivity.class);
					startActivity(intent);
				}
			}

			@Override
			public void onResult(@Nullable String result) {
				// An empty URL is ignored, so the loading dialog shown in onResume stays until the
				// page or onDestroy closes it.
				if (!TextUtils.isEmpty(result)) {
					filePath = result;
					loadWebPage();
				}
			}

			@Nullable
			@Override
			public String doInBackground() throws ChartException {
				return ZljApi.INSTANCE.getReportUrl(docId);
			}
		}.run();
	}

	/**
	 * 获取文件后缀名
	 * @param paramString
	 * @return
	 */
	public final String getFileSuffix(String paramString) {
		if (TextUtils.isEmpty(paramString)) {
			Log.d("print", "paramString---->null");
			return "";
		}
		Log.d("print", "paramString:" + paramString);
		// For example, "a/b.pdf" gives "pdf", "a." gives an empty string, and a name with no dot
		// gives "".
		int i = paramString.lastIndexOf('.');
		if (i <= -1) {
			Log.d("print", "i <= -1");
			return "";
		}
		String str = paramString.substring(i + 1);
		Log.d("print", "paramString.substring(i + 1)------>" + str);
		return str;
	}

	/**
	 * 加载PDF文件
	 */
	public final void openReader() {
		// 配置本地存放X5内核处理文档的临时文件夹
		File mNeedDir = CacheManager.getInstance().getDir("file");
		tempDir = mNeedDir.getAbsolutePath() + "/TbsReaderTemp";
		container.setVisibility(View.VISIBLE);
		readerView = new TbsReaderView(this,this);
		File file = new File(tempDir);
		if(!file.exists()){
			// 创建/TbsReaderTemp, 用于存放x5内核临时文件
			Log.d("print", "文件不存在准备创建/TbsReaderTemp！！");
			if(!file.mkdir()){
				Log.d("print", "创建/TbsReaderTemp失败！！！！！");
			}
			ToastUtils.showToastWithAppContext("文件不存在！");
		}
		container.addView(readerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		Bundle localBundle = new Bundle();
		localBundle.putString("filePath", filePath);
		localBundle.putString("tempPath", tempDir);
		String pdf = "pdf";
		// The type is fixed as "pdf". When preOpen refuses, X5 setup is started and nothing is
		// opened in this call.
		boolean bool = readerView.preOpen(pdf, false);
		Log.d("print", "查看文档---" +bool);
		if (bool) {
			readerView.openFile(localBundle);
		}else{
			initX5Web();
		}
	}

	@Override
	public void onDestroy() {
		if (readerView!=null){
			readerView.onStop();
			readerView.destroyDrawingCache();
		}
		// webView is nulled after destroy; loadWebPage dereferences it and no longer works on it
		// after this point.
		webView.destroy();
		webView = null;
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// This is the second resume without a token after login was prompted, so the screen gives
		// up.
		if (loginPrompted && TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
			finish();
		} else {
			if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
				loginPrompted = true;
				ToastUtils.showToastWithAppContext("请先登录");
				Intent intent = new Intent(this, LoginMessageActivity.class);
				startActivity(intent);
			} else if (TextUtils.isEmpty(docId) && !TextUtils.isEmpty(filePath)) {
				// The null check stops the reader from being added to the container again on every
				// resume.
				if (readerView == null) {
					openReader();
				}
			} else {
				// Every resume with a token requests the URL again, so returning from another
				// screen reloads the page.
				PermissionHelper.showLoading(this);
				requestReportUrl(docId);
			}
		}
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_sjyb_detail;
	}

	// 加载链接
	public final void loadWebPage() {
		container.setVisibility(View.GONE);
		// 使用webView加载文档
		WebSettings settings = webView.getSettings();
		// 适应页面的显示-允许缩放
		settings.setUseWideViewPort(true);
		settings.setJavaScriptEnabled(true);
		settings.setAllowContentAccess(true); // 是否可访问Content Provider的资源
		settings.setAllowFileAccess(true);
		//缩放操作
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		settings.setDisplayZoomControls(false); //隐藏原生的缩放控件
		try {
			// Called through reflection. Any failure is only printed, and the page still loads.
			Method m = webView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
			if (m != null) {
				m.invoke(webView.getSettings(), false);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		if(!filePath.startsWith("http")) {
			filePath = "http://" + filePath;
		}
		String url = filePath;
		if(url.endsWith("/")) {
			url = url.substring(0, url.length() -1);
		}

		if(url.contains("?")) {
			url += "&platform=android";
		}else {
			url += "?platform=android";
		}
		// Skipped when the URL already carries "&token", so the token is not added twice.
		if(!url.contains("&token")){
			url+="&token="+Constants.teacherPermissionsCache+"&origin=mobile";
		}
		// The bridge is exposed to page scripts as "jsInterface" so the page can show and hide the
		// loading dialog.
		webView.addJavascriptInterface(new JsBridge(), "jsInterface");

		//设置WebViewClient类
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				DebugLog.error("研报" + "onPageFinished");
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				DebugLog.error("研报" + "onPageStarted");
			}

			//设置点击网页里面的链接还是在当前的webView里跳转,不跳到浏览器那边
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				return super.shouldOverrideUrlLoading(view, request);
			}
		});
		// 日志中不输出token
		int tokenIndex = url.indexOf("token=");
		// Cutting at "token=" keeps the token and anything after it out of the log.
		DebugLog.error("研报" + "=" + (tokenIndex >= 0 ? url.substring(0, tokenIndex) : url));
		// The built URL is passed as the query string of the bundled index.html rather than loaded
		// directly.
		webView.loadUrl("file:///android_asset/index.html?" + url);
	}


	/**
	 * Required by TbsReaderView.ReaderCallback; reader actions get no handling here.
	 */
	@Override
	public void onCallBackAction(Integer actionType, Object args, Object result) {

	}

	//声明对象，javascript可以直接调用这个类定义的方法
	public class JsBridge{
		@JavascriptInterface
		public void hideProgress() {
			DebugLog.error("hideProgress");
			PermissionHelper.dismissProgress();
		}
		@JavascriptInterface
		public void showProgress() {
			PermissionHelper.showLoading(SjybDetailActivity.this);
		}
	}
}
