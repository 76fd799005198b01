/*
 * Shows chat message search results with the matched keywords colored. For each item bindData
 * fills date and author, then extractExcerpt trims the message so the earliest keyword match sits
 * near the start. highlight then colors every literal occurrence of each keyword in that excerpt.
 * The keywords array is set from outside through setKeywords and shared by all rows.
 */
package app.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syvenex.zlj.R;
import com.syvenex.zlj.model.RoomMessageSearchListObject;
import com.syvenex.zlj.view.shape.RImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KeywordHighlightAdapter extends BaseRecyclerAdapter<RoomMessageSearchListObject.RoomMessageSearchObject.SearchContentObject> {

    /**
     * Null or empty means no trimming and no highlighting; it should be set before the list is
     * bound or rebound.
     */
    public String[] keywords;

    public KeywordHighlightAdapter(@NonNull List<RoomMessageSearchListObject.RoomMessageSearchObject.SearchContentObject> data) {
        super(data);
    }

    @Override
    public void bindData(@NonNull BaseViewHolder2 holder, int position, RoomMessageSearchListObject.RoomMessageSearchObject.SearchContentObject item, int type) {

        if (item != null) {
            int keywordColor = Color.parseColor("#4A83D0");
            holder.setText2(R.id.tv_date, item.getCreate_at() + "");
            RImageView iv = holder.getView(R.id.iv_survey_avatar);
            TextView tv = holder.getView(R.id.tv_author);
            tv.setText(item.getUsername());
            TextView contentView = holder.getView(R.id.tv_content);
            // Highlighting runs on the excerpt, not on the original content, so match offsets come
            // from the trimmed, newline-free text.
            String excerpt = extractExcerpt(item.getContent(), keywords);
            SpannableString ss = highlight(keywordColor, excerpt, keywords);
            contentView.setText(ss);
        }
    }

    /**
     * Each match of each non-empty keyword gets its own span, so overlapping keywords both color
     * their ranges. Empty content yields an empty SpannableString.
     */
    public SpannableString highlight(int keywordColor, String content, String[] keywords) {

        if (keywords != null && keywords.length > 0) {
            if (TextUtils.isEmpty(content)) return new SpannableString("");
            SpannableString ss = new SpannableString(content);
            for (int i = 0; i < keywords.length; i++) {
                String word = keywords[i];
                if (word != null && !word.equals("")) {
                    // keywords are matched literally
                    Pattern p = Pattern.compile(Pattern.quote(word));
                    Matcher m = p.matcher(ss);
                    while (m.find()) {
                        int start = m.start();
                        int end = m.end();
                        ForegroundColorSpan what = new ForegroundColorSpan(keywordColor);
                        ss.setSpan(what, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }

            return ss;
        } else {
            return new SpannableString(content);
        }
    }

    /**
     * 提取摘要
     */
    public String extractExcerpt(String content, String[] keywords) {
        // Finds the first index of each keyword, takes the smallest, and keeps at most 10
        // characters before it. For example, an earliest match at index 25 gives start 15 and
        // "..." plus the content from 15 on. A match at index 7 keeps the whole text without the
        // prefix.
        if (keywords == null || keywords.length <= 0) {
            return content;
        } else {
            List<Integer> indexes = new ArrayList<>();
            for (int i = 0; i < keywords.length; i++) {
                String word = keywords[i];
                if (word != null && !word.equals("")) {
                    int index = content.indexOf(word);
                    if (index >= 0) indexes.add(index);
                }
            }

            // With no keyword found the content is returned whole, newlines included; only a
            // trimmed excerpt has its newlines removed.
            if (indexes.isEmpty()) return content;

            int index = Collections.min(indexes);
            int start = 0;
            if (index > 10) {
                start = index - 10;
            }
            String excerpt = content.substring(start);
            if (start != 0) {
                excerpt = "..." + excerpt;
            }

            return excerpt.replace("\n", "");
        }
    }

    public void setKeywords(String[] keywords) {
        this.keywords = keywords;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_vip_live_message_search_list;
    }
}
