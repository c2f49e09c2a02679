/*
 * For each library detail screen in turn, builds it with one intent that carries album, artist,
 * genre and playlist extras, then pauses and resumes it. It then expands its sliding panel, sends
 * the slide-down action through LocalBroadcastManager and checks that the panel collapsed. Async
 * tasks run inline and the main looper is idled after each step, so loading, layout and broadcast
 * delivery have finished before each check.
 */
package com.dratevel.musicnow.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.dratevel.musicnow.activity.album.AlbumsSong;
import com.dratevel.musicnow.activity.artist.ArtistSong;
import com.dratevel.musicnow.activity.artist.ArtistSongAlbumSong;
import com.dratevel.musicnow.activity.artist.ArtistSongAllSong;
import com.dratevel.musicnow.activity.playlist.PlayListUser;
import com.dratevel.musicnow.activity.playlist.PlayList_Most_Played;
import com.dratevel.musicnow.activity.playlist.Playlist_Recently_Added;
import com.dratevel.musicnow.activity.playlist.Playlist_Recently_Played;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import host.SampleLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Every library detail screen collapses the now-playing panel on the app's slide-down, also after it was paused once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LibraryScreensPanelTest {

    @Test
    public void slideDownCollapsesThePanelAfterAPauseAndResume() throws Exception {
        // Async tasks run at once on the calling thread, so each screen's loading completes inside
        // the test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Installs the sample media library that the screens load.
        SampleLibrary.install();
        // Every entry must be a BaseActivity subclass, because asSubclass below throws for
        // anything else.
        Class<?>[] screens = {AlbumsSong.class, ArtistSong.class, ArtistSongAllSong.class, ArtistSongAlbumSong.class, GenresSong.class,
                PlayListUser.class, PlayList_Most_Played.class, Playlist_Recently_Added.class, Playlist_Recently_Played.class};
        for (Class<?> screen : screens) {
            // One shared intent serves every screen; each screen reads the extras it needs.
            Intent intent = new Intent().putExtra("album_id", 1L).putExtra("album_name", "Quiet Harbor").putExtra("artist_id", "1")
                    .putExtra("ArtistIDs", "1").putExtra("genre_ID", 1L).putExtra("playListID", 1L).putExtra("playlistName", "Drive");
            // The pause and second resume make the check run after the screen has been paused
            // once.
            ActivityController<? extends BaseActivity> controller =
                    Robolectric.buildActivity(screen.asSubclass(BaseActivity.class), intent).create().start().resume().pause().resume();
            // Idling runs the posted work, such as loaded lists and layout, before the panel is
            // touched.
            shadowOf(Looper.getMainLooper()).idle();
            SlidingUpPanelLayout panel = controller.get().slidingUpPanelLayout;
            panel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            // Panel state changes and local broadcasts are both delivered through the main looper,
            // so it is idled after each.
            shadowOf(Looper.getMainLooper()).idle();
            LocalBroadcastManager.getInstance(controller.get()).sendBroadcast(new Intent("com.dratevel.musicnow.ACTION_SLIDE_DOWN"));
            shadowOf(Looper.getMainLooper()).idle();
            // The screen's simple name is the assertion message, so a failure names the screen
            // that kept its panel open.
            assertEquals(screen.getSimpleName(), SlidingUpPanelLayout.PanelState.COLLAPSED, panel.getPanelState());
            // Each screen is destroyed before the next one is built.
            controller.pause().stop().destroy();
        }
    }
}
