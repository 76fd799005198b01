/*
 * Lets the user pick one technical indicator for a chart slot and stores the choice. initData
 * reads the slot (main, first or second sub-chart) and the chart kind (minute or day) from the
 * launching Intent, builds the item list from StockUtils codes, sets each item's flags, and
 * pre-selects the item whose code matches the index_name extra. A tap runs a CancellableTask that
 * may load the paid-permission state. It then either hands off to PermissionManager.applySetting
 * or makes the tapped item the only selected one and calls confirmSelection. confirmSelection,
 * also reached by the back key and the back image, writes the selected code into Constants and the
 * sp_setting prefs and finishes.
 */
package com.syvenex.zlj.activity.market;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.BaseViewHolder2;
import app.chart.Constants;
import app.error.ChartException;
import app.recycler.ItemClickListener;
import app.util.CancellableTask;
import app.util.ToastUtils;
import app.util2.PermissionManager;
import app.util2.PrefsStore;
import app.util2.StockUtils;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.ParamSetActivity;
import com.syvenex.zlj.activity.base.BaseActivity;
import com.syvenex.zlj.activity.mine.LoginMessageActivity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IndexSettingActivity extends BaseActivity {

    /**
     * Slot values passed in the which_index extra; initData and the save methods compare against
     * the literals 111, 222 and 333, so those must stay equal to these constants.
     */
    public static final int WHICH_MAIN = 111;
    public static final int WHICH_FU1 = 222;
    public static final int WHICH_FU2 = 333;
    /**
     * Intent extra keys; initData reads them by the same literal strings.
     */
    public static final String WHICH_INDEX = "which_index";
    public static final String INDEX_NAME = "index_name";
    public static final String IS_MINUTE_CHART = "is_minute_chart";

    public TextView chartTypeText;
    public TextView titleText;
    public RecyclerView recyclerView;
    public View bottomView;
    /**
     * Backing list shared with the adapter: initViews hands this same instance to IndexAdapter, so
     * the load methods clear and refill it in place and notifyDataSetChanged is enough to redraw.
     */
    public List<IndexItem> items = new ArrayList<>();
    public IndexAdapter adapter;
    public PrefsStore prefs;
    /**
     * Indicator code currently in force for this slot, from the index_name extra with default 0;
     * read only by initData to pre-select an item.
     */
    public int indexName;
    public boolean isMinuteChart;
    public int whichIndex;
    // Cached value, -1 until loaded
    public int selectedIndex = -1;
    /**
     * Set from StockUtils.hasPaidPermission inside the click task, the first time that task runs
     * while logged in.
     */
    public boolean netLoaded = false;

    @Override
    public void initData() {
        // Defaults are the day chart and the main slot (111) when the extras are absent.
        this.isMinuteChart = this.getIntent().getBooleanExtra("is_minute_chart", false);
        this.whichIndex = this.getIntent().getIntExtra("which_index", 111);
        TextView chartType = this.chartTypeText;
        String chartTypeName;
        // The header gets one label for the main slot and another shared by both sub-chart slots.
        if (this.whichIndex == 111) {
            chartTypeName = "主图指标";
        } else {
            chartTypeName = "附图指标";
        }

        chartType.setText(chartTypeName);
        this.indexName = this.getIntent().getIntExtra("index_name", 0);
        this.titleText.setText("选择指标");
        // Both loaders clear items first, so the selection must be applied after loading. The loop
        // below marks at most one item because it breaks on the first code match; if no code
        // matches, nothing starts selected.
        if (this.isMinuteChart) {
            this.loadMinuteIndexList();
        } else {
            this.loadIndexList();
        }

        Iterator<IndexItem> iterator = this.items.iterator();

        while(iterator.hasNext()) {
            IndexSettingActivity.IndexItem item = iterator.next();
            if (item.indexCode == this.indexName) {
                item.selected = true;
                break;
            }
        }

        this.initNet();
    }

    @Override
    public void initListeners() {
        // Item taps pass three gates in order: disabled items are ignored, logged-out users
        // tapping certain codes are sent to login, and only then does the permission task run.
        this.adapter.setOnItemClickListener2(new ItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                final IndexSettingActivity.IndexItem clicked = IndexSettingActivity.this.items.get(position);
                int code = clicked.indexCode;
                if (clicked.isDisabled) {
                    return;
                }

                // An empty teacherPermissionsCache counts as logged out. For the listed codes a
                // toast is shown and the login screen opened; other codes fall through to the
                // task.
                if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                    switch (code) {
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
                        case 25:
                            ToastUtils.showToast(IndexSettingActivity.this, "请登录");
                            IndexSettingActivity.this.startActivity(new Intent(IndexSettingActivity.this, LoginMessageActivity.class));
                            return;
                    }
                }

                (new CancellableTask<Integer>(IndexSettingActivity.this.tag) {
                    @Override
                    @Nullable
                    public Integer doInBackground() throws ChartException {
                        // The lookup runs once per screen. When selectedIndex is still -1 and the
                        // user is logged in, it loads the paid flag and sets selectedIndex to 1,
                        // so later taps skip it. When logged out, selectedIndex stays -1 and -1 is
                        // returned.
                        if (IndexSettingActivity.this.selectedIndex == -1 && !TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                            IndexSettingActivity.this.netLoaded = StockUtils.hasPaidPermission();
                            IndexSettingActivity.this.selectedIndex = 1;
                        }

                        return IndexSettingActivity.this.selectedIndex;
                    }

                    @Override
                    public void onResult(@Nullable Integer result) {
                        // checkPermission with 0 decides access per code. A denied code goes to
                        // applySetting and leaves the selection unchanged. Tapping an
                        // already-selected item does nothing, so it neither saves nor closes the
                        // screen.
                        if (!PermissionManager.checkPermission(clicked.indexCode, 0)) {
                            PermissionManager.applySetting(IndexSettingActivity.this, clicked.indexCode, false);
                        } else if (!clicked.selected) {
                            // Clearing every flag before setting the tapped one keeps at most one
                            // item selected, which confirmSelection relies on because it saves the
                            // first selected item it finds.
                            Iterator<IndexItem> iterator = IndexSettingActivity.this.items.iterator();

                            while(iterator.hasNext()) {
                                IndexSettingActivity.IndexItem item = iterator.next();
                                item.selected = false;
                            }

                            clicked.selected = true;
                            IndexSettingActivity.this.adapter.notifyDataSetChanged();
                            // A successful pick saves and closes at once; there is no separate
                            // confirm step.
                            IndexSettingActivity.this.confirmSelection();
                        }

                    }
                }).run();
            }
        });
        // The bottom view gets an empty listener, so taps on it have no effect.
        this.bottomView.setOnClickListener(IndexSettingActivity::onNoopClick);
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        // The back image saves the current selection before closing, the same as the hardware back
        // key.
        this.findViewById(R.id.imgBack).setOnClickListener(this::onBottomClick);
        this.bottomView = this.findViewById(R.id.tvBottom);
        this.chartTypeText = (TextView)this.findViewById(R.id.tv_title_title);
        this.titleText = (TextView)this.findViewById(R.id.tvTitle);
        this.recyclerView = (RecyclerView)this.findViewById(R.id.mRecyclerView);
        this.adapter = new IndexSettingActivity.IndexAdapter(this.items);
        // Indicators are laid out in a two-column grid.
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        this.recyclerView.setAdapter(this.adapter);
        // Uses the same sp_setting name that KLineActivity opens.
        this.prefs = new PrefsStore(this, "sp_setting");
    }

    private void onBottomClick(View view) {
        this.confirmSelection();
    }

    private static void onNoopClick(View view) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is Android's KEYCODE_BACK. Back saves the selection and returns true, so the
        // default back handling does not run.
        if (keyCode == 4) {
            this.confirmSelection();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Loads the flags lazily on the first call while the value is -1. Later calls return the
     * cached value, including the 1 set by the click task.
     */
    public final int getSelectedIndex() throws ChartException {
        if (this.selectedIndex == -1) {
            this.selectedIndex = StockUtils.getPermissionFlags();
        }

        return this.selectedIndex;
    }

    public final void initNet() {
    }

    /**
     * Sets isTagged on the first item with the given code only; the adapter then shows the colored
     * tag image instead of the gray one. A code not in the list changes nothing.
     */
    public final void markChecked(int code) {
        Iterator<IndexItem> iterator = this.items.iterator();

        while(iterator.hasNext()) {
            IndexSettingActivity.IndexItem item = iterator.next();
            if (item.indexCode == code) {
                item.isTagged = true;
                break;
            }
        }

    }

    /**
     * Day-chart list. Sub-chart slots use getFunctionIds(false) and show the settings icon for
     * every code except 13, 18 and 20. The main slot uses getFunctionIds(true), disables code 14
     * and shows the icon only for codes 2 and 7.
     */
    public final void loadIndexList() {
        Iterator<Integer> codeIterator;
        Iterator<IndexItem> itemIterator;
        if (this.whichIndex != 111) {
            this.items.clear();
            codeIterator = StockUtils.getFunctionIds(false).iterator();

            while(codeIterator.hasNext()) {
                int code = codeIterator.next();
                this.items.add(new IndexItem(code));
            }

            itemIterator = this.items.iterator();

            while(itemIterator.hasNext()) {
                IndexSettingActivity.IndexItem item = itemIterator.next();
                int code = item.indexCode;
                switch (code) {
                    case 13:
                    case 18:
                    case 20:
                        item.showMark = false;
                        break;
                    default:
                        item.showMark = true;
                }
            }
        } else {
            this.items.clear();
            codeIterator = StockUtils.getFunctionIds(true).iterator();

            while(codeIterator.hasNext()) {
                int code = codeIterator.next();
                this.items.add(new IndexItem(code));
            }

            itemIterator = this.items.iterator();

            while(itemIterator.hasNext()) {
                IndexSettingActivity.IndexItem item = itemIterator.next();
                int code = item.indexCode;
                if (code == 14) {
                    item.isDisabled = true;
                } else {
                    item.isDisabled = false;
                }

                if (code != 2 && code != 7) {
                    item.showMark = false;
                } else {
                    item.showMark = true;
                }
            }
        }
    }

    /**
     * Minute-chart variant with its own tables. Sub-chart slots hide the icon for 13, 18 and 20 to
     * 25 and disable 18 and 20. The main slot draws from getFunctionIdList(true) instead of
     * getFunctionIds, disables 0 to 3, 16, 17, 19 and 21 to 25, and shows the icon only for 2 and
     * 7.
     */
    public final void loadMinuteIndexList() {
        Iterator<Integer> codeIterator;
        Iterator<IndexItem> itemIterator;
        if (this.whichIndex != 111) {
            this.items.clear();
            codeIterator = StockUtils.getFunctionIds(false).iterator();

            while(codeIterator.hasNext()) {
                int code = codeIterator.next();
                this.items.add(new IndexSettingActivity.IndexItem(code));
            }

            itemIterator = this.items.iterator();

            while(itemIterator.hasNext()) {
                IndexSettingActivity.IndexItem item = itemIterator.next();
                int code = item.indexCode;
                switch (code) {
                    case 13:
                    case 18:
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                    case 25:
                        item.showMark = false;
                        break;
                    default:
                        item.showMark = true;
                }

                if (code != 18 && code != 20) {
                    item.isDisabled = false;
                } else {
                    item.isDisabled = true;
                }
            }
        } else {
            this.items.clear();
            codeIterator = StockUtils.getFunctionIdList(true).iterator();

            while(codeIterator.hasNext()) {
                int code = codeIterator.next();
                this.items.add(new IndexSettingActivity.IndexItem(code));
            }

            itemIterator = this.items.iterator();

            while(itemIterator.hasNext()) {
                IndexSettingActivity.IndexItem item = itemIterator.next();
                int code = item.indexCode;
                switch (code) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 16:
                    case 17:
                    case 19:
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                    case 25:
                        item.isDisabled = true;
                        break;
                    default:
                        item.isDisabled = false;
                }

                if (code != 2 && code != 7) {
                    item.showMark = false;
                } else {
                    item.showMark = true;
                }
            }
        }
    }

    /**
     * Updates both the in-memory Constants field and the stored preference under the matching day
     * key for the slot.
     */
    public final void saveDayIndex(IndexSettingActivity.IndexItem item) {
        int which = this.whichIndex;
        if (which == 111) {
            Constants.mainIndexDay = item.indexCode;
            this.prefs.putInt("main_index_day", item.indexCode);
        } else if (which == 222) {
            // Choosing code 20 for the first sub-chart also forces the day main indicator to 19,
            // in memory and in prefs, before the sub-chart code itself is stored.
            if (item.indexCode == 20) {
                Constants.mainIndexDay = 19;
                this.prefs.putInt("main_index_day", 19);
            }

            Constants.fu1IndexDay = item.indexCode;
            this.prefs.putInt("fu1_index_day", item.indexCode);
        } else if (which == 333) {
            Constants.fu2IndexDay = item.indexCode;
            this.prefs.putInt("fu2_index_day", item.indexCode);
        }

    }

    /**
     * The minute slots map to mainIndexMinute, fu1IndexMinute and fu2IndexMinute. KLineActivity
     * resets the same fields when logged out.
     */
    public final void saveMinuteIndex(IndexSettingActivity.IndexItem item) {
        int which = this.whichIndex;
        if (which == 111) {
            Constants.mainIndexMinute = item.indexCode;
            this.prefs.putInt("main_index_minute", item.indexCode);
        } else if (which == 222) {
            Constants.fu1IndexMinute = item.indexCode;
            this.prefs.putInt("fu1_index_minute", item.indexCode);
        } else if (which == 333) {
            Constants.fu2IndexMinute = item.indexCode;
            this.prefs.putInt("fu2_index_minute", item.indexCode);
        }

    }

    /**
     * Saves the first selected item, if any, to the minute or day slot, then always finishes. With
     * nothing selected the screen just closes.
     */
    public final void confirmSelection() {
        Iterator<IndexItem> iterator = this.items.iterator();

        while(iterator.hasNext()) {
            IndexSettingActivity.IndexItem item = iterator.next();
            if (item.selected) {
                if (this.isMinuteChart) {
                    this.saveMinuteIndex(item);
                } else {
                    this.saveDayIndex(item);
                }
                break;
            }
        }

        this.finish();
    }

    /**
     * Returns true when the user is logged out and has been sent to the login screen, otherwise
     * false; a caller should stop on true.
     */
    public final boolean checkLogin() {
        if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
            ToastUtils.showToast(this, "请登录");
            this.startActivity(new Intent(this, LoginMessageActivity.class));
            return true;
        }

        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_index;
    }

    /**
     * Row model. selected drives the text color; isDisabled halves the alpha and makes row taps
     * ignored; showMark shows the settings icon; isTagged picks the tag image.
     */
    public static class IndexItem {
        public boolean isTagged;
        public boolean isDisabled;
        public boolean showMark;
        public int indexCode;
        public boolean selected;

        public IndexItem(int indexCode) {
            this(indexCode, false);
        }

        public IndexItem(int indexCode, boolean selected) {
            this.indexCode = indexCode;
            this.selected = selected;
        }

        @Override
        public String toString() {
            return StockUtils.getIndicatorName(this.indexCode);
        }
    }

    /**
     * Binds IndexItem rows from the activity's shared items list into a single row layout; as an
     * inner class it reads the activity's resources and starts ParamSetActivity from it.
     */
    public class IndexAdapter extends BaseRecyclerAdapter<IndexItem> {
        public IndexAdapter(@NonNull List<IndexItem> list) {
            super(list);
        }

        @Override
        public void bindData(@NonNull BaseViewHolder2 holder, int position, final IndexItem item, int rowType) {
            TextView nameText = (TextView)holder.getView(R.id.tv);
            nameText.setText(StockUtils.getIndicatorName(item.indexCode));
            if (item.selected) {
                nameText.setTextColor(IndexSettingActivity.this.getResources().getColor(R.color.colorPrimary));
            } else {
                nameText.setTextColor(IndexSettingActivity.this.getResources().getColor(R.color.input_text));
            }

            if (item.isDisabled) {
                nameText.setAlpha(0.5F);
            } else {
                nameText.setAlpha(1.0F);
            }

            ImageView tagImage = (ImageView)holder.getView(R.id.imgTag);
            // The tag image is shown only for codes 1, 4, 5 and 14; for other codes isTagged has
            // no visible effect.
            if (item.indexCode != 1 && item.indexCode != 14 && item.indexCode != 4 && item.indexCode != 5) {
                tagImage.setVisibility(View.GONE);
            } else {
                tagImage.setVisibility(View.VISIBLE);
            }

            tagImage.setImageResource(item.isTagged ? R.mipmap.fee_tag : R.mipmap.fee_tag_gray);
            View settingView = holder.getView(R.id.imgSetting);
            if (item.showMark) {
                settingView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so each cell keeps the same
                // layout whether or not the icon shows.
                settingView.setVisibility(View.INVISIBLE);
            }

            // The settings icon opens ParamSetActivity with the code as param_set, separately from
            // the row tap and regardless of isDisabled.
            settingView.setOnClickListener(view -> this.onSettingClick(item, view));
        }

        @Override
        public int getRowType(int i) {
            return 0;
        }

        @Override
        public int getLayoutId(int i) {
            return R.layout.item_common_index;
        }

        private void onSettingClick(IndexSettingActivity.IndexItem item, View view) {
            Intent intent = new Intent(IndexSettingActivity.this, ParamSetActivity.class);
            intent.putExtra("param_set", item.indexCode);
            IndexSettingActivity.this.startActivity(intent);
        }
    }
}
