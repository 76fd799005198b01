/*
 * Lists the teachers the signed-in user has VIP access to, with an option to also show teachers
 * whose access has expired. Each onResume rebuilds the CancellableTask, shows a loading dialog and
 * runs the task. The background step returns null when the permission cache is empty. Otherwise it
 * fetches the teachers, stores their live status in Constants.videoLiveStatus, and sorts them into
 * vipLessonList and outDateList using PermissionManager. onResult rebuilds lessonList, which the
 * adapter reads, or shows the empty view. The switch saves its state under "sp_user" and adds or
 * removes expired rows locally, without refetching.
 */
package com.syvenex.zlj.activity;


import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.TeacherLessonAdapter;
import app.api.ZljApi;
import app.chart.Constants;
import app.util2.PermissionManager;
import app.util2.PrefsStore;
import app.error.ChartException;
import app.util.CancellableTask;
import app.util.PermissionHelper;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.base.BaseActivity;
import com.syvenex.zlj.activity.live.AllLessionListActivity;
import com.syvenex.zlj.activity.mine.LoginMessageActivity;
import com.syvenex.zlj.model.EventHome;
import com.syvenex.zlj.model.TeacherList;
import com.syvenex.zlj.view.MyRecyclerView;
import com.syvenex.zlj.view.shape.RTextView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import androidx.annotation.Nullable;

/**
 * 我的课程
 *
 */

public class V2MyLessonActivity extends BaseActivity {

    public ImageView backIcon;

    public TextView titleText;

    public LinearLayout emptyLayout;

    public ImageView emptyImage;

    public RTextView goButton;

    public TextView emptyTips;

    public MyRecyclerView recyclerView;

    public TeacherLessonAdapter adapter;
    public CancellableTask netRequest;

    /**
     * The adapter's backing list. It holds the VIP teachers first, followed by the expired ones
     * when showOutDate is true.
     */
    public List<TeacherList.ListBean> lessonList = new ArrayList<>();
    /**
     * Cleared and refilled by every task run. onResult reads it, and so does the switch when it
     * adds or removes expired rows.
     */
    public List<TeacherList.ListBean> outDateList = new ArrayList<>();
    public List<TeacherList.ListBean> vipLessonList = new ArrayList<>();

    public SwitchCompat showOutDateSwitch;
    public PrefsStore prefsHelper;

    /**
     * Mirrors the stored preference and the switch. onResult uses it to decide whether expired
     * teachers are appended.
     */
    public boolean showOutDate = true;
    public View vHeaderView;

    @Override
    public int getLayoutId() {
        return R.layout.v2_activity_my_lession;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {

        backIcon = findViewById(R.id.iv_back);
        titleText = findViewById(R.id.tv_title);
        titleText.setText("我的课程");
        //设置占位图
        emptyLayout = findViewById(R.id.v_empty);
        // The cast requires the empty view's parent to be a LinearLayout. It is done so the empty
        // view can be centred through its gravity.
        LinearLayout.LayoutParams emptyParams = (LinearLayout.LayoutParams) emptyLayout.getLayoutParams();
        emptyParams.gravity = Gravity.CENTER;
        emptyLayout.setLayoutParams(emptyParams);
        emptyImage = findViewById(R.id.iv_empty_img);
        emptyImage.setImageResource(R.mipmap.v2_icon_no_lession);
        goButton = findViewById(R.id.tv_go);
        goButton.setVisibility(View.VISIBLE);
        emptyTips = findViewById(R.id.tv_empty_tips);

        recyclerView = findViewById(R.id.rclv_my_lession);
        recyclerView.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TeacherLessonAdapter(this, lessonList);

        recyclerView.setAdapter(adapter);
        recyclerView.setEnableRefresh(true);
        recyclerView.setEnableLoadMore(false);


        //是否显示过期课程
        showOutDateSwitch = findViewById(R.id.chb_my_lession);
        prefsHelper = new PrefsStore(this, "sp_user");
        // Defaults to true, so expired teachers are shown until the user turns the switch off.
        showOutDate = prefsHelper.getBooleanWithDefault("showOutDateLession", true);
        showOutDateSwitch.setChecked(showOutDate);

    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {

        backIcon.setOnClickListener(this::onBackClick);
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty permission cache is treated as not logged in and opens the login
                // screen. Otherwise the list is reloaded behind a loading dialog.
                if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                    startActivity(new Intent(V2MyLessonActivity.this, LoginMessageActivity.class));
                } else {
                    //刷新列表
                    PermissionHelper.showLoading(V2MyLessonActivity.this);
                    // Uses the task most recently built by initNet in onResume.
                    netRequest.run();
                }
            }
        });
        goButton.setOnClickListener(this::onGoClick);
        showOutDateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefsHelper.putBoolean("showOutDateLession", isChecked);
                showOutDate = isChecked;

                if (isChecked) {
                    //加入过期课程
                    lessonList.addAll(outDateList);
                    adapter.notifyDataSetChanged();
                } else {
                    //剔除过期课程
                    lessonList.removeAll(outDateList);
                    adapter.notifyDataSetChanged();
                }

                //通知home页判断
                EventBus.getDefault().post(new EventHome(EventHome.EVENT_SHOW_OUT_LESSION));
            }
        });

        recyclerView.setOnRefreshAndLoadMoreListener(new MyRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh(PtrFrameLayout ptrFrameLayout) {
                // Reruns the whole fetch, because the list has no paging.
                netRequest.run();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }


   @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on every resume refreshes the list after returning from another screen, such
        // as login.
        initNet();
    }

    private void onGoClick(View v) {
       // Uses the same logged-in check as the empty-view click: login first, then the lesson list.
       if(TextUtils.isEmpty(Constants.teacherPermissionsCache)){
           startActivity(new Intent(this, LoginMessageActivity.class));
       }else {
           startActivity(new Intent(this, AllLessionListActivity.class));
       }
    }

    private void onBackClick(View v) {
        finish();
    }

    public void initNet() {
        // The dialog is closed in onResult, including when the task returns null.
        PermissionHelper.showLoadingWithMessage(this, "请稍后...");
        netRequest = new CancellableTask<List<TeacherList.ListBean>>(getNetTag()) {
            @Nullable
            @Override
            public List<TeacherList.ListBean> doInBackground() throws ChartException {

                //未登录直接返回空
                if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                    // A null result makes onResult show the empty view.
                    return null;
                }

                // Cleared at the start of each run so repeated runs don't add duplicate entries.
                outDateList.clear();
                vipLessonList.clear();
                List data = new ArrayList<>();
                List<TeacherList.ListBean> teacherList = ZljApi.INSTANCE.getTeacherList(1);
                // Builds a comma-separated id string. For example, ids 3, 7 and 9 give "3,7,9",
                // with no trailing comma.
                String teacherIds="";
                if(teacherList !=null){
                    for (int i = 0; i < teacherList.size(); i++) {
                        teacherIds = teacherIds + teacherList.get(i).info.id;
                        if(i!=teacherList.size()-1){
                            teacherIds =teacherIds +",";
                        }
                    }
                }
                // This request is made before the null check, so with no teacher list it is sent
                // an empty id string.
                Constants.videoLiveStatus =ZljApi.INSTANCE.getLiveStatus(teacherIds);
                if (teacherList == null) {
                    return null;
                }

                for (int i = 0; i < teacherList.size(); i++) {
                    // Teachers passing canViewTeacher become rows; those whose right has ended (a role
                    // listed with its expiry, no longer viewable) are the expired ones. The full list
                    // returned below only decides whether the list or the empty view is shown.
                    if (PermissionManager.canViewTeacher(teacherList.get(i).info.id)){
                        vipLessonList.add(teacherList.get(i));
                    } else if (PermissionManager.getTeacherExpire(teacherList.get(i).info.id) > 0) {
                        outDateList.add(teacherList.get(i));
                    }
                }
                // The full teacher list is returned only so that onResult can tell a loaded list
                // from a null one.
                data.addAll(teacherList);
                return data;
            }

            @Override
            public void onResult(@Nullable List<TeacherList.ListBean> result) {

                PermissionHelper.dismissProgress();
                recyclerView.refreshComplete();
                // Both conditions must hold. A non-null result in which no teacher is viewable or
                // expired still shows the empty view.
                if (result != null && vipLessonList.size() + outDateList.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    lessonList.clear();

                    lessonList.addAll(vipLessonList);
                    if (showOutDate) {
                        lessonList.addAll(outDateList);
                    }


                    adapter.notifyDataSetChanged();


                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    // The empty view's message and button text are set here for the no-VIP case.
                    emptyTips.setText("暂无VIP权限");
                    goButton.setText("去添加");
                }
            }
        };
        netRequest.run();
    }


}
