package com.syvenex.zlj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvenex.zlj.R;
import com.syvenex.zlj.model.OrderCreateAndPayObj;
import com.syvenex.zlj.model.PermissionInfoObject;
import com.syvenex.zlj.model.TeacherList;

import api.ApiClient;

import base.BaseActivity;

import cache.TeacherCache;

import common.BackgroundTask;
import common.LoadingDialog;

import config.CommonData;

import exception.ApiException;

import java.util.Date;
import java.util.HashMap;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import util.DateUtil;

@Metadata(bv = {1, 0, 3}, d1 = "\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0010\t\n\u0002\b\u0004\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u00152\u00020\u0001:\u0001\u0015B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u000e\u001a\u00020\u0006H\u0014J\b\u0010\u000f\u001a\u00020\u0010H\u0014J\b\u0010\u0011\u001a\u00020\u0010H\u0014J\u0012\u0010\u0012\u001a\u00020\u00102\b\u0010\u0013\u001a\u0004\u0018\u00010\u0014H\u0014R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u000bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\u000bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0016", d2 = {"Lcom/syvenex/zlj/activity/CustomDialogActivity;", "Lcom/syvenex/zlj/activity/BaseActivity;", "()V", "date", "", "flag", "", "hasVipRoom", "", "inFollowFragment", "skuId", "", "teacherId", "teacherName", "getLayout", "initData", "", "initEvent", "initView", "savedInstanceState", "Landroid/os/Bundle;", "Companion", "app_release"}, k = 1, mv = {1, 1, 16})
public final class CustomDialogActivity extends BaseActivity {

    public static final int TYPE_ORDER = 0;

    public static int TYPE_BIND = 3;
    public HashMap _$_findViewCache;
    public boolean hasVipRoom;
    public boolean inFollowFragment;
    public int flag;
    public long skuId;
    public long teacherId;
    public String date = "";
    public String teacherName = "";

    public static int TYPE_EXPIRE = 1;
    public static int TYPE_LEAVE = 2;
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public final int getTYPE_ORDER() {
            return CustomDialogActivity.TYPE_ORDER;
        }

        public final int getTYPE_EXPIRE() {
            return CustomDialogActivity.TYPE_EXPIRE;
        }

        public final int getTYPE_LEAVE() {
            return CustomDialogActivity.TYPE_LEAVE;
        }

        public final int getTYPE_BIND() {
            return CustomDialogActivity.TYPE_BIND;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public void initEvent() {
        if (this.flag == TYPE_ORDER) {
            ((ImageView) _$_findCachedViewById(R.id.ivClose0)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    CustomDialogActivity.this.finish();
                }
            });
            ((TextView) _$_findCachedViewById(R.id.tv0)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (CustomDialogActivity.this.inFollowFragment) {
                        CustomDialogActivity customDialogActivity = CustomDialogActivity.this;
                        customDialogActivity.startActivity(new Intent(customDialogActivity, TeacherListActivity.class));
                        return;
                    }
                    CustomDialogActivity.this.finish();
                }
            });
            ((TextView) _$_findCachedViewById(R.id.tv1)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    LoadingDialog.show(CustomDialogActivity.this, "请稍后...");
                    new BackgroundTask<OrderCreateAndPayObj>(CustomDialogActivity.this.taskTag) {

                        @NotNull
                        public String date = "";
                        public boolean hasVipRoom;

                        @NotNull
                        public final String getDate() {
                            return this.date;
                        }

                        @Override
                        @Nullable
                        public OrderCreateAndPayObj doInBackground() throws ApiException {
                            OrderCreateAndPayObj createAndPay = ApiClient.INSTANCE.createAndPay(String.valueOf(CustomDialogActivity.this.skuId), "1", CommonData.uToken, "alipay");
                            if (createAndPay != null) {
                                SystemClock.sleep(500L);
                                ApiClient apiClient = ApiClient.INSTANCE;
                                String token = CommonData.uToken;
                                PermissionInfoObject.DataBean permissionInfo = apiClient.getPermissionInfo(token, "");
                                // expiry of the first role that belongs to this teacher
                                Long expire = null;
                                if (permissionInfo != null && permissionInfo.teacher_roles != null) {
                                    for (PermissionInfoObject.TeacherRolesBean role : permissionInfo.teacher_roles) {
                                        if (role.teacher_id == CustomDialogActivity.this.teacherId) {
                                            expire = role.expire;
                                            break;
                                        }
                                    }
                                }
                                if (expire != null) {
                                    String format = DateUtil.yyyyMMdd.format(new Date(expire.longValue() * 1000L));
                                    this.date = format;
                                }
                                TeacherList.ListBean teacher = TeacherCache.findTeacher(CustomDialogActivity.this.teacherId);
                                String isViproom = null;
                                if (teacher != null && teacher.profile != null) {
                                    isViproom = teacher.profile.is_viproom;
                                }
                                this.hasVipRoom = "on".equals(isViproom);
                            }
                            return createAndPay;
                        }

                        @Override
                        public void onPostExecute(@Nullable OrderCreateAndPayObj orderCreateAndPayObj) {
                            LoadingDialog.dismiss();
                            if (orderCreateAndPayObj == null) {
                                return;
                            }
                            Intent intent = new Intent(CustomDialogActivity.this, CustomDialogActivity.class);
                            intent.putExtra("flag", CustomDialogActivity.Companion.getTYPE_EXPIRE());
                            intent.putExtra("date", this.date);
                            intent.putExtra("teacherId", CustomDialogActivity.this.teacherId);
                            intent.putExtra("teacherName", CustomDialogActivity.this.teacherName);
                            intent.putExtra("hasVipRoom", this.hasVipRoom);
                            CustomDialogActivity.this.startActivity(intent);
                            CustomDialogActivity.this.finish();
                        }

                        public final boolean isHasVipRoom() {
                            return this.hasVipRoom;
                        }

                        public final void setDate(@NotNull String str) {
                            this.date = str;
                        }

                        public final void setHasVipRoom(boolean z) {
                            this.hasVipRoom = z;
                        }
                    }.run();
                }
            });
        } else if (this.flag == TYPE_EXPIRE) {
            if (!this.hasVipRoom) {
                TextView tvIntoClassRoom = (TextView) _$_findCachedViewById(R.id.tvIntoClassRoom);
                tvIntoClassRoom.setVisibility(4);
            }
            TextView tvDate = (TextView) _$_findCachedViewById(R.id.tvDate);
            tvDate.setText(this.date + "日到期");
            TextView tvIntoClassRoom2 = (TextView) _$_findCachedViewById(R.id.tvIntoClassRoom);
            tvIntoClassRoom2.setText("进入" + this.teacherName + "直播间");
            ((ImageView) _$_findCachedViewById(R.id.ivClose1)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    CustomDialogActivity.this.finish();
                }
            });
            ((TextView) _$_findCachedViewById(R.id.tvIntoClassRoom)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    CustomDialogActivity.this.finish();
                    Intent intent = new Intent(CustomDialogActivity.this, VipTextRoomActivity.class);
                    intent.putExtra("teacherId", CustomDialogActivity.this.teacherId);
                    CustomDialogActivity.this.startActivity(intent);
                }
            });
        } else if (this.flag == TYPE_BIND) {
            ((ImageView) _$_findCachedViewById(R.id.ivClose2)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    CustomDialogActivity.this.finish();
                }
            });
            TextView tvContent = (TextView) _$_findCachedViewById(R.id.tvContent);
            tvContent.setText("绑定手机号才可以发言");
            TextView tvFollowOther = (TextView) _$_findCachedViewById(R.id.tvFollowOther);
            tvFollowOther.setText("立即绑定");
            ((TextView) _$_findCachedViewById(R.id.tvFollowOther)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    CustomDialogActivity customDialogActivity = CustomDialogActivity.this;
                    customDialogActivity.startActivity(new Intent(customDialogActivity, BindActivity.class));
                    CustomDialogActivity.this.finish();
                }
            });
        } else {
            ((ImageView) _$_findCachedViewById(R.id.ivClose2)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    CustomDialogActivity.this.finish();
                }
            });
            ((TextView) _$_findCachedViewById(R.id.tvFollowOther)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (CustomDialogActivity.this.inFollowFragment) {
                        CustomDialogActivity customDialogActivity = CustomDialogActivity.this;
                        customDialogActivity.startActivity(new Intent(customDialogActivity, TeacherListActivity.class));
                        return;
                    }
                    CustomDialogActivity.this.finish();
                }
            });
        }
    }

    @Override
    public int getLayout() {
        this.flag = getIntent().getIntExtra("flag", 0);
        this.inFollowFragment = getIntent().getBooleanExtra("inFollowFragment", false);
        this.hasVipRoom = getIntent().getBooleanExtra("hasVipRoom", false);
        this.skuId = getIntent().getLongExtra("skuId", 0L);
        this.teacherId = getIntent().getLongExtra("teacherId", 0L);
        String stringExtra = getIntent().getStringExtra("date");
        if (stringExtra == null) {
            stringExtra = "";
        }
        this.date = stringExtra;
        String stringExtra2 = getIntent().getStringExtra("teacherName");
        if (stringExtra2 == null) {
            stringExtra2 = "";
        }
        this.teacherName = stringExtra2;
        int i = this.flag;
        return i == TYPE_ORDER ? R.layout.custom_dialog0 : i == TYPE_EXPIRE ? R.layout.custom_dialog1 : R.layout.custom_dialog2;
    }

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView(@Nullable Bundle bundle) {
    }

    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
