/*
 * Feeds a ListView with search results, each row showing a stock's code and name plus an optional
 * add area. For each row getView asks StockLocalDao whether the stock is already in the group
 * Constants.currentGroupId and shows a matching icon. Tapping the add area then bumps the stock's
 * hot count in search_table and adds it to that group. The icon's content description doubles as
 * the row's add state, and the click listener reads it. The inner GroupListAdapter renders group
 * titles from GroupListObject entries.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.chart.Constants;
import app.localstore.StockLocalDao;
import app.util.ToastUtils;
import app.util2.StockUtils;

import com.syvenex.zlj.MyApplication;
import com.syvenex.zlj.R;
import com.syvenex.zlj.model.GroupListObject;
import com.syvenex.zlj.model.SearchStockObj;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索列表
 */

public class SearchStockAdapter2 extends BaseAdapter {


    public List<SearchStockObj> stocks;

    public Activity activity;

    public boolean showAddButton;
    public List<GroupListObject.MyDataEntity> groups = new ArrayList<>();

    public androidx.appcompat.app.AlertDialog dialog = null;

    public ListView listView;

    /**
     * isOwnSelect is kept as showAddButton and decides, on every bind, whether the add area is
     * shown; the stocks list is held as given, so callers change it and then notify the adapter.
     */
    public SearchStockAdapter2(Activity activity, List<SearchStockObj> stocks, boolean isOwnSelect) {
        this.activity = activity;
        this.stocks = stocks;
        this.showAddButton = isOwnSelect;
    }

    @Override
    public int getCount() {
        return stocks.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Rows are recycled: a freshly inflated view has its children looked up once and stored as
        // a SearchItemHolder tag, and later binds reuse that holder.
        SearchItemHolder holder;
        if (null == convertView) {
            holder = new SearchItemHolder();
            convertView = View.inflate(activity, R.layout.search_item, null);
            holder.codeText = (TextView) convertView.findViewById(R.id.tv_code);
            holder.nameText = (TextView) convertView.findViewById(R.id.et_name);
            holder.addLayout = (LinearLayout) convertView.findViewById(R.id.ll_add_stock);
            holder.addIcon = (ImageView) convertView.findViewById(R.id.iv_add_stock);
            convertView.setTag(holder);
        } else {
            holder = (SearchItemHolder) convertView.getTag();
        }

        // Visibility is set on every bind because a recycled view keeps whatever the previous row
        // set.
        if (showAddButton)
            holder.addLayout.setVisibility(View.VISIBLE);
        else
            holder.addLayout.setVisibility(View.GONE);
        if (stocks != null && stocks.size() > 0) {
            final SearchStockObj stock = stocks.get(position);

            holder.codeText.setText(StockUtils.stripMarketPrefix(stock.getCode()));
            holder.nameText.setText(stock.getName());
            holder.addIcon.setImageResource(R.mipmap.add_search);

            final SearchItemHolder holderFinal = holder;


            // Only stocks whose teacherId is 0 get the add icon; for any other value the icon is
            // hidden and the click listener below returns without doing anything.
            if (stock.getTeacherId() == 0) {
                // Whether the stock is already added is checked against the local group store for
                // Constants.currentGroupId.
                if (StockLocalDao.isStockInGroup(stock.getCode(), Constants.currentGroupId)) {
                    holder.addIcon.setImageResource(R.mipmap.added_search);
                    holder.addIcon.setContentDescription("added");
                } else {
                    holder.addIcon.setImageResource(R.mipmap.add_search);
                    holder.addIcon.setContentDescription("add");
                }

                holder.addIcon.setVisibility(View.VISIBLE);
            } else {
                holder.addIcon.setVisibility(View.GONE);
            }


            // A new listener is attached on each bind so it captures this row's stock and holder
            // rather than those of the row the view showed before.
            holder.addLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (stock.getTeacherId() != 0)
                        return;
                    // The content description set above, "add" or "added", is the state checked
                    // here: "add" stores the stock, anything else only shows the already-added
                    // toast.
                    if (holderFinal.addIcon.getContentDescription().toString().equals("add")) {
                        StockLocalDao.updateHot("search_table", stock.getHot() + 1, "code", stock.getCode());
                        // The Runnable given to addStock switches the icon and description to
                        // "added", so a second tap on the same row takes the already-added branch.
                        StockLocalDao.addStock(activity, stock.getCode(), stock.getName(), Constants.currentGroupId, new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(MyApplication.context, "添加成功");
                                holderFinal.addIcon.setImageResource(R.mipmap.added_search);
                                holderFinal.addIcon.setContentDescription("added");
                            }
                        });
                    } else
                        ToastUtils.showToast(MyApplication.context, "您已添加");
                }
            });
        }
        return convertView;
    }

    /**
     * Lists group titles from the given entries; getCount reads the list's size, so the list must
     * not be null, while getItem and getItemId return null and 0 for every position.
     */
    public class GroupListAdapter extends BaseAdapter {
        public List<GroupListObject.MyDataEntity> groups;

        @Override
        public int getCount() {
            return groups.size();
        }

        public GroupListAdapter(List<GroupListObject.MyDataEntity> data) {
            this.groups = data;
        }


        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return  0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            GroupItemHolder holder;
            if (convertView == null) {
                holder = new GroupItemHolder();
                // Inflated against the parent with attachToRoot false, so the item's layout
                // parameters are applied without adding it to the parent here.
                convertView = LayoutInflater.from(activity).inflate(R.layout.dialog_custom_item, viewGroup, false);
                holder.title = (TextView) convertView.findViewById(R.id.tv);
                convertView.setTag(holder);
            } else {
                holder = (GroupItemHolder) convertView.getTag();
            }
            holder.title.setText(groups.get(position).getTitle());
            return convertView;
        }
    }

    public class GroupItemHolder {
        public TextView title;
    }


    public static class SearchItemHolder {
        public TextView nameText;
        public TextView codeText;
        public LinearLayout addLayout;
        public ImageView addIcon;
    }

    public final void onStockSelected(SearchStockObj stock) {
    }
}
