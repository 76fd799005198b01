/*
 * Shows the lessons of the teachers the signed-in user may view, or an empty state when the user
 * is not logged in or nothing is found. The login check is whether
 * Constants.teacherPermissionsCache is empty. loadTask is created in onViewReady and rerun from
 * lazy init, refresh, resume, unhide, pull-to-refresh, empty-view taps and EventHome events. Its
 * background step fetches teachers, filters them through PermissionManager and records their live
 * status. Its result step refills the shared teachers list that backs the adapter.
 */
package app.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.live.AllLessionListActivity;
import com.syvenex.zlj.activity.mine.LoginMessageActivity;
import com.syvenex.zlj.model.EventHome;
import com.syvenex.zlj.model.TeacherList;
import com.syvenex.zlj.view.MyRecyclerView;
import com.syvenex.zlj.view.shape.RTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import app.adapter.TeacherLessonAdapter;
import app.api.ZljApi;
import app.chart.Constants;
import app.error.ChartException;
import app.fragment.BaseLazyFragment;
import app.util.CancellableTask;
import app.util.PermissionHelper;
import app.util2.PermissionManager;
import app.util2.PrefsStore;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 首页课程
 */
public class HomeLessonFragment extends BaseLazyFragment {

    public MyRecyclerView recyclerView;
    public LinearLayout   emptyView;
    public ImageView      emptyImage;
    public RTextView      goButton;
    public TextView       emptyTips;

    /**
     * The adapter holds this exact list, so results are copied into it in place rather than
     * replacing the field.
     */
    public List<TeacherList.ListBean>  teachers = new ArrayList<>();
    public TeacherLessonAdapter adapter;
    /**
     * Assigned in onViewReady. lazyInit, onResume, onHiddenChanged and the listeners call run on
     * it without a null check, so they depend on onViewReady having run first.
     */
    public CancellableTask     loadTask;

    public PrefsStore prefs;
    /**
     * Read from the "showOutDateLession" preference, defaulting to true, in initViews and again on
     * each EventHome event.
     */
    public boolean showOutDateLesson = true;

    @Override
    public void initListeners() {

        // Pull-to-refresh just reruns the load. Load-more is turned off in initViews, so
        // onLoadMore stays empty.
        recyclerView.setOnRefreshAndLoadMoreListener(new MyRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                loadTask.run();
            }

            @Override
            public void onLoadMore() {

            }
        });

        // A tap on the empty view opens login when logged out. Otherwise it shows a loading dialog
        // and retries, which covers the "no VIP permission" state.
        emptyView.setOnClickListener(v -> {
            if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                // 去登录
                startActivity(new Intent(getActivity(), LoginMessageActivity.class));
            } else {
                PermissionHelper.showLoading(getActivity());
                loadTask.run();
            }
        });

        goButton.setOnClickListener(this::openLessonList);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.v2_fragment_home_lession;
    }

    @Override
    public void initViews(@NonNull View rootView, @Nullable Bundle savedInstanceState, @NonNull LayoutInflater inflater) {

        // 注册eventbus
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        // emptyview 样式设置
        emptyView = rootView.findViewById(R.id.v_empty);
        // This cast requires the empty view's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) emptyView.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        emptyView.setLayoutParams(layoutParams);

        emptyImage = rootView.findViewById(R.id.iv_empty_img);
        emptyImage.setImageResource(R.mipmap.v2_icon_no_lession);

        goButton = rootView.findViewById(R.id.tv_go);
        goButton.setVisibility(View.VISIBLE);

        emptyTips = rootView.findViewById(R.id.tv_empty_tips);

        recyclerView = rootView.findViewById(R.id.recycler_view);

        adapter = new TeacherLessonAdapter(getActivity(), teachers);

        // The layout manager and focus setting go on the inner RecyclerView of MyRecyclerView. The
        // adapter is set through the wrapper.
        recyclerView.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        recyclerView.setAdapter(adapter);

        recyclerView.setCanRefresh(true);
        recyclerView.setEnableLoadMore(false);

        prefs = new PrefsStore(getActivity(),"sp_user");
        showOutDateLesson = prefs.getBooleanWithDefault("showOutDateLession",true);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void lazyInit() {
        super.lazyInit();
        if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
            // 首次进来，未登录状态
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyTips.setText("未登录");
            goButton.setText("去登录");
        } else {
            PermissionHelper.showLoading(getActivity());
            loadTask.run();
        }
    }

    @Override
    public void setRefresh() {
        super.setRefresh();
        // setRefresh can arrive before initViews has bound the views, hence the emptyView and
        // loadTask null guards.
        if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
            if (emptyView != null) {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyTips.setText("未登录");
                goButton.setText("去登录");
            }
        } else {
            if (loadTask != null) loadTask.run();
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();

        // doInBackground runs off the main thread and onResult receives its return value.
        loadTask = new CancellableTask<List<TeacherList.ListBean>>(getLogTag(), false) {
            @Override
            public @Nullable List<TeacherList.ListBean> doInBackground() throws ChartException {
                // Logged out gives a null result, and onResult then takes its else branch.
                if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                    return null;
                } else {
                    // This local list shadows the teachers field, so the background work never
                    // touches the list the adapter is drawing.
                    List<TeacherList.ListBean> teachers = new ArrayList<>();
                    String teacherLists = "";
                    List<TeacherList.ListBean> teacherList = ZljApi.INSTANCE.getTeacherList(1);
                    // Teachers whose right has ended (a role listed with its expiry, no longer
                    // viewable) follow, while 显示过期课程 is on.
                    List<TeacherList.ListBean> outDate = new ArrayList<>();
                    if (teacherList != null) {
                        for (int i = 0; i < teacherList.size(); i++) {
                            // Entries without a teacher or without info are skipped, since the id
                            // comes from info.
                            if (teacherList.get(i) == null || teacherList.get(i).info == null) {
                                continue;
                            }
                            // Viewable teachers are kept and their ids joined with commas. For
                            // example, viewable ids 5 then 9 give "5,9".
                            if (PermissionManager.canViewTeacher(teacherList.get(i).info.id)) {
                                teachers.add(teacherList.get(i));
                                if (!teacherLists.isEmpty()) {
                                    teacherLists += ",";
                                }
                                teacherLists += teacherList.get(i).info.id;
                            } else if (showOutDateLesson && PermissionManager.getTeacherExpire(teacherList.get(i).info.id) > 0) {
                                outDate.add(teacherList.get(i));
                            }
                        }
                    }
                    // Expired teachers go after every viewable one, and each group keeps server
                    // order. Input [A viewable, B expired, C viewable] yields [A, C, B].
                    teachers.addAll(outDate);
                    // Live status is requested only for the viewable ids and is stored globally in
                    // Constants.videoLiveStatus.
                    Constants.videoLiveStatus = ZljApi.INSTANCE.getLiveStatus(teacherLists);
                    return teachers;
                }
            }

            @Override
            public void onResult(@Nullable List<TeacherList.ListBean> result) {
                // The loading dialog and refresh indicator are closed first, whatever the result.
                PermissionHelper.dismissProgress();
                recyclerView.refreshComplete();
                // A null or empty result hides the list and shows the "no VIP permission" prompt
                // with an add button.
                if (result != null && result.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    teachers.clear();
                    teachers.addAll(result);
                    adapter.notifyDataSetChanged();
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyTips.setText("暂无VIP权限");
                    goButton.setText("去添加");
                }
            }
        };
    }

    // 打开课程列表
    private void openLessonList(View v) {
        // Same login branching as the empty-view tap, but it opens the full lesson list instead of
        // reloading.
        if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
            // 去登录
            startActivity(new Intent(getActivity(), LoginMessageActivity.class));
        } else {
            startActivity(new Intent(getActivity(), AllLessionListActivity.class));
        }
    }

    @Override
    public void onDestroy() {
        // This unregister pairs with the registration made in initViews.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventHome event) {
        if (event.getAction() == EventHome.EVENT_SHOW_OUT_LESSION) {
            // 刷新直播课
            showOutDateLesson = prefs.getBooleanWithDefault("showOutDateLession", true);
            loadTask.run();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume either shows the logged-out state or reloads, so a login made elsewhere
        // shows up on return.
        if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyTips.setText("未登录");
            goButton.setText("去登录");
        } else {
            loadTask.run();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to visible does anything, and it repeats the resume logic.
        if (!hidden) {
            if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyTips.setText("未登录");
                goButton.setText("去登录");
            } else {
                loadTask.run();
            }
        }
    }

    public HomeLessonFragment() {
        // required, default constructor
    }

    public static HomeLessonFragment newInstance(){
        return new HomeLessonFragment();
    }
}
