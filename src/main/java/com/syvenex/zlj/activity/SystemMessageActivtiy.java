/*
 * Shows the signed-in user's system messages as a list, loaded in batches of 20 through
 * LegacyMessageApi. initData fetches the first batch, pull-down refresh puts newer items on top,
 * and load-more adds older ones at the bottom. All three paths share the messages list, which the
 * adapter shows: refresh sends the first item's id and load-more sends the last item's id. Each
 * request runs as a CancellableTask: doInBackground fetches, and onResult updates the views with
 * what it returned. The adapter is created in initListeners, and initData's onResult calls it, so
 * it must exist before the first result arrives.
 */
package com.syvenex.zlj.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.base.BaseActivity;
import com.syvenex.zlj.model.MessageSystemList;
import com.syvenex.zlj.view.MyRecyclerView;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.BaseViewHolder2;
import app.api.LegacyMessageApi;
import app.chart.Constants;
import app.error.ChartException;
import app.util.CancellableTask;
import app.util.ToastUtils;

import androidx.annotation.NonNull;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageActivtiy  extends BaseActivity{
    public MyRecyclerView recyclerView;
    public ImageView backButton;
    public TextView titleView;
    public View emptyView;
    public MessageAdapter adapter;
    /**
     * The one list behind the adapter. Its first item's id is sent by pull-down refresh and its
     * last item's id by load-more, so the order of items matters.
     */
    public List<MessageSystemList.ListBean> messages=new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_message;
    }

    @Override
    public void initData() {
        new CancellableTask<List<MessageSystemList.ListBean>>(tag){

            @Override
            public void onResult(List<MessageSystemList.ListBean> result) {
                // A null or empty first batch shows the empty view and leaves messages as it was.
                if(result != null && result.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    // Replaces the contents in place, so this stays the same list object that was
                    // handed to the adapter.
                    messages.clear();
                    messages.addAll(result);
                    adapter.notifyDataSetChanged();
                }else{
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public List<MessageSystemList.ListBean> doInBackground() throws ChartException{
                // The count of 20 is the same one that refresh and load-more pass.
                return LegacyMessageApi.getSystemList(Constants.teacherPermissionsCache, 20);
            }
        }.run();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        backButton = findViewById(R.id.btn_back);
        titleView = findViewById(R.id.head_title);
        recyclerView = findViewById(R.id.fragment_rv);
        emptyView = findViewById(R.id.include);
        titleView.setText("系统消息");
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(this::onBackClick);
        adapter = new MessageAdapter(messages);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnRefreshAndLoadMoreListener(new MyRecyclerView.OnRefreshAndLoadMoreListener(){
            @Override
            public void onRefresh(PtrFrameLayout view) {
                new CancellableTask<List<MessageSystemList.ListBean>>(tag){

                    @Override
                    public List<MessageSystemList.ListBean> doInBackground() throws ChartException {
                        // With no messages there is no id to send, so this returns null and
                        // onResult only stops the refresh indicator.
                        if(messages.size() > 0){
                            MessageSystemList result = LegacyMessageApi.pullDownSystemList(messages.get(0).id,
                                    Constants.teacherPermissionsCache, 20);
                            if(result != null && result.list != null){
                                // Copies the response-level refresh flag onto each bean, because
                                // onResult only receives the list and reads the flag from the
                                // beans.
                                for(MessageSystemList.ListBean bean: result.list) bean.refresh = result.refresh;
                                return result.list;
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onResult(List<MessageSystemList.ListBean> result) {
                        // Runs before the null check, so the pull-down indicator stops whether or
                        // not new items came back.
                        recyclerView.refreshComplete();
                        if(result != null){
                            // Every bean carries the same flag, so this puts the whole batch on top once
                            // when the flag is true and nothing when it is false or the list is
                            // empty.
                            for(MessageSystemList.ListBean bean: result){
                                if(bean.refresh) {
                                    // Inserts the whole batch at index 0 in the order the server
                                    // sent it, above the items already shown.
                                    messages.addAll(0, result);
                                    adapter.notifyDataSetChanged();
                                    // 整个列表只需添加一次
                                    break;
                                }
                            }
                        }
                    }
                }.run();
            }

            @Override
            public void onLoadMore() {
                new CancellableTask<List<MessageSystemList.ListBean>>(tag){

                    @Override
                    public List<MessageSystemList.ListBean> doInBackground() throws ChartException {
                        // Uses the last item's id to ask for the batch after it. An empty list
                        // sends nothing and ends up in the toast branch.
                        if(messages.size() > 0){
                            return LegacyMessageApi.loadMoreSystemList(messages.get(messages.size() - 1).id,
                                    Constants.teacherPermissionsCache, 20);
                        }
                        return null;
                    }

                    @Override
                    public void onResult(List<MessageSystemList.ListBean> result) {
                        // Resets the footer to its click-to-load state after every load-more,
                        // including empty ones.
                        recyclerView.showClickToLoadMore();
                        if(result != null && result.size() > 0){
                            messages.addAll(result);
                            adapter.notifyDataSetChanged();
                        } else {
                            // A null or empty batch leaves the list unchanged and only shows a
                            // toast.
                            ToastUtils.showToast(SystemMessageActivtiy.this, "暂无数据");
                        }
                    }
                }.run();
            }
        });
    }

    private void onBackClick(View view){
        finish();
    }


    /**
     * Binds each message's time, title and content into one row layout.
     */
    public class MessageAdapter extends BaseRecyclerAdapter<MessageSystemList.ListBean> {

        public MessageAdapter(List<MessageSystemList.ListBean> data) {
            super(data);
        }

        @Override
        public void bindData(@NonNull BaseViewHolder2 holder, int position, MessageSystemList.ListBean item,int type) {
            holder.setText2(R.id.tv_time, item.created_at);
            holder.setText2(R.id.tv_title, item.title);
            holder.setText2(R.id.tv_content, item.content);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.message_common_rv_item;
        }

        @Override
        public int getRowType(int position) {
            // Every position returns type 0, so all rows use message_common_rv_item.
            return 0;
        }
    }
}
