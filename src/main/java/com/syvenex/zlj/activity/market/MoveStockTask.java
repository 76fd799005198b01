package com.syvenex.zlj.activity.market;

import androidx.annotation.Nullable;

import com.syvenex.zlj.model.GroupInfo;

import app.api.MyStockApi;
import app.chart.Constants;
import app.error.ChartException;
import app.localstore.StockLocalDao;
import app.util.CancellableTask;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Confirm of the add-to-group popup on the landscape chart: the current stock is added to every
 * checked group and removed from every unchecked one, on the server first and then locally, and
 * the screen's group flag is checked again.
 */
public class MoveStockTask extends CancellableTask<Boolean> {
    private final KlineLandscapeActivity activity;
    // A copy: the screen's group loader clears and refills checkGroups while this task runs.
    private final List<GroupInfo> checkGroups;

    public MoveStockTask(KlineLandscapeActivity activity, boolean showErrorToast) {
        super(activity.getNetTag(), showErrorToast);
        this.activity = activity;
        this.checkGroups = new ArrayList<>(activity.checkGroups);
    }

    @Nullable
    @Override
    public Boolean doInBackground() throws ChartException {
        String stockCode = activity.stockCode;
        boolean ok = true;
        for (GroupInfo groupInfo : checkGroups) {
            if (groupInfo.checked) {
                if (!StockLocalDao.isStockInGroup(stockCode, groupInfo.id)) {
                    // A local write follows only a change the server took.
                    if (MyStockApi.modifyStock(Constants.teacherPermissionsCache, groupInfo.id,
                            stockCode, "add", 0, null) != null) {
                        StockLocalDao.addStockToGroup(activity.stockName, stockCode, groupInfo.id);
                    } else {
                        ok = false;
                    }
                }
            } else if (StockLocalDao.isStockInGroup(stockCode, groupInfo.id)) {
                List<String> stockCodes = new ArrayList<>();
                stockCodes.add(stockCode);
                if (MyStockApi.multiModifyStocks(Constants.teacherPermissionsCache,
                        groupInfo.id, "del", stockCode, null) != null) {
                    StockLocalDao.deleteGroupStocks(stockCodes, groupInfo.id);
                } else {
                    ok = false;
                }
            }
        }
        return ok;
    }

    @Override
    public void onResult(@Nullable Boolean data) {
        if (null != data && data)
            ToastUtils.showToastWithAppContext("修改完成");
        else
            ToastUtils.showToastWithAppContext("修改失败");
        KlineLandscapeActivity.reloadQuotaData(activity);
    }
}
