package com.syvenex.zlj.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import cn.limc.androidcharts.entity.DateValueEntity;
import cn.limc.androidcharts.entity.IStickEntity;
import cn.limc.androidcharts.entity.LineEntity;
import cn.limc.androidcharts.entity.ListChartData;
import cn.limc.androidcharts.entity.OHLCEntity;
import cn.limc.androidcharts.entity.PointEntity;
import com.syvenex.zlj.model.DayLineObject;
import com.syvenex.zlj.model.GroupInfo;
import com.syvenex.zlj.model.GroupListObject;
import support.BackgroundTask;
import support.LoadingDialog;

import api.GroupApi;
import api.QuoteApi;
import j.i0_2;
import java.util.ArrayList;
import java.util.List;

import util.CommonUtil;
import util.NumberFormat;

import base.BaseActivity;

import stock.Stock;
import common.CommonData;
import common.PointCalculator;
import constant.Constants;
import db.GroupStore;
import exception.ApiException;

public class KlineLandscapeActivity extends BaseActivity {

    public String stockCode;
    public String stockName;

    public TextView currentPriceText, amountText, dayTitleText, expandButton, volumeText;

    public View panelView;

    public RadioGroup periodGroup;

    public RadioButton timeButton;
    public RadioButton dayButton;
    public RadioButton weekButton;
    public RadioButton monthButton;

    public SwitchCompat modeSwitch;

    public int indicatorType = 0;

    /// k线
    public List<IStickEntity> candleEntities = new ArrayList<>();

    public ListChartData<IStickEntity> candleData = new ListChartData<>();

    public List<LineEntity<DateValueEntity>> lineEntities2 = new ArrayList<>();

    public ListChartData<IStickEntity> candleChartData = new ListChartData<>();

    public List<PointEntity> minutePoints = new ArrayList<>();

    public List<PointEntity> pointEntities = new ArrayList<>();

    /**
     * 行情数据加载
     */
    public BackgroundTask kTask;

    /**
     * 获取图表数据
     */
    public BackgroundTask chartCallback;

    /**
     * 分时数据加载
     */
    public BackgroundTask dataCallback;

    /**
     * 分时图，k线的数据
     */
    public BackgroundTask quotaDataLoader;

    /*** 刷新分组的后台任务*/
    public BackgroundTask fetchTask3;

    /*** 刷新排序分组的后台任务*/
    public BackgroundTask fetchTask2;

    /**
     * 初始化后台任务
     */
    private void initTasks() {
        quotaDataLoader = new BackgroundTask<List<PointEntity>>(context) {
            @Override
            public List<PointEntity> doInBackground() throws ApiException {
                List<PointEntity> list = null;
                // Selects minuteData or klineData by lineType. An empty source returns null, and
                // onResult then leaves the previously drawn points in place.
                if (lineType.equals("time")) {
                    if (minuteData.size() > 0) {
                        list = PointCalculator.INSTANCE.calcPoints(stockCode, lineType, minuteData);
                    }
                } else {
                    if (klineData.size() > 0) {
                        list = PointCalculator.INSTANCE.calcPoints(stockCode, lineType, klineData);
                    }
                }

                return list;
            }

            @Override
            public void onResult(List<PointEntity> result) {
                // Only a non-null result replaces the point list. The matching chart is
                // invalidated so the new points are drawn.
                if (null != result) {
                    if (lineType.equals("time")) {
                        minutePoints.clear();
                        minutePoints.addAll(result);
                        minuteChart.invalidate();
                    } else {
                        pointEntities.clear();
                        pointEntities.addAll(result);
                        candleChart.invalidate();
                    }
                }
            }
        };

        dataCallback = new BackgroundTask<DayLineObject>(context) {
            @Override
            public DayLineObject doInBackground() throws ApiException {
                DayLineObject data = new DayLineObject();
                long currentTime = 0L;
                boolean isShowResult = true;
                // An empty series always takes a full reload. currentTime stays 0 and isShowResult
                // stays true.
                if (minuteData.isEmpty()) {
                    data.refresh = true;
                } else {
                    // Short series are topped up from the last stored point's time instead of
                    // being reloaded. Once the series reaches REFRESH_DATA_LENGTH, the full
                    // 240-point reload from time 0 is used again.
                    if (minuteData.size() < Constants.REFRESH_DATA_LENGTH) {
                        data.refresh = false;
//                        插入一笔数据到原有数据时，需要去除最后一笔，如果新数据和原有数据时间是同一刻，则用新数据替换原有数据的最后一笔，否则就只插入新的一笔
                        if (CommonUtil.isTimeFirst(stockCode)) {
                            // Time-first codes keep the timestamp in column 0 and others keep it
                            // in column 6. The same column choice must be used in onResult when
                            // comparing old and new points.
                            currentTime = minuteData.get(minuteData.size() - 1).get(0);
                        } else {
                            currentTime = minuteData.get(minuteData.size() - 1).get(6);
                        }
                        isShowResult = false;
                    } else {
                        data.refresh = true;
                    }
                }
                ArrayList<List<Long>> result = null;
                if (CommonUtil.isTimeFirst(stockCode)) {
                    result = QuoteApi.INSTANCE.fetchTimeFirstLines(stockCode, "time", currentTime, 240, isShowResult, true);
                    if (null != result) {
                        data.data = result;
                    }
                } else {
                    // Non-time-first codes are sent in lower case. Both calls request up to 240
                    // points starting at currentTime.
                    result = QuoteApi.INSTANCE.fetchLines(stockCode.toLowerCase(), "time", currentTime, 240, isShowResult, true);
                    if (null != result) {
                        data.data = result;
                    }
                }
                return data;
            }

            @Override
            public void onResult(DayLineObject data) {
                if (null != data) {
                    // A refresh replaces the whole minute series. Otherwise the batch is merged
                    // only when both lists are non-empty.
                    if (data.refresh) {// 刷新
                        minuteData.clear();
                        minuteData.addAll(data.data);
                    } else if (null != data.data && !minuteData.isEmpty() && !data.data.isEmpty()) {//加载更多
                        long oldDate, currentDate;
                        if (CommonUtil.isTimeFirst(stockCode)) {
                            oldDate = minuteData.get(minuteData.size() - 1).get(0);
                            currentDate = data.data.get(0).get(0);
                        } else {
                            oldDate = minuteData.get(minuteData.size() - 1).get(6);
                            currentDate = data.data.get(0).get(6);
                        }
//                        如果新数据的第一笔时间大于等于原始数据的最后一笔时间，就替换最后一笔数据
                        if (currentDate >= oldDate) {
                            minuteData.remove(minuteData.size() - 1);
                            minuteData.addAll(data.data);
                        }
                    }
                    // Redrawing and recomputing indicators happen for every non-null result,
                    // whether or not anything was merged.
                    showMinuteChart(minuteData);
                    reloadQuota();
                }
            }
        };


        chartCallback = new BackgroundTask<List<IStickEntity>>(context) {
            @Override
            public List<IStickEntity> doInBackground() throws ApiException {
                List<IStickEntity> list1 = null;
                ArrayList<List<Long>> result = QuoteApi.INSTANCE.fetchLines(stockCode.toLowerCase(), lineType, 0L, 240, true, isRealtime);
                if (result != null) {
                    list1 = new ArrayList<>(result.size());
                    for (List<Long> stick : result) {
                        // Columns 0–3 are prices scaled by 1000, so 12345 becomes 12.345f. Column
                        // 6 becomes the entity's date string.
                        list1.add(new OHLCEntity(stick.get(0)/1000F, stick.get(1)/1000F, stick.get(2)/1000F, stick.get(3)/1000F,
                                stick.get(6).toString(), Double.parseDouble(""+stick.get(4)/100)));
                    }
                    // klineData is replaced only when the fetch returned data, so a null result
                    // keeps the previous sticks and points.
                    klineData.clear();
                    klineData.addAll(result);
                }

                return list1;
            }

            @Override
            public void onResult(List<IStickEntity> result) {

                if (null != result) {
                    stickEntities.clear();
                    stickEntities.addAll(result);

                    loadMinuteData(stickEntities, 0);
                    reloadQuota();
                }
            }
        };

        kTask = new BackgroundTask<Stock.Quote>(context) {
            @Override
            public Stock.Quote doInBackground() throws ApiException {
                Stock.Quote quote = null;
                // Market type 1 is served by a separate quote call; every other type uses
                // fetchQuote.
                if (CommonUtil.getMarketType(stockCode) == 1) {
                    quote = QuoteApi.INSTANCE.fetchMarketQuote(stockCode);
                } else {
                    quote = QuoteApi.INSTANCE.fetchQuote(stockCode);
                }
                return quote;
            }

            @Override
            public void onResult(Stock.Quote result) {
                if (null != result) {
                    // floats[0] is used below as the change amount and floats[1] as the change
                    // percent, both measured against the previous close.
                    float[] floats = CommonUtil.calcChange(result.getClose() / 1000f, result.getPreClose() / 1000f);
                    List<? extends Stock.AskBidOrBuilder> askList = result.getAskBidListOrBuilderList();
                    // The view needs five levels, because indices 0–4 are read. With fewer levels
                    // the order book text is not updated at all.
                    if (askList != null && askList.size() > 4) {
                        // The order is fixed at 21 entries: ask levels 5 down to 1, then bid
                        // levels 1 up to 5, each as price then volume, and the previous close
                        // last.
                        String[] arg = new String[]{
                                NumberFormat.formatDecimal(askList.get(4).getAsk() / 1000f),//卖5
                                NumberFormat.formatVolume(askList.get(4).getAskVolume() / 1000f),
                                NumberFormat.formatDecimal(askList.get(3).getAsk() / 1000f),//卖4
                                NumberFormat.formatVolume(askList.get(3).getAskVolume() / 1000f),
                                NumberFormat.formatDecimal(askList.get(2).getAsk() / 1000f),//卖3
                                NumberFormat.formatVolume(askList.get(2).getAskVolume() / 1000f),
                                NumberFormat.formatDecimal(askList.get(1).getAsk() / 1000f),//卖2
                                NumberFormat.formatVolume(askList.get(1).getAskVolume() / 1000f),
                                NumberFormat.formatDecimal(askList.get(0).getAsk() / 1000f),//卖1
                                NumberFormat.formatVolume(askList.get(0).getAskVolume() / 1000f),
                                NumberFormat.formatDecimal(askList.get(0).getBid() / 1000f),//买1
                                NumberFormat.formatVolume(askList.get(0).getBidVolume() / 1000f),
                                NumberFormat.formatDecimal(askList.get(1).getBid() / 1000f),//买2
                                NumberFormat.formatVolume(askList.get(1).getBidVolume() / 1000f),
                                NumberFormat.formatDecimal(askList.get(2).getBid() / 1000f),//买3
                                NumberFormat.formatVolume(askList.get(2).getBidVolume() / 1000f),
                                NumberFormat.formatDecimal(askList.get(3).getBid() / 1000f),//买4
                                NumberFormat.formatVolume(askList.get(3).getBidVolume() / 1000f),
                                NumberFormat.formatDecimal(askList.get(4).getBid() / 1000f),//买5
                                NumberFormat.formatVolume(askList.get(4).getBidVolume() / 1000f),
                                NumberFormat.formatDecimal(result.getPreClose() / 1000f)
                        };

                        soldAndBuyView.setContentText(arg);
                    }

                    // Volume is divided by 100, while the amount is passed on unscaled.
                    setVolume(NumberFormat.formatVolume(result.getVolume() / 100F));
                    setAmount(NumberFormat.formatVolume(result.getAmount()));
                    tv_window_label.setText(getSymbolName());
                    tv_ratio.setText(getMarketCode());

                    // The high, open and low labels are each coloured by comparing that price with
                    // the previous close.
                    CommonUtil.setPriceColor(result.getHigh() / 1000f, result.getPreClose() / 1000f, null, new TextView[]{tv_time_label});
                    CommonUtil.setPriceColor(result.getOpen() / 1000f, result.getPreClose() / 1000f, null, new TextView[]{tv_day_label});
                    CommonUtil.setPriceColor(result.getLow() / 1000f, result.getPreClose() / 1000f, null, new TextView[]{tv_minute_title});

                    CommonUtil.setChangeColor(floats[0], new TextView[]{tv_ask_volume, tv_pre_close, tv_avg_price});

                    setFullMode(CommonUtil.formatPrice(stockCode, result.getClose() / 1000f));

                    tv_ask_volume.setText(getDateText());
                    setChangePercent(NumberFormat.formatSigned(floats[1]) + "%");
                    tv_pre_close.setText(getPeriod());
                    setChangeAmount(NumberFormat.formatSigned(floats[0]));
                    tv_avg_price.setText(getTimeLabel());
                    // The turnover rate arrives scaled by 10,000,000, so 12345678 becomes
                    // 1.2345678 before formatting.
                    setTurnoverRate(NumberFormat.formatDecimal(result.getToRate() / 10000000f) + "%");

                    setCurrency(result.getCurrency());
                    setPreClosePrice(result.getPreClose() / 1000f);
                    setLowPrice(result.getLow() / 1000f);
                    setHighPrice(result.getHigh() / 1000f);
                    setOpenPrice(result.getOpen() / 1000f);

                    tv_time_label.setText(CommonUtil.formatPrice(stockCode, getYAxisMaxValue()));
                    tv_minute_title.setText(CommonUtil.formatPrice(stockCode, getYAxisMinValue()));
                    tv_day_label.setText(CommonUtil.formatPrice(stockCode, getYAxisStep()));
                    tv_peak_price.setText(getTicker());

                    if (result.getIsNew()) {
                        newTag.setVisibility(View.VISIBLE);
                    } else {
                        newTag.setVisibility(View.GONE);
                    }
                    if (result.getIsFinance()) {
                        financeTag.setVisibility(View.VISIBLE);
                    } else {
                        financeTag.setVisibility(View.GONE);
                    }
                }
            }
        };

        fetchTask3 = new BackgroundTask<List<GroupListObject.MyDataEntity>>() {
            @Override
            @i0_2
            public List<GroupListObject.MyDataEntity> doInBackground() throws ApiException {
                List<GroupListObject.MyDataEntity> groupData = null;
                if (!TextUtils.isEmpty(CommonData.userToken)) {
                    // The stored group_version is sent so the server can report whether the list
                    // changed. Only refresh == 1 carries new data.
                    GroupListObject.DataEntity dataEntity = GroupApi.fetchGroups(CommonData.userToken, ticker.get("group_version"));
                    if (dataEntity != null && dataEntity.getRefresh() == 1) {
                        //更新当前分组列表的版本
                        ticker.put("group_version", dataEntity.getVersion());
                        groupData = dataEntity.getData();
                        //将分组列表添加到数据库
                        if (groupData != null && groupData.size() > 0) {
                            GroupStore.saveGroups(groupData, null);
                        }
                    }
                }
                //没有新数据就从数据库读
                if (groupData == null || groupData.size() == 0) {
                    groupData = GroupStore.loadGroups();
                }
                return groupData;
            }

            @Override
            public void onResult(@i0_2 List<GroupListObject.MyDataEntity> result) {
                List<GroupListObject.MyDataEntity> addDataList = new ArrayList<>();

                // With no groups at all, a single default group with id 0 is shown.
                if (result == null || result.size() == 0) {
                    GroupListObject.MyDataEntity entity = new GroupListObject.MyDataEntity();
                    entity.setId(0L);
                    entity.setTitle("自选");
                    addDataList.add(entity);
                } else {
                    addDataList.addAll(result);
                }
                if (addDataList.size() > 0) {
                    for (GroupListObject.MyDataEntity item : addDataList) {
                        // currentGroupTitle follows whichever entry has the current group id. If
                        // no entry matches, the title is left unchanged.
                        if (item.getId() == CommonData.currentGroupId) {
                            CommonData.currentGroupTitle = item.getTitle();
                        }
                    }
                    myDataList.clear();
                    myDataList.addAll(addDataList);

                    // While the popup is open, existing groupList entries and their flags are
                    // kept, and only groups not yet listed are appended. Groups no longer returned
                    // are not removed here.
                    if (popupMenu != null && popupMenu.isShowing()) {

                        for (GroupListObject.MyDataEntity item : myDataList) {
                            List<GroupInfo> matchItem = new ArrayList<>();
                            for (int i = 0; i < groupList.size(); i++) {
                                if (groupList.get(i).id == item.getId()) {
                                    matchItem.add(groupList.get(i));
                                    // matchItem only records whether an entry with this id already
                                    // exists, so the loop stops at the first hit.
                                    break;
                                }
                            }
                            if (matchItem.size() <= 0) {
                                boolean isDisable = GroupStore.containsStock(stockCode, item.getId());
                                groupList.add(new GroupInfo(item.getId(), item.getTitle(), isDisable,isDisable));
                            }
                        }
                        if (groupAdapter != null) groupAdapter.notifyDataSetChanged();
                    } else {
                        // With the popup closed, groupList is rebuilt from scratch and each entry
                        // is checked against the store for this stock.
                        groupList.clear();
                        for (GroupListObject.MyDataEntity item : myDataList) {
                            boolean isDisable = GroupStore.containsStock(stockCode, item.getId());
                            groupList.add(new GroupInfo(item.getId(), item.getTitle(), isDisable,isDisable));
                        }
                        refreshLineTypes();
                    }
                }
            }
        };

        fetchTask2 = new BackgroundTask<List<GroupListObject.MyDataEntity>>() {
            @Override
            @i0_2
            public List<GroupListObject.MyDataEntity> doInBackground() throws ApiException {
                List<GroupListObject.MyDataEntity> groupData = null;
                if (!TextUtils.isEmpty(CommonData.userToken)) {
                    GroupListObject.DataEntity dataEntity = GroupApi.fetchGroups(CommonData.userToken, ticker.get("group_version"));
                    if (dataEntity != null && dataEntity.getRefresh() == 1) {
                        //更新当前分组列表的版本
                        ticker.put("group_version", dataEntity.getVersion());
                        groupData = dataEntity.getData();
                        //将分组列表添加到数据库
                        if (groupData != null && groupData.size() > 0) {
                            GroupStore.saveGroups(groupData, null);
                        }
                    }
                }
                //没有新数据就从数据库读
                if (groupData == null || groupData.size() == 0) {
                    groupData = GroupStore.loadGroups();
                }
                return groupData;
            }

            @Override
            public void onResult(@i0_2 List<GroupListObject.MyDataEntity> result) {
                // The loading dialog is dismissed first, so it closes even when no groups came
                // back.
                LoadingDialog.dismiss();


                List<GroupListObject.MyDataEntity> addDataList = new ArrayList<>();

                // 构建分组列表
                GroupListObject.MyDataEntity currentItem = new GroupListObject.MyDataEntity();
                // The pseudo entry with id -1 is always placed first. Because of it, addDataList
                // is never empty and the size check below always passes.
                currentItem.setId(-1L);
                currentItem.setTitle("当前分组");
                addDataList.add(currentItem);

                if (result == null || result.size() == 0) {
                    GroupListObject.MyDataEntity defaultItem = new GroupListObject.MyDataEntity();
                    defaultItem.setId(0L);
                    defaultItem.setTitle("自选");
                    addDataList.add(defaultItem);
                } else {
                    addDataList.addAll(result);
                }

                if (addDataList.size() > 0) {
                    // 设置当前分组标题
                    for (GroupListObject.MyDataEntity item : addDataList) {
                        if (item.getId() == CommonData.currentGroupId) {
                            CommonData.currentGroupTitle = item.getTitle();
                        }
                    }

                    sortedGroups.clear();

                    // 构建排序分组列表
                    for (GroupListObject.MyDataEntity item : addDataList) {
                        // containsStock is queried for every entry, the id -1 entry included.
                        boolean isDisable = GroupStore.containsStock(stockCode, item.getId());
                        sortedGroups.add(new GroupInfo(item.getId(), item.getTitle(), isDisable));
                    }

                    // 更新界面
                    if (sortPopup != null && sortPopup.isShowing()) {
                        if (stockListAdapter != null) stockListAdapter.notifyDataSetChanged();
                    } else {
                        updateChartViews();
                    }
                }
            }
        };
    }

}
