/*
 * Hosts two child fragments, a self-selected stock list and a market view, behind a radio-group
 * tab bar, swapping them by hide and show in one child transaction and pausing whichever is
 * hidden. The chosen radio id is kept in checkedId so checkTab and setRefresh can restore the tab;
 * on first load with no stored choice the tab is picked by whether the self-stock group holds any
 * codes. Header widgets (edit label, right-side edit, search icon, tab enablement) are driven by
 * UpdateEvent posts delivered on the main thread through EventBus, and their clicks forward text
 * to the self fragment. A tip is hidden once tapped and remembered under "isRemind" in the
 * "sp_setting" store.
 */
package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.StockSearchActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.api.StatisManager;
import app.chart.Constants;
import app.localstore.StockLocalDao;
import app.util.DebugLog;
import app.util2.PrefsStore;
import app.util2.StockUtils;

public class MyStockFragment extends BaseLazyFragment {
    private RadioGroup tabGroup;
    private RadioButton selfSelectRadio;
    private RadioButton marketRadio;
    private ImageView searchIcon;
    private TextView editText;
    private TextView editRight;//放在右侧的编辑
    private MyOwnStockFragment selfFragment;
    private MarketFragment marketFragment;
    /**
     * Tags used to find child fragments already in the child manager, so switchTab reuses them
     * instead of adding a second copy; index 0 is the self tab, 1 the market tab.
     */
    private String[] tabTags = new String[]{"my", "market"};
    /**
     * Cleared when the market tab gets checked. Checking a radio by click fires the checked-change
     * listener before its click listener, so the click that moves back to the self tab only sets
     * this true again, and only a later click on the already checked self tab toggles the group
     * panel.
     */
    private boolean editEnabled = true;
    /**
     * -1 means no tab chosen yet; otherwise it holds the view id of the checked radio.
     */
    private int checkedId = -1;

    /*提示*/
    private View tipsLayout;
    private ImageView arrowIcon;
    private View tipsIcon;
    private PrefsStore settingsPrefs;
    /**
     * In-memory copy of the "isRemind" flag, so each self-tab click can decide the tip's
     * visibility without reading the store.
     */
    private boolean remindShown;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_my_stock;
    }

    @Override
    public void initViews(@NonNull View view, Bundle savedInstanceState, @NonNull LayoutInflater inflater) {
        this.arrowIcon = (ImageView) view.findViewById(R.id.iv_little_arrow);
        this.tabGroup = (RadioGroup) view.findViewById(R.id.tab_group);
        this.selfSelectRadio = (RadioButton) view.findViewById(R.id.selfSelectRadio);
        this.marketRadio = (RadioButton) view.findViewById(R.id.market_select_radio);
        this.editText = (TextView) view.findViewById(R.id.tv_edit);
        this.editRight = (TextView) view.findViewById(R.id.tv_edit_right);
        this.searchIcon = (ImageView) view.findViewById(R.id.iv_topRight_search);

        this.tipsLayout = view.findViewById(R.id.flTips);
        this.tipsIcon = view.findViewById(R.id.ivTips);

    }

    @Override
    public void loadData() {
        // Registers for UpdateEvent posts handled by onEvent.
        EventBus.getDefault().register(this);
        settingsPrefs = new PrefsStore(getContext(), "sp_setting");
        remindShown = settingsPrefs.getBooleanWithDefault("isRemind", false);

        // The arrow's screen position is only meaningful after layout, so this waits for the first
        // global layout and removes itself first so it runs once.
        arrowIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                arrowIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int[] arr2 = new int[2];
                arrowIcon.getLocationOnScreen(arr2);
                // The arrow's x position on screen becomes the tip icon's left margin, e.g. an
                // arrow at x=300 gives leftMargin 300, lining the icon up under it.
                int rg = arr2[0];
                // 获取布局params,修改左边距
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tipsIcon.getLayoutParams();
                params.leftMargin = rg;
                tipsIcon.setLayoutParams(params);
            }
        });

        List<String> objects = StockLocalDao.getStockCodesByGroup(Constants.SELF_STOCK_GROUP);
        DebugLog.debug(logTag + " initData " + checkedId);
        // With no stored choice, a self-stock group holding one or more codes opens the self tab;
        // a null or empty list opens the market tab. A stored id other than the self radio's falls
        // to the market tab.
        if (checkedId == -1) {
            if (objects != null && objects.size() > 0) {
                selfSelectRadio.setChecked(true);
            } else {
                marketRadio.setChecked(true);
            }
        } else {
            if (checkedId == R.id.selfSelectRadio) {
                selfSelectRadio.setChecked(true);
            } else {
                marketRadio.setChecked(true);
            }
        }
    }

    @Override
    public void initListeners() {
        editText.setOnClickListener(v -> onEditClick(v));
        searchIcon.setOnClickListener(v -> onSearchClick(v));
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Only the market radio clears editEnabled; see the field for why.
                if (checkedId == R.id.market_select_radio) {
                    editEnabled = false;
                }
                // Stored before switching so setRefresh can replay the same tab later.
                MyStockFragment.this.checkedId = checkedId;
                switchTab(checkedId);
            }
        });
        tipsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing the tip is persisted, so it stays hidden on later self-tab clicks and
                // later loads.
                tipsLayout.setVisibility(View.GONE);
                if (settingsPrefs != null) {
                    settingsPrefs.putBoolean("isRemind", true);
                    remindShown = true;
                }
            }
        });
        selfSelectRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //自选股
                tipsLayout.setVisibility(remindShown ? View.GONE : View.VISIBLE);
                if (editEnabled) {
                    if (selfSelectRadio.isChecked()) {
                        if (selfFragment != null) {
                            // A true result means the group panel opened: the market tab is
                            // disabled and search hidden so the user must close the panel first,
                            // and the right-side edit label takes the left one's place.
                            if (selfFragment.toggleGroupPanel()) {//展开了
                                editText.setVisibility(View.GONE);
                                marketRadio.setEnabled(false);
                                searchIcon.setVisibility(View.GONE);
                                editRight.setVisibility(View.VISIBLE);
                            } else {
                                editText.setVisibility(View.VISIBLE);
                                marketRadio.setEnabled(true);
                                searchIcon.setVisibility(View.VISIBLE);
                                editRight.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    editEnabled = true;
                }

            }
        });
        editRight.setOnClickListener(v -> onEditRightClick(v));
    }

    public void selectTab(int code) {
        checkTab(code);
    }

    public void selectMarketTab() {
        checkTab(1);
    }

    /**
     * Code 0 selects the self tab and any other value the market tab. The id is stored even when
     * the radios are still null, so loadData applies it once the views exist.
     */
    public void checkTab(int code) {
        DebugLog.debug(logTag + "checkRb");
        if (code == 0) {
            this.checkedId = R.id.selfSelectRadio;
            if (selfSelectRadio != null) {
                selfSelectRadio.setChecked(true);
            }
        } else {
            this.checkedId = R.id.market_select_radio;
            if (marketRadio != null) {
                marketRadio.setChecked(true);
            }
        }
    }

    /**
     * Restores the self radio's default label and clears the self fragment's data.
     */
    public void resetTitle() {
        selfSelectRadio.setText("自选");
        if (selfFragment != null) {
            selfFragment.clearData();
        }
    }

    /**
     * Returns whatever the self fragment's handleBack reports, or false when it was never created.
     */
    public boolean isSelfSelectEditing() {
        boolean result = false;
        if (selfFragment != null) {
            result = selfFragment.handleBack();
        }
        return result;
    }

    /**
     * Has an effect only while the self tab is the selected one.
     */
    public void refreshSelfSelect() {
        if (checkedId == R.id.selfSelectRadio) {
            if (selfFragment != null) {
                selfFragment.scrollToTop();
            }
        }
    }

    /**
     * Both tabs share one transaction: the other child is hidden and paused, then the wanted child
     * is reused by tag or newly added. With any other id, such as -1, nothing is hidden, shown or
     * committed.
     */
    private void switchTab(int checkedId) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (checkedId == R.id.selfSelectRadio) {
            StatisManager.INSTANCE.addEvent("自选");
            if (marketFragment != null) {
                transaction.hide(marketFragment);
                marketFragment.setPause();
            }
            selfFragment = (MyOwnStockFragment) getChildFragmentManager().findFragmentByTag(tabTags[0]);
            if (selfFragment == null) {
                selfFragment = new MyOwnStockFragment();
                transaction.add(R.id.fl_content, selfFragment, tabTags[0]).show(selfFragment).commit();
            } else {
                transaction.show(selfFragment).commit();
                // Only a reused fragment is told to refresh; a newly added one starts through its
                // own lifecycle.
                selfFragment.setRefresh();
            }
        } else if (checkedId == R.id.market_select_radio) {
            StatisManager.INSTANCE.addEvent("行情");
            // The market tab hides the edit label and strips the self radio's compound drawables.
            editText.setVisibility(View.GONE);
            selfSelectRadio.setCompoundDrawables(null, null, null, null);
            if (selfFragment != null) {
                transaction.hide(selfFragment);
                selfFragment.setPause();
            }
            marketFragment = (MarketFragment) getChildFragmentManager().findFragmentByTag(tabTags[1]);
            if (marketFragment == null) {
                marketFragment = new MarketFragment();
                transaction.add(R.id.fl_content, marketFragment, tabTags[1]).show(marketFragment).commit();
            } else {
                transaction.show(marketFragment).commit();
                marketFragment.setRefresh();
            }
        }
    }

    /**
     * Pausing this fragment also pauses both children, whichever is visible.
     */
    @Override
    public void setPause() {
        super.setPause();
        if (selfFragment != null) {
            selfFragment.setPause();
        }
        if (marketFragment != null) {
            marketFragment.setPause();
        }
    }

    @Override
    public void setRefresh() {
        DebugLog.debug(logTag + "setRefresh");
        super.setRefresh();
        // Replays the stored tab, which re-shows the current child and calls its setRefresh when
        // it already exists.
        switchTab(checkedId);
    }

    /**
     * Passes the label's current text so the self fragment can act on the mode that text shows.
     */
    private void onEditClick(View v) {
        String text = editText.getText().toString();
        if (selfFragment != null) {
            selfFragment.handleEditText(text);
        }
    }

    private void onSearchClick(View v) {
        StatisManager.INSTANCE.addEvent("行情搜索");
        Intent intent = new Intent(getActivity(), StockSearchActivity.class);
        startActivity(intent);
    }

    /**
     * Each UpdateEvent type updates one part of the header; a type matching none of the constants
     * does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateEvent event) {
        switch (event.type) {
            case TYPE_EDIT_TEXT:
                if (editText != null) {
                    editText.setText(event.text);
                    // The edit label is made visible only while the self tab is checked, so a post
                    // during the market tab only updates its text.
                    if (selfSelectRadio.isChecked()) {
                        editText.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case TYPE_SHOW_EDIT_TEXT:
                if (selfSelectRadio != null) {
                    selfSelectRadio.setText(event.text);
                    selfSelectRadio.setTextSize(15);
                    // Resets the size to 15 and then lets StockUtils fit the new text into the
                    // radio's width minus 8.
                    StockUtils.fitRadioButtonText(selfSelectRadio, selfSelectRadio.getWidth() - 8);
                }
                break;
            case TYPE_RIGHT_TEXT:
                if (editRight != null) {
                    editRight.setText(event.text);
                }
                break;
            case TYPE_HIDE_EDIT_TEXT:
                // Puts the header back to the closed-panel layout, matching the else branch of the
                // self-radio click.
                editText.setVisibility(View.VISIBLE);
                marketRadio.setEnabled(true);
                searchIcon.setVisibility(View.VISIBLE);
                editRight.setVisibility(View.GONE);
                break;
            case TYPE_DISABLE_TABS:
                selfSelectRadio.setEnabled(false);
                marketRadio.setEnabled(false);
                searchIcon.setVisibility(View.GONE);
                break;
            case TYPE_ENABLE_TABS:
                selfSelectRadio.setEnabled(true);
                marketRadio.setEnabled(true);
                searchIcon.setVisibility(View.VISIBLE);
                break;
            case TYPE_TOGGLE_EDIT_TEXT:
                if (editText != null) {
                    // Boolean.valueOf gives true only for "true" in any letter case; null or any
                    // other text leaves the label visible.
                    editText.setVisibility(Boolean.valueOf(event.text) ? View.GONE : View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Event type codes carried in UpdateEvent.type and matched in onEvent.
     */
    public static final int TYPE_SHOW_EDIT_TEXT = 2;
    public static final int TYPE_HIDE_EDIT_TEXT = 4;
    public static final int TYPE_TOGGLE_EDIT_TEXT = 5;
    public static final int TYPE_DISABLE_TABS = 6;
    public static final int TYPE_ENABLE_TABS = 7;
    public static final int TYPE_EDIT_TEXT = 0;
    public static final int TYPE_RIGHT_TEXT = 1;

    /**
     * Payload posted through EventBus to onEvent; what text means depends on type, e.g. label text
     * or a "true"/"false" flag for TYPE_TOGGLE_EDIT_TEXT.
     */
    public static class UpdateEvent {
        public int type;
        public String text;

        public UpdateEvent() {
        }

        public UpdateEvent(int type) {
            this.type = type;
        }
    }

    private void onEditRightClick(View view) {
        // Passes the right-side label's current text to the self fragment, as onEditClick does for
        // the left label.
        String text = editRight.getText().toString();
        if (selfFragment != null) {
            selfFragment.handleEditRightText(text);
        }
    }
}
