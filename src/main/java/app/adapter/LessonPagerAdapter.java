/*
 * Serves the given fragments to a ViewPager, one page per list entry, and only the current page's
 * fragment is resumed. Returning POSITION_NONE together with ids from the fragment's identity lets
 * the list be swapped and the pages rebuilt.
 */
package app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.fragment.BaseLazyFragment;

import java.util.List;

public class LessonPagerAdapter extends FragmentPagerAdapter {

    public List<BaseLazyFragment> fragments;

    public LessonPagerAdapter(FragmentManager fm, List<BaseLazyFragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }


    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes notifyDataSetChanged treat every page as moved, so the pager asks
        // for its pages again.
        return POSITION_NONE;
    }


    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id follows the fragment instance, not the index, so a new fragment at the same
        // position gets a new id and is not confused with the old one.
        return System.identityHashCode(fragments.get(position));
    }
}
