package com.dratevel.musicnow.views;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.media.session.MediaSessionManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.dratevel.musicnow.R;
import com.dratevel.musicnow.activity.MainActivity;
import com.dratevel.musicnow.widgets.AppWidgetMed;
import com.dratevel.musicnow.widgets.AppWidgetSmall;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import unnamed.ErrorLogger;
import unnamed.Song;
import unnamed.PlaybackListener;
import unnamed.StorageUtil;
import unnamed.AppDatabaseHelper;
import unnamed.PlaybackState;
import unnamed.ShakeDetector;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

public class MediaPlayerService extends Service implements
        AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, PlaybackListener,
        ShakeDetector.ShakeListener {

    public static MediaPlayerService instance;

    public MediaPlayer mediaPlayer;
    private Song currentSong;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private Notification notification;
    private PlaybackStateCompat.Builder playbackStateBuilder;
    private ComponentName mediaButtonComponent;
    private MediaMetadataCompat.Builder metadataBuilder;
    private TelephonyManager telephonyManager;
    private MediaSessionCompat mediaSession;
    private StorageUtil settings;
    private AudioManager audioManager;
    private MediaSessionManager mediaSessionManager;
    private SensorManager sensorManager;
    private Sensor accelerometerSensor;
    private Sensor proximitySensor;
    private ShakeDetector sensorHandler;
    private PhoneStateListener phoneStateListener;
    private int clickCount = 0;
    private final IBinder iBinder = new LocalBinder();
    private boolean isForeground = false;
    private boolean taskRemoved = false;
    public Equalizer equalizer;
    private short minBandLevel;
    private BassBoost bassBoost;
    private BassBoost.Settings bassBoostSettings;
    private LoudnessEnhancer loudnessEnhancer;
    /**
     * The player is created with the service, so the field is set before onCreate runs.
     */
    public MediaPlayerService() {
        mediaPlayer = new MediaPlayer();
    }

    /**
     * The sleep timer stops playback but leaves the service running.
     */
    BroadcastReceiver sleepTimerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent timeIntent) {
            pausePlayback();
        }
    };

    private boolean resumeAfterCall;

    private ArrayList<Song> originalPlaylist = new ArrayList<>();

    /**
     * Song is sent as a Serializable extra inside a bundle, followed by a separate Played
     * broadcast.
     */
    private void broadcastSongInfo(Song currentSong) {
        Intent songInfoIntent = new Intent("com.dratevel.musicnow.SONG_DEPENDENCIES");
        Bundle extras = new Bundle();
        extras.putSerializable("SongInfoModelObj", currentSong);
        songInfoIntent.putExtra("SongDetails", extras);
        LocalBroadcastManager.getInstance(this).sendBroadcast(songInfoIntent);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.dratevel.musicnow.Played"));
    }

    @SuppressLint("CheckResult")
    private void showNotification(PlaybackState playbackState) {
        updateMetadata();
        updateWidgets(getApplicationContext());

        Intent intent = new Intent(this, MainActivity.class);
        // The dismiss intent uses request code 0 like buildControlIntent(0). Their actions differ,
        // so the two PendingIntents stay distinct.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 100, intent, 0);
        PendingIntent deleteIntent = PendingIntent.getService(getApplicationContext(), 0,
                new Intent(this, MediaPlayerService.class).setAction("com.dratevel.musicnow.ACTION_KILL_APP"), 0);

        // On API 26 and later the channel must exist before posting. Re-creating it with the same
        // id on each call is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            createNotificationChannel();

        notificationBuilder = new NotificationCompat.Builder(this, "media_playback_channel_new");

        PendingIntent controlIntent = null;
        int notificationAction = R.drawable.ic_pause_grey_48px;

        // While playing, the middle action sends the pause action (code 1). While paused it sends
        // play (code 0). In any other state controlIntent stays null.
        if (playbackState == PlaybackState.PLAYING) {
            notificationAction = R.drawable.ic_play_grey_48px;
            controlIntent = buildControlIntent(1);
        } else if (playbackState == PlaybackState.PAUSED) {
            controlIntent = buildControlIntent(0);
        }

        // MediaStyle is skipped on Huawei devices. Below API 21 it also gets a cancel button wired
        // to the dismiss intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (!Build.MANUFACTURER.equalsIgnoreCase("Huawei")) {
                // The three compact-view indices refer to the actions in the order they are added
                // below: 0 previous, 1 play/pause, 2 next. Reordering the addAction calls changes
                // which buttons show in compact view.
                notificationBuilder.setStyle(new android.support.v4.media.app.NotificationCompat.MediaStyle()
                        .setMediaSession(mediaSession.getSessionToken())
                        .setShowActionsInCompactView(0, 1, 2));
            }
        } else {
            if (!Build.MANUFACTURER.equalsIgnoreCase("Huawei")) {
                notificationBuilder.setStyle(new android.support.v4.media.app.NotificationCompat.MediaStyle()
                        .setMediaSession(mediaSession.getSessionToken()).setCancelButtonIntent(deleteIntent)
                        .setShowCancelButton(true).setShowActionsInCompactView(0, 1, 2));
            }
        }

        notificationBuilder.setSmallIcon(R.drawable.ic_music_vector);
        notificationBuilder.setOngoing(true);

        // Overrides the setOngoing(true) above: the notification can only be dismissed while not
        // playing.
        if (playbackState == PlaybackState.PLAYING)
            notificationBuilder.setOngoing(true);
        else
            notificationBuilder.setOngoing(false);

        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setDeleteIntent(deleteIntent);
        notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        notificationBuilder.setContentTitle(currentSong.getTitle());
        notificationBuilder.setContentText(currentSong.getArtist());

        notificationBuilder.addAction(R.drawable.ic_skip_previous_grey_48px, "previous",
                MediaButtonReceiver.buildMediaButtonPendingIntent(this, PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS));

        notificationBuilder.addAction(notificationAction, "pause", controlIntent);

        notificationBuilder.addAction(R.drawable.ic_skip_next_grey_48px, "next",
                MediaButtonReceiver.buildMediaButtonPendingIntent(this, PlaybackStateCompat.ACTION_SKIP_TO_NEXT));

        // The notification is built and posted only after the art finishes loading, so it appears
        // asynchronously. If the song's art fails to load, the bundled default background is
        // loaded and used instead.
        Glide.with(this)
                .asBitmap()
                .load(currentSong.getPath())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        Glide.with(MediaPlayerService.this)
                                .asBitmap()
                                .load(R.drawable.default_noti_background)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        notificationBuilder.setLargeIcon(resource);

                                        notification = notificationBuilder.build();
                                        postNotification(notification, playbackState);
                                    }
                                });
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        notificationBuilder.setLargeIcon(resource);

                        notification = notificationBuilder.build();
                        postNotification(notification, playbackState);
                    }
                });
    }

    private BroadcastReceiver mediaControlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {

            if (intent.getAction().equals("com.dratevel.musicnow.ACTION_PLAY_NEXT")) {
                skipToNext();
            } else if (intent.getAction().equals("com.dratevel.musicnow.ACTION_PLAY_PREVIOUS")) {
                skipToPrevious();
            } else if (intent.getAction().equals("com.dratevel.musicnow.ACTION_PLAY_SLIDE_PLAY_PAUSE")) {
                if (isPlaying())
                    pausePlayback();
                else {
                    // A song that was never paused cannot be resumed by seeking, so a fresh load
                    // is requested instead.
                    if (pausedPosition != -1)
                        resumePlayback();
                    else
                        LocalBroadcastManager.getInstance(MediaPlayerService.this).sendBroadcast(new Intent().setAction("com.dratevel.musicnow.PlayNewAudio"));
                }
            } else if (intent.getAction().equals("com.dratevel.musicnow.ACTION_PLAY_SHUFFLE_ALL")) {
                if (intent.getExtras() == null)
                    return;

                String shuffleState = intent.getExtras().getString("ShuffleStatus");
                // Shuffle on keeps a copy of the current order, shuffles in place, and stores the
                // current song's new position. Shuffle off restores the saved order and the song's
                // position in it. indexOf gives -1 when the current song is not in the list.
                // Failures are swallowed, leaving whatever was already saved.
                if (shuffleState.equals("on")) {
                    try {
                        originalPlaylist.clear();
                        originalPlaylist.addAll(playlist);
                        settings.saveOriginalPlaylist(originalPlaylist);
                        Collections.shuffle(playlist);
                        settings.savePlaylist(playlist);
                        settings.setCurrentIndex(playlist.indexOf(currentSong));
                    } catch (Exception e) {
                    }
                } else {
                    if (settings.getOriginalPlaylist() != null && !settings.getOriginalPlaylist().isEmpty()) {
                        try {
                            settings.savePlaylist(settings.getOriginalPlaylist());
                            settings.setCurrentIndex(settings.getOriginalPlaylist().indexOf(currentSong));
                        } catch (Exception e) {
                        }
                    }
                }

            } else if (intent.getAction().equals("com.dratevel.musicnow.ACTION_PLAY_SHARE")) {
                // Sharing only happens while something is playing. NEW_TASK is needed on both
                // intents because the chooser is started from a non-activity context.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    Uri uri = Uri.parse(playlist.get(currentIndex).getData());

                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    // A non-activity context can only start an activity with
                    // FLAG_ACTIVITY_NEW_TASK.
                    sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    sendIntent.setType("audio/*");
                    sendIntent.putExtra(Intent.EXTRA_STREAM, uri);

                    Intent chooserIntent = Intent.createChooser(sendIntent, "Share via");
                    chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(chooserIntent);
                }

            }
        }
    };

    private void initPhoneListener() {
        try {
            telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            phoneStateListener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String incomingNumber) {
                    // resumeAfterCall is set only when the service itself paused for a call. Going
                    // idle resumes once and clears the flag, so calls that arrive while already
                    // paused do not start playback.
                    switch (state) {
                        case TelephonyManager.CALL_STATE_IDLE:
                            try {
                                if (settings.isResumeAfterCall() && mediaPlayer != null) {
                                    if (resumeAfterCall) {
                                        resumeAfterCall = false;
                                        resumePlayback();
                                    }
                                }
                            } catch (Exception ignored) {
                            }

                            break;
                        case TelephonyManager.CALL_STATE_OFFHOOK:
                        case TelephonyManager.CALL_STATE_RINGING:
                            try {
                                if (settings.isPauseOnCall() && mediaPlayer != null && isPlaying()) {
                                    pausePlayback();
                                    resumeAfterCall = true;
                                }
                            } catch (Exception ignored) {
                            }

                            break;
                    }
                }
            };

            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception ignored) {
        }
    }

    /**
     * Lets clients bound in the same process get the service object directly.
     */
    public class LocalBinder extends Binder {
        public MediaPlayerService getService() {
            return MediaPlayerService.this;
        }
    }

    @RequiresApi(26)
    private void createNotificationChannel() {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Low importance keeps the playback notification silent.
        NotificationChannel notificationChannel = new NotificationChannel("media_playback_channel_new", "Media playback", NotificationManager.IMPORTANCE_LOW);
        notificationChannel.setDescription("Media playback controls");
        notificationChannel.setShowBadge(false);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        if (mNotificationManager != null) {
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
    }

    private void handleWidgetIntent(Intent widgetIntent) {
        if (widgetIntent.getAction().equalsIgnoreCase("com.dratevel.musicnow.ACTION_PLAY_NEXT_WIDGET"))
            skipToNext();
        else if (widgetIntent.getAction().equalsIgnoreCase("com.dratevel.musicnow.ACTION_PLAY_PREVIOUS_WIDGET"))
            skipToPrevious();
        else if (widgetIntent.getAction().equalsIgnoreCase("com.dratevel.musicnow.ACTION_PLAY_SLIDE_PLAY_PAUSE_WIDGET")) {
        }
    }

    private void initLoudnessEnhancer() {
        try {
            if (settings.isEffectsEnabled()) {
                // The target gain is applied only on API 19 and above.
                loudnessEnhancer = new LoudnessEnhancer(mediaPlayer.getAudioSessionId());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    loudnessEnhancer.setEnabled(true);
                    loudnessEnhancer.setTargetGain(settings.getLoudnessGain());
                }
            }
        } catch (Exception ignored) {
        }
    }

    private void initBassBoost() {
        try {
            if (settings.isEffectsEnabled()) {
                // Priority 1001 matches the equalizer. Settings are first copied from the effect's
                // current properties, then only strength is overwritten from storage. A stored
                // value outside the short range throws and is swallowed.
                bassBoost = new BassBoost(1001, mediaPlayer.getAudioSessionId());

                bassBoostSettings = new BassBoost.Settings(bassBoost.getProperties().toString());

                bassBoost.setEnabled(true);
                bassBoostSettings.strength = (Short.parseShort(String.valueOf(settings.getBassStrength())));
                bassBoost.setProperties(bassBoostSettings);
            }
        } catch (Exception ignored) {
        }
    }

    private void initEqualizer() {
        try {
            // The equalizer is created even when effects are off, so getEqualizer and
            // getNumberOfBands have an object to work with. It is only enabled and loaded when
            // effects are enabled.
            equalizer = new Equalizer(1001, mediaPlayer.getAudioSessionId());
            minBandLevel = equalizer.getBandLevelRange()[0];

            if (settings.isEffectsEnabled()) {
                equalizer.setEnabled(true);
                // Preset 0 means the custom band string. Values 1..N map to built-in preset p-1.
                // Anything above N indexes the saved custom presets at p-(N+1). With N = 10
                // built-in presets, p = 3 uses built-in preset 2 and p = 12 uses custom preset 1.
                if (settings.getEqualizerPreset() == 0) {
                    // Stored band values are offsets from the device minimum, separated by commas
                    // or spaces, and at least five are read. With a minimum of -1500 and a stored
                    // value of 1200, the band is set to -300. A string with fewer than five values
                    // throws, and the exception is logged below.
                    String[] tempArray = settings.getCustomBands().get(0).replace(",", " ").trim().split(" ");
                    equalizer.setBandLevel((short) 0, (short) (minBandLevel + Integer.parseInt(tempArray[0])));
                    equalizer.setBandLevel((short) 1, (short) (minBandLevel + Integer.parseInt(tempArray[1])));
                    equalizer.setBandLevel((short) 2, (short) (minBandLevel + Integer.parseInt(tempArray[2])));
                    equalizer.setBandLevel((short) 3, (short) (minBandLevel + Integer.parseInt(tempArray[3])));
                    equalizer.setBandLevel((short) 4, (short) (minBandLevel + Integer.parseInt(tempArray[4])));
                } else if (settings.getEqualizerPreset() > 0 && settings.getEqualizerPreset() <= equalizer.getNumberOfPresets()) {
                    equalizer.usePreset((short) (settings.getEqualizerPreset() - 1));
                } else {
                    String[] tempArray = settings.getCustomPresets().get(settings.getEqualizerPreset() - (equalizer.getNumberOfPresets() + 1)).replace(",", " ").trim().split(" ");
                    equalizer.setBandLevel((short) 0, (short) (minBandLevel + Integer.parseInt(tempArray[0])));
                    equalizer.setBandLevel((short) 1, (short) (minBandLevel + Integer.parseInt(tempArray[1])));
                    equalizer.setBandLevel((short) 2, (short) (minBandLevel + Integer.parseInt(tempArray[2])));
                    equalizer.setBandLevel((short) 3, (short) (minBandLevel + Integer.parseInt(tempArray[3])));
                    equalizer.setBandLevel((short) 4, (short) (minBandLevel + Integer.parseInt(tempArray[4])));
                }

                closeAudioEffectSession(mediaPlayer.getAudioSessionId());
            }

        } catch (Exception e) {
            ErrorLogger.log(e);
        }

    }

    /**
     * Listeners are re-set on every call, and reset() returns the player to the idle state, which
     * setDataSource requires. prepareAsync leads to onPrepared, which calls startPlayback. A
     * failed setDataSource shows a toast and moves on to the next song.
     */
    private void prepareAndPlay() {
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK);

        try {
            if (currentSong != null) {
                mediaPlayer.setDataSource(currentSong.getData());
                mediaPlayer.prepareAsync();
            }

        } catch (Exception e) {
            // The error toast names the song that could not be loaded before skipping on.
            Toast.makeText(this, getString(R.string.playback_error) + currentSong.getTitle(), Toast.LENGTH_SHORT).show();
            skipToNext();
        }
    }

    private ArrayList<Song> playlist = new ArrayList<>();

    private void initMediaSession() {

        if (mediaSessionManager == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                mediaSessionManager = (MediaSessionManager) getSystemService(Context.MEDIA_SESSION_SERVICE);

            mediaButtonComponent = new ComponentName(getPackageName(), MediaButtonReceiver.class.getName());

            mediaSession = new MediaSessionCompat(this, "AppMediaSession", mediaButtonComponent, null);

            mediaSession.setActive(true);
            mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS | MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS);

            mediaSession.setCallback(new MediaSessionCompat.Callback() {
                @Override
                public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
                    KeyEvent keyEvent = mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);

                    if (!Intent.ACTION_MEDIA_BUTTON.equals(mediaButtonEvent.getAction()))
                        return false;

                    if (keyEvent != null) {
                        int action = keyEvent.getAction();

                        // Only key-down events act, so each physical press is handled once.
                        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_NEXT && keyEvent.getAction() == KeyEvent.ACTION_DOWN)
                            skipToNext();
                        else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PREVIOUS && keyEvent.getAction() == KeyEvent.ACTION_DOWN)
                            skipToPrevious();
                        else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                            if (isPlaying())
                                pausePlayback();
                            else
                                resumePlayback();
                        }

                        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PAUSE && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                            if (mediaPlayer.isPlaying())
                                pausePlayback();
                        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                            if (!mediaPlayer.isPlaying())
                                resumePlayback();
                        }

                        if (settings.isMediaKeyEnabled()) {
                            // Headset hook presses within 750 ms count as a single, double or triple press
                            if (action == KeyEvent.ACTION_DOWN && keyEvent.getRepeatCount() == 0 && keyEvent.getKeyCode() == KeyEvent.KEYCODE_HEADSETHOOK) {
                                // Every headset-hook press bumps clickCount and posts its own
                                // check 750 ms later. The first check to run sees how many presses
                                // came in that window, acts on that count and resets it to 0, so
                                // the checks posted by later presses in the same burst find 0 and
                                // do nothing.
                                final Handler handler = new Handler();
                                clickCount++;
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (clickCount == 1) {
                                            if (isPlaying())
                                                pausePlayback();
                                            else
                                                resumePlayback();
                                            clickCount = 0;
                                        } else if (clickCount == 2) {
                                            if (settings.getDoubleTapAction() == 0) {

                                            } else if (settings.getDoubleTapAction() == 1)
                                                { if (isPlaying()) pausePlayback(); else resumePlayback(); }
                                            else if (settings.getDoubleTapAction() == 2)
                                                skipToNext();
                                            clickCount = 0;
                                        } else if (clickCount == 3) {
                                            if (settings.getTripleTapAction() == 0) {

                                            } else if (settings.getTripleTapAction() == 1)
                                                { if (isPlaying()) pausePlayback(); else resumePlayback(); }
                                            else if (settings.getTripleTapAction() == 2)
                                                skipToNext();
                                            clickCount = 0;
                                        }
                                    }
                                }, 750);
                            } else if (keyEvent.isLongPress() && settings.getMediaKeyAction() != 0) {
                                // The press that began this long press is not also a single press.
                                clickCount = 0;
                                if (settings.getMediaKeyAction() == 1)
                                    { if (isPlaying()) pausePlayback(); else resumePlayback(); }
                                else if (settings.getMediaKeyAction() == 2)
                                    skipToNext();
                            }
                        }
                    }
                    // Every media-button intent with the right action is reported as handled, even
                    // keys with no matching branch.
                    return true;
                }

            });
        }

    }

    /**
     * If the player is already playing, this stops and resets it instead of starting, so nothing
     * plays until the next prepare. On the normal path from onPrepared, it starts playback, then
     * notifies listeners, the session, the notification and the play history.
     */
    private void startPlayback() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        } else {
            mediaPlayer.start();
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.dratevel.musicnow.Handler"));
            broadcastSongInfo(currentSong);
            updateMetadata();
            updatePlaybackState(PlaybackStateCompat.STATE_PLAYING);
            showNotification(PlaybackState.PLAYING);
            playHistory.recordPlay(currentSong);
        }
    }

    /**
     * 0 builds the play-from-notification intent and 1 the pause one. The code doubles as the
     * request code. Any other value returns null.
     */
    private PendingIntent buildControlIntent(int controlAction) {
        Intent intent = new Intent(this, MediaPlayerService.class);
        PendingIntent controlIntent;
        switch (controlAction) {
            case 0:
                intent.setAction("com.dratevel.musicnow.ACTION_PLAY_FROM_NOTI");
                controlIntent = PendingIntent.getService(this, controlAction, intent, 0);
                break;
            case 1:
                intent.setAction("com.dratevel.musicnow.ACTION_PAUSE_FROM_NOTI");
                controlIntent = PendingIntent.getService(this, controlAction, intent, 0);
                break;
            default:
                controlIntent = null;
        }
        return controlIntent;
    }

    private void registerNoisyReceiver() {
        IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(becomingNoisyReceiver, intentFilter);
    }

    private void registerControlReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.dratevel.musicnow.ACTION_PLAY_NEXT");
        filter.addAction("com.dratevel.musicnow.ACTION_PLAY_PREVIOUS");
        filter.addAction("com.dratevel.musicnow.ACTION_PLAY_PLAY_PAUSE");
        filter.addAction("com.dratevel.musicnow.ACTION_PLAY_SLIDE_PLAY_PAUSE");
        filter.addAction("com.dratevel.musicnow.ACTION_PLAY_SHARE");
        filter.addAction("com.dratevel.musicnow.ACTION_PLAY_SHUFFLE_ALL");

        LocalBroadcastManager.getInstance(this).registerReceiver(mediaControlReceiver, filter);
    }

    private void registerSeekReceiver() {
        LocalBroadcastManager.getInstance(this).registerReceiver(seekReceiver, new IntentFilter("com.dratevel.musicnow.ACTION_PLAY_SEEKBAR"));
    }

    private void registerNewAudioReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.dratevel.musicnow.PlayNewAudio");

        LocalBroadcastManager.getInstance(this).registerReceiver(newAudio, filter);
    }

    private void registerSleepTimerReceiver() {
        LocalBroadcastManager.getInstance(MediaPlayerService.this).registerReceiver(sleepTimerReceiver, new IntentFilter("com.dratevel.musicnow.SLEEPTIME"));
    }

    private boolean requestAudioFocus() {
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.registerMediaButtonEventReceiver(mediaButtonComponent);
            int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                return true;
            }
        }
        return false;
    }

    private void updatePlaybackState(int state) {

        // While playing, the session offers pause. Otherwise it offers play. Skip and play/pause
        // are offered in both states. The position comes from the player at 1x speed.
        if (state == PlaybackStateCompat.STATE_PLAYING)
            playbackStateBuilder.setActions(
                    PlaybackStateCompat.ACTION_PLAY_PAUSE |
                            PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                            PlaybackStateCompat.ACTION_PAUSE |
                            PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS);
        else
            playbackStateBuilder.setActions(
                    PlaybackStateCompat.ACTION_PLAY_PAUSE |
                            PlaybackStateCompat.ACTION_PLAY |
                            PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                            PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS);

        playbackStateBuilder.setState(state, mediaPlayer.getCurrentPosition(), 1);
        mediaSession.setPlaybackState(playbackStateBuilder.build());

    }

    /**
     * Uses the in-memory currentIndex only as a guard against -1. The new index is drawn uniformly
     * from 0..size-1 and may be the song already playing.
     */
    private void playRandomSong() {
        playlist = settings.getPlaylist();
        if (playlist != null && !playlist.isEmpty() && currentIndex != -1) {
            currentIndex = new Random().nextInt((playlist.size()));
            currentSong = playlist.get(currentIndex);
            settings.setCurrentIndex(currentIndex);
            stopPlayback();
            mediaPlayer.reset();
            prepareAndPlay();
        }
    }

    /**
     * Notification id 102 is shared by every post. The first post promotes the service to the
     * foreground and later ones just replace it. A paused state drops foreground status with
     * stopForeground(false), which keeps the notification on screen but lets the user swipe it
     * away, and clears isForeground so the next PLAYING post calls startForeground again.
     */
    private void postNotification(Notification notification, PlaybackState playbackState) {
        if (isForeground)
            notificationManager.notify(102, notification);
        else {
            startForeground(102, notification);
            isForeground = true;
        }

        if (playbackState == PlaybackState.PAUSED) {
            stopForeground(false);
            isForeground = false;
        }
    }

    /**
     * The playlist and index are re-read from settings, so changes written there by other code
     * take effect here. Repeat-one replays the same index. The last index wraps to 0, so with 5
     * songs index 4 goes to 0. An empty playlist or an index of -1 does nothing.
     */
    private void skipToNext() {
        playlist = settings.getPlaylist();
        currentIndex = settings.getCurrentIndex();

        if (playlist != null && !playlist.isEmpty() && currentIndex != -1) {
            if (settings.isRepeatOne() && settings.isShuffleEnabled()) {
                currentSong = playlist.get(currentIndex);
            } else if (settings.isRepeatOne()) {
                currentSong = playlist.get(currentIndex);
            } else if (currentIndex == playlist.size() - 1) {
                currentIndex = 0;
                currentSong = playlist.get(currentIndex);
            } else {
                currentSong = playlist.get(++currentIndex);
            }

            settings.setCurrentIndex(currentIndex);
            stopPlayback();
            mediaPlayer.reset();
            prepareAndPlay();
        }
    }

    /**
     * Index 0 wraps to the last song, so with 5 songs index 0 goes to 4. Unlike skipToNext,
     * repeat-one alone does not pin the song here; only repeat-one combined with shuffle does.
     */
    private void skipToPrevious() {
        playlist = settings.getPlaylist();
        currentIndex = settings.getCurrentIndex();

        if (playlist != null && !playlist.isEmpty() && currentIndex != -1) {
            if (settings.isRepeatOne() && settings.isShuffleEnabled()) {
                currentSong = playlist.get(currentIndex);
            } else if (currentIndex == 0) {
                currentIndex = playlist.size() - 1;
                currentSong = playlist.get(currentIndex);
            } else {
                currentSong = playlist.get(--currentIndex);
            }

            settings.setCurrentIndex(currentIndex);
            stopPlayback();
            mediaPlayer.reset();
            prepareAndPlay();
        }
    }

    /**
     * Broadcasts the standard close-session intent for the given audio session id, with this
     * package name.
     */
    private void closeAudioEffectSession(int id) {
        Intent audioEffectsIntent = new Intent(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION);
        audioEffectsIntent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, id);
        audioEffectsIntent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, getPackageName());
        sendBroadcast(audioEffectsIntent);
    }

    private void updateMetadata() {
        // Both branches fill the session metadata with the song's art, or the bundled music icon
        // if that fails. They differ only in the request options applied in the circular-art
        // branch.
        if (settings.isCircularArt()) {
            try {
                Glide.with(this)
                        .asBitmap()
                        .load(currentSong.getPath())
                        .apply(new RequestOptions())
                        .addListener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException loadError, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                Glide.with(MediaPlayerService.this)
                                        .asBitmap()
                                        .load(R.drawable.ic_music_light)
                                        .into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                // Songs whose data starts with http get an empty
                                                // artist in the session metadata.
                                                if (currentSong.getData().startsWith("http"))
                                                    metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, "");
                                                else
                                                    metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, currentSong.getArtist());

                                                metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, currentSong.getTitle());

                                                if (settings.isShowAlbumArt()) {
                                                    metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, resource);
                                                    metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, resource);
                                                }

                                                mediaSession.setMetadata(metadataBuilder.build());
                                            }
                                        });
                                // Returning false lets the loader go on to its own failure
                                // handling after the fallback art is requested.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                if (currentSong.getData().startsWith("http"))
                                    metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, "");
                                else
                                    metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, currentSong.getArtist());

                                metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, currentSong.getTitle());

                                if (settings.isShowAlbumArt()) {
                                    metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, resource);
                                    metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, resource);
                                }

                                mediaSession.setMetadata(metadataBuilder.build());

                                // Returning true marks the bitmap as consumed, so it is used only
                                // for the session metadata here.
                                return true;
                            }
                        }).submit();
            } catch (Exception ignored) {
            }
        } else {
            try {
                Glide.with(this)
                        .asBitmap()
                        .load(currentSong.getPath())
                        .addListener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException loadError, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                Glide.with(MediaPlayerService.this)
                                        .asBitmap()
                                        .load(R.drawable.ic_music_light)
                                        .into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                if (currentSong.getData().startsWith("http"))
                                                    metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, "");
                                                else
                                                    metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, currentSong.getArtist());

                                                metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, currentSong.getTitle());

                                                if (settings.isShowAlbumArt()) {
                                                    metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, resource);
                                                    metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, resource);
                                                }

                                                mediaSession.setMetadata(metadataBuilder.build());
                                            }
                                        });
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                if (currentSong.getData().startsWith("http"))
                                    metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, "");
                                else
                                    metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, currentSong.getArtist());

                                metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, currentSong.getTitle());

                                if (settings.isShowAlbumArt()) {
                                    metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, resource);
                                    metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, resource);
                                }

                                mediaSession.setMetadata(metadataBuilder.build());
                                return true;
                            }
                        }).submit();
            } catch (Exception ignored) {
            }
        }
    }

    private void updateWidgets(Context context) {
        try {
            // The stored widget type picks which widget providers get an update broadcast with all
            // their ids. Any other value updates none.
            if (settings.getWidgetType().equals("WidgetSmall")) {
                Intent smallWidgetIntent = new Intent(context, AppWidgetSmall.class);
                smallWidgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                smallWidgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                        AppWidgetManager.getInstance(context)
                                .getAppWidgetIds(new ComponentName(context, AppWidgetSmall.class)));
                context.sendBroadcast(smallWidgetIntent);
            } else if (settings.getWidgetType().equals("WidgetMedium")) {
                Intent mediumWidgetIntent = new Intent(context, AppWidgetMed.class);
                mediumWidgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                mediumWidgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                        AppWidgetManager.getInstance(context)
                                .getAppWidgetIds(new ComponentName(context, AppWidgetMed.class)));
                context.sendBroadcast(mediumWidgetIntent);
            } else if (settings.getWidgetType().equals("WidgetMediumAndWidgetSmall")) {
                Intent smallWidgetIntent = new Intent(context, AppWidgetSmall.class);
                smallWidgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                smallWidgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                        AppWidgetManager.getInstance(context)
                                .getAppWidgetIds(new ComponentName(context, AppWidgetSmall.class)));
                context.sendBroadcast(smallWidgetIntent);

                Intent mediumWidgetIntent = new Intent(context, AppWidgetMed.class);
                mediumWidgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                mediumWidgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                        AppWidgetManager.getInstance(context)
                                .getAppWidgetIds(new ComponentName(context, AppWidgetMed.class)));
                context.sendBroadcast(mediumWidgetIntent);
            }
        } catch (Exception e) {

        }
    }

    private AppDatabaseHelper playHistory;
    private int currentIndex = -1;

    public Equalizer getEqualizer() {
        return equalizer;
    }

    public short getNumberOfBands() {
        return equalizer.getNumberOfBands();
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            // Gaining focus restores full volume after a duck. A duck lowers volume to 10% while
            // playing.
            case AudioManager.AUDIOFOCUS_GAIN:
                mediaPlayer.setVolume(1.0f, 1.0f);
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    pausePlayback();
                    showNotification(PlaybackState.PAUSED);
                    updatePlaybackState(PlaybackStateCompat.STATE_PAUSED);
                }

                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (mediaPlayer.isPlaying()) {
                    pausePlayback();
                    showNotification(PlaybackState.PAUSED);
                    updatePlaybackState(PlaybackStateCompat.STATE_PAUSED);
                }

                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (mediaPlayer.isPlaying())
                    mediaPlayer.setVolume(0.1f, 0.1f);
                break;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return iBinder;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // With auto-play-next off, the player stays in the completed state at the end of the
        // track.
        if (settings.isAutoPlayNext()) {
            playlist = settings.getPlaylist();
            skipToNext();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static instance is set here and cleared only on the kill path in onStartCommand.
        instance = this;

        settings = new StorageUtil(getApplicationContext());
        playHistory = new AppDatabaseHelper(getApplicationContext());

        // The session must exist before showNotification or updatePlaybackState run, since both
        // use it without null checks.
        initMediaSession();

        metadataBuilder = new MediaMetadataCompat.Builder();
        playbackStateBuilder = new PlaybackStateCompat.Builder();

        initPhoneListener();
        registerNoisyReceiver();
        registerNewAudioReceiver();
        registerControlReceiver();
        registerSeekReceiver();
        registerSleepTimerReceiver();

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (sensorManager != null) {
            accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        }

        sensorHandler = new ShakeDetector();
        sensorHandler.setListener(this);
        sensorManager.registerListener(sensorHandler, accelerometerSensor, SensorManager.SENSOR_DELAY_UI);
        // The proximity sensor is sampled every 2,000,000 µs, which is 2 seconds. The
        // accelerometer uses the UI rate.
        sensorManager.registerListener(sensorHandler, proximitySensor, 2 * 1000 * 1000);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Effects are attached to the player's audio session only in effects mode 1. The order
        // among the three does not matter, since each one catches its own failures.
        if (settings.getEffectsMode() == 1) {
            initEqualizer();
            initBassBoost();
            initLoudnessEnhancer();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                Log.d("MediaPlayer Error", "MEDIA ERROR NOT VALID FOR PROGRESSIVE PLAYBACK " + extra);
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Log.d("MediaPlayer Error", "MEDIA ERROR SERVER DIED " + extra);
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                Log.d("MediaPlayer Error", "MEDIA ERROR TIMED OUT " + extra);
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Log.d("MediaPlayer Error", "MEDIA ERROR UNKNOWN " + extra);
                break;
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onSensorData(SensorEvent event) {
        // A reading below the sensor's maximum range means something is close to it, and that
        // skips to the next song.
        if (settings != null && settings.isProximityEnabled() && event.values[0] < proximitySensor.getMaximumRange()) {
            skipToNext();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        startPlayback();
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
    }

    @Override
    public void onShake(int count) {
        if (settings != null && settings.isShakeEnabled())
            playRandomSong();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Hands any media-button intent to the session first, so its callback handles hardware
        // keys and notification actions before the action strings below are compared.
        MediaButtonReceiver.handleIntent(mediaSession, intent);

        if (intent != null && intent.getAction() != null) {

            if (intent.getAction().equals("com.dratevel.musicnow.ACTION_KILL_APP")) {
                try {
                    sensorManager.unregisterListener(sensorHandler, accelerometerSensor);
                    sensorHandler.setListener(null);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                        if (taskRemoved) {
                            stopPlayback();
                            stopSelf();
                            // Receivers and the equalizer are released only on this path.
                            instance = null;

                            if (newAudio != null)
                                LocalBroadcastManager.getInstance(this).unregisterReceiver(newAudio);
                            if (becomingNoisyReceiver != null)
                                unregisterReceiver(becomingNoisyReceiver);
                            if (mediaControlReceiver != null)
                                LocalBroadcastManager.getInstance(this).unregisterReceiver(mediaControlReceiver);
                            if (seekReceiver != null)
                                LocalBroadcastManager.getInstance(this).unregisterReceiver(seekReceiver);
                            if (sleepTimerReceiver != null)
                                LocalBroadcastManager.getInstance(this).unregisterReceiver(sleepTimerReceiver);
                            if (equalizer != null) {
                                equalizer.release();
                                equalizer = null;
                            }
                        }
                    } else {
                        if (taskRemoved) {
                            stopPlayback();
                            stopSelf();
                            if (notificationManager != null) {
                                // Below API 20 the notification is reposted as auto-cancel and not
                                // ongoing, then cancelled.
                                notificationBuilder.setAutoCancel(true);
                                notificationBuilder.setOngoing(false);
                                notificationManager.notify(102, notification);
                                notificationManager.cancel(102);
                            }
                            instance = null;
                        }
                    }
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            } else if (intent.getAction().equals("com.dratevel.musicnow.ACTION_PAUSE_FROM_NOTI")) {
                try {
                    pausePlayback();
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            } else if (intent.getAction().equals("com.dratevel.musicnow.ACTION_PLAY_FROM_NOTI")) {
                try {
                    resumePlayback();
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            } else if (intent.getAction().equals("com.dratevel.musicnow.EQUALIZER_SWITCH")) {
                initEqualizer();
            } else if (!intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {
                // Every other action, including the widget actions handled below, reloads the
                // stored playlist and prepares the song at the stored index. An index of -1 or
                // past the end leaves currentSong unchanged.
                try {
                    playlist = settings.getPlaylist();
                    currentIndex = settings.getCurrentIndex();
                    if (currentIndex != -1 && currentIndex < playlist.size()) {
                        currentSong = playlist.get(currentIndex);
                    }
                } catch (NullPointerException ignored) {
                }

                // A denied focus request is retried once. Playback is prepared whether or not
                // focus was granted.
                if (!requestAudioFocus())
                    requestAudioFocus();

                if (currentSong != null)
                    prepareAndPlay();
                else
                    Toast.makeText(this, getString(R.string.playback_error), Toast.LENGTH_SHORT).show();
            }

            handleWidgetIntent(intent);
        }

        // A pending slide-up flag is cleared and turned into a one-time broadcast.
        if (settings != null && settings.isSlideUpEnabled() && mediaPlayer != null) {
            settings.resetSlideUp();
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.dratevel.musicnow.ACTION_SLIDE_UP"));
        }

        // START_NOT_STICKY: if the system kills the process, the service is not recreated until
        // something starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Only after the task has been swiped away does ACTION_KILL_APP (sent when the
        // notification is dismissed) stop playback, release resources and clear instance. Before
        // that, the same action only unregisters the accelerometer listener.
        taskRemoved = true;
    }

    /**
     * -1 means nothing has been paused in this service. The slide play/pause action uses this to
     * choose between resuming and asking for a new song to be loaded.
     */
    private int pausedPosition = -1;

    public void pausePlayback() {
        if (isPlaying()) {
            mediaPlayer.pause();
            pausedPosition = mediaPlayer.getCurrentPosition();
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.dratevel.musicnow.Paused"));
            updatePlaybackState(PlaybackStateCompat.STATE_PAUSED);
            showNotification(PlaybackState.PAUSED);
        }

    }

    public void resumePlayback() {
        if (!isPlaying()) {
            // Resumes from the position saved by pausePlayback.
            mediaPlayer.seekTo(pausedPosition);
            mediaPlayer.start();
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.dratevel.musicnow.Played"));
            updatePlaybackState(PlaybackStateCompat.STATE_PLAYING);
            showNotification(PlaybackState.PLAYING);
        }
    }

    public void setLoudnessGain(int enhancement) {
        // Effects switched on after the service started have no enhancer yet.
        if (loudnessEnhancer == null)
            initLoudnessEnhancer();
        if (loudnessEnhancer != null) {
            try {
                loudnessEnhancer.setTargetGain(enhancement);
            } catch (Exception ignored) {
            }
        }
    }

    public void setBassStrength(float strength) {
        if (bassBoost == null)
            initBassBoost();
        if (bassBoost != null) {
            try {
                // The float is truncated toward zero, so 500.7 becomes strength 500.
                bassBoost.setStrength((short) strength);
            } catch (Exception ignored) {

            }
        }
    }

    @Override
    public void onPresetSelected(int preset) {
        try {
            equalizer.usePreset((short) preset);

        } catch (Exception ignored) {

        }
    }

    /**
     * Only stops a playing player. Callers reset it afterwards before preparing the next song.
     */
    public void stopPlayback() {
        if (mediaPlayer.isPlaying())
            mediaPlayer.stop();
    }

    @Override
    public void onBandLevelChanged(int band, int level) {
        try {
            // level is an offset from minBandLevel, the same encoding used for the stored
            // custom bands in initEqualizer.
            equalizer.setBandLevel((short) band, (short) (minBandLevel + level));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Turns the equalizer on or off.
     */
    @Override
    public void onEqualizerEnabledChanged(boolean enabled) {
        try {
            equalizer.setEnabled(enabled);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void seekFromIntent(Intent seekIntent) {
        int progress = seekIntent.getExtras().getInt("Progress");
        if (mediaPlayer != null)
            mediaPlayer.seekTo(progress * 1000);
    }

    private BroadcastReceiver newAudio = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals("com.dratevel.musicnow.PlayNewAudio")) {
                playlist = settings.getPlaylist();
                currentIndex = settings.getCurrentIndex();

                // If the stored index is out of range, only a toast is shown and currentSong keeps
                // its previous value before being prepared.
                if (currentIndex != -1 && currentIndex < playlist.size())
                    currentSong = playlist.get(currentIndex);
                else
                    Toast.makeText(MediaPlayerService.this, getString(R.string.playback_error), Toast.LENGTH_SHORT).show();

                stopPlayback();
                mediaPlayer.reset();
                prepareAndPlay();
            }
        }
    };

    private BroadcastReceiver becomingNoisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent noisyIntent) {
            // Sent when audio output is about to become noisy, for example when headphones are
            // unplugged. It pauses only if the setting allows it.
            if (settings.isPauseOnNoisy()) {
                pausePlayback();
                showNotification(PlaybackState.PAUSED);
                updatePlaybackState(PlaybackStateCompat.STATE_PAUSED);
            }
        }
    };

    private BroadcastReceiver seekReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent seekIntent) {
            seekFromIntent(seekIntent);
        }
    };

}
