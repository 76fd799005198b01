/*
 * Splits its space between two child views by a percentage, using LinearLayout weights. It
 * inflates view_two_percent into itself and keeps view1 and view2 as the left and right parts. It
 * can also give them backgrounds from XML attributes. setPercentLeft and setPercentRight both go
 * through setPercent, which sets the weights of both parts so they add up to 100.
 */
package com.syvenex.zlj.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.syvenex.zlj.R;

public class TwoPartPercentView extends LinearLayout {


    public View leftView;
    public View rightView;

    public static final int SIDE_LEFT=0;
    public static final int SIDE_RIGHT=1;




    public TwoPartPercentView(Context context) {
        super(context);
        // With no attributes, no XML backgrounds are applied.
        initView(context,null);
    }


    public TwoPartPercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public TwoPartPercentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    public final void  initView(Context context,AttributeSet attrs){
        View v = LayoutInflater.from(context).inflate(R.layout.view_two_percent, this, true);
        leftView=v.findViewById(R.id.view1);
        rightView=v.findViewById(R.id.view2);
        if (attrs!=null){
            // Index 0 is the left background and index 1 the right; a missing one leaves that part
            // with the background the layout gave it.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TwoPartPercentView);
            Drawable leftbg=ta.getDrawable(0);
            if (leftbg!=null){
                leftView.setBackground(leftbg);
            }
            Drawable rightBg=ta.getDrawable(1);
            if (rightBg!=null){
                rightView.setBackground(rightBg);
            }
            ta.recycle();
        }
    }
    /**设置背景颜色
     * */
    public void setBackgroundResources(int left ,int right){
        // Both arguments are resource ids, not colour values; setColorLeft and setColorRight take
        // colours directly.
        leftView.setBackgroundResource(left);
        rightView.setBackgroundResource(right);
    }

    public void setColorLeft(int color){
        leftView.setBackgroundColor(color);
    }

    public void setColorRight(int color){
        rightView.setBackgroundColor(color);
    }
    public void setPercentLeft(int percent){
        setPercent(SIDE_LEFT,percent);
    }

    public void setPercentRight(int percent){
        setPercent(SIDE_RIGHT,percent);
    }
    public final void setPercent(int side,int percent){

        // These casts require both parts to carry LinearLayout.LayoutParams, the type LayoutParams
        // names inside this class.
        LayoutParams params1= (LayoutParams) leftView.getLayoutParams();
        LayoutParams params2= (LayoutParams) rightView.getLayoutParams();

        // The named side gets percent and the other side gets 100 - percent, so
        // setPercentRight(30) gives the right part a weight of 30 and the left a weight of 70.
        // Nothing clamps percent, so 120 gives the other side -20.
        if (side==SIDE_LEFT){
            params1.weight=percent;
            // setLayoutParams is called again so the changed weight takes effect through a new
            // layout pass.
            leftView.setLayoutParams(params1);

            params2.weight=100-percent;
            rightView.setLayoutParams(params2);
        }else{


            params2.weight=percent;
            rightView.setLayoutParams(params2);

            params1.weight=100-percent;
            leftView.setLayoutParams(params1);
        }

    }

}
