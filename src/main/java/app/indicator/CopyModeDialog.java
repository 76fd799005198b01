/*
 * Side-panel picker holding two fixed options, 前复权 at index 0 and 不复权 at index 1.
 * showWithSelection shows the dialog, refills the inherited items list, sets the title and
 * adapter, and marks the option equal to the given type. Tapping a row makes it the only
 * selection, reports its index through the inherited listener, redraws the rows and closes the
 * dialog.
 */
package app.indicator;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.BaseViewHolder2;

import com.syvenex.zlj.R;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class CopyModeDialog extends LandscapeListDialog<String> {
    /**
     * Holds at most one option; rows whose text is in this list are drawn in primaryColor.
     */
    public List<String> selected = new ArrayList<>();

    public CopyModeDialog(Context context) {
        super(context);
    }

    public void showWithSelection(String type) {
        // show() comes first because items, titleView and recyclerView are created in
        // LandscapeListDialog.onCreate, which the first show triggers.
        show();
        items.clear();
        items.add("前复权");
        items.add("不复权");
        titleView.setText("复权设置");
        recyclerView.setAdapter(new OptionAdapter(items));
        selected.clear();
        // Only a type that matches one of the two options is selected; any other value leaves no
        // row highlighted.
        for (String item : items) {
            if (item.equals(type)) {
                selected.add(type);
                break;
            }
        }
    }

    /**
     * Maps an option to its position; an unknown type falls back to 0, the same as the first
     * option, and type must not be null.
     */
    public int getOptionIndex(String type) {
        int index = 0;
        if (type.equals("前复权")) {
            index = 0;
        } else if (type.equals("不复权")) {
            index = 1;
        }
        return index;
    }


    public class OptionAdapter extends BaseRecyclerAdapter<String> {


        @Override
        public int getLayoutId(int rowType) {
            return R.layout.item_common_index;
        }

        public OptionAdapter(@NonNull List<String> infos) {
            super(infos);
        }

        @Override
        public void bindData(@NonNull BaseViewHolder2 holder, int listPosition, String item, int rowType) {
            holder.getView(R.id.tv2).setVisibility(View.GONE);
            holder.getView(R.id.iv_horizontal).setVisibility(View.GONE);
            TextView tv = holder.getView(R.id.tv);

            tv.setText(item);
            // The selected row uses the primary colour and every other row the normal text colour.
            tv.setTextColor(selected.contains(item) ? primaryColor : textColor);

            holder.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected.clear();
                    selected.add(item);
                    if (listener != null) {
                        // The check flag passed here is always true.
                        listener.onSelect(getOptionIndex(item), true);
                    }
                    // Redraws the rows so the old highlight is cleared before the dialog closes.
                    notifyDataSetChanged();
                    if (isShowing()) {
                        dismiss();
                    }
                }
            });
        }



        @Override
        public int getRowType(int position) {
            return 0;
        }
    }


}
