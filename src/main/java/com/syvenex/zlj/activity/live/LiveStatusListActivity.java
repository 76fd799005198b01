/*
 * Shows the live course schedule with pull-to-refresh. A single CancellableTask built in initData
 * fetches the teacher cast list; it runs once at start and again on each refresh, and every result
 * replaces dataList. Each row's status badge is first styled from the server's live_status text.
 * It is then restyled from StockUtils.compareTradeTime on the class start and end times, so the
 * time comparison decides the final look. Row taps go through PermissionHelper.ensureLogin before
 * PermissionHelper.checkPermissionAndOpen.
 */
package com.syvenex.zlj.activity.live;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.base.BaseActivity;
import com.syvenex.zlj.model.LiveTeacherCastObject;
import com.syvenex.zlj.view.MyRecyclerView;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.BaseViewHolder2;
import app.api.ZljApi;
import app.util2.PrefsStore;
import app.util2.StockUtils;
import app.error.ChartException;
import app.recycler.ItemClickListener;
import app.util.CancellableTask;
import app.util.PermissionHelper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class LiveStatusListActivity extends BaseActivity {
    public PrefsStore userPrefs;
    public TextView titleView;
    public MyRecyclerView recyclerView;
    public List<LiveTeacherCastObject.DataInfo> dataList = new ArrayList<>();
    public LiveStatusAdapter adapter;
    public CancellableTask loadTask;

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_status;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        userPrefs = new PrefsStore(this, "sp_user");
        titleView = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.rclv);
        // Load-more is off and refresh is on. The layout manager is set on the inner RecyclerView
        // that MyRecyclerView exposes.
        recyclerView.setEnableLoadMore(false);
        recyclerView.setEnableRefresh(true);
        recyclerView.recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new LiveStatusAdapter(dataList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        findViewById(R.id.iv_left).setOnClickListener(this::onBackClicked);
        recyclerView.setOnRefreshAndLoadMoreListener(new MyRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                // Reruns the task built in initData, so loadTask must already be assigned by the
                // time the user pulls to refresh.
                loadTask.run();

            }

            @Override
            public void onLoadMore() {

            }
        });

        adapter.setOnItemClickListener2(new ItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // The tap stops here whenever ensureLogin returns true.
                if (PermissionHelper.ensureLogin(LiveStatusListActivity.this)) {
                    return;
                }
                // The position indexes dataList directly, which is the same list the adapter was
                // built over.
                LiveTeacherCastObject.DataInfo dataInfo = dataList.get(position);
                PermissionHelper.checkPermissionAndOpen(LiveStatusListActivity.this, dataInfo.teacher_id, "", 1, false);
            }
        });
    }

    @Override
    public void initData() {
        titleView.setText("课程时间表");

        loadTask = new CancellableTask<List<LiveTeacherCastObject.DataInfo>>(getNetTag()) {
            @Nullable
            @Override
            public List<LiveTeacherCastObject.DataInfo> doInBackground() throws ChartException {
                // A null response yields a null list, which onResult handles as an empty schedule.
                LiveTeacherCastObject data = ZljApi.INSTANCE.getLiveTeacherCast();
                List<LiveTeacherCastObject.DataInfo> list = null;
                if (data != null) {
                    list = data.list;
                }
                return list;
            }

            @Override
            public void onResult(@Nullable List<LiveTeacherCastObject.DataInfo> result) {
                recyclerView.refreshComplete();
                // Clearing before adding makes each refresh a full replace. The notify call runs
                // even for a null result, so stale rows disappear.
                dataList.clear();
                if (result != null) {
                    dataList.addAll(result);
                }
                adapter.notifyDataSetChanged();
            }
        };
        loadTask.run();
    }

    private void onBackClicked(View view) {
        finish();
    }

    public class LiveStatusAdapter extends BaseRecyclerAdapter<LiveTeacherCastObject.DataInfo> {

        public LiveStatusAdapter(@NonNull List<LiveTeacherCastObject.DataInfo> data) {
            super(data);
        }

        @Override
        public void bindData(@NonNull BaseViewHolder2 vh, int position, LiveTeacherCastObject.DataInfo data, int rowType) {
            vh.setText2(R.id.tvClassName, data.subject + "")
                    .setText2(R.id.tvTeacherName, "主讲:" + (TextUtils.isEmpty(data.realname) ? "" : data.realname))
                    .setText2(R.id.tvCourseTime, TextUtils.isEmpty(data.class_start_time) ? "" : data.class_start_time)
                    .setText2(R.id.tv_live_status, data.live_status + "");
            LinearLayout llLiveStatus = (LinearLayout) vh.getView(R.id.ll_live_status);
            TextView tvLiveStatus = (TextView) vh.getView(R.id.tv_live_status);

            // Reset to white on every bind, because a recycled row may still carry the primary
            // color from a replay-styled row.
            tvLiveStatus.setTextColor(Color.WHITE);

            // An empty status gets the not-started styling. Otherwise the switch matches four
            // exact status strings, and any other value leaves the row's icon and background
            // unchanged in this step.
            if (TextUtils.isEmpty(data.live_status)) {
                vh.setVisibility(R.id.iv_live_icon, View.GONE);
                llLiveStatus.setBackgroundResource(R.drawable.bg_gray_radius4_98);
                vh.setText2(R.id.tv_live_status, "未开始");
            } else {
                switch (data.live_status) {
                    case "未开始":
                        vh.setVisibility(R.id.iv_live_icon, View.GONE);
                        llLiveStatus.setBackgroundResource(R.drawable.bg_gray_radius4_98);
                        break;
                    case "直播中":
                        vh.setVisibility(R.id.iv_live_icon, View.VISIBLE);
                        llLiveStatus.setBackgroundResource(R.drawable.bg_gradient_corns3);
                        break;
                    case "已结束":
                        vh.setVisibility(R.id.iv_live_icon, View.GONE);
                        llLiveStatus.setBackgroundResource(R.drawable.bg_gray_radius4_d4);
                        break;
                    case "查看回放":
                        llLiveStatus.setBackgroundResource(R.drawable.bg_transent_strock_primary_corns4);
                        tvLiveStatus.setTextColor(getResources().getColor(R.color.colorPrimary));
                        vh.setVisibility(R.id.iv_live_icon, View.GONE);
                        // The server's "查看回放" label is shown in its shorter "看回放" form.
                        tvLiveStatus.setText("看回放");
                        break;
                    default:
                        break;
                }
            }

            // This block runs after the status switch, and every branch resets the text, icon and
            // background, so it overrides the status-based styling. For example, a row with
            // live_status "直播中" for which compareTradeTime returns 2 ends up as the
            // primary-colored "看回放" badge.
            int timeState = StockUtils.compareTradeTime(data.class_start_time, data.class_end_time);
            if (timeState == 0) {
                //课程未开始
                tvLiveStatus.setText("未开始");
                vh.setVisibility(R.id.iv_live_icon, View.GONE);
                llLiveStatus.setBackgroundResource(R.drawable.bg_gray_radius4_98);
            } else if (timeState == 1) {
                //课程直播中
                tvLiveStatus.setText("直播中");
                vh.setVisibility(R.id.iv_live_icon, View.VISIBLE);
                llLiveStatus.setBackgroundResource(R.drawable.bg_gradient_corns3);
            } else if (timeState == 2) {
                //课程已结束
                llLiveStatus.setBackgroundResource(R.drawable.bg_transent_strock_primary_corns4);
                // Only this branch recolors the text. The other branches keep the white set at the
                // top of bindData.
                tvLiveStatus.setTextColor(vh.itemView.getResources().getColor(R.color.colorPrimary));
                vh.setVisibility(R.id.iv_live_icon, View.GONE);
                tvLiveStatus.setText("看回放");
            } else {
                tvLiveStatus.setText("未开始");
                llLiveStatus.setBackgroundResource(R.drawable.bg_gray_radius4_98);
                vh.setVisibility(R.id.iv_live_icon, View.GONE);
            }
        }

        @Override
        public int getLayoutId(int rowType) {
            return R.layout.list_item_live_status;
        }
    }
}
