/*
 * Wraps a RecyclerView in a pull-to-refresh frame, both inflated from one layout. Pulling down
 * calls listener.onRefresh, and scrolling to the end reveals the adapter's footer, whose text
 * starts onLoadMore when tapped. Views and click listeners given before setAdapter are held in
 * fields and applied inside setAdapter, so the order of calls matters. loadingMore is shared by
 * the footer click and the scroll listener, and it stays set until showClickToLoadMore or
 * showNoMore clears it.
 */
package com.syvenex.zlj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BaseRecyclerAdapter;
import app.indicator.DividerItemDecoration;
import app.recycler.ItemClickListener;
import app.util2.StockUtils;

import com.syvenex.zlj.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义的recyclerview
 */

public class MyRecyclerView extends LinearLayout {
    public RecyclerView recyclerView;
    public PtrLogoFrameLayout refreshLayout;

    public TextView footerText;
    public View footerView;
    public View footerProgress;
    /**
     * Set when the footer is tapped and cleared only by showClickToLoadMore or showNoMore. While
     * it is set, repeat taps and the end-of-list check are skipped.
     */
    public boolean loadingMore;
    public OnRefreshAndLoadMoreListener listener;
    public boolean loadMoreEnabled = true;
    /**
     * refreshEnabled enables or disables the whole refresh layout. canRefresh is checked on each
     * pull in checkCanDoRefresh.
     */
    public boolean refreshEnabled = true;
    public boolean canRefresh = true;
    public boolean scrollEnabled = true;

    public BaseRecyclerAdapter adapter;
    /**
     * A view stored here before setAdapter replaces the default progress footer. Despite the
     * field's name, it is passed to adapter.setFooterView.
     */
    public View headerView;
    /**
     * Views collected before an adapter exists; setAdapter passes each one to
     * adapter.addHeaderView in the order it was added.
     */
    public List<View> headerViews;
    public DividerItemDecoration itemDecoration;
    public ItemClickListener itemClickListener;

    public MyRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The decoration is kept in itemDecoration so that removeDivider can remove exactly this
     * instance later.
     */
    public void addDivider() {

        itemDecoration = new DividerItemDecoration(getContext(), 1);
        itemDecoration.setDivider(getResources().getDrawable(R.drawable.divider_gray));
        recyclerView.addItemDecoration(itemDecoration);
    }
    public void addItemDecoration(RecyclerView.ItemDecoration decoration){
        recyclerView.addItemDecoration(decoration);
    }

    public void removeItemDecoration(RecyclerView.ItemDecoration decoration){
        recyclerView.removeItemDecoration(decoration);
    }

    public void removeDivider() {
        removeItemDecoration(itemDecoration);
    }

    /**
     * Turns off load-more and makes the given view the adapter's footer. Before setAdapter it is
     * only stored in headerView.
     */
    public void addHeaderView(View view) {
        loadMoreEnabled = false;
        if (adapter == null) {
            headerView = view;
        } else {
            adapter.setFooterView(view);
            adapter.notifyDataSetChanged();
        }
    }




    //添加多个view
    public void addFooterView(View view) {
        if (adapter != null) {
            adapter.addHeaderView(view);
            adapter.notifyDataSetChanged();
        } else {
            if (headerViews == null) {
                headerViews = new ArrayList<>();
            }
            headerViews.add(view);
        }
    }

    public void addEmptyFooterView(View view) {
        addFooterView(view);
    }

    public final void initView(Context context) {
        // The layout is inflated with attachToRoot true, so root is this view itself.
        View root = LayoutInflater.from(context).inflate(R.layout.view_myrecyclerview, this);
        refreshLayout = (PtrLogoFrameLayout) root.findViewById(R.id.ptrLogoFrame);
        recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (listener != null) {
                    listener.onRefresh(frame);
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                if (!canRefresh) {
                    return false;
                }
                // The list is passed in place of the given content view, so the pull is allowed
                // only when the RecyclerView itself is scrolled to its top.
                return super.checkCanDoRefresh(frame, recyclerView, header);
            }
        });


        // Vertical scrolling needs both scrollEnabled and the base manager's own check, so
        // setScrollEnable(false) freezes the list.
        LinearLayoutManager layoutManager = (new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {//禁止滚动
                return scrollEnabled && super.canScrollVertically();
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!loadMoreEnabled) {
                    return;
                }
                if (loadingMore) {
                    return;
                }

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                int visibleItemCount = layoutManager.getChildCount(); // 当前加载的Item数目总数
                int totalItemCount = layoutManager.getItemCount(); // 全部Item总数
                int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition(); // 第一个可见的Item索引

                // When every item is already attached, the list cannot scroll and the footer is
                // not revealed. Example: 20 items, 8 attached, first visible 12; 8 + 12 = 20 >=
                // 20, so the footer is shown if 20 is more than the header and footer count.
                if (visibleItemCount != totalItemCount) { // 防止不可滚动时
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount && totalItemCount > adapter.getHeaderCount() + adapter.getFooterCount()) {
                        adapter.getFooterView().setVisibility(VISIBLE);
                    }
                }
            }
        });
    }

    public void showClickToLoadMore() {
        loadingMore = false;
        footerText.setText("点击查看更多");
        footerProgress.setVisibility(GONE);
    }

    public void showNoMore() {
        loadingMore = false;
        footerText.setText("没有更多了");
        footerProgress.setVisibility(GONE);
    }

    /**
     * Call this after addFooterView, addHeaderView and setOnItemClickListener calls that were made
     * earlier, since it applies what they buffered. The default footer is inflated with
     * attachToRoot false because the adapter, not this layout, becomes its parent.
     */
    public void setAdapter(BaseRecyclerAdapter adapter) {
        this.adapter = adapter;
        if (headerView == null) {
            footerView = LayoutInflater.from(getContext()).inflate(R.layout.footer_progress, this, false);
            footerProgress = footerView.findViewById(R.id.progressBar);
            footerText = (TextView) footerView.findViewById(R.id.tv_progress);
            footerText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap while a load is running does nothing. The flag is set before calling
                    // the listener, so a second tap in between cannot start a second load.
                    if (!loadingMore) {
                        loadingMore = true;
                        footerProgress.setVisibility(VISIBLE);
                        footerText.setText("正在加载...");
                        if (listener != null) {
                            listener.onLoadMore();
                        }
                    }
                }
            });
            adapter.setFooterView(footerView);
        } else {
            adapter.setFooterView(headerView);
        }

        if (headerViews != null && headerViews.size() > 0) {
            for (View view : headerViews) {
                adapter.addHeaderView(view);
            }
        }
        if (itemClickListener != null) {
            adapter.setOnItemClickListener2(itemClickListener);
        }
        recyclerView.setAdapter(adapter);
    }


    public void setOnRefreshAndLoadMoreListener(OnRefreshAndLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setEnableRefresh(boolean enabled) {
        this.refreshEnabled = enabled;
        refreshLayout.setEnabled(refreshEnabled);
    }

    public void setEnableLoadMore(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        if (adapter == null) {
            this.itemClickListener = itemClickListener;
        } else {
            adapter.setOnItemClickListener2(itemClickListener);
        }
    }

    /**
     * Call this once the onRefresh work finishes so the pull header closes.
     */
    public void refreshComplete() {
        refreshLayout.refreshComplete();
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setOnRefreshScrollListener(PtrLogoFrameLayout.OnRefreshScrollListener listener) {
        refreshLayout.setOnRefreshScrollListener(listener);
    }

    public void setScrollEnable(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    public interface OnRefreshAndLoadMoreListener {

        void onRefresh(PtrFrameLayout frame);

        void onLoadMore();
    }

    /**
     * Only the default progress footer is recoloured. footerView and footerText are created
     * together in setAdapter, so the single null check covers both.
     */
    public void updateTheme() {
        if (StockUtils.isNightMode()) {//设置夜间模式
            if (footerView != null) {
                footerView.setBackgroundColor(getContext().getResources().getColor(R.color.bg_title_theme_night));
                footerText.setTextColor(getContext().getResources().getColor(R.color.title_top_night));
            }
        } else {
            if (footerView != null) {
                footerView.setBackgroundColor(getContext().getResources().getColor(R.color.bg_title_theme));
                footerText.setTextColor(getContext().getResources().getColor(R.color.title_top));
            }
        }
    }


}
