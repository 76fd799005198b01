package com.syvenex.zlj.activity;

import android.graphics.PixelFormat;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;
import cn.limc.androidcharts.entity.DateValueEntity;
import cn.limc.androidcharts.entity.DateValueObject;
import cn.limc.androidcharts.entity.IStickEntity;
import cn.limc.androidcharts.entity.LineEntity;
import cn.limc.androidcharts.entity.ListChartData;
import cn.limc.androidcharts.entity.MACDEntity;
import cn.limc.androidcharts.entity.PointEntity;
import cn.limc.androidcharts.view.MASlipCandleStickChart;
import com.syvenex.zlj.R;
import com.syvenex.zlj.model.FuquanObject;
import com.syvenex.zlj.model.GroupInfo;
import com.syvenex.zlj.model.MacdList;
import com.syvenex.zlj.view.QuotaView;

import errors.TaskException;

import core.BackgroundTask;
import core.JsonUtil;
import core.StreamUtil;

import api.NewsApi;

import annotation.NonNull;
import annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import utils.CommonUtil;
import utils.DateUtil;

import utils.DisplayUtil;

import base.BaseActivity;

import contract.NotNull;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

import quota.api.QuotaApi;

public class KlineLandscapeActivity extends BaseActivity {

    public MASlipCandleStickChart candleChart;
    public View contentView;
    public RadioButton line1Radio;
    public RadioButton line3Radio;
    public String stockCode;
    public BackgroundTask dataCallback;
    public BackgroundTask chartCallback;
    public BackgroundTask kTask;
    public BackgroundTask dateTask;
    public WindowManager windowManager;
    public View extraView;
    public int marketType;
    public TextView incPercentText;
    public TextView incTodayText;
    public TextView amountText;
    public TextView prevButton;
    public List<List<Long>> klineData = new ArrayList<>();
    public List<IStickEntity> candleEntities = new ArrayList<>();
    public List<List<Long>> minuteData = new ArrayList<>();
    public ListChartData<IStickEntity> candleData = new ListChartData<>();
    public List<LineEntity<DateValueEntity>> lineEntities2 = new ArrayList<>();
    public ListChartData<IStickEntity> candleChartData = new ListChartData<>();
    public List<PointEntity> pointEntities = new ArrayList<>();
    public List<String> dateLabels = new ArrayList<>();
    /**
     * The synchronized wrapper makes single calls such as clear and add atomic. Iterating over it
     * still requires holding the list's lock.
     */
    public List<FuquanObject.DataEntity> fuquanData = Collections.synchronizedList(new ArrayList<>());

    @Override
    public boolean hasActionBar() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_kline_landscape;
    }

    /**
     * Returns null on any read or parse failure, so callers must handle null.
     */
    private <T> T readAssetJson(String assetName, Class<T> clazz) {
        try {
            String json = StreamUtil.readString(getAssets().open(assetName));
            return JsonUtil.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Points the main chart at the given candles and resets the ex-right overlay. A null or empty
     * list leaves the chart and all overlay state untouched.
     */
    private void refreshCandleChart(List<IStickEntity> entities, int move) {
        if (entities != null && entities.size() > 0) {


            if (move == 0) {
                // Shows the newest window of candles. For example, 300 entities with a display
                // number of 60 start at 240. When there are no more entities than fit on screen,
                // it starts at 0.
                candleChart.setDisplayFrom(entities.size() - candleChart.getDisplayNumber() > 0 ? entities.size() - candleChart.getDisplayNumber() : 0);
            } else {
                // A nonzero move shifts the current start by that many candles, relative to where
                // the window already is. This line does not clamp the result.
                candleChart.setDisplayFrom(candleChart.getDisplayFrom() + move);
            }
            candleChartData.setDatas(entities);

            // Clears the ex-right markers and their source data before redrawing, so markers from
            // the previous stock are not drawn over the new candles.
            fuquanData.clear();
            dateLabels.clear();
            candleChart.setExDateList(null);
            lineEntities2.clear();
            candleChart.setDktdList(null);
            candleChart.invalidate();
            // The task is built once and reused on later refreshes. Each run refills the same
            // lists rather than creating new ones.
            if (dateTask == null) {
                // Loads the ex-right dates (in seconds) shown on the candle chart
                dateTask = new BackgroundTask<List<String>>(activity) {
                    @Override
                    public List<String> doInBackground() throws TaskException {

                        List<FuquanObject.DataEntity> fuquanData1 = NewsApi.getFuquanData(getStockCode(KlineLandscapeActivity.this), 0);
                        // A null response keeps whatever ex-right entries the list already holds.
                        if (fuquanData1 != null) {
                            getFuquanData(KlineLandscapeActivity.this).clear();
                            getFuquanData(KlineLandscapeActivity.this).addAll(fuquanData1);
                        }
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                        // Timestamps are only built while the getLineTypes list is empty. Repeated
                        // runs therefore return the existing list instead of appending duplicates.
                        if (getFuquanData(KlineLandscapeActivity.this) != null && getLineTypes(KlineLandscapeActivity.this).size() == 0) {
                            for (FuquanObject.DataEntity entity : (List<FuquanObject.DataEntity>) getFuquanData(KlineLandscapeActivity.this)) {

                                // Only dates longer than eight characters are used. The first
                                // eight are parsed as yyyyMMdd, and an entry of exactly eight
                                // characters is skipped.
                                if (entity.getDate().length() > 8) {
                                    Date date = DateUtil.parse(entity.getDate().substring(0, 8), sdf);
                                    if (date != null) {
                                        // Milliseconds are divided by 1000 to give seconds. For
                                        // example, 1560297600000 becomes "1560297600".
                                        getLineTypes(KlineLandscapeActivity.this).add(String.valueOf((date.getTime() / 1000)));
                                    }
                                }

                            }
                        }
                        return getLineTypes(KlineLandscapeActivity.this);
                    }

                    @Override
                    public void onResult(List<String> strings) {
                        // If the result is null, the markers stay cleared from the refresh above.
                        if (strings != null) {
                            getCandleChart(KlineLandscapeActivity.this).setExDateList(strings);
                            getCandleChart(KlineLandscapeActivity.this).invalidate();
                        }
                    }
                };
            }
            // Ex-right dates are fetched only when marketType is 0. Other markets keep the cleared
            // marker list.
            if (marketType == 0) {

                dateTask.run();
            }
            updateIndicator();
        }
    }

    /**
     * Fetches indicator lines for the current line type. "time" reads the minute series and every
     * other type reads the k-line series. The result goes to quotaView from inside the background
     * work, and onResult ignores it.
     */
    private void loadQuotaLines(final QuotaView quotaView) {
        new BackgroundTask<String>() {
            @Override
            public void onResult(@Nullable String s) {

            }

            @Nullable
            @Override
            public String doInBackground() throws TaskException {

                List<DateValueObject> lineEntities = new ArrayList<>();

                if (TextUtils.equals(getLineType(KlineLandscapeActivity.this),"time")){
                    lineEntities = QuotaApi.getQuotaLines(getStockCode(KlineLandscapeActivity.this), getLineType(KlineLandscapeActivity.this), getMinuteData(KlineLandscapeActivity.this));

                } else {
                    lineEntities = QuotaApi.getQuotaLines(getStockCode(KlineLandscapeActivity.this), getLineType(KlineLandscapeActivity.this), getKlineData(KlineLandscapeActivity.this));

                }


                quotaView.setDateValues(lineEntities);
                return null;
            }
        }.run();
    }

    /**
     * Builds MACD entities from the fetched list, keeping the slow, fast and signal order. A null
     * or empty data list sends no request. A null response still sets an empty MACD list.
     */
    private void loadMacdQuota(final List<List<Long>> data, final boolean showVol, final QuotaView quotaView) {
        if (data != null && data.size() > 0) {
            new BackgroundTask<String>() {
                @Override
                public void onResult(@Nullable String s) {

                }

                @Nullable
                @Override
                public String doInBackground() throws TaskException {

                    List macdEntities = new ArrayList<>();

                    List<MacdList.DataBean> macdEntitieVos = QuotaApi.getMacdList(getStockCode(KlineLandscapeActivity.this), getLineType(KlineLandscapeActivity.this), data);

                    if (macdEntitieVos != null) {
                        for (MacdList.DataBean vo : macdEntitieVos) {
                            macdEntities.add(new MACDEntity(vo.slow, vo.fast, vo.signal, "" + vo.time));
                        }
                    }

                    // With showVol the volume overlay is drawn as well. Without it, the dljg
                    // overlay is cleared so a previous one does not linger.
                    if (showVol) {
                        showVolChart(KlineLandscapeActivity.this, quotaView);
                    } else {
                        quotaView.getMacdChart().setDljgList(null);
                    }
                    quotaView.setMacdData(macdEntities);

                    return null;
                }
            }.run();
        }
    }

    /**
     * Chooses the source series from the mode and fills quotalView for one indicator code. Codes
     * not listed here do nothing.
     */
    private void showQuota(int which, QuotaView quotalView) {
        // A visible contentView means minute (time-sharing) mode. Otherwise the k-line series is
        // used.
        boolean isTimeLine = contentView.getVisibility() == View.VISIBLE;

        // The loaders get a new list holding the current entries, so later clears of minuteData or
        // klineData do not empty it.
        List<List<Long>> data = new ArrayList<>();
        if (isTimeLine) {
            data.addAll(minuteData);
        } else {
            data.addAll(klineData);
        }

        switch (which) {
            case 4://macd
                loadMacdQuota(data, true, quotalView);
                if (isTimeLine) {
                    bindMinuteChart(quotalView.getMacdChart());
                } else {
                    bindCandleChart(quotalView.getMacdChart());
                }
                break;
            case 5:
                loadYylmQuota(data, quotalView);
                if (isTimeLine) {
                    bindMinuteChart(quotalView.getMacdChart());
                } else {
                    bindCandleChart(quotalView.getMacdChart());
                }

                break;
            case 6:
                loadRsiQuota(data, quotalView);
                if (isTimeLine) {
                    bindMinuteChart(quotalView.getLineChart());
                } else {
                    bindCandleChart(quotalView.getLineChart());
                }
                break;
            case 8:
                loadCciQuota(data, quotalView);

                if (isTimeLine) {
                    bindMinuteChart(quotalView.getLineChart());
                } else {
                    bindCandleChart(quotalView.getLineChart());
                }
                break;
            case 9:
                loadKdjChart(data, quotalView);
                if (isTimeLine) {
                    bindMinuteChart(quotalView.getLineChart());
                } else {
                    bindCandleChart(quotalView.getLineChart());
                }

                break;
            case 10:
                loadMacdQuota(data, false, quotalView);
                if (isTimeLine) {
                    bindMinuteChart(quotalView.getMacdChart());
                } else {
                    bindCandleChart(quotalView.getMacdChart());
                }
                break;
            case 11:
                loadRocQuota(data, quotalView);
                if (isTimeLine) {
                    bindMinuteChart(quotalView.getLineChart());
                } else {
                    bindCandleChart(quotalView.getLineChart());
                }
                break;
            case 12:
                loadRsi(data, quotalView);
                if (isTimeLine) {
                    bindMinuteChart(quotalView.getLineChart());
                } else {
                    bindCandleChart(quotalView.getLineChart());
                }
                break;
            // Code 13 draws volume from the series in minute mode. In k-line mode it uses
            // candleEntities instead of the raw data.
            case 13:
                if (isTimeLine) {
                    showVolume(data, quotalView);
                } else {
                    loadCandleChart(candleEntities, quotalView);
                }
                break;
            case 18:
                loadCptxQuota(data, quotalView);
                if (isTimeLine) {
                    bindMinuteChart(quotalView.getMacdChart());
                } else {
                    bindCandleChart(quotalView.getMacdChart());

                }
                break;
            // Markets 0 and 1 load the same data. Any other market clears it. The candle binding
            // is set to null in every branch.
            case 20:
                if (CommonUtil.getMarket(stockCode) == 0) {
                    loadJzzs(quotalView);
                    bindCandleChart(null);
                } else if (CommonUtil.getMarket(stockCode) == 1) {
                    loadJzzs(quotalView);
                    bindCandleChart(null);
                } else {
                    quotalView.setJzzsData(null);
                    bindCandleChart(null);
                }
                break;
        }
    }

    // Full-screen translucent overlay; the back key on it calls updateStockInfo
    private void showMaskWindow(IBinder token) {
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.format = PixelFormat.TRANSLUCENT;
        // A panel window type needs the token of an existing window, which is passed in from the
        // caller.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        params.token = token;
        extraView = new View(this);
        // ARGB with alpha 0x7f (127 of 255), so the black overlay is about half transparent.
        extraView.setBackgroundColor(0x7f000000);
        extraView.setFitsSystemWindows(false);
        extraView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the back key is consumed. Every other key returns false and passes on.
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    updateStockInfo(KlineLandscapeActivity.this);
                    return true;
                }
                return false;
            }
        });
        windowManager.addView(extraView, params);
    }

    private void onKlineData(List<List<Long>> list) {}

    /**
     * Lists stocks to switch to. The row whose code equals the current stock code gets the current
     * marker and the highlighted background.
     */
    public class StockCodeAdapter extends BaseRecyclerAdapter<KLineActivity.StockItem> {

        public StockCodeAdapter(@NotNull List<KLineActivity.StockItem> datas) {
            super(datas);
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_land_change_stock;
        }

        @Override
        public void convert(@NotNull BaseViewHolder holder, int position, KLineActivity.StockItem model, int viewType) {
            TextView tv = (TextView) holder.getView(R.id.tv_name);
            TextView codeView = (TextView) holder.getView(R.id.tv_code);
            tv.setText(model.name);

            codeView.setVisibility(View.VISIBLE);
            codeView.setText(model.code);

            if (model.code.equals(getStockCode(KlineLandscapeActivity.this))) {
                holder.getView(R.id.ll_current).setVisibility(View.VISIBLE);
                holder.itemView.setBackgroundResource(R.drawable.bg_item1);
            } else {
                // INVISIBLE rather than GONE keeps the marker's space, so rows stay aligned.
                holder.getView(R.id.ll_current).setVisibility(View.INVISIBLE);
                holder.itemView.setBackgroundResource(R.drawable.bg_item0);
            }
        }
    }

    public class GroupListAdapter extends BaseRecyclerAdapter<GroupInfo> {

        /**
         * Index of the highlighted group row. It starts at the first row.
         */
        public int selected = 0;

        public GroupListAdapter(@NotNull List<GroupInfo> datas) {
            super(datas);
        }

        public void setSelected(int position) {
            selected = position;

            // Rebinds every row so the previously highlighted row loses its background too.
            notifyDataSetChanged();
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_land_change_stock;
        }

        @Override
        public void convert(@NotNull BaseViewHolder holder, int position, GroupInfo model, int viewType) {
            TextView tv = (TextView) holder.getView(R.id.tv_name);
            TextView codeView = (TextView) holder.getView(R.id.tv_code);
            tv.setText(model.title);

            // Group rows reuse the stock row layout, so the code field is hidden and takes no
            // space.
            codeView.setVisibility(View.GONE);

            if (selected == position) {
                holder.itemView.setBackgroundResource(R.drawable.bg_item1);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.bg_item0);
            }
        }
    }


    public class GroupCheckAdapter extends BaseRecyclerAdapter<GroupInfo> {

        public GroupCheckAdapter(@NotNull List<GroupInfo> datas) {
            super(datas);
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_own_stock_group_change;
        }

        /**
         * Each row toggles the checked flag of the group at its position. It updates both the
         * shared group list and the row's model, then restyles the views directly without
         * rebinding the adapter.
         */
        @Override
        public void convert(@NotNull BaseViewHolder holder, int position, final GroupInfo model, int count) {
            final CheckBox checkBox = (CheckBox) holder.getView(R.id.cb);
            TextView has = (TextView) holder.getView(R.id.tv_has);
            checkBox.setChecked(model.checked);
            final TextView tv = (TextView) holder.getView(R.id.tv_name);
            tv.setText(model.title);

            // Shows the tv_has label only for groups marked localHas.
            if (model.localHas) {
                has.setVisibility(View.VISIBLE);
            } else {
                has.setVisibility(View.INVISIBLE);
            }

            checkBox.setChecked(model.checked);
            if (model.checked) {
                tv.setTextColor(getResources().getColor(R.color.colorPrimary));
            } else {
                // Unchecked titles follow the night or day color. Checked titles always use the
                // primary color.
                if (CommonUtil.isNightMode()) {
                    tv.setTextColor(getResources().getColor(R.color.stock_title_name_night));
                } else {
                    tv.setTextColor(getResources().getColor(R.color.stock_title_name));
                }
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model.checked) {

                        ((GroupInfo) getGroupList(KlineLandscapeActivity.this).get(position)).checked = false;
                        model.checked = false;
                        checkBox.setChecked(false);
                        if (CommonUtil.isNightMode()) {
                            tv.setTextColor(getResources().getColor(R.color.stock_title_name_night));
                        } else {
                            tv.setTextColor(getResources().getColor(R.color.stock_title_name));
                        }
                    } else {

                        ((GroupInfo) getGroupList(KlineLandscapeActivity.this).get(position)).checked = true;
                        model.checked = true;
                        checkBox.setChecked(true);
                        tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                    }
                }
            });
        }
    }

    /**
     * One selectable indicator. value is the code passed to CommonUtil.getQuotaName, and checked
     * and disabled drive the row styling.
     */
    public class IndexItem {
        public int value;
        public boolean checked;
        public boolean disabled;

        public IndexItem(int value) {
            this.value = value;
        }

        public IndexItem(int value, boolean checked) {
            this.value = value;
            this.checked = checked;
        }
    }

    public class PeriodAdapter extends BaseRecyclerAdapter<String> {

        public PeriodAdapter(@NonNull List<String> datas) {
            super(datas);
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_period;
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, int position, String model, int viewType) {
            holder.setText(R.id.tv_name, CommonUtil.getPeriodName(model));
        }

        /**
         * Every period row uses a single view type.
         */
        @Override
        public int getViewType(int position) {
            return 0;
        }

    }

    public class IndexAdapter extends BaseRecyclerAdapter<IndexItem> {

        public IndexAdapter(@NonNull List<IndexItem> datas) {
            super(datas);
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_land_index;
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, int position, IndexItem item, int viewType) {
            TextView indexView = (TextView) holder.getView(R.id.index);
            if (item.checked) {
                indexView.setTextColor(getResources().getColor(R.color.colorPrimary));
            } else {
                indexView.setTextColor(getResources().getColor(R.color.text_color_6));
            }

            if (item.disabled) {
                // Disabled indicators stay visible at half opacity. This adapter does not block
                // clicks on them.
                indexView.setAlpha(0.5f);
            } else {
                indexView.setAlpha(1f);
            }


            indexView.setTextSize(14);
            indexView.setText(CommonUtil.getQuotaName(item.value));
            // Each indicator cell is fixed at 62dp, converted to pixels for the current screen
            // density.
            CommonUtil.setWidth(indexView, DisplayUtil.dp2px(holder.itemView.getContext(), 62f));


        }

        @Override
        public int getViewType(int position) {
            return 0;
        }
    }


}
