/*
 * Handles a click that dismisses KlineLandscapeActivity's delete dialog and removes that screen's
 * current code from stock groups. onClick wraps the current code in a one-element list. It then
 * either deletes locally under Constants.currentGroupId or hands the list to RemovoTask.
 * RemovoTask sends "del" requests through MyStockApi.multiModifyStocks and repeats each accepted
 * delete in StockLocalDao. Both paths end by reloading the activity's quote data.
 */
package com.syvenex.zlj.activity.market;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.syvenex.zlj.MyApplication;

import app.api.MyStockApi;
import app.chart.Constants;
import app.error.ChartException;
import app.localstore.StockLocalDao;
import app.util.CancellableTask;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class RemoveClickListener implements View.OnClickListener {
    private final KlineLandscapeActivity activity;
    /**
     * Group ids kept as strings; RemovoTask parses each with Long.parseLong. Its size decides
     * between per-group requests and a single request.
     */
    private final List codes;

    @Override
    public void onClick(View v) {
        KlineLandscapeActivity.getDeleteDialog(this.activity).dismiss();

        // One-element list holding the current code; both branches pass it on to
        // StockLocalDao.deleteGroupStocks.
        List<String> list = new ArrayList<>();
        list.add(KlineLandscapeActivity.getCurrentCode(this.activity));
        // With no cache, the delete is local only, keyed by Constants.currentGroupId, and
        // the quote data is reloaded at once.
        if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
            StockLocalDao.deleteGroupStocks(list, Constants.currentGroupId);
            ToastUtils.showToast(MyApplication.context, "移除成功");
            KlineLandscapeActivity.reloadQuotaData(this.activity);
        } else {
            // The task gets the activity's net tag; its onResult reloads quotes whether or not the
            // remove succeeded.
            new RemovoTask(this, activity.getNetTag(), list).run();
        }
    }

    public RemoveClickListener(KlineLandscapeActivity activity, List codes) {
        this.activity = activity;
        this.codes = codes;
    }

    public class RemovoTask extends CancellableTask<Boolean> {
        /**
         * Reference to the outer listener, used to reach its activity and its codes.
         */
        private final RemoveClickListener listener;

        @Override
        @Nullable
        public Boolean doInBackground() throws ChartException {
            // With more than one code and the checkbox ticked, one "del" request is sent per code,
            // each parsed as a long; a non-numeric entry throws NumberFormatException. The local
            // delete follows only for calls that returned non-null, and the result here is true
            // when at least one succeeded.
            if (this.listener.codes.size() > 1) {
                if (KlineLandscapeActivity.getCheckBox(this.listener.activity).isChecked()) {
                    boolean removed = false;
                    for (int i = 0; i < this.listener.codes.size(); i++) {
                        if (MyStockApi.multiModifyStocks(Constants.teacherPermissionsCache,
                                Long.parseLong((String) this.listener.codes.get(i)), "del",
                                KlineLandscapeActivity.getCurrentCode(this.listener.activity), null) != null) {
                            StockLocalDao.deleteGroupStocks(this.list, Long.parseLong((String) this.listener.codes.get(i)));
                            removed = true;
                        }
                    }
                    return Boolean.valueOf(removed);
                }
                // With more than one code but the checkbox unticked, a single request is sent with
                // group 0, as in the case below.
                if (MyStockApi.multiModifyStocks(Constants.teacherPermissionsCache, 0L, "del",
                        KlineLandscapeActivity.getCurrentCode(this.listener.activity), null) != null) {
                    StockLocalDao.deleteGroupStocks(this.list, 0L);
                    return Boolean.valueOf(true);
                }
            } else if (MyStockApi.multiModifyStocks(Constants.teacherPermissionsCache, 0L, "del",
                    KlineLandscapeActivity.getCurrentCode(this.listener.activity), null) != null) {
                StockLocalDao.deleteGroupStocks(this.list, 0L);
                return Boolean.valueOf(true);
            }
            return Boolean.valueOf(false);
        }

        @Override
        public void onResult(@Nullable Boolean result) {
            // The toast shows only on true; null or false shows nothing, but the reload below runs
            // in every case.
            if (result != null && result.booleanValue())
                ToastUtils.showToast(MyApplication.context, "移除成功");
            KlineLandscapeActivity.reloadQuotaData(this.listener.activity);
        }

        /**
         * The one-code list built in onClick, passed to each local delete.
         */
        private final List list;

        public RemovoTask(RemoveClickListener listener, String tag, List list) {
            super(tag);
            this.listener = listener;
            this.list = list;
        }
    }
}
