/*
 * Shows the company "大事提醒" event timeline for one stock, whose code comes from the launching
 * intent. initViews looks up the views and initListeners sets the title, the back button and the
 * RecyclerView with a ReminderAdapter over dataList. initData fetches the events through StockApi
 * in a CancellableTask and copies them into dataList. ReminderAdapter lays each event out as a
 * timeline row, showing the year only where it changes and sizing the left line to the drawn
 * height of the content text.
 */
package com.syvenex.zlj.activity.market;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.BaseViewHolder2;
import app.api.StockApi;
import app.error.ChartException;
import app.util.CancellableTask;
import app.util.ToastUtils;

import com.syvenex.zlj.MyApplication;
import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.base.BaseActivity;
import com.syvenex.zlj.model.MessageEventList;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class EventReminderActivity extends BaseActivity {

    public TextView titleView;
    public ImageView backButton;
    public RecyclerView recyclerView;
    public ReminderAdapter adapter;

    /**
     * Filled in place by initData's task and read by ReminderAdapter as its data; it is cleared
     * and refilled, never reassigned.
     */
    public List<MessageEventList.DataBean> dataList = new ArrayList<>();
    public int position;

    @Override
    public int getLayoutId() {
        return R.layout.activity_event_reminder;
    }

    @Override
    public void initData() {
        // The stock code is passed to the request as read, so a launch without a "code" extra
        // sends null to StockApi.getMessageEvents.
        final String code = getIntent().getStringExtra("code");

        // The task is built with the activity's tag and started right away; doInBackground
        // performs the request and onResult receives its list.
        new CancellableTask<List<MessageEventList.DataBean>>(tag) {

            @Override
            public void onResult(List<MessageEventList.DataBean> dataBeans) {
                // A null or empty result only shows a "暂无数据" toast and leaves whatever dataList
                // already holds on screen.
                if (dataBeans != null && dataBeans.size() > 0) {
                    dataList.clear();
                    dataList.addAll(dataBeans);
                    // adapter is assigned in initListeners, so it must exist before this result
                    // arrives.
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToast(MyApplication.context, "暂无数据");
                }
            }

            @Override
            public List<MessageEventList.DataBean> doInBackground() throws ChartException {
                return StockApi.getMessageEvents(code);
            }
        }.run();
    }

    @Override
    public void initListeners() {
        titleView.setText("大事提醒");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Built over dataList, so the clear and addAll in initData's onResult show up once
        // notifyDataSetChanged is called.
        adapter = new ReminderAdapter(dataList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title_bar);

        recyclerView = findViewById(R.id.rv);
    }

    public class ReminderAdapter extends BaseRecyclerAdapter<MessageEventList.DataBean> {

        public ReminderAdapter(List<MessageEventList.DataBean> data) {
            super(data);
        }

        @Override
        public int getRowType(int position) {
            return 0;
        }

        @Override
        public int getLayoutId(int rowType) {
            return R.layout.event_remind_item;
        }

        @Override
        public void bindData(@NonNull BaseViewHolder2 holder, final int position, MessageEventList.DataBean bean, int rowType) {
            String leftFirt = "";
            String rightFirst = "";

            TextView yearTv = (TextView) holder.getView(2131297615);
            // 与上一条同年时隐藏年份
            if (position > 0) {
                // Years are taken from the first four characters of both dates, or left as "" when
                // a date has four or fewer characters, so "2021-07-15" after "2021-03-02" compares
                // "2021" with "2021" and hides the year.
                MessageEventList.DataBean d = data.get(position - 1);

                if (!TextUtils.isEmpty(d.date) && d.date.length() > 4) {
                    leftFirt = d.date.substring(0, 4);
                }

                if (!TextUtils.isEmpty(bean.date) && bean.date.length() > 4) {
                    rightFirst = bean.date.substring(0, 4);
                }

                // Two unusable dates both give "", which counts as equal and hides the year.
                // Visibility is set in every branch because recycled holders keep the previous
                // row's state.
                if (TextUtils.equals(leftFirt, rightFirst)) {
                    yearTv.setVisibility(View.GONE);
                } else {
                    yearTv.setVisibility(View.VISIBLE);
                }
            } else {
                yearTv.setVisibility(View.VISIBLE);
            }

            // The year text is only written when the date is long enough to hold a year.
            if (!TextUtils.isEmpty(bean.date) && bean.date.length() > 4) {
                yearTv.setText(bean.date.substring(0, 4));
            }

            holder.setText2(R.id.tv_title, bean.title);
            // Characters 5 to 9 are shown as the time. The guard asks for at least 10 characters.
            if (!TextUtils.isEmpty(bean.date) && bean.date.length() >= 10) {
                holder.setText2(R.id.tv_time, bean.date.substring(5, 10));
            }
            final TextView contentTv = (TextView) holder.getView(R.id.tv_content);
            // The empty branch still sets "" so that a recycled holder does not keep the previous
            // row's content.
            if (!TextUtils.isEmpty(bean.content)) {
                contentTv.setText(bean.content.trim());
            } else {
                contentTv.setText("");
            }

            final ImageView line = (ImageView) holder.getView(R.id.iv_line);

            //动态计算内容高度，然后赋值给左侧时间线
            contentTv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself before doing anything else, so it runs for one
                    // pre-draw pass only, even though every bind adds a new one.
                    contentTv.getViewTreeObserver().removeOnPreDrawListener(this);
                    int height = contentTv.getMeasuredHeight();
                    LinearLayout.LayoutParams lineParam = (LinearLayout.LayoutParams) line.getLayoutParams();
                    // The last row's line is 40 shorter than the content and other rows' lines are
                    // 50 shorter, so content 200 tall gives a line of 160 on the last row and 150
                    // elsewhere.
                    if (position == data.size() - 1) {
                        lineParam.height = height - 40;
                    } else {
                        lineParam.height = height - 50;
                    }

                    line.setLayoutParams(lineParam);
                    // Returning true lets the pending draw go ahead with the new line height.
                    return true;
                }
            });
        }
    }
}
