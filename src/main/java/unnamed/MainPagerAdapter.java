/*
 * Supplies search result pages to a view pager and passes the same query to each page in its
 * arguments bundle. addPage records a fragment and a title and stores the query, so the query from
 * the last call is the one every page receives. getCount follows the number of added pages, while
 * getItem builds a fresh fragment for position 0 or 1 instead of returning the stored one.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class MainPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    private String query = "";
    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addPage(Fragment fragment, String name, String query){
        fragments.add(fragment);
        titles.add(name);
        this.query = query;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Each call creates a new fragment with a new Bundle holding the current query under the
        // "query" key.
        switch (position){
            case 0:
                Fragment fragment = new SearchSongsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("query", query);
                fragment.setArguments(bundle);
                return fragment;
            case 1:
                Fragment fragment2 = new OnlineSearchSecondFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putString("query", query);
                fragment2.setArguments(bundle2);
                return fragment2;
        }
        // Positions other than 0 and 1 have no page class and get null.
        return null;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
