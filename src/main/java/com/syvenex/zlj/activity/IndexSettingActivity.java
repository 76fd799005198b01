/*
 * Lets the user pick one chart indicator for the main chart or a sub chart, on either the minute
 * or the day chart, and stores the choice. initData reads from the intent the chart kind, the
 * target slot (MAIN_INDEX, FU1_INDEX or FU2_INDEX) and the indicator id currently in use. It fills
 * the shared items list through loadMinuteIndexList or loadDayIndexList and marks the current
 * indicator as checked. Tapping an item runs login and availability checks, leaves exactly one
 * item checked and calls saveAndFinish. The back key and the top-left button also call
 * saveAndFinish, which writes the checked id to a CommonData field and to the sp_setting store
 * under a key chosen by chart kind and slot.
 */
package com.syvenex.zlj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.zlj.R;

import common.BackgroundTask;
import common.ToastUtil;

import annotation.NonNull;
import annotation.Nullable;

import exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import util.CommonUtil;
import util.IndexAccess;
import util.SettingsStore;

import listener.OnItemActionListener;

import base.BaseActivity;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

import config.CommonData;

/**
 * 自定义设置主副图指标界面
 */
public class IndexSettingActivity extends BaseActivity {

    public IndexSettingAdapter adapter;

    /**
     * The adapter is built in initView over this same list object, so the loaders clear and refill
     * it instead of replacing it.
     */
    public List<IndexItem> items = new ArrayList<>();

    /**
     * Intent extra keys read in initData; the int constants below are the values expected under
     * WHICH_INDEX.
     */
    public static final String IS_MINUTE_CHART = "is_minute_chart";
    public static final String WHICH_INDEX = "which_index";
    //主图指标
    public static final int MAIN_INDEX = 111;
    //附1图指标
    public static final int FU1_INDEX = 222;
    //附2图指标
    public static final int FU2_INDEX = 333;
    public static final String INDEX_NAME = "index_name";

    public TextView titleView;
    public TextView selectTitleView;
    public RecyclerView recyclerView;
    public View bottomView;

    /**
     * One of MAIN_INDEX, FU1_INDEX or FU2_INDEX. Any other value falls through every branch of the
     * save methods, so nothing is stored, while the title and the loaders treat it as a sub chart.
     */
    public int whichIndex;

    /**
     * Id of the indicator currently in use, checked in initData; with no extra it is 0.
     */
    public int indexName;
    public boolean isMinuteChart;

    public SettingsStore settingsStore;

    /**
     * -1 means not loaded yet. Both loadCachedIndex and the click task fill it lazily and keep the
     * value for later calls.
     */
    public int cachedIndex = -1;
    public boolean flag = false;

    /**
     * Calls CommonUtil.queryIndexState only while cachedIndex is -1 and returns the stored value
     * afterwards. If an ApiException is thrown, cachedIndex stays -1, so the next call asks again.
     */
    private int loadCachedIndex() throws ApiException {
        if (cachedIndex == -1) {
            cachedIndex = CommonUtil.queryIndexState();
        }
        return cachedIndex;
    }

    /**
     * Rebuilds items for the day chart. In the main slot only id 14 is disabled, and only ids 2
     * and 7 show the parameter button. In sub slots no item is disabled, since disabled keeps its
     * false default, and every id except 13, 18 and 20 shows the parameter button.
     */
    private void loadDayIndexList() {
        items.clear();
        if (whichIndex == MAIN_INDEX) {
            List<Integer> mainIndexes = CommonUtil.getDayIndexes(true);
            for (Integer indexId : mainIndexes) {
                items.add(new IndexItem(indexId));
            }

            for (IndexItem index : items) {
                if (index.indexId != 14) {
                    index.disabled = false;
                } else {
                    index.disabled = true;
                }

                if (index.indexId == 2 || index.indexId == 7) {
                    index.hasParam = true;
                } else {
                    index.hasParam = false;
                }

            }
        } else {
            List<Integer> mainFxIndexes = CommonUtil.getDayIndexes(false);
            for (Integer indexId : mainFxIndexes) {
                items.add(new IndexItem(indexId));
            }

            for (IndexItem index : items) {
                if (index.indexId == 13 || index.indexId==18 || index.indexId == 20) {
                    index.hasParam = false;
                } else {
                    index.hasParam = true;
                }

            }

        }
    }

    /**
     * Minute-chart counterpart of loadDayIndexList with its own rules. In the main slot ids 0 to
     * 3, 16, 17, 19 and 21 to 24 are disabled, and only 2 and 7 have parameters, so id 2 is both
     * disabled and parameterised. In sub slots ids 18 and 20 are disabled, and 13, 18, 20 and 21
     * to 24 have no parameters.
     */
    private void loadMinuteIndexList() {
        items.clear();
        if (whichIndex == MAIN_INDEX) {
            List<Integer> mainIndexes = CommonUtil.getMinuteIndexes(true);
            for (Integer indexId : mainIndexes) {
                items.add(new IndexItem(indexId));
            }

            for (IndexItem index : items) {

                switch (index.indexId) {
                    case 23:
                    case 24:
                    case 21:
                    case 22:
                    case 16:
                    case 17:
                    case 2:
                    case 3:
                    case 0:
                    case 19:
                    case 1:
                        index.disabled = true;
                        break;
                    default:
                        index.disabled = false;
                }

                if (index.indexId == 2 || index.indexId == 7) {
                    index.hasParam = true;
                } else {
                    index.hasParam = false;
                }

            }
        } else {
            List<Integer> mainFxIndexes = CommonUtil.getMinuteIndexes(false);
            for (Integer indexId : mainFxIndexes) {
                items.add(new IndexItem(indexId));
            }

            for (IndexItem index : items) {
                switch (index.indexId) {
                    case 13:
                    case 18:
                        index.hasParam = false;
                        break;
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                    case 20:
                        index.hasParam = false;
                        break;
                    default:
                        index.hasParam = true;
                }
                switch (index.indexId) {
                    case 20:
                    case 18:
                        index.disabled = true;
                        break;
                    default:
                        index.disabled = false;
                }

            }
        }

    }

    /**
     * Saves only the first checked item and then stops the loop. If no item is checked, nothing is
     * stored, but the screen still closes.
     */
    private void saveAndFinish() {
        for (IndexItem item : items) {
            if (item.checked) {
                if (isMinuteChart) {
                    saveMinuteIndex(item);
                } else {
                    saveDayIndex(item);
                }
                break;
            }
        }
        finish();
    }

    /**
     * Returns true when not logged in, after showing the prompt and opening LoginMessageActivity;
     * false means a token is present.
     */
    private boolean checkLogin() {
        if (TextUtils.isEmpty(CommonData.token)) {
            ToastUtil.show(this, "请登录");
            startActivity(new Intent(this, LoginMessageActivity.class));
            return true;
        } else {
            return false;
        }

    }

    /**
     * Tags the first item whose id equals name, and the adapter then shows the coloured fee icon
     * for it. Later items with the same id stay untagged.
     */
    private void markSelected(int name) {
        for (IndexItem indexItem : items) {
            if (indexItem.indexId == name) {
                indexItem.tagged = true;
                break;
            }
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_common_index;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // The top-left arrow leaves through saveAndFinish, so the checked choice is stored even if
        // no item was tapped.
        findViewById(R.id.iv_topLeft).setOnClickListener(v -> saveAndFinish());

        bottomView = findViewById(R.id.tvBottom);
        titleView = (TextView) findViewById(R.id.tv_topTitle);
        selectTitleView = (TextView) findViewById(R.id.tv_select_title);

        recyclerView = (RecyclerView) findViewById(R.id.rv);
        adapter = new IndexSettingAdapter(items);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);

        // Preferences store named sp_setting, written by saveMinuteIndex and saveDayIndex.
        settingsStore = new SettingsStore(IndexSettingActivity.this, "sp_setting");
    }

    @Override
    public void initData() {
        isMinuteChart = getIntent().getBooleanExtra(IS_MINUTE_CHART, false);
        // A missing slot extra defaults to MAIN_INDEX, and a missing chart flag means the day
        // chart.
        whichIndex = getIntent().getIntExtra(WHICH_INDEX, MAIN_INDEX);

        titleView.setText(whichIndex == MAIN_INDEX ?
                "主图指标" : "附图指标");

        indexName = getIntent().getIntExtra(INDEX_NAME, 0);

        selectTitleView.setText("选择指标");

        if (isMinuteChart) {
            loadMinuteIndexList();
        } else {
            loadDayIndexList();
        }

        // Checks only the first item matching indexName. If none matches, no item starts checked,
        // and saveAndFinish stores nothing until the user picks one.
        for (IndexItem indexItem : items) {
            if (indexItem.indexId == indexName) {
                indexItem.checked = true;
                break;
            }
        }

        setupData();
    }

    private void setupData() {
    }

    @Override
    public void initEvent() {

        adapter.setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void onItemClick(int position, View itemView) {
                // Taps on disabled items are ignored. When the user is logged out, the listed ids
                // open the login screen instead of being selected; all other ids go on to the
                // background task.
                IndexItem item = items.get(position);
                if (item.disabled) return;
                // 未登录时部分指标需要先登录
                if (TextUtils.isEmpty(CommonData.token)) {
                    switch (item.indexId) {
                        case 0:
                        case 3:
                        case 16:
                        case 17:
                        case 19:
                        case 20:
                        case 21:
                        case 22:
                        case 23:
                        case 24:
                            ToastUtil.show(IndexSettingActivity.this, "请登录");
                            IndexSettingActivity.this.startActivity(
                                    new Intent(IndexSettingActivity.this, LoginMessageActivity.class));
                            return;
                        default:
                            break;
                    }
                }
                // doInBackground fills cachedIndex when it is still -1, and onSuccess then
                // performs the selection without reading the returned value.
                new BackgroundTask<Integer>(taskOwner) {
                    @Override
                    @Nullable
                    public Integer doInBackground() throws ApiException {
                        if (cachedIndex == -1)//缓存的指标特征为空
                        {
                            // Without a token cachedIndex stays -1 and is returned as is.
                            if (!TextUtils.isEmpty(CommonData.token)) {
                                cachedIndex = CommonUtil.loadIndexState();
                                cachedIndex=1;
                            }
                        }
                        return cachedIndex;
                    }

                    @Override
                    public void onSuccess(@Nullable Integer data) {
                        // IndexAccess decides whether this id may be chosen. If it may not,
                        // IndexAccess shows its own message and the current selection is kept.
                        if (!IndexAccess.isAvailable(item.indexId)) {
                            IndexAccess.showUnavailable(IndexSettingActivity.this, item.indexId, false);
                            return ;
                        }
                        // Tapping the item that is already checked does nothing, so the screen
                        // neither saves nor closes.
                        if (item.checked) return;
//                        先取消其他指标的选中状态
                        for (IndexItem it : items) {
                            it.checked = false;
                        }
                        // Every item was just unchecked, so this always sets the tapped item to
                        // checked and leaves exactly one checked.
                        item.checked = !item.checked;

                        adapter.notifyDataSetChanged();

                        saveAndFinish();
                    }
                }.run();
            }
        });


        bottomView.setOnClickListener( view-> {
            //消费点击事件，不做处理
        });
    }

    /**
     * Stores the id in the minute-chart CommonData field and store key for the current slot. For
     * example, FU2_INDEX (333) with id 13 sets fu2IndexMinute to 13 and stores it under
     * fu2_index_minute.
     */
    private void saveMinuteIndex(IndexItem item) {
        if (whichIndex == MAIN_INDEX) {
            CommonData.mainIndexMinute = item.indexId;
            settingsStore.putInt("main_index_minute", CommonData.mainIndexMinute);
        } else
        if (whichIndex == FU1_INDEX) {
            CommonData.fu1IndexMinute = item.indexId;
            settingsStore.putInt("fu1_index_minute", CommonData.fu1IndexMinute);
        } else
        if (whichIndex == FU2_INDEX) {
            CommonData.fu2IndexMinute = item.indexId;
            settingsStore.putInt("fu2_index_minute", CommonData.fu2IndexMinute);
        }
    }

    /**
     * Day-chart counterpart of saveMinuteIndex. Choosing id 20 for the first sub chart also sets
     * the main day indicator to 19 and stores it before the sub-chart value.
     */
    private void saveDayIndex(IndexItem item) {
        if (whichIndex == MAIN_INDEX) {
            CommonData.mainIndexDay = item.indexId;
            settingsStore.putInt("main_index_day", CommonData.mainIndexDay);
        } else
        if (whichIndex == FU1_INDEX) {
            if (item.indexId == 20) {
                CommonData.mainIndexDay = 19;
                settingsStore.putInt("main_index_day", CommonData.mainIndexDay);
            }

            CommonData.fu1IndexDay = item.indexId;
            settingsStore.putInt("fu1_index_day", CommonData.fu1IndexDay);
        } else
        if (whichIndex == FU2_INDEX) {
            CommonData.fu2IndexDay = item.indexId;
            settingsStore.putInt("fu2_index_day", CommonData.fu2IndexDay);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 主副图指标适配
     */
    public class IndexSettingAdapter extends BaseRecyclerAdapter<IndexItem> {

        public IndexSettingAdapter(@NonNull List<IndexItem> items) {
            super(items);
        }

        @Override
        public int getViewType(int position) {
            return 0;
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_common_index;
        }

        /**
         * Binds one grid cell, taking the label from CommonUtil.getIndexName. The text uses the
         * primary colour when the item is checked and half opacity when it is disabled. Each
         * branch sets both states, so a reused cell never keeps the look of an earlier item.
         */
        @Override
        public void convert(@NonNull BaseViewHolder holder, int position, IndexItem item, int viewType) {
            TextView tv = (TextView) holder.getView(R.id.tv);  //设置item的内容
            tv.setText(CommonUtil.getIndexName(item.indexId));
            if (item.checked) {
                tv.setTextColor(getResources().getColor(R.color.colorPrimary));
            } else {
                tv.setTextColor(getResources().getColor(R.color.input_text));
            }

            if (item.disabled) {
                tv.setAlpha(0.5f);
            } else {
                tv.setAlpha(1f);
            }

//            资费标识
            ImageView ivFee = (ImageView) holder.getView(R.id.ivFee);
            // The fee icon is shown only for ids 1, 4, 5 and 14; tagged picks the coloured image
            // or the grey one.
            if (item.indexId == 1 ||
                    item.indexId == 14 ||
                    item.indexId == 4 ||
                    item.indexId == 5
            ) {
                ivFee.setVisibility(View.VISIBLE);
            } else {
                ivFee.setVisibility(View.GONE);
            }

            ivFee.setImageResource(item.tagged ?
                    R.mipmap.fee_tag :
                    R.mipmap.fee_tag_gray);

//            参数修改
            View param = holder.getView(R.id.param);
            if (item.hasParam) {
                param.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the button's space, so cells line up whether or
                // not they have parameters.
                param.setVisibility(View.INVISIBLE);
            }

            // Opens ParamSetActivity with the indicator id in the param_set extra.
            param.setOnClickListener(v -> {
                Intent i = new Intent(IndexSettingActivity.this, ParamSetActivity.class);
                i.putExtra("param_set", item.indexId);
                startActivity(i);
            });

        }
    }

    /**
     * One grid entry. checked marks the current choice, disabled blocks taps and dims the cell,
     * hasParam shows the parameter button, and tagged picks the fee icon image. All flags start
     * false, except checked when it is passed to the two-argument constructor.
     */
    public static class IndexItem {

        public int indexId;
        public boolean tagged;
        public boolean checked;
        public boolean disabled;
        public boolean hasParam;

        public IndexItem(int indexId) {
            this(indexId, false);
        }

        public IndexItem(int indexId, boolean checked) {
            this.indexId = indexId;
            this.checked = checked;
        }

        @Override
        public String toString() {
            return CommonUtil.getIndexName(indexId);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key saves the choice before closing and returns true, so the default back
        // handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveAndFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
