/*
 * Lists news items for the "code" string passed in the intent. initData starts a BackgroundTask
 * that fetches the list through HttpApi.getNewsList. On success the result is copied into items,
 * the same list object the NewsAdapter shows, and the adapter is refreshed; an empty or null
 * result only shows a toast. Each row shows a title, source, type label and shortened date, and
 * tapping a row opens NewsDetailActivity with that item's fields.
 */
package com.syvenex.zlj.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.zlj.MyApplication;
import com.syvenex.zlj.R;
import com.syvenex.zlj.model.MessageNewsList;

import common.BackgroundTask;
import common.ToastUtil;

import api.HttpApi;

import annotation.NonNull;

import exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import base.BaseActivity;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

/**
 * 新闻列表界面
 */
public class InformationDetailActivity extends BaseActivity {

    public NewsAdapter adapter;
    public ImageView backButton;
    public TextView titleView;
    /**
     * Shared with NewsAdapter, so onSuccess clears and refills it instead of replacing it.
     */
    public List<MessageNewsList.DataBean> items = new ArrayList<>();
    public int pageIndex;
    public RecyclerView recyclerView;

    @Override
    public int getLayout() {
        return R.layout.activity_event_reminder;
    }

    @Override
    public void initView(Bundle saveInstanceState) {
        backButton = (ImageView) findViewById(R.id.iv_topLeft);
        titleView = (TextView) findViewById(R.id.tv_topTitle);
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
    }

    @Override
    public void initData() {
        String code = getIntent().getStringExtra("code");
        new BackgroundTask<List<MessageNewsList.DataBean>>(taskOwner) {
            @Override
            public List<MessageNewsList.DataBean> doInBackground() throws ApiException {
                return HttpApi.getNewsList(code);
            }

            @Override
            public void onSuccess(List<MessageNewsList.DataBean> data) {
                // A null or empty result keeps the current rows and shows a toast through the
                // application context.
                if (data != null && data.size() > 0) {
                    items.clear();
                    items.addAll(data);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show(MyApplication.context, "暂无数据");
                }
            }
        }.run();
    }

    @Override
    public void initEvent() {
        titleView.setText("资讯");

        backButton.setOnClickListener(v -> finish());

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NewsAdapter(items);
        recyclerView.setAdapter(adapter);
    }

    public class NewsAdapter extends BaseRecyclerAdapter<MessageNewsList.DataBean> {

        public NewsAdapter(List<MessageNewsList.DataBean> items) {
            super(items);
        }

        @Override
        public int getViewType(int position) {
            return 0;
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.infomation_rv1_item_theme;
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, int position,
                            MessageNewsList.DataBean item, int itemViewType) {

            // The divider is set visible on every row, including reused ones.
            holder.getView(R.id.divider).setVisibility(View.VISIBLE);

            TextView tvDate = (TextView) holder.getView(R.id.tvDate);

            // Only the first row shows its date header, and every other row hides it.
            if (position == 0) {
                tvDate.setVisibility(View.VISIBLE);
            }else {
                tvDate.setVisibility(View.GONE);
            }
            holder.setText(R.id.tv_summary, item.title);
            TextView infoType = (TextView) holder.getView(R.id.tv_info_type);
            // The label is set only for the news and notice types; for any other type the view
            // keeps whatever text and colour it already had.
            if (item.type.equals("新闻")) {
                infoType.setTextColor(Color.parseColor("#0082ff"));
                infoType.setText("新闻");
            } else if (item.type.equals("公告")) {
                infoType.setTextColor(Color.parseColor("#ff0000"));
                infoType.setText("公告");
            }
            holder.setText(R.id.tv_resource, item.from);
            // Shows the five characters from index 5 of the date string, so the date must be at
            // least 10 characters long or substring throws.
            holder.setText(R.id.tv_time, item.date.substring(5, 10));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the title, date, source and full content as extras for the detail
                    // screen.
                    Intent intent = new Intent(InformationDetailActivity.this, NewsDetailActivity.class);
                    intent.putExtra("title", item.title);
                    intent.putExtra("date", item.date);
                    intent.putExtra("from", item.from);
                    intent.putExtra("content", item.content);
                    startActivity(intent);
                }
            });
        }
    }
}
