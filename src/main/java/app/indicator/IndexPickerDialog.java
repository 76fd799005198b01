/*
 * Shows a picker of chart indicators, taken from StockHelper and filtered by type, in the
 * inherited landscape list dialog. Each show method refills the inherited items, marks the current
 * one from a code string, and attaches a new IndexAdapter. A row click passes enable checks and a
 * PermissionManager check, then records the pick in selected, tells the listener and closes the
 * dialog. The selected list is shared by preselect, the click handler, select and bindData, which
 * uses it to colour the current row.
 */
package app.indicator;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.mine.LoginMessageActivity;
import com.syvenex.zlj.model.IndexBean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.BaseViewHolder2;
import app.chart.Constants;
import app.chart.StockHelper;
import app.error.ChartException;
import app.util.CancellableTask;
import app.util.ToastUtils;
import app.util2.PermissionManager;
import app.util2.StockUtils;

import java.util.ArrayList;
import java.util.List;

public class IndexPickerDialog extends LandscapeListDialog<IndexBean> {

    /**
     * After preselect, select or a row click it holds no more than one index number, because each
     * of them clears it first.
     */
    public List<Integer> selected = new ArrayList<>();
    /**
     * Handed to every adapter, where a row whose index number is in this list gets the coloured
     * fee tag instead of the gray one. checkPermissionAndSelect uses its own list argument
     * instead.
     */
    public List<Integer> permissions = new ArrayList<>();
    public IndexAdapter adapter;
    /**
     * -1 means loadPendingIndex has not yet done its check. The first run sets it to 1, so later
     * runs skip the paid-permission lookup.
     */
    public int pendingIndex = -1;
    /**
     * Result of the paid-permission lookup. It decides whether indexes 16 to 18 can be chosen in
     * checkPermissionAndSelect.
     */
    public boolean loaded;
    public Context context;

    public IndexPickerDialog(Context context, boolean dismissible) {
        super(context, dismissible);
        this.context = context;
    }

    /**
     * Only the first space-separated token is compared, so a code such as "KDJ 9 3 3" matches the
     * item named "KDJ". The loop stops at the first trimmed name match. An all-space string splits
     * to an empty array and selects nothing, and a null string throws.
     */
    public final void preselect(String selected) {
        this.selected.clear();
        String[] split = selected.split(" ");
        if (split.length > 0) {
            for (IndexBean indexBean : items) {
                if (StockUtils.getIndicatorName(indexBean.indexNumber).trim().equals(split[0].trim())) {
                    this.selected.add(indexBean.indexNumber);
                    break;
                }
            }
        }
    }

    /**
     * isMainMode is not used for filtering. It is only passed on to the listener when a row is
     * picked.
     */
    public class IndexAdapter extends BaseRecyclerAdapter<IndexBean> {

        public boolean isMainMode;
        public List<Integer> permissions;

        public IndexAdapter(@NonNull List<IndexBean> data, boolean isMainMode, List<Integer> permissions) {
            super(data);
            this.isMainMode = isMainMode;
            this.permissions = permissions;
        }

        @Override
        public int getLayoutId(int type) {
            return R.layout.item_common_index;
        }


        @Override
        public int getRowType(int position) {
            return 0;
        }

        @Override
        public void bindData(@NonNull BaseViewHolder2 holder, int position, IndexBean bean, int type) {
            holder.getView(R.id.iv_tag_new).setVisibility(View.GONE);
            // In dismissible mode, indexes 0 to 2 and 16 to 25 are ignored, as are rows with
            // period 1. Otherwise rows with period 0 are ignored. These period rules match the
            // dimming applied below.
            holder.getView(R.id.ll).setOnClickListener(v -> {
                boolean disable;
                if (dismissible) {
                    if (bean.indexNumber == 0 || bean.indexNumber == 1 || bean.indexNumber == 2) {
                        return;
                    }
                    switch (bean.indexNumber) {
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                        case 21:
                        case 22:
                        case 23:
                        case 24:
                        case 25:
                            return;
                        default:
                            disable = bean.period == 1;
                            break;
                    }
                    if (disable) {
                        return;
                    }
                } else {
                    if (bean.period == 0) {
                        return;
                    }
                }

                // When the permission check fails, applySetting is called with the context and the
                // pick is dropped without changing selected.
                if (!PermissionManager.checkPermission(bean.indexNumber, 0)) {
                    PermissionManager.applySetting(context, bean.indexNumber, true);
                    return;
                }

                // Does the same as select, repeated here so the click handler records the pick in
                // the same order: selection, listener, then dismiss.
                selected.clear();
                selected.add(bean.indexNumber);
                if (listener != null) {
                    listener.onSelect(bean.indexNumber, isMainMode);
                }
                if (isShowing()) {
                    dismiss();
                }
            });
            ImageView iv = holder.getView(R.id.iv_tag);
            // The tag is shown only for indexes 1, 4, 5 and 14. Its image is reset to gray on
            // every bind so that a recycled view does not keep the coloured tag from an earlier
            // row.
            if (bean.indexNumber == 1 ||
                    bean.indexNumber == 14 ||
                    bean.indexNumber == 4 ||
                    bean.indexNumber == 5) {
                iv.setVisibility(View.VISIBLE);
            } else {
                iv.setVisibility(View.GONE);
            }
            iv.setImageResource(R.mipmap.fee_tag_gray);
            for (Integer permission : permissions) {
                if (permission.equals(bean.indexNumber)) {
                    iv.setImageResource(R.mipmap.fee_tag);
                    break;
                }
            }

            TextView tv = holder.getView(R.id.tv);
            tv.setText(StockUtils.getIndicatorName(bean.indexNumber));


            // Unselected rows get their text appearance set again so that a recycled view does not
            // keep primaryColor.
            if (selected.contains(bean.indexNumber)) {
                tv.setTextColor(primaryColor);
            } else {
                tv.setTextAppearance(getContext(), R.style.kline_pried_text);
            }

            // A row is dimmed to half alpha exactly when the click handler above would ignore it
            // because of its period.
            if (dismissible) {
                if (bean.period == 1) {
                    tv.setAlpha(0.5f);
                } else {
                    tv.setAlpha(1f);
                }
            } else {
                if (bean.period == 0) {
                    tv.setAlpha(0.5f);
                } else {
                    tv.setAlpha(1f);
                }
            }
        }
    }

    /**
     * A failed login check ends the call after checkLogin has started the login screen. Indexes 1,
     * 4, 5 and 14 also need to be in the given list: index 14 with permissions [1, 4] only shows
     * the no-permission toast. Indexes 16 to 18 need loaded, and all other indexes select at once.
     */
    public final void checkPermissionAndSelect(List<Integer> permissions, Integer indexNumber, boolean isMainMode) {
        switch (indexNumber) {
            case 0:
            case 3:
                if (checkLogin()) return;
                select(indexNumber, isMainMode);
                break;
            case 1:
            case 4:
            case 5:
            case 14:
                if (checkLogin()) return;
                if (!permissions.contains(indexNumber)) {
                    ToastUtils.showToast(getContext(), "没有权限");
                    return;
                }
                select(indexNumber, isMainMode);
                break;
            case 16:
            case 17:
            case 18:
                if (checkLogin()) return;
                if (loaded) {
                    select(indexNumber, isMainMode);
                } else {
                    ToastUtils.showToast(getContext(), "指标已到期，如需使用，请联系服务人员：" + getContext().getString(R.string.kefu_phone));
                }
                break;
            default:
                select(indexNumber, isMainMode);
                break;
        }
    }

    /**
     * TextUtils.isEmpty treats a null cache as empty too. It returns true after the toast,
     * starting the login activity and closing the dialog, and callers then stop.
     */
    public final boolean checkLogin() {
        if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
            ToastUtils.showToast(getContext(), "请登录");
            getContext().startActivity(new Intent(getContext(), LoginMessageActivity.class));
            if (isShowing()) {
                dismiss();
            }
            return true;
        }
        return false;
    }

    /**
     * Type 0 beans go to the main chart and type 1 beans to the attached chart. The order from
     * StockHelper is kept.
     */
    public final List<IndexBean> filterIndexes(boolean isMainMode) {
        List<IndexBean> indexBeans = StockHelper.INSTANCE.getIndexBeans();
        List<IndexBean> indexes = new ArrayList<>();
        for (int i = 0; i < indexBeans.size(); i++) {
            if (isMainMode) {
                if (indexBeans.get(i).type == 0) {
                    indexes.add(indexBeans.get(i));
                }
            } else {
                if (indexBeans.get(i).type == 1) {
                    indexes.add(indexBeans.get(i));
                }
            }
        }
        return indexes;
    }

    /**
     * Replaces the selection, tells the listener if one is set, then closes the dialog if it is
     * showing.
     */
    public final void select(int indexBean, boolean isMainMode) {
        selected.clear();
        selected.add(indexBean);
        if (listener != null) {
            listener.onSelect(indexBean, isMainMode);
        }
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Only doInBackground does any work. It stores the paid-permission result in loaded and marks
     * pendingIndex, while onResult ignores the returned value.
     */
    public final void loadPendingIndex() {
        new CancellableTask<Integer>() {

            @Nullable
            @Override
            public Integer doInBackground() throws ChartException {
                if (pendingIndex == -1) {
                    loaded = StockUtils.hasPaidPermission();
                    pendingIndex = 1;
                }
                return pendingIndex;
            }

            @Override
            public void onResult(@Nullable Integer integer) {

            }
        }.run();
    }

    /**
     * preselect runs after items is refilled because it scans items. The adapter is created
     * afterwards so bindData sees the current selection. A pick is reported with true, as an
     * index choice (the listener tells index picks from parameter picks, see showParamList).
     */
    public void showAttachedIndexes(String selectedCode) {
        show();
        titleView.setText("附图指标");
        items.clear();
        items.addAll(filterIndexes(false));
        preselect(selectedCode);
        loadPendingIndex();
        adapter = new IndexAdapter(items, true, permissions);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The indicators of this chart area that take parameters. A pick is reported with false, as
     * a parameter choice rather than an index choice.
     */
    public void showParamList(String selectedCode) {
        show();
        titleView.setText("指标参数");
        items.clear();
        // dismissible is used as the main-chart flag, so it chooses between type 0 and type 1
        // beans. Only beans with a non-empty parameter string are kept.
        for (IndexBean bean : filterIndexes(dismissible)) {
            if (!TextUtils.isEmpty(StockUtils.getIndicatorParams(bean.indexNumber))) {
                items.add(bean);
            }
        }
        preselect(selectedCode);
        adapter = new IndexAdapter(items, false, permissions);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Like showAttachedIndexes, but with type 0 beans, followed by an explicit notify after the
     * adapter is attached.
     */
    public void showMainIndexes(String selectedCode) {
        show();
        titleView.setText("主图指标");
        items.clear();
        items.addAll(filterIndexes(true));
        preselect(selectedCode);
        loadPendingIndex();
        adapter = new IndexAdapter(items, true, permissions);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

}
