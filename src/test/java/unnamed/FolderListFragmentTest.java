/*
 * Starts the app and the player service and opens the Folders tab at pager index 6, then checks
 * the folder list texts. It opens the Harbor folder, plays its songs shuffled and checks the
 * service start, the stored queue and the stored shuffle flag. A back key press then returns to
 * the folder list inside the same tab.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.dratevel.musicnow.R;
import com.dratevel.musicnow.activity.BaseActivity;
import com.dratevel.musicnow.activity.MainActivity;
import com.dratevel.musicnow.views.MediaPlayerService;

import android.content.Intent;

import host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.Arrays;

/** The Folders tab: the folders holding music, a folder's songs, shuffle, back to the list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FolderListFragmentTest {

    @Test
    public void aFolderShowsItsSongsShufflesThemAndBackReturnsToTheFolders() throws Exception {
        // AsyncTask work runs inline, so the folder lists are filled before they are read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity main = AppHost.start();
        AppHost.startService(new Intent(main, MediaPlayerService.class));
        main.viewPager.setCurrentItem(6);
        View tab = ((FragmentListAdapter) main.viewPager.getAdapter()).getFragment(6).getView();
        View folders = tab.findViewById(R.id.folderRecycler);
        // Each folder row shows its name and then its path, so index 1 is the first folder's path
        // and index 2 is the second folder's name.
        assertEquals("Road", AppHost.texts(folders).get(2));
        assertTrue(AppHost.texts(folders).get(1).endsWith("/Music/Harbor"));

        AppHost.row(tab, R.id.folderRecycler, "Harbor").performClick();
        assertEquals(Arrays.asList("Shuffle all", "Low Water", "Lena Marsh", "0:06", "Morning Tide", "Lena Marsh", "0:02"),
                AppHost.texts(tab.findViewById(R.id.container)));

        // Clicking the text view starts the service with the play-new-audio action and stores the
        // folder's two songs as the queue.
        tab.findViewById(R.id.text).performClick();
        assertEquals(BaseActivity.Broadcast_PLAY_NEW_AUDIO, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());
        assertEquals(2, new StorageUtil(main).getQueue().size());

        // A full down and up pair, then 300 ms of main-looper time so delayed work can run; the
        // pager must still be on tab 6 with the folder list visible.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(6, main.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, folders.getVisibility());
        // The first text in the tab is again the Harbor folder's name, so the list is shown
        // instead of the folder's songs.
        assertEquals("Harbor", AppHost.texts(tab).get(0));
        assertTrue(new StorageUtil(main).isShuffleEnabled());
    }
}
