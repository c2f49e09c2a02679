/*
 * Exercises the four now-playing screen types hosted in MainActivity's sliding panel. The first
 * test plays a sample song and then swaps in each type. For each it checks the title, next and
 * previous, play and pause, seeking, shuffle and repeat, how the screen reacts as the panel
 * expands and collapses, and the queue button. The second test plays a queue mixing sample files
 * with streams and drives each screen's overflow menu: add to playlist, lyrics, share, equalizer,
 * artist and album. Helpers pick the screen, move the panel, skip songs and tap menu items by
 * position, polling through AppHost until the app has caught up.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.dratevel.musicnow.R;
import com.dratevel.musicnow.activity.AppEqualizer;
import com.dratevel.musicnow.activity.LyricsActivity;
import com.dratevel.musicnow.activity.MainActivity;
import com.dratevel.musicnow.activity.QueuePlaylist;
import com.dratevel.musicnow.activity.album.AlbumsSong;
import com.dratevel.musicnow.activity.artist.ArtistSong;
import com.dratevel.musicnow.views.MediaPlayerService;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;

import host.AppHost;

/** The four now-playing screens in MainActivity's panel: the song playing, the buttons, the panel, the overflow menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NowPlayingScreensTest {
    /**
     * Column indexes into each row of IDS, naming the role of each view.
     */
    private static final int TITLE = 0, PLAY = 1, FAB = 2, NEXT = 3, PREVIOUS = 4, SHUFFLE = 5, REPEAT = 6, QUEUE = 7, MORE = 8, DOWN = 9, SEEK = 10, ELAPSED = 11;
    /** The views above, for the screen types 0 (NowPlayingFragment3), 1 (NowPlayingScreen1Fragment), 2 (NowPlayingFragment) and 3 (NowPlayingFragment2). */
    private static final int[][] IDS = {
        {R.id.entry_name, R.id.playButton, R.id.play_button, R.id.nextButton, R.id.previousButton, R.id.shuffle_button, R.id.repeat_button,
            R.id.queueButton, R.id.more_button, R.id.slideDownButton, R.id.progress_seekbar, R.id.elapsed_time_text},
        {R.id.title_text, R.id.play_pause_button, R.id.play_pause_fab, R.id.next_button, R.id.previous_button, R.id.shuffle_button, R.id.repeat_button,
            R.id.queue_button, R.id.more_button, R.id.collapse_button, R.id.seek_bar, R.id.position_text},
        {R.id.title_text, R.id.image_btn_play, R.id.play_pause_fab, R.id.action_button_next, R.id.action_button_previous, R.id.shuffle_button, R.id.repeat_button,
            R.id.playing_queue, R.id.more_button, R.id.slide_down_button, R.id.seekbar, R.id.total_time_label},
        {R.id.songTitleText, R.id.nowPlayingPlayButton, R.id.songPlayButton, R.id.nextButton, R.id.previousButton, R.id.shuffleButton, R.id.repeatButton,
            R.id.queueButton, R.id.moreButton, R.id.slideDownButton, R.id.seekbar, R.id.currentDuration},
    };
    private MainActivity main;
    private StorageUtil storage;

    @Before
    public void start() throws Exception {
        main = AppHost.start();
        storage = new StorageUtil(main);
    }

    @Test
    public void eachScreenShowsTheSongPlayingAndItsButtonsAct() throws Exception {
        // The panel stays hidden until something plays.
        assertEquals(PanelState.HIDDEN, main.slidingUpPanelLayout.getPanelState());
        MediaPlayerService service = tapSong(1);
        AppHost.drawUntil(main, () -> main.slidingUpPanelLayout.getPanelState() == PanelState.COLLAPSED);
        assertEquals(PanelState.COLLAPSED, main.slidingUpPanelLayout.getPanelState());
        for (int type = 0; type < 4; type++) {
            int[] id = IDS[type];
            View screen = screen(type);
            TextView title = screen.findViewById(id[TITLE]);
            // Swapping screens is asynchronous, so this waits for the new title before comparing.
            AppHost.runUntil(() -> playing().getTitle().equals(title.getText().toString()));
            assertEquals(playing().getTitle(), title.getText().toString());

            int index = storage.getCurrentIndex();
            screen.findViewById(id[NEXT]).performClick();
            AppHost.runUntil(() -> storage.getCurrentIndex() != index && playing().getTitle().equals(title.getText().toString()));
            // Next moves one song ahead. The modulo expects five songs in the queue, with the last
            // one wrapping to index 0.
            assertEquals((index + 1) % 5, storage.getCurrentIndex());
            assertEquals(playing().getTitle(), title.getText().toString());
            screen.findViewById(id[PREVIOUS]).performClick();
            AppHost.runUntil(() -> storage.getCurrentIndex() == index && playing().getTitle().equals(title.getText().toString()));
            assertEquals(playing().getTitle(), title.getText().toString());

            View play = screen.findViewById(id[PLAY]);
            play.performClick();
            // The play button pauses playback but must stay clickable so it can resume.
            AppHost.runUntil(() -> !service.isPlaying() && play.isClickable());
            assertFalse(service.isPlaying());
            assertTrue(play.isClickable());
            // The FAB resumes playback on every screen type.
            screen.findViewById(id[FAB]).performClick();
            AppHost.runUntil(service::isPlaying);
            assertTrue(service.isPlaying());

            // a touch at the middle of a bar or the bottom of the ring: half of the 10 minutes
            View seek = screen.findViewById(id[SEEK]);
            AppHost.runUntil(seek::isEnabled);
            touch(seek, seek.getWidth() / 2f, seek.getHeight());
            TextView elapsed = screen.findViewById(id[ELAPSED]);
            AppHost.runUntil(() -> elapsed.getText().toString().startsWith("5:0"));
            // Half of 600,000 ms is 300 s. The delta of 2 and the "5:0" prefix allow for the
            // seconds played since the touch.
            assertEquals(300, service.mediaPlayer.getCurrentPosition() / 1000, 2);
            assertTrue(elapsed.getText().toString(), elapsed.getText().toString().startsWith("5:0"));

            // Each toggle is tapped twice, so shuffle and repeat are off again before the next
            // screen type.
            screen.findViewById(id[SHUFFLE]).performClick();
            assertTrue(storage.isShuffleOn());
            screen.findViewById(id[SHUFFLE]).performClick();
            assertFalse(storage.isShuffleOn());
            screen.findViewById(id[REPEAT]).performClick();
            assertTrue(storage.isRepeatOn());
            screen.findViewById(id[REPEAT]).performClick();
            assertFalse(storage.isRepeatOn());

            // Expanded, the title fades to alpha 0 and the play button is disabled, while the
            // overflow button stays usable.
            panel(PanelState.EXPANDED);
            assertEquals(0f, title.getAlpha(), 0);
            assertTrue(screen.findViewById(id[MORE]).isShown() && screen.findViewById(id[MORE]).isClickable());
            assertFalse(play.isEnabled());
            // The slide-down button collapses the panel again, bringing back the title and
            // re-enabling play.
            screen.findViewById(id[DOWN]).performClick();
            AppHost.drawUntil(main, () -> main.slidingUpPanelLayout.getPanelState() == PanelState.COLLAPSED);
            assertEquals(PanelState.COLLAPSED, main.slidingUpPanelLayout.getPanelState());
            assertEquals(1f, title.getAlpha(), 0);
            assertTrue(play.isEnabled());
            panel(PanelState.EXPANDED);
            screen.findViewById(id[QUEUE]).performClick();
            assertEquals(QueuePlaylist.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            // Collapsed again before the next type is swapped in.
            panel(PanelState.COLLAPSED);
        }
    }

    @Test
    public void eachScreensMenuActsOnTheSongPlayingNow() throws Exception {
        // Playing a sample first fills the stored queue that the mixed queue is built from.
        tapSong(0);
        // the queue alternates the samples with streamed songs, as the online search builds them
        ArrayList<Song> queue = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            String url = "https://api.soundcloud.com/tracks/10" + i + "/stream";
            // Each stream gets 10 minutes of media info, like the samples, so the shadow player
            // accepts it and nothing ends mid-test.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(600_000, 0));
            queue.add(storage.getQueue().get(i));
            queue.add(new Song(123L, "Stream " + i, "23", "Ada Lane", 0, url, null));
        }
        main.playAudio(0, queue, queue.get(0), true);
        for (int type = 0; type < 4; type++) {
            int[] id = IDS[type];
            View screen = screen(type);
            panel(PanelState.EXPANDED);
            // The queue has eight songs and each screen takes two nexts, starting from index 0.
            // The favourite step lands on 1, 3, 5 and 7 (streams), and the menu checks land on 2,
            // 4, 6 and then 0 (samples). So the share check always has a local file.
            next(screen, id[NEXT]);
            // Item 3 opens the playlist chooser, whose first row stores the playing song as a
            // favourite.
            menu(screen, id[MORE], 3);
            RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.playlist_chooser_list);
            AppHost.runUntil(() -> rows.getChildCount() > 0);
            rows.getChildAt(0).performClick();
            ArrayList<Song> favourites = storage.getFavorites();
            assertEquals(playing().getTitle(), favourites.get(favourites.size() - 1).getTitle());

            next(screen, id[NEXT]);
            Song song = playing();
            menu(screen, id[MORE], 0);
            // Item 0 starts LyricsActivity with the playing song serialized in the SongDetails
            // bundle.
            Intent lyrics = shadowOf(main).getNextStartedActivity();
            assertEquals(LyricsActivity.class.getName(), lyrics.getComponent().getClassName());
            assertEquals(song.getTitle(), ((Song) lyrics.getBundleExtra("SongDetails").getSerializable("SongInfoModelObj")).getTitle());
            menu(screen, id[MORE], 1);
            // Item 1 starts a chooser wrapping a send intent whose stream URI ends with the song
            // file's name.
            Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(new File(song.getData()).getName(), ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
            menu(screen, id[MORE], 2);
            assertEquals(AppEqualizer.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            // Items 4 and 5 open the artist and album pages, passing the song's artist and album
            // names as extras.
            menu(screen, id[MORE], 4);
            Intent artist = shadowOf(main).getNextStartedActivity();
            assertEquals(ArtistSong.class.getName(), artist.getComponent().getClassName());
            assertEquals(song.getArtist(), artist.getStringExtra("artist_name"));
            menu(screen, id[MORE], 5);
            Intent album = shadowOf(main).getNextStartedActivity();
            assertEquals(AlbumsSong.class.getName(), album.getComponent().getClassName());
            assertEquals(song.getAlbum(), album.getStringExtra("album_name"));
            panel(PanelState.COLLAPSED);
        }
    }

    /** Taps the song at the position on the Songs tab, each sample taken as 10 minutes long so that none ends during the test. */
    private MediaPlayerService tapSong(int position) throws Exception {
        // Every song in the Songs tab list gets media info before any of them is tapped.
        for (Song song : ((SongsFragment) ((FragmentListAdapter) main.viewPager.getAdapter()).getFragment(0)).SongList)
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getData()), new ShadowMediaPlayer.MediaInfo(600_000, 0));
        RecyclerView songs = main.findViewById(R.id.songRecyclerView);
        return AppHost.tapToPlay(() -> songs.findViewHolderForAdapterPosition(position).itemView.performClick());
    }

    /** Chooses the screen type as SelectNowPlayingScreens does, and returns the new screen once it is up. */
    private View screen(int type) throws Exception {
        // The current fragment is captured so the wait below cannot return the old screen's view.
        Fragment old = fragment();
        // The choice is stored before the swap, as the settings screen would store it.
        storage.storeNowPlayingScreen(type);
        main.updateNowPlayingScreen(type);
        AppHost.runUntil(() -> fragment() != old && fragment().getView() != null);
        return fragment().getView();
    }

    private Fragment fragment() {
        return main.getSupportFragmentManager().findFragmentById(R.id.now_playing_screen_container);
    }

    private Song playing() {
        return storage.getQueue().get(storage.getCurrentIndex());
    }

    private void panel(PanelState state) throws Exception {
        main.slidingUpPanelLayout.setPanelState(state);
        // Drawing frames drives the panel's slide until it reports the requested state.
        AppHost.drawUntil(main, () -> main.slidingUpPanelLayout.getPanelState() == state);
        assertEquals(state, main.slidingUpPanelLayout.getPanelState());
    }

    private void next(View screen, int next) throws Exception {
        int index = storage.getCurrentIndex();
        screen.findViewById(next).performClick();
        // Waits only for the index to change, not for the screen to redraw.
        AppHost.runUntil(() -> storage.getCurrentIndex() != index);
    }

    private static void menu(View screen, int more, int item) {
        // Items are picked by position, so reordering the menu changes which action each index
        // reaches. The popup's listener is called directly instead of tapping the menu.
        screen.findViewById(more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(item));
    }

    private static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point make a tap rather than a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
