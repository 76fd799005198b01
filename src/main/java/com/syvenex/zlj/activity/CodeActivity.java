package com.syvenex.zlj.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.syvenex.zlj.R;
import com.syvenex.zlj.model.PermissionInfoObject;

import app.error.ChartException;

import app.util.CancellableTask;
import app.util.PermissionHelper;

import app.api.ZljApi;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Metadata;

import kotlin.collections.CollectionsKt;

import com.syvenex.zlj.activity.BaseActivity;

import org.jetbrains.annotations.Nullable;

import app.chart.Constants;

@Metadata(
        bv = {1, 0, 3},
        k = 1,
        d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0003\u001a\u00020\u0004H\u0014J\b\u0010\u0005\u001a\u00020\u0006H\u0014J\b\u0010\u0007\u001a\u00020\u0006H\u0014J\u0012\u0010\b\u001a\u00020\u00062\b\u0010\t\u001a\u0004\u0018\u00010\nH\u0014\u00a8\u0006\u000b",
        d2 = {"Lcom/syvenex/zlj/activity/CodeActivity;", "Lcom/syvenex/zlj/activity/BaseActivity;", "()V", "getLayout", "", "initData", "", "initEvent", "initView", "savedInstanceState", "Landroid/os/Bundle;", "app_release"},
        mv = {1, 1, 16}
)
public final class CodeActivity extends BaseActivity {
    public HashMap viewCache;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
        PermissionHelper.showLoading(this);
        new CancellableTask<Integer>(getNetTag()) {
            @Override
            @Nullable
            public Integer doInBackground() throws ChartException {
                int level = 0;
                if (!TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                    PermissionInfoObject.DataBean bean = ZljApi.INSTANCE.getPermissionInfo(Constants.teacherPermissionsCache, "", 3);
                    if (bean != null) {
                        Iterable softLevels = bean.UserSoftLevel;
                        if (softLevels != null) {
                            // keep only levels that have not expired yet
                            Collection validLevels = new ArrayList<>();
                            Iterator iterator = softLevels.iterator();

                            while (iterator.hasNext()) {
                                Object element = iterator.next();
                                PermissionInfoObject.SoftLevel softLevel = (PermissionInfoObject.SoftLevel) element;
                                if (softLevel.expired * 1000 > System.currentTimeMillis()) {
                                    validLevels.add(element);
                                }
                            }

                            List sortedLevels = CollectionsKt.sortedWith(validLevels, new SoftLevelComparator());
                            if (sortedLevels != null && !sortedLevels.isEmpty()) {
                                level = ((PermissionInfoObject.SoftLevel) CollectionsKt.last(sortedLevels)).level;
                            }
                        }
                    }
                }

                return level;
            }

            @Override
            public void onResult(@Nullable Integer result) {
                PermissionHelper.dismissProgress();
                if (result != null) {
                    int resId = result.intValue() > 2 ? R.mipmap.code_vip : R.mipmap.code_no;
                    ((ImageView) CodeActivity.this.findViewCached(R.id.ivCode)).setImageResource(resId);
                }
            }
        }.run();
    }

    @Override
    public void initEvent() {
        this.findViewCached(R.id.iv_topLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                CodeActivity.this.finish();
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_code;
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
