/*
 * Full-screen overlay that shows one of two hint images and closes when the hint area is tapped.
 * Each image is padded down and to the right so that it lines up with a spot in the page
 * underneath. leftAligned, set only by the two-argument constructor, chooses which image is
 * visible and whether the chart height is added to the top offset. That offset is a sum of
 * dimension resources read in onCreate.
 */
package app.indicator;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import app.chart.Constants;
import app.util2.StockUtils;

import com.syvenex.zlj.R;

import androidx.appcompat.app.AppCompatDialog;

public class TutorialHintDialog extends AppCompatDialog {

    /**
     * False unless the two-argument constructor passes true; when true, ivTips0 is shown with the
     * shorter top offset.
     */
    public boolean leftAligned;

    public TutorialHintDialog(Context context) {
        super(context, R.style.landscape_dialog);
    }

    public TutorialHintDialog(Context context,boolean leftAligned) {
        super(context, R.style.landscape_dialog);
        this.leftAligned = leftAligned;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        setContentView(R.layout.dialog_hint);
        ImageView tipsIV0 = findViewById(R.id.ivTips0);
        ImageView tipsIV1 = findViewById(R.id.ivTips1);
        View flTips = findViewById(R.id.flTips);
        // Tapping the hint area closes the dialog if it is showing.
        flTips.setOnClickListener(view -> dismissOnClick(view));


        //设置宽度和全屏
        Display d = wm.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = this.getWindow().getAttributes(); // 获取对话框当前的参数值
        // The window is sized to the whole display in both directions.
        lp.width = d.getWidth();
        lp.height = d.getHeight(); // 高度设置为屏幕高度
        this.getWindow().setAttributes(lp);

        float marginTop = getContext().getResources().getDimension(R.dimen.page_title_height);
        float stockTitleHeight = getContext().getResources().getDimension(R.dimen.stock_title_height);
        float radioGroupHeight = getContext().getResources().getDimension(R.dimen.radio_group_height);
        float index9IconHeight = getContext().getResources().getDimension(R.dimen.index_9_icon_height);
        // Takes 64% of the chart height computed for Constants.fuTu == 1. For example,
        // 500 gives 320.
        float chartHeight = StockUtils.toggleChartHeight(getContext(), null, Constants.fuTu == 1,null) *64/100 ;
        float marginLeft = getContext().getResources().getDimension(R.dimen.index_margin_left);
        if (leftAligned) {
            tipsIV0.setVisibility(View.VISIBLE);
            tipsIV1.setVisibility(View.GONE);

            // Sum of the page title, stock title, radio group and index icon heights, cast to int
            // once; 48 + 40 + 36 + 24 gives a top padding of 148 px.
            int layoutMT = (int)(marginTop + stockTitleHeight + radioGroupHeight + index9IconHeight);
            tipsIV0.setPadding((int)marginLeft,layoutMT,0,0);
        } else {
            tipsIV0.setVisibility(View.GONE);
            tipsIV1.setVisibility(View.VISIBLE);

            // The same sum plus chartHeight, so ivTips1 sits lower by the scaled chart; with 148
            // and 320 the top padding becomes 468 px.
            int layoutMT = (int)(marginTop + stockTitleHeight + radioGroupHeight + index9IconHeight + chartHeight );
            tipsIV1.setPadding((int)marginLeft,layoutMT,0,0);
        }

    }

    private void dismissOnClick(View view) {
        if (isShowing()) {
            dismiss();
        }
    }


}
