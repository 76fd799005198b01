/*
 * Lists a teacher's past live sessions, loaded once in the background for the teacher id carried
 * by the launching intent. initData attaches an adapter over the shared dataList, then runs a
 * CancellableTask. Its background step asks ZljApi for the current page, and its result step
 * appends the rows or steps the page back. Each row has a room entry and a replay entry. The room
 * entry opens VipTextRoomActivity when both PermissionManager checks pass and otherwise defers to
 * PermissionHelper.openRoom. The replay entry logs an analytics event and opens VodActivity with
 * the row's id.
 */
package com.syvenex.zlj.activity.live;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.VipTextRoomActivity;
import com.syvenex.zlj.activity.VodActivity;
import com.syvenex.zlj.activity.base.BaseActivity;
import com.syvenex.zlj.model.HistoryListObject;
import com.syvenex.zlj.view.MyRecyclerView;
import com.umeng.analytics.MobclickAgent;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.BaseViewHolder2;
import app.api.ZljApi;
import app.util2.PermissionManager;
import app.error.ChartException;
import app.recycler.ItemClickListener;
import app.util.CancellableTask;
import app.util.PermissionHelper;
import app.util.ToastUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class HistoryListActivity extends BaseActivity {

    public MyRecyclerView recyclerView;
    public TextView titleView;
    /**
     * Read from the "teacherId" intent extra, defaulting to 0 when absent. It feeds the API call
     * and the permission checks, and it is forwarded to every activity launched from a row.
     */
    public long teacherId;
    public List<HistoryListObject.DataEntity> dataList = new ArrayList<>();
    public HistoryAdapter adapter;
    /**
     * One-based page number sent to the API. onResult decrements it when a fetch comes back empty.
     */
    public int page = 1;
    public CancellableTask loadTask;

    @Override
    public int getLayoutId() {
        return R.layout.activity_history_list;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.mrv_history);
        titleView = findViewById(R.id.tv_title);
        findViewById(R.id.iv_left).setOnClickListener(this::onBackClicked);
    }

    @Override
    public void initListeners() {
        //历史回放相关
        recyclerView.setOnRefreshAndLoadMoreListener(new MyRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    @Override
    public void initData() {
        titleView.setText(R.string.history_reply);
        final Intent intent = getIntent();
        if (intent != null) {
            teacherId = intent.getLongExtra("teacherId", 0);
        }
        // Both gestures are turned off before the adapter is attached, so the list relies on the
        // fetch run at the end of initData.
        recyclerView.setEnableRefresh(false);
        recyclerView.setEnableLoadMore(false);
        adapter = new HistoryAdapter(dataList);
        adapter.setOnItemClickListener2(new ItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
            }
        });
        recyclerView.setAdapter(adapter);

        // The loading dialog opened here is dismissed in onResult.
        PermissionHelper.showLoadingWithMessage(this, "正在加载...");
        loadTask = new CancellableTask<List<HistoryListObject.DataEntity>>(tag) {
            @Override
            public List<HistoryListObject.DataEntity> doInBackground() throws ChartException {
                // Clamps the page back to 1 after an empty result has decremented it. For example,
                // page 1 returning nothing leaves page at 0, and a later run would still request
                // page 1.
                if (page <= 0) {
                    page = 1;
                }
                return ZljApi.INSTANCE.getTeacherLiveHistory(teacherId, page);
            }

            @Override
            public void onResult(List<HistoryListObject.DataEntity> result) {
                // These run before the emptiness check, so the spinner and the refresh state clear
                // even when nothing came back.
                recyclerView.refreshComplete();
                PermissionHelper.dismissProgress();
                // A non-empty result is appended to the existing rows rather than replacing them.
                // A null or empty result rolls the page back and shows a toast instead.
                if (result != null && result.size() > 0) {
                    dataList.addAll(result);
                    adapter.notifyDataSetChanged();
                } else {
                    page--;
                    ToastUtils.showToast(HistoryListActivity.this, "暂无内容");
                }
            }
        };
        loadTask.run();
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Single row type using item_histroy. Each row binds the date text and wires the two click
     * targets to the activity's handlers.
     */
    public class HistoryAdapter extends BaseRecyclerAdapter<HistoryListObject.DataEntity> {

        public HistoryAdapter(List<HistoryListObject.DataEntity> data) {
            super(data);
        }

        @Override
        public void bindData(final BaseViewHolder2 vh, int position, final HistoryListObject.DataEntity data, int rowType) {
            vh.setText2(R.id.tv_date, data.getDate());
            vh.getView(R.id.llRoom).setOnClickListener(v -> onRoomClicked(data, v));
            View llVoice = vh.getView(R.id.llVoice);
            // Rows whose id is exactly "0" hide the replay entry. Any other id, including null,
            // shows it. Both branches set visibility because views are recycled between rows.
            if (TextUtils.equals(data.getId(), "0")) {
                llVoice.setVisibility(View.GONE);
            } else {
                llVoice.setVisibility(View.VISIBLE);
            }
            llVoice.setOnClickListener(v -> onVoiceClicked(data, v));
        }


        @Override
        public int getRowType(int position) {
            return 0;
        }

        @Override
        public int getLayoutId(int rowtype) {
            return R.layout.item_histroy;
        }
    }

    private void onRoomClicked(HistoryListObject.DataEntity data, View v) {
        // Both PermissionManager checks must be true for the direct room launch, which passes the
        // teacher id and the row's date.
        if (PermissionManager.canViewTeacher(teacherId) && PermissionManager.canVipTeacher(teacherId)) {
            Intent intent = new Intent(HistoryListActivity.this, VipTextRoomActivity.class);
            intent.putExtra("teacherId", teacherId);
            intent.putExtra("date", data.getDate());
            startActivity(intent);
        } else {
            PermissionHelper.openRoom(this, teacherId);
        }
    }

    private void onVoiceClicked(HistoryListObject.DataEntity data, View v) {
        // The analytics event is sent before the replay screen is started.
        MobclickAgent.onEvent(this, "teacher_home", "histroy_record_vedio");

        Intent intent = new Intent(HistoryListActivity.this, VodActivity.class);
        intent.putExtra("teacherId", teacherId);
        intent.putExtra("videoId", data.getId());
        startActivity(intent);
    }
}
