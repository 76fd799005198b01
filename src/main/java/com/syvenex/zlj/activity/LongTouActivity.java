/*
 * Two-pane screen: a left list of industries, a right list of stocks for the industry last tapped,
 * and a vertical scrolling text strip. initData loads industries through NewsApi.getIndustryList.
 * A tap in the left list fetches NewsApi.getBlockStocks for that industry's code and refills the
 * right list. The activity owns both data lists and hands the same instances to the adapters, so
 * updates clear and refill them in place before notifyDataSetChanged. The two SlideTogetherViews
 * are linked to each other. The text strip starts in onResume with three fixed strings and stops
 * in onPause.
 */
package com.syvenex.zlj.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.zlj.R;
import com.syvenex.zlj.model.BlockStocksObject;
import com.syvenex.zlj.model.IndustryMoreList;
import com.syvenex.zlj.view.SlideTogetherView;
import com.syvenex.zlj.view.VerticalTextView;

import util.BackgroundTask;

import api.NewsApi;

import j.h0_2;
import j.i0_2;

import java.util.ArrayList;
import java.util.List;

import tools.CommonUtil;

import listener.OnItemActionListener;

import base.BaseActivity;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

import exception.ApiException;

public class LongTouActivity extends BaseActivity {

  public TextView titleView;
  public SlideTogetherView stvTitle;
  public SlideTogetherView stvContent;
  public RecyclerView rvLeft;
  public RecyclerView rvContent;
  public IndustryAdapter industryAdapter;
  public BlockStocksAdapter blockStocksAdapter;
  public VerticalTextView verticalTextView;
  /**
   * Shared by reference with industryAdapter, so it must be changed in place; assigning a new list
   * would leave the adapter showing the old one.
   */
  public List<IndustryMoreList.DataBean> industryList = new ArrayList<>();
  public List<BlockStocksObject.DataBean> blockStocksList = new ArrayList<>();
  public List<String> marqueeItems = new ArrayList<>();

  @Override public int getLayout() {
    return R.layout.activity_long_tou;
  }

  /**
   * Uses titleView and industryAdapter, which are created in initView, so initView must run first.
   */
  @Override public void initData() {
    titleView.setText("绩优龙头");
    new BackgroundTask<List<IndustryMoreList.DataBean>>(context) {
      @i0_2 @Override public List<IndustryMoreList.DataBean> doInBackground()
          throws ApiException {
        return NewsApi.getIndustryList(10, null);
      }

      @Override public void onPostExecute(@i0_2 List<IndustryMoreList.DataBean> result) {
        // A null result keeps the previously shown industries.
        if (result != null) {
          industryList.clear();
          industryList.addAll(result);
          industryAdapter.notifyDataSetChanged();
        }
      }
    }.run();
  }

  @Override public void initEvent() {
    industryAdapter.setOnItemActionListener(new OnItemActionListener() {
      @Override public void onItemAction(int position, View view) {
        new BackgroundTask<BlockStocksObject>(context) {
          @i0_2 @Override public BlockStocksObject doInBackground() throws ApiException {
            // The code is read from industryList by the tapped position when this method runs, so
            // a refill of that list in between could change which industry is used.
            return NewsApi.getBlockStocks(0,
                industryList.get(position).code);
          }

          @Override public void onPostExecute(@i0_2 BlockStocksObject result) {
            // The right list changes only when both the object and its data list are non-null;
            // otherwise the previous stocks stay.
            if (result != null && result.data != null) {
              blockStocksList.clear();
              blockStocksList.addAll(result.data);
              blockStocksAdapter.notifyDataSetChanged();
            }
          }
        }.run();
      }
    });
  }

  @Override public void initView(@i0_2 Bundle savedInstanceState) {
    findViewById(R.id.iv_topLeft).setOnClickListener(v -> finish());
    titleView = (TextView) findViewById(R.id.tv_topTitle);
    stvTitle = (SlideTogetherView) findViewById(R.id.stvTitle);
    stvContent = (SlideTogetherView) findViewById(R.id.stvContent);
    rvLeft = (RecyclerView) findViewById(R.id.rvLfet);
    rvContent = (RecyclerView) findViewById(R.id.rvContent);
    verticalTextView = (VerticalTextView) findViewById(R.id.vtx);
    // Each SlideTogetherView is given the other, linking the title and content rows in both
    // directions.
    stvTitle.setScrollView(stvContent);
    stvContent.setScrollView(stvTitle);
    industryAdapter = new IndustryAdapter(industryList);
    rvLeft.setLayoutManager(new LinearLayoutManager(this));
    rvLeft.setAdapter(industryAdapter);

    blockStocksAdapter = new BlockStocksAdapter(blockStocksList);
    rvContent.setLayoutManager(new LinearLayoutManager(this));
    rvContent.setAdapter(blockStocksAdapter);

    // Fixed strip contents, added once in initView and reused on every onResume.
    marqueeItems.add("10000");
    marqueeItems.add("23.34");
    marqueeItems.add("+7.8%");
    verticalTextView.setTextStyle(Color.RED, 22);
  }

  @Override public void onPause() {
    super.onPause();
    verticalTextView.stop();
  }

  @Override public void onResume() {
    super.onResume();
    // Restarted on every resume with the same list, matching the stop in onPause.
    verticalTextView.start(marqueeItems, 300, 2000);
  }

  public class IndustryAdapter extends BaseRecyclerAdapter<IndustryMoreList.DataBean> {

    public IndustryAdapter(@h0_2 List<IndustryMoreList.DataBean> datas) {
      super(datas);
    }

    @Override public int getLayoutId(int viewType) {
      return R.layout.item_long_tou_left;
    }

    @Override public void convert(@h0_2 BaseViewHolder holder, int viewType,
        IndustryMoreList.DataBean dataBean, int position) {
      holder.getView(R.id.ll);
      // The industry code is shown after CommonUtil.formatCode, while the right list shows stock
      // codes unformatted.
      holder.setText(2131231979, dataBean.name)
          .setText(2131231880, CommonUtil.formatCode(dataBean.code));
    }

    /**
     * A single view type 0, so getLayoutId always returns the same row layout.
     */
    @Override public int getViewType(int position) {
      return 0;
    }
  }

  public class BlockStocksAdapter extends BaseRecyclerAdapter<BlockStocksObject.DataBean> {

    public BlockStocksAdapter(@h0_2 List<BlockStocksObject.DataBean> datas) {
      super(datas);
    }

    @Override public int getLayoutId(int viewType) {
      return R.layout.item_long_tou_content;
    }

    @Override public void convert(@h0_2 BaseViewHolder holder, int viewType,
        BlockStocksObject.DataBean dataBean, int position) {
      // close, inc and incrate are converted with String.valueOf, while mCount is passed as it is.
      holder.setText(2131231835, dataBean.name)
          .setText(2131231847, dataBean.code)
          .setText(2131231848, String.valueOf(dataBean.close))
          .setText(2131231849, String.valueOf(dataBean.inc))
          .setText(R.id.tv4, dataBean.mCount)
          .setText(R.id.tv5, String.valueOf(dataBean.incrate));
    }

    @Override public int getViewType(int position) {
      return 0;
    }
  }
}
