/*
 * Lists the dates of one teacher's past replies, fetched by a single request that initData starts.
 * The teacher id comes from the launching intent and is read by both the request and the row click
 * handlers. Each row opens the text room for that date, and rows whose entry has a recording also
 * open a video screen. Results are appended to items, the same list the adapter holds, so
 * notifying the adapter is enough to show them.
 */
package com.syvenex.zlj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvenex.zlj.R;
import com.syvenex.zlj.model.HistoryListObject;
import com.syvenex.zlj.view.MyRecyclerView;
import com.umeng.analytics.MobclickAgent;

import helper.BackgroundTask;
import helper.LoadingDialog;
import helper.ToastUtil;

import api.ApiClient;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import listener.OnItemActionListener;

import net.ApiException;

import ui.BaseActivity;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

public class HistoryListActivity extends BaseActivity {

    /**
     * Stays 0 when there is no intent or it carries no "teacherId" extra.
     */
    public long teacherId;
    public MyRecyclerView recyclerView;
    /**
     * Same list object given to the adapter; adding here and notifying the adapter updates the
     * rows.
     */
    public List<HistoryListObject.DataEntity> items = new ArrayList<>();

    public HistoryAdapter adapter;
    public BackgroundTask loadTask;
    /**
     * Page number sent with the request, starting at 1; an empty result lowers it by one.
     */
    public int page = 1;
    public TextView titleView;


    @Override
    public int getLayout() {
        return R.layout.activity_history_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.mrv_history);
        titleView = findViewById(R.id.tv_topTitle);
        findViewById(R.id.iv_topLeft).setOnClickListener(view -> {
            finish();
        });
    }

    @Override
    public void initData() {
        titleView.setText(R.string.history_reply);
        Intent intent = getIntent();
        if (intent != null) {
            teacherId = intent.getLongExtra("teacherId", 0);
        }
        // Pull-to-refresh and load-more are turned off, so rows come from the request started
        // below.
        recyclerView.setEnableRefresh(false);
        recyclerView.setEnableLoadMore(false);
        adapter = new HistoryAdapter(items);
        adapter.setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void onItemAction(int position, View action) {
            }
        });
        recyclerView.setAdapter(adapter);
        LoadingDialog.show(this, "正在加载...");
        loadTask = new BackgroundTask<List<HistoryListObject.DataEntity>>(taskGroup) {

            @Override
            public List<HistoryListObject.DataEntity> doInBackground() throws ApiException {
                // After an empty result page-- turns 1 into 0; this guard makes a repeat request
                // ask for page 1 again rather than 0.
                if (page <= 0) {
                    page = 1;
                }
                List<HistoryListObject.DataEntity> list = ApiClient.instance.getHistoryList(teacherId, page);
                return list;
            }

            @Override
            public void onSuccess(List<HistoryListObject.DataEntity> o) {
                recyclerView.refreshComplete();
                LoadingDialog.dismiss();
                // Non-empty results are appended; otherwise the page goes back by one and an
                // empty-content toast is shown, e.g. page 1 with no rows becomes page 0.
                if (o != null && o.size() > 0) {
                    items.addAll(o);
                    adapter.notifyDataSetChanged();
                } else {
                    page--;
                    ToastUtil.show(HistoryListActivity.this, "暂无内容");
                }
            }

        };
        loadTask.run();
    }

    @Override
    public void initEvent() {
        recyclerView.setOnRefreshAndLoadMoreListener(new MyRecyclerView.RefreshListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
            }

            @Override
            public void onLoadMore() {
            }
        });
    }


    public class HistoryAdapter extends BaseRecyclerAdapter<HistoryListObject.DataEntity> {

        public HistoryAdapter(List<HistoryListObject.DataEntity> items) {
            super(items);
        }

        /**
         * Every row uses the same type and layout.
         */
        @Override
        public int getViewType(int position) {
            return 0;
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_histroy;
        }

        @Override
        public void bindItem(BaseViewHolder holder, int position, HistoryListObject.DataEntity entity, int viewType) {
            // The date shown is also the key passed to the text room together with teacherId.
            holder.setText(R.id.tv_date, entity.getDate());
            holder.getView(R.id.llRoom).setOnClickListener(v -> {
                Intent intent = new Intent(HistoryListActivity.this, VipTextRoomActivity.class);
                intent.putExtra("teacherId", teacherId);
                intent.putExtra("date", entity.getDate());
                startActivity(intent);
            });
            View view = holder.getView(R.id.llVoice);
            // Id "0" means the entry has no recording
            if (TextUtils.equals(entity.getId(), "0")) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
            // The click listener is set on every row, but a hidden recording button cannot be
            // tapped, so only rows with a recording id reach the video screen.
            view.setOnClickListener(v -> {
                // Logs an analytics event before opening the video screen with the entry's id as
                // "videoId".
                MobclickAgent.onEvent(HistoryListActivity.this, "teacher_home", "histroy_record_vedio");
                Intent intent = new Intent(HistoryListActivity.this, VodActivity.class);
                intent.putExtra("teacherId", teacherId);
                intent.putExtra("videoId", entity.getId());
                startActivity(intent);
            });
        }
    }
}
