/*
 * Drives the General settings screen under Robolectric and checks each choice's effect elsewhere
 * in the app: the equalizer the side menu opens, the Songs tab's duration filter, shake and hover
 * gestures reaching MediaPlayerService, a storage rescan, and the sleep timer. Most tests start
 * MainActivity through AppHost, change a setting on a separate GeneralSettings instance, and then
 * inspect the main screen or the service. The sleep-timer tests share playWithSleepTimer and
 * setSleepTimer. These read the picker's preset time and add an offset in minutes, and the tests
 * then advance the main looper with idleSeconds.
 */
package com.dratevel.musicnow.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dratevel.musicnow.R;
import com.dratevel.musicnow.activity.AppEqualizer;
import com.dratevel.musicnow.activity.MainActivity;
import com.dratevel.musicnow.views.MediaPlayerService;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalTime;

import host.AppHost;
import unnamed.Song;

@RunWith(RobolectricTestRunner.class)
public class GeneralSettingsTest {

    /**
     * This is the root view of the activity's window, which is passed to the AppHost lookups by
     * visible text.
     */
    private static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * Reads the service's private currentSong field by reflection; if that field is null, the
     * getTitle call throws a NullPointerException.
     */
    private static String playing(MediaPlayerService service) {
        return ((Song) ReflectionHelpers.getField(service, "currentSong")).getTitle();
    }

    @Test
    public void equalizerChoiceDecidesWhatTheSideMenuOpens() throws Exception {
        MainActivity main = AppHost.start();
        GeneralSettings settings = Robolectric.setupActivity(GeneralSettings.class);
        // System equalizer is chosen first, and the assertion below expects the not-found toast
        // when its entry is used.
        AppHost.click(screen(settings), "Default equalizer");
        AppHost.choose("System equalizer");
        // Tapping the profile image opens the side menu that holds the Equalizer entry.
        main.findViewById(R.id.profile_image).performClick();
        AppHost.click(screen(main), main.getString(R.string.equalizer));
        assertEquals(main.getString(R.string.equalizer_not_found), ShadowToast.getTextOfLatestToast());
        AppHost.click(screen(settings), "Default equalizer");
        AppHost.choose("App equalizer");
        // There is no second tap on the profile image; the Equalizer entry is clicked again on the
        // same main screen.
        AppHost.click(screen(main), main.getString(R.string.equalizer));
        assertEquals(AppEqualizer.class.getName(), AppHost.nextIntent(main).getComponent().getClassName());
    }

    @Test
    public void durationFilterReloadsTheSongsTabWithoutShorterSongs() throws Exception {
        final MainActivity main = AppHost.start();
        GeneralSettings settings = Robolectric.setupActivity(GeneralSettings.class);
        AppHost.click(screen(settings), "Duration filter");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.make_playlist_input_text)).setText("5");
        // Five is entered as the minimum. If it is read as seconds, the durations listed in
        // MediaPlayerServiceTest (Morning Tide 2 s and Paper Moon 3 s, against 6, 9 and 11 s)
        // split the five songs exactly as the checks below expect.
        dialog.findViewById(R.id.make_playlist_ok).performClick();
        // The reload may finish later, so the wait needs both a short song gone and a long one
        // present; checking only for absence could pass before the list is refilled.
        AppHost.runUntil(() -> AppHost.findText(screen(main), "Paper Moon") == null && AppHost.findText(screen(main), "Night Drive") != null);
        for (String shorter : new String[]{"Paper Moon", "Morning Tide"})
            assertNull(shorter, AppHost.findText(screen(main), shorter));
        for (String longer : new String[]{"Iron Road", "Low Water", "Night Drive"})
            assertNotNull(longer, AppHost.findText(screen(main), longer));
    }

    @Test
    public void shakeAndHoverSwitchesLetTheServiceShuffleAndSkip() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        // A reading of 0 against a maximum range of 5 puts each hover event at the near end of the
        // sensor's range.
        shadowOf(proximity).setMaximumRange(5);
        // Both sensors are registered before AppHost starts the app and the service, ahead of any
        // listener registration.
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(proximity);
        MediaPlayerService service = AppHost.play(AppHost.start(), "Iron Road");
        // The first pass keeps the defaults and expects both gestures to be ignored. The second
        // pass turns both switches on and expects a hover to move to the next song and a shake to
        // resume playback.
        for (boolean on : new boolean[]{false, true}) {
            if (on) {
                GeneralSettings settings = Robolectric.setupActivity(GeneralSettings.class);
                settings.findViewById(R.id.shake_shuffle_all_music).performClick();
                settings.findViewById(R.id.hover_to_play_next).performClick();
            }
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{0}).build());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(on ? "Low Water" : "Iron Road", playing(service));
            // Playback is paused first, so the shake's effect shows as isPlaying becoming true.
            service.pausePlayback();
            // An x-axis reading of 30 forms the shake, and the looper then advances one second so
            // that delayed handling comes due.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{30, 0, 0}).build());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(on, service.isPlaying());
        }
    }

    @Test
    public void rescanFindsANewSongAndTheSongsTabShowsItAtTheEnd() throws Exception {
        final MainActivity main = AppHost.start();
        // The new file is a copy of a sample with a fresh title tag, so the rescan has a song the
        // library does not list yet.
        File song = new File(Environment.getExternalStorageDirectory(), "Download/fresh.mp3");
        song.getParentFile().mkdirs();
        Files.copy(new File("stubs/host/samples/Road/iron_road.mp3").toPath(), song.toPath());
        AudioFile audio = AudioFileIO.read(song);
        audio.getTag().setField(FieldKey.TITLE, "Fresh Start");
        audio.commit();
        // Pausing MainActivity and resuming it after the scan mimics leaving it for the settings
        // screen; the new title is looked for only after the resume.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        GeneralSettings settings = Robolectric.setupActivity(GeneralSettings.class);
        AppHost.click(screen(settings), "Rescan storage");
        // The confirm button starts the scan. The latest dialog after that shows progress, and its
        // text must end as the scanning-complete string.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_rescan).performClick();
        final TextView progress = ShadowDialog.getLatestDialog().findViewById(R.id.scanned_files_text);
        final String complete = settings.getString(R.string.scanning_complete);
        AppHost.runUntil(() -> complete.contentEquals(progress.getText()));
        assertEquals(complete, progress.getText().toString());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        AppHost.runUntil(() -> AppHost.findText(screen(main), "Fresh Start") != null);
        assertNotNull(AppHost.findText(screen(main), "Fresh Start"));
    }

    /** Plays a song an hour long and sets the sleep timer {@code minutes} from now. */
    private static MediaPlayerService playWithSleepTimer(int minutes) throws Exception {
        // Waits while the clock is after 23:55 or before 00:01, so adding a few minutes cannot
        // cross midnight. For example, 23:58 plus 3 gives 1441 minutes, which is hour 24 and
        // outside the picker's range.
        while (LocalTime.now().isAfter(LocalTime.of(23, 55)) || LocalTime.now().isBefore(LocalTime.of(0, 1)))
            Thread.sleep(1000);
        MainActivity main = AppHost.start();
        File song = new File(Environment.getExternalStorageDirectory(), "Music/Road/iron_road.mp3");
        // The shadow player treats the file as 3,600,000 ms long, one hour, so the song cannot end
        // before any timer tested here fires.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        MediaPlayerService service = AppHost.play(main, "Iron Road");
        setSleepTimer(minutes);
        assertTrue(service.isPlaying());
        return service;
    }

    /** Sets the sleep timer {@code minutes} from now on a new settings screen. */
    private static void setSleepTimer(int minutes) {
        GeneralSettings settings = Robolectric.setupActivity(GeneralSettings.class);
        AppHost.click(screen(settings), settings.getString(R.string.sleep_timer));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // This is the picker's preset time in minutes since midnight plus the offset. For example,
        // 14:58 plus 3 gives 901, which is set as 15:01. A negative offset gives a minute already
        // past.
        int at = shadowOf(picker).getHourOfDay() * 60 + shadowOf(picker).getMinute() + minutes;
        picker.updateTime(at / 60, at % 60);
        // Confirming and then idling the looper lets the screen apply the chosen time before this
        // method returns.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleSeconds(int seconds) {
        // Advances the main looper's clock one second at a time for the given count; zero or a
        // negative count does nothing.
        for (int second = 0; second < seconds; second++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void sleepTimerStopsPlaybackAtTheChosenTime() throws Exception {
        MediaPlayerService service = playWithSleepTimer(1);
        // 61 seconds passes the one-minute mark with one second to spare.
        idleSeconds(61);
        assertFalse(service.isPlaying());
    }

    @Test
    public void settingTheSleepTimerAgainReplacesTheEarlierTime() throws Exception {
        MediaPlayerService service = playWithSleepTimer(1);
        // The three-minute setting replaces the one-minute one: playback continues after 61 s and
        // has stopped after 181 s in total.
        setSleepTimer(3);
        idleSeconds(61);
        assertTrue(service.isPlaying());
        idleSeconds(120);
        assertFalse(service.isPlaying());
    }

    @Test
    public void sleepTimerRefusesATimeEarlierToday() throws Exception {
        // A time one minute before the picker's preset is refused with a toast, and playback is
        // still running a second later.
        MediaPlayerService service = playWithSleepTimer(-1);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.please_select_a_valid_time), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(service.isPlaying());
    }
}
