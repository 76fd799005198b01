/*
 * Shows a scrolling list of room messages and keeps it current while the page is visible.
 * onViewReady builds and runs refreshTask, which sends lastFeedId and version to the API. It keeps
 * only entries of type 0 and either replaces homeObjs or puts them in front of it. Load-more
 * appends older entries, using the last item's id as the cursor. The handler reruns
 * refreshRunnable every refreshInterval milliseconds until hiding, setPause or onDestroy removes
 * it. Each refresh result also updates the parent LiveMainFragment's feedVersion, lastSeenCounts
 * and newFlags under key 0.
 */
package live.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.BaseViewHolder2;
import app.api.ZljApi;
import app.chart.Constants;
import app.error.ChartException;
import app.fragment.BaseLazyFragment;
import app.recycler.ItemClickListener;
import app.util.CancellableTask;
import app.util.DebugLog;
import app.util.PermissionHelper;
import app.util.ToastUtils;
import app.util2.DateUtils;
import app.util2.ImageLoader;
import app.util2.StockUtils;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.V2TeacherHomeActivity;
import com.syvenex.zlj.activity.live.V2TextRoomActivity;
import com.syvenex.zlj.model.EventHome;
import com.syvenex.zlj.model.HomeObj;
import com.syvenex.zlj.model.HomeRefreshObj;
import com.syvenex.zlj.model.RoomMessage;
import com.syvenex.zlj.view.AudioWaveView;
import com.syvenex.zlj.view.MyRecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.jetbrains.annotations.NotNull;

/**
 * 聚合直播消息列表，页面可见时按固定间隔刷新
 */
public class LiveHomeFragment extends BaseLazyFragment {
    /**
     * Fixed at 0, so the `type == 1` flag passed to setMessageTextBase is always false.
     */
    private final int type = 0;

    private MyRecyclerView recyclerView;
    private LiveFeedAdapter adapter;
    /**
     * Holds only the task from the latest onViewReady call; onRefresh checks it to avoid starting
     * a second request while one is running.
     */
    private CancellableTask refreshTask;
    /**
     *版本号，请求时回传给后端
     */
    private String version = "";


    /**
     * The same list instance is handed to the adapter, so every change here must be followed by
     * notifyDataSetChanged. Index 0 is the newest entry and the last index is the oldest; refresh
     * and load-more use them as cursors.
     */
    private List<HomeObj> homeObjs = new ArrayList<>();

    /**
     * Id of the top entry, sent as the refresh cursor; it stays 0 until the first entries arrive.
     */
    private long lastFeedId = 0;

    //聚合刷新间隔
    private long refreshInterval = 30000;
    /**
     * Posts refreshRunnable on the thread that created the fragment.
     */
    private Handler handler=new Handler();
    /**
     * Binds each HomeObj whose payload is a RoomMessage into one row layout, and opens the teacher
     * page from the avatar and the name.
     */
    public class LiveFeedAdapter extends BaseRecyclerAdapter<HomeObj> {
        private Context context;
         public LiveFeedAdapter(List<HomeObj> mData, Context context) {
            super(mData);
            this.context = context;
        }


        @Override
        public int getLayoutId(int position) {
            // Every position uses the same row layout, regardless of position.
            return R.layout.v2_home_juhe_item_live;
        }

        @Override
        public void bindData(@NotNull BaseViewHolder2 holder, int position, HomeObj item,  int viewType) {
            // Only RoomMessage payloads are bound; a row with any other payload keeps whatever a
            // recycled view last showed.
            Object data = item.getData();
            if (data instanceof RoomMessage) {
                final RoomMessage message = (RoomMessage) data;

                holder.setText2(R.id.tvRoomName, message.getmName())
                        .setText2(R.id.tv_feedTime, "发布时间 " + DateUtils.formatTimeAgo(StockUtils.parseDate(message.getCreated_at())));

                TextView tvDesc = holder.getView(R.id.tvMessage);

                StockUtils.setTextStyle(tvDesc, 16.0F, false);

                ImageLoader.loadUrlByFlag(message.getmAvatar(), (ImageView) holder.getView(R.id.sdvIcon), true);

                LinearLayout view = holder.getView(R.id.iv_teacher_liveing_status);
                AudioWaveView waveView = holder.getView(R.id.awv_live_status);
                // Rows are recycled, so the live indicator is stopped and hidden on every bind.
                waveView.stopAnimation();
                view.setVisibility(View.GONE);

                String image_urls = message.getImage_urls();
                ImageView iv = holder.getView(R.id.ivPhoto);
                // The photo starts hidden and is shown only when the message has no text content.
                iv.setVisibility(View.GONE);

                // Empty content means a photo-only row. Otherwise setMessageTextBase renders the
                // text, told whether image_urls is non-empty.
                if (TextUtils.isEmpty(message.getContent())) {
                    iv.setVisibility(View.VISIBLE);
                    tvDesc.setVisibility(View.GONE);
                } else {
                    tvDesc.setVisibility(View.VISIBLE);
                    StockUtils.setMessageTextBase(context, true, !TextUtils.isEmpty(image_urls), message, tvDesc, true, type == 1);
                }

                // Both the avatar and the room name open the teacher home page, passing the item's
                // teacherId.
                holder.getView(R.id.sdvIcon).setOnClickListener(v -> openTeacherPage(item, v));
                holder.getView(R.id.tvRoomName).setOnClickListener(v -> openTeacherPageFromButton(item, v));
            }
        }

        private void openTeacherPageFromButton(HomeObj item, View v) {
            Intent i = new Intent(context, V2TeacherHomeActivity.class);
            i.putExtra("teacherId", item.getTeacherId());
            context.startActivity(i);
        }

        private void openTeacherPage(HomeObj item, View v) {
            Intent i = new Intent(context, V2TeacherHomeActivity.class);
            i.putExtra("teacherId", item.getTeacherId());

            context.startActivity(i);
        }
    }
    /**
     * Does nothing before initViews has found the list view; otherwise ends the pull indicator and
     * shows a toast.
     */
    public void finishRefresh() {
        if (recyclerView!=null){
            recyclerView.refreshComplete();
            ToastUtils.showToast(getActivity(),"刷新完成");
        }
    }
    @Override
    public void initViews(@NonNull View rootView, @Nullable Bundle savedInstanceState, @NonNull LayoutInflater inflater) {
        // Guarded because initViews can run again for a new view; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        recyclerView = rootView.findViewById(R.id.recycler_view);
        adapter = new LiveFeedAdapter(homeObjs, getActivity());
        // The layout manager goes on the inner RecyclerView that MyRecyclerView wraps.
        recyclerView.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setEnableRefresh(true);

        recyclerView.setAdapter(adapter);

        recyclerView.setEnableLoadMore(true);
    }

    @Override
    public void initListeners() {
        recyclerView.setOnRefreshAndLoadMoreListener(new MyRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                if (homeObjs.size() > 0) {
                    lastFeedId = homeObjs.get(0).getId();
                }
                if (refreshTask.isRunning()) {
                    recyclerView.refreshComplete();
                } else {
                    DebugLog.error("聚合刷新");
                    onViewReady();
                }
            }

            @Override
            public void onLoadMore() {
                // Requests entries after the id of the last, oldest row. An empty list returns
                // null, so onResult only resets the footer and indicator.
                new CancellableTask<List<HomeObj>>(getLogTag()) {
                    @Nullable
                    @Override
                    public List<HomeObj> doInBackground() throws ChartException {
                        if (homeObjs.size() > 0) {
                            return ZljApi.INSTANCE.getFeedList(homeObjs.get(homeObjs.size() - 1).getId(), Constants.teacherPermissionsCache, false);
                        } else return null;
                    }

                    @Override
                    public void onResult(@Nullable List<HomeObj> list) {
                        // The footer and indicator are reset before the result is checked, so they
                        // also end when nothing comes back.
                        recyclerView.showClickToLoadMore();
                        recyclerView.refreshComplete();
                        if (list != null && list.size() > 0) {

                            List<HomeObj> roomMessages = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                // Applies the same type-0 filter as refresh before appending at
                                // the end.
                                if (list.get(i).getType() == 0) {
                                    roomMessages.add(list.get(i));
                                }
                            }

                            homeObjs.addAll(roomMessages);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }.run();
            }
        });

        // Opens the text room for the tapped row; the cast assumes that row's data is a
        // RoomMessage.
        adapter.setOnItemClickListener2(new ItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                Intent room = new Intent(getActivity(), V2TextRoomActivity.class);
                room.putExtra("teacherId", adapter.getItem(position).getTeacherId());
                room.putExtra("feedId",((RoomMessage)adapter.getItem(position).getData()).getId());
                startActivity(room);
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.v2_fragment_live_juhe_list;
    }

    @Override
    public void loadData() {
        // Only shows the loading dialog; refreshTask's onResult or onError dismisses it.
        PermissionHelper.showLoading(getActivity());
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // A new task is created on every call and replaces refreshTask. Its request carries
        // lastFeedId, the stored version and the fixed arguments 30 and 3.
        refreshTask = new CancellableTask<HomeRefreshObj>(getLogTag()) {
            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                PermissionHelper.dismissProgress();
                recyclerView.refreshComplete();
            }

            @Nullable
            @Override
            public HomeRefreshObj doInBackground() throws ChartException {
                DebugLog.error("聚合请求  v1/feed/news请求");
                return ZljApi.INSTANCE.getHomeRefreshWithCount(lastFeedId, Constants.teacherPermissionsCache, false,version,30,3);
            }

            @Override
            public void onResult(@Nullable HomeRefreshObj homeRefreshObj) {
                // Shows the end toast once and clears the flag, but only when refreshing was set.
                if (refreshing){
                    ToastUtils.showToast(getActivity(),"刷新结束");
                    refreshing=false;
                }
                // The cast assumes the parent is a LiveMainFragment; a null parent means the page
                // is detached, so only the progress dialog is closed.
                LiveMainFragment parentFragment = (LiveMainFragment) getParentFragment();
                if (parentFragment == null) {
                    // The page was destroyed (the Live tab rebuilt its pages) after the request went out.
                    PermissionHelper.dismissProgress();
                    return;
                }

                PermissionHelper.dismissProgress();
                recyclerView.refreshComplete();

                if (homeRefreshObj != null) {
                    // A null version keeps the previous value, so the next request still sends the
                    // last known one.
                    if (homeRefreshObj.getVersion() != null) {
                        version = homeRefreshObj.getVersion();
                        parentFragment.feedVersion = version;
                    }

                    List<HomeObj> list = homeRefreshObj.getList();
                    if (list != null && list.size() > 0) {
                        List<HomeObj> roomMessages = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getType() == 0) {
                                roomMessages.add(list.get(i));
                            }
                        }
                        //需要刷新
                        if (homeRefreshObj.getRefresh()) {
                            homeObjs.clear();
                            homeObjs.addAll(roomMessages);
                            //不需要刷新
                        } else {
                            homeObjs.addAll(0, roomMessages);
                        }

                        // The new top id becomes the next cursor and is also stored in the parent
                        // under key 0.
                        if (homeObjs.size() > 0) {
                            lastFeedId = homeObjs.get(0).getId();
                            parentFragment.lastSeenCounts.put(0l, lastFeedId);
                        }
                    }
                    // Runs for any non-null result, even when the list is empty.
                    adapter.notifyDataSetChanged();
                }
                // The parent's new-content flag for key 0 is cleared whether or not anything
                // arrived.
                parentFragment.newFlags.put(0l,false);
            }
        };
        refreshTask.run();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding stops the timer. Showing refreshes at once and schedules the next run one
        // interval later.
        if (hidden){
            handler.removeCallbacks(refreshRunnable);
        }else {
            onViewReady();
            handler.postDelayed(refreshRunnable,refreshInterval);
        }
    }


    /**
     * Reposts itself only while userVisible is true. Once the page is not visible the chain stops
     * until onResume or onHiddenChanged starts it again.
     */
    private Runnable refreshRunnable= new Runnable() {
        @Override
        public void run() {
            if (userVisible){
                onViewReady();
                handler.postDelayed(this,refreshInterval);
            }
        }
    };
    @Override
    public void lazyInit() {
        super.lazyInit();
    }

    @Override
    public void setPause() {
        super.setPause();
        // Stops the pending periodic refresh.
        handler.removeCallbacks(refreshRunnable);
    }

    boolean refreshing = false;

    @Override
    public void onResume() {
        super.onResume();

        // Clears the parent's new-content marker for key 0, both in newFlags and through
        // clearNewFlag.
        LiveMainFragment parentFragment = (LiveMainFragment) getParentFragment();
        if (parentFragment != null) {
            parentFragment.newFlags.put(0l, false);
            parentFragment.clearNewFlag(0L);
        }

        // Refreshes immediately on resume, then starts the periodic chain.
        onViewReady();
        handler.postDelayed(refreshRunnable,refreshInterval);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }


        // Resyncs the cursor with the current top entry.
        if (homeObjs.size() > 0) {
            lastFeedId = homeObjs.get(0).getId();
        }


    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Removing the callbacks stops the runnable from firing after the fragment is destroyed.
        handler.removeCallbacks(refreshRunnable);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventHome e) {
        // A text-size change rebinds every row, so setTextStyle and setMessageTextBase apply the
        // new size.
        if (e.getAction() == EventHome.EVENT_CHANGE_TEXT_SIZE) {
            adapter.notifyDataSetChanged();
        }
    }
}
