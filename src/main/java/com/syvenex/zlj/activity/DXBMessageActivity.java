/*
 * Shows stock-picker messages in a pull-to-refresh list. initData loads the first batch into the
 * shared messages list in the background. initEvent then adds newer messages at the top on refresh
 * and older ones at the bottom on load-more, using the ids of the list's first and last entries as
 * anchors. initView must run before initData and initEvent, because both use the views it looks
 * up.
 */
package com.syvenex.zlj.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syvenex.zlj.R;
import com.syvenex.zlj.model.MessageStockList;
import com.syvenex.zlj.view.MyRecyclerView;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

import api.StockMessageApi;

import base.BaseActivity;

import common.BackgroundTask;
import common.ToastUtil;

import config.CommonData;

import exception.ApiException;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class DXBMessageActivity extends BaseActivity {
    public TextView titleView;
    public MyRecyclerView recyclerView;

    public MessageAdapter adapter;
    /**
     * Backing data for the adapter. Index 0 is the anchor for fetching newer messages and the last
     * index is the anchor for older ones, so each insert must keep that order.
     */
    public List<MessageStockList.ListBean> messages = new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.activity_system_message;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.back).setOnClickListener(view -> finish());
        titleView = findViewById(R.id.title);
        recyclerView = findViewById(R.id.rv);
    }

    @Override
    public void initData() {

        titleView.setText("选股器消息");
        // The adapter is built on the messages list. Later steps change that list and then call
        // notifyDataSetChanged so the view redraws.
        adapter = new MessageAdapter(messages);
        recyclerView.setAdapter(adapter);

        new BackgroundTask<List<MessageStockList.ListBean>>(taskTag) {


            @Override
            public List<MessageStockList.ListBean> doInBackground() throws ApiException {
                return StockMessageApi.getMessages(CommonData.uToken, 20);
            }

            @Override
            public void onPostExecute(List<MessageStockList.ListBean> buyMessages) {
                // A null result leaves the current list as it is. A non-null one replaces its
                // whole contents, even if empty.
                if (buyMessages != null) {
                    messages.clear();
                    messages.addAll(buyMessages);
                    adapter.notifyDataSetChanged();
                }
            }
        }.run();
    }

    @Override
    public void initEvent() {
        recyclerView.setOnRefreshAndLoadMoreListener(new MyRecyclerView.RefreshListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                new BackgroundTask<List<MessageStockList.ListBean>>(taskTag) {

                    @Override
                    public List<MessageStockList.ListBean> doInBackground() throws ApiException {
                        // On an empty list no request is made and null is returned, so
                        // onPostExecute only stops the refresh indicator.
                        return messages.size() > 0 ? StockMessageApi.getNewerMessages(messages.get(0).id, CommonData.uToken, 20) : null;
                    }

                    @Override
                    public void onPostExecute(List<MessageStockList.ListBean> buyMessages) {
                        // Called before the null check so the refresh indicator always stops,
                        // whether or not data came back.
                        recyclerView.refreshComplete();
                        if (buyMessages != null) {
                            // Inserting at 0 puts the new batch ahead of the existing entries in
                            // the order received, so its first entry becomes the next refresh
                            // anchor.
                            messages.addAll(0, buyMessages);
                            adapter.notifyDataSetChanged();
                        }
                    }

                }.run();
            }

            @Override
            public void onLoadMore() {
                new BackgroundTask<List<MessageStockList.ListBean>>(taskTag) {


                    @Override
                    public List<MessageStockList.ListBean> doInBackground() throws ApiException {
                        // Same empty-list guard as refresh: with nothing loaded there is no last
                        // id to page from.
                        return messages.size() > 0 ? StockMessageApi.getOlderMessages(messages.get(messages.size() - 1).id, CommonData.uToken, 20) : null;
                    }

                    @Override
                    public void onPostExecute(List<MessageStockList.ListBean> buyMessages) {
                        recyclerView.loadMoreComplete();
                        // A null or empty batch adds nothing and shows a toast instead. The
                        // load-more indicator has already been stopped above.
                        if (buyMessages != null && buyMessages.size() > 0) {
                            messages.addAll(buyMessages);
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.show(DXBMessageActivity.this, "暂无数据");
                        }
                    }
                }.run();
            }
        });
    }

    public class MessageAdapter extends BaseRecyclerAdapter<MessageStockList.ListBean> {
        public MessageAdapter(List<MessageStockList.ListBean> data) {
            super(data);
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.message_common_rv_item;
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, int viewType, MessageStockList.ListBean item, int position) {
            holder.setText(R.id.tv_time, item.created_at);
            holder.setText(R.id.tv_title, item.title);
            holder.setText(R.id.tv_content, item.content);
        }
    }
}
