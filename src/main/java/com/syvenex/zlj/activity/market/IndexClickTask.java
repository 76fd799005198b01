package com.syvenex.zlj.activity.market;

import androidx.annotation.Nullable;

import app.error.ChartException;
import app.util.CancellableTask;
import app.util2.AppInitializer;
import app.util2.PermissionManager;
import app.util2.StockUtils;

/**
 * A tap on the landscape chart's indicator list. The paid indicators (16 and 17 战略家, 18 操盘提醒,
 * 20 主战择时, as on the portrait chart) need the permission for the stock's market; a failed check
 * reloads the permissions once before it counts. A permitted indicator is selected, otherwise
 * the tip to open it is shown.
 */
public class IndexClickTask extends CancellableTask<Boolean> {
    private final KlineLandscapeActivity activity;
    private final KlineLandscapeActivity.IndexItem item;
    private final int position;

    public IndexClickTask(KlineLandscapeActivity activity, String tag, KlineLandscapeActivity.IndexItem item, int position) {
        super(tag);
        this.activity = activity;
        this.item = item;
        this.position = position;
    }

    @Nullable
    @Override
    public Boolean doInBackground() throws ChartException {
        switch (item.value) {
            case 16:
            case 17:
            case 18:
            case 20:
                int marketType = StockUtils.getMarketType(KlineLandscapeActivity.getCurrentCode(activity));
                if (!PermissionManager.checkPermission(item.value, marketType)) {
                    AppInitializer.INSTANCE.reset();
                }
                return PermissionManager.checkPermission(item.value, marketType);
            default:
                return true;
        }
    }

    @Override
    public void onResult(@Nullable Boolean allowed) {
        if (allowed != null && allowed) {
            activity.selectIndexItem(item, position);
        } else {
            PermissionManager.applySetting(activity, item.value, true);
        }
    }
}
