/*
 * Shows one feature detail screen chosen by the integer "position" extra. initData matches that
 * value against the six values from FeatureIndexActivity's companion and sets the matching title
 * and mipmap image. The buy button in initEvent reads the same position field to choose a product
 * id for CommonUtil.buyProduct. It first checks that CommonData.token is non-empty and otherwise
 * shows a login prompt and opens LoginMessageActivity. Both methods look up views through
 * findViewCached, which keeps a lazily created map from view id to View.
 */
package com.syvenex.zlj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvenex.zlj.R;

import common.ToastUtil;

import java.util.HashMap;

import util.CommonUtil;
import util.ImageLoader;

import base.BaseActivity;

import config.CommonData;

/**
 * 指标详情界面
 */
public final class IndexDetailActivity extends BaseActivity {

    /**
     * Read later by the buy click listener; it holds 0 until initData copies the intent extra into
     * it.
     */
    public int position;

    @Override
    public int getLayout() {
        return R.layout.activity_index_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {
        // A missing extra gives 0, which is then compared like any other value. If the value
        // matches none of the six companion values, the title and image are left unchanged.
        position = getIntent().getIntExtra("position", 0);
        if (position == FeatureIndexActivity.Companion.getIndex0()) {
            TextView tv_topTitle = (TextView) findViewCached(R.id.tv_topTitle);
            tv_topTitle.setText("主战系统");
            getImageHeight(Integer.valueOf(R.mipmap.index00), (ImageView) findViewCached(R.id.sdv));
            ImageLoader.load(R.mipmap.index00, (ImageView) findViewCached(R.id.sdv));
        } else if (position == FeatureIndexActivity.Companion.getIndex1()) {
            TextView tv_topTitle = (TextView) findViewCached(R.id.tv_topTitle);
            tv_topTitle.setText("趋势通道");
            getImageHeight(Integer.valueOf(R.mipmap.index11), (ImageView) findViewCached(R.id.sdv));
            ImageLoader.load(R.mipmap.index11, (ImageView) findViewCached(R.id.sdv));
        } else if (position == FeatureIndexActivity.Companion.getIndex2()) {
            TextView tv_topTitle = (TextView) findViewCached(R.id.tv_topTitle);
            tv_topTitle.setText("定量结构");
            getImageHeight(Integer.valueOf(R.mipmap.index22), (ImageView) findViewCached(R.id.sdv));
            ImageLoader.load(R.mipmap.index22, (ImageView) findViewCached(R.id.sdv));
        } else if (position == FeatureIndexActivity.Companion.getIndex3()) {
            TextView tv_topTitle = (TextView) findViewCached(R.id.tv_topTitle);
            tv_topTitle.setText("双龙之翼");
            getImageHeight(Integer.valueOf(R.mipmap.index33), (ImageView) findViewCached(R.id.sdv));
            ImageLoader.load(R.mipmap.index33, (ImageView) findViewCached(R.id.sdv));
        } else if (position == FeatureIndexActivity.Companion.getIndex4()) {
            TextView tv_topTitle = (TextView) findViewCached(R.id.tv_topTitle);
            tv_topTitle.setText("鱼跃龙门");
            getImageHeight(Integer.valueOf(R.mipmap.index44), (ImageView) findViewCached(R.id.sdv));
            ImageLoader.load(R.mipmap.index44, (ImageView) findViewCached(R.id.sdv));
        } else if (position == FeatureIndexActivity.Companion.getIndex5()) {
            TextView tv_topTitle = (TextView) findViewCached(R.id.tv_topTitle);
            tv_topTitle.setText("分时线做T");
            getImageHeight(Integer.valueOf(R.mipmap.index55), (ImageView) findViewCached(R.id.sdv));
            ImageLoader.load(R.mipmap.index55, (ImageView) findViewCached(R.id.sdv));
        }
    }

    @Override
    public void initEvent() {
        ((ImageView) findViewCached(R.id.iv_topLeft)).setOnClickListener(view -> finish());
        ((TextView) findViewCached(R.id.tvbuy)).setOnClickListener(view -> {
            // An empty or null token means not logged in, so the listener prompts, opens the login
            // screen and returns without buying.
            if (TextUtils.isEmpty(CommonData.token)) {
                ToastUtil.show(IndexDetailActivity.this, "请登录");
                startActivity(new Intent(IndexDetailActivity.this, LoginMessageActivity.class));
                return;
            }
            // This starting value is the same id the getIndex0 to getIndex2 branches use, so a
            // position that matches no branch buys that product. The getIndex3 and getIndex4
            // branches share a second id, and only the getIndex5 branch uses a third.
            long id = 1371765374235354L;
            if (position == FeatureIndexActivity.Companion.getIndex0()) {
                id = 1371765374235354L;
            } else if (position == FeatureIndexActivity.Companion.getIndex1()) {
                id = 1371765374235354L;
            } else if (position == FeatureIndexActivity.Companion.getIndex2()) {
                id = 1371765374235354L;
            } else if (position == FeatureIndexActivity.Companion.getIndex3()) {
                id = 1371765378749282L;
            } else if (position == FeatureIndexActivity.Companion.getIndex4()) {
                id = 1371765378749282L;
            } else if (position == FeatureIndexActivity.Companion.getIndex5()) {
                id = 1394202292180202L;
            }
            CommonUtil.buyProduct(IndexDetailActivity.this, id);
        });
    }

    private void getImageHeight(Integer src, ImageView draweeView) {
    }

    /**
     * Returns the View for id and calls findViewById only when the map holds nothing for that id.
     * A lookup that finds no view stores null, and because get then returns null again, every
     * later call for that id repeats findViewById.
     */
    public View findViewCached(int id) {
        if (viewCache == null) viewCache = new HashMap<>();
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Empties the map but keeps the map object, so the next findViewCached call for each id goes
     * back to findViewById.
     */
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Raw map from Integer view id to View, created on first use by findViewCached and null until
     * then.
     */
    public HashMap viewCache;

}
