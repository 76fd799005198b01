/*
 * Shows a feedback form. Submitting non-empty text sends it to ZljApi together with the phone
 * number, device model, app version name and the platform string "Android". On success an Integer
 * placeholder is appended to items, and the adapter shows one fixed layout per placeholder,
 * scrolled to the newest. initData focuses the input and opens the keyboard. It also asks for the
 * phone-state permission and fills in the device details. Scrolling the list upward hides the
 * keyboard.
 */
package com.syvenex.zlj.activity.nouse;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.base.BaseActivity;
import com.syvenex.zlj.model.FeedCreateObj;

import androidx.annotation.NonNull;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.BaseViewHolder2;
import app.api.ZljApi;
import app.chart.Constants;
import app.error.ChartException;
import app.util.CancellableTask;
import app.util.ToastUtils;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

public class FeedBackActivity extends BaseActivity {
    public TextView titleView;
    public RecyclerView recyclerView;
    public EditText contentInput;
    public Button submitButton;
    /**
     * Holds one placeholder value per successful submission; only the count matters, because
     * bindData sets nothing from it.
     */
    public List<Integer> items = new ArrayList<>();
    public FeedAdapter adapter;
    public InputMethodManager inputMethodManager;
    /**
     * Stays null unless the phone-state permission is granted and the number lookup succeeds.
     */
    public String phone;
    public String model;
    public String version;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        findViewById(2131296933).setOnClickListener(this::onBackClick);
        titleView = findViewById(2131298104);
        contentInput = findViewById(R.id.et_content);
        submitButton = findViewById(2131296399);
        recyclerView = findViewById(2131297428);
    }

    @Override
    public void initListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String content = contentInput.getText().toString();
                // Only a zero-length input is rejected; text made only of spaces is sent.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToast(FeedBackActivity.this, "内容不能为空");
                } else {
                    new CancellableTask<FeedCreateObj>(tag) {

                        @Override
                        public void onResult(FeedCreateObj result) {
                            if (result != null) {
                                ToastUtils.showToast(FeedBackActivity.this, "发送成功");
                                // A row is added only after the server returns a result, so failed
                                // sends add nothing.
                                items.add(1);
                                adapter.notifyDataSetChanged();
                                // Scrolls to the newest row; after the third success that is index
                                // 2.
                                recyclerView.scrollToPosition(items.size() - 1);
                            } else {
                                ToastUtils.showToast(FeedBackActivity.this, "发送失败");
                            }
                        }

                        @Override
                        public FeedCreateObj doInBackground() throws ChartException {
                            // Phone, model and version are read when the request runs, so phone is
                            // null if the permission callback has not filled it yet.
                            return ZljApi.INSTANCE.createFeedback(Constants.teacherPermissionsCache, phone, "Android", model, version, content);
                        }
                    }.run();
                    // The input is cleared as soon as the task starts, without waiting for the
                    // result. The text was already captured in content, so the request still sends
                    // it.
                    contentInput.setText("");
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A negative dy means the list moved toward its top.
                if (dy < 0) {
                    contentInput.requestFocus();
                    // Depends on inputMethodManager, which initData assigns.
                    inputMethodManager.hideSoftInputFromWindow(contentInput.getWindowToken(), 0);
                }
            }
        });
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void initData() {
        titleView.setText("意见反馈");
        // Makes the input focusable, including in touch mode, so the focus request and
        // soft-keyboard call below can target it.
        contentInput.setFocusable(true);
        contentInput.setFocusableInTouchMode(true);
        contentInput.requestFocus();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(contentInput, 0);
        // The permission request is asynchronous. Only the granted branch fills phone, and a
        // denial leaves it null.
        AndPermission.with(this).runtime().permission(Manifest.permission.READ_PHONE_STATE).onGranted(new Action<List<String>>() {
            @android.annotation.SuppressLint("MissingPermission")
            @Override
            public void onAction(List<String> data) {
                try {
                    TelephonyManager phoneMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    phone = phoneMgr.getLine1Number();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {

            }
        }).start();
        // Model and version are fixed for the session and sent with every feedback.
        model = Build.MODEL;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FeedAdapter(items);
        recyclerView.setAdapter(adapter);
    }

    public class FeedAdapter extends BaseRecyclerAdapter<Integer> {

        public FeedAdapter(@NonNull List<Integer> data) {
            super(data);
        }

        @Override
        public int getLayoutId(int rowType) {
            return R.layout.item_feedback;
        }

        @Override
        public int getRowType(int position) {
            return 0;
        }

        @Override
        public void bindData(@NonNull BaseViewHolder2 holder, int position, Integer item, int rowType) {

        }
    }
}
