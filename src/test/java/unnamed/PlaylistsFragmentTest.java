/*
 * Drives the Playlists tab of the running main activity under Robolectric, with a user playlist
 * named Drive seeded through the MediaStore playlist provider before each test. start inserts the
 * playlist and its three members, broadcasts a playlist update, then moves the pager to page 5 and
 * keeps that page's fragment view. open clicks a named row and returns the activity it launched.
 * titles reads a screen's list down to the library's song titles. members reads the stored order
 * back from the provider, so the tests check both what is shown and what was written.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.dratevel.musicnow.R;
import com.dratevel.musicnow.activity.MainActivity;

import host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Playlists tab: the built-in lists and the user's, each opening its screen; a user playlist's reorder and delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlaylistsFragmentTest {
    /**
     * Set by AppHost.start; every provider call and broadcast goes through it.
     */
    private MainActivity main;
    /**
     * Root view of pager page 5's fragment, searched by open and the first test.
     */
    private View tab;
    /**
     * MediaStore id of the seeded Drive playlist; members() builds the members uri from it.
     */
    private long playlist;

    /** The sample library's songs by id: 1 Low Water, 2 Morning Tide, 3 Iron Road, 4 Night Drive, 5 Paper Moon. */
    @Before
    public void start() throws Exception {
        // Runs AsyncTask work inline on the calling thread, so loads triggered by clicks and
        // broadcasts finish before the next line reads a list.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        main = AppHost.start();
        ContentResolver resolver = main.getContentResolver();
        ContentValues name = new ContentValues();
        name.put(MediaStore.Audio.Playlists.NAME, "Drive");
        // parseId takes the trailing numeric id off the uri that insert returns.
        playlist = ContentUris.parseId(resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, name));
        // Ids 4, 3, 5 are Night Drive, Iron Road and Paper Moon, and the loop index gives them
        // play order 0, 1, 2; the drag test starts from this order.
        long[] songs = {4, 3, 5};
        for (int i = 0; i < songs.length; i++) {
            ContentValues member = new ContentValues();
            member.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, songs[i]);
            member.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, i);
            resolver.insert(MediaStore.Audio.Playlists.Members.getContentUri("external", playlist), member);
        }
        // Sent after the inserts, so any receiver for this action reloads with Drive already
        // stored.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("com.dratevel.musicnow.ACTION_UPDATE_PLAYLIST_NAME"));
        main.viewPager.setCurrentItem(5);
        // The same page index as the line above, so tab is the page now on screen.
        tab = ((FragmentListAdapter) main.viewPager.getAdapter()).getFragment(5).getView();
    }

    /**
     * Finds the row whose text matches the name, clicks its item layout rather than the row, and
     * returns the next started activity through AppHost.next.
     */
    private Activity open(String playlistName) throws Exception {
        AppHost.row(tab, R.id.playlistRV, playlistName).findViewById(R.id.ll_playlist_item).performClick();
        return AppHost.next(main);
    }

    /**
     * retainAll keeps only the five library titles, in on-screen order, dropping headers, artist
     * names and the playlist title.
     */
    private static List<String> titles(Activity screen, int list) {
        List<String> titles = AppHost.texts(screen.findViewById(list));
        titles.retainAll(Arrays.asList("Iron Road", "Low Water", "Morning Tide", "Night Drive", "Paper Moon"));
        return titles;
    }

    @Test
    public void eachPlaylistOpensItsOwnScreen() throws Exception {
        // Two plays of Paper Moon, then one of Iron Road a second later: Most played ranks Paper
        // Moon (2) above Iron Road (1), while Recently played puts Iron Road first because its
        // play is newer.
        AppDatabaseHelper history = new AppDatabaseHelper(main);
        Song paperMoon = new Song(5, "Paper Moon", "Ava Quinn", "0", "Small Hours", 2019, 3000, "paper_moon.mp3", 3L, "");
        history.recordPlay(paperMoon);
        history.recordPlay(paperMoon);
        // Advances the clock so the two songs' play times differ and the recent order is decided.
        SystemClock.sleep(1000);
        history.recordPlay(new Song(3, "Iron Road", "The Static Pines", "0", "Iron Road", 2011, 9000, "iron_road.mp3", 2L, ""));
        // The three built-in lists come first, then user playlists.
        assertEquals(Arrays.asList("Recently played", "Most played", "Recently added", "Drive"), AppHost.texts(tab.findViewById(R.id.playlistRV)));

        Activity played = open("Recently played");
        assertEquals(Arrays.asList("Iron Road", "Paper Moon"), titles(played, R.id.recyclerView_recently_played));
        Activity most = open("Most played");
        assertEquals(Arrays.asList("Paper Moon", "Iron Road"), titles(most, R.id.recyclerview_most_played));
        Activity added = open("Recently added");
        // Only the count is checked: all five library songs appear.
        assertEquals(5, titles(added, R.id.recyclerView_playlist_home).size());
        Activity user = open("Drive");
        assertEquals("Drive", AppHost.texts(user.findViewById(R.id.user_playlist_title)).get(0));
        // Matches the seeded play order 0, 1, 2.
        assertEquals(Arrays.asList("Night Drive", "Iron Road", "Paper Moon"), titles(user, R.id.user_playlist_recycler));
    }

    @Test
    public void aUserPlaylistsSongsMoveByTheirHandleAndSwipeAway() throws Exception {
        Activity user = open("Drive");
        RecyclerView list = user.findViewById(R.id.user_playlist_recycler);
        View first = AppHost.row(user.getWindow().getDecorView(), R.id.user_playlist_recycler, "Night Drive");
        View handle = first.findViewById(R.id.expand_arrow);
        // The handle's centre is converted from window coordinates into the list's own, since
        // dispatchTouchEvent on the list takes coordinates relative to it.
        int[] at = new int[2], origin = new int[2];
        handle.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        float x = at[0] - origin[0] + handle.getWidth() / 2f, y = at[1] - origin[1] + handle.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Six moves of a quarter row each carry the handle 1.5 rows down in steps, with rising
        // event times.
        for (int step = 1; step <= 6; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, step * 20, MotionEvent.ACTION_MOVE, x, y + step * first.getHeight() * 0.25f, 0));
            AppHost.texts(list);
        }
        // Releasing 1.5 rows below the start leaves Night Drive one place lower, below Iron Road.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, x, y + first.getHeight() * 1.5f, 0));
        assertEquals(Arrays.asList("Iron Road", "Night Drive", "Paper Moon"), titles(user, R.id.user_playlist_recycler));
        // The provider now holds ids 3, 4, 5, so the move was saved and not only drawn.
        assertEquals(Arrays.asList(3L, 4L, 5L), members());

        // The row is found again after the move; its delete action drops Night Drive from both the
        // screen and the stored playlist.
        AppHost.row(user.getWindow().getDecorView(), R.id.user_playlist_recycler, "Night Drive").findViewById(R.id.delete_swipe_action).performClick();
        assertEquals(Arrays.asList("Iron Road", "Paper Moon"), titles(user, R.id.user_playlist_recycler));
        assertEquals(Arrays.asList(3L, 5L), members());
    }

    /**
     * Reads the playlist's audio ids sorted by PLAY_ORDER; try-with-resources closes the cursor
     * even if a read throws.
     */
    private List<Long> members() {
        List<Long> songs = new ArrayList<>();
        try (Cursor cursor = main.getContentResolver().query(MediaStore.Audio.Playlists.Members.getContentUri("external", playlist),
                new String[]{MediaStore.Audio.Playlists.Members.AUDIO_ID}, null, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER)) {
            while (cursor.moveToNext()) songs.add(cursor.getLong(0));
        }
        return songs;
    }
}
