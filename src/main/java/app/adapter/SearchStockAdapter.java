/*
 * A ListView adapter for stock search results. Each row shows the name and code, a coloured
 * market-type tag, and a tip naming the local groups that already hold the code. An add control
 * saves the stock through StockLocalDao. Views are looked up once per inflated row and kept in a
 * StockViewHolder stored as the view's tag. The add button's content description, "add" or
 * "added", is the state the tap handler reads. Rows whose teacherId is not 0 hide the stock
 * details and ignore taps. GroupListAdapter lists group titles and inflates its rows with the
 * outer adapter's activity.
 */
package app.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.localstore.StockLocalDao;
import app.util.ToastUtils;
import app.util2.NumberFormatter;
import app.util2.StockUtils;

import com.syvenex.zlj.MyApplication;
import com.syvenex.zlj.R;
import com.syvenex.zlj.model.GroupListObject;
import com.syvenex.zlj.model.SearchStockObj;
import com.syvenex.zlj.view.shape.RTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SearchStockAdapter extends BaseAdapter {
    public Activity activity;
    public List<SearchStockObj> stocks;
    /**
     * Applies to every row: it decides whether the add layout is visible at all.
     */
    public boolean showAddButton = false;
    public boolean selectMode = false;

    public SearchStockAdapter(Activity activity, List<SearchStockObj> stocks,
                              boolean showAddButton) {
        this.activity = activity;
        this.stocks = stocks;
        this.showAddButton = showAddButton;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    public int getCount() {
        return stocks.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the stock; callers read the stocks list for the object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public class TextHolder {
        public TextView label;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final StockViewHolder viewHolder;
        // Inflated rows get their child views looked up once; recycled rows reuse the holder from
        // the tag.
        if (convertView == null) {
            viewHolder = new StockViewHolder();
            convertView = View.inflate(activity, R.layout.v2_search_item, null);
            viewHolder.priceView = (TextView) convertView.findViewById(R.id.et_price);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.et_name);
            viewHolder.codeView = (TextView) convertView.findViewById(R.id.et_code);
            viewHolder.ownTipView = (TextView) convertView.findViewById(R.id.et_own_tip);
            viewHolder.riseView = (TextView) convertView.findViewById(R.id.et_rise);
            viewHolder.addStockLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_add_stock);
            viewHolder.addStockButton = (ImageView) convertView.findViewById(R.id.iv_add_stock);
            viewHolder.typeView = (RTextView) convertView.findViewById(R.id.rtv_type);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (StockViewHolder) convertView.getTag();
        }
        // This runs before the empty-list check, so the add layout follows the flag even on that
        // path.
        if (showAddButton) {
            viewHolder.addStockLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.addStockLayout.setVisibility(View.GONE);
        }
        if (stocks == null || stocks.size() <= 0) {
            return convertView;
        }
        final SearchStockObj stock = stocks.get(position);
        viewHolder.nameView.setText(stock.getName());
        viewHolder.codeView.setText(stock.getCode());

        // The icon is reset on every bind so a recycled row does not keep the previous row's icon.
        viewHolder.addStockButton.setImageResource(R.mipmap.add_search);

        // Only rows with teacherId 0 get the group lookup, type tag and add handling; others go to
        // the else branch.
        if (stock.getTeacherId() == 0) {
            String tip = "";
            // The codes of groups that already contain this stock code, read from local storage.
            List<String> groupIds = StockLocalDao.getGroupIdsByCode(stock.getCode());
            if (groupIds.size() > 0) {
                // A stock already in a group hides the add button and marks it "added", which the
                // tap handler below reads.
                viewHolder.addStockButton.setVisibility(View.GONE);
                viewHolder.addStockButton.setImageResource(R.mipmap.added_search);
                viewHolder.addStockButton.setContentDescription("added");
                tip += "已在";
                // At most three group titles are appended, each in single quotes. On the fourth id
                // the loop adds 等 and stops. With groups A, B, C, D the tip is 已在'A''B''C'等分组中. A
                // group id that findGroupById cannot resolve adds no title but still counts toward
                // the three.
                for (int i = 0; i < groupIds.size(); i++) {
                    if (i >= 3) {
                        tip += "等";
                        break;
                    }
                    GroupListObject.MyDataEntity groupObj = StockLocalDao.findGroupById(groupIds.get(i));
                    if (groupObj != null) {
                        tip += "'" + groupObj.getTitle() + "'";
                    }
                }
                tip += "分组中";
                viewHolder.nameView.setTextColor(Color.parseColor("#66dff1"));
            } else {
                // The not-in-any-group branch resets the colour and the "add" state, since a
                // recycled row may carry the added state.
                viewHolder.nameView.setTextColor(Color.parseColor("#333333"));
                viewHolder.addStockButton.setVisibility(View.VISIBLE);
                viewHolder.addStockButton.setImageResource(R.mipmap.add_search);
                viewHolder.addStockButton.setContentDescription("add");
            }
            viewHolder.priceView.setText(stock.getPrice() + "");
            // The increase is shown with two decimals and a percent sign. StockUtils then colours
            // both the change and the price views from the same value.
            viewHolder.riseView.setText(NumberFormatter.formatTwoDecimalsFloat(stock.getIncrease()) + "%");
            StockUtils.setChangeTextColorNoIcon(stock.getIncrease(), viewHolder.riseView, viewHolder.priceView);
            viewHolder.priceView.setVisibility(View.VISIBLE);
            viewHolder.riseView.setVisibility(View.VISIBLE);
            // This overwrites the raw code set earlier with the value returned by
            // stripMarketPrefix.
            viewHolder.codeView.setText(StockUtils.stripMarketPrefix(stock.getCode()));
            viewHolder.ownTipView.setText(tip);
            viewHolder.ownTipView.setVisibility(View.VISIBLE);
            viewHolder.ownTipView.setTextColor(Color.parseColor("#666666"));

            viewHolder.typeView.setVisibility(View.VISIBLE);
            int type = StockUtils.getMarketType(stock.getCode());
            // The tag text and colours depend on the value getMarketType returns. Type 0 hides the
            // tag.
            switch (type) {
                case 1:
                    viewHolder.typeView.setText("指数");
                    viewHolder.typeView.getHelper().setBackgroundColorNormal(Color.parseColor("#d84739"));
                    viewHolder.typeView.setTextColor(Color.parseColor("#d84739"));
                    break;
                case 2:
                    // Inside type 2 the code prefix picks the label, and the branch order matters.
                    // A code starting with "bij899" matches the second branch and gets 概念, never
                    // the 新概念 branch that checks "bij8".
                    if (stock.getCode().startsWith("bij1")) {
                        viewHolder.typeView.setText("行业");
                        viewHolder.typeView.getHelper().setBackgroundColorNormal(Color.parseColor("#e29850"));
                        viewHolder.typeView.setTextColor(Color.parseColor("#e29850"));
                    } else if (stock.getCode().startsWith("bij5") || stock.getCode().startsWith("bij6") || stock.getCode().startsWith("bij899")) {
                        viewHolder.typeView.setText("概念");
                        viewHolder.typeView.getHelper().setBackgroundColorNormal(Color.parseColor("#c47930"));
                        viewHolder.typeView.setTextColor(Color.parseColor("#c47930"));
                    } else if (stock.getCode().startsWith("bij7") || stock.getCode().startsWith("bij8") || stock.getCode().startsWith("bij9")) {//新概念
                        viewHolder.typeView.setText("新概念");
                        viewHolder.typeView.getHelper().setBackgroundColorNormal(Color.parseColor("#d2ad49"));
                        viewHolder.typeView.setTextColor(Color.parseColor("#d2ad49"));
                    } else {
                        //未知类型 当行业
                        viewHolder.typeView.setText("行业");
                        viewHolder.typeView.getHelper().setBackgroundColorNormal(Color.parseColor("#e29850"));
                        viewHolder.typeView.setTextColor(Color.parseColor("#e29850"));
                    }
                    break;
                case 3:
                    viewHolder.typeView.setText("期指");
                    viewHolder.typeView.getHelper().setBackgroundColorNormal(Color.parseColor("#a747cb"));
                    viewHolder.typeView.setTextColor(Color.parseColor("#a747cb"));
                    break;
                case 5:
                    viewHolder.typeView.setText("ETF");
                    viewHolder.typeView.getHelper().setBackgroundColorNormal(Color.parseColor("#4a81d5"));
                    viewHolder.typeView.setTextColor(Color.parseColor("#4a81d5"));
                    break;
                case 0:
                    viewHolder.typeView.setVisibility(View.GONE);
                    break;
            }
        } else {
            // Rows with a non-zero teacherId keep only the name: the code is blanked and every
            // other view is hidden.
            viewHolder.codeView.setText("");
            viewHolder.ownTipView.setVisibility(View.GONE);
            viewHolder.typeView.setVisibility(View.GONE);
            viewHolder.addStockButton.setVisibility(View.GONE);
            viewHolder.priceView.setVisibility(View.GONE);
            viewHolder.riseView.setVisibility(View.GONE);
        }

        // These lines run after both branches, so price and rise always end up GONE, whatever the
        // branches set.
        viewHolder.priceView.setVisibility(View.GONE);
        viewHolder.riseView.setVisibility(View.GONE);
        // A new listener is set on each bind and captures this row's stock and holder, so a
        // recycled view acts for the row it currently shows.
        viewHolder.addStockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (stock.getTeacherId() != 0) {
                    return;
                }
                // The content description holds the state set in getView or by the add callback.
                // Anything other than "add" only shows the already-added toast.
                String s = viewHolder.addStockButton.getContentDescription().toString();
                if (s.equals("add")) {
                    //点击搜索结果中的添加 点击一次 热度值+1
                    StockLocalDao.updateHot("search_table", stock.getHot() + 1, "code", stock.getCode());

                    // The callback shows the success toast and calls notifyDataSetChanged so that
                    // every row reruns the group lookup. It then marks this holder's button as
                    // added and logs an analytics event.
                    StockLocalDao.addStock(getActivity(SearchStockAdapter.this), stock.getCode(),
                            stock.getName(), 0L, new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils
                                            .showToast(MyApplication.context, "添加成功");
                                    notifyDataSetChanged();
                                    viewHolder.addStockButton.setVisibility(View.GONE);
                                    viewHolder.addStockButton.setImageResource(R.mipmap.added_search);
                                    viewHolder.addStockButton.setContentDescription("added");
                                    MobclickAgent.onEvent(v.getContext(), "quote_detail", "quote_my");
                                }
                            });
                } else {

                    ToastUtils
                            .showToast(MyApplication.context, "您已添加");
                }
            }
        });


        return convertView;
    }

    /**
     * The inner classes use this static accessor to reach the activity.
     */
    public static Activity getActivity(SearchStockAdapter adapter) {
        return adapter.activity;
    }

    public final void handleStock(SearchStockObj stock) {

    }

    /**
     * Holds one row's child views. An instance is stored as the row view's tag so it is reused
     * when the view is recycled.
     */
    public static class StockViewHolder {
        public TextView priceView, nameView, codeView, riseView, ownTipView;
        public ImageView addStockButton;
        public LinearLayout addStockLayout;
        public RTextView typeView;
    }

    /**
     * A non-static inner adapter that needs the outer instance for its activity. It shows each
     * group's title in a reused TextHolder.
     */
    public class GroupListAdapter extends BaseAdapter {
        public List<GroupListObject.MyDataEntity> entities;

        public GroupListAdapter(List<GroupListObject.MyDataEntity> entities) {
            this.entities = entities;
        }

        @Override
        public int getCount() {
            return entities.size();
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
            TextHolder holder;
            if (convertView == null) {
                holder = new TextHolder();
                // Inflating with the parent but without attaching gives the row the parent's
                // layout params; ListView attaches it.
                convertView = LayoutInflater.from(getActivity(SearchStockAdapter.this)).inflate(R.layout.dialog_custom_item,
                        parent, false);
                holder.label = (TextView) convertView.findViewById(R.id.tv);

                convertView.setTag(holder);
            } else {
                holder = (TextHolder) convertView.getTag();
            }

            holder.label.setText(entities.get(position).getTitle());
            return convertView;
        }
    }
}
