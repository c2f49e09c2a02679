/*
 * Runs MediaPlayerService end to end under Robolectric, driving it through a Songs-tab tap,
 * mini-player buttons, notification actions, media keys, audio focus, the noisy broadcast, call
 * state, sensors and the sleep timer, and checking playback and stored queue state. In most tests
 * play(row) fills the shared fields main, app, storage and service, and must run first. It drops
 * the recorded bind intent, so deliverStart then hands the service the next startService intent.
 * The clock and looper move through AppHost.run. playing() reads the current title from
 * StorageUtil's queue and index.
 */
package com.dratevel.musicnow.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.SystemClock;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dratevel.musicnow.R;
import com.dratevel.musicnow.activity.MainActivity;
import com.dratevel.musicnow.activity.setting.GeneralSettings;

import host.AppHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import unnamed.AppDatabaseHelper;
import unnamed.Song;
import unnamed.StorageUtil;

/** The playback jobs from the Songs tab (Iron Road 9 s, Low Water 6 s, Morning Tide 2 s, Night Drive 11 s, Paper Moon 3 s) through the mini player, notification, keys and the system's events. */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerServiceTest {
    /**
     * Titles in Songs-tab order; the row indexes passed to play map onto this list, and the
     * shuffle test compares queues against it.
     */
    private static final List<String> SONGS = Arrays.asList("Iron Road", "Low Water", "Morning Tide", "Night Drive", "Paper Moon");
    /**
     * JUnit builds a new instance for each test, so these fields start null, and each test or play
     * assigns the ones it uses.
     */
    private Application app;
    private MainActivity main;
    private MediaPlayerService service;
    private StorageUtil storage;

    /** Starts the app with the service up, taps the Songs tab's row and hands the service the start it asks for. */
    private void play(int row) throws Exception {
        main = AppHost.start();
        app = RuntimeEnvironment.getApplication();
        storage = new StorageUtil(app);
        // The service is started before the tap, so the tap's request reaches a running service
        // instead of only storing the queue, as in
        // playButtonStartsTheStoredQueueWithoutTurningShuffleOn.
        service = AppHost.startService(new Intent(app, MediaPlayerService.class));
        ((RecyclerView) main.findViewById(R.id.songRecyclerView)).getChildAt(row).performClick();
        shadowOf(app).getNextStartedService(); // Robolectric lists the bindService intent too
        // Robolectric records the tap's startService without calling onStartCommand, so the intent
        // is handed over here.
        deliverStart();
        // Playback counts as started once the service has posted a foreground notification.
        AppHost.runUntil(() -> shadowOf(service).getLastForegroundNotification() != null);
    }

    /** Hands the next startService call (an app's or a PendingIntent's) to the running service. */
    private void deliverStart() throws Exception {
        // The intent is passed with flags 0 and start id 2, and the looper then runs 100 ms so the
        // service can act on it.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        AppHost.run(100);
    }

    private void click(int id) throws Exception {
        main.findViewById(id).performClick();
        AppHost.run(100);
    }

    private String playing() {
        // Reads from StorageUtil rather than the service, so it shows the queue position that has
        // been stored.
        return storage.getQueue().get(storage.getCurrentIndex()).getTitle();
    }

    private List<String> titles(List<Song> songs) {
        List<String> titles = new ArrayList<>();
        for (Song song : songs)
            titles.add(song.getTitle());
        return titles;
    }

    private Intent savedIntent(PendingIntent pendingIntent) {
        // Robolectric keeps the Intent a PendingIntent wraps, so a notification action's target
        // can be checked without firing it.
        return shadowOf(pendingIntent).getSavedIntent();
    }

    /** A media key as the system hands it to the app's active media session. */
    private void press(KeyEvent key) throws Exception {
        MediaSessionCompat session = ReflectionHelpers.getField(service, "mediaSession");
        // Calls onMediaButtonFromController on the platform session's private mCbStub by
        // reflection, naming com.android.systemui as the caller.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(session.getMediaSession(), "mCbStub"), "onMediaButtonFromController",
                ClassParameter.from(String.class, "com.android.systemui"), ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0),
                ClassParameter.from(Intent.class, new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, key)));
        // Ten milliseconds let the session callback run before the next key.
        AppHost.run(10);
    }

    private void pressHook(int times) throws Exception {
        for (int i = 0; i < times; i++) {
            press(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
            press(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
        }
        // The 800 ms after the last release give delayed press handling time to run before the
        // test checks the result.
        AppHost.run(800);
    }

    @Test
    public void tappingASongPlaysItInTheMiniPlayerWithANotificationAndCountsThePlay() throws Exception {
        play(0);
        // The mini player's title may update after playback starts, so the test waits for it
        // before the checks.
        AppHost.runUntil(() -> "Iron Road".equals(((TextView) main.findViewById(R.id.entry_name)).getText().toString()));
        assertTrue(service.isPlaying());
        assertEquals("Iron Road", ((TextView) main.findViewById(R.id.entry_name)).getText().toString());

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Iron Road", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertNotNull(notification.getLargeIcon());
        // The actions in order: index 0 and index 2 send media-button intents, and index 1 sends
        // the app's pause action. Dismissing the notification sends the kill action.
        assertEquals(Intent.ACTION_MEDIA_BUTTON, savedIntent(notification.actions[0].actionIntent).getAction());
        assertEquals("com.dratevel.musicnow.ACTION_PAUSE_FROM_NOTI", savedIntent(notification.actions[1].actionIntent).getAction());
        assertEquals(Intent.ACTION_MEDIA_BUTTON, savedIntent(notification.actions[2].actionIntent).getAction());
        assertEquals("com.dratevel.musicnow.ACTION_KILL_APP", savedIntent(notification.deleteIntent).getAction());
        // The play is also recorded: the newest recently played entry is Iron Road.
        assertEquals("Iron Road", new AppDatabaseHelper(app).getRecentlyPlayed().get(0).getTitle());

        // Leaving the screen ends its binding, and the started service plays on.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        assertFalse(shadowOf(app).getBoundServiceConnections().contains(main.serviceConnection));
        assertTrue(service.isPlaying());
    }

    @Test
    public void notificationPausesLeavingTheForegroundAndThePlayButtonResumesWhereItStopped() throws Exception {
        play(0);
        AppHost.run(1000);
        // actions[1] is the pause action. Its PendingIntent is sent, and the resulting start is
        // handed to the service.
        shadowOf(service).getLastForegroundNotification().actions[1].actionIntent.send();
        deliverStart();
        assertFalse(service.isPlaying());
        // Pausing also takes the service out of the foreground.
        assertTrue(shadowOf(service).isForegroundStopped());
        // The position is noted here so that the resume, one second of clock later, can be
        // measured against it.
        int pausedAt = service.mediaPlayer.getCurrentPosition();

        AppHost.run(1000);
        click(R.id.playButton);
        assertTrue(service.isPlaying());
        // Resuming must continue from the pause point. Restarting from zero or playing on through
        // the extra second would put the gap near 1000 ms or more, not under 500.
        assertTrue(service.mediaPlayer.getCurrentPosition() - pausedAt < 500);
    }

    @Test
    public void playButtonStartsTheStoredQueueWithoutTurningShuffleOn() throws Exception {
        main = AppHost.start();
        app = RuntimeEnvironment.getApplication();
        storage = new StorageUtil(app);
        // An unbindable service never comes up from the tap, so the tap can only store its queue.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MediaPlayerService.class));
        ((RecyclerView) main.findViewById(R.id.songRecyclerView)).getChildAt(3).performClick();
        shadowOf(app).getNextStartedService(); // the service is not up: the queue stays stored

        click(R.id.playButton);
        // The play button starts the stored queue with shuffle left off. Its start request is then
        // delivered by starting the service from the recorded intent.
        assertFalse(storage.isShuffleOn());
        service = AppHost.startService(shadowOf(app).getNextStartedService());
        AppHost.runUntil(() -> service.isPlaying());
        // Night Drive, row 3, is the stored current song and plays first.
        assertEquals("Night Drive", playing());
    }

    @Test
    public void nextAndPreviousWrapAroundTheQueue() throws Exception {
        play(0);
        // From the first song, previous wraps to the last, Paper Moon; next wraps back to Iron
        // Road and then moves on to Low Water.
        click(R.id.previousButton);
        assertEquals("Paper Moon", playing());
        click(R.id.nextButton);
        assertEquals("Iron Road", playing());
        click(R.id.nextButton);
        assertEquals("Low Water", playing());
        assertTrue(service.isPlaying());
    }

    @Test
    public void aFinishedSongGoesOnToTheNextOrRepeatsWithRepeatOn() throws Exception {
        play(1);
        // Low Water lasts 6 s, so after 6.5 s the queue has moved on to Morning Tide.
        AppHost.run(6500);
        assertEquals("Morning Tide", playing());
        // With repeat on, 2.5 s covers Morning Tide's 2 s length, and the same song is still
        // current and playing.
        click(R.id.repeat_button);
        AppHost.run(2500);
        assertEquals("Morning Tide", playing());
        assertTrue(service.isPlaying());
    }

    @Test
    public void progressShowsTheElapsedTimeAndDraggingTheRingSeeks() throws Exception {
        play(3);
        AppHost.run(2000);
        // Two seconds of clock show as 0:02.
        assertEquals("0:02", ((TextView) main.findViewById(R.id.elapsed_time_text)).getText().toString());

        View ring = main.findViewById(R.id.progress_seekbar);
        float x = ring.getWidth() / 2f, y = ring.getHeight() - 1; // the bottom of the ring: half of 11 s
        // A down and an up at the same point act as one tap on the ring. The position is checked
        // against 5000 ms, within 100 ms.
        ring.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        ring.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        AppHost.run(10);
        assertEquals(5000, service.mediaPlayer.getCurrentPosition(), 100);
    }

    @Test
    public void shuffleKeepsTheSongPlayingAndOffRestoresTheOrder() throws Exception {
        play(1);
        // Shuffling keeps the current song, keeps the original order as a separate list, and
        // leaves every title in the queue.
        click(R.id.shuffle_button);
        assertTrue(storage.isShuffleOn());
        assertEquals("Low Water", playing());
        assertEquals(SONGS, titles(storage.getOriginalPlaylist()));
        assertTrue(titles(storage.getQueue()).containsAll(SONGS));

        // Turning shuffle off restores the original order and points the index at Low Water's
        // place, 1.
        click(R.id.shuffle_button);
        assertFalse(storage.isShuffleOn());
        assertEquals(SONGS, titles(storage.getQueue()));
        assertEquals(1, storage.getCurrentIndex());
    }

    @Test
    public void headsetPressesDoWhatTheHeadsetSettingsStore() throws Exception {
        play(0);
        // The actions are stored directly, without the settings screen. With these values one
        // press pauses, and a double press then leaves Low Water current and playing.
        storage.setDoubleClickAction(2);
        storage.setLongClickAction(1);
        pressHook(1);
        assertFalse(service.isPlaying());
        pressHook(2);
        assertEquals("Low Water", playing());
        assertTrue(service.isPlaying());

        long now = SystemClock.uptimeMillis();
        // A long press: a down, a repeat 500 ms later flagged FLAG_LONG_PRESS, then an up at 600
        // ms. With the stored long-press action, the song stays Low Water and playback stops.
        press(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK, 0));
        press(new KeyEvent(now, now + 500, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK, 1, 0, 0, 0, KeyEvent.FLAG_LONG_PRESS));
        press(new KeyEvent(now, now + 600, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK, 0));
        AppHost.run(800);
        assertEquals("Low Water", playing());
        assertFalse(service.isPlaying());
    }

    @Test
    public void aMediaButtonStartFromTheNotificationDoesNotRestartTheSong() throws Exception {
        play(0);
        AppHost.run(1000);
        shadowOf(service).getLastForegroundNotification().actions[2].actionIntent.send(); // to MediaButtonReceiver
        AppHost.run(10);
        deliverStart(); // its key goes through a media controller, which Robolectric does not join to the session
        // A position of one second or more shows the song carried on rather than starting over.
        assertTrue(service.mediaPlayer.getCurrentPosition() >= 1000);
    }

    @Test
    public void audioFocusLossPausesAndDuckingLowersTheVolumeUntilRegained() throws Exception {
        play(0);
        // The listener the service passed with its last focus request is called directly to
        // simulate focus changes.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        // Ducking lowers the left volume to 0.1, regaining focus restores 1.0, and a transient
        // loss pauses playback.
        assertEquals(0.1f, shadowOf(service.mediaPlayer).getLeftVolume(), 0.001f);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(1.0f, shadowOf(service.mediaPlayer).getLeftVolume(), 0.001f);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(service.isPlaying());
    }

    @Test
    public void unpluggedHeadphonesPause() throws Exception {
        play(0);
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        AppHost.run(10);
        assertFalse(service.isPlaying());
    }

    @Test
    public void aCallPausesAndResumesOnlyWhatWasPlaying() throws Exception {
        play(0);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing then off-hook pauses playback, and idle resumes it because it was playing when
        // the call came.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertFalse(service.isPlaying());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(service.isPlaying());

        // After the user pauses with the play button, a call that rings and ends must leave
        // playback paused.
        click(R.id.playButton);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(service.isPlaying());
    }

    @Test
    public void sleepTimerPausesAndTheNotificationShowsIt() throws Exception {
        play(0);
        GeneralSettings settings = Robolectric.buildActivity(GeneralSettings.class).setup().get();
        settings.findViewById(R.id.time_text).performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(TimePickerDialog.BUTTON_POSITIVE).performClick(); // now
        // Confirming the picker's preset time fires the timer at once, and the service leaves the
        // foreground.
        AppHost.runUntil(() -> shadowOf(service).isForegroundStopped());
        assertFalse(service.isPlaying());
        assertEquals(R.drawable.ic_play, shadowOf(((ImageView) main.findViewById(R.id.playButton)).getDrawable()).getCreatedFromResId());
        // The notification posted under id 102 after the timer lacks the ongoing flag, so it can
        // be dismissed.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(102);
        assertEquals(0, shown.flags & Notification.FLAG_ONGOING_EVENT);
    }

    @Test
    public void shakePlaysARandomSongAndHoverTheNextWhenTheirSettingsAreOn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(proximity).setMaximumRange(5);
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(proximity);
        play(0);
        AppHost.run(1000);

        // With both settings at their defaults, a hover and a shake change nothing: Iron Road
        // keeps playing past its first second.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{0}).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{40, 0, 0}).build());
        AppHost.run(100);
        assertEquals("Iron Road", playing());
        assertTrue(service.mediaPlayer.getCurrentPosition() >= 1000);

        // Storing hover-to-play-next directly is enough for the next hover to move on to Low
        // Water.
        storage.setHoverToPlayNext(true);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{0}).build());
        AppHost.run(100);
        assertEquals("Low Water", playing());

        storage.setShakeToShuffle(true);
        // A second passes first, so a position under 1000 ms after the shake shows a song was
        // started afresh.
        AppHost.run(1000);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{40, 0, 0}).build());
        AppHost.run(100);
        assertTrue(service.isPlaying());
        assertTrue(service.mediaPlayer.getCurrentPosition() < 1000);
    }

    @Test
    public void dismissingThePausedNotificationAfterTheTaskIsGoneStopsTheService() throws Exception {
        play(0);
        click(R.id.playButton);
        // The task is reported gone while playback is paused. The notification's delete intent is
        // then sent and delivered, after which the service must have stopped itself and cleared
        // instance.
        service.onTaskRemoved(null);
        shadowOf(service).getLastForegroundNotification().deleteIntent.send();
        deliverStart();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(MediaPlayerService.instance);
    }

    @Test
    public void storedEffectsAreSwitchedOnWhenTheServiceStarts() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Only the EQ status is stored, yet the equalizer is enabled as soon as the started
        // service exists.
        new StorageUtil(app).storeEQStatus(true);
        assertTrue(AppHost.startService(new Intent(app, MediaPlayerService.class)).getEqualizer().getEnabled());
    }
}
