/*
 * Builds the market overview screen: a scrolling ranking list whose header holds an index pager, a
 * futures pager, six industry tiles, six concept tiles and a rise/fall toggle. loadData wires the
 * adapters and creates dataLoader, whose doInBackground pulls index, futures, block and ranking
 * quotes from StockRepository into one CollectionObject, which onResult then splits into the
 * fragment's shared lists before refreshing the views. setRefresh loads the watchlist on a pool
 * thread and posts refreshTask, which reruns the loader and reschedules itself, while setPause
 * removes it. initViews must run before loadData and initListeners, because both use the views it
 * looks up.
 */
package app.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.BaseViewHolder2;
import app.api.StatisManager;
import app.api.StockRepository;
import app.chart.Constants;
import app.error.ChartException;
import app.localstore.StockLocalDao;
import app.util.BackgroundTask;
import app.util.DebugLog;
import app.util.PermissionHelper;
import app.util2.NumberFormatter;
import app.util2.ScreenUtils;
import app.util2.StockUtils;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.StockAndZFBActivity;
import com.syvenex.zlj.activity.StockSearchActivity;
import com.syvenex.zlj.activity.market.HotIndustryActivity;
import com.syvenex.zlj.activity.market.KLineActivity;
import com.syvenex.zlj.model.CollectionObject;
import com.syvenex.zlj.model.IncreaseMoreList;
import com.syvenex.zlj.model.IncreaseTopList;
import com.syvenex.zlj.model.IndexList;
import com.syvenex.zlj.model.IndustryTopList;
import com.syvenex.zlj.view.MyRecyclerView;
import com.syvenex.zlj.view.StockMarketItemView;

import androidx.annotation.NonNull;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import stock.Stock;

/**
 * Lifecycle methods come from BaseLazyFragment; the order initViews, then loadData and
 * initListeners, matters because every view field stays null until initViews assigns it.
 */
public class MarketFragment extends BaseLazyFragment implements View.OnClickListener {


    public ViewGroup        ll;
    public View             headerView;
    public View             footerView;
    public View             searchTop;
    public MyRecyclerView   recyclerView;
    public RankListAdapter  rankListAdapter;
    public View             stock;        //点击跳转沪深个股
    public View             diminsion;    //点击跳转行业板块
    public View             gainslist;    //点击跳转概念板块
    public StockListAdapter adapter;
    public TextView         title;

    public ViewPager       vp1;
    public IndexPagerAdapter indexPa;
    /**
     * Each inner list is one pager page of up to three indices; onResult fills it with subList
     * views over the loaded index list, and IndexPagerAdapter holds this same list object, so
     * clearing and refilling it in place is what the adapter sees.
     */
    public List<List<IndexList.DataBean>>
                            indexList = new ArrayList<>();
    public LinearLayout    indicator1;//原点指示器

    public ViewPager        vp2;
    public FuturePagerAdapter futurePa;
    /**
     * Pages for the futures pager, kept in step with FuturePagerAdapter the same way as indexList,
     * but only replaced when at least six futures arrive.
     */
    public List<List<IncreaseMoreList.DataBean>>
                             futureList = new ArrayList<>();
    public LinearLayout     indicator2;//原点指示器

    /**
     * Backs the six fixed industry tiles; onClick indexes into it by tile number, so tile k opens
     * element k.
     */
    public List<IndustryTopList.DataBean> industryList = new ArrayList<>();
    public StockMarketItemView            industryItem0;
    public StockMarketItemView            industryItem1;
    public StockMarketItemView            industryItem2;
    public StockMarketItemView            industryItem3;
    public StockMarketItemView            industryItem4;
    public StockMarketItemView            industryItem5;

    /**
     * Backs the six concept tiles in the same way as industryList backs the industry tiles.
     */
    public List<IndustryTopList.DataBean> conceptList  = new ArrayList<>();
    public StockMarketItemView            conceptItem0;
    public StockMarketItemView            conceptItem1;
    public StockMarketItemView            conceptItem2;
    public StockMarketItemView            conceptItem3;
    public StockMarketItemView            conceptItem4;
    public StockMarketItemView            conceptItem5;
    public RadioGroup                     rg;

    /**
     * Rise and fall rankings are cached separately so the radio toggle can swap dataList_market
     * between them without a new fetch.
     */
    public List<IncreaseTopList.DataBean> riseList_market    = new ArrayList<>();
    public List<IncreaseTopList.DataBean> fallList_market    = new ArrayList<>();
    /**
     * The list the StockListAdapter shows; it is refilled in place from the rise or fall cache,
     * because the adapter keeps a reference to this exact list.
     */
    public List<IncreaseTopList.DataBean> dataList_market    = new ArrayList<>();
    /**
     * Written by loadWatchlist on a pool thread and read in StockListAdapter.bindData; it is null
     * until the first load finishes, which bindData checks for.
     */
    public List<String>                   watchlistCodes;   // 自选股代码列表
    /**
     * Kept parallel to dataList_market by rebuildKLineItems, so a row's adapter position is also
     * its index here when the K-line screen opens.
     */
    public ArrayList<KLineActivity.StockEntry>
                                           listPageList    = new ArrayList<>();

    /**
     * Created once in loadData; the refresh listener and refreshTask both reuse this same
     * instance.
     */
    public BackgroundTask<CollectionObject> dataLoader;
    public View footerLayout;


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_market;
    }


    public void onVisible() {

    }


    /**
     * Scrolls the inner RecyclerView of MyRecyclerView straight to the first adapter position,
     * with no animation.
     */
    public void scrollToTop() {
        recyclerView.recyclerView.scrollToPosition(0);
    }


    /**
     * Pager for the futures strip; each page shows exactly three tiles and stays blank unless its
     * sublist has three or more entries.
     */
    public class FuturePagerAdapter extends PagerAdapter {

        public List<List<IncreaseMoreList.DataBean>> list;


        public FuturePagerAdapter(List<List<IncreaseMoreList.DataBean>> list) {
            this.list = list;
        }


        @Override
        public int getCount() {
            return list.size();
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager treat every existing page as changed, so
            // notifyDataSetChanged destroys and re-instantiates all pages instead of keeping stale
            // views.
            return POSITION_NONE;
        }


        /**
         * Inflates a fresh page for each position, binds up to three tiles and returns the
         * inflated view itself as the page key, which isViewFromObject matches by identity and
         * destroyItem removes.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final View inflate = View.inflate(container.getContext(), R.layout.my_stock_vp2_item, null);
            StockMarketItemView item0 = inflate.findViewById(R.id.industry_item0);
            StockMarketItemView item1 = inflate.findViewById(R.id.industry_item1);
            StockMarketItemView item2 = inflate.findViewById(R.id.industry_item2);
            // The captured perList is the sublist for this page, so each click listener opens the
            // K-line for the item at its fixed slot 0, 1 or 2 on that page.
            List<IncreaseMoreList.DataBean> perList = list.get(position);
            // A page with fewer than three futures is left unbound and without listeners; onResult
            // only builds pages of exactly three, so this is reached only for the empty initial
            // state.
            if(perList.size() >= 3) {
                /*加载数据*/
                StockMarketItemView.bindData(item0, perList, 0);
                StockMarketItemView.bindData(item1, perList, 1);
                StockMarketItemView.bindData(item2, perList, 2);
                /*点击事件*/
                item0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StockMarketItemView.openKLine(getContext(), perList, 0);
                    }
                });
                item1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StockMarketItemView.openKLine(getContext(), perList, 1);
                    }
                });
                item2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StockMarketItemView.openKLine(getContext(), perList, 2);
                    }
                });
            }
            // ViewPager needs the page attached to the container here; returning it without adding
            // would leave the page invisible.
            container.addView(inflate);
            return inflate;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }


    /**
     * Pager for the index strip; unlike the futures pager it handles short last pages by hiding
     * the unused tile slots.
     */
    public class IndexPagerAdapter extends PagerAdapter {

        public List<List<IndexList.DataBean>> list;


        public IndexPagerAdapter(List<List<IndexList.DataBean>> list) {
            this.list = list;
        }


        @Override
        public int getCount() {
            return list.size();
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        @Override
        public int getItemPosition(Object object) {
            // As in FuturePagerAdapter, this forces every page to rebuild when onResult calls
            // notifyDataSetChanged.
            return POSITION_NONE;
        }


        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final View inflate = View.inflate(container.getContext(), R.layout.my_stock_vp1_item, null);
            FrameLayout fl_item0 = inflate.findViewById(R.id.fl_item0);
            FrameLayout fl_item1 = inflate.findViewById(R.id.fl_item1);
            FrameLayout fl_item2 = inflate.findViewById(R.id.fl_item2);
            StockMarketItemView mv0 = inflate.findViewById(R.id.industry_item0);
            StockMarketItemView mv1 = inflate.findViewById(R.id.industry_item1);
            StockMarketItemView mv2 = inflate.findViewById(R.id.industry_item2);
            // perList is final so the anonymous listeners can capture it; for a 5-index load, page
            // 1 is the sublist of indices 3 and 4.
            final List<IndexList.DataBean> perList = list.get(position);
            // A full page shows all three frames; the else branch handles pages with one or two
            // items.
            if(perList.size() >= 3) {
                fl_item0.setVisibility(View.VISIBLE);
                fl_item1.setVisibility(View.VISIBLE);
                fl_item2.setVisibility(View.VISIBLE);

                StockMarketItemView.bindData(mv0, perList, 0);
                StockMarketItemView.bindData(mv1, perList, 1);
                StockMarketItemView.bindData(mv2, perList, 2);
                mv0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StockMarketItemView.openKLine(getContext(), perList, 0);
                    }
                });

                mv1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StockMarketItemView.openKLine(getContext(), perList, 1);
                    }
                });

                mv2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StockMarketItemView.openKLine(getContext(), perList, 2);
                    }
                });
            } else {
                // With exactly one item, only the first frame is shown and the other two are made
                // invisible rather than gone, so the first tile keeps its place in the layout.
                if(perList.size() >= 1) {
                    StockMarketItemView.bindData(mv0, perList, 0);
                    mv0.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StockMarketItemView.openKLine(getContext(), perList, 0);
                        }
                    });
                    fl_item0.setVisibility(View.VISIBLE);
                    fl_item1.setVisibility(View.INVISIBLE);
                    fl_item2.setVisibility(View.INVISIBLE);
                }

                // Runs after the size-one branch; with two items it re-shows frame 1 and keeps
                // frame 2 hidden, e.g. indices 3 and 4 of a 5-item load fill slots 0 and 1. An
                // empty page binds nothing and leaves the frames as inflated.
                if(perList.size() >= 2) {
                    fl_item1.setVisibility(View.VISIBLE);
                    fl_item2.setVisibility(View.INVISIBLE);

                    StockMarketItemView.bindData(mv1, perList, 1);
                    mv1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StockMarketItemView.openKLine(getContext(), perList, 1);
                        }
                    });
                }
            }


            // The page is added and returned the same way as in the futures pager.
            container.addView(inflate);
            return inflate;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }


    /**
     * Sets up the title, both pagers and the list, creates the background loader and starts its
     * first fetch; it relies on the views that initViews has already assigned.
     */
    @Override
    public void loadData() {
        title.setText("行情");
        searchTop.setVisibility(View.VISIBLE);

        // Each adapter wraps the fragment's own page list, so onResult must mutate indexList and
        // futureList in place instead of assigning new lists.
        indexPa = new IndexPagerAdapter(indexList);
        vp1.setAdapter(indexPa);

        futurePa = new FuturePagerAdapter(futureList);
        vp2.setAdapter(futurePa);

        // The inflated header layout, which holds the pagers, tiles and radio group, is passed to
        // addFooterView, and the footer layout, which holds llFooter, to addHeaderView; onClick
        // finds these views by id, not by their list position.
        recyclerView.addFooterView(headerView);/*add headerview*/
        recyclerView.addHeaderView(footerView);/*footerview*/

        adapter = new StockListAdapter(dataList_market);
        recyclerView.setAdapter(adapter);
        // Only pull-to-refresh is used, and onLoadMore in initListeners is empty.
        recyclerView.setEnableLoadMore(false);
        // doInBackground runs the repository calls and only builds plain beans; onResult is where
        // the fragment's lists and views are touched.
        dataLoader = new BackgroundTask<CollectionObject>() {
            @Override
            public CollectionObject doInBackground(int loadingMode) throws ChartException {
                CollectionObject collectionObject = new CollectionObject();

                // --- 获取指数行情 ---
                List<IndexList.DataBean> indices = new ArrayList<>();
                // The index section asks for quotes by the default index codes, so how many
                // indices come back decides how onResult splits them into pages.
                List<String> localSymbols = StockUtils.getDefaultIndexCodes(); // 默认指数代码列表
                List<Stock.BaseQuote> baseQuotes = StockRepository.INSTANCE.getBaseQuotes(localSymbols);

                // crease comes back as a pair, with element 0 stored as the change and element 1
                // as the change rate.
                for(int i = 0; i < baseQuotes.size(); i++) {
                    final Stock.BaseQuote item = baseQuotes.get(i);
                    IndexList.DataBean bean = new IndexList.DataBean();
                    bean.code = item.getCode();
                    bean.name = item.getName();
                    bean.close = Float.parseFloat(String.valueOf(item.getClose()));
                    float[] crease = StockUtils.calcChangeFromStrings(item.getClose() +
                            "", item.getPreClose() + "");
                    // close is assigned twice; this second assignment from getClose is the value
                    // the bean keeps.
                    bean.close = item.getClose();
                    bean.inc = crease[0];
                    bean.incrate = crease[1];
                    indices.add(bean);
                }
                collectionObject.index = indices;
                // --- 获取股指期货列表 ---
                List<IncreaseMoreList.DataBean> futures = new ArrayList<>();
                // Futures come from a list call with no code filter, unlike indices.
                List<Stock.BaseQuote> baseQuoteList = StockRepository.INSTANCE.getBaseQuoteList();
                for(int i = 0; i < baseQuoteList.size(); i++) {
                    final Stock.BaseQuote item = baseQuoteList.get(i);
                    IncreaseMoreList.DataBean bean = new IncreaseMoreList.DataBean();
                    bean.code = item.getCode();
                    // For futures the displayed name is the code with its market prefix stripped,
                    // and the quote's name is kept in instrument_id.
                    bean.name = StockUtils.stripMarketPrefix(item.getCode());
                    bean.instrument_id = item.getName();
                    bean.status = item.getStatus();
                    // preclose and close are stored as longs by printing the quote values and
                    // parsing the text back.
                    bean.preclose = Long.parseLong(item.getPreClose() + "");
                    bean.close = Long.parseLong(item.getClose() + "");
                    float[] crease = StockUtils.calcChangeFromStrings(item.getClose() +
                            "", item.getPreClose() + "");
                    // The change is truncated to a whole number, and the rate is scaled by 1000
                    // before truncating, e.g. a rate of 1.2345 becomes 1234.
                    bean.inc = Float.valueOf(crease[0]).longValue();
                    bean.incrate = Float.valueOf(crease[1] * 1000).longValue();
                    futures.add(bean);
                }
                collectionObject.future = futures;
                // --- 获取行业板块 ---
                List<IndustryTopList.DataBean> industries = new ArrayList<>();
                // Asks for the top 10 industry blocks; the arguments 1 and false are passed as
                // they stand, and onResult needs at least six results to bind the tiles.
                List<Stock.BlockIncrease> blockIncreases = StockRepository.INSTANCE.getBib1BlockIncreases(1, false, 10);

                for(int i = 0; i < blockIncreases.size(); i++) {
                    Stock.BlockIncrease item = blockIncreases.get(i);
                    IndustryTopList.DataBean bean = new IndustryTopList.DataBean();
                    bean.code = item.getBlock().getCode();
                    bean.name = item.getBlock().getName();
                    // Block increase is divided by 1000 here, e.g. 2500 becomes 2.5, while the
                    // lead stock's rate below is multiplied by 1000, so the two fields are on
                    // different scales.
                    bean.incrate = Double.parseDouble(item.getBlock().getIncrease() / 1000.0F + "");
                    IndustryTopList.HeadBean headBean = new IndustryTopList.HeadBean();
                    headBean.code = item.getStock().getCode();
                    headBean.name = item.getStock().getName();
                    headBean.close = Double.parseDouble(item.getStock().getClose() + "");
                    // The lead stock's close and previous close are parsed to floats so
                    // calcChangeAndPercent can return the change in element 0 and the rate in
                    // element 1.
                    float[] crease = StockUtils.calcChangeAndPercent(Float.parseFloat(item.getStock()
                            .getClose
                            () + ""), Float.parseFloat(item.getStock().getPreClose() + ""));
                    headBean.incrate = Double.parseDouble(crease[1] * 1000 + "");
                    headBean.inc = Double.parseDouble(crease[0] + "");
                    bean.head = headBean;
                    industries.add(bean);
                }
                collectionObject.industry = industries;
                // --- 获取概念板块 ---
                List<IndustryTopList.DataBean> concepts = new ArrayList<>();
                // Concept blocks are built the same way as industry blocks, from the concept
                // (bibi) list instead of the industry (bib1) one.
                List<Stock.BlockIncrease> blockIncreasesTypeA = StockRepository.INSTANCE.getBibiBlockIncreases(1, false, 10);
                // Each concept bean is built with exactly the same field mapping as the industry
                // loop above, so a change to one mapping should be made in both loops.
                for(int i = 0; i < blockIncreasesTypeA.size(); i++) {
                    Stock.BlockIncrease item = blockIncreasesTypeA.get(i);
                    IndustryTopList.DataBean bean = new IndustryTopList.DataBean();
                    bean.code = item.getBlock().getCode();
                    bean.name = item.getBlock().getName();
                    bean.incrate = Double.parseDouble(item.getBlock().getIncrease() / 1000.0F + "");
                    IndustryTopList.HeadBean headBean = new IndustryTopList.HeadBean();
                    headBean.code = item.getStock().getCode();
                    headBean.name = item.getStock().getName();
                    headBean.close = Double.parseDouble(item.getStock().getClose() + "");
                    float[] crease = StockUtils.calcChangeAndPercent(Float.parseFloat(item.getStock()
                            .getClose
                                    () + ""), Float.parseFloat(item.getStock().getPreClose() + ""));
                    headBean.incrate = Double.parseDouble(crease[1] * 1000 + "");
                    headBean.inc = Double.parseDouble(crease[0] + "");
                    bean.head = headBean;
                    concepts.add(bean);
                }
                collectionObject.concept = concepts;
                // ---- 个股涨幅榜 ---
                List<Stock.Quote> upstocks = StockRepository.INSTANCE.getHsIncreaseQuotes(false, 10);
                // The second argument asks for ten stocks; false selects the rising list, and the
                // call below passes true for the falling one.
                List<IncreaseTopList.DataBean> uplist = new ArrayList<>();
                for(int i = 0; i < upstocks.size(); i++) {
                    Stock.Quote item = upstocks.get(i);
                    IncreaseTopList.DataBean bean = new IncreaseTopList.DataBean();
                    bean.code = item.getCode();
                    bean.name = item.getName();
                    // close, preclose and both limit prices stay at the repository's scale;
                    // StockListAdapter divides close by 1000 for display and compares close
                    // directly against the limits.
                    bean.close = Float.parseFloat(item.getClose() + "");
                    bean.preclose = Float.parseFloat(item.getPreClose() + "");
                    bean.upperLimit = Float.parseFloat(item.getUpperLimit() + "");
                    bean.lowerLimit = Float.parseFloat(item.getLowerLimit() + "");
                    // incrate is divided by 1000 here and again when displayed, e.g. a raw 1500000
                    // becomes 1500 here and is formatted from 1.5.
                    bean.incrate = item.getIncrease() / 1000.0F;
                    uplist.add(bean);
                }
                collectionObject.up = uplist;
                // ---- 个股跌幅榜 ---
                List<Stock.Quote> downstocks = StockRepository.INSTANCE.getHsIncreaseQuotes(true, 10);
                List<IncreaseTopList.DataBean> downlist = new ArrayList<>();
                for(int i = 0; i < downstocks.size(); i++) {
                    Stock.Quote item = downstocks.get(i);
                    IncreaseTopList.DataBean bean = new IncreaseTopList.DataBean();
                    bean.code = item.getCode();
                    bean.name = item.getName();
                    bean.close = Float.parseFloat(item.getClose() + "");
                    bean.preclose = Float.parseFloat(item.getPreClose() + "");
                    bean.upperLimit = Float.parseFloat(item.getUpperLimit() + "");
                    bean.lowerLimit = Float.parseFloat(item.getLowerLimit() + "");
                    bean.incrate = item.getIncrease() / 1000.0F;
                    downlist.add(bean);
                }
                collectionObject.down = downlist;

                // Every list in the object is set here, even when empty; onResult still checks
                // each one for null.
                return collectionObject;
            }


            // Applies a finished load on the views; it takes no account of mode, so the initial
            // load, pull-to-refresh and timed refresh all update the screen the same way.
            @Override
            public void onResult(CollectionObject object, int mode) {
                // The pull-to-refresh spinner is stopped first, so it also stops when the result
                // is null and nothing else changes.
                recyclerView.refreshComplete();
                //股指初始化
                if(object != null) {
                    // The index pager is replaced only when the whole batch passes the check
                    // below; otherwise the pages shown before stay on screen.
                    if(object.index != null) {
                        //如果指数数据正常，就替换指数数据
                        boolean normal = true;
                        // A bean counts as empty only when code and name are both empty and close
                        // is 0; a single such bean discards the whole index batch.
                        for(IndexList.DataBean indexBean : object.index) {
                            if(TextUtils.isEmpty(indexBean.code) && TextUtils.isEmpty(indexBean.name) &&
                                    indexBean.close == 0) {
                                normal = false;
                                break;
                            }
                        }
                        // Pages hold three indices: six or more gives two full pages with anything
                        // past index 5 left out, four or five gives a full page plus a short one,
                        // and three or fewer gives a single page, which is empty when no indices
                        // came back.
                        if(normal) {
                            // showIndicator is called after notifyDataSetChanged with the pager's
                            // current item, so the dots match the rebuilt page count even if the
                            // pager stays on page 1.
                            if(object.index.size() >= 6) {
                                indexList.clear();
                                indexList.add(object.index.subList(0, 3));
                                indexList.add(object.index.subList(3, 6));
                                indexPa.notifyDataSetChanged();
                                showIndicator(indicator1, indexList.size(), vp1.getCurrentItem());
                            } else if(object.index.size() > 3) {
                                indexList.clear();
                                indexList.add(object.index.subList(0, 3));
                                indexList.add(object.index.subList(3, object.index.size()));
                                indexPa.notifyDataSetChanged();
                                showIndicator(indicator1, indexList.size(), vp1.getCurrentItem());
                            } else {
                                indexList.clear();
                                indexList.add(object.index.subList(0, object.index.size()));
                                indexPa.notifyDataSetChanged();
                                showIndicator(indicator1, indexList.size(), vp1.getCurrentItem());
                            }
                        }
                    }
                    //期货数据
                    if(object.future != null && object.future.size() >= 6) {
                        // Futures are replaced only when at least six arrive, giving two pages of
                        // three; a shorter result keeps the pages shown before, and items past the
                        // sixth are left out.
                        futureList.clear();
                        futureList.add(object.future.subList(0, 3));
                        futureList.add(object.future.subList(3, 6));
                        futurePa.notifyDataSetChanged();
                        showIndicator(indicator2, futureList.size(), vp2.getCurrentItem());
                    }
                    //行业板块初始化
                    if(object.industry != null) {
                        // The list is copied into, not reassigned, because onClick reads
                        // industryList by tile index.
                        industryList.clear();
                        industryList.addAll(object.industry);
                        // With fewer than six blocks the list is still replaced but the tiles are
                        // not rebound, so they keep their earlier text.
                        if(industryList.size() >= 6) {
                            StockMarketItemView.bindData(industryItem0, industryList, 0);
                            StockMarketItemView.bindData(industryItem1, industryList, 1);
                            StockMarketItemView.bindData(industryItem2, industryList, 2);
                            StockMarketItemView.bindData(industryItem3, industryList, 3);
                            StockMarketItemView.bindData(industryItem4, industryList, 4);
                            StockMarketItemView.bindData(industryItem5, industryList, 5);
                        }
                    }
                    //概念板块初始化
                    if(object.concept != null) {
                        // Same update rule as the industry section, feeding conceptList and the
                        // six concept tiles.
                        conceptList.clear();
                        conceptList.addAll(object.concept);
                        // The tiles are only rebound when all six indices exist, so bindData is
                        // never asked for a missing element.
                        if(conceptList.size() >= 6) {
                            StockMarketItemView.bindData(conceptItem0, conceptList, 0);
                            StockMarketItemView.bindData(conceptItem1, conceptList, 1);
                            StockMarketItemView.bindData(conceptItem2, conceptList, 2);
                            StockMarketItemView.bindData(conceptItem3, conceptList, 3);
                            StockMarketItemView.bindData(conceptItem4, conceptList, 4);
                            StockMarketItemView.bindData(conceptItem5, conceptList, 5);
                        }
                    }
                    //个股涨幅跌幅榜
                    if(object.up != null) {
                        // The caches are updated only from non-null results, so a missing list
                        // keeps its previous ranking.
                        riseList_market.clear();
                        riseList_market.addAll(object.up);
                    }
                    if(object.down != null) {
                        fallList_market.clear();
                        fallList_market.addAll(object.down);
                    }
                    // The visible list is rebuilt from whichever cache matches the checked radio
                    // button; with neither button checked it stays empty.
                    dataList_market.clear();
                    // This mirrors onRankChecked so a refresh keeps the ranking the user chose
                    // rather than resetting to rises.
                    if(rg.getCheckedRadioButtonId() == R.id.rb_increase) {
                        dataList_market.addAll(riseList_market);
                    } else if(rg.getCheckedRadioButtonId() == R.id.rb_drop) {
                        dataList_market.addAll(fallList_market);
                    }
                    //刷新k线跳转列表数据
                    rebuildKLineItems();
                    // rebuildKLineItems runs first so listPageList already matches the rows that
                    // this refresh binds.
                    adapter.notifyDataSetChanged();
                }
            }
        };

        // Mode 0 is used only for this first load; pull-to-refresh and refreshTask pass 2.
        dataLoader.start(0);
        // This starts the watchlist load and the periodic refresh once the loader exists, which
        // refreshTask needs because it calls dataLoader.start.
        setRefresh();
    }


    /**
     * Copies only name and code of each shown row, in order, so position i in the list opens entry
     * i; it must run whenever dataList_market changes.
     */
    public final void rebuildKLineItems() {
        // 基于排行榜数据构建K线跳转项
        listPageList.clear();
        for(final IncreaseTopList.DataBean item : dataList_market) {
            KLineActivity.StockEntry entry = new KLineActivity.StockEntry();
            entry.name = item.name;
            entry.code = item.code;
            listPageList.add(entry);
        }
    }


    /**
     * Wires every click and page listener; these fields must already be assigned by initViews,
     * since none of them is null-checked.
     */
    @Override
    public void initListeners() {
        // The lambda only forwards to openSearch, which ignores the view it is given.
        searchTop.setOnClickListener(v -> openSearch(v));
        // Pull-to-refresh restarts the shared loader in mode 2; load-more is disabled in loadData,
        // so onLoadMore does nothing.
        recyclerView.setOnRefreshAndLoadMoreListener(new MyRecyclerView.OnRefreshAndLoadMoreListener() {

            @Override
            public void onRefresh(PtrFrameLayout frame) {
                // 下拉刷新拉取重新拉取最新数据
                if(dataLoader != null) {
                    // The null check covers a pull gesture arriving before loadData has created
                    // the loader.
                    dataLoader.start(2);
                }
            }


            @Override
            public void onLoadMore() {
            }
        });

        // All these views route to the fragment's onClick, which tells them apart by view id.
        stock.setOnClickListener(this);
        diminsion.setOnClickListener(this);
        gainslist.setOnClickListener(this);

        industryItem0.setOnClickListener(this);
        industryItem1.setOnClickListener(this);
        industryItem2.setOnClickListener(this);
        industryItem3.setOnClickListener(this);
        industryItem4.setOnClickListener(this);
        industryItem5.setOnClickListener(this);

        conceptItem0.setOnClickListener(this);
        conceptItem1.setOnClickListener(this);
        conceptItem2.setOnClickListener(this);
        conceptItem3.setOnClickListener(this);
        conceptItem4.setOnClickListener(this);
        conceptItem5.setOnClickListener(this);
        footerLayout.setOnClickListener(this);

        // A change of ranking never fetches; onRankChecked only swaps between the cached rise and
        // fall lists.
        rg.setOnCheckedChangeListener((group, checkedId) -> onRankChecked(group,checkedId));

        // The index pager redraws its dots on each page change and logs an analytics event when
        // the second page is reached.
        vp1.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }


            @Override
            public void onPageSelected(int position) {
                // Only position 1 is logged, so scrolling back to the first page records nothing.
                if(position == 1) {
                    StatisManager.instance.addEvent("行情指数横滑");
                }
                // The dot count comes from indexList, so it matches the pages the adapter
                // currently holds.
                showIndicator(indicator1, indexList.size(), position);
            }


            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        vp2.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }


            @Override
            public void onPageSelected(int position) {
                if(position == 1) {
                    StatisManager.instance.addEvent("行情股指期货横滑");
                }
                showIndicator(indicator2, futureList.size(), position);
            }


            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }


    /**
     * Clears and refills the visible list from the cache for the chosen button and logs which
     * ranking was picked; an unknown id leaves the list empty without rebuilding listPageList.
     */
    private void onRankChecked(RadioGroup group, int checkedId) {
        dataList_market.clear();
        switch(checkedId) {
            case R.id.rb_increase:
                StatisManager.instance.addEvent("行情涨幅榜");
                dataList_market.addAll(riseList_market);
                rebuildKLineItems();
                break;
            case R.id.rb_drop:
                StatisManager.instance.addEvent("行情跌幅榜");
                dataList_market.addAll(fallList_market);
                rebuildKLineItems();
                break;
        }
        // One notify after the switch covers both branches and the empty case.
        adapter.notifyDataSetChanged();
    }


    /**
     * Adapter for a mixed list of title rows and stock rows, chosen by each bean's itemType; it is
     * marked deprecated and the rankListAdapter field is never assigned in this class.
     */
    @Deprecated
    public class RankListAdapter extends BaseRecyclerAdapter<IncreaseTopList.DataBean> {

        /**
         * These values must match the itemType set on the beans, since getRowType returns that
         * field directly.
         */
        public static final int TYPE_ITEM = 0;
        public static final int TYPE_TITLE = 1;


        public RankListAdapter(List<IncreaseTopList.DataBean> ts) {
            super(ts);
        }


        /**
         * Binds a stock row with name, stripped code, price and colored change, or a title row
         * whose arrow opens the matching full ranking.
         */
        @Override
        public void bindData(@NonNull BaseViewHolder2 helper, int position, IncreaseTopList.DataBean item,
                            int viewType) {
            switch(viewType) {
                case TYPE_ITEM:
                    //股票名称
                    helper.setText2(R.id.tv_stock_name, item.name);
                    //股票代码
                    helper.setText2(R.id.tv_stock_code, StockUtils.stripMarketPrefix(item.code));
                    //最新价
                    helper.setText2(R.id.tv_current_price, NumberFormatter.formatTwoDecimalsFloat(item
                            .close / 1000));
                    //涨幅
                    TextView tvIncrate = helper.getView(R.id.tv_inc_percentage);
                    // Red for a positive change, gray for zero and green for a negative one; a NaN
                    // rate matches none of the three and keeps the previous color.
                    if(item.incrate > 0) {
                        tvIncrate.setTextColor(Color.parseColor("#ff0000"));
                    } else if(item.incrate == 0) {
                        tvIncrate.setTextColor(Color.GRAY);
                    } else if(item.incrate < 0) {
                        tvIncrate.setTextColor(Color.parseColor("#008222"));
                    }
                    // Only positive rates get an explicit plus sign; zero and negative rates are
                    // shown as formatted.
                    if(item.incrate > 0) {
                        tvIncrate.setText("+" + NumberFormatter.formatTwoDecimalsFloat(item.incrate / 1000) + "%" +
                                "");
                    } else {
                        tvIncrate.setText(NumberFormatter.formatTwoDecimalsFloat(item.incrate / 1000) + "%" +
                                "");
                    }
                    break;
                case TYPE_TITLE:
                    helper.setText2(R.id.tv_title, item.name);
                    // The title text decides the target: the rise title opens position 1, and any
                    // other title opens position 2.
                    if(item.name.equals("涨幅榜")) {
                        helper.getView(R.id.iv_arrow).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //跳转到涨幅榜
                                Intent intent = new Intent(getContext(), StockAndZFBActivity.class);
                                intent.putExtra("position", 1);
                                startActivity(intent);
                            }
                        });
                    } else {
                        helper.getView(R.id.iv_arrow).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //跳转到跌幅榜
                                Intent intent = new Intent(getContext(), StockAndZFBActivity.class);
                                intent.putExtra("position", 2);
                                startActivity(intent);
                            }
                        });
                    }

                    break;
            }

        }


        @Override
        public int getRowType(int position) {
            // The row type is read from the bean itself, so each bean must carry TYPE_ITEM or
            // TYPE_TITLE.
            return data.get(position).itemType;
        }


        @Override
        public int getLayoutId(int viewType) {
            // Anything that is not a title falls back to the stock row layout.
            switch(viewType) {
                case TYPE_TITLE: return R.layout.zfb_rv_title;
            }
            return R.layout.zfb_rv_item;
        }

    }


    /**
     * Adapter for the visible ranking; it binds from dataList_market and opens the K-line screen
     * through listPageList when a row is clicked.
     */
    public class StockListAdapter extends BaseRecyclerAdapter<IncreaseTopList.DataBean> {

        /**
         * The adapter is given dataList_market once in loadData, which is why that list is only
         * ever cleared and refilled.
         */
        public StockListAdapter(@NonNull List<IncreaseTopList.DataBean> ts) {
            super(ts);
        }


        /**
         * Sets name color, striped background, price and a change badge for one row; every branch
         * sets both color and background so a view bound again does not keep an earlier style.
         */
        @Override
        public void bindData(@NonNull final BaseViewHolder2 helper, final int position, final IncreaseTopList
                .DataBean item, int viewType) {

            //自选股名称高亮
            TextView tv_stock_name = helper.getView(R.id.tv_stock_name);
            // Watchlist stocks get the highlight color, and the others get the code style, which
            // resets any earlier highlight.
            if(watchlistCodes != null && watchlistCodes.contains(item.code)) {
                tv_stock_name.setTextColor(getResources().getColor(R.color.my_stock));
            } else {
                tv_stock_name.setTextAppearance(getActivity(), R.style.code_color);
            }
            // Even positions use bg_item0 and odd ones bg_item1, giving alternating row stripes.
            if(position % 2 == 0) {
                helper.itemView.setBackgroundResource(R.drawable.bg_item0);
            } else {
                helper.itemView.setBackgroundResource(R.drawable.bg_item1);
            }

            //股票名称
            helper.setText2(R.id.tv_stock_name, item.name);
            //股票代码
            helper.setText2(R.id.tv_stock_code, StockUtils.stripMarketPrefix(item.code));
            //最新价
            helper.setText2(R.id.tv_current_price, NumberFormatter.formatTwoDecimalsFloat(item.close / 1000));
            //涨幅
            TextView tvIncrate = helper.getView(R.id.tv_inc_percentage);
            // A positive rate can earn a red limit-up badge; a zero or negative rate goes to the
            // lower-limit check.
            if(item.incrate > 0) {
                DebugLog.error(item.lowerLimit + "最后价格" + item.close + "涨停数" + item.upperLimit + "涨幅" + item
                        .incrate);
                // A limit of exactly 0 is treated as unknown and gets no badge; otherwise close at
                // or above the limit, e.g. close 11000 with upperLimit 11000, gets the badge.
                if(item.upperLimit > 0 || item.upperLimit < 0) {
                    // The comparison uses the raw values, so close and the limit must be on the
                    // same scale, as doInBackground stores them.
                    if(item.close >= item.upperLimit) {
                        tvIncrate.setBackgroundResource(R.drawable.bg_red_radius);
                        tvIncrate.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        tvIncrate.setTextColor(getResources().getColor(R.color.input_text));
                        tvIncrate.setBackgroundColor(Color.TRANSPARENT);
                    }
                } else {
                    tvIncrate.setTextColor(getResources().getColor(R.color.input_text));
                    tvIncrate.setBackgroundColor(Color.TRANSPARENT);
                }
            } else {
                // Mirrors the upper case: a nonzero lower limit reached or passed by close gets a
                // green badge with white text.
                if(item.lowerLimit > 0 || item.lowerLimit < 0) {
                    if(item.close <= item.lowerLimit) {
                        tvIncrate.setBackgroundResource(R.drawable.bg_green_radius);
                        tvIncrate.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        tvIncrate.setTextColor(getResources().getColor(R.color.input_text));
                        tvIncrate.setBackgroundColor(Color.TRANSPARENT);
                    }
                } else {
                    tvIncrate.setTextColor(getResources().getColor(R.color.input_text));
                    tvIncrate.setBackgroundColor(Color.TRANSPARENT);
                }
            }
            // The rate is divided by 1000 once more and formatted with a sign, then given a
            // percent mark.
            tvIncrate.setText(NumberFormatter.formatWithSignFloat(item.incrate / 1000) + "%");
            // position is captured when the row is bound and used as the index into listPageList.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the K-line screen with the whole parallel list and the clicked row's
                    // index.
                    StockUtils.startKLine(getActivity(), position, listPageList);
                }
            });
        }


        @Override
        public int getRowType(int position) {
            return 0;
        }


        @Override
        public int getLayoutId(int viewType) {
            return R.layout.zfb_rv_item;
        }

    }


    /*更新指示灯*/
    public final void showIndicator(LinearLayout llPoints, int currentPage, int selectPage) {
        // Draws one dot per page, with currentPage as the page count and selectPage as the
        // highlighted page; the old dots are always removed first.
        llPoints.removeAllViews();
        // With no pages, or a selected index past the end, the container is left empty, e.g. count
        // 2 with selected 2 draws nothing.
        if(currentPage <= 0 || selectPage >= currentPage) {
            return;
        }

        ImageView point;
        // For two pages with page 1 selected this draws an unselected dot and then a selected one,
        // each padded 10 pixels on both sides.
        for(int i = 0; i < currentPage; i++) {
            point = new ImageView(getContext());
            point.setPadding(10, 0, 10, 0);
            if(i == selectPage) {
                point.setImageResource(R.mipmap.quote_point_select);
            } else {
                point.setImageResource(R.mipmap.quote_point_unselect);
            }
            llPoints.addView(point);
        }
    }


    /**
     * Opens the stock search screen; the clicked view is not used.
     */
    private void openSearch(View v) {
        startActivity(new Intent(getActivity(), StockSearchActivity.class));
    }


    /**
     * The group key passed is Constants.currentGroupId. Only setRefresh calls this, on the
     * thread pool.
     */
    private void loadWatchlist() {
        // The result replaces the whole list reference; StockListAdapter rows only pick it up the
        // next time they are bound.
        watchlistCodes = StockLocalDao.getStockCodesByGroup(Constants.currentGroupId);
    }


    /**
     * Dispatches clicks by view id to the ranking, industry and concept screens, the full rise or
     * fall ranking, or a tile's K-line view.
     */
    @Override
    public void onClick(View view) {
        // The ids are resource constants used as case labels, so this switch relies on them being
        // compile-time constants.
        switch(view.getId()) {
            case R.id.ll_stock://点击跳转沪深个股
                Intent intent = new Intent(getContext(), StockAndZFBActivity.class);
                intent.putExtra("position", 0);
                startActivity(intent);
                break;
            case R.id.ll_dimension://点击跳转行业板块
                StatisManager.instance.addEvent("行情行业更多");
                Intent industryIntent = new Intent(getContext(), HotIndustryActivity.class);
                industryIntent.putExtra("type", 0);
                startActivity(industryIntent);
                break;
            case R.id.ll_gainslist://点击跳转概念板块
                StatisManager.instance.addEvent("行情概念更多");
                Intent conceptIntent = new Intent(getContext(), HotIndustryActivity.class);
                conceptIntent.putExtra("type", 1);
                startActivity(conceptIntent);
                break;
            // The footer opens the full ranking for the current toggle: position 1 for rises, and
            // position 2 for falls or when no button is checked.
            case R.id.llFooter:
                if(rg.getCheckedRadioButtonId() == R.id.rb_increase) {
                    StatisManager.instance.addEvent("行情涨幅榜更多");
                    Intent rankIntent = new Intent(getContext(), StockAndZFBActivity.class);
                    rankIntent.putExtra("position", 1);
                    startActivity(rankIntent);
                } else {
                    StatisManager.instance.addEvent("行情跌幅榜更多");
                    Intent rankIntent = new Intent(getContext(), StockAndZFBActivity.class);
                    rankIntent.putExtra("position", 2);
                    startActivity(rankIntent);
                }
                break;
            // Concept tile ids tv_item0 to tv_item5 map to conceptList indices 0 to 5.
            case R.id.tv_item0:
                StockMarketItemView.openKLine(getContext(), conceptList, 0);
                break;
            case R.id.tv_item1:
                StockMarketItemView.openKLine(getContext(), conceptList, 1);
                break;
            case R.id.tv_item2:
                StockMarketItemView.openKLine(getContext(), conceptList, 2);
                break;
            case R.id.tv_item3:
                StockMarketItemView.openKLine(getContext(), conceptList, 3);
                break;
            case R.id.tv_item4:
                StockMarketItemView.openKLine(getContext(), conceptList, 4);
                break;
            case R.id.tv_item5:
                StockMarketItemView.openKLine(getContext(), conceptList, 5);
                break;
            // Industry tile ids map to industryList indices the same way.
            case R.id.industry_item0:
                StockMarketItemView.openKLine(getContext(), industryList, 0);
                break;
            case R.id.industry_item1:
                StockMarketItemView.openKLine(getContext(), industryList, 1);
                break;
            case R.id.industry_item2:
                StockMarketItemView.openKLine(getContext(), industryList, 2);
                break;
            case R.id.industry_item3:
                StockMarketItemView.openKLine(getContext(), industryList, 3);
                break;
            case R.id.industry_item4:
                StockMarketItemView.openKLine(getContext(), industryList, 4);
                break;
            case R.id.industry_item5:
                StockMarketItemView.openKLine(getContext(), industryList, 5);
                break;
        }
    }


    /**
     * Looks up every view that the other methods use, from the root, the inflated header and the
     * footer; it must finish before loadData or initListeners touch these fields.
     */
    @Override
    public void initViews(@NonNull View rootView, Bundle savedInstanceState, @NonNull LayoutInflater inflater) {
        //头部
        ll = (ViewGroup) rootView.findViewById(R.id.ll);
        // MyRecyclerView wraps a RecyclerView; scrollToTop reaches the inner one through its
        // recyclerView field.
        recyclerView = (MyRecyclerView) rootView.findViewById(R.id.rv_list);
        rootView.findViewById(R.id.iv_back).setVisibility(View.INVISIBLE);
        title = rootView.findViewById(R.id.tv_title);
        //搜索图标
        searchTop = rootView.findViewById(R.id.iv_search);
        // The search icon is sized to 18 dp in both directions, converted to pixels for this
        // screen.
        searchTop.getLayoutParams().width = ScreenUtils.dpToPxTypedValue(getActivity(), 18f);
        searchTop.getLayoutParams().height = ScreenUtils.dpToPxTypedValue(getActivity(), 18f);

        //headview
        headerView = inflater.inflate(R.layout.mrv_header_veiw, null);
        // The footer is inflated against ll without attaching it, so it gets layout params from
        // ll; the header is inflated with no parent.
        footerView = inflater.inflate(R.layout.mrv_footer_veiw, ll, false);
        // All tiles, pagers, indicators and the radio group are looked up in the header view, not
        // in rootView.
        stock = headerView.findViewById(R.id.ll_stock);
        //行业板块
        diminsion = headerView.findViewById(R.id.ll_dimension);
        //概念板块
        gainslist = headerView.findViewById(R.id.ll_gainslist);

        // vp1 and vp2 live in the header, so their adapters are set in loadData after this lookup.
        vp1 = (ViewPager) headerView.findViewById(R.id.vp1);//指数
        vp2 = (ViewPager) headerView.findViewById(R.id.vp2);//股指

        indicator1 = (LinearLayout) headerView.findViewById(R.id.indicator1);
        indicator2 = (LinearLayout) headerView.findViewById(R.id.indicator2);

        industryItem0 = (StockMarketItemView) headerView.findViewById(R.id.industry_item0);
        industryItem1 = (StockMarketItemView) headerView.findViewById(R.id.industry_item1);
        industryItem2 = (StockMarketItemView) headerView.findViewById(R.id.industry_item2);
        industryItem3 = (StockMarketItemView) headerView.findViewById(R.id.industry_item3);
        industryItem4 = (StockMarketItemView) headerView.findViewById(R.id.industry_item4);
        industryItem5 = (StockMarketItemView) headerView.findViewById(R.id.industry_item5);

        conceptItem0 = (StockMarketItemView) headerView.findViewById(R.id.tv_item0);
        conceptItem1 = (StockMarketItemView) headerView.findViewById(R.id.tv_item1);
        conceptItem2 = (StockMarketItemView) headerView.findViewById(R.id.tv_item2);
        conceptItem3 = (StockMarketItemView) headerView.findViewById(R.id.tv_item3);
        conceptItem4 = (StockMarketItemView) headerView.findViewById(R.id.tv_item4);
        conceptItem5 = (StockMarketItemView) headerView.findViewById(R.id.tv_item5);

        rg = (RadioGroup) headerView.findViewById(R.id.rg);
        // The footer's clickable area is llFooter, which onClick maps to the full ranking screens.
        footerLayout = footerView.findViewById(R.id.llFooter);
    }


    /**
     * Pausing removes the pending refreshTask from appState, which stops the repeating refresh
     * until setRefresh posts it again.
     */
    @Override
    public void setPause() {
        super.setPause();
        // This removes the same Runnable instance that setRefresh posts and refreshTask hands back
        // to scheduleAutoRefresh.
        appState.remove(refreshTask);
    }


    /**
     * Each call reloads the watchlist off the main thread and posts one refresh run; loadData
     * calls it after creating the loader.
     */
    @Override
    public void setRefresh() {
        super.setRefresh();
        // The watchlist load runs at the same time as the posted refresh, so the first rows may be
        // bound before watchlistCodes is set.
        PermissionHelper.runOnThreadPool(() -> loadWatchlist());
        // Posting the field instance lets setPause remove it by identity later.
        appState.post(refreshTask);
    }


    /**
     * Each run reloads the market data in mode 2, then passes itself, appState and the key
     * "market" to scheduleAutoRefresh so the refresh can run again.
     */
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // dataLoader must already exist; loadData creates it before its own setRefresh call
            // posts this task.
            dataLoader.start(2);
            StockUtils.scheduleAutoRefresh(true, appState, refreshTask, "market");
        }
    };
}
