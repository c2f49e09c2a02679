/*
 * Shows the now-playing screen for the current song, both as a collapsed mini bar and as an
 * expanded panel, and passes user actions on to the playback service. The current song always
 * comes from the queue and index stored in StorageUtil. onResume reads them, fills artwork and
 * text through loadSong, and, when MediaPlayerService is running, sets the play or pause icons and
 * starts a progress loop that ticks once a second. Button taps become local broadcasts; when no
 * service is running, a play tap calls BaseActivity.playAudio instead. The host keeps the view in
 * step through setPlayingUi, setPausedUi, enablePlayButton, disablePlayButton and
 * setSlideProgress.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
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
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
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

import me.tankery.lib.circularseekbar.CircularSeekBar;

public class NowPlayingFragment3 extends Fragment {

    /**
     * Play/pause control of the expanded panel. It is brought to the front and is not faded by
     * setSlideProgress, unlike playButton, which belongs to the mini bar and fades out as the
     * panel opens.
     */
    public  FloatingActionButton playPauseButton;
    public ImageView playButton;
    /**
     * Both loading bars are hidden whenever setPlayingUi or setPausedUi runs. Only loadingBar
     * fades with the slide.
     */
    public ProgressBar loadingBar;
    public ProgressBar secondLoadingBar;
    /**
     * Set in onAttach only when the host is an AppCompatActivity and stays null otherwise, which
     * is why most methods check it before touching views or sending broadcasts.
     */
    private AppCompatActivity activity;
    private Song currentSong;
    private TextView titleText, subtitleText, artistText, elapsedText,
            albumText, miniTitleText;
    private ImageView backgroundArt, shuffleButton, repeatButton, nextButton, previousButton, moreButton, queueButton, slideDownButton;
    private CircularSeekBar progressSeekBar;
    private CircleImageView albumArt, smallArt;
    private RequestOptions transform;
    private StorageUtil storageUtil;
    /**
     * Becomes true on the first progress tick. onResume checks it so that resuming does not start
     * a second self-reposting loop alongside the first.
     */
    private boolean progressRunning = false;
    /**
     * Track length in milliseconds, read once per startProgress call and divided by 1000 on each
     * tick.
     */
    private long duration;
    private ProgressBar progressBar;
    private DecelerateInterpolator interpolator;
    private Runnable runnable;
    /**
     * Created with the looper of the thread that builds the fragment. The progress runnable
     * re-posts itself here until onDestroy removes it.
     */
    private Handler mHandler = new Handler();
    /**
     * Replaced with the stored queue each time onResume finds one.
     */
    private ArrayList<Song> songList = new ArrayList<>();
    private Boolean stateFlag = false;
    private String appRoot = Environment.getExternalStorageDirectory() + File.separator + "MusicPlayer";

    /**
     * Walks the ActivityManager's list of running services and compares each class name with the
     * given class. It returns false when the manager is unavailable or when no entry matches. Both
     * play buttons use this to choose between a broadcast and a direct playAudio call.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Takes no arguments. All state is read later from StorageUtil.
     */
    public static NowPlayingFragment3 newInstance() {
        return new NowPlayingFragment3();
    }

    /**
     * Restores the clickability that the play listeners switch off after a tap, hides both
     * spinners and shows pause icons. It does nothing when the fragment is detached or no activity
     * was captured.
     */
    public void setPlayingUi() {
        if(activity !=null && isAdded()) {
            loadingBar.setVisibility(View.GONE);
            secondLoadingBar.setVisibility(View.GONE);
            playButton.setClickable(true);
            playPauseButton.setClickable(true);
            playButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_pause));
            playPauseButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.pause_now_playing_ic));
        }
    }

    /**
     * Mirror of setPlayingUi, but shows play icons, for when the service reports a pause.
     */
    public void setPausedUi() {
        if(activity !=null && isAdded()) {
            loadingBar.setVisibility(View.GONE);
            secondLoadingBar.setVisibility(View.GONE);
            playButton.setClickable(true);
            playPauseButton.setClickable(true);
            playButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_play));
            playPauseButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.play_now_playing_ic));
        }
    }

    /**
     * Builds a runnable that refreshes the seek bar, the mini progress bar and the elapsed text
     * from the given player once a second. Both bars work in whole seconds. For example, a
     * duration of 215000 ms gives a max of 215, and a position of 61500 ms becomes 61 because
     * integer division truncates. The mini bar does not jump to the new value; an ObjectAnimator
     * moves its "progress" property there over 1000 ms with the decelerate interpolator.
     */
    public void startProgress(final MediaPlayer player) {
        duration = player.getDuration();

        runnable = new Runnable() {
            @Override
            public void run() {
                progressSeekBar.setMax(duration / 1000);
                int position = (player.getCurrentPosition()/1000);

                progressBar.setMax((int) (duration / 1000));
                progressSeekBar.setProgress(position);
                ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", position);
                animation.setDuration(1000);
                animation.setInterpolator(interpolator);
                animation.start();
                elapsedText.setText((ArtistCatalog.formatDuration(player.getCurrentPosition())));

                // The runnable schedules itself again, so the loop continues until onDestroy
                // removes it from mHandler.
                mHandler.postDelayed(this, 1000);
                progressRunning = true;
            }
        };

        // When the fragment is detached, the runnable is built but never run, so no loop starts.
        if (activity != null && isAdded()) {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * The framework needs a public no-argument constructor to recreate the fragment.
     */
    public NowPlayingFragment3() {

    }

    /**
     * All results, including the one from the system equalizer request, are passed only to the
     * superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof AppCompatActivity) {
            activity = (AppCompatActivity) context;
        }
    }


    /**
     * Inflates the layout and caches its views. Controls that belong only to the expanded panel
     * start hidden at alpha 0 until setSlideProgress reveals them. It then tints shuffle and
     * repeat from the stored flags and wires every listener. The activity reference set in
     * onAttach is needed here to build StorageUtil.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_nowplaying_new, container, false);

        // Allows vector drawables referenced from resources to load through the compat library.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        storageUtil = new StorageUtil(activity);
        queueButton = v.findViewById(R.id.queueButton);
        // Queue and more start gone, transparent and unclickable. setSlideProgress makes them
        // clickable again only when the panel is fully open.
        queueButton.setVisibility(View.GONE);
        queueButton.setAlpha(0.0f);
        queueButton.setClickable(false);
        moreButton = v.findViewById(R.id.more_button);
        moreButton.setVisibility(View.GONE);
        moreButton.setAlpha(0.0f);
        moreButton.setClickable(false);

        subtitleText = v.findViewById(R.id.subtitle_text);


        slideDownButton = (v.findViewById(R.id.slideDownButton));
        slideDownButton.setVisibility(View.GONE);
        slideDownButton.setAlpha(0.0f);

        subtitleText.setVisibility(View.INVISIBLE);
        subtitleText.setAlpha(0.0f);
        backgroundArt = v.findViewById(R.id.background_art);
        shuffleButton = v.findViewById(R.id.shuffle_button);
        repeatButton = v.findViewById(R.id.repeat_button);
        nextButton = v.findViewById(R.id.nextButton);
        previousButton = v.findViewById(R.id.previousButton);
        elapsedText = v.findViewById(R.id.elapsed_time_text);
        albumArt = v.findViewById(R.id.albumArt);

        progressSeekBar = v.findViewById(R.id.progress_seekbar);
        // Starts disabled; onProgressChanged switches it on when the bar reports its first
        // progress change.
        progressSeekBar.setEnabled(false);
        miniTitleText = v.findViewById(R.id.miniTitleText);
        miniTitleText.setSelected(true);
        albumText = v.findViewById(R.id.albumText);
        miniTitleText.setVisibility(View.INVISIBLE);
        albumText.setVisibility(View.INVISIBLE);

        playButton = v.findViewById(R.id.playButton);
        playPauseButton = v.findViewById(R.id.play_button);
        // Draws the expanded play/pause button above any sibling views that overlap it.
        playPauseButton.bringToFront();
        titleText = v.findViewById(R.id.entry_name);
        artistText = v.findViewById(R.id.entry_album);
        smallArt = v.findViewById(R.id.smallArt);
        progressBar = v.findViewById(R.id.progressbar);
        loadingBar = v.findViewById(R.id.loadingBar);
        secondLoadingBar = v.findViewById(R.id.loadingBar2);

        // White tint means on, dark grey means off. toggleShuffle, toggleRepeat, enableShuffle and
        // disableShuffle use the same scheme.
        if (storageUtil.isShuffleOn()) {
            shuffleButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        } else {
            shuffleButton.setColorFilter(getResources().getColor(R.color.darker_grey), PorterDuff.Mode.MULTIPLY);
        }

        if (storageUtil.isRepeatOn()) {
            repeatButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        } else {
            repeatButton.setColorFilter(getResources().getColor(R.color.darker_grey), PorterDuff.Mode.MULTIPLY);
        }

        // Empty options, applied when the background artwork is reloaded in loadSong.
        transform = new RequestOptions();
        interpolator = new DecelerateInterpolator();

        // The long press is consumed with no action, so no further long-click handling happens on
        // the artwork.
        albumArt.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                return true;
            }
        });


        // When the service is running, the tap is sent as a play/pause broadcast. When it is not,
        // playback starts directly from the stored queue. Either way the button becomes
        // unclickable until setPlayingUi or setPausedUi restores it, which blocks repeated taps
        // while a request is pending. The isEnabled check respects disablePlayButton.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity == null) {
                    return;
                }
                if (isServiceRunning(MediaPlayerService.class)) {
                    if (playButton.isEnabled()) {
                        Intent intent = new Intent("com.dratevel.musicnow.ACTION_PLAY_SLIDE_PLAY_PAUSE");
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                        playButton.setClickable(false);
                    }
                } else {
                    if (playButton.isEnabled()) {
                        ((BaseActivity) activity).playAudio(storageUtil.loadAudioIndex(), storageUtil.loadAudio(),
                                storageUtil.loadAudio().get(storageUtil.loadAudioIndex()), !storageUtil.isShuffleOn());
                        playButton.setClickable(false);
                    }
                }
            }
        });

        // Same logic as the mini play button. disablePlayButton and enablePlayButton do not touch
        // this button, so its isEnabled check depends on its own state only.
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity == null) {
                    return;
                }
                if (isServiceRunning(MediaPlayerService.class)) {
                    if (playPauseButton.isEnabled()) {
                            Intent intent = new Intent("com.dratevel.musicnow.ACTION_PLAY_SLIDE_PLAY_PAUSE");
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                            playPauseButton.setClickable(false);
                    }
                } else {
                    if (playPauseButton.isEnabled()) {
                        ((BaseActivity) activity).playAudio(storageUtil.loadAudioIndex(), storageUtil.loadAudio(),storageUtil.loadAudio().get(storageUtil.loadAudioIndex()), !storageUtil.isShuffleOn());
                        playPauseButton.setClickable(false);
                    }
                }
            }
        });

        // Next and previous only send broadcasts; the tap is dropped when no activity is attached.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent intent = new Intent("com.dratevel.musicnow.ACTION_PLAY_NEXT");
                    if (activity != null) {
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                    }
            }
        });

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent intent = new Intent("com.dratevel.musicnow.ACTION_PLAY_PREVIOUS");
                    if (activity != null) {
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                    }
            }
        });

        shuffleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleShuffle();
            }
        });

        repeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleRepeat();
            }
        });

        // Opens the queue screen and replaces the default transition with a slide-up animation.
        queueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, QueuePlaylist.class));
                if (activity != null) {
                    activity.overridePendingTransition(R.anim.slide_up_anim, R.anim.stay);
                }
            }
        });

        // Builds the options popup on each tap. Items are matched by comparing their titles with
        // localized string resources, so the menu titles must equal those strings.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(activity, moreButton);
                popup.getMenuInflater().inflate(R.menu.options_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        if (item.getTitle().equals(getString(R.string.lyrics))) {
                            Intent intent = new Intent(activity, LyricsActivity.class);
                            Bundle args = new Bundle();
                            if (activity != null) {
                                args.putSerializable("SongInfoModelObj",
                                        storageUtil.loadAudio().get(storageUtil.loadAudioIndex()));
                                intent.putExtra("SongDetails", args);
                                activity.startActivity(intent);

                            }
                        } else if (item.getTitle().equals(getString(R.string.share_song))) {
                            if (activity != null && isAdded()) {
                                try {
                                    // Streamed songs, whose data starts with "http", have no local
                                    // file to share. Any exception in this block shows a short
                                    // message instead of sharing.
                                    if (storageUtil.loadAudio().get(storageUtil.loadAudioIndex()).getData().startsWith("http")) {
                                        Toast.makeText(activity, getString(R.string.shareNotAvailable), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Uri imageUri = Uri.parse("");
                                        // The shared file is the stored current song, read at
                                        // click time.
                                        File file = new File(storageUtil.loadAudio().get(storageUtil.loadAudioIndex()).getData());
                                        if (activity != null) {
                                            imageUri = FileProvider.getUriForFile(activity, "com.dratevel.musicnow.provider", file);
                                        }

                                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                        shareIntent.setDataAndType(imageUri, "audio/*");
                                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        if (activity != null) {
                                            activity.startActivity(Intent.createChooser(shareIntent, "Share audio File"));
                                        }
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(activity, getString(R.string.share_failed), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else if (item.getTitle().equals(getString(R.string.equalizer))) {
                            // Equalizer type 1 opens the in-app equalizer. Any other value asks
                            // the system for an audio effect panel and shows a toast when no
                            // activity can handle that intent.
                            if (storageUtil.loadEqualizerType() == 1) {
                                startActivity(new Intent(activity, AppEqualizer.class));
                            } else {
                                Intent eqIntent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
                                if (activity != null && eqIntent.resolveActivity(activity.getPackageManager()) != null) {
                                    // The request code is passed back through onActivityResult.
                                    startActivityForResult(eqIntent, 12345);
                                } else {
                                    Toast.makeText(activity, getString(R.string.equalizerNotAvailable), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else if (item.getTitle().equals(getString(R.string.add_to_playlist))) {
                            // The song added is the one at the stored index, read at tap time.
                            Song songData = storageUtil.loadAudio().get(storageUtil.loadAudioIndex());
                            // Streamed songs are added through showFavoriteMenu, local songs
                            // through showPlaylistPicker, both with the stored song.
                            if(songData.getData().startsWith("http")) {
                                ArrayList<Song> tempArrayList = new ArrayList<>();
                                tempArrayList.add(songData);
                                new PlaylistManager(activity).showFavoriteMenu(tempArrayList, storageUtil);
                            } else {
                                PlaylistManager manager = new PlaylistManager(activity);
                                ArrayList<Song> playlistSongs = new ArrayList<>();
                                playlistSongs.add(songData);

                                // The picker receives a one-song list together with the playlists
                                // that getPlaylistsWithQueue returns.
                                manager.showPlaylistPicker(playlistSongs, manager.getPlaylistsWithQueue(), true);
                            }
                        } else if (item.getTitle().equals(getString(R.string.view_artist))) {
                            // Looks up the artist by the stored song's artist name. When a match
                            // is found, ArtistSong opens with that artist's fields.
                            Track currentArtist = null;

                            if (activity != null) {
                                currentArtist =
                                        ((BaseActivity) activity).getArtistDetails(storageUtil.loadAudio().get(storageUtil.loadAudioIndex()).getArtist());
                            }

                            if (currentArtist != null) {
                                Intent intent = new Intent(activity, ArtistSong.class);
                                intent.putExtra("artist_id", currentArtist.getId());
                                intent.putExtra("artist_name", currentArtist.getTitle());
                                intent.putExtra("artist_albums", currentArtist.getThumbnail());
                                intent.putExtra("artist_tracks", currentArtist.getUrl());
                                startActivity(intent);
                            } else {
                                // When no artist details are found, NewSongsAll opens instead. It
                                // receives the song's artwork path as the artist ID and an image
                                // address built from that same path.
                                Song artistData = storageUtil.loadAudio().get(storageUtil.loadAudioIndex());
                                Intent intent = new Intent(activity, NewSongsAll.class);
                                intent.putExtra("ArtistsID", artistData.getArtworkPath());
                                intent.putExtra("ArtistsName", artistData.getArtist());
                                intent.putExtra("ArtistsArt", "https://y.gtimg.cn/music/photo_new/T001R500x500M000"+artistData.getArtworkPath()+".jpg");
                                startActivity(intent);
                            }
                        } else if (item.getTitle().equals(getString(R.string.view_album))) {
                            // getAlbumDetails is looked up by the album name. When it returns null
                            // nothing opens, and an IllegalArgumentException shows a toast
                            // instead.
                            String currentAlbumName = storageUtil.loadAudio().get(storageUtil.loadAudioIndex()).getAlbum();
                            AlbumDetails currentAlbum = null;
                            if (activity != null) {
                                try {
                                    currentAlbum =
                                            ((BaseActivity) activity).getAlbumDetails(currentAlbumName);
                                    if (currentAlbum != null) {
                                        Intent intent = new Intent(activity, AlbumsSong.class);
                                        intent.putExtra("album_id", currentAlbum.getAlbumId());
                                        intent.putExtra("total_songs", currentAlbum.getTotalSongs());
                                        intent.putExtra("artist_name", currentAlbum.getArtistName());
                                        intent.putExtra("album_name", currentAlbum.getAlbumName());
                                        intent.putExtra("album_art", currentAlbum.getAlbumArt());
                                        startActivity(intent);
                                    }
                                } catch(IllegalArgumentException e) {
                                    Toast.makeText(activity, R.string.no_album_art, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        // Each item click is reported as handled, including titles that match no
                        // branch.
                        return true;
                    }
                });
                popup.show();
            }
        });

        slideDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    Intent hideIntent = new Intent("com.dratevel.musicnow.ACTION_SLIDE_DOWN");
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(hideIntent);
                }
            }
        });

       // Only touches made by the user are forwarded. The bar's progress is in whole seconds, the
       // same unit startProgress uses for setMax, so the "Progress" extra carries seconds.
       // Programmatic updates from the progress loop are not re-sent as seeks.
       progressSeekBar.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
           @Override
           public void onProgressChanged(CircularSeekBar circularSeekBar, float progress, boolean fromUser) {
               // Any progress change enables the bar, which lifts the disabled state set in
               // onCreateView.
               circularSeekBar.setEnabled(true);
               if (fromUser) {
                   int seconds = (int) circularSeekBar.getProgress();
                   Intent playerIntent = new Intent("com.dratevel.musicnow.ACTION_PLAY_SEEKBAR");
                   playerIntent.putExtra("Progress", seconds);
                   if (activity != null) {
                       LocalBroadcastManager.getInstance(activity).sendBroadcast(playerIntent);
                   }
               }
           }

           @Override
           public void onStartTrackingTouch(CircularSeekBar seekBar) {

           }

           @Override
           public void onStopTrackingTouch(CircularSeekBar seekBar) {


           }
       });

        return v;
    }

    /**
     * Stops the once-a-second loop so it no longer updates views after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(runnable);
    }

    /**
     * The progress value runs from 0 for the collapsed panel to 1 for the expanded one. Mini-bar
     * views get alpha 1 - progress and expanded-only views get alpha progress. For example, 0.25
     * gives the mini views 0.75 and the expanded views 0.25. Expanded views are made visible on
     * every call, even at 0. More and queue become clickable only at exactly 1.0f.
     */
    public void setSlideProgress(float progress) {
        if(isAdded() && activity != null) {
            titleText.setAlpha(1 - progress);
            artistText.setAlpha(1 - progress);
            playButton.setAlpha(1 - progress);
            smallArt.setAlpha(1 - progress);
            progressBar.setAlpha(1 - progress);
            loadingBar.setAlpha(1 - progress);
            miniTitleText.setVisibility(View.VISIBLE);
            miniTitleText.setAlpha(progress);
            albumText.setVisibility(View.VISIBLE);
            albumText.setAlpha(progress);

            subtitleText.setVisibility(View.VISIBLE);
            subtitleText.setAlpha(progress);

            slideDownButton.setVisibility(View.VISIBLE);
            slideDownButton.setAlpha(progress);

            moreButton.setVisibility(View.VISIBLE);
            moreButton.setAlpha(progress);

            queueButton.setVisibility(View.VISIBLE);
            queueButton.setAlpha(progress);

            if (progress == 1.0f) {
                moreButton.setClickable(true);
                queueButton.setClickable(true);
            } else {
                moreButton.setClickable(false);
                queueButton.setClickable(false);
            }
        }
    }

    /**
     * Restores the screen from the stored queue and index; an index of -1 means nothing is stored.
     * Without a running service it stops after loadSong and leaves the icons as they are.
     * Otherwise it picks icons from the service player's state and starts the progress loop only
     * when none is running yet. Any exception is logged, and the view keeps whatever it already
     * showed.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            if (storageUtil.loadAudio() != null && storageUtil.loadAudioIndex() != -1) {
                int currentSongIndex = storageUtil.loadAudioIndex();
                songList = storageUtil.loadAudio();
                currentSong = songList.get(currentSongIndex);

                loadSong(currentSong);

                if (!isServiceRunning(MediaPlayerService.class)) {
                    return;
                }
                if (MediaPlayerService.instance.isPlaying()) {
                    if (activity != null) {
                        playButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_pause));
                        playPauseButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.pause_now_playing_ic));
                        if (!progressRunning)
                            startProgress(MediaPlayerService.instance.mediaPlayer);
                    }
                } else {
                    if (activity != null) {
                        playButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_play));
                        playPauseButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.play_now_playing_ic));
                    }
                }
            }
        } catch (Exception e) {
            Log.e("NowPlayingFragment3", "Unable to restore now playing state", e);
        }
    }

    /**
     * Flips the stored repeat flag, updates the tint and shows a toast. Unlike toggleShuffle, it
     * sends no broadcast.
     */
    public void toggleRepeat() {
        if (storageUtil.isRepeatOn()) {
            Toast.makeText(activity, "Repeat off", Toast.LENGTH_SHORT).show();
            storageUtil.storeRepeat(false);
            repeatButton.setColorFilter(getResources().getColor(R.color.darker_grey), PorterDuff.Mode.MULTIPLY);
        } else {
            Toast.makeText(activity, "Repeat on", Toast.LENGTH_SHORT).show();
            storageUtil.storeRepeat(true);
            repeatButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Only playButton is affected. Its click listener checks isEnabled, so taps are ignored while
     * it is disabled.
     */
    public void disablePlayButton() {
        if (isAdded() && activity != null) {
            playButton.setEnabled(false);
        }
    }

    public void enablePlayButton() {
        if (isAdded() && activity != null) {
            playButton.setEnabled(true);
        }
    }

    /**
     * Sets the stored flag and the tint without the toast or broadcast that toggleShuffle sends.
     */
    public void disableShuffle() {
        storageUtil.storeShuffle(false);
        shuffleButton.setColorFilter(getResources().getColor(R.color.darker_grey), PorterDuff.Mode.MULTIPLY);
    }

    public void enableShuffle() {
        storageUtil.storeShuffle(true);
        shuffleButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Loads the artwork at song.getPath() with submit() rather than into a view, so the listener
     * places the image itself. On success the drawable goes straight into both circular images and
     * is reloaded into the background with a 500 ms cross-fade. On failure the default cover fills
     * all three images. Both paths set the titles. The album line is empty for streamed songs,
     * whose data starts with "http", and shows the artist otherwise.
     */
    public void loadSong(final Song song) {
        if (activity != null && isAdded()) {
            Glide.with(activity).load(song.getPath())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                            // Artwork failed to load: show the default cover instead
                            Glide.with(activity).load(R.drawable.default_cover).into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    albumArt.setImageDrawable(resource);
                                    smallArt.setImageDrawable(resource);
                                    backgroundArt.setImageDrawable(resource);
                                }
                            });
                            titleText.setText(song.getTitle());
                            artistText.setText(song.getArtist());
                            miniTitleText.setText(song.getTitle());
                            if (song.getData().startsWith("http")) {
                                albumText.setText("");
                            } else {
                                albumText.setText(song.getArtist());
                            }
                            // Returning true tells Glide the listener has handled the result, so
                            // Glide takes no further action of its own.
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                            albumArt.setImageDrawable(resource);
                            smallArt.setImageDrawable(resource);
                            Glide.with(activity).load(resource)
                                    .apply(transform)
                                    .transition(DrawableTransitionOptions.withCrossFade(500))
                                    .into(backgroundArt);

                            titleText.setText(song.getTitle());
                            artistText.setText(song.getArtist());
                            miniTitleText.setText(song.getTitle());
                            if (song.getData().startsWith("http")) {
                                albumText.setText("");
                            } else {
                                albumText.setText(song.getArtist());
                            }
                            return true;
                        }
                    }).submit();
        }
    }

    /**
     * Turning shuffle on also turns repeat off, in storage and in the tint. Turning it off leaves
     * repeat unchanged. Either way the new state is broadcast as "on" or "off" in the
     * "ShuffleStatus" extra.
     */
    public void toggleShuffle() {
        if (storageUtil.isShuffleOn()) {
            Toast.makeText(activity, "Shuffle off", Toast.LENGTH_SHORT).show();
            storageUtil.storeShuffle(false);
            shuffleButton.setColorFilter(getResources().getColor(R.color.darker_grey), PorterDuff.Mode.MULTIPLY);
            Intent shuffleOffIntent = new Intent("com.dratevel.musicnow.ACTION_PLAY_SHUFFLE_ALL");
            shuffleOffIntent.putExtra("ShuffleStatus", "off");
            LocalBroadcastManager.getInstance(activity).sendBroadcast(shuffleOffIntent);
        } else {
            Toast.makeText(activity, "Shuffle on", Toast.LENGTH_SHORT).show();
            storageUtil.storeShuffle(true);
            storageUtil.storeRepeat(false);
            shuffleButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            repeatButton.setColorFilter(getResources().getColor(R.color.darker_grey), PorterDuff.Mode.MULTIPLY);
            Intent shuffleOnIntent = new Intent("com.dratevel.musicnow.ACTION_PLAY_SHUFFLE_ALL");
            shuffleOnIntent.putExtra("ShuffleStatus", "on");
            LocalBroadcastManager.getInstance(activity).sendBroadcast(shuffleOnIntent);
        }
    }
}
