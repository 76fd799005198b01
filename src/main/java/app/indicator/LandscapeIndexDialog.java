/*
 * Shows a right-aligned dialog, two fifths of the screen wide, with a two-column grid of indicator
 * numbers. The show methods fill the shared indexes list from fixed sets chosen by isStudent, mark
 * the current one and attach a new IndexIdAdapter. A tap goes through selectWithPermission, which
 * checks login and fetches permission flags before select stores the pick, calls the listener and
 * closes the dialog.
 */
package app.indicator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.mine.LoginMessageActivity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.appcompat.app.AppCompatDialog;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.BaseViewHolder2;
import app.chart.Constants;
import app.util.CancellableTask;
import app.util.ToastUtils;
import app.util2.StockUtils;
import app.error.ChartException;

import java.util.ArrayList;
import java.util.List;

public class LandscapeIndexDialog extends AppCompatDialog {

    public TextView titleView;
    public RecyclerView listView;
    public IndexIdAdapter adapter;
    /**
     * Created in onCreate, then cleared and refilled by each show method. The adapter wraps this
     * same list.
     */
    public List<Integer> indexes;
    public List<Integer> selected = new ArrayList<>();
    public int blueColor;
    public int inputColor;
    public boolean isStudent;

    public LandscapeIndexDialog(Context context, boolean isStudent) {
        super(context, R.style.landscape_dialog);
        this.isStudent = isStudent;
        blueColor = context.getResources().getColor(R.color.blue_common);
        inputColor = context.getResources().getColor(R.color.input_text);
    }

    public interface OnIndexSelectedListener {
        void onIndexSelected(int index, boolean isMain);
    }

    public OnIndexSelectedListener listener;

    public void setOnIndexSelectedListener(OnIndexSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Needs an exact, untrimmed name match and stops at the first hit. With no match the selection
     * stays empty, and a null argument matches nothing.
     */
    public final void preselect(String selected) {
        this.selected.clear();
        for (Integer index : indexes) {
            if (StockUtils.getIndicatorName(index).equals(selected)) {
                this.selected.add(index);
                return;
            }
        }
    }

    public class IndexIdAdapter extends BaseRecyclerAdapter<Integer> {

        public boolean isMainMode;

        public IndexIdAdapter(@NonNull List<Integer> data, boolean isMainMode) {
            super(data);
            this.isMainMode = isMainMode;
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
        public void bindData(@NonNull BaseViewHolder2 holder, int position, Integer indexNumber, int type) {
            holder.getView(R.id.iv_tag_new).setVisibility(View.GONE);
            holder.getView(R.id.ll).setOnClickListener(v -> {
                selectWithPermission(indexNumber, isMainMode);
            });
            View ivTag = holder.getView(R.id.iv_tag);
            // The tag marks indexes 0, 1, 3, 4, 5 and 14.
            if (indexNumber == 4 || indexNumber == 3 || indexNumber == 0 || indexNumber == 1 || indexNumber == 5 || indexNumber == 14) {
                ivTag.setVisibility(View.VISIBLE);
            } else {
                ivTag.setVisibility(View.GONE);
            }

            TextView tv = holder.getView(R.id.tv);
            tv.setText(StockUtils.getIndicatorName(indexNumber));
            tv.setTextColor(selected.contains(indexNumber) ? blueColor : inputColor);
        }
    }

    /**
     * Indexes 0 and 3 are checked for login before any flags are fetched, and a null flag result
     * stops the pick. Indexes 1 and 5 need bit 2, 14 needs bit 4, and 4 needs any non-zero value.
     * For example, flags 6 allow 1, 5 and 14, while flags 2 reject 14 because 2 & 4 is 0.
     */
    public final void selectWithPermission(int indexNumber, boolean isMainMode) {
        if (indexNumber == 0 && TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
            ToastUtils.showToast(getContext(), "请登录");
            getContext().startActivity(new Intent(getContext(), LoginMessageActivity.class));
            return;
        }
        if (indexNumber == 3 && TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
            ToastUtils.showToast(getContext(), "请登录");
            getContext().startActivity(new Intent(getContext(), LoginMessageActivity.class));
            return;
        }
        new CancellableTask<Integer>() {
            @Nullable
            @Override
            public Integer doInBackground() throws ChartException {
                return StockUtils.getPermissionFlags();
            }

            @Override
            public void onResult(@Nullable Integer permissionFlags) {
                if (permissionFlags == null) return;
                switch (indexNumber) {
                    case 1:
                        if (checkLogin()) return;
                        if ((2 & permissionFlags) != 2) {
                            ToastUtils.showToast(getContext(), "没有权限");
                            return;
                        }
                        select(indexNumber, isMainMode);
                        break;
                    case 4:
                        if (checkLogin()) return;
                        if (permissionFlags == 0) {
                            ToastUtils.showToast(getContext(), "只有学员才能使用");
                            return;
                        }
                        select(indexNumber, isMainMode);
                        break;
                    case 14:
                        if (checkLogin()) return;
                        if ((4 & permissionFlags) != 4) {
                            ToastUtils.showToast(getContext(), "没有权限");
                            return;
                        }
                        select(indexNumber, isMainMode);
                        break;
                    case 5:
                        if (checkLogin()) return;
                        if ((2 & permissionFlags) != 2) {
                            ToastUtils.showToast(getContext(), "没有权限");
                            return;
                        }
                        select(indexNumber, isMainMode);
                        break;
                    default:
                        select(indexNumber, isMainMode);
                        break;
                }
                // This is reached only when a case did not return early, so a rejected pick leaves
                // the grid unrefreshed.
                adapter.notifyDataSetChanged();
            }
        }.run();
    }

    /**
     * Returns true when the permission cache is null or empty, after starting the login screen.
     * The dialog is left open here.
     */
    public final boolean checkLogin() {
        if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
            ToastUtils.showToast(getContext(), "请登录");
            getContext().startActivity(new Intent(getContext(), LoginMessageActivity.class));
            return true;
        }
        return false;
    }

    /**
     * Replaces the selection, tells the listener if one is set, then closes the dialog if it is
     * showing.
     */
    public final void select(int indexNumber, boolean isMainMode) {
        selected.clear();
        selected.add(indexNumber);
        if (listener != null) {
            listener.onIndexSelected(indexNumber, isMainMode);
        }
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * show() must come first because a dialog runs onCreate on its first show, and onCreate
     * creates titleView, listView and indexes. Before that they are null. Both isStudent branches
     * add the same nine indexes, and picks are reported as not main.
     */
    public void showAttachedIndexes(String selected) {
        show();
        titleView.setText("附图指标");
        indexes.clear();

        if (isStudent) {
            indexes.add(4);
            indexes.add(5);
            indexes.add(6);
            indexes.add(8);
            indexes.add(9);
            indexes.add(10);
            indexes.add(11);
            indexes.add(12);
            indexes.add(13);
        } else {
            indexes.add(4);
            indexes.add(5);
            indexes.add(6);
            indexes.add(8);
            indexes.add(9);
            indexes.add(10);
            indexes.add(11);
            indexes.add(12);
            indexes.add(13);
        }
        preselect(selected);
        adapter = new IndexIdAdapter(indexes, false);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Students get 3, 14 and 7, and everyone else gets 0, 1, 2, 3 and 7, in that order. Picks are
     * reported as main.
     */
    public void showMainIndexes(String selected) {
        show();
        titleView.setText("主图指标");
        indexes.clear();

        if (isStudent) {
            indexes.add(3);
            indexes.add(14);
            indexes.add(7);
        } else {
            indexes.add(0);
            indexes.add(1);
            indexes.add(2);
            indexes.add(3);
            indexes.add(7);
        }

        preselect(selected);
        adapter = new IndexIdAdapter(indexes, true);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Puts the window on the right edge and makes a header tap close the dialog. The size is two
     * fifths of the display width by its full height: a 1920-pixel-wide display gives 768.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setGravity(Gravity.RIGHT);
        setContentView(R.layout.dialog_landscape);

        titleView = (TextView) findViewById(R.id.header);
        titleView.setOnClickListener(v -> {
            if (isShowing()) {
                dismiss();
            }
        });
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();

        //宽高设定
        params.width = display.getWidth() * 2 / 5;
        params.height = display.getHeight();
        getWindow().setAttributes(params);
        indexes = new ArrayList<>();
        listView = (RecyclerView) findViewById(R.id.list_view);
        // Two columns, each cell showing one indicator.
        listView.setLayoutManager(new GridLayoutManager(getContext(), 2));

    }
}
