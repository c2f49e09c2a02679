/*
 * Drives playlist and song actions on the sample library through the app's own screens. It adds
 * songs and selections to playlists and creates, replaces, renames and deletes playlists. It also
 * sends a Home song to stored songs, the queue and favourites, edits tags, sets ringtones with and
 * without write-settings access, and shares and deletes songs. Each step taps a view, settle lets
 * the main looper run, and the result is checked against MediaStore, the files, StorageUtil or the
 * visible rows. row, choose and menu find views by their shown text; row and choose fail when none
 * matches.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.dratevel.musicnow.R;
import com.dratevel.musicnow.activity.MainActivity;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.DataInputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.AppHost;

/** Playlists and song operations from the Songs and Home tabs, on the sample library. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistManagerTest {
    private MainActivity main;
    private SongsFragment songs;

    @Before
    public void start() throws Exception {
        // Runs AsyncTask background work on the calling thread, so settle only has to drain the
        // main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        main = AppHost.start();
        // Tab 0 is the Songs list that row and song read from.
        songs = (SongsFragment) tab(0);
    }

    @Test
    public void songAndSelectionGoToAnExistingPlaylist() {
        // The playlist is written straight into MediaStore, so it already exists when the app is
        // asked to add to it.
        long road = playlist("Road", "Low Water");
        row("Iron Road", R.id.queue_song);
        choose("Road");
        assertEquals(main.getString(R.string.added_to_playlist), ShadowToast.getTextOfLatestToast());
        // The long press starts a selection with Paper Moon, and the plain tap then adds Night
        // Drive.
        row("Paper Moon", 0).performLongClick();
        row("Night Drive", 0).performClick();
        songs.getView().findViewById(R.id.addToPlaylist).performClick();
        settle();
        choose("Road");
        // Play order keeps the existing member first, then the single add, then the selection in
        // tap order.
        assertEquals(Arrays.asList("Low Water", "Iron Road", "Paper Moon", "Night Drive"), members(road));
    }

    @Test
    public void newPlaylistUnderATakenNameAsksBeforeReplacing() {
        row("Iron Road", R.id.queue_song);
        choose(main.getString(R.string.new_playlist_row));
        name("Mix");
        row("Low Water", R.id.queue_song);
        // The second save under "Mix" opens a replace dialog instead of saving.
        choose(main.getString(R.string.new_playlist_row));
        name("Mix");
        click(R.id.dialog_cancel);
        // Cancelling leaves the first playlist's members as they were.
        assertEquals(Arrays.asList("Iron Road"), members(id("Mix")));
        row("Low Water", R.id.queue_song);
        choose(main.getString(R.string.new_playlist_row));
        name("Mix");
        Dialog replace = ShadowDialog.getLatestDialog();
        click(R.id.dialog_confirm);
        // Confirming leaves only the new song in the playlist, and the dialog closes.
        assertEquals(Arrays.asList("Low Water"), members(id("Mix")));
        assertFalse(replace.isShowing());
    }

    @Test
    public void playlistRowMenuRenamesAndDeletesThePlaylist() {
        row("Iron Road", R.id.queue_song);
        choose(main.getString(R.string.new_playlist_row));
        name("Mix");
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(5);
        // Tab 5 is the Playlists tab.
        settle();
        menu("Mix", "Rename");
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tx_name_playlist)).setText("Evening");
        click(R.id.iv_rename_ok);
        assertEquals(Arrays.asList("Evening"), column(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, MediaStore.Audio.Playlists.NAME, null));
        menu("Evening", "Delete");
        assertEquals("Delete playlist Evening?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_delete_playlist)).getText().toString());
        click(R.id.ok_delete_playlist);
        assertEquals(Arrays.asList(), column(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, MediaStore.Audio.Playlists.NAME, null));
        // The three fixed rows remain after the delete. They are not MediaStore playlists, since
        // the query above found none.
        assertEquals(Arrays.asList(main.getString(R.string.RECENT_PLAY), main.getString(R.string.playlistAutoReport), main.getString(R.string.recentlyAddedSongs)), playlistRows());
    }

    @Test
    public void homeSongGoesToMySongsTheQueueAndFavourites() throws Exception {
        HomeFragment home = (HomeFragment) tab(1);
        RecyclerView online = home.getView().findViewById(R.id.newSongsRV);
        // Online rows arrive off the main thread. This polls up to 200 times at 50 ms, about 10
        // seconds, settling between sleeps.
        for (int i = 0; i < 200 && online.getChildCount() == 0; i++) {
            Thread.sleep(50);
            settle();
        }
        String[] rows = {main.getString(R.string.store_row), main.getString(R.string.queue_row), main.getString(R.string.favourite_row)};
        int[] toasts = {R.string.added_to_my_songs, R.string.added_to_queue, R.string.added_to_favourites};
        // Chooser rows and toasts pair up by index: stored songs, then queue, then favourites.
        for (int i = 0; i < 3; i++) {
            online.getChildAt(0).findViewById(R.id.action_add_to_playlist).performClick();
            settle();
            choose(rows[i]);
            assertEquals(main.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
        }
        StorageUtil storage = new StorageUtil(main);
        assertEquals(1, storage.getStoredSongs().size());
        assertEquals(1, storage.getQueue().size());
        assertEquals(1, storage.getFavorites().size());
        // The stored-songs row on Home picks up the song just stored.
        assertEquals(1, ((RecyclerView) home.getView().findViewById(R.id.storedSongsRV)).getAdapter().getItemCount());
    }

    @Test
    public void editedTagsAreWrittenToTheFileAndTheListShowsThem() throws Exception {
        String data = song("Iron Road").getData();
        row("Iron Road", R.id.edit_song);
        Dialog editor = ShadowDialog.getLatestDialog();
        int[] fields = {R.id.edit_tag_title, R.id.edit_tag_artist, R.id.edit_tag_album, R.id.edit_tag_genre, R.id.edit_tag_year, R.id.edit_tag_track};
        List<String> shown = new ArrayList<>();
        for (int field : fields) shown.add(((TextView) editor.findViewById(field)).getText().toString());
        // The editor opens already filled from the file's tags.
        assertEquals(Arrays.asList("Iron Road", "The Static Pines", "Iron Road", "Rock", "2011", "3"), shown);
        ((TextView) editor.findViewById(R.id.edit_tag_title)).setText("Iron Road Live");
        click(R.id.edit_tags_save);
        // Read back from the file itself, so the new title was written to disk.
        assertEquals("Iron Road Live", AudioFileIO.read(new File(data)).getTag().getFirst(FieldKey.TITLE));
        // The song keeps its file path under its new title.
        assertEquals(data, song("Iron Road Live").getData());
    }

    @Test
    public void ringtoneIsTheSongsOwnLibraryRow() {
        Song song = song("Night Drive");
        row("Night Drive", R.id.set_ringtone);
        assertEquals(main.getString(R.string.ringtone_success), ShadowToast.getTextOfLatestToast());
        // The ringtone points at the song's existing MediaStore row by its id, not at a new row.
        assertTrue(Settings.System.getString(main.getContentResolver(), Settings.System.RINGTONE).endsWith("/audio/media/" + song.getId()));
        try (Cursor row = main.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_MUSIC}, "_id = " + song.getId(), null, null)) {
            assertTrue(row.moveToFirst());
            // The row is flagged as a ringtone and still as music.
            assertEquals(1, row.getInt(0));
            assertEquals(1, row.getInt(1));
        }
    }

    @Test
    public void ringtoneWithoutWriteSettingsAsksForItAndReportsTheAnswer() {
        ((AppOpsManager) main.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), main.getPackageName(), AppOpsManager.MODE_ERRORED);
        while (shadowOf(main).getNextStartedActivityForResult() != null) ;
        row("Night Drive", R.id.set_ringtone);
        // The drain loop before the tap leaves this as the request the tap made: the
        // write-settings screen for this package.
        Intent ask = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, ask.getAction());
        assertEquals(Uri.parse("package:" + main.getPackageName()), ask.getData());
        shadowOf(main).receiveResult(ask, Activity.RESULT_CANCELED, null);
        // Refusal gives the error toast and leaves RINGTONE unset.
        assertEquals(main.getString(R.string.ringtone_error), ShadowToast.getTextOfLatestToast());
        assertEquals(null, Settings.System.getString(main.getContentResolver(), Settings.System.RINGTONE));
        row("Night Drive", R.id.set_ringtone);
        // Granted on the settings screen, which answers RESULT_CANCELED all the same.
        ((AppOpsManager) main.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), main.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // The result code is the same, yet the toast now reports success. So the outcome follows
        // the app-op mode, not the code.
        assertEquals(main.getString(R.string.permission_granted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersTheFileThroughTheFileProvider() throws Exception {
        String data = song("Paper Moon").getData();
        // Cleared so that the chooser read next is the one this tap started.
        shadowOf(main).clearNextStartedActivities();
        row("Paper Moon", R.id.send_song);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.dratevel.musicnow.provider", uri.getAuthority());
        // shared is sized to the file. readFully followed by end of stream proves the provider
        // returns exactly the file's bytes, no fewer and no more.
        byte[] file = Files.readAllBytes(new File(data).toPath()), shared = new byte[file.length];
        try (DataInputStream in = new DataInputStream(main.getContentResolver().openInputStream(uri))) {
            in.readFully(shared);
            assertEquals(-1, in.read());
        }
        assertTrue(Arrays.equals(file, shared));
    }

    @Test
    public void deleteAfterConfirmRemovesFileLibraryRowListRowAndQueueEntry() {
        String data = song("Low Water").getData();
        // Two songs are queued so the delete can be seen to remove only its own queue entry.
        row("Low Water", R.id.queue_song);
        choose(main.getString(R.string.queue_row));
        row("Paper Moon", R.id.queue_song);
        choose(main.getString(R.string.queue_row));
        row("Low Water", R.id.delete_song);
        assertEquals("Delete Low Water from the device?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.delete_songs_text)).getText().toString());
        click(R.id.dialog_cancel);
        // Cancel keeps the file on disk.
        assertTrue(new File(data).exists());
        row("Low Water", R.id.delete_song);
        click(R.id.dialog_confirm);
        assertFalse(new File(data).exists());
        // The Songs list, MediaStore and the queue all lose Low Water; library lists titles sorted
        // by title.
        assertEquals(Arrays.asList("Iron Road", "Morning Tide", "Night Drive", "Paper Moon"), titles(songs.SongList));
        assertEquals(Arrays.asList("Iron Road", "Morning Tide", "Night Drive", "Paper Moon"), library());
        assertEquals(Arrays.asList("Paper Moon"), titles(new StorageUtil(main).getQueue()));
    }

    @Test
    public void selectionDeletesTheChosenSongsInAnyTapOrderAndFromAFilteredList() {
        // Night Drive is chosen before Low Water, the reverse of their list order.
        row("Night Drive", 0).performLongClick();
        row("Low Water", 0).performClick();
        songs.getView().findViewById(R.id.deleteSelected).performClick();
        settle();
        click(R.id.dialog_confirm);
        assertEquals(Arrays.asList("Iron Road", "Morning Tide", "Paper Moon"), titles(songs.SongList));
        SearchView search = (SearchView) ((Toolbar) main.findViewById(R.id.my_toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        // The "Moon" filter leaves Paper Moon as the row deleted from the filtered list.
        search.setQuery("Moon", false);
        settle();
        row("Paper Moon", R.id.delete_song);
        click(R.id.dialog_confirm);
        search.setQuery("", false);
        settle();
        // After the filter is cleared, the adapter's list holds only the two survivors.
        assertEquals(Arrays.asList("Iron Road", "Morning Tide"), titles(songs.songAdapter.SongList));
        assertEquals(Arrays.asList("Iron Road", "Morning Tide"), library());
    }

    private android.support.v4.app.Fragment tab(int page) {
        return ((FragmentListAdapter) ((ViewPager) main.findViewById(R.id.view_pager)).getAdapter()).getFragment(page);
    }

    /** The Songs tab row of this title, after opening its actions and tapping one (0: none). */
    private View row(String title, int action) {
        // Searches only rows laid out on screen, so the title must be visible.
        RecyclerView list = songs.songRecyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.tx_title)).getText().toString())) {
                // Action 0 returns the row untouched, for callers that long-press or tap it
                // themselves.
                if (action != 0) {
                    row.findViewById(R.id.ic_expand).performClick();
                    row.findViewById(action).performClick();
                }
                settle();
                return row;
            }
        }
        fail("no row " + title);
        // fail throws, so this return only satisfies the compiler.
        return null;
    }

    /** Picks this item of the Playlists tab row's long-press menu. */
    private void menu(String playlist, String item) {
        RecyclerView rows = tab(5).getView().findViewById(R.id.playlistRV);
        assertTrue(playlistRows().contains(playlist));
        // The child index comes from playlistRows, which reads the same children in the same
        // order.
        rows.getChildAt(playlistRows().indexOf(playlist)).findViewById(R.id.ll_playlist_item).performLongClick();
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        // Every item whose title matches is performed.
        for (int i = 0; i < menu.size(); i++) if (item.equals(menu.getItem(i).getTitle().toString())) menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
        settle();
    }

    private List<String> playlistRows() {
        RecyclerView rows = tab(5).getView().findViewById(R.id.playlistRV);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) names.add(((TextView) rows.getChildAt(i).findViewById(R.id.tx_playlist_name)).getText().toString());
        return names;
    }

    private Song song(String title) {
        for (Song song : songs.SongList) if (song.getTitle().equals(title)) return song;
        throw new AssertionError("no song " + title);
    }

    private static void settle() {
        // Advances the main looper's clock by one second, running posted and delayed tasks that
        // fall due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        settle();
    }

    /** Taps the row of the open playlist chooser that shows this text. */
    private static void choose(String text) {
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.playlist_chooser_list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (text.equals(((TextView) row.findViewById(R.id.section_name)).getText().toString())) {
                row.performClick();
                settle();
                return;
            }
        }
        fail("no choice " + text);
    }

    private static void name(String name) {
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.new_playlist_name)).setText(name);
        click(R.id.new_playlist_save);
    }

    private long playlist(String name, String... titles) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.NAME, name);
        // The new playlist's id is the last segment of the inserted URI.
        long id = Long.parseLong(main.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values).getLastPathSegment());
        for (int i = 0; i < titles.length; i++) {
            values = new ContentValues();
            values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, song(titles[i]).getId());
            // Play order follows the order of the titles given, which members sorts by.
            values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, i);
            main.getContentResolver().insert(MediaStore.Audio.Playlists.Members.getContentUri("external", id), values);
        }
        return id;
    }

    private long id(String name) {
        // getPlaylistId returns the id as text, so it is parsed here.
        return Long.parseLong(new PlaylistManager(main).getPlaylistId(name));
    }

    private List<String> members(long playlist) {
        return column(MediaStore.Audio.Playlists.Members.getContentUri("external", playlist), MediaStore.Audio.Media.TITLE, MediaStore.Audio.Playlists.Members.PLAY_ORDER);
    }

    private List<String> library() {
        return column(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.TITLE);
    }

    private List<String> column(Uri uri, String column, String order) {
        List<String> titles = new ArrayList<>();
        // No selection is passed, so every row at the URI is returned, sorted by order or unsorted
        // when order is null.
        try (Cursor cursor = main.getContentResolver().query(uri, new String[]{column}, null, null, order)) {
            while (cursor.moveToNext()) titles.add(cursor.getString(0));
        }
        return titles;
    }

    private static List<String> titles(List<Song> list) {
        List<String> titles = new ArrayList<>();
        for (Song song : list) titles.add(song.getTitle());
        return titles;
    }
}
