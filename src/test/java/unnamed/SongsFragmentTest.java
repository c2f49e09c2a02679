/*
 * Exercises the Songs tab on pager page 0 of the running main activity against the five-song
 * sample library, with the media player service started before each test. titles reads what the
 * tab shows, sendLocal delivers a local broadcast and lets the main looper run 300 ms so the
 * reload lands, and queue lists the saved play queue. The tests cover tap-to-play, the six sort
 * choices and their persistence, the duration and folder filters alone and together, shuffle all,
 * and multi-select play, delete and close, checking both the visible list and StorageUtil state.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;

import com.dratevel.musicnow.R;
import com.dratevel.musicnow.activity.BaseActivity;
import com.dratevel.musicnow.activity.MainActivity;
import com.dratevel.musicnow.views.MediaPlayerService;

import host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/** The Songs tab: list and filters, sort, shuffle all, play, multi-select. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SongsFragmentTest {
    /**
     * A to Z order, which is both the default sort's output and the full queue a tap or shuffle
     * builds.
     */
    private static final List<String> TITLES = Arrays.asList("Iron Road", "Low Water", "Morning Tide", "Night Drive", "Paper Moon");
    private MainActivity main;
    private SongsFragment songs;
    /**
     * A separate StorageUtil on the activity, used to read the queue, index and flags and to set
     * the duration filter.
     */
    private StorageUtil storage;

    @Before
    public void start() throws Exception {
        // Runs AsyncTask work inline so song loads finish before lists are read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        main = AppHost.start();
        songs = (SongsFragment) ((FragmentListAdapter) main.viewPager.getAdapter()).getFragment(0);
        storage = new StorageUtil(main);
        // Started so playback intents from the tab have a running service.
        AppHost.startService(new Intent(main, MediaPlayerService.class));
    }

    private List<String> titles() {
        // retainAll drops artist, album and other texts, keeping titles in on-screen order.
        List<String> titles = AppHost.texts(songs.songRecyclerView);
        titles.retainAll(TITLES);
        return titles;
    }

    private void sendLocal(String action) {
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent(action));
        // Runs main-looper tasks due within 300 ms, so a receiver's reload and any posted work
        // finish before the caller reads the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private List<String> queue() {
        List<String> titles = new ArrayList<>();
        for (Song song : storage.getQueue()) titles.add(song.getTitle());
        return titles;
    }

    @Test
    public void tappingASongPlaysTheListFromIt() {
        // Night Drive is the fourth row of five in the default order.
        AppHost.row(songs.getView(), R.id.songRecyclerView, "Night Drive").performClick();

        assertEquals(BaseActivity.Broadcast_PLAY_NEW_AUDIO, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());
        // The whole list becomes the queue and the current index points at the tapped song, not at
        // the first.
        assertEquals(TITLES, queue());
        assertEquals("Night Drive", storage.getQueue().get(storage.getCurrentIndex()).getTitle());
    }

    @Test
    public void eachSortOrderIsAppliedAndKeptForTheNextLoad() {
        List<List<String>> orders = new ArrayList<>();
        // Opens the sort dialog once per choice, clicks item 0 to 5 in turn, and records the
        // resulting order.
        for (int choice = 0; choice < 6; choice++) {
            shadowOf(main).clickMenuItem(R.id.action_sort);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
            orders.add(titles());
        }
        // Choice 1 is the exact reverse of choice 0; the other four expected orders depend on the
        // sample songs' data.
        List<String> za = new ArrayList<>(TITLES);
        Collections.reverse(za);
        assertEquals(Arrays.asList(TITLES, za,
                Arrays.asList("Paper Moon", "Morning Tide", "Low Water", "Night Drive", "Iron Road"),
                Arrays.asList("Night Drive", "Iron Road", "Morning Tide", "Low Water", "Paper Moon"),
                Arrays.asList("Paper Moon", "Low Water", "Morning Tide", "Night Drive", "Iron Road"),
                Arrays.asList("Night Drive", "Iron Road", "Low Water", "Paper Moon", "Morning Tide")), orders);

        // A tag-update reload keeps choice 5's order, so the last sort choice is stored and reused
        // on load.
        sendLocal("com.dratevel.musicnow.ACTION_UPDATE_SONG_TAGS");
        assertEquals(orders.get(5), titles());
    }

    @Test
    public void durationAndFolderFiltersNarrowTheList() {
        // A duration filter of 5 drops Morning Tide and Paper Moon.
        storage.setDurationFilter(5);
        sendLocal("com.dratevel.musicnow.ACTION_UPDATE_SONG_DURATION_FILTER");
        assertEquals(Arrays.asList("Iron Road", "Low Water", "Night Drive"), titles());

        // Storing the folder set alone changes nothing while the folder_filter flag is unset.
        main.getSharedPreferences("com.dratevel.musicnow.STORAGE", Context.MODE_PRIVATE).edit()
                .putStringSet("selected_folders", new HashSet<>(Collections.singletonList("%/Harbor/%"))).commit();
        sendLocal("com.dratevel.musicnow.ACTION_UPDATE_SONG_FOLDER_FILTER");
        assertEquals("folders chosen, folder filter off", Arrays.asList("Iron Road", "Low Water", "Night Drive"), titles());

        // Clearing the duration filter brings back all five.
        storage.setDurationFilter(0);
        sendLocal("com.dratevel.musicnow.ACTION_UPDATE_SONG_DURATION_FILTER");
        assertEquals("folders chosen, folder filter off", TITLES, titles());

        // With the flag on, only songs under the chosen folder remain: Low Water and Morning Tide.
        main.getSharedPreferences("com.dratevel.musicnow.STORAGE", Context.MODE_PRIVATE).edit().putBoolean("folder_filter", true).commit();
        sendLocal("com.dratevel.musicnow.ACTION_UPDATE_SONG_FOLDER_FILTER");
        assertEquals(Arrays.asList("Low Water", "Morning Tide"), titles());

        // Both filters combine: Low Water is the only song that passes the folder and the duration
        // test.
        storage.setDurationFilter(5);
        sendLocal("com.dratevel.musicnow.ACTION_UPDATE_SONG_DURATION_FILTER");
        assertEquals(Collections.singletonList("Low Water"), titles());
    }

    @Test
    public void shuffleAllPlaysARandomSongWithShuffleOn() {
        List<String> shuffle = new ArrayList<>();
        // Registered before the click so the shuffle broadcast and its ShuffleStatus extra are
        // caught.
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                shuffle.add(intent.getStringExtra("ShuffleStatus"));
            }
        }, new IntentFilter("com.dratevel.musicnow.ACTION_PLAY_SHUFFLE_ALL"));
        songs.getView().findViewById(R.id.shuffle).performClick();

        assertEquals(BaseActivity.Broadcast_PLAY_NEW_AUDIO, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());
        // Shuffle all queues the full list in A to Z order.
        assertEquals(TITLES, queue());
        // The shuffle broadcast is only delivered once the looper runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(Collections.singletonList("on"), shuffle);
        assertTrue(storage.isShuffleEnabled());
    }

    @Test
    public void multiSelectPlaysDeletesAndCloses() {
        View root = songs.getView();
        ViewGroup arc = root.findViewById(R.id.fab_controls);
        // A long click starts selection with Low Water; a plain click then adds Paper Moon instead
        // of playing it.
        AppHost.row(root, R.id.songRecyclerView, "Low Water").performLongClick();
        AppHost.row(root, R.id.songRecyclerView, "Paper Moon").performClick();
        assertEquals(View.VISIBLE, arc.getVisibility());
        arc.getChildAt(arc.getChildCount() - 1).performClick();
        root.findViewById(R.id.playSelected).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Only the selected songs are queued, in list order, and the controls hide once play is
        // done.
        assertEquals(Arrays.asList("Low Water", "Paper Moon"), queue());
        assertEquals(View.GONE, arc.getVisibility());

        // A selection emptied again plays nothing.
        AppHost.row(root, R.id.songRecyclerView, "Iron Road").performLongClick();
        // Clicking the only selected song again deselects it, so play shows a toast instead of
        // queueing.
        AppHost.row(root, R.id.songRecyclerView, "Iron Road").performClick();
        root.findViewById(R.id.playSelected).performClick();
        assertEquals(main.getString(R.string.no_song_selected), ShadowToast.getTextOfLatestToast());

        AppHost.row(root, R.id.songRecyclerView, "Iron Road").performLongClick();
        AppHost.row(root, R.id.songRecyclerView, "Morning Tide").performClick();
        // Delete asks first; only the dialog's confirm button removes Iron Road and Morning Tide.
        root.findViewById(R.id.deleteSelected).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_confirm).performClick();
        assertEquals(Arrays.asList("Low Water", "Night Drive", "Paper Moon"), titles());

        AppHost.row(root, R.id.songRecyclerView, "Night Drive").performLongClick();
        // Closing after a new selection hides the controls and clears the selected flag on every
        // song in the list.
        root.findViewById(R.id.close_multi_select).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, arc.getVisibility());
        for (Song song : songs.SongList) assertFalse(song.getTitle(), song.isSelected());
    }
}
