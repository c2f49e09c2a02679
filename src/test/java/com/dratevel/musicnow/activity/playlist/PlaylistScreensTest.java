/*
 * Exercises song actions on the playlist screens against the media store and the app's play
 * history. Before each test, start makes AsyncTask work run inline and opens the main activity.
 * open moves the main pager to the Playlists tab, taps a named row, and builds the activity that
 * the tap starts. Test data is written directly: recordPlay fills the history, and playlist
 * inserts a media-store playlist with members in order. rows reads the texts of the laid-out rows,
 * and members reads a playlist back by play order, so tests compare screen and storage after
 * settle runs the main looper forward.
 */
package com.dratevel.musicnow.activity.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dratevel.musicnow.R;
import com.dratevel.musicnow.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import host.AppHost;
import unnamed.AppDatabaseHelper;
import unnamed.FragmentListAdapter;
import unnamed.Song;
import unnamed.SongsFragment;

/** Song operations on the playlist screens: online songs refused, selections and user playlists. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistScreensTest {
    private MainActivity main;
    private ViewPager pager;

    @Before
    public void start() throws Exception {
        // Each AsyncTask's background work now runs on the calling thread when it executes. This
        // is set before start, so the tasks that the main activity starts are covered too.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        main = AppHost.start();
        pager = main.findViewById(R.id.view_pager);
    }

    @Test
    public void mostPlayedRefusesEachOperationOnAnOnlineSong() {
        AppDatabaseHelper history = new AppDatabaseHelper(main);
        // A song whose path is a URL counts as online, and each action below is expected to refuse
        // it.
        history.recordPlay(new Song(90, "Live Set", "Stream", "0", "Radio", 2020, 60000L, "http://api.fanburst.com/tracks/90/stream", 0L, null));
        history.close();
        Activity screen = open("Most played", PlayList_Most_Played.class);
        // The online song is expected in the first row of the most-played list.
        View row = ((RecyclerView) screen.findViewById(R.id.recyclerview_most_played)).getChildAt(0);
        int[] actions = {R.id.queue_song, R.id.edit_song, R.id.set_ringtone, R.id.send_song, R.id.delete_song};
        List<String> toasts = new ArrayList<>();
        // Every action is tapped on the same row, and the latest toast is read after each tap, so
        // the toast list keeps the order of actions.
        for (int action : actions) {
            row.findViewById(action).performClick();
            toasts.add(ShadowToast.getTextOfLatestToast());
        }
        assertEquals(Arrays.asList(screen.getString(R.string.online_playlist_error), screen.getString(R.string.online_tags_error),
                screen.getString(R.string.ringtone_error), screen.getString(R.string.share_error), screen.getString(R.string.online_delete_error)), toasts);
        // No dialog was opened, so each refusal stops before any confirmation.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void recentlyPlayedSelectionDeletesEverySelectedSong() {
        AppDatabaseHelper history = new AppDatabaseHelper(main);
        // Every song in the first pager fragment's SongList is recorded as played, so the recently
        // played screen lists them all.
        for (Song song : ((SongsFragment) ((FragmentListAdapter) pager.getAdapter()).getFragment(0)).SongList) history.recordPlay(song);
        history.close();
        Playlist_Recently_Played screen = Robolectric.buildActivity(Playlist_Recently_Played.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView_recently_played);
        // Rows are found by title because their order is not fixed. The long click starts
        // selection, and the plain click on the next line adds a second song to it.
        list.getChildAt(rows(list, R.id.tx_title).indexOf("Paper Moon")).performLongClick();
        list.getChildAt(rows(list, R.id.tx_title).indexOf("Morning Tide")).performClick();
        screen.findViewById(R.id.deleteSelected).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        settle();
        List<String> left = rows(list, R.id.tx_title);
        // The rows are sorted because only which titles remain is checked, not their order.
        Collections.sort(left);
        assertEquals(Arrays.asList("Iron Road", "Low Water", "Night Drive"), left);
    }

    @Test
    public void userPlaylistRowsActOnTheirSongs() {
        // Mix gets audio ids 4 and 5 at play orders 0 and 1; Road starts empty.
        long mix = playlist("Mix", 4, 5);
        long road = playlist("Road");
        // The broadcast makes the Playlists tab reload, so the two new playlists appear as rows.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("com.dratevel.musicnow.ACTION_UPDATE_PLAYLIST_NAME"));
        PlayListUser screen = open("Mix", PlayListUser.class);
        RecyclerView list = screen.findViewById(R.id.user_playlist_recycler);
        assertEquals(Arrays.asList("Night Drive", "Paper Moon"), rows(list, R.id.title));
        list.getChildAt(0).findViewById(R.id.action_add_to_playlist).performClick();
        settle();
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.playlist_chooser_list);
        // The fifth chooser row is expected to be Road, as the next assertion confirms by finding
        // the first row's song there.
        choices.getChildAt(4).performClick();
        settle();
        assertEquals(Arrays.asList("Night Drive"), members(road));
        // Deleting the second row, Paper Moon, must leave Night Drive both in storage and on
        // screen.
        list.getChildAt(1).findViewById(R.id.delete_swipe_action).performClick();
        settle();
        assertEquals(Arrays.asList("Night Drive"), members(mix));
        assertEquals(Arrays.asList("Night Drive"), rows(list, R.id.title));

        // A song listed twice: deleting one of its rows removes that entry alone.
        long twice = playlist("Twice", 4, 5, 4);
        // Twice holds ids 4, 5, 4, giving the rows Night Drive, Paper Moon, Night Drive.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("com.dratevel.musicnow.ACTION_UPDATE_PLAYLIST_NAME"));
        RecyclerView twiceList = open("Twice", PlayListUser.class).findViewById(R.id.user_playlist_recycler);
        // Deleting the third row must remove only the entry at play order 2. The result is Night
        // Drive, Paper Moon, with the first Night Drive kept.
        twiceList.getChildAt(2).findViewById(R.id.delete_swipe_action).performClick();
        settle();
        assertEquals(Arrays.asList("Night Drive", "Paper Moon"), members(twice));
        assertEquals(members(twice), rows(twiceList, R.id.title));
    }

    /** Taps the Playlists tab row of this name and starts the screen it opens. */
    private <T extends Activity> T open(String name, Class<T> screen) {
        // Pager index 5 is the Playlists tab.
        pager.setCurrentItem(5);
        settle();
        RecyclerView rows = main.findViewById(R.id.playlistRV);
        // Clearing first makes the intent read below come from this tap and not from an earlier
        // start.
        shadowOf(main).clearNextStartedActivities();
        rows.getChildAt(rows(rows, R.id.tx_playlist_name).indexOf(name)).findViewById(R.id.ll_playlist_item).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // This guards against the row opening a screen of another class.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T opened = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return opened;
    }

    private static List<String> rows(RecyclerView list, int text) {
        List<String> texts = new ArrayList<>();
        // Only children currently laid out are read, so the result is the visible rows and not the
        // whole adapter.
        for (int i = 0; i < list.getChildCount(); i++) texts.add(((TextView) list.getChildAt(i).findViewById(text)).getText().toString());
        return texts;
    }

    private long playlist(String name, long... songs) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.NAME, name);
        // The new playlist's id is the last path segment of the URI that insert returns.
        long id = Long.parseLong(main.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values).getLastPathSegment());
        for (int i = 0; i < songs.length; i++) {
            values = new ContentValues();
            values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, songs[i]);
            // Play order follows argument position from 0, so repeated ids stay separate entries.
            values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, i);
            main.getContentResolver().insert(MediaStore.Audio.Playlists.Members.getContentUri("external", id), values);
        }
        return id;
    }

    private List<String> members(long playlist) {
        List<String> titles = new ArrayList<>();
        // Rows are ordered by play order, so titles come back in playlist order, duplicates
        // included.
        try (Cursor cursor = main.getContentResolver().query(MediaStore.Audio.Playlists.Members.getContentUri("external", playlist),
                new String[]{MediaStore.Audio.Media.TITLE}, null, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER)) {
            while (cursor.moveToNext()) titles.add(cursor.getString(0));
        }
        return titles;
    }

    private static void settle() {
        // Advances the main looper's clock by one second and runs the tasks that fall due in that
        // time, including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
