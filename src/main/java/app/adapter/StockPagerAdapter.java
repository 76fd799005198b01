/*
 * Serves ViewPager pages straight from a caller-owned list of AbstractPageFragment, and lets only
 * the visible page reach the resumed state.
 */
package app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.fragment.AbstractPageFragment;

import java.util.List;

/**
 * @brief  Fragment 页面适配器
 */
public class StockPagerAdapter extends FragmentStatePagerAdapter{
    /**
     * This list is read on every getItem and getCount call. Callers may change it and then call
     * notifyDataSetChanged; because every page reports as gone, each page is then fetched from the
     * list again.
     */
    public List<AbstractPageFragment> fragments;

    public StockPagerAdapter(FragmentManager fm, List<AbstractPageFragment> fragments) {
        // 1: 只有当前页面的 Fragment 进入 resumed 状态
        super(fm, 1);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object){
        // -2: 页面位置不再有效，刷新时重新创建
        return -2;
    }
}
