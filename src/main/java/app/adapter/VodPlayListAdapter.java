/*
 * Lists recorded courses for a video player, marking the one whose id equals playingId with a
 * pause icon and a red title. bindData loads the cover and teacher avatar, prefixing scheme-less
 * URLs, and sets title, author and record time. Tapping the author opens the teacher's home page
 * unless avatarMode is 1. setPlayingId only stores the id, so a row's marking changes once that
 * row is bound again.
 */
package app.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.V2TeacherHomeActivity;
import com.syvenex.zlj.model.CourseObject;

import java.util.List;

import app.util2.ImageLoader;
import app.util2.StockUtils;

public class VodPlayListAdapter extends BaseRecyclerAdapter<CourseObject.DataBean> {

    /**
     * Empty means no row is marked as playing.
     */
    public String playingId = "";
    /**
     * 头像模式，为 1 时不显示头像
     */
    public int avatarMode = 0;

    public VodPlayListAdapter(@NonNull List<CourseObject.DataBean> data) {
        super(data);
    }

    public VodPlayListAdapter(@NonNull List<CourseObject.DataBean> data, int avatarMode) {
        super(data);
        this.avatarMode = avatarMode;
    }

    @Override
    public void bindData(@NonNull BaseViewHolder2 holder, int position, CourseObject.DataBean item, int type) {
        if (item != null) {
            ImageView coverIv = holder.getView(R.id.iv_cover);
            coverIv.setVisibility(View.VISIBLE);
            // With no cover URL the local resource item.resId is shown instead.
            if (TextUtils.isEmpty(item.cover)) {
                ImageLoader.loadResourceStyled(item.resId, coverIv,
                        1);
            } else {
                // A cover without an "http" prefix, such as one starting with "//", gets "http:"
                // in front. The result is written back into item, so later binds see the prefixed
                // value and skip this step.
                if (!item.cover.startsWith("http")) {
                    item.cover = "http:" + item.cover;
                }
                ImageLoader.loadUrl(item.cover, coverIv, 1);
            }

            ImageView playIconIv = holder.getView(R.id.iv_video_play);
            // The icon is reset to the video tag first, so a recycled row that showed pause loses
            // it unless it holds the playing item.
            playIconIv.setImageResource(R.mipmap.v2_icon_video_tag);
            TextView titleTv = holder.getView(R.id.tv_title);
            titleTv.setText(item.title);

            // A row is never marked when either playingId or its id is empty; every unmarked
            // branch sets black so a recycled red title is cleared.
            if (!TextUtils.isEmpty(playingId) && !TextUtils.isEmpty(item.id)) {
                if (playingId.equals(item.id)) {
                    playIconIv.setImageResource(android.R.drawable.ic_media_pause);
                    titleTv.setTextColor(Color.parseColor("#CB5047"));
                } else {
                    titleTv.setTextColor(Color.parseColor("#000000"));
                }
            } else {
                titleTv.setTextColor(Color.parseColor("#000000"));
            }

            ImageView avatarIv = holder.getView(R.id.iv_teacher_avatar);

            // avatarMode 1 hides the avatar view and also turns the author tap below into a no-op.
            if (avatarMode == 1) {//不显示头像
                avatarIv.setVisibility(View.GONE);
            } else {
                avatarIv.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(item.teacher_avatar)) {
                    if (!item.teacher_avatar.startsWith("http")) {
                        item.teacher_avatar = "http:" + item.teacher_avatar;
                    }
                    ImageLoader.loadUrl(item.teacher_avatar, avatarIv, 2);
                } else {
                    // Clearing the drawable keeps a recycled row from showing another teacher's
                    // avatar.
                    avatarIv.setImageDrawable(null);
                }
            }

            holder.getView(R.id.tv_author).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // avatarMode is read when the tap happens, so changing it later affects
                    // listeners already set.
                    if (avatarMode == 1) return;
                    if (StockUtils.isTapAllowed()) {
                        // teacher_id must hold a decimal long; otherwise the tap is ignored.
                        long teacherId;
                        try {
                            teacherId = Long.parseLong(item.teacher_id);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        Intent intent = new Intent(holder.itemView.getContext(), V2TeacherHomeActivity.class);
                        // Sent as a long extra under the key "teacherId".
                        intent.putExtra("teacherId", teacherId);
                        holder.itemView.getContext().startActivity(intent);
                    }
                }
            });
            holder.setText2(R.id.tv_author, item.teacher_title);
            String time = item.record_start_time;
            // A missing record time shows as empty text.
            if (TextUtils.isEmpty(time)) {
                time = "";
            }
            holder.setText2(R.id.tv_date, time);
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.v2_item_list_vod_play;
    }

    public void setPlayingId(String playingId) {
        this.playingId = playingId;
    }
}
