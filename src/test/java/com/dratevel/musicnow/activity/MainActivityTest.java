/*
 * Robolectric tests of the main screen on a fixed 360x640 dp, extra-high-density configuration.
 * Each test starts the app through AppHost and discards the activities started at launch. Helpers
 * drive the screen as a user would: touch feeds down, move and up events through the activity,
 * frames advances the main looper about a second while drawing, and await retries a condition
 * while background work runs. The tests cover page changes, the side menu, search, back handling,
 * playlists, tag edits and rescans, the home page refresh, the launch interstitial and song
 * identification.
 */
package com.dratevel.musicnow.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dratevel.musicnow.R;
import com.dratevel.musicnow.activity.setting.GeneralSettings;
import com.dratevel.musicnow.activity.setting.SettingsActivity;
import com.dratevel.musicnow.views.MediaPlayerService;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import host.AppHost;
import unnamed.AdConfigProvider;
import unnamed.AdPlaceholderActivity;
import unnamed.FragmentListAdapter;
import unnamed.HomeFragment;
import unnamed.StorageUtil;
import unnamed.evy;

/**
 * A fixed screen size and density keep pixel swipe distances and view sizes the same on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the app and forgets the activities it started (the interstitial of one launch in three). */
    private MainActivity start() throws Exception {
        // Clearing the started activities on the application shadow means that later reads see
        // only the screens the test itself opens.
        MainActivity main = AppHost.start();
        shadowOf(app).clearNextStartedActivities();
        return main;
    }

    /** Runs a second of the main looper, drawing the screen at each frame as the display would (scrolls and slides move on draw). */
    private static void frames(MainActivity main) {
        // The window is drawn into an offscreen bitmap of its own size at every step.
        View screen = main.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            // Each step advances the looper by 17 ms, about one 60 Hz frame, so 60 steps cover
            // 1020 ms.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(17));
            screen.draw(canvas);
        }
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Retries up to 300 times. Each try sleeps 10 ms of real time, so other threads can
        // progress, and advances the looper 100 ms, giving about 3 s of real time and 30 s of
        // looper time in all. The final assert fails if the condition never held.
        for (int i = 0; i < 300 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.call());
    }

    /** A finger drawn sideways across the middle of the pager, a little over 100 ms. */
    private static void swipe(MainActivity main, float dx) {
        touch(main, main.viewPager, dx);
    }

    /** A finger put on the middle of the view and drawn sideways by dx (0: a tap). */
    private static void touch(MainActivity main, View view, float dx) {
        // The start point is the view's centre in screen coordinates, because the events go to the
        // activity and are routed to views by position.
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 10 ms apart carry the finger to x + dx, and the up at 110 ms ends the gesture.
        // A negative dx drags left, toward the next page.
        for (int i = 1; i <= 10; i++)
            main.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    /**
     * The tab strip's first child holds one view per tab; clicking the view at the position
     * selects that page, and frames lets the page change finish.
     */
    private static void tab(MainActivity main, int position) {
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.smart_tab)).getChildAt(0)).getChildAt(position).performClick();
        frames(main);
    }

    private static String header(MainActivity main) {
        return ((TextView) main.findViewById(R.id.textview_at_left)).getText().toString();
    }

    /** The toolbar's search, opened (the menu is built again on each page change). */
    private static SearchView search(MainActivity main) {
        SearchView search = (SearchView) ((Toolbar) main.findViewById(R.id.my_toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        // Expanding the search lets a query be set, and lets a later back press close it.
        search.setIconified(false);
        return search;
    }

    private static int rows(MainActivity main, int recycler) {
        // Counts adapter items, not laid-out rows, so rows off screen count too.
        return ((RecyclerView) main.findViewById(recycler)).getAdapter().getItemCount();
    }

    /**
     * Depth-first walk that adds every view of the type, including the start view, in tree order.
     */
    private static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                find(((ViewGroup) view).getChildAt(i), type, found);
        return found;
    }

    private static List<evy> sideMenu(MainActivity main) {
        // The side menu items are the evy views in the window, in tree order. The tests use the
        // first three as the equalizer, song identification and settings entries.
        return find(main.getWindow().getDecorView(), evy.class, new ArrayList<evy>());
    }

    private static Fragment homePage(MainActivity main) {
        // Returns the added home fragment, or null; tests call it again after each action to see
        // whether the page was rebuilt.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments())
            if (fragment instanceof HomeFragment && fragment.isAdded()) return fragment;
        return null;
    }

    private String nextStarted() {
        // Each call consumes one started intent; it returns null when nothing else was started.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void tabsAndSwipesChangeThePageWithItsHeaderTheParallaxAndTheStoredAnimation() throws Exception {
        // Swipe animation 1 is stored before start, so the pager uses it from the first page
        // change.
        new StorageUtil(app).setTabSwipeAnim(1);
        MainActivity main = start();
        assertEquals(main.getString(R.string.song), header(main));
        // A left drag of 300 px, followed by a second of frames, settles the pager on page 1.
        swipe(main, -300);
        frames(main);
        assertEquals(1, main.viewPager.getCurrentItem());
        assertEquals(main.getString(R.string.homes), header(main));
        // The header strip has scrolled along with the pager.
        assertTrue(main.findViewById(R.id.scroll_view).getScrollX() > 0);
        // The stored animation (1, fade) hides the page left behind.
        assertEquals(View.INVISIBLE, ((FragmentListAdapter) main.viewPager.getAdapter()).getFragment(0).getView().getVisibility());
        // Clicking the fourth tab jumps straight to page 3, without a swipe.
        tab(main, 3);
        assertEquals(3, main.viewPager.getCurrentItem());
        assertEquals(main.getString(R.string.album), header(main));
    }

    @Test
    public void sideMenuOpensFromTheProfileImageAndItsItemsOpenTheirScreens() throws Exception {
        MainActivity main = start();
        List<evy> items = sideMenu(main);
        // The menu starts hidden, and the profile image opens it.
        assertFalse(items.get(0).isShown());
        main.findViewById(R.id.profile_image).performClick();
        assertTrue(items.get(0).isShown());
        // Each click is followed by a read that consumes its started intent, so every check sees
        // only its own screen.
        items.get(0).performClick();
        assertEquals(AppEqualizer.class.getName(), nextStarted());
        items.get(1).performClick();
        assertEquals(SongIdentificationActivity.class.getName(), nextStarted());
        items.get(2).performClick();
        assertEquals(SettingsActivity.class.getName(), nextStarted());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sideMenuSwipesOpenOnTheFirstPageOnlyShowsTheStoredBackgroundAndFallsBackToTheSystemEqualizer() throws Exception {
        StorageUtil storage = new StorageUtil(app);
        // A file image is stored as the background before start, so the main screen shows it in
        // place of the default drawable.
        storage.storeBackgroundUri(Uri.fromFile(new File("stubs/host/placeholder.jpg")).toString());
        // Equalizer mode 0 chooses the system equalizer; the toast and the empty started list
        // below show that none was available to open.
        storage.setEqualizerMode(0);
        MainActivity main = start();
        List<evy> items = sideMenu(main);
        // On the first page, a right drag of 300 px opens the side menu.
        swipe(main, 300);
        assertTrue(items.get(0).isShown());
        items.get(0).performClick();
        assertEquals(main.getString(R.string.equalizer_not_found), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        ImageView background = main.findViewById(R.id.backgroundImageView);
        // A different constant state shows that the background is not the default silhouette
        // drawable.
        assertNotSame(main.getDrawable(R.drawable.silhouetteuulu).getConstantState(), background.getDrawable().getConstantState());

        // A tap on the header text, followed by frames, closes the open menu.
        touch(main, main.findViewById(R.id.textview_at_left), 0);
        frames(main);
        assertFalse(items.get(0).isShown());
        // On page 2 the same right drag does not open the menu.
        tab(main, 2);
        swipe(main, 300);
        assertFalse(items.get(0).isShown());
    }

    @Test
    public void searchFiltersTheCurrentTabWhateverTheCase() throws Exception {
        final MainActivity main = start();
        // A query with submit false only filters the list; the mixed-case "iRON" still matches
        // exactly one song.
        search(main).setQuery("iRON", false);
        // The row count is awaited, because the filtered list is not ready at once.
        await(() -> rows(main, R.id.songRecyclerView) == 1);
        tab(main, 2);
        search(main).setQuery("Lena", false);
        await(() -> rows(main, R.id.artist_recycler_view) == 1);
        tab(main, 3);
        search(main).setQuery("Quiet", false);
        await(() -> rows(main, R.id.recyclerview) == 1);
        // On tab 6 the folder list is filtered before setQuery returns, so it is read without
        // waiting.
        tab(main, 6);
        search(main).setQuery("ROAD", false);
        assertEquals(1, rows(main, R.id.folderRecycler));
    }

    @Test
    public void submitOnTheHomePageOpensTheOnlineSearchOrRefreshesThePageOffline() throws Exception {
        MainActivity main = start();
        tab(main, 1);
        // Submitting on the home page while a network is present starts the online search, with
        // the query in the Resultquery extra.
        search(main).setQuery("moon", true);
        Intent online = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchSongOnline.class.getName(), online.getComponent().getClassName());
        assertEquals("moon", online.getStringExtra("Resultquery"));

        // With no active network, the same submit starts nothing and rebuilds the home page. The
        // rebuild shows as a new view that is attached to the window.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        View before = homePage(main).getView();
        search(main).setQuery("moon", true);
        frames(main);
        assertNull(nextStarted());
        assertNotSame(before, homePage(main).getView());
        assertTrue(homePage(main).getView().isAttachedToWindow());
    }

    @Test
    public void backCollapsesThePanelClosesSearchReturnsToTheFirstPageThenLeaves() throws Exception {
        MainActivity main = start();
        tab(main, 4);
        SearchView search = search(main);
        // On page 4 both the search and the panel are opened, so each back press below has one
        // thing to undo.
        main.slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        frames(main);
        // The first back press collapses the panel and leaves the search open.
        main.onBackPressed();
        frames(main);
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, main.slidingUpPanelLayout.getPanelState());
        assertFalse(search.isIconified());
        // The second back press closes the search and stays on page 4.
        main.onBackPressed();
        assertTrue(search.isIconified());
        assertEquals(4, main.viewPager.getCurrentItem());
        // The third back press returns to the first page, without leaving the app.
        main.onBackPressed();
        assertEquals(0, main.viewPager.getCurrentItem());
        assertFalse(shadowOf(main).isTaskMovedToBack());
        // Only on the first page, with nothing open, does back move the task to the background.
        main.onBackPressed();
        assertTrue(shadowOf(main).isTaskMovedToBack());
    }

    @Test
    public void aNewPlaylistAndItsNewNameShowOnThePlaylistsTab() throws Exception {
        MainActivity main = start();
        // The first song row's expand button opens its options; the queue entry then opens the
        // playlist chooser dialog.
        View song = ((RecyclerView) main.findViewById(R.id.songRecyclerView)).getChildAt(0);
        song.findViewById(R.id.ic_expand).performClick();
        song.findViewById(R.id.queue_song).performClick();
        RecyclerView chooser = ShadowDialog.getLatestDialog().findViewById(R.id.playlist_chooser_list);
        // Frames lay out the chooser, so its row views exist before one is clicked.
        frames(main);
        // Row 2 of the chooser opens the dialog for naming a new playlist.
        chooser.getChildAt(2).performClick();
        View naming = ShadowDialog.getLatestDialog().findViewById(R.id.new_playlist_name).getRootView();
        ((EditText) naming.findViewById(R.id.new_playlist_name)).setText("Road Trip");
        naming.findViewById(R.id.new_playlist_save).performClick();
        frames(main);
        // Tab 5 shows four playlists, the new one last.
        tab(main, 5);
        RecyclerView playlists = main.findViewById(R.id.playlistRV);
        assertEquals(4, playlists.getAdapter().getItemCount());
        View row = playlists.getChildAt(3);
        assertEquals("Road Trip", ((TextView) row.findViewById(R.id.tx_playlist_name)).getText().toString());

        // A long click opens a popup. Its first item, invoked through the popup's listener, opens
        // the rename dialog.
        row.findViewById(R.id.ll_playlist_item).performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        View renaming = ShadowDialog.getLatestDialog().findViewById(R.id.tx_name_playlist).getRootView();
        ((EditText) renaming.findViewById(R.id.tx_name_playlist)).setText("Night Trip");
        renaming.findViewById(R.id.iv_rename_ok).performClick();
        frames(main);
        assertEquals("Night Trip", ((TextView) playlists.getChildAt(3).findViewById(R.id.tx_playlist_name)).getText().toString());
    }

    @Test
    public void editedTagsReloadTheSongsTabAndARescanReloadsItOnlyBehindTheSettings() throws Exception {
        final MainActivity main = start();
        RecyclerView songs = main.findViewById(R.id.songRecyclerView);
        View row = songs.getChildAt(0);
        // The first row's title is saved back with " Live" appended, through the tag editor
        // dialog.
        String title = ((TextView) row.findViewById(R.id.tx_title)).getText().toString();
        row.findViewById(R.id.ic_expand).performClick();
        row.findViewById(R.id.edit_song).performClick();
        View editor = ShadowDialog.getLatestDialog().findViewById(R.id.edit_tag_title).getRootView();
        ((EditText) editor.findViewById(R.id.edit_tag_title)).setText(title + " Live");
        editor.findViewById(R.id.edit_tags_save).performClick();
        final List<String> titles = new ArrayList<>();
        // The titles are collected again on each try, because the list rebinds its rows when it
        // reloads.
        await(() -> {
            titles.clear();
            for (TextView text : find(main.findViewById(R.id.songRecyclerView), TextView.class, new ArrayList<TextView>()))
                if (text.getId() == R.id.tx_title) titles.add(text.getText().toString());
            return titles.contains(title + " Live");
        });

        // A song deleted from storage since: the end of a rescan reloads the list only while the
        // main screen is behind the settings.
        android.database.Cursor paperMoon = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media.DATA}, MediaStore.Audio.Media.TITLE + " = ?", new String[]{"Paper Moon"}, null);
        // Both the song's file and its media store row are removed, so a reload lists four songs.
        paperMoon.moveToFirst();
        assertTrue(new java.io.File(paperMoon.getString(0)).delete());
        paperMoon.close();
        app.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.TITLE + " = ?", new String[]{"Paper Moon"});
        // The rescan is confirmed in the settings dialog, and its completion is delivered directly
        // with a count of 4.
        GeneralSettings settings = Robolectric.buildActivity(GeneralSettings.class).setup().get();
        settings.findViewById(R.id.rescan_storage_Lv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_rescan).performClick();
        settings.onScanComplete(4);
        frames(main);
        // While the main screen is still resumed, its list keeps all five rows.
        assertEquals(5, rows(main, R.id.songRecyclerView));
        // Pausing the main screen by hand puts it behind the settings; the same completion then
        // reloads it to four rows.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        settings.onScanComplete(4);
        frames(main);
        assertEquals(4, rows(main, R.id.songRecyclerView));
    }

    @Test
    public void playingTheSelectedSongsRefreshesTheHomePage() throws Exception {
        MainActivity main = start();
        // The player service is started first, so the selected songs have a service to play on.
        AppHost.startService(new Intent(app, MediaPlayerService.class));
        View before = homePage(main).getView();
        ((RecyclerView) main.findViewById(R.id.songRecyclerView)).getChildAt(0).performLongClick();
        // The long click above enters selection mode, and this button plays the selection; the
        // home page view must then be replaced.
        main.findViewById(R.id.playSelected).performClick();
        frames(main);
        assertNotSame(before, homePage(main).getView());
    }

    @Test
    public void oneLaunchInThreeShowsAnInterstitialReleasedWhenClosed() throws Exception {
        // The test starts from no stored ad config.
        AdConfigProvider.createAdConfig().remove();
        boolean withAd = false, withoutAd = false;
        // Launches up to 40 times until both a launch with an ad and one without have been seen.
        // Only their occurrence is checked, not their ratio.
        for (int i = 0; i < 40 && !(withAd && withoutAd); i++) {
            AppHost.start();
            Intent ad = shadowOf(app).getNextStartedActivity();
            // A launch that starts no activity counts as the outcome without an ad.
            if (ad == null) {
                withoutAd = true;
                continue;
            }
            withAd = true;
            // A launch with an ad opens the placeholder activity, and the config is enabled while
            // it is shown.
            assertEquals(AdPlaceholderActivity.class.getName(), ad.getComponent().getClassName());
            assertTrue(AdConfigProvider.createAdConfig().enabled());
            Robolectric.buildActivity(AdPlaceholderActivity.class, ad).setup().get().finish();
            // Finishing the placeholder disables the config again.
            assertFalse(AdConfigProvider.createAdConfig().enabled());
        }
        assertTrue(withAd && withoutAd);
    }

    @Test
    public void identifySongFromTheSongsMenuStartsListening() throws Exception {
        final int[] reads = new int[1];
        // The recorder shadow fills every read with the constant 8192 and counts the reads, so the
        // input is never silent.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                reads[0]++;
                Arrays.fill(audioData, offsetInShorts, offsetInShorts + sizeInShorts, (short) 8192);
                return sizeInShorts;
            }
        });
        MainActivity main = start();
        // Record permission is granted before the menu click, so listening can start.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        shadowOf(main).clickMenuItem(R.id.song_recoginize);
        // The identification screen is built from the intent that the menu item started.
        final SongIdentificationActivity listening = Robolectric.buildActivity(SongIdentificationActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // A level above zero, together with the read count below, shows that audio was read and
        // measured.
        await(() -> ((ProgressBar) listening.findViewById(R.id.song_id_level)).getProgress() > 0);
        assertTrue(reads[0] > 0);
    }
}
