/*
 * Read-only detail screen that copies the title, from, date and content string extras of its
 * starting intent into four text views under a fixed "新闻详情" header; the back icon finishes it.
 */
package com.syvenex.zlj.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.base.BaseActivity;

/**
 * 新闻详情页
 * 显示标题、来源、日期和内容
 */

public class NewsDetailActivity extends BaseActivity {
    public TextView tvNewsTitle;
    public TextView tvSource;
    public TextView tvDate;
    public TextView tvContent;
    public TextView tvTitle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_detail;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        tvTitle= (TextView) findViewById(R.id.tv_title);
        tvNewsTitle = (TextView) findViewById(R.id.tv_news_title);
        tvSource = (TextView) findViewById(R.id.tv_source);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvTitle.setText("新闻详情");

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // Missing extras come back as null, and setText(null) shows empty text, so the screen
        // still opens with partial data.
        String title = getIntent().getStringExtra("title");
        String date = getIntent().getStringExtra("date");
        String from = getIntent().getStringExtra("from");
        String content = getIntent().getStringExtra("content");
        tvNewsTitle.setText(title);
        tvSource.setText(from);
        tvDate.setText(date);
        tvContent.setText(content);
    }

    /**
     * Nothing is registered here; the only listener, on the back icon, is set in initViews.
     */
    @Override
    public void initListeners() {

    }
}
