package com.syvenex.zlj.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.base.BaseActivity;

import app.fragment.PickStockFragment;

/**
 * The stock-picking screen: the picking page (PickStockFragment, the web page of the strategies
 * with the user's token) on a screen of its own. Every 选股 tile opens this same page: the launch
 * extra "index" its callers pass (0 动态选股, 1 特色选股, 2 热门强龙选股, 3 一箭三雕选股) is not read.
 */
public class XuanguActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return INVALID_LAYOUT;
    }

    /** The screen has no layout file: BaseActivity stops after the bars, the page is added here. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fl_content);
        setContentView(container);
        initViews(savedInstanceState);
        initListeners();
        initData();
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(container.getId(), new PickStockFragment()).commit();
        }
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
    }
}
