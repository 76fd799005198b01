/*
 * Shows a paged list of courses and opens the player for a tapped course. initNet builds one
 * CancellableTask that is reused for the first load, pull-to-refresh and load-more. Each run
 * fetches one page of courses, gives a random default cover to any course without one, and copies
 * the teacher name and avatar from a teacher list that is fetched once and then cached. onResult
 * replaces or appends to dataList, which backs the adapter. The page field decides whether a
 * result replaces or extends the list, and it advances after every non-empty page.
 */
package com.syvenex.zlj.activity;


import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.VodPlayListAdapter;
import app.api.ZljApi;
import app.error.ChartException;
import app.recycler.ItemClickListener;
import app.util.CancellableTask;
import app.util.ToastUtils;
import app.util2.NumberFormatter;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.base.BaseActivity;
import com.syvenex.zlj.model.CourseObject;
import com.syvenex.zlj.model.TeacherList;
import com.syvenex.zlj.view.MyRecyclerView;
import com.syvenex.zlj.view.PtrLogoFrameLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;

import androidx.annotation.Nullable;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 更多视频免费课程
 *
 */

public class V2MoreFreeVideoActivity extends BaseActivity {

    public TextView titleView;

    public PtrLogoFrameLayout ptrLayout;

    public MyRecyclerView recyclerView;

    public VodPlayListAdapter adapter;
    /**
     * This is the same list instance handed to the adapter, so it is changed in place and followed
     * by notifyDataSetChanged. Click positions index straight into it.
     */
    public List<CourseObject.DataBean> dataList = new ArrayList<>();

    public CancellableTask netRequest;

    /**
     * The next page to request. It goes up only after a non-empty result, so an empty or failed
     * load-more asks for the same page again. For example, after two full pages of 10, page is 3.
     */
    public int page = 1;
    public int pageSize = 10;

    /**
     * Filled on the first run and reused by later runs. It is fetched again only while it is null
     * or empty.
     */
    public List<TeacherList.ListBean> teacherList = new ArrayList<>();

    /**
     * Picked by Random.nextInt(4), which gives an index from 0 to 3 and so covers all four
     * entries.
     */
    public int[] defaultCovers = {R.mipmap.v2_icon_cover_default1, R.mipmap.v2_icon_cover_default2, R.mipmap.v2_icon_cover_default3, R.mipmap.v2_icon_cover_default4};

    @Override
    public Boolean useCustomDelegate() {
        return Boolean.FALSE;
    }

    @Override
    public int getLayoutId() {
        return R.layout.v2_activity_more_free;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {

        titleView = findViewById(R.id.tv_title);
        ptrLayout = findViewById(R.id.ptr);
        recyclerView = findViewById(R.id.rclv_free);
        // The layout manager is set on the inner recyclerView field, while the adapter is set
        // through the wrapper.
        recyclerView.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VodPlayListAdapter(dataList);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void initData() {
        titleView.setText("视频课程");
        initNet();
    }

    @Override
    public void initListeners() {

        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);

        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to page 1 makes onResult clear dataList before adding the fresh page.
                page = 1;
                netRequest.run();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The list view is passed in place of the content view, so the refresh check is
                // made against the recycler itself.
                return super.checkCanDoRefresh(frame, recyclerView, header);
            }
        });

        recyclerView.setOnRefreshAndLoadMoreListener(new MyRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh(final PtrFrameLayout ptrFrameLayout) {
                page = 1;
                netRequest.run();
            }

            @Override
            public void onLoadMore() {
                // page is left unchanged, so this requests the page after the last one loaded.
                netRequest.run();
            }
        });

        adapter.setOnItemClickListener2(new ItemClickListener() {
            @Override
            public void onItemClick(int position, View itemView) {
                CourseObject.DataBean item = dataList.get(position);
                Intent intent = new Intent(V2MoreFreeVideoActivity.this, V2VodPlayActivity.class);
                intent.putExtra("freeId", item.id);
                // teacher_id is held as a string and is converted to a long for the extra.
                intent.putExtra("teacherId", NumberFormatter.parseLongOrZero(item.teacher_id));
                intent.putExtra("videoId", item.number);
                intent.putExtra("isFreeListen", 0);
                intent.putExtra("type", item.webcast_type);
                startActivity(intent);
            }
        });

    }

    public void initNet() {
        netRequest = new CancellableTask<List<CourseObject.DataBean>>(getNetTag()) {
            @Nullable
            @Override
            public List<CourseObject.DataBean> doInBackground() throws ChartException {

                if (teacherList == null || teacherList.isEmpty()) {
                    teacherList  = ZljApi.INSTANCE.getTeacherList(4);
                }

                List<CourseObject.DataBean> data = ZljApi.INSTANCE.getCourseList(pageSize, page, -1L);

                if (data != null) {
                    for (int i = 0; i < data.size(); i++) {
                        if (TextUtils.isEmpty(data.get(i).cover)) {
                            // Only courses with an empty cover get a random default image in
                            // resId; courses that have a cover keep it.
                            data.get(i).resId = defaultCovers[new Random().nextInt(4)];
                        }
                        //通过请求到的课程列表teacher_id和个人信息中teacher_id匹配
                        for (int j = 0; teacherList != null && j < teacherList.size(); j++) {
                            TeacherList.ListBean teacherInfo = teacherList.get(j);
                            if(teacherInfo!=null&&teacherInfo.info!=null){
                                // The numeric teacher id is turned into a string for the
                                // comparison, so id 12 matches teacher_id "12". The break keeps
                                // the first matching teacher.
                                if (data.get(i).teacher_id.equals(teacherInfo.info.id + "")) {
                                    data.get(i).teacher_title = teacherInfo.info.realname;
                                    data.get(i).teacher_avatar = teacherInfo.info.cover;
                                    break;
                                }
                            }


                        }
                    }
                }
                return data;
            }

            @Override
            public void onResult(@Nullable List<CourseObject.DataBean> result) {
                // Both refresh indicators are stopped before the result is checked, so they also
                // stop on empty or null results.
                ptrLayout.refreshComplete();
                recyclerView.refreshComplete();
                recyclerView.showClickToLoadMore();
                if (result != null && result.size() > 0) {
                    if (page == 1) {
                        dataList.clear();
                    }
                    dataList.addAll(result);
                    adapter.notifyDataSetChanged();
                    page++;
                } else {
                    // An empty first page clears the list and shows the no-videos toast. An empty
                    // later page keeps the loaded rows and only reports that there are no more.
                    if (page == 1) {
                        dataList.clear();
                        ToastUtils.showToastWithAppContext("没有免费视频");
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showToastWithAppContext("没有更多免费视频");
                        recyclerView.showClickToLoadMore();
                    }
                }
            }

        };

        // Starts the first load as soon as the task is built.
        netRequest.run();
    }

    private void onBackClick(View v) {
        finish();
    }
}
