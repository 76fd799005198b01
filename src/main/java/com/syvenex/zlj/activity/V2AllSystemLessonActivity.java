/*
 * Shows the system course catalogue as an expandable list, with chapters as groups and their
 * lessons as children, fetched in one request from ZljApi.INSTANCE.getAllLessonList. initData sets
 * an adapter that reads the shared lessons list directly, fetches the chapters, appends them and
 * expands up to the first three. Tapping a lesson opens SystemLessionDetailActivity with that
 * lesson's id. Each lesson row shows a recommended badge when is_recommend is 1 and a new badge
 * when it was created within the last 30 days. lessonList and titleView must be set by initViews
 * before initData runs.
 */
package com.syvenex.zlj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.base.BaseActivity;
import com.syvenex.zlj.model.AllLessonListObject;
import com.syvenex.zlj.model.SystemClassEntity;

import app.api.ZljApi;
import app.error.ChartException;
import app.util.CancellableTask;
import app.util.PermissionHelper;
import app.util.ToastUtils;
import app.util2.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class V2AllSystemLessonActivity extends BaseActivity {

    /**
     * 30天以内
     */
    public static final long NEW_THRESHOLD_MS = 30L * 24 * 60 * 60 * 1000;

    public ExpandableListView lessonList;

    public LessonAdapter adapter;
    public List<AllLessonListObject.DataEntity> lessons = new ArrayList<>();
    /**
     * getChildView uses it to parse each lesson's created_at when deciding on the new badge.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    public TextView titleView;
    /**
     * Written in getChildView with the badge of the last row bound: 2 for recommended, 1 for new.
     * New wins when both apply, and the value is not reset for rows with neither.
     */
    public int badgeType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_lesson_list;
    }

    @Override
    public void initData() {
        titleView.setText("系统课");
        getIntent();
        adapter = new LessonAdapter();
        // The adapter is set while lessons is still empty. It reads the list directly, so the
        // later addAll plus notifyDataSetChanged fills it.
        lessonList.setAdapter(adapter);
        PermissionHelper.showLoadingWithMessage(this, "正在加载...");
        new CancellableTask<List<AllLessonListObject.DataEntity>>(tag) {
            @Override
            public List<AllLessonListObject.DataEntity> doInBackground() throws ChartException {
                AllLessonListObject result = ZljApi.INSTANCE.getAllLessonList();
                if (result != null) {
                    return result.list;
                }
                return null;
            }

            @Override
            public void onResult(List<AllLessonListObject.DataEntity> result) {
                // The loading dialog is dismissed before the result is checked, so it closes even
                // when nothing came back.
                PermissionHelper.dismissProgress();
                if (result != null && result.size() > 0) {
                    lessons.addAll(result);
                    adapter.notifyDataSetChanged();
                    int groupCount = lessons.size();
                    // Expands as many of the first three chapters as exist. With 2 chapters,
                    // groups 0 and 1 open.
                    if (groupCount > 0) {
                        lessonList.expandGroup(0);
                        if (groupCount > 1) {
                            lessonList.expandGroup(1);
                            if (groupCount > 2) {
                                lessonList.expandGroup(2);
                            }
                        }
                    }
                } else {
                    ToastUtils.showToast(V2AllSystemLessonActivity.this, "暂无内容");
                }
            }
        }.run();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        lessonList = findViewById(R.id.els);
        titleView = findViewById(R.id.head_title);
        findViewById(R.id.btn_back).setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        finish();
    }


    @Override
    public void initListeners() {
        lessonList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // class_list cannot be null here, because getChildrenCount reports 0 for a null
                // list, so there is no child row to tap.
                SystemClassEntity child = lessons.get(groupPosition).class_list.get(childPosition);
                Intent intent = new Intent(V2AllSystemLessonActivity.this, SystemLessionDetailActivity.class);
                intent.putExtra("videoId", String.valueOf(child.id));
                intent.putExtra("title", "系统课");
                startActivity(intent);
                // Returning false reports the click as not handled, leaving the list's default
                // click handling in place.
                return false;
            }
        });
    }

    public class LessonAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return lessons.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A chapter whose class_list is null counts as having no lessons.
            if (lessons.get(groupPosition).class_list != null) {
                return lessons.get(groupPosition).class_list.size();
            }
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return lessons.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return lessons.get(groupPosition).class_list.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, which matches hasStableIds returning false.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lesson_parent_title, parent, false);
            }

            TextView title = convertView.findViewById(R.id.tv_title);
            ImageView ivIcon = convertView.findViewById(R.id.iv_state);

            // Chapter numbers start at 1: group 0 is titled "第1章 " followed by its title.
            title.setText("第" + (groupPosition + 1) + "章 " + lessons.get(groupPosition).title);
            ivIcon.setImageResource(isExpanded ? R.mipmap.unexpand : R.mipmap.expand);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lesson, parent, false);
            }

            TextView title = convertView.findViewById(R.id.tv_title);
            ImageView ivIcon = convertView.findViewById(R.id.ivIcon);
            ImageView ivIcon1 = convertView.findViewById(R.id.ivIcon1);

            SystemClassEntity child = lessons.get(groupPosition).class_list.get(childPosition);

            // Lesson numbers start at 1 within each chapter and restart in every chapter.
            title.setText((childPosition + 1) + "." + child.title);

            if (child.is_recommend == 1) {
                ivIcon.setImageResource(R.mipmap.lesson_jing);
                ivIcon.setVisibility(View.VISIBLE);
                badgeType = 2;
            } else {
                // Hidden explicitly because a recycled convertView may still show the badge of
                // another lesson.
                ivIcon.setVisibility(View.GONE);
            }

            // Hidden first for the same recycling reason, then shown again only when the lesson is
            // new.
            ivIcon1.setVisibility(View.GONE);
            Date lessonTime = DateUtils.parseWithFormat(child.created_at, dateFormat);
            // New means created less than 30 days ago. A lesson created 10 days ago has created
            // time + 30 days later than now, so it gets the badge. An unparsed date gives null and
            // no badge.
            if (lessonTime != null && (lessonTime.getTime() + NEW_THRESHOLD_MS) > System.currentTimeMillis()) {
                ivIcon1.setImageResource(R.mipmap.lesson_new);
                ivIcon1.setVisibility(View.VISIBLE);
                badgeType = 1;
            }

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }


}
