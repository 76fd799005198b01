/*
 * Shows the latest event reminders and news items for the code passed in the arguments, as two
 * short lists that each switch to an empty view when they have nothing. loadData wires both lists,
 * reads the code and first shows whatever the lists already hold. It then starts two independent
 * CancellableTasks that replace the lists with at most three events and four news items. initViews
 * must run before loadData and initListeners, since both use the views it looks up. The two "more"
 * buttons open activities with the same code, and tapping a news row opens that article.
 */
package app.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.NewsDetailActivity;
import com.syvenex.zlj.activity.market.EventReminderActivity;
import com.syvenex.zlj.activity.nouse.InformationDetailActivity;
import com.syvenex.zlj.model.MessageEventList;
import com.syvenex.zlj.model.MessageNewsList;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.BaseViewHolder2;
import app.api.StockApi;
import app.error.ChartException;
import app.util.CancellableTask;

public class InformationFragment extends BaseLazyFragment {

    private RecyclerView eventRecycler, newsRecycler;
    private View eventMoreButton, newsMoreButton;
    private View eventEmptyView, newsEmptyView;
    /**
     * Both lists are passed to their adapters by reference, so the tasks edit them in place and
     * then notify.
     */
    private List<MessageEventList.DataBean> eventList = new ArrayList<>();
    private List<MessageNewsList.DataBean> newsList = new ArrayList<>();
    /**
     * Read from the "code" argument in loadData and sent to both API calls and to both "more"
     * activities.
     */
    private String code;
    private EventAdapter eventAdapter;
    private NewsAdapter newsAdapter;

    @Override
    public void loadData() {
        // The layout manager reports that it cannot scroll vertically, so this list never scrolls
        // on its own; the news list below is set up the same way.
        eventRecycler.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        eventAdapter = new EventAdapter(eventList);
        eventRecycler.setAdapter(eventAdapter);
        newsRecycler.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        newsAdapter = new NewsAdapter(newsList);
        newsRecycler.setAdapter(newsAdapter);

        code = getArguments().getString("code");

        // Reflects what the lists hold before the requests return. That is empty on the first
        // call, and the previous results on a later call, since the lists are fields that outlive
        // it.
        if (eventList.size() <= 0) {
            eventEmptyView.setVisibility(View.VISIBLE);
            eventRecycler.setVisibility(View.GONE);
        } else {
            eventEmptyView.setVisibility(View.GONE);
            eventRecycler.setVisibility(View.VISIBLE);
            eventAdapter.notifyDataSetChanged();
        }

        if (newsList.size() <= 0) {
            newsEmptyView.setVisibility(View.VISIBLE);
            newsRecycler.setVisibility(View.GONE);
        } else {
            newsRecycler.setVisibility(View.VISIBLE);
            newsEmptyView.setVisibility(View.GONE);
            newsAdapter.notifyDataSetChanged();
        }

        // Each task's onResult touches only its own list and views, so the two requests may finish
        // in either order.
        new CancellableTask<List<MessageEventList.DataBean>>(logTag) {
            @Override
            public void onResult(List<MessageEventList.DataBean> result) {
                if (result != null) {
                    eventList.clear();
                    // Keeps at most the first three events. subList is a view, and addAll copies
                    // its items into eventList; for example, eight results leave three rows.
                    if (result.size() > 3) {
                        result = result.subList(0, 3);
                    }
                    eventList.addAll(result);
                    if (eventList.size() <= 0) {
                        eventEmptyView.setVisibility(View.VISIBLE);
                        eventRecycler.setVisibility(View.GONE);
                    } else {
                        eventEmptyView.setVisibility(View.GONE);
                        eventRecycler.setVisibility(View.VISIBLE);
                    }
                    eventAdapter.notifyDataSetChanged();
                } else {
                    // A null result shows the empty view but leaves eventList's earlier items in
                    // place, without notifying the adapter.
                    eventEmptyView.setVisibility(View.VISIBLE);
                    eventRecycler.setVisibility(View.GONE);
                }
            }

            @Override
            public List<MessageEventList.DataBean> doInBackground() throws ChartException {
                return StockApi.getMessageEvents(code);
            }
        }.run();

        new CancellableTask<List<MessageNewsList.DataBean>>(logTag) {
            @Override
            public void onResult(List<MessageNewsList.DataBean> result) {
                if (result != null) {
                    newsList.clear();
                    // News is capped at four rows the same way; for example, six results become
                    // four.
                    if (result.size() > 4) {
                        result = result.subList(0, 4);
                    }
                    newsList.addAll(result);
                    if (newsList.size() <= 0) {
                        newsEmptyView.setVisibility(View.VISIBLE);
                        newsRecycler.setVisibility(View.GONE);
                    } else {
                        newsRecycler.setVisibility(View.VISIBLE);
                        newsEmptyView.setVisibility(View.GONE);
                    }
                    newsAdapter.notifyDataSetChanged();
                } else {
                    // As with events, a null result hides the list but keeps newsList unchanged.
                    newsEmptyView.setVisibility(View.VISIBLE);
                    newsRecycler.setVisibility(View.GONE);
                }
            }

            @Override
            public List<MessageNewsList.DataBean> doInBackground() throws ChartException {
                return StockApi.getMessageNews(code);
            }
        }.run();
    }

    @Override
    public void initListeners() {
        // Each button passes only the code to the activity it opens.
        eventMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), EventReminderActivity.class);
                intent.putExtra("code", code);
                startActivity(intent);
            }
        });
        newsMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), InformationDetailActivity.class);
                intent.putExtra("code", code);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initViews(@NonNull View inflate, Bundle savedInstanceState, @NonNull LayoutInflater inflater) {
        eventRecycler = inflate.findViewById(R.id.rv_event);
        newsRecycler = inflate.findViewById(R.id.rv_news);
        // include0 and include1 are the empty-state views that replace the event and news lists
        // when those lists are empty.
        eventEmptyView = inflate.findViewById(R.id.include0);
        newsEmptyView = inflate.findViewById(R.id.include1);
        eventMoreButton = inflate.findViewById(R.id.ll_event);
        newsMoreButton = inflate.findViewById(R.id.ll_news);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_information;
    }

    /**
     * Timeline rows: a year header shown when the year changes from the row above, then a title, a
     * short time, the trimmed content and a vertical line sized after layout.
     */
    public class EventAdapter extends BaseRecyclerAdapter<MessageEventList.DataBean> {
        public EventAdapter(List<MessageEventList.DataBean> data) {
            super(data);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.infomation_rv0_item;
        }

        @Override
        public void bindData(@NonNull BaseViewHolder2 holder, final int position, final MessageEventList.DataBean data, int dataType) {
            TextView tv_date = holder.getView(R.id.tv_date);
            // the year header is shown only when it differs from the previous item's year
            if (position > 0) {
                // The year is the first four characters, or an empty string when the date is
                // missing or has four characters or fewer. For example, two dates starting with
                // the same four digits hide the second row's header, while an undated row after a
                // dated one shows its header.
                MessageEventList.DataBean preData = this.data.get(position - 1);
                String year = TextUtils.isEmpty(preData.date) || preData.date.length() <= 4 ? "" : preData.date.substring(0, 4);
                String year2 = TextUtils.isEmpty(data.date) || data.date.length() <= 4 ? "" : data.date.substring(0, 4);
                boolean isEqual = TextUtils.equals(year, year2);
                if (isEqual) {
                    tv_date.setVisibility(View.GONE);
                } else {
                    tv_date.setVisibility(View.VISIBLE);
                }
            } else {
                tv_date.setVisibility(View.VISIBLE);
            }
            // The header text is set only when the date is longer than four characters; otherwise
            // the view keeps whatever text it already held.
            if (!TextUtils.isEmpty(data.date) && data.date.length() > 4) {
                tv_date.setText(data.date.substring(0, 4));
            }
            final TextView tv_content = holder.getView(R.id.tv_content);
            final ImageView iv_line = holder.getView(R.id.iv_line);

            holder.setText2(R.id.tv_title, data.title);
            // For a date of the form YYYY-MM-DD hh:mm, substring(5, 10) gives MM-DD. A date of ten
            // characters or fewer leaves tv_time untouched.
            if (!TextUtils.isEmpty(data.date) && data.date.length() > 10) {
                holder.setText2(R.id.tv_time, data.date.substring(5, 10));
            }
            if (!TextUtils.isEmpty(data.content)) {
                holder.setText2(R.id.tv_content, data.content.trim());
            }

            // size the timeline line to the measured content height
            tv_content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removing the listener on its first call sizes the line once per bind, and
                    // returning true lets that frame draw. Each bind registers a fresh listener.
                    tv_content.getViewTreeObserver().removeOnPreDrawListener(this);
                    int height = tv_content.getMeasuredHeight();
                    LinearLayout.LayoutParams ivLineParams = (LinearLayout.LayoutParams) iv_line.getLayoutParams();
                    // The line is the content's measured pixel height minus 40 on the last row
                    // and minus 50 elsewhere. For example, with 200 px of content it is 160 on
                    // the last row and 150 on other rows.
                    if (position == EventAdapter.this.data.size() - 1) {
                        ivLineParams.height = height - 40;
                    } else {
                        ivLineParams.height = height - 50;
                    }
                    iv_line.setLayoutParams(ivLineParams);
                    return true;
                }
            });
        }

        /**
         * Every row uses the single layout that getLayoutId returns.
         */
        @Override
        public int getRowType(int pos) {
            return 0;
        }
    }

    /**
     * Flat news rows with a date header on the first row only, a coloured type label, the source,
     * the date, and a tap that opens the article.
     */
    public class NewsAdapter extends BaseRecyclerAdapter<MessageNewsList.DataBean> {
        public NewsAdapter(List<MessageNewsList.DataBean> data) {
            super(data);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.infomation_rv1_item_theme;
        }

        @Override
        public void bindData(@NonNull BaseViewHolder2 holder, int position, final MessageNewsList.DataBean data, int dataType) {
            holder.getView(R.id.tv_date).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            holder.setText2(R.id.tv_summary, data.title);
            TextView tv_info_type = holder.getView(R.id.tv_info_type);
            // Only the two known types set the label's text and colour: blue for news and red for
            // announcements. Any other or empty type leaves the label as the view already had it.
            if (!TextUtils.isEmpty(data.type)) {
                if (data.type.equals("新闻")) {
                    tv_info_type.setTextColor(Color.parseColor("#0082ff"));
                    tv_info_type.setText("新闻");
                } else if (data.type.equals("公告")) {
                    tv_info_type.setTextColor(Color.parseColor("#ff0000"));
                    tv_info_type.setText("公告");

                }
            }
            holder.setText2(R.id.tv_resource, data.from);
            // Shows the first ten characters; for YYYY-MM-DD hh:mm that is YYYY-MM-DD. A date of
            // ten characters or fewer sets nothing.
            if (!TextUtils.isEmpty(data.date) && data.date.length() > 10) {
                holder.setText2(R.id.tv_time, data.date.substring(0, 10));
            }
            // The listener is set again on each bind, so it opens the item bound most recently to
            // this row. Title, source, date and full content all travel as intent extras.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), NewsDetailActivity.class);
                    intent.putExtra("title", data.title);
                    intent.putExtra("from", data.from);
                    intent.putExtra("date", data.date);
                    intent.putExtra("content", data.content);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getRowType(int pos) {
            return 0;
        }
    }
}
