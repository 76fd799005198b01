package market;

import android.view.View;
import android.widget.TextView;

import com.syvenex.zlj.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import app.util2.StockUtils;

/**
 * Marks the selected tab of a list-ranking tab bar: its title takes the selected colour and its tip
 * (the mark under the title) shows; the other tabs take the normal colour without the tip.
 */
public class PagerTitleChangeListener implements CommonPagerTitleView.OnPagerTitleChangeListener {

    private final View tip;
    private final TextView title;

    public PagerTitleChangeListener(View tip, TextView title) {
        this.tip = tip;
        this.title = title;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        title.setTextColor(title.getResources().getColor(StockUtils.isNightMode() ? R.color.white : R.color.v2_tab_item_select));
        tip.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        title.setTextColor(title.getResources().getColor(R.color.v2_tab_item_normal));
        tip.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }
}
