/*
 * Shows a teacher's course page in a WebView, using the teacher id passed in the launching intent,
 * under a fixed title, with back, buy and trial buttons. Buy and trial both need a non-empty
 * CommonData.uToken; without one they show a toast and open LoginMessageActivity instead. Trial
 * asks the server whether an order already exists, finds that teacher's SKU titled "试用", creates
 * an order for it only when no order exists, and shows a toast for the outcome. Views are looked
 * up through findCachedViewById, which stores each findViewById result in viewCache.
 */
package com.syvenex.zlj.activity;

import app.api.ServerConfig;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.syvenex.zlj.R;
import com.syvenex.zlj.model.BooleanObject;
import com.syvenex.zlj.model.SkuList;

import exception.ApiException;

import util.BackgroundTask;
import util.LogUtil;
import util.ToastUtil;

import api.ApiClient;

import java.util.HashMap;
import java.util.List;

import tools.CommonUtil;

import base.BaseActivity;

import common.CommonData;

public final class LessonDetailActivity extends BaseActivity {
  /**
   * Set in initData from the "teacherId" extra, which defaults to 0 when absent. The buy and trial
   * handlers read it, so they depend on initData having run first.
   */
  public long teacherId;
  /**
   * Created on the first lookup, not in a constructor, and maps a view id to the View found for
   * it.
   */
  public HashMap<Integer, View> viewCache;

  @Override public int getLayout() {
    return R.layout.activity_lesson_detail;
  }

  @Override public void initData() {
    TextView titleView = (TextView) findCachedViewById(R.id.tv_topTitle);
    titleView.setText("课程详情");
    teacherId = getIntent().getLongExtra("teacherId", 0);
    String testUrl = "http://test.courses.example/public/teacher.html?teacherId=" + teacherId;
    String url = ServerConfig.BASE_URL + "/public/teacher.html?teacherId=" + teacherId;
    WebView webView = (WebView) findCachedViewById(R.id.webView);
    WebSettings webSettings = webView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    // LOAD_NO_CACHE makes the page load from the network each time, not from the WebView cache.
    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    LogUtil.log("url = " + url);
    webView.loadUrl(url);
  }

  @Override public void initEvent() {
    findCachedViewById(R.id.iv_topLeft).setOnClickListener(v -> finish());
    findCachedViewById(R.id.tvBuy).setOnClickListener(v -> {
      // An empty or null token counts as logged out. The handler returns after starting the login
      // screen, so the purchase does not go ahead.
      if (TextUtils.isEmpty(CommonData.uToken)) {
        ToastUtil.show(this, "请登录");
        startActivity(new Intent(this, LoginMessageActivity.class));
        return;
      }
      CommonUtil.buy(this, teacherId);
    });
    findCachedViewById(R.id.tvTry).setOnClickListener(v -> {
      if (TextUtils.isEmpty(CommonData.uToken)) {
        ToastUtil.show(this, "请登录");
        startActivity(new Intent(this, LoginMessageActivity.class));
        return;
      }
      new BackgroundTask<Integer>(this.context) {
        // 0: already tried, 1: trial succeeded, 2: trial failed
        @Override public Integer doInBackground() throws ApiException {
          // If queryOrder returns null, isOrder stays false, so a missing answer is handled as "no
          // order yet" and a trial order is attempted.
          boolean isOrder = false;
          BooleanObject booleanObject =
              ApiClient.INSTANCE.queryOrder(teacherId, CommonData.uToken, 1370367555108336L);
          if (booleanObject != null) {
            isOrder = booleanObject.success;
          }
          String trySkuId = "";
          List<SkuList.ListBean> skuList =
              ApiClient.INSTANCE.getSkuList();
          if (skuList != null) {
            // The SKU must match both teacher_id and the exact title. If several match, the last
            // one wins; if none match, trySkuId stays "".
            for (SkuList.ListBean list : skuList) {
              if (list.teacher_id == teacherId) {
                if ("试用".equals(list.title)) {
                  trySkuId = String.valueOf(list.id);
                }
              }
            }
          }
          // Traced: an existing order gives 0 and skips createOrder. With no order, a non-null
          // createOrder response gives 1 and a null one gives 2.
          int result = isOrder ? 0 : 1;
          if (!isOrder) {
            result = ApiClient.INSTANCE.createOrder(trySkuId, "1", CommonData.uToken, "alipay") != null
                ? 1 : 2;
          }
          return result;
        }

        @Override public void onPostExecute(Integer result) {
          // A null result shows no toast at all.
          if (result == null) {
            return;
          }
          String text = "";
          if (result == 0) {
            text = "您已试用过";
          } else if (result == 1) {
            text = "试用成功";
          } else if (result == 2) {
            text = "试用失败";
          }
          // A code other than 0, 1 or 2 would leave text empty.
          ToastUtil.show(LessonDetailActivity.this, text);
        }
      }.run();
    });
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // The WebView is fetched through the cache and destroyed after the base class's teardown. The
    // null check covers a layout without that id.
    WebView webView = (WebView) findCachedViewById(R.id.webView);
    if (webView != null) {
      webView.destroy();
    }
  }

  /**
   * Empties the cache so the next findCachedViewById calls go back to findViewById. It does
   * nothing if no lookup has happened yet.
   */
  public void clearFindViewByIdCache() {
    if (viewCache != null) {
      viewCache.clear();
    }
  }

  @Override public void initView(Bundle savedInstanceState) {
  }

  // Looks a view up once and keeps it for later calls
  public View findCachedViewById(int id) {
    if (viewCache == null) {
      viewCache = new HashMap<>();
    }
    // A null from findViewById is also stored, but get then returns null again, so a missing id is
    // looked up again on every call.
    View view = viewCache.get(id);
    if (view == null) {
      view = findViewById(id);
      viewCache.put(id, view);
    }
    return view;
  }
}
