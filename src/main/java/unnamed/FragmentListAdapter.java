/*
 * Feeds a view pager from a list of fragments and a parallel list of titles kept at matching
 * indices. addFragment inserts into both at once, getItem and getPageTitle read by position, and
 * getItemPosition marks HomeFragment pages for rebuilding when the pager is told the data changed.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentListAdapter extends FragmentStatePagerAdapter {
    public final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public FragmentListAdapter(final FragmentManager fm) {
        super(fm);
    }

    /**
     * The index must lie between 0 and the current count, or ArrayList.add throws.
     */
    public void addFragment(final Fragment fragment, final String title, int position) {
        // The fragment and its title are inserted at the given index.
        fragments.add(position, fragment);
        titles.add(position, title);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public Fragment getFragment(final int position) {
        return fragments.get(position);
    }

    @Override
    public Fragment getItem(final int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        return titles.get(position);
    }

    @Override
    public int getItemPosition(final Object object) {
        // POSITION_NONE makes the pager drop and re-create a HomeFragment page on
        // notifyDataSetChanged; every other page is kept as it is.
        if (object instanceof HomeFragment) {

            return POSITION_NONE;
        } else {
            return POSITION_UNCHANGED;
        }
    }


}
