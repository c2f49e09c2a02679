/*
 * Drives the Home tab of the music app end to end. It covers the online rows the tab fills and
 * adding one of its new songs to the stored-songs row through the add menu. It also covers
 * streaming a tapped song, the retry screen shown when a tap happens offline, and the links in the
 * toolbar menu. Each test starts from AppHost.startHome and waits on views with AppHost.waitFor,
 * reading row titles through the texts helper.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dratevel.musicnow.R;
import com.dratevel.musicnow.activity.AppEqualizer;
import com.dratevel.musicnow.activity.MainActivity;
import com.dratevel.musicnow.activity.SongIdentificationActivity;
import com.dratevel.musicnow.activity.setting.SettingsActivity;
import com.dratevel.musicnow.views.MediaPlayerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Reads only the row views the list has laid out, not every adapter item, so it suits short
     * lists that fit on screen.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        return texts;
    }

    @Test
    public void homeRowsShowTheOnlineListsAndAStoredSongJoinsItsRow() throws Exception {
        MainActivity main = AppHost.startHome();
        RecyclerView newSongs = main.findViewById(R.id.newSongsRV);
        assertEquals(Arrays.asList("Last Ferry Home", "Summer Code (Remix)", "Neon Tide (Single)", "Slow Rain", "Moon Over Tea"), texts(newSongs, R.id.title));
        // The progress bar being hidden shows loading has finished before the row counts are read.
        assertEquals(View.GONE, main.findViewById(R.id.homeProgressBar).getVisibility());
        assertEquals(4, ((RecyclerView) main.findViewById(R.id.topArtistRV)).getAdapter().getItemCount());
        assertEquals(6, ((RecyclerView) main.findViewById(R.id.topChartRV)).getAdapter().getItemCount());
        RecyclerView stored = main.findViewById(R.id.storedSongsRV);
        assertEquals(0, stored.getAdapter().getItemCount());

        // Row 2 is "Neon Tide (Single)" in the order asserted above, so that is the title expected
        // in the stored row.
        newSongs.getChildAt(2).findViewById(R.id.action_add_to_playlist).performClick();
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        RecyclerView menu = ShadowDialog.getLatestDialog().findViewById(2131296633);
        // The chooser fills asynchronously. The first of its three rows is the one that stores the
        // song, as the next assertion shows.
        AppHost.waitFor(() -> menu.getChildCount() == 3);
        menu.getChildAt(0).performClick();
        AppHost.waitFor(() -> stored.getChildCount() == 1);
        assertEquals(Arrays.asList("Neon Tide (Single)"), texts(stored, R.id.square_avatar_text));
    }

    @Test
    public void tappingANewSongStreamsIt() throws Exception {
        MainActivity main = AppHost.startHome();
        String stream = "https://api.fanburst.com/tracks/103/stream?client_id=YOUR_CLIENT_ID";
        // Gives the shadow player a 187-second length for this stream, so setting it as a data
        // source is accepted.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(187000, 0));
        Application app = RuntimeEnvironment.getApplication();
        MediaPlayerService service = AppHost.startService(new Intent(app, MediaPlayerService.class));
        ((RecyclerView) main.findViewById(R.id.newSongsRV)).getChildAt(3).performClick();
        // The tap only records a start-service intent. It is delivered by hand to the running
        // service, whose player should then hold the stream URL.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        assertEquals(DataSource.toDataSource(stream), shadowOf(service.mediaPlayer).getDataSource());
    }

    @Test
    public void offlineASongTapGivesARetryThatReloadsTheRowsOnceOnline() throws Exception {
        MainActivity main = AppHost.startHome();
        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be restored before the retry.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        ((RecyclerView) main.findViewById(R.id.newSongsRV)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After an offline tap the new-songs list is no longer in the layout; the retry view has
        // taken its place.
        assertNull(main.findViewById(R.id.newSongsRV));
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("com.dratevel.musicnow.ACTION_UPDATE_FAV")); // a song stored offline
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(network).setActiveNetworkInfo(online);
        // With the network back, retry must refill the rows: five new songs and six charts, as in
        // the first test.
        main.findViewById(R.id.retryBtn).performClick();
        AppHost.waitFor(() -> main.findViewById(R.id.homeSubView).getVisibility() == View.VISIBLE);
        assertEquals(5, ((RecyclerView) main.findViewById(R.id.newSongsRV)).getAdapter().getItemCount());
        assertEquals(6, ((RecyclerView) main.findViewById(R.id.topChartRV)).getAdapter().getItemCount());
    }

    @Test
    public void theMenuOpensTheEqualizerSongIdentificationAndSettings() throws Exception {
        MainActivity main = AppHost.startHome();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(main).clickMenuItem(R.id.menuEqualizer);
        assertEquals(AppEqualizer.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Equalizer mode 0 turns the equalizer menu item into a toast instead of starting
        // AppEqualizer.
        new StorageUtil(main).setEqualizerMode(0);
        shadowOf(main).clickMenuItem(R.id.menuEqualizer);
        assertEquals(main.getString(R.string.no_equalizer), ShadowToast.getTextOfLatestToast());
        shadowOf(main).clickMenuItem(R.id.menuSongIdentify);
        assertEquals(SongIdentificationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.menuSettings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
