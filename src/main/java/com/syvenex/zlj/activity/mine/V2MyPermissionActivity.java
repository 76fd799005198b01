/*
 * Lists the current user's permissions, latest expiry first, in a pull-to-refresh list with an
 * empty view. initNet builds one CancellableTask, stores it in loadTask and runs it. The same task
 * object is rerun by pull-to-refresh and by tapping the empty view. Results are copied into
 * permissionList, the list the adapter was built on, and the adapter is notified. A null or empty
 * result hides the list and shows a tap-to-reload message instead.
 */
package com.syvenex.zlj.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.base.BaseActivity;
import com.syvenex.zlj.model.PermissionInfoObject;
import com.syvenex.zlj.view.MyRecyclerView;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.BaseViewHolder2;
import app.api.ZljApi;
import app.chart.Constants;
import app.error.ChartException;
import app.util.CancellableTask;
import app.util.PermissionHelper;
import app.util2.DateUtils;
import app.util2.StockUtils;

import androidx.annotation.Nullable;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class V2MyPermissionActivity extends BaseActivity {
    public ImageView backButton;
    public TextView titleView;
    public View emptyView;
    public TextView emptyTipsView;
    public MyRecyclerView recyclerView;
    /**
     * Created in initNet and null before that, so the refresh and empty-view listeners depend on
     * initNet having run.
     */
    public CancellableTask loadTask;
    /**
     * This list is shared with the adapter. It is refilled in place rather than replaced, so the
     * adapter keeps reading the same object.
     */
    public List<PermissionInfoObject.UserBean> permissionList = new ArrayList<>();
    public PermissionAdapter adapter;

    @Override
    public void initData() {
        initNet();
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                V2MyPermissionActivity.this.finish();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionHelper.showLoadingWithMessage(V2MyPermissionActivity.this, "请稍后...");
                // The stored task is run again. The dialog is shown here because the task itself
                // only dismisses a dialog and never opens one.
                loadTask.run();
            }
        });
        recyclerView.setOnRefreshAndLoadMoreListener(new MyRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh(PtrFrameLayout ptrFrameLayout) {
                loadTask.run();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.v2_activity_my_permission;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        backButton = findViewById(R.id.img_back);
        titleView = findViewById(R.id.title_tv);
        titleView.setText("我的权限");
        emptyView = findViewById(R.id.v_empty);
        emptyTipsView = findViewById(R.id.tv_empty_tips);
        recyclerView = findViewById(R.id.rclv_my_lession);
        // The layout manager is set on the inner RecyclerView of MyRecyclerView, while the adapter
        // is set through the wrapper.
        recyclerView.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PermissionAdapter(this, permissionList);
        recyclerView.setAdapter(adapter);
        recyclerView.setEnableLoadMore(false);
        recyclerView.setEnableRefresh(true);

    }

    public void initNet() {
        PermissionHelper.showLoadingWithMessage(this, "请稍后...");
        loadTask = new CancellableTask<List<PermissionInfoObject.UserBean>>(getNetTag()) {
            @Nullable
            @Override
            public List<PermissionInfoObject.UserBean> doInBackground() throws ChartException {
                // With no cached value there is nothing to request; null is returned and onResult
                // shows the empty view.
                if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                    return null;
                }
                List<PermissionInfoObject.UserBean> result = new ArrayList<>();
                // Requests page 1 with an empty second argument. Load-more is off, so only this
                // page is ever shown.
                PermissionInfoObject.DataBean data = ZljApi.INSTANCE.loadPermissions(Constants.teacherPermissionsCache, "", 1);
                if (data != null) {
                    result = data.user_permissions;
                    if (result != null) {
                        // Latest expiry first
                        Collections.sort(result, new Comparator<PermissionInfoObject.UserBean>() {
                            @Override
                            public int compare(PermissionInfoObject.UserBean o1, PermissionInfoObject.UserBean o2) {

                                // Sorts by descending expire: o2 minus o1 is positive when o2
                                // expires later, which puts o2 first. For expiries 200 and 100 the
                                // result is 100, so the 200 entry comes first.
                                return (int) (o2.expire - o1.expire);
                            }
                        });
                    }
                }
                // When data is null, the empty list created above is returned, and onResult treats
                // it the same as no permissions.
                return result;
            }

            @Override
            public void onResult(@Nullable List<PermissionInfoObject.UserBean> result) {
                PermissionHelper.dismissProgress();
                // Called for every result, so the pull-to-refresh spinner stops even when the list
                // stays empty.
                recyclerView.refreshComplete();
                if (result != null && result.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    permissionList.clear();
                    permissionList.addAll(result);
                    adapter.notifyDataSetChanged();
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyTipsView.setText("暂无权限信息,点我刷新");
                }

            }
        };
        loadTask.run();
    }

    public static class PermissionAdapter extends BaseRecyclerAdapter<PermissionInfoObject.UserBean> {

        /**
         * The Activity argument is not used; only the data list is passed to the base adapter.
         */
        public PermissionAdapter(Activity context, @org.jetbrains.annotations.NotNull List<PermissionInfoObject.UserBean> data) {
            super(data);

        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.v2_item_my_permission;
        }


        @Override
        public void bindData(@org.jetbrains.annotations.NotNull BaseViewHolder2 holder, int position, PermissionInfoObject.UserBean userBean, int rowType) {
            if (userBean != null) {
                // expire is in seconds, so it is multiplied by 1000 for Date, and the long literal
                // makes the product a long: an expire of 90 gives 90000 ms.
                String date = DateUtils.FORMAT_DATE_MINUTE.format(new Date(userBean.expire * 1000L));
                holder.setText2(R.id.tv_permission_time, "到期时间 " + date);
                // The name is a fixed prefix followed by the version name StockUtils maps from
                // res_id.
                holder.setText2(R.id.tv_permission_name, "战略家" + StockUtils.getVersionName(userBean.res_id));
                boolean isOut;
                // A permission is expired when its expiry time is strictly before now. The label
                // is set to visible or gone on every bind, because recycled rows keep their
                // previous visibility.
                isOut = (userBean.expire * 1000L) < System.currentTimeMillis();
                if (isOut) {
                    holder.setVisibility(R.id.tv_out_status, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.tv_out_status, View.GONE);
                }
            }
        }
    }
}
