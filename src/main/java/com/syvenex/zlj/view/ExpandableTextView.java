/*
 * Shows a text block cut to a set number of lines, with a bar holding a label and an arrow icon
 * that animates the block open to its full height and back. Styling comes from XML attributes in
 * the constructor, and the child views come from a layout inflated into this view once inflation
 * finishes. setText or bindText flags the next measure pass, which measures the text at full
 * length to learn its real height, decides whether the bar is needed, and records the collapsed
 * height. A click flips the state and animates the view's height, setting the text view's max
 * height frame by frame; for list use, collapseStates keeps the state for each position.
 */
package com.syvenex.zlj.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.syvenex.zlj.R;

import app.util2.ScreenUtils;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    public static final int DEFAULT_COLLAPSED_LINES = 5;
    public static final int DEFAULT_ANIM_DURATION = 350;

    public LinearLayout expandLayout;
    public AlignTextView contentText;
    public TextView expandTextView;

    public ImageView leftIcon;
    public ImageView rightIcon;

    public int maxCollapsedLines;
    /**
     * textHeightOffset is the part of the view's height not taken by the text view, such as the
     * bar and padding; the animation subtracts it to get the text's max height.
     */
    public int position, textHeightOffset;
    /**
     * Holds the whole view's height in the collapsed state, which is the target of a collapse
     * animation.
     */
    public int expandedHeight;
    /**
     * Height of all text lines plus the text view's compound padding, measured with no line limit.
     */
    public int fullTextHeight;

    public boolean collapsed = true;
    /**
     * Set by setText so that only the next onMeasure does the two-pass measurement.
     */
    public boolean pendingMeasure;
    /**
     * True while a height animation runs; onInterceptTouchEvent then takes every touch away from
     * the children.
     */
    public boolean animating;


    public Drawable expandedIcon;
    public Drawable collapsedIcon;
    public String collapseLabel;
    public String expandLabel;

    public int indicatorGravity;
    public int indicatorPosition;

    public int contentTextColor;
    public float contentTextSize;

    public int expandTextColor;
    public float expandTextSize;

    public boolean clickable;
    public boolean showIndicator;
    public int animDuration;

    /**
     * Keyed by list position, with true meaning collapsed; a recycled view restores each row's
     * state from it in bindText.
     */
    public SparseBooleanArray collapseStates;
    public OnExpandStateChangeListener expandStateListener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    public final void initAttributes(AttributeSet attrs) {
        if (isInEditMode()) {
            TextView tv = new TextView(getContext());
            tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            addView(tv);
        } else {
            collapseStates = new SparseBooleanArray();
            // Values are read by index into the R.styleable.ExpandableTextView array, so each
            // index must match that styleable's declared order.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
            maxCollapsedLines = typedArray.getInt(11, DEFAULT_COLLAPSED_LINES);
            animDuration = typedArray.getInt(1, DEFAULT_ANIM_DURATION);
            expandedIcon = typedArray.getDrawable(9);
            collapsedIcon = typedArray.getDrawable(2);
            collapseLabel = typedArray.getString(12);
            expandLabel = typedArray.getString(13);
            if(expandedIcon == null){
                expandedIcon =   ContextCompat.getDrawable(getContext(), R.mipmap.icon_blue_arrow_up);
            }
            if(collapsedIcon == null){
                collapsedIcon =   ContextCompat.getDrawable(getContext(), R.mipmap.icon_blue_arrow_down);
            }
            if (TextUtils.isEmpty(collapseLabel)) {
                collapseLabel = "收起";
            }

            if (TextUtils.isEmpty(expandLabel)) {
                expandLabel = "展开";
            }

            contentTextColor = typedArray.getColor(6, ContextCompat.getColor(getContext(), R.color.gray));
            contentTextSize = typedArray.getDimension(7, ScreenUtils.spToPx(getContext(), 14));

            expandTextColor = typedArray.getColor(4, Color.parseColor("#ffffff"));
            expandTextSize = typedArray.getDimension(5, ScreenUtils.spToPx(getContext(), 14));

            // indicatorPosition is only compared with Gravity.LEFT in updateIndicator; any other
            // value puts the icon on the right.
            indicatorGravity = typedArray.getInt(3, 3);
            indicatorPosition = typedArray.getInt(8, 5);
            clickable = typedArray.getBoolean(0, false);
            showIndicator = typedArray.getBoolean(10, true);
            typedArray.recycle();

            setOrientation(VERTICAL);
            // Stays hidden until setText receives non-empty text.
            setVisibility(GONE);
        }
    }

    public CharSequence getText() {
        if (contentText == null) {
            // Before onFinishInflate has run there is no text view, so an empty string is
            // returned.
            return "";
        }
        return contentText.getText();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public final void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view makes the inflated children its own, and the findViewById calls
        // below rely on that layout's ids.
        inflater.inflate(R.layout.item_expand_collapse, this);

        contentText = findViewById(R.id.expandable_text);
        if (clickable) {
            contentText.setOnClickListener(this);
        }

        expandLayout = findViewById(R.id.ll_expand);
        expandTextView = findViewById(R.id.tv_expand);

        leftIcon = findViewById(R.id.iv_expand_left);
        rightIcon = findViewById(R.id.iv_expand_right);

        // Needs leftIcon, rightIcon and expandTextView from the lookups above, so it must run
        // after them.
        updateIndicator();

        expandLayout.setOnClickListener(this);

        contentText.setTextColor(contentTextColor);
        // Sizes go straight to the paint, in pixels as getDimension returned them.
        contentText.getPaint().setTextSize(contentTextSize);


        expandTextView.setTextColor(expandTextColor);
        expandTextView.getPaint().setTextSize(expandTextSize);

        LayoutParams tvParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvParams.gravity = indicatorGravity;
        expandTextView.setLayoutParams(tvParams);
    }

    public final void updateIndicator() {
        // When showIndicator is false, neither icon's visibility is changed, but the label text is
        // still updated.
        if (Gravity.LEFT == indicatorPosition && showIndicator) {
            Drawable drawable = collapsed ? collapsedIcon : expandedIcon;
            leftIcon.setImageDrawable(drawable);
            leftIcon.setVisibility(VISIBLE);
            rightIcon.setVisibility(GONE);
        } else if (showIndicator) {
            Drawable drawable = collapsed ? collapsedIcon : expandedIcon;
            rightIcon.setImageDrawable(drawable);
            rightIcon.setVisibility(VISIBLE);
            leftIcon.setVisibility(GONE);
        }

        expandTextView.setText(collapsed ? expandLabel : collapseLabel);
    }

    public void bindText(CharSequence content, int position) {
        this.position = position;
        // A position that was never stored defaults to collapsed.
        collapsed = collapseStates.get(position, true);
        clearAnimation();
        updateIndicator();

        expandTextView.setText(collapsed ? expandLabel : collapseLabel);
        setText(content);
        // Clears the fixed height left by an earlier animation so the view can size to its new
        // text; this requires layout params, so the view must have a parent.
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;

        requestLayout();
    }

    @Override
    public void setOrientation(int orientation) {
        if (HORIZONTAL != orientation) {
            super.setOrientation(orientation);
        } else {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
    }

    /**
     * 是否收起
     *
     * @return
     */
    public boolean isCollapsed() {
        return collapsed;
    }


    @Override
    public void onClick(View view) {
        // The bar is only visible when the text exceeds maxCollapsedLines, so clicks on short text
        // do nothing.
        if (expandLayout.getVisibility() != View.VISIBLE) {
            return;
        }

        collapsed = !collapsed;
        updateIndicator();
        if (collapseStates != null) {
            // Saved before animating, so a rebind at this position shows the new state even during
            // the animation.
            collapseStates.put(position, collapsed);
        }
        animating = true;

        ValueAnimator animator;
        if (collapsed) {
            // Collapsing animates back to the height recorded when the view was last collapsed.
            animator = new ValueAnimator().ofInt(getHeight(), expandedHeight);

        } else {
            // Expanding first records the current height as the collapse target, then grows by the
            // hidden text: a 300-pixel view whose text view is 240 high, with fullTextHeight 480,
            // animates to 540.
            expandedHeight = getHeight();
            animator = new ValueAnimator().ofInt(getHeight(), getHeight() + fullTextHeight - contentText.getHeight());

        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedHeight = (Integer) animation.getAnimatedValue();
                // Each frame sets the text view's max height and the view's own layout height from
                // the animated value, then requests layout.
                contentText.setMaxHeight(animatedHeight - textHeightOffset);
                getLayoutParams().height = animatedHeight;
                requestLayout();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                if (expandStateListener != null) {
                    // The flag was already flipped in onClick, so this reports the new state: true
                    // after expanding.
                    expandStateListener.onExpandStateChanged(contentText, !collapsed);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animator.setDuration(animDuration);
        animator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends the touch stream to this view instead of its children.
        return animating;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a pending text change, or while the view is hidden, measuring is ordinary.
        if (!pendingMeasure || getVisibility() == View.GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        pendingMeasure = false;
        // First pass: with the bar hidden and no line limit, the text view measures at its full
        // length.
        expandLayout.setVisibility(View.GONE);
        contentText.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int lineCount = contentText.getLineCount();
        if (lineCount <= maxCollapsedLines) {
            // Text of at most maxCollapsedLines lines stops here, with the bar hidden and no line
            // limit.
            return;
        }
        fullTextHeight = getTextHeight(contentText);
        if (collapsed) {
            // Second pass: the line limit applies when collapsed and the bar is shown, which gives
            // the view's final height.
            contentText.setMaxLines(maxCollapsedLines);
        }
        expandLayout.setVisibility(View.VISIBLE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (collapsed) {
            contentText.post(new Runnable() {
                @Override
                public void run() {
                    // Posted because the text view's own height is only known after layout.
                    textHeightOffset = getHeight() - contentText.getHeight();
                }
            });
            expandedHeight = getMeasuredHeight();
        } else {
            // Bound expanded: the collapsed height is the full height less the lines past the limit.
            textHeightOffset = getMeasuredHeight() - contentText.getMeasuredHeight();
            // Example: a measured height of 540, fullTextHeight 480, the limited lines ending at
            // 220 and padding of 20 give 300.
            expandedHeight = getMeasuredHeight() - fullTextHeight
                    + contentText.getLayout().getLineTop(maxCollapsedLines)
                    + contentText.getCompoundPaddingTop() + contentText.getCompoundPaddingBottom();
        }
    }


    public void setText(CharSequence text) {
        pendingMeasure = true;
        contentText.setText(text);
        // Empty or null text hides the whole view; while it is hidden, onMeasure skips the
        // two-pass path and leaves pendingMeasure set.
        setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void bindClickListener(){
        // Makes a click on the text itself toggle the state, as the clickable attribute does in
        // initViews.
        contentText.setOnClickListener(this);
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        expandStateListener = listener;
    }

    public static int getTextHeight(TextView textView) {
        int padding = textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
        // The top of the line past the last one is the bottom of the last line, so this gives the
        // full text height; the text view must already have a layout.
        return textView.getLayout().getLineTop(textView.getLineCount()) + padding;
    }

    public interface OnExpandStateChangeListener {

        /**
         * Called when the expand/collapse animation has been finished
         *
         * @param textView   - TextView being expanded/collapsed
         * @param isExpanded - true if the TextView has been expanded
         */
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }
}
