/*
 * Shows a pull-to-refresh list of market index quotes that the user can reorder by tapping two
 * column headers. initData calls initNet, which builds a single CancellableTask. Its
 * doInBackground merges the code string saved under martket_indext_quote with the codes
 * StockRepository returns, writes the filtered list back and fetches quotes for it; its onResult
 * refills the quotes list, reapplies the active sort and refreshes QuoteAdapter. The same task is
 * rerun by pull-to-refresh, by refreshRunnable between onResume and onPause, by an EventHome edit
 * event, and when a sort is cleared. sortMode and ascending are read by both header handlers and
 * by onResult, so a reload keeps the chosen order.
 */
package com.syvenex.zlj.activity.market;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.BaseViewHolder2;
import app.api.StockRepository;
import app.chart.StockHelper;
import app.util2.NumberFormatter;
import app.util2.PrefsStore;
import app.util2.StockUtils;
import app.error.ChartException;
import app.handler.AppState;
import app.recycler.ItemClickListener;
import app.util.CancellableTask;
import app.util.ToastUtils;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.base.BaseActivity;
import com.syvenex.zlj.model.EventHome;
import com.syvenex.zlj.model.IndexList;
import com.syvenex.zlj.view.MyRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import stock.Stock;

/**
 * 大盘指数行情列表
 */
public class MarketIndexQuoteActivity extends BaseActivity {
   private ImageView backButton;
   private TextView title;
   private ImageView settingButton;
   private LinearLayout changeSortLayout;
   private ImageView changeSortIcon;
   private LinearLayout priceSortLayout;
   private ImageView priceSortIcon;
   private MyRecyclerView recyclerView;
   private QuoteAdapter adapter;

   /**
    * The same list object is handed to QuoteAdapter. Every clear, addAll and sort below changes it
    * in place and is followed by notifyDataSetChanged, so it must not be replaced with a new list.
    */
   private List<IndexList.DataBean> quotes = new ArrayList<IndexList.DataBean>();

   /**
    * Built once in initNet and reused by every refresh path; it stays null until initNet runs.
    */
   private CancellableTask loadTask; // 行情请求任务

   private AppState scheduler = new AppState();
   /**
    * Created in initViews before initNet can read it, because doInBackground both reads and
    * rewrites the saved code string through it.
    */
   private PrefsStore preferences; // 偏好存储（缓存指数代码串）

   // 定义一个内部 Runnable 仅用于循环刷新行情
   private Runnable refreshRunnable = new Runnable() {
      public void run() {
         // loadTask is null until initNet runs, so a pass that fires first only reschedules
         // itself.
         if (loadTask != null) {
            loadTask.run(); // 主动执行一次刷新
         }
         // 安排下一次刷新
         StockUtils.scheduleAutoRefresh(true, scheduler, refreshRunnable, getNetTag());
      }
   };


   // 排序状态：true=升序, false=降序
   private boolean ascending = true;

   // 排序模式：
   //   -1 表示未开启排序
   //    0 表示按照涨跌幅排序
   //    1 表示按照涨跌额排序
   private int sortMode = -1;

   @Override
   public void initListeners() {
      backButton.setOnClickListener(v -> onBackClick(v));
      settingButton.setOnClickListener(v -> onSettingClick(v));
      changeSortLayout.setOnClickListener(v -> sortByChangeRate(v));
      priceSortLayout.setOnClickListener(v -> sortByChange(v));
      // Passes every current quote, in the order shown, together with the tapped index to
      // StockUtils.startKLine, so the index refers to the same row the user sees after any sort.
      adapter.setOnItemClickListener2(new ItemClickListener() {
         @Override
         public void onItemClick(int position, View view) {
            // Ignores a position past the end of the list, for example 3 when only rows 0 to 2
            // exist, which can happen if the list changed after the row was drawn.
            if (quotes == null || position > quotes.size() - 1) return;
            ArrayList<KLineActivity.StockEntry> stockList = new ArrayList<>();
            for (IndexList.DataBean stockEntry : quotes) {
               stockList.add(new KLineActivity.StockEntry(stockEntry.name, stockEntry.code));
            }
            StockUtils.startKLine(MarketIndexQuoteActivity.this, position, stockList);
         }
      });
      recyclerView.setOnRefreshAndLoadMoreListener(new MyRecyclerView.OnRefreshAndLoadMoreListener (){

         @Override
         public void onRefresh(PtrFrameLayout frame) {
            // A pull-to-refresh reruns the same load, and onResult ends the refresh animation with
            // refreshComplete.
            loadTask.run();
         }

         @Override
         public void onLoadMore() {

         }
      });
   }


   @Override
   public void initViews(@Nullable Bundle savedInstanceState) {
      // Paired with the unregister call in onDestroy so onEvent stops receiving events once the
      // activity is gone.
      EventBus.getDefault().register(this);
      // 初始化偏好存储
      preferences = new PrefsStore(this, "sp_setting");

      backButton = findViewById(R.id.back);
      title = findViewById(R.id.titleDesc);
      settingButton = findViewById(R.id.settingButton);
      settingButton.setImageResource(R.mipmap.icon_setting);
      settingButton.setVisibility(View.VISIBLE);
      title.setText("大盘指数");

      changeSortLayout = findViewById(R.id.changeSortLayout);
      changeSortIcon = findViewById(R.id.changeSortIcon);
      priceSortLayout = findViewById(R.id.priceSortLayout);
      priceSortIcon = findViewById(R.id.priceSortIcon);

      changeSortIcon.setImageResource(R.mipmap.stock_sort);
      priceSortIcon.setImageResource(R.mipmap.stock_sort);

      recyclerView = findViewById(R.id.recyclerView);
      // MyRecyclerView wraps an inner RecyclerView, and the layout manager is set on that inner
      // view.
      recyclerView.recyclerView.setLayoutManager(new LinearLayoutManager(this));
      recyclerView.setEnableRefresh(true);
      // Load-more is disabled, which is why onLoadMore above is left empty.
      recyclerView.setEnableLoadMore(false);
      adapter = new QuoteAdapter(quotes);
      recyclerView.setAdapter(adapter);
   }


   /**
    * Must run after initViews, because the task uses preferences, recyclerView and adapter.
    */
   public final void initNet() {
      loadTask = new CancellableTask<List<IndexList.DataBean>>(false) {
         @Nullable
         @Override
         public List<IndexList.DataBean> doInBackground() throws ChartException {
            // If nothing has been saved yet, the default code string from StockHelper is used and
            // then split on commas into an ordered list.
            String codes = preferences.getStringWithDefault("martket_indext_quote", StockHelper.INSTANCE.getIndexCodeString());
            // 已保存的指数代码列表
            List<String> stockCodes = new ArrayList<>();
            String[] codeArray = codes.split(",");
            stockCodes.addAll(Arrays.asList(codeArray));


            // Codes reported by StockRepository that are not yet in the saved list are added.
            // bj899050 goes to index 5 when the list already holds six or more codes; otherwise it
            // is appended. For example, with eight saved codes it becomes the sixth entry and the
            // old sixth to eighth shift down one place.
            List<Stock.Quote> indexList = StockRepository.INSTANCE.getIndexIncreaseQuotes();
            if(indexList!=null&&indexList.size()>0) {
               for (int i = 0; i < indexList.size(); i++) {
                  if (!stockCodes.contains(indexList.get(i).getCode())) {
                     if(indexList.get(i).getCode().equals("bj899050")) {
                        if(stockCodes.size()>=6){
                           stockCodes.add(5,indexList.get(i).getCode());
                        }else{
                           stockCodes.add(indexList.get(i).getCode());
                        }
                     }else{
                        stockCodes.add(indexList.get(i).getCode());
                     }
                  }
               }

               // Keeps only codes that StockRepository also returned, in the saved order. For
               // example, saved [a,b,c] and returned [c,a] give tempList [a,c] and temp "a,c,",
               // which is stored as "a,c".
               List<String> tempList = new ArrayList<>();
               String temp = "";
               for(int i = 0; i < stockCodes.size(); i++) {
                  for(int j = 0; j <indexList.size() ; j++) {
                     if (stockCodes.get(i).equals(indexList.get(j).getCode())) {
                        tempList.add(stockCodes.get(i));
                        temp += stockCodes.get(i) + ",";
                        break;
                     }
                  }
               }
               // If no code matched, temp has no trailing comma, so the stored string is left
               // unchanged while stockCodes still becomes empty.
               if (temp.endsWith(",")) {
                  String newStr = temp.substring(0, temp.length() - 1); //去掉最后一个逗号
                  preferences.putString("martket_indext_quote", newStr);
               }

               // When the repository list is null or empty, this whole block is skipped and quotes
               // are fetched for the saved codes as they stand.
               stockCodes.clear();
               stockCodes.addAll(tempList);
            }

            // 按代码获取行情数据
            return StockRepository.INSTANCE.getIndexListByCodes(stockCodes);
         }

         @Override
         public void onResult(@Nullable List<IndexList.DataBean> result) {
            // The refresh animation is ended and quotes is cleared before the null check, so a
            // failed load also empties the backing list.
            recyclerView.refreshComplete();
            quotes.clear();
            if (result != null) {
               quotes.addAll(result);
               // Reapplies the sort chosen through the header handlers so that periodic or pull
               // refreshes do not fall back to server order. A sortMode of -1 keeps the order
               // returned for stockCodes.
               if(sortMode == 0){
                  if(ascending){
                     Collections.sort(quotes, new Comparator<IndexList.DataBean>() {
                        @Override
                        public int compare(IndexList.DataBean o1, IndexList.DataBean o2) {
                           // Boxed Double comparison orders the rows by incrate from smallest to
                           // largest; the next comparator swaps the operands to give the
                           // descending order.
                           return new Double(o1.incrate).compareTo(new Double(o2.incrate));
                        }
                     });
                  }else {
                     Collections.sort(quotes, new Comparator<IndexList.DataBean>() {
                        @Override
                        public int compare(IndexList.DataBean o1, IndexList.DataBean o2) {
                           return new Double(o2.incrate).compareTo(new Double(o1.incrate));
                        }
                     });
                  }
               } else if(sortMode == 1) {
                  if(ascending){
                     Collections.sort(quotes, new Comparator<IndexList.DataBean>() {
                        @Override
                        public int compare(IndexList.DataBean o1, IndexList.DataBean o2) {
                           return new Double(o1.inc).compareTo(new Double(o2.inc));
                        }
                     });
                  } else {
                     Collections.sort(quotes, new Comparator<IndexList.DataBean>() {
                        @Override
                        public int compare(IndexList.DataBean o1, IndexList.DataBean o2) {
                           return new Double(o2.inc).compareTo(new Double(o1.inc));
                        }
                     });
                  }
               }

               adapter.notifyDataSetChanged();
            } else {
               ToastUtils.showToast(MarketIndexQuoteActivity.this, "网络异常，请稍后再试");
            }
         }
      };
      // Runs the first load straight away, so the list fills before any timed or pull refresh
      // happens.
      loadTask.run();
   }

   @Override
   public void onDestroy() {
      EventBus.getDefault().unregister(this);
      super.onDestroy();
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEvent(EventHome event) {
      // Reruns the load, which rereads the saved code string, whenever an EVENT_EDIT_INDEX_QUOTE
      // event arrives on the main thread.
      if (event.getAction() == EventHome.EVENT_EDIT_INDEX_QUOTE) {
         loadTask.run();
      }
   }

   @Override
   public void onPause() {
      super.onPause();
      // 暂停行情刷新
      scheduler.remove(refreshRunnable);
   }

   @Override
   public void onResume() {
      // Starts refreshRunnable, which runs the task and then asks StockUtils to schedule the next
      // pass.
      super.onResume();
      // 恢复行情刷新
      scheduler.post(refreshRunnable);
   }

   private void onBackClick(View v) {
      finish();
   }

   private void onSettingClick(View v) {
      startActivity(new Intent(this, EditIndexQuoteActivity.class));
   }

   /**
    * 指数行情列表适配器
    */
   public static class QuoteAdapter extends BaseRecyclerAdapter<IndexList.DataBean> {
      @Override
      public int getLayoutId(int viewType) {
         return R.layout.v2_item_index_quote;
      }

      public QuoteAdapter(@NonNull List<IndexList.DataBean> data) {
         super(data);
      }


      @Override
      public void bindData(@NonNull BaseViewHolder2 holder, int position, IndexList.DataBean data, int rowType) {
         // Alternates two row backgrounds by even and odd position, giving a striped list that
         // follows the current sort order.
         if (position % 2 == 0) {
            holder.itemView.setBackgroundResource(R.drawable.bg_item0);
         } else {
            holder.itemView.setBackgroundResource(R.drawable.bg_item1);
         }

         holder.setText2(R.id.tv1, data.name);
         // The second line shows the code with its market prefix removed by StockUtils, while the
         // full code is kept for the K-line list.
         holder.setText2(R.id.tv2, StockUtils.stripMarketPrefix(data.code));

         TextView tv1 = (TextView) holder.getView(R.id.tv1);
         TextView tv2 = (TextView) holder.getView(R.id.tv2);
         TextView tv3 = (TextView) holder.getView(R.id.tv3);
         TextView tv5 = (TextView) holder.getView(R.id.tv5);
         TextView tv4 = (TextView) holder.getView(R.id.tv4);

         tv1.setTextSize(17);
         tv2.setTextSize(12);

         // Picks the night or day text colour for name, code and price on each bind, so recycled
         // rows follow the current mode.
         if (StockUtils.isNightMode()) {
            tv2.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.text_55_night));
            tv1.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.text_55_night));
            tv3.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.text_55_night));
         } else {
            tv2.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.text_55));
            tv1.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.text_55));
            tv3.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.text_55));
         }
         tv3.getPaint().setFakeBoldText(true);
         tv5.getPaint().setFakeBoldText(true);
         tv4.getPaint().setFakeBoldText(true);
         tv4.setVisibility(View.VISIBLE);
         // close is divided by 1000 before formatting. For example, a close of 3123450 is passed
         // to the formatter as 3123.45.
         holder.setText2(R.id.tv3, NumberFormatter.formatTwoDecimals(data.close / 1000d));


         // The colour of both change fields comes from the sign of incrate: red above zero, gray
         // at exactly zero, green below.
         double rate = data.incrate;
         if (rate > 0) {
            tv5.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.stock_up_red));
            tv4.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.stock_up_red));
         } else if (rate == 0) {
            tv5.setTextColor(Color.GRAY);
            tv4.setTextColor(Color.GRAY);
         } else {
            tv5.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.stock_down_green));
            tv4.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.stock_down_green));
         }

         double change = data.inc;
         // 显示涨跌额和涨跌幅
         if (change > 0) {
            holder.setText2(R.id.tv4, "+"+NumberFormatter.formatTwoDecimals(data.inc/1000d));
            holder.setText2(R.id.tv5, "+"+NumberFormatter.formatTwoDecimals(data.incrate) + "%");
         } else {
            holder.setText2(R.id.tv4, NumberFormatter.formatTwoDecimals(change / 1000d));
            holder.setText2(R.id.tv5, NumberFormatter.formatTwoDecimals(data.incrate) + "%");
         }
      }
   }


   @Override
   public Boolean useCustomDelegate() {
      return true;
   }

   @Override
   public int getLayoutId() {
      return R.layout.v2_activity_markte_index_quote_list;
   }

   @Override
   public void initData() {
      // 加载指数列表
      initNet();
   }

   @Override
   public boolean shouldUseImmersionBar() {
      return true;
   }

   // 点击“涨跌幅”排序
   private void sortByChangeRate(View v) {
      // Tapping this header cycles the order. From the initial state (ascending true, sortMode
      // -1), the first tap gives descending, the next tap clears the sort, and later cycles go
      // ascending, descending, cleared. Because ascending is shared with the other header,
      // switching columns flips whatever direction was last set.
      if (sortMode == 0 && !ascending) {
         // 当前已按照涨跌幅降序排序，再次点击切换为未排序状态
         changeSortIcon.setImageResource(R.mipmap.stock_sort);
         priceSortIcon.setImageResource(R.mipmap.stock_sort);
         sortMode = -1;
         // Clearing the sort reloads, because the list was sorted in place and the saved code
         // order can only be rebuilt by a fresh load. The notifyDataSetChanged below still redraws
         // the sorted list until that load returns.
         loadTask.run();
      } else {
         // 切换排序顺序，并记录当前排序模式为按涨跌幅排序
         sortMode = 0;
         ascending = !ascending;
         // Only one header shows a direction arrow at a time, so the other header's icon is reset.
         priceSortIcon.setImageResource(R.mipmap.stock_sort);
         if (ascending) {
            changeSortIcon.setImageResource(R.mipmap.stock_sort_up);
         } else {
            changeSortIcon.setImageResource(R.mipmap.stock_sort_down);
         }
         if(ascending){
            Collections.sort(quotes, new Comparator<IndexList.DataBean>() {
               @Override
               public int compare(IndexList.DataBean o1, IndexList.DataBean o2) {
                  return new Double(o1.incrate).compareTo(new Double(o2.incrate));
               }
            });
         }else {
            Collections.sort(quotes, new Comparator<IndexList.DataBean>() {
               @Override
               public int compare(IndexList.DataBean o1, IndexList.DataBean o2) {
                  return new Double(o2.incrate).compareTo(new Double(o1.incrate));
               }
            });
         }
      }
      adapter.notifyDataSetChanged();
   }

   // 点击“涨跌额”排序
   private void sortByChange(View v) {
      // Follows the same cycle as sortByChangeRate, but on inc. It uses sortMode 1 and the
      // priceSortIcon arrow, and shares ascending with the other header.
      if (sortMode == 1 && !ascending) {
         // 当前已按照涨跌额降序排序，再次点击切换为未排序状态
         changeSortIcon.setImageResource(R.mipmap.stock_sort);
         priceSortIcon.setImageResource(R.mipmap.stock_sort);
         sortMode = -1;
         // As with the change-rate header, the original order comes back only through a reload,
         // because the sort changed quotes in place.
         loadTask.run();
      } else {
         // 切换排序顺序，并记录当前排序模式为按涨跌额排序
         sortMode = 1;
         ascending = !ascending;
         changeSortIcon.setImageResource(R.mipmap.stock_sort);
         if (ascending) {
            priceSortIcon.setImageResource(R.mipmap.stock_sort_up);
         } else {
            priceSortIcon.setImageResource(R.mipmap.stock_sort_down);
         }
         if(ascending){
            Collections.sort(quotes, new Comparator<IndexList.DataBean>() {
               @Override
               public int compare(IndexList.DataBean o1, IndexList.DataBean o2) {
                  return new Double(o1.inc).compareTo(new Double(o2.inc));
               }
            });
         }else {
            Collections.sort(quotes, new Comparator<IndexList.DataBean>() {
               @Override
               public int compare(IndexList.DataBean o1, IndexList.DataBean o2) {
                  return new Double(o2.inc).compareTo(new Double(o1.inc));
               }
            });
         }
      }

      // Redraws straight away for both branches. In the clearing branch the rows stay in sorted
      // order until onResult replaces them.
      adapter.notifyDataSetChanged();
   }
}
