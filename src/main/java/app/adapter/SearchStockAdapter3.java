/*
 * ListView adapter for stock search results. Each row shows a code without its market prefix, a
 * name, and an add button whose icon reflects whether the stock is already in the current group.
 * When teacherPermissionsCache is empty, tapping the button adds the stock straight to
 * Constants.currentGroupId. Otherwise a CancellableTask fetches a group list and the user picks a
 * group in a dialog built from GroupNameAdapter. groupItems and groupTitles are shared by all rows
 * and rebuilt on each such tap; they are kept index-aligned so a picked title's position selects
 * the group to add to.
 */
package app.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.syvenex.zlj.MyApplication;
import com.syvenex.zlj.R;
import com.syvenex.zlj.model.GroupListObject;
import com.syvenex.zlj.model.SearchStockObj;

import java.util.ArrayList;
import java.util.List;

import app.api.MyStockApi;
import app.chart.Constants;
import app.error.ChartException;
import app.localstore.StockLocalDao;
import app.util.CancellableTask;
import app.util.ToastUtils;
import app.util2.PrefsStore;
import app.util2.StockUtils;

public class SearchStockAdapter3 extends BaseAdapter {

    /**
     * Row data; getCount reads its size directly, so it must be non-null.
     */
    public List<SearchStockObj> stockList;

    public Activity activity;
    /**
     * Groups offered in the picker dialog, replaced on every tap that opens it.
     */
    public List<GroupListObject.MyDataEntity> groupItems = new ArrayList<>();
    /**
     * Titles for the picker, where entry i is the title of groupItems entry i.
     */
    public List<String> groupTitles = new ArrayList<>();

    public SearchStockAdapter3(Activity activity, List<SearchStockObj> stockList) {
        this.activity = activity;
        this.stockList = stockList;
    }

    @Override
    public int getCount() {
        return stockList.size();
    }

    /**
     * Returns the position itself as an Integer, not a SearchStockObj; callers needing the stock
     * read stockList.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class SearchItemHolder {
        public TextView codeView;
        public TextView nameView;
        public LinearLayout addButton;
        public ImageView addIcon;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final SearchItemHolder holder;
        View view;
        // A new row inflates search_item and keeps its views in a SearchItemHolder tag. A recycled
        // convertView reuses that holder, so every field below is rewritten on each call.
        if (convertView == null) {
            holder = new SearchItemHolder();
            view = View.inflate(activity, R.layout.search_item, null);

            holder.codeView = (TextView) view.findViewById(R.id.tv_code);
            holder.nameView = (TextView) view.findViewById(R.id.et_name);
            holder.addButton = (LinearLayout) view.findViewById(R.id.ll_add_stock);
            holder.addIcon = (ImageView) view.findViewById(R.id.iv_add_stock);

            view.setTag(holder);
        } else {
            holder = (SearchItemHolder) convertView.getTag();
            view = convertView;
        }

        if (stockList != null && stockList.size() > 0) {
            final SearchStockObj obj = stockList.get(position);
            holder.codeView.setText(StockUtils.stripMarketPrefix(obj.getCode()));
            holder.nameView.setText(obj.getName());

            // The icon's content description doubles as its state: the click handler reads back
            // "add" or "added" to decide whether to add.
            if (StockLocalDao.isStockInGroup(obj.getCode(), Constants.currentGroupId)) {
                holder.addIcon.setImageResource(R.mipmap.added_search);
                holder.addIcon.setContentDescription("added");
            } else {
                holder.addIcon.setImageResource(R.mipmap.add_search);
                holder.addIcon.setContentDescription("add");
            }

            // Each bind sets a new listener, replacing the previous one, so it captures this
            // position's obj.
            holder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // With no teacherPermissionsCache the stock goes straight into the group keyed
                    // by currentGroupId. Otherwise the user picks a group from a dialog.
                    if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                        // Only an "add" icon acts; tapping a row already marked "added" does
                        // nothing on this path.
                        if (holder.addIcon.getContentDescription().toString().equals("add")) {
                            // Raises the stock's hot count in search_table by one, e.g. from 4 to
                            // 5, before storing the stock in the current group.
                            StockLocalDao.updateHot("search_table",
                                    obj.getHot() + 1, "code", obj.getCode());
                            // The Runnable given to addStock shows a toast and flips the icon and
                            // its description to "added".
                            StockLocalDao.addStock(getActivity(), obj.getCode(), obj.getName(),
                                    Constants.currentGroupId, new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showToast(MyApplication.context, "添加成功");
                                            holder.addIcon.setImageResource(R.mipmap.added_search);
                                            holder.addIcon.setContentDescription("added");
                                        }
                                    });
                        }
                    } else {
                        // group_version is read from the "sp_user" preferences and sent to
                        // syncGroups together with the cache.
                        final PrefsStore prefs = new PrefsStore(getActivity(), "sp_user");

                        new CancellableTask<List<GroupListObject.MyDataEntity>>() {

                            @Override
                            public List<GroupListObject.MyDataEntity> doInBackground() throws ChartException {

                                return MyStockApi.syncGroups(Constants.teacherPermissionsCache, prefs.getInt("group_version")).getData();
                            }

                            @Override
                            public void onResult(List<GroupListObject.MyDataEntity> data) {
                                // A null or empty group list from the sync falls back to the
                                // locally stored groups, so the dialog is built from one source or
                                // the other.
                                if (data == null || data.size() == 0) {
                                    List<GroupListObject.MyDataEntity> list = StockLocalDao.getGroupList();
                                    getGroupItems().clear();
                                    getGroupItems().addAll(list);
                                } else {
                                    getGroupItems().clear();
                                    getGroupItems().addAll(data);
                                }

                                // Titles are rebuilt in the same order as groupItems, so position
                                // i in the dialog list matches groupItems entry i.
                                getGroupTitles().clear();
                                for (int i = 0; i < getGroupItems().size(); i++) {
                                    getGroupTitles().add(getGroupItems().get(i).getTitle());
                                }

                                final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                                        .create();

                                // Inflating against parent with attachToRoot false gives the
                                // dialog view layout params without adding it to the list.
                                View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_custom, parent, false);
                                dialog.setView(view);

                                Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
                                ListView lv = (ListView) view.findViewById(R.id.lv);
                                lv.setDividerHeight(0);
                                lv.setAdapter(new GroupNameAdapter(getGroupTitles()));
                                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                        // The tapped title's position picks the group id. The
                                        // callback shows a toast, sets the added icon and closes
                                        // the dialog.
                                        StockLocalDao.addStock(getActivity(), obj.getCode(), obj.getName(),
                                                getGroupItems().get(position).getId(), new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        ToastUtils.showToast(MyApplication.context, "添加成功");
                                                        holder.addIcon.setImageResource(R.mipmap.added_search);
                                                        dialog.dismiss();
                                                    }
                                                });
                                    }
                                });

                                btnCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Cancel only closes the dialog; nothing is added.
                                        dialog.dismiss();
                                    }
                                });

                                dialog.show();
                            }
                        }.run();
                    }
                }
            });
        }
        return view;
    }

    private Activity getActivity() {
        return activity;
    }

    /**
     * Accessors used by the anonymous listeners and the task to reach the adapter's shared state.
     */
    private List<GroupListObject.MyDataEntity> getGroupItems() {
        return groupItems;
    }

    private List<String> getGroupTitles() {
        return groupTitles;
    }

    /**
     * Inner, non-static adapter so it can inflate through the outer activity. It shows one group
     * title per row. getItem and getItemId return placeholders, so clicks are resolved by position
     * alone.
     */
    public class GroupNameAdapter extends BaseAdapter {

        public List<String> items;

        public GroupNameAdapter(List<String> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GroupNameHolder h;
            View view;
            // Rows are recycled through a GroupNameHolder tag, and the label is rewritten on every
            // call.
            if (convertView == null) {
                h = new GroupNameHolder();
                view = LayoutInflater.from(getActivity()).
                        inflate(R.layout.dialog_custom_item, parent, false);

                h.label = (TextView) view.findViewById(R.id.tv);
                view.setTag(h);
            } else {
                h = (GroupNameHolder) convertView.getTag();
                view = convertView;
            }
            h.label.setText(items.get(position));

            return view;
        }
    }

    public class GroupNameHolder {
        public TextView label;
    }

    public final void onStockSelected(SearchStockObj stock) {
    }


}
