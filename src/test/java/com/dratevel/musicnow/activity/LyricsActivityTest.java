/*
 * Tests the lyrics screen against a stub server that is started before each test. Lyrics found by
 * title are shown, cached to a file under external storage and read back from that file on the
 * next open. A song with no lyrics, or online lyrics turned off, shows a message instead. The
 * advanced search dialog refuses empty fields and shows either a lyrics page or a no-results text.
 * Checks wait for the shown text, because the lyrics arrive after the screen is built.
 */
package com.dratevel.musicnow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dratevel.musicnow.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import host.AppHost;
import host.StubServer;
import unnamed.Song;
import unnamed.StorageUtil;

@RunWith(RobolectricTestRunner.class)
public class LyricsActivityTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start();
    }

    /** Opens the lyrics of an online song as the now-playing screen does; the song is built as the online lists build theirs. */
    private static LyricsActivity open(String title, int seconds, String trackId) {
        // Id 123 and the title together name the cache file checked below. The subtitle derives
        // its counts from the seconds: 224 gives "Play - 224K" and likes of 224000 / 21 / 1000 =
        // 10K, in integer division. The duration is 224000 ms, and the track id goes into the
        // stream and art addresses.
        Song song = new Song(123, title, "23", "Play - " + seconds + "K        Likes - " + (seconds * 1000 / 21 / 1000) + "K", seconds * 1000L,
                "https://api.fanburst.com/tracks/" + trackId + "/stream?client_id=YOUR_CLIENT_ID", "https://i.ibb.co/art/" + trackId + ".jpg");
        Bundle bundle = new Bundle();
        // The song travels as a serializable inside a bundle extra.
        bundle.putSerializable("SongInfoModelObj", song);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LyricsActivity.class).putExtra("SongDetails", bundle);
        return Robolectric.buildActivity(LyricsActivity.class, intent).setup().get();
    }

    private static void waitForText(final LyricsActivity screen, final String part) throws Exception {
        // Waits until the shown text contains the part, since the lyrics come in after setup
        // returns.
        AppHost.waitFor(() -> ((TextView) screen.findViewById(R.id.songMetaDataTextView)).getText().toString().contains(part));
    }

    @Test
    public void lyricsFoundByTitleAreDownloadedShownAndThenReadFromTheCache() throws Exception {
        LyricsActivity screen = open("Neon Tide (Single)", 224, "111");
        waitForText(screen, "Neon tide, it carries us away\n");
        // The shown lyrics contain no bracket at all.
        assertTrue(!((TextView) screen.findViewById(R.id.songMetaDataTextView)).getText().toString().contains("["));
        // Once lyrics are shown, the button for loading lyrics online is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.load_lyrics_from_online).getVisibility());

        // The cache file name is the title followed by the song id 123, with the .lrc extension.
        File cached = new File(Environment.getExternalStorageDirectory(), "MusicPlayer/Lyrics/Neon Tide (Single)123.lrc");
        assertTrue(cached.exists());
        // Overwriting the cache and opening the same song again shows the file's line, not the
        // server's lyrics, so the second open reads the cache. The time tag in the file is not
        // shown.
        try (FileWriter out = new FileWriter(cached)) {
            out.write("[00:01.00]kept line\n");
        }
        waitForText(open("Neon Tide (Single)", 224, "111"), "kept line\n");
    }

    @Test
    public void withoutLyricsOnlineOrWithOnlineLyricsOffTheScreenSaysSo() throws Exception {
        LyricsActivity screen = open("Paper Crown", 233, "151");
        waitForText(screen, "No lyrics found.");
        assertEquals(View.GONE, screen.findViewById(R.id.load_lyrics_from_online).getVisibility());

        // Lyrics mode 1 turns online lyrics off, so even a song the server knows gets the enable
        // message.
        new StorageUtil(RuntimeEnvironment.getApplication()).setLyricsMode(1);
        screen = open("Neon Tide (Single)", 224, "111");
        waitForText(screen, "Enable online lyrics support.");
        assertEquals(View.GONE, screen.findViewById(R.id.load_lyrics_from_online).getVisibility());
    }

    @Test
    public void advancedSearchShowsTheLyricsPageOrNoLyricsFound() throws Exception {
        LyricsActivity screen = open("Paper Crown", 233, "151");
        waitForText(screen, "No lyrics found.");
        // With the artist field empty, the dialog answers with a toast asking for both fields.
        assertEquals("Fill both fields", search(screen, "", "Paper Boats"));
        // A known artist and song pair replaces the text with the lyrics page.
        search(screen, "Ed Sheeran", "Paper Boats");
        waitForText(screen, "Folded all my letters into paper boats");
        search(screen, "Bruno Mars", "Gold Hour");
        // An unknown pair leaves exactly "No lyrics found", without the full stop of the message
        // shown on opening.
        waitForText(screen, "No lyrics found");
        assertEquals("No lyrics found", ((TextView) screen.findViewById(R.id.songMetaDataTextView)).getText().toString());
    }

    /** Taps the search icon, fills the dialog and taps its search button; gives the latest toast. */
    private static String search(LyricsActivity screen, String artist, String song) {
        ArrayList<View> icons = new ArrayList<>();
        // The search icon is found by its content description, in the window's decor view.
        screen.getWindow().getDecorView().findViewsWithText(icons, "Search", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        icons.get(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.artist_to_be_search)).setText(artist);
        ((EditText) dialog.findViewById(R.id.song_to_be_search)).setText(song);
        dialog.findViewById(R.id.search_lyrics).performClick();
        // Gives the latest toast after the tap; callers that expect none ignore it.
        return ShadowToast.getTextOfLatestToast();
    }
}
