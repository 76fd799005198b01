/*
 * Loads one kind of block ranking off the main thread and lists each block's name, change and
 * leading stock. The kind comes from the "type" argument set by newInstance and read in initViews.
 * loadData picks the matching StockRepository call and converts each BlockIncrease into an
 * IndustryMoreList.DataBean, then onResult puts the beans into dataList, which the adapter shares.
 * A tap passes the whole list and the tapped position to StockUtils.startKLine.
 */
package market;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.market.HotBlockActivity;
import com.syvenex.zlj.activity.market.KLineActivity;
import com.syvenex.zlj.model.IndustryMoreList;

import java.util.ArrayList;
import java.util.List;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.BaseViewHolder2;
import app.api.StockRepository;
import app.error.ChartException;
import app.fragment.BaseLazyFragment;
import app.util.CancellableTask;
import app.util2.NumberFormatter;
import app.util2.StockUtils;
import stock.Stock;

/**
 * One page of the hot-blocks screen: the blocks of one kind (0 industries, 1 concepts, 2 new
 * concepts) ranked by their change, with each block's leading stock, computed weighted or
 * arithmetic as the screen's blockQuan says (1 weighted, 0 arithmetic). A tap opens the block in
 * the stock pager, which can page through the whole list.
 */
public class BlockFragment extends BaseLazyFragment {
    /**
     * Values for the "type" argument; any other value loads industries, as 0 does.
     */
    public static final int TYPE_INDUSTRY = 0;
    public static final int TYPE_CONCEPT = 1;
    public static final int TYPE_CONCEPT_NEW = 2;
    /**
     * Passed as the limit argument of every repository call.
     */
    public static final int LIMIT = 150;

    public int type;
    public RecyclerView recyclerView;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place and never replaced,
     * with notifyDataSetChanged after each change.
     */
    public final List<IndustryMoreList.DataBean> dataList = new ArrayList<>();
    public BlockAdapter adapter;
    /**
     * The newest load; onResult compares itself against this field, so the result of an earlier
     * load that was started over is dropped.
     */
    public CancellableTask<List<IndustryMoreList.DataBean>> netTask;

    /**
     * The type is stored in the arguments because they survive the fragment being recreated, which
     * a plain field does not.
     */
    public static BlockFragment newInstance(int type) {
        BlockFragment fragment = new BlockFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return 0;
    }

    /** The page has no layout file of its own: a list of hot_industry_rv_item rows. */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return recyclerView;
    }

    @Override
    public void initViews(@NonNull View view, @Nullable Bundle savedInstanceState, @NonNull LayoutInflater layoutInflater) {
        // Missing arguments or a missing key fall back to industries.
        type = getArguments() != null ? getArguments().getInt("type", TYPE_INDUSTRY) : TYPE_INDUSTRY;
        adapter = new BlockAdapter(dataList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        // The row position matches the index in entries, because both come from dataList in the
        // same order.
        adapter.setOnItemClickListener2((position, view) -> {
            // Every loaded block goes along, so the chart screen can page through them.
            ArrayList<KLineActivity.StockEntry> entries = new ArrayList<>();
            for (IndustryMoreList.DataBean bean : dataList) {
                entries.add(new KLineActivity.StockEntry(bean.name, bean.code));
            }
            StockUtils.startKLine(getActivity(), position, entries);
        });
    }

    @Override
    public void loadData() {
        // Weighting is taken from the host when it is a HotBlockActivity and defaults to weighted
        // (1) otherwise. It is read once per load, so a change only takes effect on another
        // loadData.
        final int blockQuan = getActivity() instanceof HotBlockActivity
                ? ((HotBlockActivity) getActivity()).getBlockQuan() : 1;
        netTask = new CancellableTask<List<IndustryMoreList.DataBean>>(getLogTag()) {
            @Override
            public List<IndustryMoreList.DataBean> doInBackground() throws ChartException {
                List<Stock.BlockIncrease> list;
                switch (type) {
                    case TYPE_CONCEPT:
                        list = StockRepository.INSTANCE.getBibiBlockIncreases(blockQuan, false, LIMIT);
                        break;
                    case TYPE_CONCEPT_NEW:
                        list = StockRepository.INSTANCE.getBib2BlockIncreases(blockQuan, false, LIMIT);
                        break;
                    default:
                        list = StockRepository.INSTANCE.getBib1BlockIncreases(blockQuan, false, LIMIT);
                }
                List<IndustryMoreList.DataBean> beans = new ArrayList<>();
                // A null result becomes an empty list, and that empty list still replaces the
                // rows.
                if (list != null) {
                    for (Stock.BlockIncrease increase : list) {
                        IndustryMoreList.DataBean bean = new IndustryMoreList.DataBean();
                        Stock.Quote block = increase.getBlock();
                        bean.code = block.getCode();
                        bean.name = block.getName();
                        // Scaled as the hot-industry list does: divided by 1000 here and again for
                        // display.
                        bean.incrate = block.getIncrease() / 1000.0F;
                        IndustryMoreList.HeadBean head = new IndustryMoreList.HeadBean();
                        head.code = increase.getStock().getCode();
                        head.name = increase.getStock().getName();
                        bean.head = head;
                        beans.add(bean);
                    }
                }
                return beans;
            }

            @Override
            public void onResult(@Nullable List<IndustryMoreList.DataBean> list) {
                // Only the newest task may write; a null list leaves the rows on screen unchanged.
                if (list != null && netTask == this) {
                    dataList.clear();
                    dataList.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            }
        };
        netTask.run();
    }

    /** The weighting changed on the screen: the page loads again when it is shown next. */
    @Override
    public void setRefresh() {
        super.setRefresh();
        // Loading needs the adapter and views from initViews, so before they exist only the base
        // class's refresh runs.
        if (viewCreated && adapter != null) {
            loadData();
        }
    }

    public static class BlockAdapter extends BaseRecyclerAdapter<IndustryMoreList.DataBean> {

        public BlockAdapter(List<IndustryMoreList.DataBean> data) {
            super(data);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.hot_industry_rv_item;
        }

        @Override
        public void bindData(@NonNull BaseViewHolder2 holder, int position, IndustryMoreList.DataBean bean, int rowType) {
            // Alternating backgrounds by position.
            holder.itemView.setBackgroundResource(position % 2 == 0 ? R.drawable.bg_item0 : R.drawable.bg_item1);
            holder.setText2(R.id.tv_name, bean.name);
            TextView rate = holder.getView(R.id.tv_rate);
            // incrate was already divided by 1000 in loadData and is divided again here: a raw
            // increase of 1234000 becomes 1234 in the bean and 1.234 here, formatted to two
            // decimals followed by "%".
            String text = NumberFormatter.formatTwoDecimals(bean.incrate / 1000d) + "%";
            // The sign picks the style: red with a leading plus above zero, green below zero (the
            // text already carries the minus), and grey at exactly zero.
            if (bean.incrate > 0) {
                rate.setTextColor(Color.parseColor("#d90000"));
                rate.setText("+" + text);
            } else if (bean.incrate < 0) {
                rate.setTextColor(Color.parseColor("#008c23"));
                rate.setText(text);
            } else {
                rate.setTextColor(Color.parseColor("#333333"));
                rate.setText(text);
            }
            // Rows without a head show an empty stock name.
            holder.setText2(R.id.tv_stock_name, bean.head != null ? bean.head.name : "");
        }
    }
}
