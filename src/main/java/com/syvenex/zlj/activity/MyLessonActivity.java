/*
 * Shows the user's lessons: teacher roles fetched in the background, merged with teacher profile
 * data and listed in a pull-to-refresh list. initData builds the adapter over mLists and creates
 * netRun, the one task that loads the data. onResume and the refresh gesture both run that task,
 * so initData must have run before either. The task fills a private list off the main path and
 * hands it to mLists in onResult, which then refreshes the adapter or shows a toast.
 */
package com.syvenex.zlj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.zlj.R;
import com.syvenex.zlj.model.PermissionInfoObject;
import com.syvenex.zlj.model.TeacherList;
import com.syvenex.zlj.view.MyRecyclerView;
import com.syvenex.zlj.view.PtrLogoFrameLayout;

import app.error.ChartException;

import app.util.CancellableTask;
import app.util.PermissionHelper;
import app.util.ToastUtils;

import app.api.ZljApi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.util2.StockUtils;
import app.util2.ImageLoader;

import com.syvenex.zlj.activity.BaseActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.BaseViewHolder2;

import app.chart.Constants;

public final class MyLessonActivity extends BaseActivity {


    /**
     * Built in initData over mLists itself, so changes to mLists appear once notifyDataSetChanged
     * is called.
     */
    public MyAdapter adapter;
    public ArrayList<PermissionInfoObject.TeacherRolesBean> mLists = new ArrayList<>();
    /**
     * Null until initData assigns it; onResume and the refresh listener call run on it without a
     * null check.
     */
    public CancellableTask<Boolean> netRun;
    // views looked up by id, kept after the first lookup
    public HashMap<Integer, View> viewCache;

    @Override
    public int getLayout() {
        return R.layout.activity_my_lesson;
    }

    @Override
    public void initEvent() {
        ((ImageView) findCachedView(R.id.iv_topLeft)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyLessonActivity.this.finish();
            }
        });
        ((MyRecyclerView) findCachedView(R.id.rv)).setOnRefreshScrollListener(new PtrLogoFrameLayout.OnRefreshScrollListener() {
            @Override
            public void onScrolled(int i) {
                // Reruns the same task that onResume starts; onResult ends the refresh animation.
                MyLessonActivity.this.netRun.run();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from a teacher's page reloads the list.
        CancellableTask<Boolean> backgroundTask = this.netRun;
        backgroundTask.run();
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
    }

    /**
     * Lazily creates the map, then looks up each id once. A null lookup result is stored too, but
     * get then returns null again, so that id is searched again on the next call.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Empties the map but keeps it, so the next findCachedView calls findViewById again.
     */
    public void clearFindViewByIdCache() {
        HashMap<Integer, View> map = viewCache;
        if (map != null) {
            map.clear();
        }
    }

    public final class MyAdapter extends BaseRecyclerAdapter<PermissionInfoObject.TeacherRolesBean> {
        @NotNull
        public final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        public MyAdapter(@NotNull List<? extends PermissionInfoObject.TeacherRolesBean> dataList) {
            super((List<PermissionInfoObject.TeacherRolesBean>) dataList);
        }

        @NotNull
        public final SimpleDateFormat getSdf() {
            return this.sdf;
        }

        @Override
        public int getRowType(int i) {
            return 0;
        }

        @Override
        public int getLayoutId(int i) {
            return R.layout.item_my_lesson;
        }

        @Override
        public void bindData(@NotNull BaseViewHolder2 baseViewHolder, int position, @NotNull final PermissionInfoObject.TeacherRolesBean teacherRolesBean, int rowType) {
            ImageLoader.loadUrlDefault(teacherRolesBean.avatar, (ImageView) baseViewHolder.getView(R.id.ivAvatar));
            // expire holds seconds and Date takes milliseconds, so 86400 becomes 86,400,000. The
            // text is formatted even when the row ends up hidden.
            String format = this.sdf.format(new Date(teacherRolesBean.expire * 1000));
            View timeView = baseViewHolder.getView(R.id.tvTime);
            // The date row is hidden when there is no expiry (0) or when the role is 3.
            if (teacherRolesBean.expire == 0 || teacherRolesBean.role == 3) {
                timeView.setVisibility(View.GONE);
            } else {
                timeView.setVisibility(View.VISIBLE);
            }
            View expireIcon = baseViewHolder.getView(R.id.ivExpire);
            // The expire icon shows only for roles that StockUtils.isValidTeacherRole rejects.
            expireIcon.setVisibility(StockUtils.isValidTeacherRole(teacherRolesBean) ? View.GONE : View.VISIBLE);
            baseViewHolder.setText2(R.id.tvName, teacherRolesBean.name);
            // Sets the label and date text even when tvTime was hidden above, so it is correct if
            // a recycled holder shows it again.
            baseViewHolder.setText2(R.id.tvTime, "服务有效期至 " + format);
            baseViewHolder.getView(R.id.tvFee).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fee button opens the teacher's room with the tag StockUtils derives from
                    // the same teacher id.
                    PermissionHelper.openTeacherRoom(MyLessonActivity.this, teacherRolesBean.teacher_id, 0, StockUtils.getSpecialTag(teacherRolesBean.teacher_id), "", false);
                }
            });
            baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row opens the teacher's home page, passing the id as the
                    // teacherId extra.
                    Intent intent = new Intent(MyLessonActivity.this, TeacherHomePageActivity.class);
                    intent.putExtra("teacherId", teacherRolesBean.teacher_id);
                    MyLessonActivity.this.startActivity(intent);
                }
            });
        }
    }

    @Override
    public void initData() {
        TextView textView = (TextView) findCachedView(R.id.tv_topTitle);
        textView.setText("我的课程");
        this.adapter = new MyAdapter(this.mLists);
        RecyclerView recyclerView = ((MyRecyclerView) findCachedView(R.id.rv)).recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((MyRecyclerView) findCachedView(R.id.rv)).setAdapter(this.adapter);
        ((MyRecyclerView) findCachedView(R.id.rv)).setEnableRefresh(true);
        ((MyRecyclerView) findCachedView(R.id.rv)).setEnableLoadMore(false);
        // This dialog is dismissed only in onResult. Later runs call dismiss again without
        // showing it first.
        PermissionHelper.showLoadingWithMessage(this, "请稍后...");
        this.netRun = new CancellableTask<Boolean>(getNetTag()) {
            public boolean hasData;
            // rows built off the UI thread, copied into mLists in onResult
            public ArrayList<PermissionInfoObject.TeacherRolesBean> fetched;

            @Override
            @Nullable
            public Boolean doInBackground() throws ChartException {
                // Both requests block and run one after the other inside the background step; a
                // ChartException from either one ends the step.
                List<TeacherList.ListBean> list = ZljApi.INSTANCE.getTeacherList(4);
                String token = Constants.teacherPermissionsCache;
                PermissionInfoObject.DataBean bean = ZljApi.INSTANCE.getPermissionInfo(token, "", 3);
                // If either response or its role list is null, fetched stays null and onResult
                // keeps the current rows.
                if (bean != null && list != null && bean.teacher_roles != null) {
                    ArrayList<PermissionInfoObject.TeacherRolesBean> rows = new ArrayList<>();
                    // attach each teacher's cover and title to its matching role
                    for (TeacherList.ListBean teacher : list) {
                        // For each teacher, the first role with the same teacher_id and the fixed
                        // category_id is taken and the inner loop stops. Rows follow the teacher
                        // list's order: with teachers A and B and a matching role only for B, rows
                        // is just B's role.
                        for (PermissionInfoObject.TeacherRolesBean role : bean.teacher_roles) {
                            TeacherList.ListBean.ProfileBean profile = teacher.profile;
                            // Teachers without a profile are skipped, since the profile holds the
                            // id used for the match.
                            if (profile != null && role.teacher_id == profile.teacher_id
                                    && 1370367555108336L == role.category_id) {
                                TeacherList.ListBean.InfoBean info = teacher.info;
                                // The role objects from the response are changed in place; a
                                // missing info block leaves both avatar and name null.
                                role.avatar = info != null ? info.cover : null;
                                role.name = info != null ? info.title : null;
                                rows.add(role);
                                hasData = true;
                                break;
                            }
                        }
                    }
                    // An empty rows list is still handed over, so mLists is cleared in onResult.
                    fetched = rows;
                }
                return hasData;
            }

            @Override
            public void onResult(@Nullable Boolean result) {
                ((MyRecyclerView) findCachedView(R.id.rv)).refreshComplete();
                PermissionHelper.dismissProgress();
                // Clearing fetched after the copy stops a later result that brings no new rows
                // from applying this batch again.
                if (fetched != null) {
                    mLists.clear();
                    mLists.addAll(fetched);
                    fetched = null;
                }
                // A null or false result shows the no-data toast and leaves the adapter without
                // notifyDataSetChanged.
                if (result != null && result) {
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToast(getApplicationContext(), "暂无数据");
                }
            }
        };
    }
}
