/*
 * Checks that the album settings switches change what the album screen is given. openAlbum starts
 * the main activity, waits for the album name to appear, taps it, and returns the intent that
 * would open the album screen, whose album_art extra is inspected. The first test toggles the
 * artwork download switch and then the Wi-Fi-only switch, and expects a JPEG under
 * MusicPlayer/Album_Art only after both toggles. The second test builds AlbumsSong twice from one
 * intent, before and after the palette switch is toggled. Each toggle must still hold when later
 * activities start.
 */
package com.dratevel.musicnow.activity.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.dratevel.musicnow.R;
import com.dratevel.musicnow.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

import host.AppHost;

/**
 * Native graphics mode makes Robolectric decode and draw real bitmaps, which decodeFile and
 * Bitmap.sameAs below depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumSettingsTest {

    /** Starts the app and taps the album on the Albums tab; the intent that opens its screen. */
    private static Intent openAlbum(String album) throws Exception {
        MainActivity main = AppHost.start();
        AppHost.runUntil(() -> AppHost.findText(main.getWindow().getDecorView(), album) != null);
        AppHost.click(main.getWindow().getDecorView(), album);
        return AppHost.nextIntent(main);
    }

    @Test
    public void artworkDownloadSwitchesDecideWhetherAlbumsWithoutArtDownloadTheirArt() throws Exception {
        File art = new File(Environment.getExternalStorageDirectory(), "MusicPlayer/Album_Art");
        // The file name is the album title followed directly by the artist, with no separator.
        File known = new File(art, "Small HoursAva Quinn.jpg");
        // Before any toggle, the extra points at the media store's album art.
        assertTrue(openAlbum("Small Hours").getStringExtra("album_art").startsWith("content://media/external/audio/albumart/"));
        AlbumSettings settings = Robolectric.setupActivity(AlbumSettings.class);
        settings.findViewById(R.id.artwork_download_switch).performClick();
        assertTrue(openAlbum("Small Hours").getStringExtra("album_art").startsWith("content://media/external/audio/albumart/"));
        // After only the first toggle, no art file has been written.
        assertFalse(known.exists());
        settings.findViewById(R.id.wifi_only_switch).performClick();
        // This open only sets off the download; its intent is ignored, and the file is written
        // later, so the test waits for it.
        openAlbum("Small Hours");
        AppHost.runUntil(known::exists);
        assertNotNull(BitmapFactory.decodeFile(known.getPath()));
        // Once the file exists, the extra carries the local file path instead of the content URI.
        assertEquals(known.getPath(), openAlbum("Small Hours").getStringExtra("album_art"));
        // Only the album that was opened gets its art; another album's file stays absent.
        assertFalse(new File(art, "Iron RoadThe Static Pines.jpg").exists());
    }

    @Test
    public void paletteSwitchDecidesWhetherTheAlbumScreenTakesItsColourFromTheArt() throws Exception {
        Intent album = openAlbum("Quiet Harbor");
        AlbumsSong coloured = Robolectric.buildActivity(AlbumsSong.class, album).setup().get();
        View container = coloured.findViewById(R.id.parentContainer);
        // The colour reaches the background after setup, so the test waits for a ColorDrawable.
        AppHost.runUntil(() -> container.getBackground() instanceof ColorDrawable);
        assertTrue(container.getBackground() instanceof ColorDrawable);
        // The shown art is kept so the second screen's image can be compared with it.
        Bitmap art = ((BitmapDrawable) ((ImageView) coloured.findViewById(R.id.parlaxImage)).getDrawable()).getBitmap();

        Robolectric.setupActivity(AlbumSettings.class).findViewById(R.id.palette_switch).performClick();
        AlbumsSong plain = Robolectric.buildActivity(AlbumsSong.class, album).setup().get();
        ImageView plainArt = plain.findViewById(R.id.parlaxImage);
        // The background is captured right after setup, before any delayed work could replace it.
        Drawable background = plain.findViewById(R.id.parentContainer).getBackground();
        AppHost.runUntil(() -> plainArt.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) plainArt.getDrawable()).getBitmap().sameAs(art));
        // After the art appears, the sleep and the extra 100 ms of idling give any late colour
        // work time to land, so assertSame shows that the background was never replaced.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(((BitmapDrawable) plainArt.getDrawable()).getBitmap().sameAs(art));
        assertSame(background, plain.findViewById(R.id.parentContainer).getBackground());
    }
}
