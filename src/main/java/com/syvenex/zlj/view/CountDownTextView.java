/*
 * Turns the text view into a disabled countdown: startCountDown saves the current text and color,
 * disables the view, and tickRunnable then appends the remaining seconds once a second until zero,
 * when it restores the text, color and enabled state.
 */
package com.syvenex.zlj.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CountDownTextView extends AppCompatTextView
{
    public long remainingSeconds;
    public boolean counting;
    public int originalTextColor = Color.WHITE;
    public int disabledTextColor = Color.WHITE;
    public CharSequence originalText;
    private boolean unEnableColorSet;

    public CountDownTextView(Context context)
    {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public void setUnEnableColor(int unEnableColor){
        this.disabledTextColor = unEnableColor;
        this.unEnableColorSet = true;
    }

    public void startCountDown(long totalSeconds)
    {
        // A second call while counting is ignored, so the running countdown keeps its saved text
        // and length.
        if (counting)
        {
            return;
        }
        counting = true;
        remainingSeconds = totalSeconds;
        originalTextColor = getCurrentTextColor();
        // Taken from the hint color unless a value was given to setUnEnableColor.
        if (!unEnableColorSet)
        {
            disabledTextColor = getCurrentHintTextColor();
        }
        // Captured once here; every tick builds its label from this saved text, e.g. "Send" with 3
        // shows "Send(3)", "Send(2)", "Send(1)", then "Send" again after three seconds.
        originalText = getText();

        setEnabled(false);
        setTextColor(disabledTextColor);
        post(tickRunnable);
    }

    public Runnable tickRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // With a total of zero or less, the first tick goes straight to the restore branch.
            if (remainingSeconds > 0)
            {
                setText(originalText + "(" + remainingSeconds + ")");
                remainingSeconds--;
                postDelayed(tickRunnable, 1000);
            }
            else
            {
                counting = false;
                setEnabled(true);
                setTextColor(originalTextColor);
                setText(originalText);
            }
        }
    };
}
