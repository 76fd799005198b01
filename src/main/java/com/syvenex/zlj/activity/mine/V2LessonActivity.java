/*
 * Shows the course list by placing a new LessonFragment in the prl_rclv_layout container, below a
 * title bar whose back arrow closes the screen.
 */
package com.syvenex.zlj.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.jetbrains.annotations.Nullable;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.base.BaseActivity;

import app.fragment.LessonFragment;

public class V2LessonActivity extends BaseActivity {


    public ImageView backButton;
    public TextView titleView;

    @Override
    public int getLayoutId() {
        return R.layout.v2_activity_lession;
    }

    @Override
    public void initListeners() {
        // Back taps go to onBackClicked, which finishes this activity.
        backButton.setOnClickListener(this::onBackClicked);
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        backButton = findViewById(R.id.img_back);
        titleView = findViewById(R.id.title_tv);
        titleView.setText("课程");
    }

    @Override
    public void initData() {
        LessonFragment lessonFragment = new LessonFragment();
        // replace removes any fragment already in the container, so after each initData call the
        // container holds exactly one LessonFragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.prl_rclv_layout, lessonFragment).commit();

    }

    private void onBackClicked(View v) {
        V2LessonActivity.this.finish();
    }

    @Override
    public void onResume() {
        // This only forwards to the superclass; nothing is reloaded on resume.
        super.onResume();

    }
}
