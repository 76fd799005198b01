/*
 * Shows a paged list of messages. initData loads the first 20 entries and replaces the shared
 * messages list that the adapter wraps. Pull-to-refresh asks for entries relative to the id of the
 * first message and puts them at the front. Load-more asks relative to the id of the last message
 * and appends them. Every request passes Constants.teacherPermissionsCache and a page size of 20.
 * Both listeners need at least one message already loaded, because they use its id as the cursor.
 */
package com.syvenex.zlj.activity.nouse;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.base.BaseActivity;
import com.syvenex.zlj.model.MessageStockList;
import com.syvenex.zlj.view.MyRecyclerView;

import androidx.annotation.NonNull;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.BaseViewHolder2;
import app.api.LegacyMessageApi;
import app.chart.Constants;
import app.error.ChartException;
import app.util.CancellableTask;
import app.util.ToastUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class DXBMessageActivity extends BaseActivity {
    public MyRecyclerView recyclerView;
    public TextView titleView;
    public MessageAdapter adapter;
    /**
     * Shared with the adapter: index 0 is where refreshed entries go, and the end is where
     * loaded-more entries go.
     */
    public List<MessageStockList.ListBean> messages = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_message;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // This view's click listener finishes the activity through onBackClick.
        findViewById(2131296933).setOnClickListener(this::onBackClick);
        titleView = findViewById(2131298104);
        recyclerView = findViewById(2131297172);
    }

    @Override
    public void initListeners() {
        recyclerView.setOnRefreshAndLoadMoreListener(new MyRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                new CancellableTask<List<MessageStockList.ListBean>>(tag) {

                    @Override
                    public void onResult(List<MessageStockList.ListBean> data) {
                        // The refresh indicator is ended on every result, including null, so the
                        // pull never stays stuck.
                        recyclerView.refreshComplete();
                        if (data != null) {
                            // New entries are inserted before the current first item, in the order
                            // the API returns them.
                            messages.addAll(0, data);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public List<MessageStockList.ListBean> doInBackground() throws ChartException {
                        // With no messages there is no id to page from, so no request is made and
                        // the refresh simply ends.
                        if (messages.size() > 0) {
                            return LegacyMessageApi.pullDownStockList(messages.get(0).id, Constants.teacherPermissionsCache, 20);
                        }
                        return null;
                    }
                }.run();
            }

            @Override
            public void onLoadMore() {
                new CancellableTask<List<MessageStockList.ListBean>>(tag) {
                    @Override
                    public void onResult(List<MessageStockList.ListBean> data) {
                        // The load-more footer is reset whether or not anything arrived.
                        recyclerView.showClickToLoadMore();
                        if (data != null && data.size() > 0) {
                            messages.addAll(data);
                            adapter.notifyDataSetChanged();
                        } else {
                            // A null or empty page, including the empty-list case below, only
                            // shows a toast and leaves the list untouched.
                            ToastUtils.showToast(DXBMessageActivity.this, "暂无数据");
                        }
                    }

                    @Override
                    public List<MessageStockList.ListBean> doInBackground() throws ChartException {
                        if (messages.size() > 0) {
                            return LegacyMessageApi.loadMoreStockList(messages.get(messages.size() - 1).id, Constants.teacherPermissionsCache, 20);
                        }
                        return null;
                    }
                }.run();
            }
        });
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void initData() {
        titleView.setText("选股器消息");
        // The adapter is created here, before the first fetch, and the refresh and load-more
        // callbacks rely on it existing.
        adapter = new MessageAdapter(messages);
        recyclerView.setAdapter(adapter);
        new CancellableTask<List<MessageStockList.ListBean>>(tag) {

            @Override
            public void onResult(List<MessageStockList.ListBean> messageStockList) {
                // A null result keeps the current list. An empty list clears it.
                if (messageStockList != null) {
                    messages.clear();
                    messages.addAll(messageStockList);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public List<MessageStockList.ListBean> doInBackground() throws ChartException {
                return LegacyMessageApi.getStockList(Constants.teacherPermissionsCache, 20);
            }
        }.run();
    }

    public class MessageAdapter extends BaseRecyclerAdapter<MessageStockList.ListBean> {

        /**
         * Takes a raw List, and every item is bound as a MessageStockList.ListBean.
         */
        public MessageAdapter(List data) {
            super(data);
        }

        @Override
        public int getLayoutId(int rowType) {
            return R.layout.message_common_rv_item;
        }

        @Override
        public int getRowType(int position) {
            return 0;
        }

        /**
         * Binds the time, title and content of each message. There is only one row type.
         */
        @Override
        public void bindData(@NonNull BaseViewHolder2 holder, int position, MessageStockList.ListBean item, int rowType) {
            holder.setText2(R.id.tv_time, item.created_at);
            holder.setText2(R.id.tv_title, item.title);
            holder.setText2(2131297914, item.content);
        }
    }
}
