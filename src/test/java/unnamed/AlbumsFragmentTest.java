/*
 * Starts the app on the Albums tab at pager index 3 and sets the grid and sort options through the
 * options menu and its choice dialog. After each choice it checks the grid layout and what
 * StorageUtil reads back. It then opens one album and checks its header, its songs and the
 * album-art extra, and that the screen's background becomes a solid colour.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dratevel.musicnow.R;
import com.dratevel.musicnow.activity.MainActivity;

import host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Albums tab: grid and sort, both stored; an album's screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AlbumsFragmentTest {
    /**
     * The sample album titles, in the order that sort choice 0 shows them.
     */
    private static final List<String> ALBUMS = Arrays.asList("Iron Road", "Quiet Harbor", "Small Hours");
    private MainActivity main;
    private View tab;

    @Before
    public void start() throws Exception {
        // AsyncTask work runs inline on the calling thread, so the lists are filled before any
        // assertion reads them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        main = AppHost.start();
        main.viewPager.setCurrentItem(3);
        // The same index, 3, goes to setCurrentItem and to getFragment; the fragment's view is
        // read once here and reused.
        tab = ((FragmentListAdapter) main.viewPager.getAdapter()).getFragment(3).getView();
    }

    /**
     * Clicks a menu item, then the item at position choice in the most recent dialog, which is the
     * one that menu item opened.
     */
    private void choose(int menuItem, int choice) {
        shadowOf(main).clickMenuItem(menuItem);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
    }

    @Test
    public void gridColumnsAndSortOrderAreAppliedAndStored() {
        RecyclerView grid = tab.findViewById(R.id.recyclerview);
        StorageUtil storage = new StorageUtil(main);
        // Choices 3 down to 0 give span counts 4 down to 1, since the grid has choice + 1 columns,
        // and the stored grid option is the choice index itself.
        for (int choice = 3; choice >= 0; choice--) {
            choose(R.id.action_grid_option, choice);
            assertEquals(choice + 1, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
            assertEquals(choice, storage.loadGridOption());
        }
        List<List<String>> orders = new ArrayList<>();
        for (int choice = 2; choice >= 0; choice--) {
            choose(R.id.action_sort_option, choice);
            // retainAll drops every text that is not an album title, such as artist names, and
            // keeps the screen order of the rest.
            List<String> albums = AppHost.texts(grid);
            albums.retainAll(ALBUMS);
            orders.add(albums);
            assertEquals(choice, storage.loadSortOption());
        }
        // Choices 2 and 1 both show the titles in reverse alphabetical order; choice 0 shows them
        // in alphabetical order.
        assertEquals(Arrays.asList(Arrays.asList("Small Hours", "Quiet Harbor", "Iron Road"),
                Arrays.asList("Small Hours", "Quiet Harbor", "Iron Road"), ALBUMS), orders);
    }

    @Test
    public void anAlbumOpensWithItsHeaderSongsAndTintedBackground() throws Exception {
        AppHost.row(tab, R.id.recyclerview, "Quiet Harbor").performClick();
        Activity album = AppHost.next(main);
        // The art extra is the media-store album-art content URI for album id 1.
        assertEquals("content://media/external/audio/albumart/1", album.getIntent().getStringExtra("album_art"));
        assertEquals(Arrays.asList("Quiet Harbor", "by Lena Marsh", "2 songs", "Low Water", "Lena Marsh", "0:06", "Morning Tide", "Lena Marsh", "0:02"),
                AppHost.texts(album.findViewById(R.id.parentContainer)));

        View background = album.findViewById(R.id.parentContainer);
        // Polls up to 100 times, 50 ms apart (about 5 s). The colour is set by work that finishes
        // on another thread, and each idle runs whatever that work has posted to the main looper.
        for (int i = 0; i < 100 && !(background.getBackground() instanceof ColorDrawable); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the album art's colour", background.getBackground() instanceof ColorDrawable);
    }
}
