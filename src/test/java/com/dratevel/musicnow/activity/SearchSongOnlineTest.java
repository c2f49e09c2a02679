/*
 * Drives the online song search under Robolectric. A query typed into the main screen's toolbar
 * search view is submitted, and the activity it starts is taken as the results screen; then each
 * SearchSongsFragment page is checked. search must run first, because pages reads the fragment
 * manager of the screen that search returns. One test expects two tabs whose lists load five songs
 * and grow to seven after a scroll. The other expects a query with no results to end its loading
 * and show the empty text.
 */
package com.dratevel.musicnow.activity;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratevel.musicnow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.AppHost;
import unnamed.SearchSongsFragment;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h320dp") // a screen that the five songs of a page overfill
public class SearchSongOnlineTest {

    /** Submits the query in the main screen's search box on the Home tab and opens the results screen. */
    private static SearchSongOnline search(String query) throws Exception {
        MainActivity main = AppHost.startHome();
        Toolbar toolbar = main.findViewById(R.id.my_toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(query, true);
        // The cast fails if the activity started next is not the results screen.
        return (SearchSongOnline) AppHost.startNext();
    }

    /** The views of the result tabs. */
    private static List<View> pages(SearchSongOnline screen) {
        List<View> pages = new ArrayList<>();
        // Only SearchSongsFragment instances count, and they keep the order of the fragment
        // manager's list.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments())
            if (fragment instanceof SearchSongsFragment)
                pages.add(fragment.getView());
        return pages;
    }

    @Test
    public void aSearchShowsTwoResultTabsThatLoadMorePages() throws Exception {
        SearchSongOnline screen = search("ed sheeran");
        ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.viewpagertab_two)).getChildAt(0);
        assertEquals("Results 1", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Results 2", ((TextView) tabs.getChildAt(1)).getText().toString());
        // This is checked before the loop, so missing pages fail here instead of the loop passing
        // over an empty list.
        assertEquals(2, pages(screen).size());
        for (View page : pages(screen)) {
            final RecyclerView list = page.findViewById(R.id.scu_recycler_view);
            // Five is the first page's size.
            AppHost.waitFor(() -> list.getAdapter().getItemCount() == 5);
            // Scrolling 10000 pixels goes far past five rows on the 320dp screen, so the list
            // reaches its end and can load more; 5 rows then become 7.
            list.scrollBy(0, 10000);
            AppHost.waitFor(() -> list.getAdapter().getItemCount() == 7);
            // Both tabs are expected to list the same seven titles in the same order.
            assertEquals(Arrays.asList("Paper Boats", "Harbour Lights (Live)", "Slow Rain", "Glass Garden", "North Road", "Quiet Hours", "Last Ferry Home"), AppHost.titles(list));
        }
    }

    @Test
    public void aSearchThatFindsNothingShowsTheEmptyView() throws Exception {
        SearchSongOnline screen = search("zz top");
        final View page = pages(screen).get(0);
        // The empty view is checked only after loading is hidden, so the assertion does not run
        // while the request is still pending.
        AppHost.waitFor(() -> page.findViewById(R.id.loading).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.empty_text).getVisibility());
    }
}
