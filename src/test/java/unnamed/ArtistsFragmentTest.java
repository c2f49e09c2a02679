/*
 * Starts the app on the Artists tab at pager index 2. It checks the default artist order, reverses
 * it with sort choice 1 and checks the stored order, then follows one artist to its screen, to its
 * All Songs list and to its single album, comparing the texts at each step.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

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
import java.util.List;

/** The Artists tab: list and sort; an artist's albums, all of its songs, one of its albums. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ArtistsFragmentTest {

    @Test
    public void artistsAreSortedAndOpenToTheirAlbumsAndSongs() throws Exception {
        // AsyncTask work runs inline, so every list is filled by the time it is read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity main = AppHost.start();
        main.viewPager.setCurrentItem(2);
        View tab = ((FragmentListAdapter) main.viewPager.getAdapter()).getFragment(2).getView();
        List<String> artists = Arrays.asList("Ava Quinn", "Lena Marsh", "The Static Pines");
        // The default order is alphabetical.
        assertEquals(artists, AppHost.texts(tab.findViewById(R.id.artist_recycler_view)));
        shadowOf(main).clickMenuItem(R.id.sort);
        // Choice 1 reverses the list and is stored as artist sort order 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(Arrays.asList("The Static Pines", "Lena Marsh", "Ava Quinn"), AppHost.texts(tab.findViewById(R.id.artist_recycler_view)));
        assertEquals(1, new StorageUtil(main).getArtistSortOrder());

        // The click goes to the row's folder_row_root view, not to the row found by AppHost.row.
        AppHost.row(tab, R.id.artist_recycler_view, "The Static Pines").findViewById(R.id.folder_row_root).performClick();
        Activity artist = AppHost.next(main);
        // The header texts from the collapsing area come first, then the list: an All Songs entry
        // and the artist's one album with its artist name.
        assertEquals(Arrays.asList("The Static Pines", "1 albums", "2 tracks", "All Songs", "The Static Pines", "Iron Road"),
                texts(artist));

        // Both of the later clicks are on rows of the artist screen, so each screen they open is
        // taken with AppHost.next(artist).
        AppHost.row(artist.getWindow().getDecorView(), R.id.artist_songs_recyclerView, "All Songs").performClick();
        Activity all = AppHost.next(artist);
        assertEquals(Arrays.asList("Iron Road", "The Static Pines", "0:09", "Night Drive", "The Static Pines", "0:11"),
                AppHost.texts(all.findViewById(R.id.recyclerview_artist_song_all_song)));

        AppHost.row(artist.getWindow().getDecorView(), R.id.artist_songs_recyclerView, "Iron Road").performClick();
        Activity album = AppHost.next(artist);
        // The album screen shows the same two songs as All Songs, since the artist has one album
        // with two tracks.
        assertEquals(Arrays.asList("Iron Road", "The Static Pines", "0:09", "Night Drive", "The Static Pines", "0:11"),
                AppHost.texts(album.findViewById(R.id.artistsong_fast_recyclerview)));
        assertEquals("2 tracks", ((TextView) album.findViewById(R.id.NumberOfSongsAlbum)).getText().toString());
    }

    /**
     * Appends the list texts after the header texts; the list that AppHost.texts returns must
     * accept addAll.
     */
    private static List<String> texts(Activity artist) {
        List<String> texts = AppHost.texts(artist.findViewById(R.id.collapsing));
        texts.addAll(AppHost.texts(artist.findViewById(R.id.artist_songs_recyclerView)));
        return texts;
    }
}
