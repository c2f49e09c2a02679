/*
 * Checks that headset-button presses reaching MediaPlayerService follow the double-press and
 * long-press actions chosen on the Headset settings screen, and that turning headset controls off
 * disables them. press feeds each KeyEvent into the platform session behind the service's
 * MediaSessionCompat. It then advances the clock one second and returns the title of the song the
 * service holds.
 */
package com.dratevel.musicnow.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.session.MediaSessionManager;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;

import com.dratevel.musicnow.R;
import com.dratevel.musicnow.views.MediaPlayerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;

import host.AppHost;
import unnamed.Song;

@RunWith(RobolectricTestRunner.class)
public class HeadsetSettingsTest {

    /** The headset button's events, each handed by the system to the service's media session as a media button. */
    private static String press(MediaPlayerService service, KeyEvent... events) {
        // mediaSession and currentSong are private fields of the service, reached by reflection.
        MediaSessionCompat session = ReflectionHelpers.getField(service, "mediaSession");
        for (KeyEvent event : events) {
            // dispatchMediaButton is called by reflection with a caller identity under the package
            // name android, so the event enters the session as one sent by the system.
            ReflectionHelpers.callInstanceMethod(session.getMediaSession(), "dispatchMediaButton",
                    ClassParameter.from(MediaSessionManager.RemoteUserInfo.class, new MediaSessionManager.RemoteUserInfo("android", 0, 1000)),
                    ClassParameter.from(Intent.class, new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, event)));
            // The main looper is drained after each event, so the session callback runs before the
            // next event arrives.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The one-second advance lets any delayed press handling come due before the title is
        // read.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        shadowOf(Looper.getMainLooper()).idle();
        return ((Song) ReflectionHelpers.getField(service, "currentSong")).getTitle();
    }

    private static KeyEvent hook(int action, int repeat, int flags) {
        // Builds a headset-hook event with zero down and event times and the given action, repeat
        // count and flags.
        return new KeyEvent(0, 0, action, KeyEvent.KEYCODE_HEADSETHOOK, repeat, 0, 0, 0, flags);
    }

    /**
     * One press is DOWN then UP, and two in a row make a double press.
     */
    private static final KeyEvent DOWN = hook(KeyEvent.ACTION_DOWN, 0, 0), UP = hook(KeyEvent.ACTION_UP, 0, 0);

    @Test
    public void doublePressDoesTheChosenActionWhileHeadsetControlsAreOn() throws Exception {
        MediaPlayerService service = AppHost.play(AppHost.start(), "Iron Road");
        HeadsetSettings settings = Robolectric.setupActivity(HeadsetSettings.class);
        AppHost.click(settings.getWindow().getDecorView(), "Double press");
        AppHost.choose(settings.getString(R.string.next_button));
        // With next chosen, a double press moves from Iron Road to Low Water.
        assertEquals("Low Water", press(service, DOWN, UP, DOWN, UP));
        settings.findViewById(R.id.headsetSwitchId).performClick();
        // With headset controls off, the double-press row is no longer clickable. Another double
        // press then leaves the song unchanged and playback running.
        assertFalse(settings.findViewById(R.id.doubleActionId).isClickable());
        assertEquals("Low Water", press(service, DOWN, UP, DOWN, UP));
        assertTrue(service.isPlaying());
    }

    @Test
    public void longPressDoesTheChosenActionAndNoClick() throws Exception {
        MediaPlayerService service = AppHost.play(AppHost.start(), "Iron Road");
        HeadsetSettings settings = Robolectric.setupActivity(HeadsetSettings.class);
        AppHost.click(settings.getWindow().getDecorView(), "Long press");
        AppHost.choose(settings.getString(R.string.next_button));
        // A long press is a down, a repeat flagged FLAG_LONG_PRESS, then an up. It must skip once
        // and leave playback running.
        assertEquals("Low Water", press(service, DOWN, hook(KeyEvent.ACTION_DOWN, 1, KeyEvent.FLAG_LONG_PRESS), UP));
        assertTrue(service.isPlaying());
    }
}
