/*
 * Shows news headlines in a list that loops without end. Each row shows a source, a publication
 * date and a title. Dates that match the full timestamp pattern are parsed and shown in the form
 * DateUtils.formatSmartDate produces, and any other date string is shown as stored.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.zlj.R;
import com.syvenex.zlj.model.HomeNewsObject;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.recycler.ItemClickListener;
import app.util2.DateUtils;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {

    public List<HomeNewsObject.DataEntity> items;
    /**
     * Pattern used only to parse pub_date values exactly 19 characters long.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    public ItemClickListener listener;

    public NewsAdapter(List<HomeNewsObject.DataEntity> items) {
        this.items = items;
    }


    @NonNull
    @Override
    public NewsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.v2_item_home_found_news, viewGroup,
                false);
        return new NewsViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // The count is effectively unlimited, and binding wraps each position onto the real list.
        return Integer.MAX_VALUE;
    }

    @Override
    public void onBindViewHolder(@NonNull NewsViewHolder holder, final int position) {
        // With an empty list, binding leaves recycled rows unchanged.
        if (items.size() == 0)
            return;
        HomeNewsObject.DataEntity castObject = items.get(position % items.size());
        String datePublishedStr = "";
        // Falls back to code_name when the source is null or empty.
        holder.sourceText.setText(TextUtils.isEmpty(castObject.source) ? castObject.code_name : castObject.source);
        // Nineteen is the length of a value in the pattern "yyyy-MM-dd HH:mm:ss". Other lengths,
        // such as a date without a time, skip parsing and are shown as they are.
        if (castObject.pub_date.length() == 19) {
            Date datePublished = DateUtils.parseWithFormat(castObject.pub_date, dateFormat);
            String timeStr = DateUtils.formatSmartDate(datePublished);
            datePublishedStr = timeStr;
        } else
            datePublishedStr = castObject.pub_date;
        holder.dateText.setText(datePublishedStr);
        holder.titleText.setText(castObject.title);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener gets the raw adapter position. Callers must reduce it modulo the
                // list size to find the item.
                if (listener != null)
                    listener.onItemClick(position, view);
            }
        });
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public class NewsViewHolder extends RecyclerView.ViewHolder {
        public TextView sourceText, dateText, titleText;

        public NewsViewHolder(View itemView) {
            super(itemView);
            sourceText = itemView.findViewById(R.id.tv_news_from);
            dateText = itemView.findViewById(R.id.tv_news_date);
            titleText = itemView.findViewById(R.id.tv_news_title);
        }
    }
}
