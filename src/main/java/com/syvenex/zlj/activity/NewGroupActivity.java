/*
 * Screen for naming a stock group, used both to create a group and to rename one. initData reads
 * the "name" and "id" extras, and a non-empty name switches the screen to rename mode and prefills
 * the field. On confirm, the name is checked for emptiness, allowed characters and the GBK byte
 * limit. A CancellableTask then calls MyStockApi, stores the returned version under group_version,
 * updates StockLocalDao, and on success sets RESULT_OK and finishes. A text watcher keeps a live
 * "bytes/16" hint that turns red once the name is over the limit.
 */
package com.syvenex.zlj.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvenex.zlj.MyApplication;
import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.base.BaseActivity;
import com.syvenex.zlj.model.EventOwn;
import com.syvenex.zlj.model.GroupAddObject;
import com.syvenex.zlj.model.StockActionObject;

import app.api.MyStockApi;

import app.localstore.StockLocalDao;

import app.chart.Constants;

import app.error.ChartException;

import app.util.CancellableTask;

import app.util.ToastUtils;

import app.util2.InputValidator;

import app.util2.PrefsStore;

import java.io.UnsupportedEncodingException;

/**
 * 输入组合的名字
 *
 * 1.添加组合，输入一个名字。
 *  后台会返回version和info
 *  使用prefs.putInt()储存version
 * 2.重命名组合
 *  后台会返回version
 *  使用prefs.putInt()储存version
 *
 */

public class NewGroupActivity extends BaseActivity {

    //名称按GBK编码最大16个字节
    public static final int MAX_NAME_BYTES = 16;
    public EditText etName;
    public TextView tvTitle;

    public TextView tvHint;

    /**
     * Non-empty only in rename mode; the confirm handler uses it to choose rename over create, so
     * it keeps the original name rather than the edited text.
     */
    public String groupName;

    /**
     * The group to rename, read from the "id" extra; it is 0 when that extra is absent and is only
     * used in rename mode.
     */
    public long groupId;

    public PrefsStore prefs;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_group;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        etName = (EditText) findViewById(R.id.et);
        tvHint = (TextView) findViewById(R.id.tv_hint);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // Opened here because both confirm tasks write group_version into these prefs.
        prefs = new PrefsStore(getApplication(), "sp_user");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //最后的确定
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String name = etName.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast(MyApplication.context, "不能为空");
                    return;
                }
                // The character check runs before the byte check, so the length toast only appears
                // for names made of allowed characters.
                if(!InputValidator.isValidUsername(name)){
                    ToastUtils.showToast(MyApplication.context, "名称只能为中文、英文字母、数字、下划线");
                    return;
                }

                try {
                    // GBK takes 2 bytes per Chinese character and 1 per ASCII letter, digit or
                    // underscore, so "股票组合" is 8 bytes and passes, while nine Chinese characters
                    // (18 bytes) are rejected.
                    if (name.getBytes("GBK").length > MAX_NAME_BYTES) {
                        ToastUtils.showToast(MyApplication.context, "组合名称超过最大限制");
                        return;
                    }
                } catch (UnsupportedEncodingException e) {
                    // On an encoding error the length limit is not enforced and the request still
                    // goes ahead.
                    e.printStackTrace();
                }


                // Create mode applies when no original name was passed; otherwise it is rename
                // mode, even if the typed name is unchanged.
                if (TextUtils.isEmpty(groupName)) {
                    new CancellableTask<Boolean>() {

                        @Override
                        public Boolean doInBackground() throws ChartException {
                            // The server call, the prefs write and the local save all run in this
                            // step, and local storage changes only when the server returned an
                            // entity.
                            GroupAddObject.DataEntity entity = MyStockApi.createGroup(Constants.teacherPermissionsCache, name);
                            if (entity != null) {
                                prefs.putInt("group_version", entity.getVersion());
                                StockLocalDao.saveGroup(entity.getInfo());
                                return true;
                            } else {
                                return false;
                            }

                        }

                        @Override
                        public void onResult(Boolean success) {
                            //通知EventOwn的type =0
                            org.greenrobot.eventbus.EventBus.getDefault().post(new EventOwn(EventOwn.EVENT_EDITE));
                            // The event is posted even on failure, so listeners refresh either
                            // way; only success closes the screen, leaving the form open
                            // otherwise.
                            if (success != null && success) {
                                NewGroupActivity.this.setResult(Activity.RESULT_OK);
                                NewGroupActivity.this.finish();
                            }
                        }
                    }.run();
                } else {
                    new CancellableTask<Boolean>() {

                        @Override
                        public Boolean doInBackground() throws ChartException {
                            // groupId comes from the intent and is 0 if no "id" extra was given.
                            StockActionObject.DataEntity action = MyStockApi.renameGroup(Constants.teacherPermissionsCache, groupId, name);
                            if (action != null) {
                                int version = action.getVersion();
                                prefs.putInt("group_version", version);
                                // The version is stored before the local rename, matching the
                                // order used on the create path.
                                StockLocalDao.renameGroup(groupId, name);
                                return true;
                            }
                            return false;
                        }

                        @Override
                        public void onResult(Boolean success) {
                            //通知EventOwn的type =0
                            org.greenrobot.eventbus.EventBus.getDefault().post(new EventOwn(EventOwn.EVENT_EDITE));
                            if (success != null && success) {
                                // Only the rename path shows a success toast; the create path
                                // finishes without one.
                                ToastUtils.showToast(NewGroupActivity.this.getApplication(), "重命名成功");
                                NewGroupActivity.this.setResult(Activity.RESULT_OK);
                                NewGroupActivity.this.finish();
                            }
                        }
                    }.run();
                }


            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            groupName = intent.getStringExtra("name");
            groupId = intent.getLongExtra("id", 0);
            if (!TextUtils.isEmpty(groupName)) {
                etName.setText(groupName);
                tvTitle.setText("重命名组合");
            } else {
                tvTitle.setText("新建组合");
            }
            etName.requestFocus();
        }

    }

    @Override
    public void initListeners() {
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //刷新HINT(/16)
                int bytesLength = 0;
                try {
                    // Uses the same GBK count as the confirm check; for example "abc" shows 3/16
                    // and five Chinese characters show 10/16, and on an encoding failure the count
                    // stays 0.
                    bytesLength = s.toString().getBytes("GBK").length;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                //如果改动字符 大于16的最大限制了。就要变成红色
                if (bytesLength > MAX_NAME_BYTES) {
                    // Turns red only above the limit; exactly 16 bytes stays gray, matching the
                    // strict greater-than in the confirm check.
                    tvHint.setTextColor(Color.RED);
                } else {
                    tvHint.setTextColor(Color.GRAY);
                }
                //修改数字
                tvHint.setText(bytesLength + "/" + MAX_NAME_BYTES);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
