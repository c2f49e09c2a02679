/*
 * Drives a now-playing panel that shows the current song from the stored queue and sends the
 * user's playback commands to a player service as local broadcasts. onCreateView binds the views,
 * tints shuffle and repeat from the stored flags and wires every control. onResume then reads the
 * stored list and index, shows that song through updateSongDisplay and, while the service is
 * playing, starts the once-per-second progress loop. The StorageUtil made in onCreateView is the
 * shared source of the queue, index and shuffle, repeat and equalizer settings, so onCreateView
 * has to run before onResume or any click handler. The public methods let outside code change play
 * icons, progress, panel fade and shuffle state.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.dratevel.musicnow.R;
import com.dratevel.musicnow.activity.AppEqualizer;
import com.dratevel.musicnow.activity.BaseActivity;
import com.dratevel.musicnow.activity.LyricsActivity;
import com.dratevel.musicnow.activity.NewSongsAll;
import com.dratevel.musicnow.activity.QueuePlaylist;
import com.dratevel.musicnow.activity.album.AlbumsSong;
import com.dratevel.musicnow.activity.artist.ArtistSong;
import com.dratevel.musicnow.views.MediaPlayerService;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * Keeps every view reference in a field, all assigned in onCreateView, so each method that touches
 * them depends on the view having been created first.
 */
public class NowPlayingScreen1Fragment extends Fragment {

    /**
     * Set only in onAttach, and only when the host is an AppCompatActivity. Most methods return
     * early while it is null, and the click handlers cast it to BaseActivity for playAudio and the
     * artist and album lookups.
     */
    private AppCompatActivity activity;
    private TextView artistText;
    public FloatingActionButton playPauseFab;
    private TextView titleText;
    /**
     * Replaced on every progress tick; each instance animates songProgress to the new whole-second
     * position over one second.
     */
    private ObjectAnimator progressAnimator;
    private ImageView blurredBackground;
    private ImageView backgroundImage;
    private SeekBar seekBar;
    private CircleImageView albumArt;
    /**
     * Song length in milliseconds, read once when progress updates start and reused by every tick
     * of the progress runnable.
     */
    private long durationMs;
    /**
     * A DecelerateInterpolator made in onCreateView, so each one-second bar animation slows as it
     * nears its target.
     */
    private TimeInterpolator interpolator;
    private ImageView collapseButton;
    private TextView positionText;
    private TextView secondaryText;
    private TextView scrollingTitle;
    private TextView durationText;
    private ImageView nextButton;
    private TextView labelText;
    private ImageView moreButton;
    private ImageView queueButton;
    public ImageView playPauseButton;
    private ImageView previousButton;
    private ImageView repeatButton;
    private ImageView shuffleButton;
    public ProgressBar loadingSpinner;
    public ProgressBar bufferingSpinner;
    /**
     * Set only in onResume. The menu items read the stored list at click time instead, so they
     * act on the song playing then.
     */
    private Song currentSong;
    private ProgressBar songProgress;
    /**
     * Self-reposting tick built by startProgressUpdates; onDestroy removes it from mHandler
     * through this reference.
     */
    private Runnable progressRunnable;
    private StorageUtil storageUtil;
    private RequestOptions requestOptions;
    /**
     * Becomes true on the first tick; onResume checks it so it does not start another progress
     * chain on top of a running one.
     */
    private boolean progressRunning = false;
    private Boolean unusedFlag = false;
    /**
     * Schedules the repeats of progressRunnable; the no-argument Handler binds to the looper of
     * the thread that creates the fragment.
     */
    private Handler mHandler = new Handler();
    private String appRoot = Environment.getExternalStorageDirectory() + File
            .separator + "MusicPlayer";
    /**
     * Replaced by the stored queue on each onResume and used there to pick currentSong.
     */
    private ArrayList<Song> songList = new ArrayList<>();

    /**
     * Compares the given class's full name with each running service's class name in the list
     * ActivityManager returns; Integer.MAX_VALUE asks for the whole list. It returns false when
     * the fragment is detached or the manager is unavailable, and callers then take their
     * not-running path. For example, the play button then starts playback through playAudio
     * instead of broadcasting a toggle.
     */
    private boolean isServiceRunning(Class<?> cls) {
        if (activity == null || !isAdded()) {
            return false;
        }
        ActivityManager manager = (ActivityManager) activity.getSystemService
                (Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager
                    .getRunningServices(Integer.MAX_VALUE)) {
                if (cls.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Takes no arguments and puts nothing in a bundle; all displayed state comes from storage in
     * onResume.
     */
    public static NowPlayingScreen1Fragment newInstance() {
        return new NowPlayingScreen1Fragment();
    }

    /**
     * Restores the play controls after a toggle. It hides both spinners and makes the button and
     * the fab clickable again, since the click handlers leave them unclickable until this method
     * or showPausedIcons runs. Then it sets the ic_play icons, the same ones onResume sets while
     * the service reports playing.
     */
    public void showPlayingIcons() {
        if (activity == null || !isAdded()) {
            return;
        }
        loadingSpinner.setVisibility(View.GONE);
        bufferingSpinner.setVisibility(View.GONE);
        playPauseButton.setClickable(true);
        playPauseFab.setClickable(true);
        playPauseButton.setImageDrawable(ContextCompat.getDrawable(activity,
                R.drawable.ic_play_slide));
        playPauseFab.setImageDrawable(ContextCompat.getDrawable(activity,
                R.drawable.ic_play));
    }

    /**
     * Counterpart of showPlayingIcons with the ic_pause icons, which onResume also uses when the
     * service is not playing; it likewise re-enables clicks on both controls.
     */
    public void showPausedIcons() {
        if (activity == null || !isAdded()) {
            return;
        }
        loadingSpinner.setVisibility(View.GONE);
        bufferingSpinner.setVisibility(View.GONE);
        playPauseButton.setClickable(true);
        playPauseFab.setClickable(true);
        playPauseButton.setImageDrawable(ContextCompat.getDrawable(activity,
                R.drawable.ic_pause_slide));
        playPauseFab.setImageDrawable(ContextCompat.getDrawable(activity,
                R.drawable.ic_pause));
    }

    /**
     * Starts a progress loop for the given player. The duration is read once and written to
     * durationText. The runnable then runs at once on the UI thread and reposts itself every 1000
     * ms through mHandler. Each tick sets both bars' maximum and position in whole seconds, and
     * the position text from the current millisecond position.
     */
    public void startProgressUpdates(MediaPlayer mediaPlayer) {
        if (activity == null || !isAdded()) {
            return;
        }
        durationMs = mediaPlayer.getDuration();
        durationText.setText
                (String.valueOf(ArtistCatalog.formatDuration(durationMs)));
        progressRunnable = new Runnable() {
            public void run() {
                // The bars work in seconds. For a 215,000 ms song at position 61,500 ms the
                // maximum becomes 215 and the progress 61, while positionText is formatted from
                // the raw 61,500 ms.
                seekBar.setMax((int) durationMs / 1000);
                seekBar.setProgress(mediaPlayer.getCurrentPosition() / 1000);
                songProgress.setMax((int) (durationMs / 1000));
                // Animating from the bar's current value to the new second over the 1000 ms tick
                // makes it glide instead of jumping once a second.
                progressAnimator = ObjectAnimator.ofInt(songProgress,
                        "progress", mediaPlayer.getCurrentPosition() / 1000);
                progressAnimator.setDuration(1000);
                progressAnimator.setInterpolator(interpolator);
                progressAnimator.start();
                positionText.setText(ArtistCatalog.formatDuration
                        (mediaPlayer.getCurrentPosition()));
                // Reposting at the end of each run keeps the loop going until onDestroy removes
                // the callback.
                mHandler.postDelayed(this, 1000);
                progressRunning = true;
            }
        };
        // Runs the first tick now instead of a second later, so the bars and texts fill as soon as
        // updates start.
        if (activity != null && isAdded()) {
            activity.runOnUiThread(progressRunnable);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // With any context other than an AppCompatActivity, activity stays null and the guarded
        // methods do nothing.
        if (context instanceof AppCompatActivity) {
            activity = (AppCompatActivity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable
            ViewGroup viewGroup, @Nullable Bundle bundle) {
        // Starts the panel in its collapsed look: the expanded-only controls are hidden and fully
        // transparent until applySlideOffset reveals them.
        View view = layoutInflater.inflate(R.layout.now_playing_screen_1,
                viewGroup, false);
        // Built from activity, which onAttach has set by now; every later storage read, including
        // those in the click handlers, goes through this instance.
        storageUtil = new StorageUtil(activity);
        queueButton = view.findViewById(R.id.queue_button);
        queueButton.setVisibility(View.GONE);
        queueButton.setAlpha(0);
        // The queue button stays unclickable until applySlideOffset reaches exactly 1.0.
        queueButton.setClickable(false);
        moreButton = view.findViewById(R.id.more_button);
        moreButton.setVisibility(View.GONE);
        moreButton.setAlpha(0);
        labelText = view.findViewById(R.id.label_text);
        collapseButton = view.findViewById(R.id.collapse_button);
        collapseButton.setVisibility(View.GONE);
        collapseButton.setAlpha(0);
        labelText.setVisibility(View.INVISIBLE);
        labelText.setAlpha(0);
        blurredBackground = view.findViewById(R.id.blurred_background);
        shuffleButton = view.findViewById(R.id.shuffle_button);
        repeatButton = view.findViewById(R.id.repeat_button);
        nextButton = view.findViewById(R.id.next_button);
        previousButton = view.findViewById(R.id.previous_button);
        positionText = view.findViewById(R.id.position_text);
        durationText = view.findViewById(R.id.duration_text);
        backgroundImage = view.findViewById(R.id.background_image);
        seekBar = view.findViewById(R.id.seek_bar);
        // Starts disabled; the seek listener enables it on the bar's first progress change, which
        // the progress loop causes.
        seekBar.setEnabled(false);
        scrollingTitle = view.findViewById(R.id.scrolling_title);
        scrollingTitle.setSelected(true);
        secondaryText = view.findViewById(R.id.secondary_text);
        scrollingTitle.setVisibility(View.INVISIBLE);
        secondaryText.setVisibility(View.INVISIBLE);
        playPauseButton = view.findViewById(R.id.play_pause_button);
        playPauseFab = view.findViewById(R.id.play_pause_fab);
        // Raises the fab above overlapping siblings so it is drawn on top and receives touches
        // first.
        playPauseFab.bringToFront();
        titleText = view.findViewById(R.id.title_text);
        artistText = view.findViewById(R.id.artist_text);
        albumArt = view.findViewById(R.id.album_art);
        songProgress = view.findViewById(R.id.song_progress);
        loadingSpinner = view.findViewById(R.id.loading_spinner);
        bufferingSpinner = view.findViewById(R.id.buffering_spinner);
        // The tint shows the stored flag: white when on, the dimmer white_60 when off.
        // onShuffleClicked, onRepeatClicked and the shuffle setters use the same colors later.
        if (storageUtil.isShuffleOn()) {
            shuffleButton.setColorFilter(Color.WHITE, android.graphics.PorterDuff
                    .Mode.MULTIPLY);
        } else {
            shuffleButton.setColorFilter(getResources().getColor(R.color.white_60), android.graphics
                    .PorterDuff.Mode.MULTIPLY);
        }
        if (storageUtil.isRepeatOn()) {
            repeatButton.setColorFilter(Color.WHITE, android.graphics.PorterDuff
                    .Mode.MULTIPLY);
        } else {
            repeatButton.setColorFilter(getResources().getColor(R.color.white_60), android.graphics
                    .PorterDuff.Mode.MULTIPLY);
        }
        // Applied later to the blurred-background load in updateSongDisplay; nothing is added to
        // these options here.
        requestOptions = new RequestOptions();
        interpolator = new DecelerateInterpolator();
        // With the service running, a tap only broadcasts a play/pause toggle and locks the button
        // until showPlayingIcons or showPausedIcons restores clicks. Without the service, playback
        // starts from the stored queue through playAudio, and the last argument is true when
        // shuffle is off. Once disablePlayButton has disabled the button, taps are ignored on both
        // paths.
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (((BaseActivity) activity) == null) {
                    return;
                }
                if (isServiceRunning(MediaPlayerService.class)) {
                    if (playPauseButton.isEnabled()) {
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com"
                                + ".dratevel.musicnow.ACTION_PLAY_SLIDE_PLAY_PAUSE"));
                        playPauseButton.setClickable(false);
                    }
                } else if (playPauseButton.isEnabled()) {
                    ArrayList<Song> storedList = storageUtil.getSongList();
                    int storedIndex = storageUtil.getCurrentIndex();
                    // A null list or an index outside 0 to size-1, for example index 5 in a 5-song
                    // list, ends the tap with no effect and leaves the button clickable.
                    if (storedList == null || storedIndex < 0 || storedIndex >= storedList.size()) {
                        return;
                    }
                    ((BaseActivity) activity).playAudio(storageUtil.getCurrentIndex(), storageUtil.getSongList(),
                            storageUtil.getSongList().get(storageUtil.getCurrentIndex()), !storageUtil.isShuffleOn());
                    playPauseButton.setClickable(false);
                }
            }
        });
        // Takes the same two paths as the play button, but tests and locks the fab's own enabled
        // and clickable state.
        playPauseFab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (((BaseActivity) activity) == null) {
                    return;
                }
                if (isServiceRunning(MediaPlayerService.class)) {
                    if (playPauseFab.isEnabled()) {
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com"
                                + ".dratevel.musicnow.ACTION_PLAY_SLIDE_PLAY_PAUSE"));
                        playPauseFab.setClickable(false);
                    }
                } else if (playPauseFab.isEnabled()) {
                    ((BaseActivity) activity).playAudio(storageUtil.getCurrentIndex(), storageUtil.getSongList(),
                            storageUtil.getSongList().get(storageUtil.getCurrentIndex()), !storageUtil.isShuffleOn());
                    playPauseFab.setClickable(false);
                }
            }
        });
        // Next and previous only broadcast their actions; nothing in this fragment changes on the
        // tap itself.
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent("com.dratevel.musicnow.ACTION_PLAY_NEXT");
                if (activity != null) {
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                }
            }
        });
        previousButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent("com.dratevel.musicnow.ACTION_PLAY_PREVIOUS");
                if (activity != null) {
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                }
            }
        });
        shuffleButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onShuffleClicked();
            }
        });
        repeatButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onRepeatClicked();
            }
        });
        // Opens the queue screen with a bottom-up enter animation. overridePendingTransition has
        // to follow startActivity for the animation to apply to that start.
        queueButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(activity, QueuePlaylist.class));
                if (activity != null) {
                    activity.overridePendingTransition(R.anim.bottom_up, R.anim.stay);
                }
            }
        });
        // Builds a new popup on each tap. Items are told apart by comparing their titles with
        // string resources, so a menu title that matches none of these checks does nothing but is
        // still reported as handled.
        moreButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(activity, moreButton);
                popupMenu.getMenuInflater().inflate(R.menu.now_playing_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Sends the current stored song as a Serializable in a bundle under the
                        // SongDetails extra.
                        if (menuItem.getTitle().equals(getString(R.string.menu_lyrics))) {
                            Intent intent = new Intent(activity, LyricsActivity.class);
                            Bundle bundle = new Bundle();
                            if (((BaseActivity) activity) != null) {
                                bundle.putSerializable("SongInfoModelObj", storageUtil.getSongList()
                                        .get(storageUtil.getCurrentIndex()));
                                intent.putExtra("SongDetails", bundle);
                                activity.startActivity(intent);
                            }
                        } else if (menuItem.getTitle().equals(getString(R.string.menu_share))) {
                            if (activity != null) {
                                if (isAdded()) {
                                    try {
                                        // Streams, whose data starts with http, have no local file
                                        // to share, so only a short message is shown.
                                        if (storageUtil.getSongList().get(storageUtil
                                                .getCurrentIndex()).getData().startsWith("http")) {
                                            Toast.makeText(activity, getString(R.string.d_file),
                                                    Toast.LENGTH_SHORT).show();
                                        } else {
                                            Uri uri = Uri.parse("");
                                            File file = new File(storageUtil.getSongList().get(storageUtil.getCurrentIndex()).getData());
                                            if (activity != null) {
                                                // The authority string must match the provider
                                                // declared for the app. Otherwise getUriForFile
                                                // throws, and the catch below shows a short
                                                // message instead.
                                                uri = FileProvider.getUriForFile(activity, "com" +
                                                        ".dratevel.musicnow.provider", file);
                                            }

                                            // The read-grant flag lets the receiving app open the
                                            // content URI without its own storage permission.
                                            Intent intent = new Intent(android.content.Intent
                                                    .ACTION_SEND);
                                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                                            intent.setDataAndType(uri, "audio/*");
                                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            if (activity != null) {
                                                activity.startActivity(Intent.createChooser(intent,
                                                        "Share audio File"));
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Any failure while reading the stored song or building
                                        // the URI ends here as a short message instead of a crash.
                                        Toast.makeText(activity, getString(R.string.share_failed), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        } else if (menuItem.getTitle().equals(getString(R.string.sleep_timer))) {
                            // Mode 1 opens the in-app equalizer. Any other value tries the system
                            // audio effect panel, and shows a message when no installed app
                            // handles that intent.
                            int equalizer_mode = storageUtil.getEqualizerMode();
                            if (equalizer_mode == 1) {
                                startActivity(new Intent(activity, AppEqualizer.class));
                            } else {
                                Intent intent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
                                if (activity != null
                                        && intent.resolveActivity(activity.getPackageManager()) != null) {
                                    startActivityForResult(intent, 12345);
                                } else {
                                    Toast.makeText(activity, getString(R.string.eq_app_not_available),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else if (menuItem.getTitle().equals(getString(R.string.add_to_playlist))) {
                            // Read from the stored list at click time, so it is the song the
                            // player holds now.
                            Song song = storageUtil.getSongList().get(storageUtil.getCurrentIndex());
                            if (song.getData().startsWith("http")) {
                                // Streams go through showFavoriteMenu, local songs through the
                                // playlist picker, both with the list item read at click time.
                                ArrayList arrayList = new ArrayList();
                                arrayList.add(song);
                                new PlaylistManager(activity).showFavoriteMenu(arrayList, storageUtil);
                            } else {
                                PlaylistManager playlistManager = new PlaylistManager(activity);
                                ArrayList<Song> arrayList2 = new ArrayList();
                                arrayList2.add(song);
                                playlistManager.showPlaylistPicker(arrayList2, playlistManager.getPlaylistsWithQueue(), true);
                            }
                        } else if (menuItem.getTitle().equals(getString(R.string.view_artist))) {
                            // Looks the artist up by name through the host activity. A null
                            // result, including when activity is null, falls through to the song
                            // listing screen.
                            Track artistDetails = null;
                            if (((BaseActivity) activity) != null) {
                                artistDetails = ((BaseActivity) activity).getArtistDetails(storageUtil
                                        .getSongList().get(storageUtil.getCurrentIndex()).getArtist());
                            }
                            if (artistDetails == null) {
                                Song queueSong = storageUtil.getSongList().get(storageUtil.getCurrentIndex());
                                Intent intent = new Intent(activity, NewSongsAll.class);
                                // The song's artwork path is passed as the artist ID and also
                                // placed into the artist image URL.
                                intent.putExtra("ArtistsID", queueSong.getArtworkPath());
                                intent.putExtra("ArtistsName", queueSong.getArtist());
                                intent.putExtra("ArtistsArt", "https://y.gtimg" + ".cn/music" +
                                        "/photo_new/T001R500x500M000" + queueSong.getArtworkPath() + ".jpg");
                                startActivity(intent);
                            } else {
                                // A found artist opens its own screen, with id, title, thumbnail
                                // and url passed under the artist_ keys.
                                Intent intent2 = new Intent(activity, ArtistSong.class);
                                intent2.putExtra("artist_id", artistDetails.getId());
                                intent2.putExtra("artist_name", artistDetails.getTitle());
                                intent2.putExtra("artist_albums", artistDetails.getThumbnail());
                                intent2.putExtra("artist_tracks", artistDetails.getUrl());
                                startActivity(intent2);
                            }
                        } else if (menuItem.getTitle().equals(getString(R.string.view_album))) {
                            // The album is looked up by name. A null result does nothing, while an
                            // IllegalArgumentException from the lookup shows a short message.
                            String album = storageUtil.getSongList().get(storageUtil.getCurrentIndex()).getAlbum();
                            if (((BaseActivity) activity) != null) {
                                try {
                                    AlbumDetails albumDetails = ((BaseActivity) activity).getAlbumDetails(album);
                                    if (albumDetails != null) {
                                        Intent intent = new Intent(activity, AlbumsSong.class);
                                        intent.putExtra("album_id", albumDetails.getAlbumId());
                                        intent.putExtra("total_songs", albumDetails.getTotalSongs());
                                        intent.putExtra("artist_name", albumDetails.getArtistName());
                                        intent.putExtra("album_name", albumDetails.getAlbumName());
                                        intent.putExtra("album_art", albumDetails.getAlbumArt());
                                        startActivity(intent);
                                    }
                                } catch (IllegalArgumentException e) {
                                    Toast.makeText(activity, getString(R.string
                                            .no_apple_music_album), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        // Returning true marks every click as handled, whether or not a title
                        // matched.
                        return true;
                    }
                });
                popupMenu.show();
            }
        });
        // Asks the owner to slide the panel down by broadcast; the fragment does not move any view
        // itself.
        collapseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (activity != null) {
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.dratevel.musicnow.ACTION_SLIDE_DOWN"));
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Seeks are sent only for user changes, when z is true. Updates from the progress tick
            // also arrive here but only enable the bar. The value is in whole seconds because the
            // maximum is set in seconds, so dragging to 90 broadcasts Progress 90.
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                NowPlayingScreen1Fragment.this.seekBar.setEnabled(true);
                if (!z) {
                    return;
                }
                // The broadcast needs an attached fragment with a live activity.
                if ((((BaseActivity) activity) != null) && isAdded()) {
                    int progress = NowPlayingScreen1Fragment.this.seekBar.getProgress();
                    Intent intent = new Intent("com.dratevel.musicnow.ACTION_PLAY_SEEKBAR");
                    intent.putExtra("Progress", progress);
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                }
            }

            // Touch start and stop need nothing, because each user change already broadcasts its
            // own seek.
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return view;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the progress loop so no tick runs against a destroyed fragment.
        mHandler.removeCallbacks(progressRunnable);
    }

    /**
     * Cross-fades the collapsed and expanded layouts by slide offset, from 0 fully collapsed to 1
     * fully expanded. At 0.25 the title, artist, play button, art, progress and loading spinner
     * get alpha 0.75, and the expanded views get 0.25. Expanded views become VISIBLE on any call,
     * even at 0, and the fab is not faded. The more and queue buttons accept taps only at exactly
     * 1.0, so a partly open panel cannot open the menu or the queue.
     */
    public void applySlideOffset(float offset) {
        if (isAdded() && activity != null) {
            titleText.setAlpha(1 - offset);
            artistText.setAlpha(1 - offset);
            playPauseButton.setAlpha(1 - offset);
            albumArt.setAlpha(1 - offset);
            songProgress.setAlpha(1 - offset);
            loadingSpinner.setAlpha(1 - offset);
            scrollingTitle.setVisibility(View.VISIBLE);
            scrollingTitle.setAlpha(offset);
            secondaryText.setVisibility(View.VISIBLE);
            secondaryText.setAlpha(offset);
            labelText.setVisibility(View.VISIBLE);
            labelText.setAlpha(offset);
            collapseButton.setVisibility(View.VISIBLE);
            collapseButton.setAlpha(offset);
            moreButton.setVisibility(View.VISIBLE);
            moreButton.setAlpha(offset);
            queueButton.setVisibility(View.VISIBLE);
            queueButton.setAlpha(offset);
            if (offset == 1.0f) {
                moreButton.setClickable(true);
                queueButton.setClickable(true);
            } else {
                moreButton.setClickable(false);
                queueButton.setClickable(false);
            }
        }
    }

    /**
     * Reloads the stored queue and index and shows that song. If the service is running, it then
     * matches the icons and progress to the player. Any exception, such as an index past the end
     * of the list, is logged, and the screen keeps what it showed before.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (storageUtil.getSongList() != null) {
                int index = storageUtil.getCurrentIndex();
                songList = storageUtil.getSongList();
                currentSong = songList.get(index);
                updateSongDisplay(currentSong);
                // Without the service only the art and texts refresh; the icons and progress keep
                // their current state.
                if (!isServiceRunning(MediaPlayerService.class)) {
                    return;
                }
                if (MediaPlayerService.instance.isPlaying()) {
                    // Skips a second progress chain once one has already run.
                    if (!progressRunning) {
                        startProgressUpdates(MediaPlayerService.instance.mediaPlayer);
                    }
                    if (activity != null && isAdded()) {
                        playPauseButton.setImageDrawable(ContextCompat.getDrawable(activity,
                                R.drawable.ic_play_slide));
                        playPauseFab.setImageDrawable(ContextCompat.getDrawable(activity,
                                R.drawable.ic_play));
                    }
                } else if (activity != null && isAdded()) {
                    playPauseButton.setImageDrawable(ContextCompat.getDrawable(activity,
                            R.drawable.ic_pause_slide));
                    playPauseFab.setImageDrawable(ContextCompat.getDrawable(activity,
                            R.drawable.ic_pause));
                }
            }
        } catch (Exception e) {
            Log.e("NowPlayingScreen1", "Unable to restore now playing state", e);
        }
    }

    /**
     * Toggles the stored repeat flag, shows a toast and retints the button; unlike shuffle, it
     * sends no broadcast.
     */
    public void onRepeatClicked() {
        if (storageUtil.isRepeatOn()) {
            Toast.makeText(activity, "Repeat off", Toast.LENGTH_SHORT).show();
            storageUtil.setRepeat(false);
            repeatButton.setColorFilter(getResources().getColor(R.color.white_60), android.
                    graphics.PorterDuff.Mode.MULTIPLY);
            return;
        }
        Toast.makeText(activity, "Repeat on", Toast.LENGTH_SHORT).show();
        storageUtil.setRepeat(true);
        repeatButton.setColorFilter(Color.WHITE, android.graphics
                .PorterDuff.Mode.MULTIPLY);
    }

    /**
     * The play button's click handler ignores taps while it is disabled; the fab is not affected.
     */
    public void disablePlayButton() {
        if (isAdded() && activity != null) {
            playPauseButton.setEnabled(false);
        }
    }

    public void enablePlayButton() {
        if (isAdded() && activity != null) {
            playPauseButton.setEnabled(true);
        }
    }

    /**
     * Sets shuffle off and dims its tint without a toast or broadcast, unlike onShuffleClicked.
     */
    public void disableShuffle() {
        storageUtil.setShuffle(false);
        shuffleButton.setColorFilter(getResources().getColor(R.color.white_60), android
                .graphics.PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Sets shuffle on along the same silent path; repeat is left as it is, whereas
     * onShuffleClicked turns it off.
     */
    public void enableShuffle() {
        storageUtil.setShuffle(true);
        shuffleButton.setColorFilter(Color.WHITE, android.graphics
                .PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Shows a song's art and texts. The artwork at getPath loads as a bitmap with submit() and no
     * view target, so the listener callbacks do all the view work in both outcomes. It returns at
     * once for a null song or while detached.
     */
    public void updateSongDisplay(final Song song) {
        if (song == null || activity == null) {
            return;
        }
        // Load the artwork as a bitmap; on failure fall back to the default album art.
        Glide.with(activity).asBitmap().load(song.getPath()).listener(new RequestListener<Bitmap>() {
            // Returning true tells Glide the failure is handled. The texts are set here as well,
            // because the success callback does not run on failure.
            public boolean onLoadFailed(@Nullable GlideException loadError, Object model, Target<Bitmap> target, boolean isFirstResource) {
                Glide.with(activity).load(Integer.valueOf(R.drawable.ic_default_album_art_large)).into(new SimpleTarget<Drawable>() {
                    public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                        backgroundImage.setImageDrawable(drawable);
                        albumArt.setImageDrawable(drawable);
                        blurredBackground.setImageDrawable(drawable);
                    }
                });
                titleText.setText(song.getTitle());
                artistText.setText(song.getArtist());
                scrollingTitle.setText(song.getTitle());
                // Streams show an empty second line, and local songs repeat the artist there.
                if (song.getData().startsWith("http")) {
                    secondaryText.setText("");
                } else {
                    secondaryText.setText(song.getArtist());
                }
                return true;
            }

            public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                backgroundImage.setImageBitmap(bitmap);
                albumArt.setImageBitmap(bitmap);
                // The blurred background gets the same bitmap, fading in over 500 ms.
                Glide.with(activity).load(bitmap).apply(requestOptions).transition(DrawableTransitionOptions.withCrossFade(500)).into(blurredBackground);
                titleText.setText(song.getTitle());
                artistText.setText(song.getArtist());
                scrollingTitle.setText(song.getTitle());
                if (song.getData().startsWith("http")) {
                    secondaryText.setText("");
                } else {
                    secondaryText.setText(song.getArtist());
                }
                // Palette runs asynchronously, and its vibrant color then tints the fab and the
                // seek bar's track and thumb. The thumb uses SRC_ATOP, so it takes the flat color,
                // while MULTIPLY keeps the shading of the fab and the track.
                Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                    public void onGenerated(@NonNull Palette palette) {
                        Palette.Swatch vibrantSwatch = palette.getVibrantSwatch();
                        if (vibrantSwatch == null) {
                            // As an ARGB int, -1 is 0xFFFFFFFF, opaque white. Multiplying by it
                            // leaves the fab and the track their own colors when the art has no
                            // vibrant swatch.
                            playPauseFab.setColorFilter(-1, android.graphics.PorterDuff.Mode.MULTIPLY);
                            seekBar.getProgressDrawable().setColorFilter(-1, android.graphics.PorterDuff.Mode.MULTIPLY);
                            seekBar.getThumb().setColorFilter(-1, android.graphics.PorterDuff.Mode.SRC_ATOP);
                            return;
                        }
                        playPauseFab.setColorFilter(vibrantSwatch.getRgb(), android.graphics.PorterDuff.Mode.MULTIPLY);
                        seekBar.getProgressDrawable().setColorFilter(vibrantSwatch.getRgb(), android.graphics.PorterDuff.Mode.MULTIPLY);
                        seekBar.getThumb().setColorFilter(vibrantSwatch.getRgb(), android.graphics.PorterDuff.Mode.SRC_ATOP);
                    }
                });
                return true;
            }
        }).submit();
    }

    /**
     * Toggles shuffle and tells the player with ShuffleStatus off or on. Turning shuffle on also
     * clears repeat, both in storage and in the repeat tint; turning it off leaves repeat as it
     * is.
     */
    public void onShuffleClicked() {
        if (storageUtil.isShuffleOn()) {
            Toast.makeText(activity, "Shuffle off", Toast.LENGTH_SHORT).show();
            storageUtil.setShuffle(false);
            shuffleButton.setColorFilter(getResources().getColor(R.color.white_60), android
                    .graphics.PorterDuff.Mode.MULTIPLY);
            Intent intent = new Intent("com.dratevel.musicnow.ACTION_PLAY_SHUFFLE_ALL");
            intent.putExtra("ShuffleStatus", "off");
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            return;
        }
        Toast.makeText(activity, "Shuffle on", Toast.LENGTH_SHORT).show();
        storageUtil.setShuffle(true);
        storageUtil.setRepeat(false);
        shuffleButton.setColorFilter(Color.WHITE, android.graphics
                .PorterDuff.Mode.MULTIPLY);
        repeatButton.setColorFilter(getResources().getColor(R.color.white_60), android.
                graphics.PorterDuff.Mode.MULTIPLY);
        Intent intent2 = new Intent("com.dratevel.musicnow.ACTION_PLAY_SHUFFLE_ALL");
        intent2.putExtra("ShuffleStatus", "on");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent2);
    }
}
