/*
 * Robolectric tests that start the app's home screen through AppHost and open song-list screens
 * from top artists, charts, new songs and My songs, checking the titles each one lists. Each
 * screen is taken from AppHost.startNext right after the click that opens it, so the click must
 * come first. The tap helper makes sure a row exists before it is clicked, and the songs helper
 * waits until loading has finished before it reads titles. The main activity stays alive through
 * each test, so later steps can click its rows again.
 */
package com.dratevel.musicnow.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dratevel.musicnow.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import host.AppHost;
import unnamed.StorageUtil;

@RunWith(RobolectricTestRunner.class)
public class NewSongsAllTest {

    /** Taps the row at the position of a list, scrolled into view. */
    private static void tap(RecyclerView list, int position) {
        // Scrolling only asks for a layout. Idling the main looper runs that layout, so
        // findViewHolderForAdapterPosition finds a holder for the row instead of null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The song list that NewSongsAll shows once its spinner is hidden. */
    private static List<String> songs(final BaseActivity screen) throws Exception {
        // Titles read while the spinner still shows could miss rows that have not loaded yet.
        AppHost.waitFor(() -> screen.findViewById(R.id.loading_pb).getVisibility() == View.GONE);
        return AppHost.titles((RecyclerView) screen.findViewById(R.id.recyclerView));
    }

    @Test
    @Config(qualifiers = "w320dp-h320dp") // a screen that the five songs of a page overfill
    public void anArtistFromTopArtistsListsItsSongsPageByPageUntilTheEnd() throws Exception {
        MainActivity main = AppHost.startHome();
        main.findViewById(R.id.home_top_artist_viewAll).performClick();
        BaseActivity artists = (BaseActivity) AppHost.startNext();
        tap((RecyclerView) artists.findViewById(R.id.recyclerview_topArtists), 2);
        final BaseActivity screen = (BaseActivity) AppHost.startNext();
        assertEquals("Ed Sheeran", ((TextView) screen.findViewById(R.id.title_TV)).getText().toString());
        final RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The first page holds five songs. Scrolling before it arrives would have nothing to page
        // from.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 5);
        // Pages 2 and 3 (past the end); the third scroll asks for no more.
        for (int scroll = 0; scroll < 3; scroll++) {
            // A scroll far larger than the list reaches its bottom and starts the next page load.
            list.scrollBy(0, 10000);
            // Waiting for the load-more spinner to hide keeps each scroll from starting while a
            // page is still loading.
            AppHost.waitFor(() -> screen.findViewById(R.id.load_more_pb).getVisibility() == View.GONE);
        }
        // Seven titles: five from page 1 and two from page 2. The third scroll adds nothing.
        assertEquals(Arrays.asList("Paper Boats", "Harbour Lights (Live)", "Slow Rain", "Glass Garden", "North Road", "Quiet Hours", "Last Ferry Home"), songs(screen));

        // The home screen's own artist row is a second way into the same kind of list.
        tap((RecyclerView) main.findViewById(R.id.topArtistRV), 0);
        assertEquals(Arrays.asList("Neon Tide (Single)", "Midnight Paper (Single)", "Owl Song (Single)"), songs((BaseActivity) AppHost.startNext()));
    }

    @Test
    public void chartsFromTheHomeRowAndFromTopChartsListTheirPlaylists() throws Exception {
        MainActivity main = AppHost.startHome();
        // The first chart in the home row, whose playlist is checked below.
        tap((RecyclerView) main.findViewById(R.id.topChartRV), 0);
        assertEquals(Arrays.asList("Paper Boats", "Neon Tide (Single)", "Blue Signal", "Glass Garden", "Midnight Paper (Single)"), songs((BaseActivity) AppHost.startNext()));
        main.findViewById(R.id.home_charts_viewAll).performClick();
        BaseActivity charts = (BaseActivity) AppHost.startNext();
        // The fifth row of the full charts list.
        tap((RecyclerView) charts.findViewById(2131296641), 4);
        assertEquals(Arrays.asList("Blue Signal", "Summer Code ", "Neon Tide "), songs((BaseActivity) AppHost.startNext()));
    }

    @Test
    public void newSongsListTheWholePlaylistAndAFavouriteIsRemovedFromMySongs() throws Exception {
        MainActivity main = AppHost.startHome();
        main.findViewById(R.id.home_new_songs_view_all).performClick();
        assertEquals(Arrays.asList("Last Ferry Home", "Summer Code (Remix)", "Neon Tide (Single)", "Slow Rain", "Moon Over Tea", "North Road"), songs((BaseActivity) AppHost.startNext()));

        ((RecyclerView) main.findViewById(R.id.newSongsRV)).getChildAt(0).findViewById(R.id.action_add_to_playlist).performClick();
        // The dialog opened by the row action lists its choices in a RecyclerView, which fills in
        // asynchronously.
        RecyclerView menu = ShadowDialog.getLatestDialog().findViewById(2131296633);
        AppHost.waitFor(() -> menu.getChildCount() == 3);
        // The third choice, which the assertions below expect to add the song to My songs.
        menu.getChildAt(2).performClick();
        main.findViewById(R.id.home_my_songs).performClick();
        BaseActivity favourites = (BaseActivity) AppHost.startNext();
        // Only the song just marked appears in My songs.
        assertEquals(Arrays.asList("Last Ferry Home"), songs(favourites));
        ((RecyclerView) favourites.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.action_add_to_playlist).performClick();
        // The same action on the My songs row removes the row from the list and from the stored
        // favourites.
        assertEquals(0, ((RecyclerView) favourites.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(0, new StorageUtil(favourites).getFavouriteSongs().size());
    }

    @Test
    public void topChartsAndTopArtistsShowTheirHiddenPanelOnTheSlideUpBroadcast() throws Exception {
        MainActivity main = AppHost.startHome();
        main.findViewById(R.id.home_charts_viewAll).performClick();
        BaseActivity charts = (BaseActivity) AppHost.startNext();
        main.findViewById(R.id.home_top_artist_viewAll).performClick();
        BaseActivity artists = (BaseActivity) AppHost.startNext();
        // Both screens opened above receive this one local broadcast.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("com.dratevel.musicnow.ACTION_SLIDE_UP"));
        // Frames in which the panels slide in.
        for (int frame = 0; frame < 10; frame++) {
            // Each frame moves the looper clock on by 100 ms, or one second over ten frames.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The test draws nothing that would call computeScroll, so each panel's animation is
            // stepped here by hand.
            charts.slidingUpPanelLayout.computeScroll();
            artists.slidingUpPanelLayout.computeScroll();
        }
        // COLLAPSED means the panel now shows at its collapsed height, no longer hidden.
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, charts.slidingUpPanelLayout.getPanelState());
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, artists.slidingUpPanelLayout.getPanelState());
    }
}
