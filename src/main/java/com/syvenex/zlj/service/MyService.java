/*
 * Starts with the boolean extra "init" and then runs one background task. The task refreshes the
 * cached gRPC server list from ZljApi and builds socket addresses from the cache to initialise
 * StockRepository's channel. On first run it copies the bundled search database. It then merges
 * the repository's code/name list into search_table and stops the service in onResult. On Android
 * O and later the service runs in the foreground under its own notification channel. Preferences
 * "sp_setting" hold grpc_version, grpc_server, dbVersion and refreshStockDate.
 */
package com.syvenex.zlj.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.syvenex.zlj.R;
import com.syvenex.zlj.model.GrpcServerList;

import app.localstore.DatabaseManager;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.error.ChartException;

import app.util.CancellableTask;
import app.util.DebugLog;

import app.api.StockRepository;
import app.api.ZljApi;

import app.util2.FileUtils;
import app.util2.PrefsStore;
import app.util2.PinyinUtils;

public class MyService extends Service {
    /**
     * The same ID creates the channel and builds the foreground notification, so the two must stay
     * equal.
     */
    public String channelId = "MyService_01";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // On API 26 and later, a high-importance channel named after the app is created, and the
        // service is promoted with notification ID 1 and an otherwise empty notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            //渠道ID, 渠道名称, 重要等级
            NotificationChannel mChannel = new NotificationChannel(channelId, getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            nm.createNotificationChannel(mChannel);
            Notification notification = new Notification.Builder(getApplicationContext(), channelId).build();
            startForeground(1, notification);
        }
    }

    @Override
    public void onDestroy() {
        // Passing true also removes the foreground notification.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Intents without "init" set to true, and a null intent, start no work and only return the
        // superclass's result.
        if (intent != null && intent.getBooleanExtra("init", false)) {

            final PrefsStore prefs = new PrefsStore(getApplication(), "sp_setting");

            // doInBackground runs its steps in this order: server list, channel setup, database
            // copy, search-table merge. onResult then stops the service.
            new CancellableTask<String>() {
                @Override
                public String doInBackground() throws ChartException {
                    Gson gson = new Gson();
                    try {
                        // The stored version is sent with the request. The cache is replaced only
                        // when the response has a non-empty version that differs from it and a
                        // non-empty list. For example, with stored "3", a response "4" holding two
                        // servers saves both, while "4" with an empty list keeps "3".
                        String version = prefs.getStringWithDefault("grpc_version", "");
                        GrpcServerList data = ZljApi.INSTANCE.getGrpcServerList(version);
                        if (data != null && !TextUtils.isEmpty(data.version) && !data.version.equals(version)) {
                            if (data.list != null && data.list.size() > 0) {
                                prefs.putString("grpc_version", data.version);
                                prefs.putString("grpc_server", gson.toJson(data));
                            }
                        }
                    } catch (ChartException e) {
                        e.printStackTrace();
                    }

                    // The cache is read back even right after a fresh write, so a single path
                    // builds the addresses.
                    String json = prefs.getStringWithDefault("grpc_server", "");
                    if (!TextUtils.isEmpty(json)) {
                        List<InetSocketAddress> addresses = new ArrayList<>();
                        GrpcServerList grpcServerList = gson.fromJson(json, GrpcServerList.class);
                        if (grpcServerList != null && grpcServerList.list != null && grpcServerList.list.size() > 0) {
                            for (int j = 0; j < grpcServerList.list.size(); j++) {
                                GrpcServerList.ServerInfo item = grpcServerList.list.get(j);
                                if (item != null && !TextUtils.isEmpty(item.value)) {
                                    if (item.value.contains(":")) {
                                        String[] array = item.value.split(":");
                                        addresses.add(new InetSocketAddress(array[0], Integer.parseInt(array[1])));
                                    } else {
                                        addresses.add(new InetSocketAddress(item.value, 80));
                                    }
                                }
                            }
                        }
                        StockRepository.INSTANCE.initChannel(addresses);
                    } else {
                        // With nothing cached, the channel is initialised with an empty address
                        // list.
                        ArrayList<InetSocketAddress> addresses = new ArrayList<>();
                        StockRepository.INSTANCE.initChannel(addresses);
                    }

                    // The directory that holds the app's databases, used as the target of the
                    // copy.
                    String DB_PATH = getDatabasePath("stock_search.db").getParent();
                    int version = prefs.getInt("dbVersion");
                    // A stored dbVersion of zero or less triggers a copy of the raw stock_search
                    // resource and resets group_version in "sp_user" to 0; a copy failure is only
                    // printed.
                    if (version <= 0) {
                        DebugLog.error("copy db file");
                        PrefsStore store = new PrefsStore(MyService.this.getApplication(), "sp_user");
                        store.putInt("group_version", 0);
                        try {
                            FileUtils.copyRawResource(MyService.this.getApplicationContext(), DB_PATH, "stock_search.db", R.raw.stock_search);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // dbVersion is written as 12 whether or not the copy succeeded, so later
                    // starts skip the copy.
                    version = 12;
                    prefs.putInt("dbVersion", version);

                    // Keys are stock codes and values are names, matching the columns they fill. A
                    // null or empty map skips the whole merge and leaves refreshStockDate
                    // unchanged.
                    Map<String, String> maps = StockRepository.INSTANCE.getCodeNameList().getListMap();

                    if (maps != null && maps.size() > 0) {
                        try {
                            // Waits 3 seconds on the task's thread before touching the database;
                            // an interruption is printed and the merge continues.
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        ContentValues values;
                        long time = System.currentTimeMillis();
                        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
                        // All inserts and updates go into one transaction committed together, and
                        // refreshStockDate is stamped only after the commit.
                        db.beginTransaction();
                        for (Map.Entry<String, String> entry : maps.entrySet()) {
                            values = new ContentValues();
                            values.put("name", entry.getValue());
                            values.put("code", entry.getKey());
                            values.put("spell", PinyinUtils.getSpell(entry.getValue()));
                            values.put("firstsp", PinyinUtils.getFirstSpell(entry.getValue()));
                            values.put("market", "");
                            // An existing row with the code is updated when its name changed (a row
                            // that keeps its name keeps its spelling), otherwise a row is inserted.
                            // spell and firstsp hold the pinyin of the name, and market is always
                            // empty.
                            Cursor c = db.query("search_table", new String[]{"name"},
                                    "code=? ", new String[]{entry.getKey()}, null, null, null, null);
                            // When the query returns a null cursor, that entry is skipped.
                            if (c != null) {
                                if (c.moveToFirst()) {
                                    if (!entry.getValue().equals(c.getString(0))) {
                                        db.update("search_table", values, "code=? ", new String[]{entry.getKey()});
                                    }
                                } else {
                                    db.insert("search_table", null, values);
                                }
                                c.close();
                            }
                        }
                        db.setTransactionSuccessful();
                        db.endTransaction();
                        prefs.putLong("refreshStockDate", System.currentTimeMillis());
                        // Logs the number of entries and the elapsed milliseconds since the merge
                        // began.
                        DebugLog.debug("db coast " + maps.size() + " = " + (System.currentTimeMillis() - time));
                    }


                    // The result is always null and onResult ignores it.
                    return null;
                }

                @Override
                public void onResult(String result) {
                    stopSelf();
                }
            }.run();
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
