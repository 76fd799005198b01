/*
 * Shows a single list of news items for the "code" extra of the launching intent. initViews binds
 * the views, initListeners sets the title and attaches NewsAdapter over the shared newsItems list,
 * and initData loads the items in a CancellableTask. onResult fills newsItems in place and
 * notifies newsAdapter, so the adapter must exist by the time the task returns. Tapping a row
 * opens NewsDetailActivity with the item's title, date, source and content.
 */
package com.syvenex.zlj.activity.nouse;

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
import com.syvenex.zlj.activity.NewsDetailActivity;
import com.syvenex.zlj.activity.base.BaseActivity;
import com.syvenex.zlj.model.MessageNewsList;

import androidx.annotation.NonNull;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.BaseViewHolder2;
import app.api.StockApi;
import app.error.ChartException;
import app.util.CancellableTask;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯
 */

public class InformationDetailActivity extends BaseActivity {

    public List<MessageNewsList.DataBean> newsItems = new ArrayList<>();

    public NewsAdapter newsAdapter;

    public ImageView backButton;
    public TextView titleText;
    public RecyclerView newsList;

    public int pageIndex;

    @Override
    public int getLayoutId() {
        return R.layout.activity_event_reminder;
    }

    @Override
    public void initData() {
        String code = getIntent().getStringExtra("code");
        // A non-empty result replaces the list contents in place, so the adapter holding the same
        // list sees them. A null or empty result only shows a toast and leaves the existing rows.
        new CancellableTask<List<MessageNewsList.DataBean>>(tag) {
            @Override
            public void onResult(List<MessageNewsList.DataBean> newsList) {
                if (newsList != null && newsList.size() > 0) {
                    newsItems.clear();
                    newsItems.addAll(newsList);
                    newsAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToast(MyApplication.context, "暂无数据");
                }
            }

            @Override
            public List<MessageNewsList.DataBean> doInBackground() throws ChartException {
                return StockApi.getMessageNewsList(code);
            }
        }.run();
    }

    @Override
    public void initListeners() {
        titleText.setText("资讯");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        newsList.setLayoutManager(new LinearLayoutManager(this));
        newsAdapter = new NewsAdapter(newsItems);
        newsList.setAdapter(newsAdapter);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        backButton = (ImageView) findViewById(R.id.ib_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        newsList = (RecyclerView) findViewById(R.id.rv);
    }

    public class NewsAdapter extends BaseRecyclerAdapter<MessageNewsList.DataBean> {

        public NewsAdapter(List<MessageNewsList.DataBean> itemList) {
            super(itemList);
        }

        @Override
        public int getLayoutId(int rowType) {
            return R.layout.infomation_rv1_item_theme;
        }

        @Override
        public void bindData(@NonNull BaseViewHolder2 holder, final int position, final MessageNewsList.DataBean item, int rowType) {
            holder.getView(R.id.line_top).setVisibility(View.VISIBLE);

            TextView dateTextView = (TextView) holder.getView(R.id.tv_group);
            // Only the first row shows the tv_group header; every other row hides it.
            if (position == 0) {
                dateTextView.setVisibility(View.VISIBLE);
            } else {
                dateTextView.setVisibility(View.GONE);
            }
            holder.setText2(R.id.tv_summary, item.title);
            TextView type = (TextView) holder.getView(R.id.tv_info_type);
            // News items get a blue label and announcements a red one; any other type leaves the
            // label view as it is.
            if (item.type.equals("新闻")) {
                type.setTextColor(Color.parseColor("#0082ff"));
                type.setText("新闻");
            } else if (item.type.equals("公告")) {
                type.setTextColor(Color.parseColor("#ff0000"));
                type.setText("公告");
            }
            holder.setText2(R.id.tv_resource, item.from);
            // Keeps characters 5 through 9 of the date, so a yyyy-MM-dd string yields its MM-dd
            // part. A date shorter than 10 characters makes substring throw.
            holder.setText2(R.id.tv_time, item.date.substring(5, 10));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(InformationDetailActivity.this, NewsDetailActivity.class);

                    intent.putExtra("title", item.title);
                    intent.putExtra("date", item.date);
                    intent.putExtra("from", item.from);
                    intent.putExtra("content", item.content);

                    startActivity(intent);
                }
            });
        }

        @Override
        public int getRowType(int position) {
            // Every position uses the same row type, matching the single layout above.
            return 0;
        }
    }


}
