/*
 * Shows the system lessons as an expandable list of chapters, each with its lessons as children.
 * initData attaches an empty adapter, fetches the lesson list in the background, stores the
 * permission flag and appends the chapters to the lessons list that the adapter reads directly. Up
 * to the first three chapters are expanded once data arrives. Tapping a lesson opens VodActivity
 * with the lesson id when permission was granted; otherwise a toast is shown. Child rows show a
 * recommended badge and, for lessons created within NEW_LESSON_MS, a new badge.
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
import com.syvenex.zlj.model.LessonListObject;
import com.syvenex.zlj.model.SystemClassEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.util.CancellableTask;
import app.util.PermissionHelper;
import app.util.ToastUtils;

import app.api.ZljApi;

import app.util2.DateUtils;

import app.error.ChartException;

/**
 * 系统课
 */
public class SystemLessonActivity extends BaseActivity {
    // Lessons created within the last 30 days count as new
    public static final long NEW_LESSON_MS = 30L * 24 * 60 * 60 * 1000;


    /**
     * The adapter reads this list in place, so any change to it needs notifyDataSetChanged.
     */
    public List<LessonListObject.DataEntity> lessons = new ArrayList<>();
    public ExpandableListView lessonList;
    public LessonAdapter adapter;
    public TextView titleView;

    public long teacherId;
    /**
     * Written in doInBackground and read when a child is clicked; it stays false until the list
     * request returns an object.
     */
    public boolean hasPermission = false;
    public int badgeType;
    /**
     * created_at strings are parsed with this pattern in China locale; a value that does not match
     * leaves the row without a new badge.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    @Override
    public int getLayoutId() {
        return R.layout.activity_lesson_list;
    }

    @Override
    public void initData() {
        titleView.setText("系统课");
        Intent intent = getIntent();
        if (intent != null) {
            teacherId = intent.getLongExtra("teacherId", 0);
        }
        // The adapter is attached before loading, so the list starts empty.
        adapter = new LessonAdapter();
        lessonList.setAdapter(adapter);
        PermissionHelper.showLoadingWithMessage(this, "正在加载...");
        new CancellableTask<List<LessonListObject.DataEntity>>(tag) {
            @Override
            public List<LessonListObject.DataEntity> doInBackground() throws ChartException {
                LessonListObject lessonListObject = ZljApi.INSTANCE.getLessonList(teacherId);
                // A null response yields a null list, which onResult treats like an empty one.
                if (lessonListObject != null) {
                    hasPermission = lessonListObject.has_permission;
                    return lessonListObject.list;
                }
                return null;
            }

            @Override
            public void onResult(List<LessonListObject.DataEntity> lessonListObject) {
                PermissionHelper.dismissProgress();
                // Both a null and an empty list take the "no content" toast branch.
                if (lessonListObject != null && lessonListObject.size() > 0) {
                    lessons.addAll(lessonListObject);
                    adapter.notifyDataSetChanged();
                    int groupCount = lessons.size();
                    // At most three chapters are expanded: two chapters expand groups 0 and 1, and
                    // five expand groups 0 to 2.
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
                    ToastUtils.showToast(SystemLessonActivity.this, "暂无内容");
                }
            }
        }.run();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        lessonList = findViewById(R.id.els);
        titleView = findViewById(R.id.portrait_title);
        findViewById(R.id.portrait_back).setOnClickListener(this::onBackClick);
    }

    @Override
    public void initListeners() {
        lessonList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                // The clicked lesson is looked up by the same group and child positions the
                // adapter uses.
                SystemClassEntity systemClassEntity = lessons.get(groupPosition).system_class_list.get(childPosition);
                if (hasPermission) {
                    Intent intent = new Intent(SystemLessonActivity.this, VodActivity.class);
                    intent.putExtra("teacherId", teacherId);
                    intent.putExtra("videoId", String.valueOf(systemClassEntity.id));
                    // The title extra carries TITLE_SYSTEM, the value SystemLessionDetailActivity
                    // compares to choose the system-lesson API.
                    intent.putExtra("title", SystemLessionDetailActivity.TITLE_SYSTEM);
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(SystemLessonActivity.this, "您没有权限");
                }
                // Returning false reports the click as not handled.
                return false;
            }
        });
    }


    private void onBackClick(View view) {
        finish();
    }

    public class LessonAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return lessons.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A chapter with a null lesson list counts as having no children.
            if (lessons.get(groupPosition).system_class_list != null) {
                return lessons.get(groupPosition).system_class_list.size();
            }
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return lessons.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return lessons.get(groupPosition).system_class_list.get(childPosition);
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
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_lesson_parent_title, viewGroup, false);
            }
            TextView title = convertView.findViewById(R.id.tv_title);
            ImageView state = convertView.findViewById(R.id.iv_state);
            // Chapters are numbered from one, so group 0 shows "第1章 " followed by its title.
            title.setText("第" + (groupPosition + 1) + "章 " + lessons.get(groupPosition).title);
            // The state icon follows the group's expanded state.
            if (isExpanded) {
                state.setImageResource(R.mipmap.unexpand);
            } else {
                state.setImageResource(R.mipmap.expand);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_lesson, viewGroup, false);
            }
            TextView title = convertView.findViewById(R.id.tv_title);
            ImageView jing = convertView.findViewById(R.id.ivIcon);
            ImageView newLesson = convertView.findViewById(R.id.ivIcon1);
            SystemClassEntity lesson = lessons.get(groupPosition).system_class_list.get(childPosition);
            // Lessons are numbered from one within each chapter, so childPosition 2 shows "3."
            // before the title.
            title.setText((childPosition + 1) + "." + lesson.title);
            // The badge is hidden again in the else branch because convertView may be a recycled
            // row that showed it.
            if (lesson.is_recommend == 1) {
                jing.setImageResource(R.mipmap.lesson_jing);
                jing.setVisibility(View.VISIBLE);
                badgeType = 2;
            } else {
                jing.setVisibility(View.GONE);
            }
            // The new badge is hidden first for the same reason, and shown again only if the date
            // check passes.
            newLesson.setVisibility(View.GONE);
            Date d = DateUtils.parseWithFormat(lesson.created_at, dateFormat);
            // A lesson is new while its creation time plus thirty days is still later than now; a
            // null parse result shows no badge.
            if (d != null && (d.getTime() + NEW_LESSON_MS) > System.currentTimeMillis()) {
                newLesson.setImageResource(R.mipmap.lesson_new);
                newLesson.setVisibility(View.VISIBLE);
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
