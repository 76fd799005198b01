package com.syvenex.zlj.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.util.CancellableTask;

/**
 * Base of the screens written against the older screen API (getLayout, initView, initEvent,
 * initData): onCreate shows the layout, then finds the views, sets the listeners and loads the
 * data, in that order. The screen's background tasks run under getNetTag() and are cancelled
 * when the screen is destroyed.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private final String netTag = getClass().getSimpleName() + System.currentTimeMillis();

    public abstract int getLayout();

    public abstract void initView(Bundle savedInstanceState);

    public abstract void initEvent();

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        initView(savedInstanceState);
        initEvent();
        initData();
    }

    /** Tag of this screen's background tasks. */
    public String getNetTag() {
        return netTag;
    }

    @Override
    protected void onDestroy() {
        CancellableTask.cancelByTag(netTag);
        super.onDestroy();
    }
}
