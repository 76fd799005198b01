/*
 * Edits live-room settings. Three switches are stored in the "sp_setting" PrefsStore, and each
 * change posts an EventBus event. A list of teachers, loaded from StockLocalDao in stored order,
 * can be reordered by dragging, moved to the top or toggled visible. After each change, every
 * row's sort value is rewritten from the current list order and EventLive(0) is posted. initViews
 * creates the adapter, list and switches that initData and initListeners then use.
 */
package com.syvenex.zlj.activity.live;

import org.jetbrains.annotations.NotNull;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.BaseViewHolder2;
import app.chart.Constants;
import app.error.ChartException;
import app.localstore.StockLocalDao;
import app.recycler.DragSwipeCallback;
import app.util.CancellableTask;
import app.util.ToastUtils;
import app.util2.PrefsStore;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.base.BaseActivity;
import com.syvenex.zlj.model.EventHome;
import com.syvenex.zlj.model.EventLive;
import com.syvenex.zlj.model.TeacherList;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EditLiveRoomActivity extends BaseActivity {
    public RecyclerView recyclerView;
    public View footerView;
    public View spareView;
    /**
     * The adapter holds this same list, and its order is the order written back as sort values.
     */
    public List<TeacherList.ListBean.InfoBean> teachers = new ArrayList<>();
    public TeacherEditAdapter adapter;
    public SwitchCompat juheSwitch, quickBackSwitch, textSizeSwitch;

    public PrefsStore prefs;

    @Override
    public int getLayoutId() {
        return R.layout.v2_acitivity_live_room_edit;
    }

    @Override
    public void initListeners() {
        findViewById(2131296780).setOnClickListener(new View.OnClickListener() {
                                                       @Override
                                                       public void onClick(View v) {
                                                           finish();
                                                       }
                                                   }
        );
        juheSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.putBoolean("live_show_teacher_juhe", juheSwitch.isChecked());
                org.greenrobot.eventbus.EventBus.getDefault().post(new EventLive(0));
            }
        });
        quickBackSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new state is saved before the event is posted, so receivers that read
                // "live_quick_back" see the new value.
                prefs.putBoolean("live_quick_back", isChecked);
                org.greenrobot.eventbus.EventBus.getDefault().post(new EventHome(EventHome.EVENT_QUICK_BACK_LIVE));
            }
        });
        textSizeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The font choice is kept in Constants.fontBigSizeEnabled as well as in prefs.
                Constants.fontBigSizeEnabled = textSizeSwitch.isChecked();
                prefs.putBoolean("font_big_size", Constants.fontBigSizeEnabled);
                org.greenrobot.eventbus.EventBus.getDefault().post(new EventHome(EventHome.EVENT_CHANGE_TEXT_SIZE));
            }
        });
    }

    @Override
    public void initData() {
        ItemTouchHelper touchHelper = new ItemTouchHelper(
                new DragSwipeCallback(
                        3
                        , 0, adapter, false));
        touchHelper.attachToRecyclerView(recyclerView);
        // The adapter needs the helper to start a drag from a row's move handle. Until it is set,
        // the long-click handler does nothing.
        adapter.setTouchHelper(touchHelper);

        new CancellableTask<List<TeacherList.ListBean.InfoBean>>(getNetTag()) {

            @Nullable
            @Override
            public List<TeacherList.ListBean.InfoBean> doInBackground() throws ChartException {
                // Rows are read here and added in onResult to the teachers list the adapter
                // already holds.
                return StockLocalDao.getAllTeachersSorted();
            }

            @Override
            public void onResult(@Nullable List<TeacherList.ListBean.InfoBean> listBeans) {
                // Loaded rows are appended to the shared list, and a null result leaves the list
                // as it was.
                if (listBeans != null) teachers.addAll(listBeans);
                if (teachers != null) adapter.notifyDataSetChanged();
            }

        }.run();

    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        prefs = new PrefsStore(this, "sp_setting");
        recyclerView = findViewById(R.id.rclv_teacher);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TeacherEditAdapter(teachers);
        recyclerView.setAdapter(adapter);
        juheSwitch = findViewById(R.id.chb_live_juhe);
        // The footer is inflated with no parent and handed to the adapter, so its two switches
        // scroll with the list as its last item.
        footerView = LayoutInflater.from(this).inflate(R.layout.v2_footer_live_edit_room, null);
        quickBackSwitch = footerView.findViewById(R.id.chb_live_quick_back);
        textSizeSwitch = footerView.findViewById(R.id.chb_live_textsize);
        adapter.setFooterView(footerView);
        // The stored values are restored before initListeners sets the listeners, so opening
        // the screen writes nothing back and posts no event.
        juheSwitch.setChecked(prefs.getBooleanWithDefault("live_show_teacher_juhe", true));

        quickBackSwitch.setChecked(prefs.getBooleanWithDefault("live_quick_back", true));
        textSizeSwitch.setChecked(prefs.getBooleanWithDefault("font_big_size", false));
    }

    @Override
    public Boolean useCustomDelegate() {
        return Boolean.FALSE;
    }

    public class TeacherEditAdapter extends BaseRecyclerAdapter<TeacherList.ListBean.InfoBean>
            implements DragSwipeCallback.MoveSwipeListener {
        public ItemTouchHelper touchHelper;

        public TeacherEditAdapter(@NotNull List<TeacherList.ListBean.InfoBean> data) {
            super(data);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.v2_item_live_room_edit;
        }

        @Override
        public void bindData(@NotNull final BaseViewHolder2 helper,
                            final int position, final TeacherList.ListBean.InfoBean item, int viewType) {
            helper.setText2(R.id.tv_live_title, item.title + "直播间");
            final CheckBox checkBox = helper.getView(R.id.chb_live_show);

            // show 为 0 时勾选
            checkBox.setChecked(item.show == 0 ? true : false);
            // A tap flips show between 0 and 1, where 0 means checked, and any other stored value
            // becomes 0.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.show = item.show == 0 ? 1 : 0;
                    notifyDataSetChanged();
                    List<TeacherList.ListBean.InfoBean> items = teachers;
                    int size = items.size();
                    // Sort values count down from the list size, so with three rows the top row
                    // gets 3, then 2, then 1, and each value is saved under its row's id.
                    for (int i = 0; i < size; i++) {
                        TeacherList.ListBean.InfoBean bean = items.get(i);
                        bean.sort = size - i;
                        StockLocalDao.updateTeacherSortShow(bean.sort, bean.show,
                                "" + bean.id);

                    }

                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventLive(0));

                }
            });
            helper.getView(R.id.ivMove).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (touchHelper != null) {
                        // The drag is started from the handle's long-click. Returning true
                        // consumes it, so no other long-click handling runs.
                        touchHelper.startDrag(helper);
                    }
                    return true;
                }
            });

            helper.getView(R.id.ivTop).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing the item and inserting it at index 0 moves it to the top. The sort
                    // rewrite below then gives it the highest value.
                    teachers.remove(item);
                    teachers.add(0, item);
                    notifyDataSetChanged();
                    ToastUtils.showToast(getApplicationContext(), item.title + "已置顶");
                    List<TeacherList.ListBean.InfoBean> items = teachers;
                    int size = items.size();
                    for (int i = 0; i < size; i++) {
                        TeacherList.ListBean.InfoBean bean = items.get(i);
                        bean.sort = size - i;
                        StockLocalDao.updateTeacherSortShow(bean.sort, bean.show,
                                "" + bean.id);

                    }

                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventLive(0));
                }
            });

        }


        @Override
        public void onMoveFinished(int fromPosition, int toPosition) {
            List<TeacherList.ListBean.InfoBean> items = teachers;
            int size = items.size();
            for (int i = 0; i < size; i++) {
                TeacherList.ListBean.InfoBean bean = items.get(i);
                bean.sort = size - i;
                StockLocalDao.updateTeacherSortShow(bean.sort, bean.show,
                        "" + bean.id);
            }
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventLive(0));
        }

        @Override
        public void onSwiped(int position) {
            // A swipe changes only the in-memory list and the adapter, and StockLocalDao is not
            // called here.
            teachers.remove(position);
            notifyItemRemoved(position);
        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {
            // 边界处理
            if (toPosition < 0) {
                // With five rows, a target of -1 becomes 0 and a target of 7 becomes 4, so the
                // swap below stays in range.
                toPosition = 0;
            } else if (toPosition >= teachers.size()) {
                toPosition = teachers.size() - 1;
            }
            // The two rows are swapped in the list and the adapter is told of the same move,
            // keeping the data and the view in the same order.
            Collections.swap(teachers, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
        }

        public void setTouchHelper(ItemTouchHelper touchHelper) {
            this.touchHelper = touchHelper;
        }
    }
}
