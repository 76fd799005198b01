package live.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.live.EditLiveRoomActivity;
import com.syvenex.zlj.model.EventLive;
import com.syvenex.zlj.model.HomeObj;
import com.syvenex.zlj.model.HomeRefreshObj;
import com.syvenex.zlj.model.RoomMessageListCountObject;
import com.syvenex.zlj.model.TeacherList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.RoomMessageApi;
import app.api.ZljApi;
import app.chart.Constants;
import app.error.ChartException;
import app.fragment.BaseLazyFragment;
import app.localstore.StockLocalDao;
import app.util.CancellableTask;
import app.util2.PrefsStore;

/**
 * The Live tab. One page per room: first the aggregated feed (LiveHomeFragment, key 0), shown
 * while the "live_show_teacher_juhe" setting is on, then a text room (TextRoomFragment) for each
 * teacher the live-room settings keep visible, in their order. The pages record here, per key,
 * the last message they have seen (lastSeenCounts), the room id (totalCounts) and the room token
 * (lastMessages); while the tab is active the rooms not on screen are asked every 20 s for
 * messages after the last seen one, and a room with new ones gets a dot on its tab (newFlags)
 * until its page is shown again.
 */
public class LiveMainFragment extends BaseLazyFragment {
    public static final long FEED_KEY = 0L;
    public static final long CHECK_DELAY_MILLIS = 20000L;

    /** Version of the aggregated feed, as the last refresh returned it. */
    public String feedVersion = "";
    /** Last message (feed item) id seen, by teacher id (0 for the feed). */
    public Map<Long, Long> lastSeenCounts = new HashMap<>();
    /** Whether a room has messages not seen yet, by teacher id (0 for the feed). */
    public Map<Long, Boolean> newFlags = new HashMap<>();
    /** Live room id, by teacher id. */
    public Map<Long, Long> totalCounts = new HashMap<>();
    /** Room message token, by teacher id. */
    public Map<Long, String> lastMessages = new HashMap<>();

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public final List<Long> pageKeys = new ArrayList<>();
    public final List<String> pageTitles = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public CancellableTask<List<Long>> newMessageTask;

    private final Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            checkNewMessages();
        }
    };

    @Override
    public int getLayoutResId() {
        return 0;
    }

    /** The page has no layout file: a tab row with the settings entry, and the pager below. */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(getContext());
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        tabLayout = new TabLayout(getContext());
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        header.addView(tabLayout, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView settings = new TextView(getContext());
        settings.setText("设置");
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        settings.setPadding(padding, padding, padding, padding);
        settings.setOnClickListener(v -> startActivity(new Intent(getActivity(), EditLiveRoomActivity.class)));
        header.addView(settings, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        viewPager = new ViewPager(getContext());
        viewPager.setId(R.id.viewPager);
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void initViews(@NonNull View view, @Nullable Bundle savedInstanceState, @NonNull LayoutInflater layoutInflater) {
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                long key = pageKeys.get(position);
                return key == FEED_KEY ? new LiveHomeFragment() : TextRoomFragment.newInstance(key);
            }

            @Override
            public int getCount() {
                return pageKeys.size();
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // The pages are rebuilt when the room list changes.
                return PagerAdapter.POSITION_NONE;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return pageTitles.get(position);
            }
        });
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                clearNewFlag(pageKeys.get(position));
            }
        });
    }

    @Override
    public void loadData() {
        loadRooms();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(checkRunnable);
        super.onDestroy();
    }

    /** The live-room settings changed (feed shown or not, teachers' order and visibility). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventLive event) {
        if (viewCreated) {
            loadRooms();
        }
    }

    /** Reads the rooms to show from the settings and the local teacher list, and rebuilds the tabs. */
    public void loadRooms() {
        pageKeys.clear();
        pageTitles.clear();
        PrefsStore prefs = new PrefsStore(getContext(), "sp_setting");
        if (prefs.getBooleanWithDefault("live_show_teacher_juhe", true)) {
            pageKeys.add(FEED_KEY);
            pageTitles.add("直播");
        }
        for (TeacherList.ListBean.InfoBean teacher : StockLocalDao.getVisibleTeachersSorted()) {
            pageKeys.add(teacher.id);
            pageTitles.add(teacher.title);
        }
        viewPager.getAdapter().notifyDataSetChanged();
        updateTabTitles();
    }

    /** The page of this teacher (0: the feed) is on screen: its messages count as seen. */
    public void clearNewFlag(long teacherId) {
        newFlags.put(teacherId, false);
        updateTabTitles();
    }

    public void updateTabTitles() {
        for (int i = 0; i < tabLayout.getTabCount() && i < pageKeys.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            Boolean isNew = newFlags.get(pageKeys.get(i));
            if (tab != null) {
                tab.setText(isNew != null && isNew ? pageTitles.get(i) + " ●" : pageTitles.get(i));
            }
        }
    }

    @Override
    public void setRefresh() {
        super.setRefresh();
        BaseLazyFragment page = currentPage();
        if (page != null) {
            page.setRefresh();
        }
        scheduleCheck();
    }

    @Override
    public void setResume() {
        super.setResume();
        scheduleCheck();
    }

    @Override
    public void setPause() {
        super.setPause();
        handler.removeCallbacks(checkRunnable);
        BaseLazyFragment page = currentPage();
        if (page != null && page.active) {
            page.setPause();
        }
    }

    @Nullable
    public BaseLazyFragment currentPage() {
        if (viewPager == null || viewPager.getAdapter() == null || pageKeys.isEmpty()) return null;
        Object page = viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
        return page instanceof BaseLazyFragment ? (BaseLazyFragment) page : null;
    }

    public void scheduleCheck() {
        handler.removeCallbacks(checkRunnable);
        handler.postDelayed(checkRunnable, CHECK_DELAY_MILLIS);
    }

    /**
     * Asks the rooms not on screen whose last seen message is known for messages after it; a room
     * with new ones gets its flag. Repeats while the tab is active.
     */
    public void checkNewMessages() {
        if (!active || viewPager == null) return;
        if (newMessageTask != null && newMessageTask.isRunning()) {
            scheduleCheck();
            return;
        }
        final int current = viewPager.getCurrentItem();
        final List<Long> keys = new ArrayList<>();
        for (int i = 0; i < pageKeys.size(); i++) {
            if (i != current && lastSeenCounts.containsKey(pageKeys.get(i))) {
                keys.add(pageKeys.get(i));
            }
        }
        newMessageTask = new CancellableTask<List<Long>>(getLogTag(), false) {
            @Override
            public List<Long> doInBackground() throws ChartException {
                List<Long> withNew = new ArrayList<>();
                for (Long key : keys) {
                    long lastSeen = lastSeenCounts.get(key);
                    if (key == FEED_KEY) {
                        HomeRefreshObj feed = ZljApi.INSTANCE.getHomeRefreshWithCount(lastSeen,
                                Constants.teacherPermissionsCache, false, feedVersion, 30, 3);
                        if (feed != null && feed.getList() != null) {
                            for (HomeObj item : feed.getList()) {
                                if (item.getType() == 0 && item.getId() > lastSeen) {
                                    withNew.add(key);
                                    break;
                                }
                            }
                        }
                    } else {
                        String token = lastMessages.get(key);
                        Long roomId = totalCounts.get(key);
                        if (TextUtils.isEmpty(token) || roomId == null) continue;
                        RoomMessageListCountObject.DataEntity messages = RoomMessageApi.loadJsonMessages(token,
                                roomId, "live", "", key, lastSeen, "gt");
                        if (messages != null && messages.getList() != null && messages.getList().size() > 0) {
                            withNew.add(key);
                        }
                    }
                }
                return withNew;
            }

            @Override
            public void onResult(List<Long> withNew) {
                if (withNew != null) {
                    for (Long key : withNew) {
                        newFlags.put(key, true);
                    }
                    updateTabTitles();
                }
                if (active) {
                    scheduleCheck();
                }
            }
        };
        newMessageTask.run();
    }
}
