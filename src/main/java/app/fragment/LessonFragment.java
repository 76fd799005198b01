/*
 * Shows the teachers the signed-in user may view, or an empty panel when there are none.
 * onViewReady builds a CancellableTask: doInBackground fetches the teacher list while signed in
 * and keeps the entries PermissionManager.canViewTeacher allows. onResult then sorts them into the
 * shared teachers list behind HomeLessonAdapter, or switches the empty panel between a login
 * prompt and a no-permission message. The task reruns on pull-to-refresh, resume, unhide, lazy
 * init, an empty-panel tap and an EVENT_SHOW_OUT_LESSION event, so each of these paths needs
 * onViewReady to have built it first.
 */
package app.fragment;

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
import com.syvenex.zlj.activity.mine.LoginMessageActivity;
import com.syvenex.zlj.model.EventHome;
import com.syvenex.zlj.model.TeacherList;
import com.syvenex.zlj.view.MyRecyclerView;
import com.syvenex.zlj.view.shape.RTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.adapter.HomeLessonAdapter;
import app.api.ZljApi;
import app.chart.Constants;
import app.error.ChartException;
import app.util.CancellableTask;
import app.util.PermissionHelper;
import app.util2.PermissionManager;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @class 课程
 */

public class LessonFragment extends BaseLazyFragment {
    HomeLessonAdapter adapter;

    ImageView emptyImage;
    LinearLayout emptyLayout;
    TextView emptyTips;
    RTextView goButton;
    MyRecyclerView recyclerView;

    /**
     * Built in onViewReady and null before that; every reload path calls run on it.
     */
    CancellableTask<List<TeacherList.ListBean>> loader;
    /**
     * Backing list for the adapter. onResult only clears and refills it, never reassigns it, and
     * notifies the adapter after each change.
     */
    List<TeacherList.ListBean> teachers = new ArrayList<>();

    @Override
    public void initViews(@NonNull View view, @Nullable Bundle savedInstanceState, @NonNull LayoutInflater inflater) {
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        emptyLayout = view.findViewById(R.id.v_empty);
        // The cast assumes the empty panel sits in a LinearLayout; the panel is then centred both
        // ways.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) emptyLayout.getLayoutParams();
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        emptyLayout.setLayoutParams(lp);
        emptyImage = view.findViewById(R.id.iv_empty_img);
        emptyImage.setImageResource(R.mipmap.v2_icon_no_lession);
        goButton = view.findViewById(R.id.tv_go);
        // The action button is always visible; onResult and the signed-out paths set its label by
        // login state.
        goButton.setVisibility(View.VISIBLE);
        emptyTips = view.findViewById(R.id.tv_empty_tips);
        recyclerView = view.findViewById(R.id.recycler_view);
        adapter = new HomeLessonAdapter(getActivity(), teachers);
        recyclerView.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);//设置空间不抢夺焦点
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh is on and load-more is off, so only onRefresh does any work.
        recyclerView.setCanRefresh(true);
        recyclerView.setEnableLoadMore(false);
    }

    @Override
    public void initListeners() {
        // A pull reloads through the same task, and onResult ends the refresh animation through
        // refreshComplete.
        recyclerView.setOnRefreshAndLoadMoreListener(new MyRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                //刷新啦
                loader.run();
            }

            @Override
            public void onLoadMore() {

            }
        });

        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the empty panel goes to login when signed out. When signed in, it shows
                // a loading dialog and retries the load, and onResult dismisses the dialog.
                if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                    startActivity(new Intent(getActivity(), LoginMessageActivity.class));
                } else {
                    PermissionHelper.showLoading(getActivity());
                    loader.run();
                }
            }
        });

        goButton.setOnClickListener(this::onLoginClick);

    }

    private void onLoginClick(View v) {
        // Uses the same login check as the button's label: the signed-out label opens login, and
        // the signed-in label calls showTipWithFlag.
        if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
            startActivity(new Intent(getActivity(), LoginMessageActivity.class));
        } else {
            PermissionHelper.showTipWithFlag(getActivity(), Constants.MARKET_CODE_1, false);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.v2_fragment_home_lession;
    }

    @Override
    public void loadData() {

    }
    
    @Override
    public void onViewReady() {
        super.onViewReady();
        loader = new CancellableTask<List<TeacherList.ListBean>>(getLogTag(), false) {
            @Nullable
            @Override
            public List<TeacherList.ListBean> doInBackground() throws ChartException {
                // Null when signed out, and onResult then shows the login prompt.
                if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                    return null;
                }
                // This local list shadows the field, so the adapter's list stays untouched until
                // onResult copies the results in.
                List<TeacherList.ListBean> teachers = new ArrayList<>();

                List<TeacherList.ListBean> pairs = ZljApi.INSTANCE.getTeacherList(1);
                int index = 0;
                String mIds = "";
                for (int i = 0; i < pairs.size(); i++) {
                    TeacherList.ListBean pair = pairs.get(i);
                    if (i == pairs.size() - 1) {
                        mIds = mIds + pair.info.id;
                    } else {
                        mIds = mIds + pair.info.id + ",";
                    }
                }
                // Keeps only the teachers whose info.id passes canViewTeacher, in server order;
                // sorting happens later in onResult.
                for (; index < pairs.size(); index++) {
                    if (PermissionManager.canViewTeacher(pairs.get(index).info.id)) {
                        teachers.add(pairs.get(index));
                    }
                }

                // An empty list here means signed in but with no viewable teachers, which onResult
                // shows as the no-permission message.
                return teachers;
            }

            @Override
            public void onResult(@Nullable List<TeacherList.ListBean> result) {
                // The loading dialog and the pull-to-refresh indicator are both closed for every
                // result, whichever path started the load.
                PermissionHelper.dismissProgress();
                recyclerView.refreshComplete();
                if (result != null && result.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                    teachers.clear();
                    teachers.addAll(result);
                    Collections.sort(teachers, new Comparator<TeacherList.ListBean>() {
                        @Override
                        public int compare(TeacherList.ListBean listDataBean, TeacherList.ListBean t1) {
                            // Sorts by info.mExpire, largest first. For expiries 100 and 200,
                            // compare returns 200 - 100 = 100, which is greater than 0, so the 200
                            // entry comes first.
                            return (int) (t1.info.mExpire - listDataBean.info.mExpire);
                        }
                    });
                    adapter.notifyDataSetChanged();
                } else {
                    // Clearing here drops rows from an earlier load, so a logout or a lost
                    // permission leaves no old entries in view.
                    teachers.clear();
                    adapter.notifyDataSetChanged();
                    emptyLayout.setVisibility(View.VISIBLE);
                    // Login state picks the message: signed out gives a login prompt and login
                    // button; signed in with nothing to show gives the no-permission text and a
                    // contact button.
                    if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                        emptyTips.setText("未登录");
                        goButton.setText("去登录");
                    } else {
                        emptyTips.setText("暂无大师版权限");
                        goButton.setText("联系客服");
                    }
                }
            }
        };
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again, a signed-out user sees the login prompt and no request is made;
        // otherwise the list reloads.
        if (!hidden){
            if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyTips.setText("未登录");
                goButton.setText("去登录");
            } else {
                loader.run();
            }
        }
    }


    @Override
    public void onResume() {
        // Unlike lazyInit, this reload shows no loading dialog; the list simply updates when the
        // result arrives.
        super.onResume();
        if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyTips.setText("未登录");
            goButton.setText("去登录");
        } else {
            loader.run();
        }
    }

    /** The lesson list's "show expired lessons" switch posts 19: the list reloads, as on the home lesson page. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventHome event) {
        if (event.getAction() == EventHome.EVENT_SHOW_OUT_LESSION) {
            loader.run();
        }
    }

    @Override
    public void onDestroy() {
        // Matches the register in initViews.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }




    /**
     * 初始化页面
     */

    @Override
    public void lazyInit() {
        // The first load shows a loading dialog that onResult dismisses. When signed out, the
        // request is skipped and the login prompt is shown instead.
        super.lazyInit();
        if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyTips.setText("未登录");
            goButton.setText("去登录");
        } else {
            PermissionHelper.showLoading(getActivity());
            loader.run();
        }
    }
    

}
