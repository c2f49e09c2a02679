/*
 * Starts the app on the Genres tab at pager index 4. It checks the alphabetical genre list,
 * reverses it with sort choice 1 and checks that the order is stored, then opens the Ambient genre
 * and one of its albums.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.dratevel.musicnow.R;
import com.dratevel.musicnow.activity.MainActivity;

import host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;

/** The Genres tab: list and sort; a genre's albums; one of them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GenresFragmentTest {

    @Test
    public void genresAreSortedAndOpenToTheirAlbums() throws Exception {
        // AsyncTask work runs inline, so the lists are filled before they are read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity main = AppHost.start();
        main.viewPager.setCurrentItem(4);
        View tab = ((FragmentListAdapter) main.viewPager.getAdapter()).getFragment(4).getView();
        assertEquals(Arrays.asList("Ambient", "Rock"), AppHost.texts(tab.findViewById(R.id.genre_recycler_view)));
        shadowOf(main).clickMenuItem(R.id.sort);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(Arrays.asList("Rock", "Ambient"), AppHost.texts(tab.findViewById(R.id.genre_recycler_view)));
        assertEquals(1, new StorageUtil(main).getGenreSortOrder());

        // The click goes to the row's one_line_layout view, not to the row itself.
        AppHost.row(tab, R.id.genre_recycler_view, "Ambient").findViewById(R.id.one_line_layout).performClick();
        Activity genre = AppHost.next(main);
        // Each album row shows the artist and then the album title: Lena Marsh's Quiet Harbor and
        // Ava Quinn's Small Hours.
        assertEquals(Arrays.asList("Lena Marsh", "Quiet Harbor", "Ava Quinn", "Small Hours"),
                AppHost.texts(genre.findViewById(R.id.recyclerview_all_song)));

        // The row is looked up in the genre screen's decor view, and the album screen is the
        // activity started from that screen.
        AppHost.row(genre.getWindow().getDecorView(), R.id.recyclerview_all_song, "Small Hours").performClick();
        Activity album = AppHost.next(genre);
        // Small Hours holds a single song, Paper Moon by Ava Quinn, shown as 0:03.
        assertEquals(Arrays.asList("Paper Moon", "Ava Quinn", "0:03"), AppHost.texts(album.findViewById(R.id.artistsong_fast_recyclerview)));
    }
}
