/*
 * Horizontal RecyclerView gallery that snaps items to the middle. It scales each visible child by
 * its distance from the center and, once scrolling stops, reports which adapter position is
 * centered. Every constructor runs init, which installs a horizontal LinearLayoutManager, a
 * LinearSnapHelper, a default scaling transformer and one scroll listener. That listener feeds
 * pageTransformer on each scroll step and updates centerPosition and scrollState, which the
 * getters then return. The nested BaseGalleryAdapter lays out an optional header, the data items
 * and an optional footer, and sizes and spaces items so that the first and last ones can also
 * reach the center.
 */
package com.syvenex.zlj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.viewpager.widget.ViewPager;

import app.adapter.BaseViewHolder2;
import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;
import app.recycler.ItemClickListener;
import app.util.DebugLog;
import app.util2.ScreenUtils;

import java.util.List;

public class GalleryRecycleView extends RecyclerView {
    /**
     * Adapter position of the child nearest the center at the last idle state, header included;
     * only the scroll listener changes it.
     */
    public int centerPosition = 0;
    public OnCenterPositionChangedListener centerPositionListener;
    //缩放比率
    public float scaleBase = 0.8f;
    //当前滑动状态,SCROLL_STATE_IDLE--空闲,SCROLL_STATE_DRAGGING--触摸滑动,SCROLL_STATE_SETTLING--惯性滑动
    public int scrollState = SCROLL_STATE_IDLE;

    public GalleryRecycleView(Context context) {
        super(context);
        init(context);
    }

    public GalleryRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GalleryRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    /**
     * Scrolls so the child at this adapter position is centered, by moving its left edge to the
     * left edge it would have when centered: width 1080, child width 800 and left 1200 give 1200 -
     * (540 - 400) = 1060 px to the right. Does nothing when the position has no laid-out child,
     * such as an item far off screen.
     */
    public void smoothScrollToCenter(int position) {
        // The cast requires the layout manager to be a LinearLayoutManager, which init installs.
        LinearLayoutManager layoutManager = (LinearLayoutManager)getLayoutManager();
        View view = layoutManager.findViewByPosition(position);
        if (view != null) {
            int left = view.getLeft() - (layoutManager.getWidth() / 2 - view.getWidth() / 2);
            smoothScrollBy(left, 0);
        }
    }
    public int getCenterPosition() {
        return centerPosition;
    }

    @Override
    public int getScrollState() {
        return scrollState;
    }

    /**
     * setPageAdapter forwards here but accepts only a BaseGalleryAdapter.
     */
    @Deprecated
    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
    }

    public void setPageAdapter(BaseGalleryAdapter adapter) {
        setAdapter(adapter);
    }

    public void setOnCenterPositionChangedListener(OnCenterPositionChangedListener listener) {
        centerPositionListener = listener;
    }

    /**
     * Smallest scale, applied to children one full item width or more from the center; the
     * centered child is drawn at scale 1.
     */
    public void setScaleBase(@FloatRange(from=0.0,to=1.0) float scaleBase) {
        this.scaleBase = scaleBase;
    }

    /**
     * Built from the layout manager at the first idle state and reused after that.
     */
    public OrientationHelper orientationHelper;
    public ViewPager.PageTransformer pageTransformer;

    public void setPageTransformer(ViewPager.PageTransformer pageTransformer) {
        this.pageTransformer = pageTransformer;
    }

    /**
     * Final because every constructor calls it. The layout manager is installed before the LinearSnapHelper
     * instance is attached to this view.
     */
    public final void init(Context context) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(this);
        // Default transformer: the caller clamps position to [-1, 1], so weight is 1 at the center
        // and 0 one item width away. With scaleBase 0.8 and position 0.5, weight is 0.5 and the
        // scale is 0.8 + 0.2 * 0.5 = 0.9.
        setPageTransformer(new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                float weight = Math.abs(1 - Math.abs(position));// 0 ~ 1
                page.setScaleX(scaleBase + (1 - scaleBase) * weight);
                page.setScaleY(scaleBase + (1 - scaleBase) * weight);
            }
        });
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                DebugLog.debug("scroll dx = " + dx + " dy = " + dy);
                super.onScrolled(recyclerView, dx, dy);
                int count = recyclerView.getChildCount();
                int width = recyclerView.getMeasuredWidth();
                for (int i = 0; i < count; i++) {
                    View child = recyclerView.getChildAt(i);
                    // Padding is included so the width matches the view width centered by
                    // smoothScrollToCenter and the snap helper.
                    int childWidth = child.getMeasuredWidth();
                    // Offset of the child from its centered left edge, measured in child widths
                    // and clamped to [-1, 1]. Example with width 1080, child width 800 and dx 0:
                    // left 140 gives offset 0 and full size; left 940 gives offset 800, weight 1
                    // and scaleBase.
                    int offset = child.getLeft() - dx - (width / 2 - childWidth / 2);
                    float weight = 1f * offset / childWidth;
                    if (weight > 1) {
                        weight = 1f;
                    }
                    if (weight < -1) {
                        weight = -1f;
                    }
                    // With no transformer set, children keep whatever scale was applied last.
                    if (pageTransformer != null) {
                        pageTransformer.transformPage(child, weight);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                DebugLog.debug("scroll newState = " + newState);
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
                // The centered item is worked out only when motion has fully stopped, so the
                // listener is not called on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (orientationHelper == null) {
                        orientationHelper = OrientationHelper.createHorizontalHelper(layoutManager);
                    }
                    // Reference point is the middle of the area inside the padding when children
                    // are clipped to it; otherwise it is half of the end edge.
                    int center = layoutManager.getClipToPadding() ? orientationHelper.getStartAfterPadding() + orientationHelper.getTotalSpace() / 2 : orientationHelper.getEnd() / 2;
                    int childCount = recyclerView.getChildCount();
                    View closest = null;
                    int closestDistance = Integer.MAX_VALUE;
                    // Picks the child whose decorated center, including item decorations, is
                    // nearest the reference point; on a tie the earlier child is kept because the
                    // comparison is strict.
                    for (int i = 0; i < childCount; i++) {
                        View child = layoutManager.getChildAt(i);
                        int childCenter = orientationHelper.getDecoratedStart(child) + orientationHelper.getDecoratedMeasurement(child) / 2;
                        int distance = Math.abs(childCenter - center);
                        if (distance < closestDistance) {
                            closestDistance = distance;
                            closest = child;
                        }
                    }
                    if (closest != null) {
                        int pos = recyclerView.getChildAdapterPosition(closest);
                        // The listener is told only when the centered position differs from the
                        // stored one, so settling back on the same item stays silent.
                        if (centerPosition != pos) {
                            centerPosition = pos;
                            if (centerPositionListener != null) {
                                centerPositionListener.onCenterPositionChanged(centerPosition);
                            }
                        }
                    }
                }
            }
        });
    }

    public interface OnCenterPositionChangedListener {
        void onCenterPositionChanged(int position);
    }

    /**
     * 适用于画廊控件,支持添加头以及带边距
     */
    public static abstract class BaseGalleryAdapter<T> extends Adapter<BaseViewHolder2> {
        /**
         * Read on each inflate and bind, so changes affect only views created or bound afterwards.
         */
        public int edgePadding = 10; //两边到屏幕的距离,单位dp
        public int itemMargin = 15; //布局条目之间的距离,单位dp
        /**
         * Parent width taken at the first inflate; in the non-match-parent spacing, the first and
         * last items are centered against it.
         */
        public int containerWidth;
        /**
         * Decided from the first inflated item's layout width. When it is true, items are
         * stretched by adjustItemWidth and spaced with padding and margins instead of being
         * centered.
         */
        public boolean matchParent;
        public View headerView; //头部布局
        //获取条目点击监听器
        public ItemClickListener onItemClickListener;
        public List<T> dataList;

        /**
         * Header and footer types are negative, so getDataItemViewType must return values other
         * than -1 and -2, or data items would be taken for them.
         */
        public static final int TYPE_HEADER = -1;

        public BaseGalleryAdapter(List<T> dataList) {
            this.dataList = dataList;
        }

        public void setOnItemClickListener(ItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        public void setEdgePadding(int edgePadding) {
            this.edgePadding = edgePadding;
        }

        public void setItemMargin(int itemMargin) {
            this.itemMargin = itemMargin;
        }

        /**
         * Width is the parent width minus twice (edgePadding + itemMargin) in pixels. Example: a
         * parent of 1080 px and a 50 dp total converting to 150 px give a width of 930.
         */
        public void adjustItemWidth(ViewGroup parent, View itemView) {
            LayoutParams layoutParams = (LayoutParams) itemView.getLayoutParams();
            int edgeWidth = parent.getMeasuredWidth() - ScreenUtils.dpToPx(itemView.getContext(), (edgePadding + itemMargin) * 2); //两个边距以及两个margin
            layoutParams.width = edgeWidth;
            itemView.setLayoutParams(layoutParams);
        }

        /**
         * position and childCount are adapter positions, so when a header or footer is present it
         * receives the outer margins instead of the first or last data item.
         */
        public void applyEdgeSpacing(View itemView, int position, int childCount) {
            if (matchParent) {
                int edgePaddingPx = ScreenUtils.dpToPx(itemView.getContext(), edgePadding);
                itemView.setPadding(edgePaddingPx, 0, edgePaddingPx, 0);
                int leftMargin = 0;
                // Only the first and last items get outer margins; all others are reset to 0,
                // because recycled views can still carry margins from an earlier position.
                if (position == 0) {
                    leftMargin = ScreenUtils.dpToPx(itemView.getContext(), itemMargin) + edgePaddingPx;
                }
                int rightMargin = 0;
                if (position == childCount - 1) {
                    rightMargin = edgePaddingPx + ScreenUtils.dpToPx(itemView.getContext(), itemMargin);
                }
                setItemMargins(itemView, leftMargin, 0, rightMargin, 0);
            } else {
                if (position == 0 || position == childCount - 1) {
                    // Margin that puts the edge item's center on the container center: a container
                    // of 1080 and an item width of 600 give 240. This depends on
                    // layoutParams.width being a pixel size.
                    int edge = containerWidth / 2 - itemView.getLayoutParams().width / 2;
                    int leftMargin = position == 0 ? edge : 0;
                    int rightMargin = position == childCount - 1 ? edge : 0;
                    setItemMargins(itemView, leftMargin, 0, rightMargin, 0);
                } else {
                    setItemMargins(itemView, 0, 0, 0, 0);
                }
            }
        }

        public final void setItemMargins(View itemView, int left, int top, int right, int bottom) {
            MarginLayoutParams params = (MarginLayoutParams) itemView.getLayoutParams();
            // setLayoutParams requests a new layout, so it is skipped when the margins already
            // match; the cast needs margin-capable params, which RecyclerView.LayoutParams are.
            if (params.leftMargin != left ||
                    params.topMargin != top ||
                    params.rightMargin != right ||
                    params.bottomMargin != bottom) {
                params.setMargins(left, top, right, bottom);
                itemView.setLayoutParams(params);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Adapter positions run header (0 or 1 item), then data items, then footer (0 or 1
            // item). Any position past the data maps to the footer type, and when dataList is null
            // so does every non-header position.
            int header = getHeaderCount();
            if (position < header) {
                return TYPE_HEADER;
            }
            int realPosition = position - header;
            if (dataList == null || realPosition >= dataList.size()) {
                return TYPE_FOOTER;
            }
            return getDataItemViewType(realPosition);
        }

        public abstract int getDataItemViewType(int position);

        /**
         * Converts a data index into an adapter position by adding the header count.
         */
        public int getOffsetPosition(int position) {
            return position + getHeaderCount();
        }

        @Override
        public BaseViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                // Header and footer holders wrap the views passed to setHeaderView and
                // setFooterView instead of inflating a layout.
                return new BaseViewHolder2(footerView);
            } else if (viewType == TYPE_HEADER) {
                return new BaseViewHolder2(headerView);
            }
            return inflateItemView(parent, getLayoutId(viewType));
        }

        public abstract int getLayoutId(int viewType);

        public BaseViewHolder2 inflateItemView(ViewGroup viewGroup, int layoutId) {
            BaseViewHolder2 baseViewHolder = new BaseViewHolder2(LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false));
            // The first inflate records the container width and whether the item layout is
            // MATCH_PARENT. If the parent is not yet measured, containerWidth stays 0 and the
            // check repeats on the next inflate; once matchParent is true, the check no longer
            // runs.
            if (!matchParent && containerWidth == 0) {
                containerWidth = viewGroup.getMeasuredWidth();
                ViewGroup.LayoutParams lp = baseViewHolder.itemView.getLayoutParams();
                matchParent = lp.width == LayoutParams.MATCH_PARENT;
            }
            if (matchParent) {
                adjustItemWidth(viewGroup, baseViewHolder.itemView);
            }
            return baseViewHolder;
        }

        @Override
        public void onBindViewHolder(final BaseViewHolder2 holder, int position) {
            // Needed because applyEdgeSpacing and setItemMargins read and cast the layout params.
            if (holder.itemView.getLayoutParams() == null) {
                holder.itemView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            applyEdgeSpacing(holder.itemView, position, getItemCount());
            int viewType = getItemViewType(position);
            if (viewType == TYPE_FOOTER || viewType == TYPE_HEADER) {
                //footer不需要处理
                //header不需要额外的设置
                return;
            }
            // Adapter position minus the header gives the index into dataList, and the click
            // listener captures that index.
            final int dataPosition = position - getHeaderCount();
            //设置监听器
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(dataPosition, holder.itemView);
                    }
                });
            }
            // Passes the data-item type rather than the adapter type, so subclasses see the same
            // values getDataItemViewType produced.
            bindDataItem(holder, dataPosition, dataList.get(dataPosition), getDataItemViewType(dataPosition));
        }

        public abstract void bindDataItem(BaseViewHolder2 holder, int position, T item, int viewType);

        @Override
        public int getItemCount() {
            return (dataList == null ? 0 : dataList.size()) + getHeaderCount() + getFooterCount();
        }

        public void setHeaderView(View headerView) {
            this.headerView = headerView;
        }

        public int getHeaderCount() {
            return headerView == null ? 0 : 1;
        }

        public static final int TYPE_FOOTER = -2;
        public View footerView;

        /**
         * 设置 footer view
         *
         * @param footerView footer View
         */
        public void setFooterView(View footerView) {
            this.footerView = footerView;
        }

        /**
         * 获取 footer view
         *
         * @return View or null
         */
        public View getFooterView() {
            return footerView;
        }

        /**
         * 获取 footer 数量
         *
         * @return 1 or 0
         */
        public int getFooterCount() {
            return footerView == null ? 0 : 1;
        }
    }
}
