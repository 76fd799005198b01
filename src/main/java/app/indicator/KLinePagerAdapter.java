package app.indicator;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Pager adapter of the stock detail screen: one page per stock of the list, the page fragments
 * made by the subclass. Pages out of reach are destroyed and their state kept.
 */
public abstract class KLinePagerAdapter extends FragmentStatePagerAdapter {

    public KLinePagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
