/*
 * Shows live classes in a list that loops without end. Each row shows the class start time, a
 * subject and a status badge. The badge is first styled from the status string the server sends,
 * then overwritten from the result of comparing the class start and end times. Row clicks go to an
 * optional listener.
 */
package app.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.zlj.R;
import com.syvenex.zlj.model.LiveTeacherCastObject;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import app.recycler.ItemClickListener;
import app.util2.StockUtils;

public class LiveStatusAdapter extends RecyclerView.Adapter<LiveStatusAdapter.LiveStatusViewHolder> {

    public List<LiveTeacherCastObject.DataInfo> items;
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    public ItemClickListener listener;

    public LiveStatusAdapter(List<LiveTeacherCastObject.DataInfo> items) {
        this.items = items;
    }


    @NonNull
    @Override
    public LiveStatusViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.v2_item_home_found_live_status, viewGroup,
                false);
        return new LiveStatusViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // The count is effectively unlimited, so the real list repeats through the modulo in
        // onBindViewHolder.
        return Integer.MAX_VALUE;
    }

    @Override
    public void onBindViewHolder(@NonNull LiveStatusViewHolder holder, final int position) {
        // With an empty list, a recycled row keeps its old content and gets no new click handler.
        if (items.size() == 0)
            return;
        // The position is wrapped onto the list. With 4 items, position 9 binds item 1.
        LiveTeacherCastObject.DataInfo castObject = items.get(position % items.size());
        String datePublishedStr = "";
        // The view named teacherName is filled with the class start time, or an empty string when
        // there is none.
        holder.teacherName.setText(TextUtils.isEmpty(castObject.class_start_time) ? datePublishedStr : castObject.class_start_time);
        // The text color is set back to white first, because the replay style below turns it to
        // the primary color and rows are recycled.
        holder.statusText.setTextColor(Color.WHITE);
        holder.statusText.setText(castObject.live_status + "");
        // A null or empty status is shown as "未开始" with the grey background.
        if (TextUtils.isEmpty(castObject.live_status)) {
            holder.statusIcon.setVisibility(View.GONE);
            holder.statusLayout.setBackgroundResource(R.drawable.bg_gray_radius4_98);
            holder.statusText.setText("未开始");
        } else {
            // Only the "查看回放" case changes the text as well as the style, to the shorter "看回放".
            switch (castObject.live_status) {
                case "直播中":
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    holder.statusLayout.setBackgroundResource(R.drawable.bg_gradient_corns3);
                    break;
                case "查看回放":
                    holder.statusLayout.setBackgroundResource(R.drawable.bg_transent_strock_primary_corns4);
                    holder.statusText.setTextColor(holder.itemView.getResources().getColor(R.color.colorPrimary));
                    holder.statusIcon.setVisibility(View.GONE);
                    holder.statusText.setText("看回放");
                    break;
                case "已结束":
                    holder.statusIcon.setVisibility(View.GONE);
                    holder.statusLayout.setBackgroundResource(R.drawable.bg_gray_radius4_d4);
                    break;
                case "未开始":
                    holder.statusIcon.setVisibility(View.GONE);
                    holder.statusLayout.setBackgroundResource(R.drawable.bg_gray_radius4_98);
                    break;
            }
        }

        // Every branch of this chain sets the text, icon and background again, so the status text
        // from the switch above never stays on screen. Results 0, 1 and 2 map to not started, live
        // and replay, and any other value falls back to not started.
        int compareTradeTime = StockUtils.compareTradeTime(castObject.class_start_time, castObject.class_end_time);
        if (compareTradeTime == 0) {
            holder.statusText.setText("未开始");
            holder.statusIcon.setVisibility(View.GONE);
            holder.statusLayout.setBackgroundResource(R.drawable.bg_gray_radius4_98);

        } else if (compareTradeTime == 1) {
            holder.statusText.setText("直播中");
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusLayout.setBackgroundResource(R.drawable.bg_gradient_corns3);
        } else if (compareTradeTime == 2) {

            // Only this branch sets the primary text color. The other branches keep the color left
            // by the code above.
            holder.statusLayout.setBackgroundResource(R.drawable.bg_transent_strock_primary_corns4);
            holder.statusText.setTextColor(holder.itemView.getResources().getColor(R.color.colorPrimary));
            holder.statusIcon.setVisibility(View.GONE);
            holder.statusText.setText("看回放");
        } else {
            holder.statusText.setText("未开始");
            holder.statusIcon.setVisibility(View.GONE);
            holder.statusLayout.setBackgroundResource(R.drawable.bg_gray_radius4_98);
        }
        holder.titleText.setText(castObject.subject);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener receives the raw adapter position, not the wrapped list index.
                if (listener != null)
                    listener.onItemClick(position, view);
            }
        });
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public class LiveStatusViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar,statusIcon;
        public TextView teacherName, statusText, titleText;
        public LinearLayout statusLayout;


        public LiveStatusViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_teacher_avatar);
            teacherName = itemView.findViewById(R.id.tv_teacher_name);
            statusText = itemView.findViewById(R.id.tv_live_status);
            titleText = itemView.findViewById(R.id.tv_live_title);
            statusLayout = itemView.findViewById(R.id.ll_status);
            statusIcon = itemView.findViewById(R.id.iv_live_status);
        }
    }
}
