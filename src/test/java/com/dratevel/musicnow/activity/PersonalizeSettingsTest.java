/*
 * Robolectric tests of the personalize settings screen, run with native graphics on a fixed
 * 360x640dp xhdpi screen, so bitmaps have real pixels and the screen has a known pixel size. Each
 * test starts the main screen with AppHost.start, changes one setting in a freshly set-up
 * PersonalizeSettings, and checks its effect elsewhere. The effects checked are the fullscreen
 * window flag, album art in the media session's metadata, a cropped background picture on the main
 * and playlist screens, and the now-playing fragment. fullScreen and blue are the checks, and blue
 * is written so AppHost.runUntil can poll it until an image arrives.
 */
package com.dratevel.musicnow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dratevel.musicnow.R;
import com.dratevel.musicnow.activity.playlist.Playlist_Recently_Added;
import com.dratevel.musicnow.activity.setting.GeneralSettings;
import com.dratevel.musicnow.activity.setting.SettingsActivity;
import com.dratevel.musicnow.views.MediaPlayerService;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import host.AppHost;
import unnamed.NowPlayingFragment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PersonalizeSettingsTest {

    private static boolean fullScreen(Activity activity) {
        // True only when the FLAG_FULLSCREEN bit is set in the window's flags, whatever other bits
        // are set.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /** Whether the view shows the picture: blue, give or take the JPEG rounding. */
    private static boolean blue(ImageView view) {
        // Until the picture loads, the view may hold no drawable or a non-bitmap one. Returning
        // false then lets callers keep polling.
        if (!(view.getDrawable() instanceof BitmapDrawable)) return false;
        // The test picture is one solid colour, so its top-left pixel stands for all of it.
        int pixel = ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
        // Pure blue is red 0, green 0, blue 255. JPEG compression at quality 90 can shift each
        // channel a little, hence the loose bounds.
        return Color.blue(pixel) > 240 && Color.red(pixel) < 16 && Color.green(pixel) < 16;
    }

    @Test
    public void fullScreenAppliesAtOnceAndOnEveryScreen() throws Exception {
        MainActivity main = AppHost.start();
        // Main is paused here so that resuming it later shows whether it applies the setting on
        // resume.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        PersonalizeSettings settings = Robolectric.setupActivity(PersonalizeSettings.class);
        settings.findViewById(R.id.fullscreen_switch).performClick();
        settings.findViewById(R.id.show_nav_controls).performClick();
        // The settings screen itself turns fullscreen as soon as the switch is clicked.
        assertTrue(fullScreen(settings));
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertTrue(fullScreen(main));
        // Screens created after the change start in fullscreen as well.
        assertTrue(fullScreen(Robolectric.setupActivity(SettingsActivity.class)));
        assertTrue(fullScreen(Robolectric.setupActivity(GeneralSettings.class)));
        // A new settings instance shows the stored nav-controls choice as checked, so the choice
        // persists.
        assertTrue(((Switch) Robolectric.setupActivity(PersonalizeSettings.class).findViewById(R.id.show_nav_controls)).isChecked());
        settings.findViewById(R.id.fullscreen_switch).performClick();
        // A second click on the switch clears the flag again.
        assertFalse(fullScreen(settings));
    }

    @Test
    public void albumCoverSwitchDecidesWhetherTheSessionShowsTheArt() throws Exception {
        MainActivity main = AppHost.start();
        // A single click, after which the assertions below expect no art in the session.
        Robolectric.setupActivity(PersonalizeSettings.class).findViewById(R.id.showAlbumCover).performClick();
        MediaPlayerService service = AppHost.play(main, "Low Water");
        // The session's metadata is reached through its implementation's mMetadata field by
        // reflection.
        Object session = ReflectionHelpers.getField(ReflectionHelpers.getField(service, "mediaSession"), "mImpl");
        // Metadata is published asynchronously after playback starts.
        AppHost.runUntil(() -> ReflectionHelpers.getField(session, "mMetadata") != null);
        MediaMetadataCompat metadata = ReflectionHelpers.getField(session, "mMetadata");
        assertEquals("Low Water", metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        assertNull(metadata.getBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART));
        Robolectric.setupActivity(PersonalizeSettings.class).findViewById(R.id.showAlbumCover).performClick();
        // Playing the next song makes the service publish new metadata, which now has to carry the
        // art.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("com.dratevel.musicnow.ACTION_PLAY_NEXT"));
        AppHost.runUntil(() -> ((MediaMetadataCompat) ReflectionHelpers.getField(session, "mMetadata")).getBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART) != null);
        assertNotNull(((MediaMetadataCompat) ReflectionHelpers.getField(session, "mMetadata")).getBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART));
    }

    @Test
    public void pickedImageIsCroppedToTheScreenAndShownBehindTheMainAndPlaylistScreens() throws Exception {
        MainActivity main = AppHost.start();
        File picture = new File(Environment.getExternalStorageDirectory(), "Pictures/wall.jpg");
        picture.getParentFile().mkdirs();
        // At xhdpi (density 2), the screen is 720x1280 pixels, so a 1600x2400 picture is larger
        // than the screen both ways.
        Bitmap big = Bitmap.createBitmap(1600, 2400, Bitmap.Config.ARGB_8888);
        big.eraseColor(Color.BLUE);
        try (OutputStream out = new FileOutputStream(picture)) {
            big.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        PersonalizeSettings settings = Robolectric.setupActivity(PersonalizeSettings.class);
        // The settings row is found by its label text.
        AppHost.click(settings.getWindow().getDecorView(), "Background image");
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The picker's result hands back the file's URI, which makes settings start the crop
        // screen.
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(settings).getNextStartedActivityForResult().intent;
        final CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        // Clicking done before cropView exists would find no image to crop.
        AppHost.runUntil(() -> ReflectionHelpers.getField(cropper, "cropView") != null);
        cropper.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick();
        AppHost.runUntil(cropper::isFinishing);
        // The crop result is passed back to settings as if the crop screen had returned it.
        shadowOf(settings).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        ImageView background = main.findViewById(R.id.backgroundImageView);
        AppHost.runUntil(() -> blue(background));
        assertTrue(blue(background));
        Uri stored = Uri.parse(new unnamed.StorageUtil(main).getBackgroundUri());
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Only the bounds are decoded, which fills outWidth and outHeight without loading pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(stored.getPath(), size);
        DisplayMetrics screen = main.getResources().getDisplayMetrics();
        // The stored picture must fit within the screen's 720x1280 pixels. The failure message
        // shows its actual size.
        assertTrue(size.outWidth + "x" + size.outHeight, size.outWidth <= screen.widthPixels && size.outHeight <= screen.heightPixels);

        Playlist_Recently_Added playlist = Robolectric.setupActivity(Playlist_Recently_Added.class);
        ImageView playlistBackground = playlist.findViewById(R.id.imageView_playlist_bg);
        // The playlist screen loads the same stored background.
        AppHost.runUntil(() -> blue(playlistBackground));
        assertTrue(blue(playlistBackground));
    }

    @Test
    public void chosenNowPlayingScreenReplacesTheOneOnTheMainScreen() throws Exception {
        MainActivity main = AppHost.start();
        PersonalizeSettings settings = Robolectric.setupActivity(PersonalizeSettings.class);
        AppHost.click(settings.getWindow().getDecorView(), "Now playing screen");
        // AppHost.next takes the chooser screen started from settings.
        SelectNowPlayingScreens screens = AppHost.next(settings);
        ((ViewPager) screens.findViewById(R.id.select_screen_viewpager)).setCurrentItem(2);
        screens.findViewById(R.id.screen_select_button).performClick();
        // Idling lets the fragment change on the main screen finish before the container is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.now_playing_screen_container) instanceof NowPlayingFragment);
    }
}
