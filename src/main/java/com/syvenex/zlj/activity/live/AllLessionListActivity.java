/*
 * Lists the entries returned by ZljApi.getTeacherList(4) in a pull-to-refresh list, and each tap
 * opens V2TeacherHomeActivity with that entry's teacherId. The lessons list is shared by the
 * activity and LessonAdapter and is refilled in place on every load. A pull-to-refresh reruns the
 * same loader that initData starts. initListeners uses lessonAdapter, which initViews creates, so
 * initViews must run before it.
 */
package com.syvenex.zlj.activity.live;

import org.jetbrains.annotations.NotNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.BaseViewHolder2;
import app.api.ZljApi;
import app.error.ChartException;
import app.recycler.ItemClickListener;
import app.util.CancellableTask;
import app.util2.ImageLoader;
import app.util2.StockUtils;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.V2TeacherHomeActivity;
import com.syvenex.zlj.activity.base.BaseActivity;
import com.syvenex.zlj.model.TeacherList;
import com.syvenex.zlj.view.MyRecyclerView;

import androidx.annotation.Nullable;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class AllLessionListActivity extends BaseActivity {
    public ImageView backButton;
    public TextView titleView;
    public MyRecyclerView recyclerView;

    /**
     * LessonAdapter holds this same list object, so loads must change it in place. Assigning a new
     * list would leave the adapter showing stale rows.
     */
    public List<TeacherList.ListBean> lessons = new ArrayList<>();

    public LessonAdapter lessonAdapter;
    public CancellableTask loader;

    @Override
    public int getLayoutId() {
        return R.layout.v2_activity_all_lession;
    }

    @Override
    public void initData() {
        // doInBackground fetches the list, and onResult applies it to the screen. The task is kept
        // in a field so onRefresh can run it again.
        loader = new CancellableTask<List<TeacherList.ListBean>>(false) {

            @Override
            public void onResult(@Nullable List<TeacherList.ListBean> listBeans) {
                // refreshComplete is called before the null check, so the refresh indicator stops
                // even when the load returns null. In that case the previous rows stay.
                recyclerView.refreshComplete();
                if (listBeans != null) {
                    // Clearing and refilling the shared list replaces all rows while keeping the
                    // adapter's reference valid.
                    lessons.clear();
                    lessons.addAll(listBeans);
                    lessonAdapter.notifyDataSetChanged();
                }

            }

            @Nullable
            @Override
            public List<TeacherList.ListBean> doInBackground() throws ChartException {
                return ZljApi.INSTANCE.getTeacherList(4);
            }


        };

        loader.run();
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(this::onBackClick);
        // Only pull-to-refresh is used, so onLoadMore is left empty.
        recyclerView.setEnableLoadMore(false);
        recyclerView.setOnRefreshAndLoadMoreListener(new MyRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                if (loader != null)
                    loader.run();
            }

            @Override
            public void onLoadMore() {

            }
        });

        lessonAdapter.setOnItemClickListener2(new ItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {

                Intent intent = new Intent(AllLessionListActivity.this, V2TeacherHomeActivity.class);
                // Rows whose info is null do nothing on tap, because there is no teacherId to
                // pass.
                if (lessons.get(position).info == null) {
                    return;
                }
                intent.putExtra("teacherId", lessons.get(position).info.id);
                startActivity(intent);

            }

        });
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        backButton = findViewById(R.id.back);
        titleView = findViewById(R.id.tvTitle);
        titleView.setText("全部课程");
        recyclerView = findViewById(R.id.recyclerView);
        lessonAdapter = new LessonAdapter(lessons);
        recyclerView.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(lessonAdapter);


    }

    private void onBackClick(View v) {
        finish();
    }

    public class LessonAdapter extends BaseRecyclerAdapter<TeacherList.ListBean> {


        public LessonAdapter(@NotNull List<TeacherList.ListBean> data) {
            super(data);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.v2_item_list_lession_all;
        }

        @Override
        public void bindData(@NotNull BaseViewHolder2 helper, final int position, final TeacherList.ListBean item, int viewType) {
            // Only rows with info get title, intro, cover and click handlers bound.
            if (item.info != null) {

                helper.setText2(R.id.tv_lession_title, item.info.title);
                helper.setText2(R.id.tv_intro, item.info.intro);
                ImageLoader.loadUrl(item.info.cover, (ImageView) helper.getView(R.id.ivCover), 1);

                helper.setOnClickListener(R.id.tv_lession_title, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each of the three click targets first asks StockUtils.isTapAllowed and
                        // ignores the tap when it returns false. All three then open the same
                        // teacher screen.
                        if (!StockUtils.isTapAllowed()) {
                            return;
                        }
                        Intent intent = new Intent(AllLessionListActivity.this, V2TeacherHomeActivity.class);
                        intent.putExtra("teacherId", item.info.id);
                        startActivity(intent);
                    }
                });
                helper.setOnClickListener(R.id.ivCover, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!StockUtils.isTapAllowed()) {
                            return;
                        }
                        Intent intent = new Intent(AllLessionListActivity.this, V2TeacherHomeActivity.class);
                        intent.putExtra("teacherId", item.info.id);
                        startActivity(intent);
                    }
                });

                helper.setOnClickListener(R.id.tv_lession_money, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    if (!StockUtils.isTapAllowed()) {
                        return;
                    }
                        Intent intent = new Intent(AllLessionListActivity.this, V2TeacherHomeActivity.class);
                        intent.putExtra("teacherId", item.info.id);
                        startActivity(intent);
                    }
                });


            }

        }


    }
}
