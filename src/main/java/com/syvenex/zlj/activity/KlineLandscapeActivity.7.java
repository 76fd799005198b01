package com.syvenex.zlj.activity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import cn.limc.androidcharts.entity.DateValueEntity;
import cn.limc.androidcharts.entity.IStickEntity;
import cn.limc.androidcharts.entity.LineEntity;
import cn.limc.androidcharts.entity.OHLCEntity;
import com.syvenex.zlj.model.BlockInfoObject;
import com.syvenex.zlj.model.FutureInfoObject;
import com.syvenex.zlj.model.GroupListObject;
import com.syvenex.zlj.model.IndexInfoObject;
import com.syvenex.zlj.model.KdjList;
import com.syvenex.zlj.model.StockInfoList;
import com.syvenex.zlj.view.QuotaView;
import api.NewsApi;
import chart.ChartColors;
import exception.ApiException;
import j.i0_2;
import java.util.ArrayList;
import java.util.List;

import net.QuoteRequest;
import task.BackgroundTask;
import task.TaskExecutor;
import util.CommonUtil;
import util.FormatUtil;

import base.BaseActivity;

public class KlineLandscapeActivity extends BaseActivity {
    public int startIndex;
    public int endIndex;
    public int visibleCount;
    public QuotaView quotaView;
    public View infoLayout;
    public float highPrice;
    public float lowPrice;
    public float openPrice;
    public float preClosePrice;
    public long turnVolume;
    public int currentPosition;
    public RadioButton quotaRadio;
    public String stockCode;
    public BackgroundTask infoTask;
    public BackgroundTask chartTask;
    public int stockType;
    public TextView tvAmountLabel;
    public TextView tvVolumeLabel;
    public String period = "time";
    public List<String> quotaNames = new ArrayList<>();
    public int selectedIndex = -1;
    public List<GroupListObject.MyDataEntity> groupList = new ArrayList<>();

    // Builds the quote task for the current instrument type: 0 stock, 1 index, 2 block, 3 future.
    public BackgroundTask createInfoTask() {
        // Dispatches on stockType. Any value outside 0 to 3 gets a task that fetches nothing and
        // changes no view.
        switch (this.stockType) {
            case 0:
                return new BackgroundTask<StockInfoList.DataBean>(context) {
                    @Override
                    public StockInfoList.DataBean doInBackground() throws ApiException {
                        return NewsApi.getStockInfo("all", KlineLandscapeActivity.getCode(KlineLandscapeActivity.this));
                    }

                    @Override
                    public void onPostExecute(StockInfoList.DataBean dataBean) {
                        // A null result skips the whole update, so every view and stored price
                        // keeps its previous value.
                        if (dataBean != null) {
                            // Holds 21 entries: price and volume pairs from s5 down to s1, then b1
                            // up to b5, with preclose last. setContentText receives them in
                            // exactly this order, so reordering the pairs moves values into the
                            // wrong rows.
                            String[] arrays = {
                                    FormatUtil.formatPrice(dataBean.s5 / 1000.0F),
                                    "" + dataBean.sv5 / 100L,
                                    FormatUtil.formatPrice(dataBean.s4 / 1000.0F),
                                    "" + dataBean.sv4 / 100L,
                                    FormatUtil.formatPrice(dataBean.s3 / 1000.0F),
                                    "" + dataBean.sv3 / 100L,
                                    FormatUtil.formatPrice(dataBean.s2 / 1000.0F),
                                    "" + dataBean.sv2 / 100L,
                                    FormatUtil.formatPrice(dataBean.s1 / 1000.0F),
                                    "" + dataBean.sv1 / 100L,
                                    FormatUtil.formatPrice(dataBean.b1 / 1000.0F),
                                    "" + dataBean.bv1 / 100L,
                                    FormatUtil.formatPrice(dataBean.b2 / 1000.0F),
                                    "" + dataBean.bv2 / 100L,
                                    FormatUtil.formatPrice(dataBean.b3 / 1000.0F),
                                    "" + dataBean.bv3 / 100L,
                                    FormatUtil.formatPrice(dataBean.b4 / 1000.0F),
                                    "" + dataBean.bv4 / 100L,
                                    FormatUtil.formatPrice(dataBean.b5 / 1000.0F),
                                    "" + dataBean.bv5 / 100L,
                                    FormatUtil.formatPrice(dataBean.preclose / 1000.0F)};
                            KlineLandscapeActivity.getBuySellView(KlineLandscapeActivity.this).setContentText(arrays);
                            // vol is divided by 100 as a float, so 250050 becomes 2500.5 before
                            // formatting. amount is formatted without scaling.
                            KlineLandscapeActivity.setVolumeText(KlineLandscapeActivity.this, FormatUtil.formatVolume(dataBean.vol / 100.0F));
                            KlineLandscapeActivity.setAmountText(KlineLandscapeActivity.this, FormatUtil.formatVolume(dataBean.amount));
                            KlineLandscapeActivity.getVolumeView(KlineLandscapeActivity.this)
                                    .setText(KlineLandscapeActivity.getVolumeText(KlineLandscapeActivity.this));
                            KlineLandscapeActivity.getAmountView(KlineLandscapeActivity.this)
                                    .setText(KlineLandscapeActivity.getAmountText(KlineLandscapeActivity.this));
                            // High, open and low are each coloured against preclose. Both sides
                            // use the same /1000 scale, so the comparison is the same as on the
                            // raw values.
                            CommonUtil.setPriceColor(dataBean.high / 1000.0F, dataBean.preclose / 1000.0F, null,
                                    new TextView[]{KlineLandscapeActivity.getHighView(KlineLandscapeActivity.this)});
                            CommonUtil.setPriceColor(dataBean.open / 1000.0F, dataBean.preclose / 1000.0F, null,
                                    new TextView[]{KlineLandscapeActivity.getOpenView(KlineLandscapeActivity.this)});
                            CommonUtil.setPriceColor(dataBean.low / 1000.0F, dataBean.preclose / 1000.0F, null,
                                    new TextView[]{KlineLandscapeActivity.getLowView(KlineLandscapeActivity.this)});
                            CommonUtil.setChangeColor(dataBean.inc,
                                    new TextView[]{KlineLandscapeActivity.getPriceView(KlineLandscapeActivity.this),
                                    KlineLandscapeActivity.getRateView(KlineLandscapeActivity.this),
                                    KlineLandscapeActivity.getChangeView(KlineLandscapeActivity.this)});
                            KlineLandscapeActivity.setPriceText(KlineLandscapeActivity.this, FormatUtil.formatPrice(dataBean.close / 1000.0F));
                            KlineLandscapeActivity.getPriceView(KlineLandscapeActivity.this)
                                    .setText(KlineLandscapeActivity.getPriceText(KlineLandscapeActivity.this));
                            // incrate uses the same /1000 scale as prices, so 1530 is shown as
                            // "1.53%".
                            KlineLandscapeActivity.setRateText(KlineLandscapeActivity.this, FormatUtil.formatRate(dataBean.incrate / 1000.0F) + "%");
                            KlineLandscapeActivity.getRateView(KlineLandscapeActivity.this)
                                    .setText(KlineLandscapeActivity.getRateText(KlineLandscapeActivity.this));
                            KlineLandscapeActivity.setChangeText(KlineLandscapeActivity.this, FormatUtil.formatPrice(dataBean.inc / 1000.0F));
                            KlineLandscapeActivity.getChangeView(KlineLandscapeActivity.this)
                                    .setText(KlineLandscapeActivity.getChangeText(KlineLandscapeActivity.this));
                            // turnrate is divided by 1E7, so 35000000 becomes 3.5 and is shown
                            // with a "%" suffix.
                            KlineLandscapeActivity.setTurnRateText(KlineLandscapeActivity.this, FormatUtil.formatPrice(dataBean.turnrate / 1E07F) + "%");
                            KlineLandscapeActivity.getTurnRateView(KlineLandscapeActivity.this)
                                    .setText(KlineLandscapeActivity.getTurnRateText(KlineLandscapeActivity.this));
                            // Only stock quotes store turnVolume. For the other types it keeps
                            // whatever value was set before.
                            KlineLandscapeActivity.setTurnVolume(KlineLandscapeActivity.this, dataBean.turnvol);
                            KlineLandscapeActivity.setPreClosePrice(KlineLandscapeActivity.this, dataBean.preclose / 1000.0F);
                            KlineLandscapeActivity.setLowPrice(KlineLandscapeActivity.this, dataBean.low / 1000.0F);
                            KlineLandscapeActivity.setHighPrice(KlineLandscapeActivity.this, dataBean.high / 1000.0F);
                            KlineLandscapeActivity.setOpenPrice(KlineLandscapeActivity.this, dataBean.open / 1000.0F);
                            KlineLandscapeActivity.getHighView(KlineLandscapeActivity.this)
                                    .setText(FormatUtil.formatPrice(KlineLandscapeActivity.getHighPrice(KlineLandscapeActivity.this)));
                            KlineLandscapeActivity.getLowView(KlineLandscapeActivity.this)
                                    .setText(FormatUtil.formatPrice(KlineLandscapeActivity.getLowPrice(KlineLandscapeActivity.this)));
                            KlineLandscapeActivity.getOpenView(KlineLandscapeActivity.this)
                                    .setText(FormatUtil.formatPrice(KlineLandscapeActivity.getOpenPrice(KlineLandscapeActivity.this)));
                        }
                    }
                };
            case 1:
                return new BackgroundTask<IndexInfoObject.DataBean>(context) {
                    @Override
                    public IndexInfoObject.DataBean doInBackground() throws ApiException {
                        return NewsApi.getIndexInfo(KlineLandscapeActivity.getCode(KlineLandscapeActivity.this));
                    }

                    @Override
                    public void onPostExecute(IndexInfoObject.DataBean dataBean) {
                        if (dataBean != null) {
                            KlineLandscapeActivity.getPriceView(KlineLandscapeActivity.this).setText(FormatUtil.formatPrice(dataBean.close / 1000.0F));
                            KlineLandscapeActivity.setVolumeText(KlineLandscapeActivity.this, FormatUtil.formatVolume(dataBean.vol / 100.0F));
                            KlineLandscapeActivity.setAmountText(KlineLandscapeActivity.this, FormatUtil.formatVolume(dataBean.amount));
                            KlineLandscapeActivity.getVolumeView(KlineLandscapeActivity.this)
                                    .setText(KlineLandscapeActivity.getVolumeText(KlineLandscapeActivity.this));
                            KlineLandscapeActivity.getAmountView(KlineLandscapeActivity.this)
                                    .setText(KlineLandscapeActivity.getAmountText(KlineLandscapeActivity.this));
                            CommonUtil.setPriceColor(dataBean.high / 1000.0F, dataBean.preclose / 1000.0F, null,
                                    new TextView[]{KlineLandscapeActivity.getHighView(KlineLandscapeActivity.this)});
                            CommonUtil.setPriceColor(dataBean.open / 1000.0F, dataBean.preclose / 1000.0F, null,
                                    new TextView[]{KlineLandscapeActivity.getOpenView(KlineLandscapeActivity.this)});
                            CommonUtil.setPriceColor(dataBean.low / 1000.0F, dataBean.preclose / 1000.0F, null,
                                    new TextView[]{KlineLandscapeActivity.getLowView(KlineLandscapeActivity.this)});
                            CommonUtil.setChangeColor(dataBean.inc,
                                    new TextView[]{KlineLandscapeActivity.getPriceView(KlineLandscapeActivity.this),
                                    KlineLandscapeActivity.getRateView(KlineLandscapeActivity.this),
                                    KlineLandscapeActivity.getChangeView(KlineLandscapeActivity.this)});
                            KlineLandscapeActivity.setPriceText(KlineLandscapeActivity.this, FormatUtil.formatPrice(dataBean.close / 1000.0F));
                            KlineLandscapeActivity.getPriceView(KlineLandscapeActivity.this)
                                    .setText(KlineLandscapeActivity.getPriceText(KlineLandscapeActivity.this));
                            KlineLandscapeActivity.setRateText(KlineLandscapeActivity.this, FormatUtil.formatRate(dataBean.incrate / 1000.0F) + "%");
                            KlineLandscapeActivity.getRateView(KlineLandscapeActivity.this)
                                    .setText(KlineLandscapeActivity.getRateText(KlineLandscapeActivity.this));
                            KlineLandscapeActivity.setChangeText(KlineLandscapeActivity.this, FormatUtil.formatPrice(dataBean.inc / 1000.0F));
                            KlineLandscapeActivity.getChangeView(KlineLandscapeActivity.this)
                                    .setText(KlineLandscapeActivity.getChangeText(KlineLandscapeActivity.this));
                            // Indexes have no turnover rate, so the field shows "-".
                            KlineLandscapeActivity.setTurnRateText(KlineLandscapeActivity.this, "-");
                            KlineLandscapeActivity.getTurnRateView(KlineLandscapeActivity.this)
                                    .setText(KlineLandscapeActivity.getTurnRateText(KlineLandscapeActivity.this));
                            KlineLandscapeActivity.setPreClosePrice(KlineLandscapeActivity.this, dataBean.preclose / 1000.0F);
                            KlineLandscapeActivity.setLowPrice(KlineLandscapeActivity.this, dataBean.low / 1000.0F);
                            KlineLandscapeActivity.setHighPrice(KlineLandscapeActivity.this, dataBean.high / 1000.0F);
                            KlineLandscapeActivity.setOpenPrice(KlineLandscapeActivity.this, dataBean.open / 1000.0F);
                            KlineLandscapeActivity.getHighView(KlineLandscapeActivity.this)
                                    .setText(FormatUtil.formatPrice(KlineLandscapeActivity.getHighPrice(KlineLandscapeActivity.this)));
                            KlineLandscapeActivity.getLowView(KlineLandscapeActivity.this)
                                    .setText(FormatUtil.formatPrice(KlineLandscapeActivity.getLowPrice(KlineLandscapeActivity.this)));
                            KlineLandscapeActivity.getOpenView(KlineLandscapeActivity.this)
                                    .setText(FormatUtil.formatPrice(KlineLandscapeActivity.getOpenPrice(KlineLandscapeActivity.this)));
                        }
                    }
                };
            case 2:
                return new BackgroundTask<BlockInfoObject.DataBean>(context) {
                    @Override
                    public BlockInfoObject.DataBean doInBackground() throws ApiException {
                        return NewsApi.getBlockInfo(KlineLandscapeActivity.getCode(KlineLandscapeActivity.this));
                    }

                    @Override
                    public void onPostExecute(BlockInfoObject.DataBean dataBean) {
                        if (dataBean != null) {
                            // Volume uses the same /100 scale as the other types. amount is again
                            // shown unscaled.
                            KlineLandscapeActivity.setVolumeText(KlineLandscapeActivity.this, FormatUtil.formatVolume(dataBean.vol / 100.0F));
                            KlineLandscapeActivity.getVolumeView(KlineLandscapeActivity.this)
                                    .setText(KlineLandscapeActivity.getVolumeText(KlineLandscapeActivity.this));
                            KlineLandscapeActivity.setAmountText(KlineLandscapeActivity.this, FormatUtil.formatVolume(dataBean.amount));
                            KlineLandscapeActivity.getAmountView(KlineLandscapeActivity.this)
                                    .setText(KlineLandscapeActivity.getAmountText(KlineLandscapeActivity.this));
                            KlineLandscapeActivity.setTurnRateText(KlineLandscapeActivity.this, "-");
                            KlineLandscapeActivity.getTurnRateView(KlineLandscapeActivity.this)
                                    .setText(KlineLandscapeActivity.getTurnRateText(KlineLandscapeActivity.this));
                            // Returns the change and the change rate against the previous close.
                            float[] floats = CommonUtil.setColorsAndGetChange(dataBean.close, dataBean.preclose,
                                    KlineLandscapeActivity.getPriceView(KlineLandscapeActivity.this),
                                    KlineLandscapeActivity.getRateView(KlineLandscapeActivity.this),
                                    KlineLandscapeActivity.getChangeView(KlineLandscapeActivity.this));
                            // Block prices are used without the /1000 divisor applied in the other
                            // branches. The text comes from trimDecimal on the raw close.
                            KlineLandscapeActivity.setPriceText(KlineLandscapeActivity.this, FormatUtil.trimDecimal(dataBean.close));
                            KlineLandscapeActivity.getPriceView(KlineLandscapeActivity.this)
                                    .setText(KlineLandscapeActivity.getPriceText(KlineLandscapeActivity.this));
                            // floats[1] is the change rate and floats[0] is the change, matching
                            // the order given in the comment above.
                            KlineLandscapeActivity.setRateText(KlineLandscapeActivity.this, FormatUtil.formatRate(floats[1]) + "%");
                            KlineLandscapeActivity.getRateView(KlineLandscapeActivity.this)
                                    .setText(KlineLandscapeActivity.getRateText(KlineLandscapeActivity.this));
                            KlineLandscapeActivity.setChangeText(KlineLandscapeActivity.this, FormatUtil.formatPrice(floats[0]));
                            KlineLandscapeActivity.getChangeView(KlineLandscapeActivity.this)
                                    .setText(KlineLandscapeActivity.getChangeText(KlineLandscapeActivity.this));
                            KlineLandscapeActivity.setTurnRateText(KlineLandscapeActivity.this, "-");
                            KlineLandscapeActivity.getTurnRateView(KlineLandscapeActivity.this)
                                    .setText(KlineLandscapeActivity.getTurnRateText(KlineLandscapeActivity.this));
                            // Block values are coloured with setPriceTextColor on the raw fields,
                            // not with setPriceColor on scaled floats.
                            CommonUtil.setPriceTextColor(dataBean.low, dataBean.preclose,
                                    new TextView[]{KlineLandscapeActivity.getLowView(KlineLandscapeActivity.this)});
                            CommonUtil.setPriceTextColor(dataBean.high, dataBean.preclose,
                                    new TextView[]{KlineLandscapeActivity.getHighView(KlineLandscapeActivity.this)});
                            CommonUtil.setPriceTextColor(dataBean.open, dataBean.preclose,
                                    new TextView[]{KlineLandscapeActivity.getOpenView(KlineLandscapeActivity.this)});
                            KlineLandscapeActivity.setPreClosePrice(KlineLandscapeActivity.this, FormatUtil.parsePrice(dataBean.preclose));
                            KlineLandscapeActivity.setLowPrice(KlineLandscapeActivity.this, FormatUtil.parsePrice(dataBean.low));
                            KlineLandscapeActivity.setHighPrice(KlineLandscapeActivity.this, FormatUtil.parsePrice(dataBean.high));
                            KlineLandscapeActivity.setOpenPrice(KlineLandscapeActivity.this, FormatUtil.parsePrice(dataBean.open));
                            KlineLandscapeActivity.getHighView(KlineLandscapeActivity.this)
                                    .setText(FormatUtil.formatPrice(KlineLandscapeActivity.getHighPrice(KlineLandscapeActivity.this)));
                            KlineLandscapeActivity.getLowView(KlineLandscapeActivity.this)
                                    .setText(FormatUtil.formatPrice(KlineLandscapeActivity.getLowPrice(KlineLandscapeActivity.this)));
                            KlineLandscapeActivity.getOpenView(KlineLandscapeActivity.this)
                                    .setText(FormatUtil.formatPrice(KlineLandscapeActivity.getOpenPrice(KlineLandscapeActivity.this)));
                        }
                    }
                };
            case 3:
                return new BackgroundTask<FutureInfoObject.DataBean>(context) {
                    @Override
                    public FutureInfoObject.DataBean doInBackground() throws ApiException {
                        return NewsApi.getFutureInfo(KlineLandscapeActivity.getCode(KlineLandscapeActivity.this));
                    }

                    @Override
                    public void onPostExecute(FutureInfoObject.DataBean dataBean) {
                        if (dataBean != null) {
                            KlineLandscapeActivity.getPriceView(KlineLandscapeActivity.this)
                                    .setText(FormatUtil.trimDecimal(FormatUtil.formatPrice(dataBean.close / 1000.0F)));
                            // Future volume is formatted without the /100 divisor used for the
                            // other types.
                            KlineLandscapeActivity.setVolumeText(KlineLandscapeActivity.this, FormatUtil.formatVolume(dataBean.vol));
                            KlineLandscapeActivity.getVolumeView(KlineLandscapeActivity.this)
                                    .setText(KlineLandscapeActivity.getVolumeText(KlineLandscapeActivity.this));
                            CommonUtil.setPriceColor(dataBean.high / 1000.0F, dataBean.preclose / 1000.0F, null,
                                    new TextView[]{KlineLandscapeActivity.getHighView(KlineLandscapeActivity.this)});
                            CommonUtil.setPriceColor(dataBean.open / 1000.0F, dataBean.preclose / 1000.0F, null,
                                    new TextView[]{KlineLandscapeActivity.getOpenView(KlineLandscapeActivity.this)});
                            // Unlike the other branches, the price view is also coloured against
                            // preclose, before setChangeColor is applied.
                            CommonUtil.setPriceColor(dataBean.close / 1000.0F, dataBean.preclose / 1000.0F, null,
                                    new TextView[]{KlineLandscapeActivity.getPriceView(KlineLandscapeActivity.this)});
                            CommonUtil.setPriceColor(dataBean.low / 1000.0F, dataBean.preclose / 1000.0F, null,
                                    new TextView[]{KlineLandscapeActivity.getLowView(KlineLandscapeActivity.this)});
                            CommonUtil.setChangeColor(dataBean.inc,
                                    new TextView[]{KlineLandscapeActivity.getPriceView(KlineLandscapeActivity.this),
                                    KlineLandscapeActivity.getRateView(KlineLandscapeActivity.this),
                                    KlineLandscapeActivity.getChangeView(KlineLandscapeActivity.this)});
                            KlineLandscapeActivity.setPriceText(KlineLandscapeActivity.this, FormatUtil.formatPrice(dataBean.close / 1000.0F));
                            KlineLandscapeActivity.setChangeText(KlineLandscapeActivity.this, FormatUtil.formatPrice(dataBean.inc / 1000.0F));
                            KlineLandscapeActivity.setRateText(KlineLandscapeActivity.this, FormatUtil.formatRate(dataBean.incrate / 1000.0F) + "%");
                            KlineLandscapeActivity.getPriceView(KlineLandscapeActivity.this)
                                    .setText(KlineLandscapeActivity.getPriceText(KlineLandscapeActivity.this));
                            KlineLandscapeActivity.getRateView(KlineLandscapeActivity.this)
                                    .setText(KlineLandscapeActivity.getRateText(KlineLandscapeActivity.this));
                            KlineLandscapeActivity.getChangeView(KlineLandscapeActivity.this)
                                    .setText(KlineLandscapeActivity.getChangeText(KlineLandscapeActivity.this));
                            // Futures have no turnover rate, so the field shows "-". The amount
                            // view is not touched for futures and keeps its earlier text.
                            KlineLandscapeActivity.setTurnRateText(KlineLandscapeActivity.this, "-");
                            KlineLandscapeActivity.getTurnRateView(KlineLandscapeActivity.this)
                                    .setText(KlineLandscapeActivity.getTurnRateText(KlineLandscapeActivity.this));
                            KlineLandscapeActivity.setPreClosePrice(KlineLandscapeActivity.this, dataBean.preclose / 1000.0F);
                            KlineLandscapeActivity.setLowPrice(KlineLandscapeActivity.this, dataBean.low / 1000.0F);
                            KlineLandscapeActivity.setHighPrice(KlineLandscapeActivity.this, dataBean.high / 1000.0F);
                            KlineLandscapeActivity.setOpenPrice(KlineLandscapeActivity.this, dataBean.open / 1000.0F);
                            KlineLandscapeActivity.getHighView(KlineLandscapeActivity.this)
                                    .setText(FormatUtil.formatPrice(KlineLandscapeActivity.getHighPrice(KlineLandscapeActivity.this)));
                            KlineLandscapeActivity.getLowView(KlineLandscapeActivity.this)
                                    .setText(FormatUtil.formatPrice(KlineLandscapeActivity.getLowPrice(KlineLandscapeActivity.this)));
                            KlineLandscapeActivity.getOpenView(KlineLandscapeActivity.this)
                                    .setText(FormatUtil.formatPrice(KlineLandscapeActivity.getOpenPrice(KlineLandscapeActivity.this)));
                        }
                    }
                };
            default:
                // This is a raw, untyped task built without the context. Its null result is
                // ignored by the empty onPostExecute.
                return new BackgroundTask() {
                    @Override
                    @i0_2
                    public Object doInBackground() throws ApiException {
                        return null;
                    }

                    @Override
                    public void onPostExecute(@i0_2 Object o) {

                    }
                };
        }
    }

    @Override
    public Boolean isFullScreen() {
        // Returning true here marks this landscape chart screen as full screen for BaseActivity.
        return true;
    }

    /**
     * These static setters write the field on the given activity and return the same value, so
     * they can be used inside an expression.
     */
    public static long setTurnVolume(KlineLandscapeActivity klineLandscapeActivity, long turnVolume) {
        klineLandscapeActivity.turnVolume = turnVolume;
        return turnVolume;
    }

    public static float setLowPrice(KlineLandscapeActivity klineLandscapeActivity, float f) {
        klineLandscapeActivity.lowPrice = f;
        return f;
    }

    public static float setHighPrice(KlineLandscapeActivity klineLandscapeActivity, float f) {
        klineLandscapeActivity.highPrice = f;
        return f;
    }

    public static float setOpenPrice(KlineLandscapeActivity klineLandscapeActivity, float f) {
        klineLandscapeActivity.openPrice = f;
        return f;
    }

    /**
     * selectedIndex starts at -1, before any index has been set through this method.
     */
    public static int setSelectedIndex(KlineLandscapeActivity klineLandscapeActivity, int index) {
        klineLandscapeActivity.selectedIndex = index;
        return index;
    }

    public static int setCurrentPosition(KlineLandscapeActivity klineLandscapeActivity, int position) {
        klineLandscapeActivity.currentPosition = position;
        return position;
    }

    /**
     * This and the other static helpers with an activity parameter only forward to the instance
     * method on that activity.
     */
    public static void showQuotaFor(KlineLandscapeActivity klineLandscapeActivity, int index) {
        klineLandscapeActivity.showQuota(index);
    }

    // Loads the K, D and J lines in the background and hands them to the view.
    private void loadKdj(List<List<Long>> data, QuotaView view) {
        // Null or empty input schedules no work, so the view keeps whatever lines it already had.
        if (data != null && data.size() > 0) {
            // This runs through TaskExecutor, not in the caller's frame. stockCode and period are
            // instance fields, so they are read when the task runs, not when it is scheduled.
            TaskExecutor.execute(() -> {
                List lines = new ArrayList<>();
                List<KdjList.DataBean> kdjList;
                try {
                    // period defaults to "time" and is sent unchanged with the request.
                    kdjList = QuoteRequest.instance.getKdjList(stockCode, period, data);
                } catch (ApiException e1) {
                    e1.printStackTrace();
                    kdjList = null;
                }
                if (kdjList != null && kdjList.size() > 0) {
                    List kValues = new ArrayList<>(kdjList.size());
                    List dValues = new ArrayList<>(kdjList.size());
                    List jValues = new ArrayList<>(kdjList.size());
                    for (KdjList.DataBean bean : kdjList) {
                        // All three lines share one time label per bean and are filled in the same
                        // loop, so the K, D and J points stay aligned by index.
                        kValues.add(new DateValueEntity(bean.k, String.valueOf(bean.time)));
                        dValues.add(new DateValueEntity(bean.d, String.valueOf(bean.time)));
                        jValues.add(new DateValueEntity(bean.j, String.valueOf(bean.time)));
                    }
                    // Lines are added in K, D, J order, each with its own colour from ChartColors.
                    LineEntity kLine = new LineEntity<>();
                    kLine.setTitle("K");
                    kLine.setLineColor(ChartColors.K_LINE_COLOR);
                    kLine.setLineData(kValues);
                    lines.add(kLine);
                    LineEntity dLine = new LineEntity<>();
                    dLine.setTitle("D");
                    dLine.setLineColor(ChartColors.D_LINE_COLOR);
                    dLine.setLineData(dValues);
                    lines.add(dLine);
                    LineEntity jLine = new LineEntity<>();
                    jLine.setTitle("J");
                    jLine.setLineColor(ChartColors.J_LINE_COLOR);
                    jLine.setLineData(jValues);
                    lines.add(jLine);
                } else {
                    // An empty list is still passed to the view, so lines from an earlier load are
                    // replaced rather than left on screen.
                    lines.clear();
                }
                view.setLineData(lines);
            });
        }
    }

    public static float setPreClosePrice(KlineLandscapeActivity klineLandscapeActivity, float f) {
        klineLandscapeActivity.preClosePrice = f;
        return f;
    }

    public static int setEndIndex(KlineLandscapeActivity klineLandscapeActivity, int index) {
        klineLandscapeActivity.endIndex = index;
        return index;
    }

    public static int setStartIndex(KlineLandscapeActivity klineLandscapeActivity, int index) {
        klineLandscapeActivity.startIndex = index;
        return index;
    }

    public static int setVisibleCount(KlineLandscapeActivity klineLandscapeActivity, int count) {
        klineLandscapeActivity.visibleCount = count;
        return count;
    }

    public static String formatWindowValueFor(KlineLandscapeActivity klineLandscapeActivity, int index, String value) {
        return klineLandscapeActivity.formatWindowValue(index, value);
    }

    public static void notifyFlagChanged(KlineLandscapeActivity klineLandscapeActivity, boolean flag) {
        klineLandscapeActivity.onFlagChanged(flag);
    }

    // Rebuilds the candles so that each one opens at the previous candle's close.
    private void loadCandles(List<IStickEntity> list, QuotaView view) {
        // A null or empty list leaves both the stick data and the vol chart untouched. Every
        // element must be an OHLCEntity, because the loop casts each one.
        if (list != null && list.size() > 0) {
            List stickList = new ArrayList<>();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                // Example: the previous close is 10.2 and the current candle is open 10.5, high
                // 10.8, low 10.1, close 10.6. The rebuilt candle opens at 10.2 and keeps 10.8,
                // 10.1, 10.6, its date and its volume.
                if (i > 0) {
                    OHLCEntity current = (OHLCEntity) list.get(i);
                    OHLCEntity previous = (OHLCEntity) list.get(i - 1);
                    stickList.add(new OHLCEntity(previous.getClose(), current.getHigh(), current.getLow(), current.getClose(),
                            current.getDate(), current.getVol()));
                } else {
                    // The first candle has no predecessor, so the original entry object is added
                    // unchanged.
                    stickList.add(list.get(i));
                }
            }
            // The vol chart is bound only after the new stick data is set, and only when there was
            // data to set.
            view.setStickData(stickList);
            bindVolChart(view.getVolChart());
        }
    }
}
