/*
 * Lists stocks picked by one of two server screens (mode 1 or 2, taken from the launch extra),
 * filtered by a period chosen with radio buttons, above a panel that ranks gain and drop readings
 * across periods for index code sz399001. initViews reads the mode, sets the title and builds the
 * adapter over stockList and codeNameMap, which the adapter shares by reference with the activity;
 * initData then creates netTask and runs it together with loadIndexData. Each newly checked period
 * button stores its period and repeats both loads. netTask fetches the pick list, code names and
 * quotes in the background and hands the rows to onResult, which refills stockList in place;
 * tapping a row opens the K-line screen over the whole list.
 */
package com.syvenex.zlj.activity.xuangu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.zlj.MyApplication;
import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.base.BaseActivity;
import com.syvenex.zlj.activity.market.KLineActivity;
import com.syvenex.zlj.model.PickStock;
import com.syvenex.zlj.model.PickStockNetEntity;
import com.syvenex.zlj.model.zb.JzzsObject;
import com.syvenex.zlj.view.JzzsView;
import com.syvenex.zlj.view.StockLineView;
import com.syvenex.zlj.view.SyncHorizontalScrollView;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.BaseViewHolder2;
import app.recycler.ItemClickListener;
import app.api.ZljApi;
import app.api.MarketApi;
import app.api.StockRepository;
import app.chart.Constants;
import app.error.ChartException;
import app.localstore.StockLocalDao;
import app.util.CancellableTask;
import app.util.PermissionHelper;
import app.util.ToastUtils;
import app.util2.NumberFormatter;
import app.util2.StockUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stock.Stock;

public class LTXuanguActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    public ImageView backIcon;
    public TextView titleText;
    public RadioGroup typeGroup;
    public RadioButton filterAll;
    public RadioButton filter30m;
    public RadioButton filter60m;
    public RadioButton filter120m;
    public RadioButton filterDay;
    public RecyclerView listView;
    public List<PickStock> stockList = new ArrayList<>();
    /**
     * Holds code-to-name entries for the current pick list; the adapter keeps this same instance,
     * so netTask clears and refills it rather than replacing it.
     */
    public Map<String, Stock.CodeName> codeNameMap = new HashMap<>();
    public PickStockAdapter adapter;
    /**
     * Built once in initData and rerun on every period change; its background step reads mode and
     * period when it runs, so the latest radio choice is used.
     */
    public CancellableTask netTask;

    /**
     * 1 uses the pick list from getPickStockLtjyList and 2 uses getPickStockListByField; any other
     * value fetches nothing, so the list ends up empty and the no-results toast shows.
     */
    public int mode = 0;
    /**
     * Sent to the server as its decimal string, e.g. the 60-minute button sets 2 and the request
     * gets "2".
     */
    public int period = 0;//0全部 1 30min 2 60min 3 120min 4 日线

    public static String PARAM_INDEX = "index";
    /**
     * These two values are the modes; PERMISSION_LTKZJY (1) is also the mode used when the launch
     * intent carries no index.
     */
    public static int PERMISSION_LTKZJY = 1;
    public static int PERMISSION_WJJZDX = 2;

    /**
     * The index passed here becomes mode in initViews, so it picks both the title and which pick
     * list is requested.
     */
    public static void start(Context context, int index) {
        Intent intent = new Intent(context, LTXuanguActivity.class);
        intent.putExtra(PARAM_INDEX, index);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        netTask = new CancellableTask<List<PickStock>>(getNetTag()) {
            @Nullable
            @Override
            public List<PickStock> doInBackground() throws ChartException {
                // With no cached permissions the task yields null, which onResult treats like an
                // empty result: the list is cleared and the no-results toast shows.
                if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                    return null;
                }

                List<PickStock> stocks =new ArrayList<>();

                // Starts as an empty list, so a mode other than 1 or 2 falls through to an empty
                // result instead of null.
                List<PickStockNetEntity> result = new ArrayList<>();
                if (mode == 1) {
                    result = ZljApi.INSTANCE.getPickStockLtjyList(period + "");
                } else if (mode == 2) {
                    result = ZljApi.INSTANCE.getPickStockListByField(period + "");
                }
                if (result != null) {
                    List<String> codes = new ArrayList<>();
                    StringBuilder codesStr = new StringBuilder();
                    for (int i = 0; i < result.size(); i++) {
                        codesStr.append(result.get(i).getCode()).append(",");
                        codes.add(result.get(i).getCode());
                    }
                    // Names and quotes are fetched only when at least one code came back; the map
                    // is cleared first so names from an earlier period do not linger.
                    if (codes.size() > 0) {
                        codeNameMap.clear();
                        codeNameMap.putAll(StockRepository.INSTANCE.getCodeNames(codes));
                        codesStr.deleteCharAt(codesStr.length() - 1);
                        // Rows follow the order of the returned quotes, not the pick list; a null
                        // quote, or a code with no quote, produces no row, and each quote is
                        // matched to the first pick entry with the same code.
                        List<Stock.Quote> quotes = StockRepository.INSTANCE.getQuotesByCodes(codes);
                        if (quotes != null) {
                            for (int i = 0; i < quotes.size(); i++) {
                                Stock.Quote quote = quotes.get(i);
                                if (quote != null) {
                                    for (int j = 0; j < result.size(); j++) {
                                        if (result.get(j).getCode().equals(quote.getCode())) {
                                            // Quote prices are divided by 1000, e.g. close 12345
                                            // and previous close 12000 become 12.345 and 12.0; the
                                            // second element of calcChangeAndPercent's result
                                            // becomes the row's increase.
                                            stocks.add(new PickStock(quote.getName(),quote.getCode(),result.get(j).getSt(),result.get(j).getMt(),quote.getClose()/1000f, StockUtils.calcChangeAndPercent(quote.getClose()/1000f, quote.getPreClose()/1000f)[1]));
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                return stocks;
            }

            @Override
            public void onResult(@Nullable List<PickStock> stocks) {
                // Hides the loading indicator that onCheckedChanged shows before rerunning this
                // task.
                PermissionHelper.dismissProgress();
                // Cleared on every result, so a failed or empty fetch leaves an empty list rather
                // than the previous period's rows; filled in place because the adapter holds this
                // list instance.
                stockList.clear();
                if (stocks != null && stocks.size() > 0) {
                    stockList.addAll(stocks);
                } else {
                    ToastUtils.showToastWithAppContext("暂无结果");
                }
                adapter.notifyDataSetChanged();
            }
        };

        // This first load runs without showLoading, unlike the reloads from onCheckedChanged.
        netTask.run();
        loadIndexData();
    }

    @Override
    public void initListeners() {
        backIcon.setOnClickListener(v -> onBackClick(v));

        filterAll.setOnCheckedChangeListener(this);
        filter30m.setOnCheckedChangeListener(this);
        filter60m.setOnCheckedChangeListener(this);
        filter120m.setOnCheckedChangeListener(this);
        filterDay.setOnCheckedChangeListener(this);

        adapter.setOnItemClickListener2(new ItemClickListener() {
            @Override
            public void onItemClick(int position, View childView) {
                // Passes the name and code of every row together with the tapped position, so the
                // K-line screen receives the whole list and the start index; selectedPeriod is set
                // to 1 just before opening.
                ArrayList<KLineActivity.StockEntry> lineList = new ArrayList<>();
                for (PickStock pickStock : stockList) {
                    KLineActivity.StockEntry stockEntry = new KLineActivity.StockEntry();
                    stockEntry.name = pickStock.getName();
                    stockEntry.code = pickStock.getCode();
                    lineList.add(stockEntry);
                }
                StockLineView.selectedPeriod = 1;
                StockUtils.startKLine(LTXuanguActivity.this, position, lineList);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lt_xuangu;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Only the button that became checked acts; calls with checked false do nothing, so
        // unchecking does not trigger a reload.
        if (checked) {
            switch (compoundButton.getId()) {
                case R.id.rb_all:
                    period = 0;
                    break;
                case R.id.rb_30m:
                    period = 1;
                    break;
                case R.id.rb_60m:
                    period = 2;
                    break;
                case R.id.rb_120m:
                    period = 3;
                    break;
                case R.id.rb_day:
                    period = 4;
                    break;
            }

           // The loading indicator is dismissed in netTask's onResult; the index panel is reloaded
           // too, though its request does not use period.
           PermissionHelper.showLoading(this);
            netTask.run();
            loadIndexData();
        }
    }

    /**
     * Binds PickStock rows, reading the tvbelong text from the shared codeNameMap by the row's
     * code and leaving it blank when the code has no entry.
     */
    public class PickStockAdapter extends BaseRecyclerAdapter<PickStock> {

        public Map<String, Stock.CodeName> codeNameMap;

        public PickStockAdapter(@NonNull List<PickStock> datas, Map<String, Stock.CodeName> codeNameMap) {
            super(datas);
            this.codeNameMap = codeNameMap;
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_xuangu;
        }

        @Override
        public void bindData(@NonNull BaseViewHolder2 holder, int position, PickStock data, int rowType) {
            if (data != null) {
                TextView textView = (TextView) holder.getView(R.id.tvbelong);
                textView.setMaxLines(1);
                if(codeNameMap != null && codeNameMap.containsKey(data.getCode())){
                    textView.setText( codeNameMap.get(data.getCode()).getName());
                }else{
                    textView.setText( "");
                }

                TextView tvZhangfu = (TextView) holder.getView(2131297724);

                StockUtils.setChangeTextColorNoIcon(data.getIncrease(), tvZhangfu);

                TextView tvName = (TextView) holder.getView(2131297766);
                // Names of stocks found in any local group get the my_stock colour, all others
                // text_color_6.
                if (StockLocalDao.isStockInAnyGroup(data.getCode())) {
                    tvName.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.my_stock));
                }else{
                    tvName.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.text_color_6));
                }
                // Sets the name, the code with its market prefix stripped, the close price to two
                // decimals and the increase with its sign and a trailing %.
                holder.setText2(2131297766, data.getName()).setText2(2131297663, StockUtils.stripMarketPrefix(data.getCode()))
                        .setText2(2131297782, NumberFormatter.formatTwoDecimalsFloat(data.getClosePrice())).setText2(2131297724, NumberFormatter.formatWithSignFloat(data.getIncrease()) + "%");

                ImageView ivShort = (ImageView) holder.getView(R.id.ivShort);
                // Values 0 to 4 hide the icon or show one of four icons; any other value leaves
                // the icon's visibility and image as they already were on this view.
                switch (data.getShortLine()){
                    case 0:
                        ivShort.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        ivShort.setVisibility(View.VISIBLE);
                        ivShort.setImageResource(R.mipmap.xg_red_triangle_up);
                        break;
                    case 2:
                        ivShort.setVisibility(View.VISIBLE);
                        ivShort.setImageResource(R.mipmap.xg_green_triangle_down);
                        break;
                    case 3:
                        ivShort.setVisibility(View.VISIBLE);
                        ivShort.setImageResource(R.mipmap.xg_circle);
                        break;
                    case 4:
                        ivShort.setVisibility(View.VISIBLE);
                        ivShort.setImageResource(R.mipmap.xg_blue_rectangle);
                        break;
                }


                ImageView ivMiddle = (ImageView) holder.getView(R.id.ivMiddle);
                // Same value-to-icon mapping as the short-line icon above.
                switch (data.getMiddleLine()){
                    case 0:
                        ivMiddle.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        ivMiddle.setVisibility(View.VISIBLE);
                        ivMiddle.setImageResource(R.mipmap.xg_red_triangle_up);
                        break;
                    case 2:
                        ivMiddle.setVisibility(View.VISIBLE);
                        ivMiddle.setImageResource(R.mipmap.xg_green_triangle_down);
                        break;
                    case 3:
                        ivMiddle.setVisibility(View.VISIBLE);
                        ivMiddle.setImageResource(R.mipmap.xg_circle);
                        break;
                    case 4:
                        ivMiddle.setVisibility(View.VISIBLE);
                        ivMiddle.setImageResource(R.mipmap.xg_blue_rectangle);
                        break;
                }
            }
        }
    }

    public SyncHorizontalScrollView headerScroll;
    public SyncHorizontalScrollView contentScroll;

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        // Without the extra the mode is PERMISSION_LTKZJY, i.e. 1.
        mode = getIntent().getIntExtra(PARAM_INDEX, PERMISSION_LTKZJY);

        backIcon = findViewById(2131296933);
        titleText = findViewById(2131298104);
        // Modes other than 1 and 2 keep the title from the layout.
        if (mode == 1) {
            titleText.setText("龙头空中加油");
        } else if (mode == 2) {
            titleText.setText("稳健价值低吸");
        }

        typeGroup = findViewById(R.id.rg_type);
        filterAll = findViewById(R.id.rb_all);
        filter30m = findViewById(R.id.rb_30m);
        filter60m = findViewById(R.id.rb_60m);
        filter120m = findViewById(R.id.rb_120m);
        filterDay = findViewById(R.id.rb_day);
        listView = findViewById(R.id.rclv_lt);

        // The adapter gets the activity's own list and map instances, so later updates must mutate
        // them in place before notifyDataSetChanged.
        adapter = new PickStockAdapter(stockList, codeNameMap);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);

        headerScroll = findViewById(2131296707);
        contentScroll = findViewById(2131296543);
        // Each scroll view is handed the other, linking the header and the content both ways.
        headerScroll.setScrollView(contentScroll);
        contentScroll.setScrollView(headerScroll);

        initTextViews();
    }

    /**
     * Five rows of label, value and rank for the gain panel, filled by bindJzzsData.
     */
    public TextView tvGainName1,tvGainName2,tvGainName3,tvGainName4,tvGainName5,tvGainValue1,tvGainValue2,tvGainValue3,tvGainValue4,tvGainValue5,tvGainRate1,tvGainRate2,tvGainRate3,tvGainRate4,tvGainRate5;

    /**
     * Five rows of label, value and rank for the drop panel, which bindJzzsData fills while
     * skipping 90-minute entries.
     */
    public TextView tvDropName1,tvDropName2,tvDropName3,tvDropName4,tvDropName5,tvDropValue1,tvDropValue2,tvDropValue3,tvDropValue4,tvDropValue5,tvDropRate1,tvDropRate2,tvDropRate3,tvDropRate4,tvDropRate5;

    public final void initTextViews(){
        tvGainName1 = findViewById(2131297737);
        tvGainName2 = findViewById(2131297738);
        tvGainName3 = findViewById(2131297739);
        tvGainName4 = findViewById(2131297740);
        tvGainName5 = findViewById(2131297741);
        tvGainValue1 = findViewById(2131297747);
        tvGainValue2 = findViewById(2131297748);
        tvGainValue3 = findViewById(2131297749);
        tvGainValue4 = findViewById(2131297750);
        tvGainValue5 = findViewById(2131297751);
        tvGainRate1 = findViewById(2131297742);
        tvGainRate2 = findViewById(2131297743);
        tvGainRate3 = findViewById(2131297744);
        tvGainRate4 = findViewById(2131297745);
        tvGainRate5 = findViewById(2131297746);

        tvDropName1 = findViewById(2131297798);
        tvDropName2 = findViewById(2131297799);
        tvDropName3 = findViewById(2131297800);
        tvDropName4 = findViewById(2131297801);
        tvDropName5 = findViewById(2131297802);
        tvDropValue1 = findViewById(2131297803);
        tvDropValue2 = findViewById(2131297804);
        tvDropValue3 = findViewById(2131297805);
        tvDropValue4 = findViewById(2131297806);
        tvDropValue5 = findViewById(2131297807);
        tvDropRate1 = findViewById(2131297789);
        tvDropRate2 = findViewById(2131297790);
        tvDropRate3 = findViewById(2131297791);
        tvDropRate4 = findViewById(2131297792);
        tvDropRate5 = findViewById(2131297793);
    }

    /**
     * Creates a fresh task on every call, so each reload issues its own request for index
     * sz399001.
     */
    public final void loadIndexData() {
        new CancellableTask<JzzsObject>(false) {

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                // Error code 30001 goes to super without a toast; any other error shows its
                // message.
                if (!TextUtils.equals(code, "30001")) {
                    ToastUtils.showToast(MyApplication.context, msg);
                }
            }

            @Nullable
            @Override
            public JzzsObject doInBackground() throws ChartException {
                return MarketApi.getJzzs("sz399001");
            }

            @Override
            public void onResult(@Nullable JzzsObject result) {
                // A null result makes bindJzzsData return at once, leaving the panels unchanged.
                bindJzzsData(result);
            }
        }.run();
    }

    /**
     * Turns a rank r into 10 - r, e.g. "3" becomes "7" and "10" becomes "0"; empty or "-" is
     * returned as is, and a non-integer such as "2.5" throws NumberFormatException.
     */
    public final String toRank(String rank){
        if(!TextUtils.isEmpty(rank)&&!rank.equals("-")){
            return 10-Integer.parseInt(rank)+"";
        }
        return rank;
    }

    /**
     * Keeps the text before the first dot, e.g. "12.75" becomes "12"; values without a dot, empty
     * values and "-" pass through unchanged.
     */
    public final String trimDecimal(String value){
        if(!TextUtils.isEmpty(value)&&!value.equals("-")&&value.contains(".")){
            return value.split("\\.")[0];
        }
        return value;
    }

    public final void bindJzzsData(JzzsObject response) {
        // Nothing is cleared when there is no data, so the panels keep their previous text.
        if(response == null) return;
        if(response.Res == null||response.Res.isEmpty()){
            return;
        }
        Map<String, String> map = response.Res;
        List<JzzsView.SignalBean> jzzsItems = new ArrayList<>();

        // m30g 30分钟涨幅
        // m30d 30分钟跌幅
        // m60g 60分钟涨幅
        // m60d 60分钟跌幅
        // m120g 120分钟涨幅
        // m120d 120分钟跌幅
        // dayg 日线涨幅
        // dayd 日线跌幅

        for (Map.Entry<String, String> entry : map.entrySet()) {
            System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
            String value = entry.getValue();
            // Each value is comma separated and field 1 is read in both branches, so a value with
            // no comma throws. With at least three fields and a first field other than "0", the
            // first field is kept as the signal, e.g. "3,12.5,x" keeps "3"; "0,12.5,x" or a
            // two-field value gets "-" instead.
            String[] values = value.split(",");
            if(values.length>=3&&!values[0].equals("0")){
                jzzsItems.add(new JzzsView.SignalBean(entry.getKey(),values[1],values[0]));
            }else{
                jzzsItems.add(new JzzsView.SignalBean(entry.getKey(),values[1],"-"));
            }
        }

        List<JzzsView.SignalBean> gainList = new ArrayList<>();
        List<JzzsView.SignalBean> dropList = new ArrayList<>();
        for (int i = 0; i < jzzsItems.size(); i++) {
            // Keys ending in g go to the gain list and keys ending in d to the drop list; a key
            // ending in neither is left out of both.
            if(jzzsItems.get(i).getKey().endsWith("g")){
                gainList.add(jzzsItems.get(i));
            }
            if(jzzsItems.get(i).getKey().endsWith("d")){
                dropList.add(jzzsItems.get(i));
            }
        }

        // Both lists sort descending by the values as numbers, so "12.0" comes before "9.5".
        Collections.sort(gainList, new Comparator<JzzsView.SignalBean>() {
            @Override
            public int compare(JzzsView.SignalBean o1, JzzsView.SignalBean o2) {
                return Float.compare(NumberFormatter.parseFloatOrZero(o2.getValue()), NumberFormatter.parseFloatOrZero(o1.getValue()));
            }
        });
        Collections.sort(dropList, new Comparator<JzzsView.SignalBean>() {
            @Override
            public int compare(JzzsView.SignalBean o1, JzzsView.SignalBean o2) {
                return Float.compare(NumberFormatter.parseFloatOrZero(o2.getValue()), NumberFormatter.parseFloatOrZero(o1.getValue()));
            }
        });

        // Filled only when there are five or more gain entries; the top five by value are shown,
        // 90-minute ones included, with values untrimmed. With fewer entries the panel keeps its
        // previous text.
        if(gainList.size()>=5){
            tvGainName1.setText(getPeriodLabel(gainList.get(0).getKey()));
            tvGainName2.setText(getPeriodLabel(gainList.get(1).getKey()));
            tvGainName3.setText(getPeriodLabel(gainList.get(2).getKey()));
            tvGainName4.setText(getPeriodLabel(gainList.get(3).getKey()));
            tvGainName5.setText(getPeriodLabel(gainList.get(4).getKey()));
            tvGainValue1.setText(gainList.get(0).getValue());
            tvGainValue2.setText(gainList.get(1).getValue());
            tvGainValue3.setText(gainList.get(2).getValue());
            tvGainValue4.setText(gainList.get(3).getValue());
            tvGainValue5.setText(gainList.get(4).getValue());
            tvGainRate1.setText(toRank(gainList.get(0).getSignal()));
            tvGainRate2.setText(toRank(gainList.get(1).getSignal()));
            tvGainRate3.setText(toRank(gainList.get(2).getSignal()));
            tvGainRate4.setText(toRank(gainList.get(3).getSignal()));
            tvGainRate5.setText(toRank(gainList.get(4).getSignal()));
        }
        // Needs five drop entries, then walks them in sorted order skipping 90-minute ones; j
        // counts filled slots, so sorted keys m90d, m30d, m60d put m30d in slot 1 and m60d in slot
        // 2, and entries after the fifth kept one are ignored. If fewer than five remain after
        // skipping, the later slots keep their old text.
        if(dropList.size()>=5){
            int j = 0;
            for (int i = 0; i < dropList.size(); i++) {
                if(!getPeriodLabel(dropList.get(i).getKey()).equals("90分钟")){
                    if(j==0){
                        tvDropName1.setText(getPeriodLabel(dropList.get(i).getKey()));
                        tvDropValue1.setText(trimDecimal(dropList.get(i).getValue()));
                        tvDropRate1.setText(toRank(dropList.get(i).getSignal()));
                    }else if(j==1){
                        tvDropName2.setText(getPeriodLabel(dropList.get(i).getKey()));
                        tvDropValue2.setText(trimDecimal(dropList.get(i).getValue()));
                        tvDropRate2.setText(toRank(dropList.get(i).getSignal()));
                    }else if(j==2){
                        tvDropName3.setText(getPeriodLabel(dropList.get(i).getKey()));
                        tvDropValue3.setText(trimDecimal(dropList.get(i).getValue()));
                        tvDropRate3.setText(toRank(dropList.get(i).getSignal()));
                    }else if(j==3){
                        tvDropName4.setText(getPeriodLabel(dropList.get(i).getKey()));
                        tvDropValue4.setText(trimDecimal(dropList.get(i).getValue()));
                        tvDropRate4.setText(toRank(dropList.get(i).getSignal()));
                    }else if(j==4){
                        tvDropName5.setText(getPeriodLabel(dropList.get(i).getKey()));
                        tvDropValue5.setText(trimDecimal(dropList.get(i).getValue()));
                        tvDropRate5.setText(toRank(dropList.get(i).getSignal()));
                    }
                    j++;

                }
            }
        }
    }

    /**
     * The g and d keys of a period map to the same label; an unknown key gives an empty string,
     * which the drop panel treats as not 90-minute.
     */
    public final String getPeriodLabel(String key){
        switch (key){
            case "m30g":
            case "m30d":
                return "30分钟";
            case "m60g":
            case "m60d":
                return "60分钟";
            case "m90g":
            case "m90d":
                return "90分钟";
            case "m120g":
            case "m120d":
                return "120分钟";
            case "dayg":
            case "dayd":
                return "日线";
        }
        return "";
    }

    private void onBackClick(View v) {
        finish();
    }
}
