/*
 * Binds one card per TeacherList.ListBean with the cover, title and latest update date. Inside
 * each card it fills a nested three-column grid with menu entries built from the profile's "on"
 * switches. Tapping a grid entry starts a screen chosen by that entry's icon resource and passes
 * the teacher id. Tapping the card itself may open the teacher home page. The nested grid is
 * backed by ChatMenuAdapter, and the held Activity supplies strings and starts the screens.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.indicator.GridSpaceDecoration;
import app.util.PermissionHelper;
import app.util2.DateUtils;
import app.util2.ImageLoader;
import app.util2.PermissionManager;
import app.util2.StockUtils;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.V2TeacherHomeActivity;
import com.syvenex.zlj.activity.VipTextRoomActivity;
import com.syvenex.zlj.activity.live.HistoryListActivity;
import com.syvenex.zlj.activity.live.XiaoEVideoActivity;
import com.syvenex.zlj.model.ChatMenuItem;
import com.syvenex.zlj.model.TeacherList;

import app.recycler.ItemClickListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeLessonAdapter extends BaseRecyclerAdapter<TeacherList.ListBean> {

    public Activity activity;

    /**
     * A single decoration built in the constructor is shared by the nested grid of every card.
     */
    public RecyclerView.ItemDecoration itemDecoration;

    public HomeLessonAdapter(Activity activity, @NonNull List<TeacherList.ListBean> data) {
        super(data);
        this.activity = activity;

        itemDecoration = new GridSpaceDecoration(activity, 5, 3);
    }


    @Override
    public void bindData(@NonNull final BaseViewHolder2 holder, int position, final TeacherList.ListBean item, int rowType) {
        // A null item returns before any view is touched, so the holder keeps whatever it showed
        // when last bound.
        if (item == null) {
            return;
        }

        ImageLoader.loadUrl(item.info.cover, (ImageView) holder.getView(R.id.iv_lession_mgr_sdv), 1);

        holder.setText2(R.id.tv_lession_mgr_name, item.info.title)
                .setText2(R.id.tv_lession_name, item.info.title)
                .setText2(R.id.tv_lession_time, "最近更新/ " + DateUtils.formatSmartDate(new Date(item.info.mExpire * 1000L)));

        final RecyclerView rclvJiaoshi = holder.getView(R.id.rclv_lession_jiaoshi);
        rclvJiaoshi.setNestedScrollingEnabled(false);
        // A fresh three-column GridLayoutManager is set on every bind, replacing the one from the
        // recycled holder.
        rclvJiaoshi.setLayoutManager(new GridLayoutManager(holder.itemView.getContext(), 3));
        final List<ChatMenuItem> items = new ArrayList<>();

        //课堂
        if (item.profile != null) {
            // Each flag must equal exactly "on". The check order fixes the menu order (text live,
            // audio live, history), so there are at most three entries, one grid row.
            if (!TextUtils.isEmpty(item.profile.is_viproom) && item.profile.is_viproom.equals("on")) {
                items.add(new ChatMenuItem(R.mipmap.v2_icon_lession_words, "文字直播"));
            }
            if (!TextUtils.isEmpty(item.profile.is_vipvideo) && item.profile.is_vipvideo.equals("on")) {
                items.add(new ChatMenuItem(R.mipmap.v2_icon_lession_audio, "语音直播"));
            }
            if (!TextUtils.isEmpty(item.profile.is_historyvideo) && item.profile.is_historyvideo.equals("on")) {
                items.add(new ChatMenuItem(R.mipmap.v2_icon_lession_history, activity.getString(R.string.str_t_class_history)));
            }

            final ChatMenuAdapter adapter = new ChatMenuAdapter(items);

            // Existing decorations are removed before the shared one is added, so rebinding the
            // same holder does not stack spacing.
            int decorationCount = rclvJiaoshi.getItemDecorationCount();
            for (int i = 0; i < decorationCount; i++) {
                rclvJiaoshi.removeItemDecorationAt(i);
            }
            rclvJiaoshi.addItemDecoration(itemDecoration);
            rclvJiaoshi.setAdapter(adapter);

            // The action is chosen by comparing the entry's icon resource id, so the icon given to
            // a ChatMenuItem above decides what a tap on it opens.
            adapter.setOnItemClickListener2(new ItemClickListener() {
                @Override
                public void onItemClick(int position, View itemView) {
                    ChatMenuItem item1 = adapter.getItem(position);
                    //v2_icon_lession_words  v2_icon_lession_audio  v2_icon_lession_system
                    if (item1.getIcon() == R.mipmap.v2_icon_lession_words) {
                        //直接打开文字直播间
                        if (PermissionManager.canViewTeacher(item.info.id)) {
                            Intent intent = new Intent(getActivity(), VipTextRoomActivity.class);
                            intent.putExtra("teacherId", item.info.id);
                            getActivity().startActivity(intent);
                        } else {
                            PermissionHelper.openRoom(getActivity(), item.info.id);
                        }
                    } else if (item1.getIcon() == R.mipmap.v2_icon_lession_audio) {
                        Intent intent = new Intent(getActivity(), XiaoEVideoActivity.class);
                        intent.putExtra("teacherId", item.info.id);
                        // The audio entry and the system entry both open XiaoEVideoActivity; the
                        // liveMode extra (0 or 3) tells them apart.
                        intent.putExtra("liveMode", 0);
                        getActivity().startActivity(intent);
                    } else if (item1.getIcon() == R.mipmap.v2_icon_lession_history) {
                        Intent intent = new Intent(getActivity(), HistoryListActivity.class);
                        intent.putExtra("teacherId", item.info.id);
                        getActivity().startActivity(intent);
                    } else if (item1.getIcon() == R.mipmap.v2_icon_lession_system) {
                        Intent intent = new Intent(getActivity(), XiaoEVideoActivity.class);
                        intent.putExtra("teacherId", item.info.id);
                        intent.putExtra("liveMode", 3);
                        getActivity().startActivity(intent);
                    }
                }
            });
        } else {
            // Without a profile, the nested grid's adapter is cleared so a recycled card shows no
            // menu from another teacher.
            rclvJiaoshi.setAdapter(null);
        }

        // This listener replaces any item click listener the base adapter set before calling
        // bindData.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The teacher home page opens only when StockUtils.isTapAllowed allows it.
                if (StockUtils.isTapAllowed()) {
                    Intent intent = new Intent(getActivity(), V2TeacherHomeActivity.class);
                    intent.putExtra("teacherId", item.info.id);
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    private Activity getActivity() {
        return activity;
    }

    @Override
    public int getLayoutId(int rowType) {
        return R.layout.v2_item_home_lession;
    }


    /**
     * Backs the nested menu grid. Each row shows an entry's icon and title on a fixed background
     * colour set on every bind.
     */
    public static class ChatMenuAdapter extends BaseRecyclerAdapter<ChatMenuItem> {

        @Override
        public void bindData(@NonNull BaseViewHolder2 holder, int position, ChatMenuItem item, int rowType) {
            holder.itemView.setBackgroundColor(Color.parseColor("#F4F5F5"));
            ImageView imageView = holder.getView(R.id.iv_jiaoshi_icon);
            imageView.setImageResource(item.getIcon());
            holder.setText2(R.id.tv_jiaoshi_name, item.getTitle());
        }

        public ChatMenuAdapter(@NonNull List<ChatMenuItem> data) {
            super(data);
        }

        @Override
        public int getLayoutId(int rowType) {
            return R.layout.v2_item_list_jiaoshi;
        }
    }
}
