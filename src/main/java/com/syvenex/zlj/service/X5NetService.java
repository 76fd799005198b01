/*
 * Initialises the X5 web core through QbSdk on each intent the IntentService handles. It
 * pre-initialises the core when it is not yet initialised, then sets up the X5 environment with a
 * callback whose methods do nothing. Both constructors use the worker name "X5NetService", and the
 * name argument is not used.
 */
package com.syvenex.zlj.service;

import android.app.IntentService;
import android.content.Intent;

import com.tencent.smtt.sdk.QbSdk;

import androidx.annotation.Nullable;

public class X5NetService extends IntentService {

    public static final String TAG = "X5NetService";

    public X5NetService() {
        super("X5NetService");
    }

    public X5NetService(String name) {
        super("X5NetService");
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        initX5();
    }

    public void initX5() {
        // 初始化腾讯TBS x5内核
        if (!QbSdk.isTbsCoreInited()) {
            QbSdk.preInit(this.getApplicationContext(), null);
        }
        QbSdk.initX5Environment(this.getApplicationContext(), preInitCallback);
    }

    /**
     * Both callback methods are empty, so initialisation results are not acted on.
     */
    public QbSdk.PreInitCallback preInitCallback = new QbSdk.PreInitCallback() {
        @Override
        public void onViewInitFinished(boolean isX5Core) {
        }

        @Override
        public void onCoreInitFinished() {
        }
    };
}
