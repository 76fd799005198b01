/*
 * Builds the watch-list screen in code and fills its pager from the groups list. loadData fills
 * groups and notifies the adapter, which makes one MyStockFragment per group, then shows the page
 * of the current group. The current group lives in Constants.currentGroupId and currentGroupName:
 * selectGroup writes them on each page change and clearCaches resets them. EventBus group edits
 * call refreshGroupsIfIdle, which reruns the task made in loadData, so a refresh does nothing
 * until loadData has run. setResume and setPause are passed on to the page being shown.
 */
package market;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.StockSearchActivity;
import com.syvenex.zlj.activity.market.EditStockActivity;
import com.syvenex.zlj.model.EventOwn;
import com.syvenex.zlj.model.GroupListObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import app.api.MyStockApi;
import app.chart.Constants;
import app.error.ChartException;
import app.fragment.BaseLazyFragment;
import app.localstore.StockLocalDao;
import app.util.CancellableTask;
import app.util2.PrefsStore;

/**
 * The My-stocks tab: a title bar (search, edit), one tab per watch-list group and, under it, the
 * group's list (MyStockFragment with its "groupId"). Groups are synced with the account when
 * logged in (group_version in "sp_user"), else read from the local store; with none, one default
 * group 0 "自选" is shown. The shown group is the current one (Constants.currentGroupId,
 * Constants.currentGroupName), which the edit screen and the stock screens use.
 */
public class OwnStockFragment extends BaseLazyFragment {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Backs the adapter, whose getCount, getItem and getPageTitle read it live, so each change
     * here is followed by notifyDataSetChanged in onResult and clearCaches.
     */
    public final List<GroupListObject.MyDataEntity> groups = new ArrayList<>();
    /**
     * Made once by loadData and run again by refreshGroupsIfIdle; null until loadData runs.
     */
    public CancellableTask<List<GroupListObject.MyDataEntity>> groupTask;

    @Override
    public int getLayoutResId() {
        // No layout resource; onCreateView below builds the views itself.
        return 0;
    }

    /** The page has no layout file: title bar, group tabs and the pager of group lists. */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 12 dp in pixels: at density 3.0 this is 36 px, used on all four sides of both buttons.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout titleBar = new LinearLayout(getContext());
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView edit = new TextView(getContext());
        edit.setText("编辑");
        edit.setPadding(padding, padding, padding, padding);
        edit.setOnClickListener(v -> startActivity(new Intent(getActivity(), EditStockActivity.class)));
        titleBar.addView(edit);
        TextView title = new TextView(getContext());
        title.setText("自选");
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 gives the title all the room left between 编辑 and 搜索, so it sits
        // centred between them.
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView search = new TextView(getContext());
        search.setText("搜索");
        search.setPadding(padding, padding, padding, padding);
        search.setOnClickListener(v -> startActivity(new Intent(getActivity(), StockSearchActivity.class)));
        titleBar.addView(search);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        tabLayout = new TabLayout(getContext());
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        root.addView(tabLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        viewPager = new ViewPager(getContext());
        // FragmentStatePagerAdapter adds its pages to the container by id, so the pager needs one
        // before the adapter is set.
        viewPager.setId(R.id.viewPager);
        // Height 0 with weight 1 lets the pager fill what the title bar and tabs leave.
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void initViews(@NonNull View view, @Nullable Bundle savedInstanceState, @NonNull LayoutInflater layoutInflater) {
        // The count is 0 until loadData's result arrives. BEHAVIOR_SET_USER_VISIBLE_HINT keeps the
        // behaviour where each page gets setUserVisibleHint as it is shown or hidden.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                MyStockFragment fragment = new MyStockFragment();
                Bundle args = new Bundle();
                // A page learns its group only from this argument, read from groups when the pager
                // asks for the page.
                args.putLong("groupId", groups.get(position).getId());
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return groups.size();
            }

            // Every page is dropped on notifyDataSetChanged and made again by getItem, so no page
            // keeps the id of a group that moved or was deleted.
            @Override
            public int getItemPosition(@NonNull Object object) {
                // The pages are rebuilt when the groups change.
                return PagerAdapter.POSITION_NONE;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return groups.get(position).getTitle();
            }
        });
        // Tabs take their texts from getPageTitle and are rebuilt whenever the adapter is
        // notified.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swipes and tab taps both land here, so the current group follows the shown page.
                selectGroup(position);
            }
        });
    }

    @Override
    public void loadData() {
        groupTask = new CancellableTask<List<GroupListObject.MyDataEntity>>(getLogTag()) {
            @Override
            public List<GroupListObject.MyDataEntity> doInBackground() throws ChartException {
                // Stays null unless the server sends a newer list; a null or empty list falls
                // through to the next source.
                List<GroupListObject.MyDataEntity> list = null;
                // The server is asked only when teacherPermissionsCache is non-empty; it is passed
                // as the token.
                if (!TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                    PrefsStore userPrefs = new PrefsStore(getContext(), "sp_user");
                    // The stored group_version is sent so the server can answer that nothing
                    // changed. With version 3 stored and nothing newer, refresh is not 1 and list
                    // stays null.
                    GroupListObject.DataEntity result = MyStockApi.syncGroups(Constants.teacherPermissionsCache,
                            userPrefs.getInt("group_version"));
                    // refresh == 1: the server sent a newer list, saved with its version.
                    if (result != null && result.getRefresh() == 1) {
                        userPrefs.putInt("group_version", result.getVersion());
                        list = result.getData();
                        // An empty list from the server still moves group_version on, but it is
                        // not saved, and the local store below is read instead.
                        if (list != null && list.size() > 0) {
                            StockLocalDao.saveGroups(list, null);
                        }
                    }
                }
                if (list == null || list.size() == 0) {
                    // Reached when logged out, when the server has nothing newer, or when its list
                    // is empty.
                    list = StockLocalDao.getGroupList();
                }
                if (list == null || list.size() == 0) {
                    // Last fallback, group 0 titled 自选, the same id and title that clearCaches
                    // makes current. The returned list is never empty.
                    list = new ArrayList<>();
                    GroupListObject.MyDataEntity group = new GroupListObject.MyDataEntity();
                    group.setId(0L);
                    group.setTitle("自选");
                    list.add(group);
                }
                return list;
            }

            @Override
            public void onResult(List<GroupListObject.MyDataEntity> result) {
                // A null result, or views never made, leaves the screen as it is.
                if (result == null || viewPager == null) return;
                groups.clear();
                groups.addAll(result);
                // Notified before setCurrentItem so the pager knows the new count.
                viewPager.getAdapter().notifyDataSetChanged();
                // The current group stays shown if it still exists.
                int position = 0;
                // There is no break, so with duplicate ids the last match wins, and with no match
                // page 0 is used. For ids 0, 7, 9 and currentGroupId 9 the position is 2.
                for (int i = 0; i < groups.size(); i++) {
                    if (groups.get(i).getId() == Constants.currentGroupId) {
                        position = i;
                    }
                }
                viewPager.setCurrentItem(position, false);
                // Called directly because setCurrentItem to the page already shown fires no
                // onPageSelected, which would leave Constants unchanged.
                selectGroup(position);
            }
        };
        groupTask.run();
    }

    public void selectGroup(int position) {
        // Out-of-range positions, such as 0 on an empty list, are ignored and keep the current
        // group.
        if (position < 0 || position >= groups.size()) return;
        Constants.currentGroupId = groups.get(position).getId();
        Constants.currentGroupName = groups.get(position).getTitle();
    }

    /** Reloads the groups (after login, logout or a change of groups) unless a load is running. */
    public void refreshGroupsIfIdle() {
        // Null before loadData, so a refresh then does nothing; a running task is not started a
        // second time.
        if (groupTask != null && !groupTask.isRunning()) {
            groupTask.run();
        }
    }

    /** Forgets the shown groups and lists (the account changed); the default group becomes current. */
    public void clearCaches() {
        // The same id and title as loadData's default group, so the next load shows page 0 unless
        // a loaded group has id 0 further on.
        Constants.currentGroupId = 0L;
        Constants.currentGroupName = "自选";
        // Empties the lists of the pages the child fragment manager still holds, before they are
        // dropped.
        for (Fragment page : getChildFragmentManager().getFragments()) {
            if (page instanceof MyStockFragment) {
                ((MyStockFragment) page).clearStockList();
            }
        }
        // The groups stay empty, and the pager has no pages, until loadData or refreshGroupsIfIdle
        // loads them again.
        groups.clear();
        if (viewPager != null && viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Dialog of the groups with the stock's ones checked; confirming adds the stock to the newly
     * checked groups and removes it from the unchecked ones (on the server when logged in), then
     * the lists reload.
     */
    public void showGroupDialog(final String code, final String name) {
        if (getActivity() == null) return;
        // Groups come from the local store, not from the shown groups list; with none stored no
        // dialog opens.
        final List<GroupListObject.MyDataEntity> all = StockLocalDao.getGroupList();
        if (all == null || all.isEmpty()) return;
        String[] titles = new String[all.size()];
        // wasIn is a snapshot taken at opening. checked starts equal to it and follows the boxes,
        // so on confirm only the differences are sent.
        final boolean[] wasIn = new boolean[all.size()];
        final boolean[] checked = new boolean[all.size()];
        for (int i = 0; i < all.size(); i++) {
            titles[i] = all.get(i).getTitle();
            wasIn[i] = StockLocalDao.isStockInGroup(code, all.get(i).getId());
            checked[i] = wasIn[i];
        }
        // Each add or remove is given this same callback, which posts EVENT_STOCK_EDITE; onEvent
        // here ignores that action.
        final Runnable reload = () -> EventBus.getDefault().post(new EventOwn(EventOwn.EVENT_STOCK_EDITE));
        new AlertDialog.Builder(getActivity())
                .setTitle(name)
                .setMultiChoiceItems(titles, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    // With wasIn true, false, true and checked true, true, false, the stock is
                    // added to the second group and removed from the third, and the first is left
                    // alone.
                    for (int i = 0; i < all.size(); i++) {
                        if (checked[i] && !wasIn[i]) {
                            StockLocalDao.addStock(getActivity(), code, name, all.get(i).getId(), reload);
                        } else if (!checked[i] && wasIn[i]) {
                            StockLocalDao.removeStock(getActivity(), code, all.get(i).getId(), reload);
                        }
                    }
                })
                .show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From here until onDestroy, onEvent can be called with or without a view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Matches the register in onCreate; until unregistered, the bus keeps a reference to this
        // fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Groups were added, renamed, deleted or reordered (EventOwn 0 and 2). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventOwn event) {
        // Each of these two actions starts one reload if none is running; all other actions are
        // ignored.
        if (event.getAction() == EventOwn.EVENT_EDITE || event.getAction() == EventOwn.EVENT_GROUP_DEL) {
            refreshGroupsIfIdle();
        }
    }

    @Override
    public void setResume() {
        super.setResume();
        // The shown group's page is resumed with this fragment.
        BaseLazyFragment page = currentPage();
        if (page != null) {
            page.setResume();
        }
    }

    @Override
    public void setPause() {
        super.setPause();
        BaseLazyFragment page = currentPage();
        // Only a page marked active is paused, so a page that was never resumed is not paused.
        if (page != null && page.active) {
            page.setPause();
        }
    }

    @Nullable
    public BaseLazyFragment currentPage() {
        // Returns null on empty groups before instantiateItem, which would otherwise call getItem
        // and read past the end of groups.
        if (viewPager == null || viewPager.getAdapter() == null || groups.isEmpty()) return null;
        // FragmentStatePagerAdapter.instantiateItem returns the page it already holds for this
        // position, or builds one through getItem.
        Object page = viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
        return page instanceof BaseLazyFragment ? (BaseLazyFragment) page : null;
    }
}
