/*
 * Drives the expanded now-playing panel from the saved queue in StorageUtil. It shows the current
 * song's art, title, artist and playback position. Controls send local broadcasts for play/pause,
 * next, previous, seek, shuffle and slide-down. When MediaPlayerService is not running, play
 * instead calls BaseActivity.playAudio with the saved queue. The host drives fadeViews with a
 * slide offset to cross-fade between the collapsed mini views and the expanded controls.
 * startProgressUpdates starts a one-second loop on mHandler that onDestroy removes, and
 * onCreateView must run before any method that touches views or storageUtil.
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
import android.view.MenuInflater;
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

public class NowPlayingFragment2 extends Fragment {

    private ImageView slideDownButton;
    private ImageView shuffleButton;
    private ImageView repeatButton;
    private ImageView nextButton;
    private ImageView previousButton;
    private TextView currentTimeText;
    private TextView durationText;
    private TextView titleText;
    private TextView artistText;
    private TextView scrollTitle;
    private TextView subtitleText;
    private TextView hintText;
    /**
     * Created in onCreateView. The click handlers, onResume and the shuffle and repeat toggles all
     * read the queue, index and flags through it, so none of them can run before the view exists.
     */
    private StorageUtil storageUtil;
    private CircleImageView circleArt;
    private ImageView queueButton;
    private RequestOptions artTransform;
    /**
     * Public, as are playPauseFab, bufferBar, spinnerBar and playButton, so code outside the
     * fragment can reach these views directly.
     */
    public ImageView backgroundArt;
    private ImageView blurredArt;
    /**
     * A DecelerateInterpolator set in onCreateView, used by each progress-bar animation so the bar
     * eases into its new position.
     */
    private TimeInterpolator interpolator;
    private ImageView moreButton;
    private AppCompatActivity activity;
    /**
     * Set in onResume from the saved queue. The menu handlers reload the song from storageUtil
     * instead of reading this field.
     */
    private Song currentSong;
    private SeekBar seekBar;
    private ProgressBar songProgressBar;
    private ArrayList<Song> songList = new ArrayList<>();
    /**
     * Track length in milliseconds, read once per startProgressUpdates call and converted to
     * seconds on each tick.
     */
    private long duration;
    /**
     * Holds the progress loop most recently built by startProgressUpdates, which is the callback
     * onDestroy removes from mHandler.
     */
    private Runnable runnable;
    /**
     * Becomes true after the first tick, and onResume checks it so that returning to the fragment
     * does not start a second loop.
     */
    private boolean progressStarted = false;
    public FloatingActionButton playPauseFab;
    public ProgressBar bufferBar, spinnerBar;

    public ImageView playButton;

    private Boolean legacyFlag = false;

    /**
     * Returns false when the fragment is detached, because there is no activity to ask. Otherwise
     * it scans the running services and matches on the fully qualified class name.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        if (!isAdded() || getActivity() == null) {
            return false;
        }

        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE puts no practical limit on how many running services are listed.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static NowPlayingFragment2 newInstance() {
        return new NowPlayingFragment2();
    }


    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the fragment, and
     * every progress tick after the first is posted to it.
     */
    private Handler mHandler = new Handler();
    private String appRoot = Environment.getExternalStorageDirectory() +
            File.separator + "MusicPlayer";

    /**
     * Ends a pending play/pause: hides both loading bars and makes both play controls clickable
     * again, since the click handlers disable clicks until this or showPauseIcons runs. It then
     * shows the play icons. It returns without effect when detached.
     */
    public void showPlayIcons() {

        if (getActivity() == null || !isAdded()) return;

        bufferBar.setVisibility(View.GONE);
        spinnerBar.setVisibility(View.GONE);

        playButton.setClickable(true);
        playPauseFab.setClickable(true);
        playButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_play_circle));
        playPauseFab.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_play));
    }

    /**
     * Mirror of showPlayIcons that shows the pause icons instead. It also re-enables clicks that a
     * play/pause tap disabled.
     */
    public void showPauseIcons() {

        if (getActivity() == null || !isAdded()) return;

        bufferBar.setVisibility(View.GONE);
        spinnerBar.setVisibility(View.GONE);

        playButton.setClickable(true);
        playPauseFab.setClickable(true);
        playButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_pause_circle));
        playPauseFab.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_pause));
    }

    /**
     * Reads the duration once, then builds a self-reposting tick that updates the seek bar, the
     * mini progress bar and the elapsed-time text. Each tick starts a 3000 ms animation but
     * reposts after 1000 ms, so successive animations overlap and retarget the bar smoothly. For
     * example, a 245000 ms track gives max 245, and a position of 61500 ms gives progress 61.
     */
    public void startProgressUpdates(final MediaPlayer mediaPlayer) {

        if (getActivity() == null || !isAdded()) return;

        duration = mediaPlayer.getDuration();
        durationText.setText(String.valueOf(ArtistCatalog.formatDuration(duration)));

        runnable = new Runnable() {
            @Override
            public void run() {
                // The cast binds before the division, so the long is narrowed first and then
                // divided. For any track shorter than Integer.MAX_VALUE milliseconds, this matches
                // the parenthesised form on the mini bar.
                seekBar.setMax((int) duration / 1000);
                int mediaPos = mediaPlayer.getCurrentPosition() / 1000;
                songProgressBar.setMax((int) (duration / 1000));
                seekBar.setProgress(mediaPos);
                ObjectAnimator animation = ObjectAnimator.ofInt(songProgressBar, "progress", mediaPos);
                animation.setDuration(3000);
                animation.setInterpolator(interpolator);
                animation.start();
                currentTimeText.setText(ArtistCatalog.formatDuration(mediaPlayer.getCurrentPosition()));
                // Reposts itself every second with no stop condition. Only removeCallbacks in
                // onDestroy ends the loop.
                mHandler.postDelayed(this, 1000);
                progressStarted = true;
            }
        };

        // The first tick runs right away on the UI thread. Later ticks come from mHandler.
        if (getActivity() != null && isAdded()) {
            getActivity().runOnUiThread(runnable);
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Keeps the host as an AppCompatActivity for displaySong and toggleShuffle. With any other
     * host type the field stays null, and displaySong then returns without loading anything.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof AppCompatActivity) {
            activity = (AppCompatActivity) context;
        }

    }

    /**
     * Inflates the panel and binds every view. The expanded-only controls start hidden at alpha 0
     * and are not clickable, because fadeViews reveals them as the panel slides up. It then
     * applies the stored shuffle and repeat tints and wires all listeners.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_nowplaying,
                container, false);

        storageUtil = new StorageUtil(getContext());

        // The queue, more and slide-down buttons, the hint and the blurred art stay invisible
        // until fadeViews is given a non-zero offset.
        queueButton = view.findViewById(R.id.queueButton);
        queueButton.setVisibility(View.GONE);
        queueButton.setAlpha(0f);
        queueButton.setClickable(false);

        moreButton = view.findViewById(R.id.moreButton);
        moreButton.setVisibility(View.GONE);
        moreButton.setAlpha(0f);
        moreButton.setClickable(false);

        hintText = view.findViewById(R.id.textView);
        slideDownButton = view.findViewById(R.id.slideDownButton);
        slideDownButton.setVisibility(View.GONE);
        slideDownButton.setAlpha(0f);
        hintText.setVisibility(View.INVISIBLE);
        hintText.setAlpha(0f);

        backgroundArt = view.findViewById(R.id.backgroundView);
        shuffleButton = view.findViewById(R.id.shuffleButton);
        repeatButton = view.findViewById(R.id.repeatButton);

        nextButton = view.findViewById(R.id.nextButton);
        previousButton = view.findViewById(R.id.previousButton);
        currentTimeText = view.findViewById(R.id.currentDuration);
        durationText = view.findViewById(R.id.totalDuration);
        blurredArt = view.findViewById(R.id.blurredView);
        blurredArt.setAlpha(0f);

        seekBar = view.findViewById(R.id.seekbar);
        // Stays disabled until its first progress change, which onProgressChanged uses to enable
        // it. That means the user can only drag it once the progress loop has set a value.
        seekBar.setEnabled(false);

        scrollTitle = view.findViewById(R.id.miniTitle);
        // A TextView with marquee ellipsizing only scrolls while it is selected.
        scrollTitle.setSelected(true);
        subtitleText = view.findViewById(R.id.miniSubTitle);

        scrollTitle.setVisibility(View.INVISIBLE);
        subtitleText.setVisibility(View.INVISIBLE);

        playButton = view.findViewById(R.id.nowPlayingPlayButton);
        playPauseFab = view.findViewById(R.id.songPlayButton);
        // Keeps the floating button drawn above overlapping siblings in the layout.
        playPauseFab.bringToFront();
        titleText = view.findViewById(R.id.songTitleText);
        artistText = view.findViewById(R.id.artistTitleText);

        circleArt = view.findViewById(R.id.circularalbumArt);
        songProgressBar = view.findViewById(R.id.songProgressBar);
        bufferBar = view.findViewById(R.id.songBufferProgressBar);
        spinnerBar = view.findViewById(R.id.songSpinner);


        // White means on and colorShuffleOFF means off. MULTIPLY tints the icon's own pixels, and
        // the same scheme is used for repeat and in every toggle method.
        if (storageUtil.isShuffleOn()) {
            shuffleButton.setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.MULTIPLY);
        } else {
            shuffleButton.setColorFilter(getResources().getColor(R.color.colorShuffleOFF), android.graphics.PorterDuff.Mode.MULTIPLY);
        }

        if (storageUtil.isRepeatOn()) {
            repeatButton.setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.MULTIPLY);
        } else {
            repeatButton.setColorFilter(getResources().getColor(R.color.colorShuffleOFF), android.graphics.PorterDuff.Mode.MULTIPLY);
        }



        // Default options, applied when the background art is reloaded in displaySong.
        artTransform = new RequestOptions();
        interpolator = new DecelerateInterpolator();

        // If the service is running, the tap is sent as a play/pause toggle broadcast. Otherwise
        // playback starts from the saved index and queue, with the last argument true only when
        // shuffle is off. Either way the button stops taking clicks until showPlayIcons or
        // showPauseIcons restores them.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BaseActivity baseActivity = (BaseActivity) getActivity();
                if (baseActivity == null) return;

                if (isServiceRunning(MediaPlayerService.class)) {

                    if (playButton.isEnabled()) {
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.dratevel.musicnow.ACTION_PLAY_SLIDE_PLAY_PAUSE"));
                        playButton.setClickable(false);
                    }
                } else {

                    // The saved index must be valid for the saved queue, because get() throws
                    // otherwise and nothing here catches it.
                    if (playButton.isEnabled()) {
                        ((BaseActivity) getActivity()).playAudio(storageUtil.loadAudioIndex(), storageUtil.loadAudio(), storageUtil.loadAudio().get(storageUtil.loadAudioIndex()), !storageUtil.isShuffleOn());
                        playButton.setClickable(false);
                    }
                }
            }
        });

        // Same flow as playButton, for the floating button. This lets either the collapsed or the
        // expanded control start or toggle playback.
        playPauseFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Casting null yields null, so this returns when the fragment has no activity.
                if (((BaseActivity) getActivity()) == null) return;

                if (getActivity() == null || !isAdded()) return;


                if (isServiceRunning(MediaPlayerService.class)) {

                    if (playPauseFab.isEnabled()) {
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.dratevel.musicnow.ACTION_PLAY_SLIDE_PLAY_PAUSE"));
                        playPauseFab.setClickable(false);
                    }
                } else {

                    if (playPauseFab.isEnabled()) {
                        ((BaseActivity) getActivity()).playAudio(storageUtil.loadAudioIndex(), storageUtil.loadAudio(), storageUtil.loadAudio().get(storageUtil.loadAudioIndex()), !storageUtil.isShuffleOn());
                        playPauseFab.setClickable(false);
                    }
                }
            }
        });


        // Next and previous only broadcast their actions. Whatever receives them does the track
        // change.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent broadcastIntent = new Intent("com.dratevel.musicnow.ACTION_PLAY_NEXT");
                if (getActivity() != null) {
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(broadcastIntent);
                }
            }
        });

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent broadcastIntent = new Intent("com.dratevel.musicnow.ACTION_PLAY_PREVIOUS");
                if (getActivity() != null) {
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(broadcastIntent);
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

        // Builds the overflow menu on each tap. Items are matched by their title text against
        // string resources, so a title that matches none of the branches does nothing but is still
        // reported as handled.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu mPopupMenu = new PopupMenu(getContext(), moreButton);
                MenuInflater menuInflater = mPopupMenu.getMenuInflater();
                menuInflater.inflate(R.menu.more_options, mPopupMenu.getMenu());
                mPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        if (item.getTitle().equals(getString(R.string.more_menu_lyrics))) {

                            Intent in = new Intent(getContext(), LyricsActivity.class);
                            Bundle ex_intent = new Bundle();

                            // The check comes after the intent is built but before the queue is
                            // read, so a detached fragment never reads storage here.
                            if (getActivity() == null) return true;

                            // Passes the current entry of the saved queue to the lyrics screen.
                            ex_intent.putSerializable("SongInfoModelObj",
                                    storageUtil.loadAudio().get(storageUtil.loadAudioIndex()));
                            in.putExtra("SongDetails", ex_intent);
                            getActivity().startActivity(in);


                        } else if (item.getTitle().equals(getString(R.string.more_menu_share))) {

                            // Only local files can be shared. Songs whose data starts with "http"
                            // get a not-supported toast. Any exception in this branch, including
                            // an index outside the queue, shows the share-failed toast.
                            if (getActivity() == null || !isAdded()) return true;

                            try {

                                Song currentSong = storageUtil.loadAudio().get(storageUtil.loadAudioIndex());

                                if (currentSong.getData().startsWith("http")) {
                                    Toast.makeText(getContext(), getString(R.string.feature_not_supported_message), Toast.LENGTH_SHORT).show();
                                } else {
                                    Uri fileUri = Uri.parse("");
                                    File f = new File(currentSong.getData());
                                    if (getContext() != null) {
                                        // The authority must match the FileProvider declared in
                                        // the manifest. getUriForFile throws for files outside the
                                        // provider's configured paths, and the catch below then
                                        // shows a toast.
                                        fileUri = FileProvider.getUriForFile(getContext(), "com.dratevel.musicnow.provider", f);
                                    }
                                    // ACTION_SEND with the content URI as both stream and data.
                                    // The read-grant flag lets the chosen app open the URI without
                                    // storage permission of its own.
                                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                    sendIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                                    sendIntent.setDataAndType(fileUri, "audio/*");
                                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    if (getActivity() != null) {
                                        getActivity().startActivity(Intent.createChooser(sendIntent, "Share audio File"));
                                    }
                                }
                            } catch (Exception e) {
                                Toast.makeText(getContext(), getString(R.string.share_failed), Toast.LENGTH_SHORT).show();
                            }

                        } else if (item.getTitle().equals("Equalizer")) {

                            // Mode 1 opens the in-app equalizer. Any other mode asks the system
                            // for an audio-effect control panel and shows a toast when no activity
                            // can handle that intent.
                            if (storageUtil.getEqualizerMode() == 1) {
                                startActivity(new Intent(getActivity(), AppEqualizer.class));
                            } else {
                                Intent intent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
                                if (getActivity() != null && intent.resolveActivity(getActivity().getPackageManager()) != null) {
                                    startActivityForResult(intent, 12345);
                                } else {
                                    Toast.makeText(getActivity(), getString(R.string.no_equalizer_message), Toast.LENGTH_SHORT).show();
                                }
                            }


                        } else if (item.getTitle().equals(getString(R.string.more_menu_add_to_playlist))) {

                            Song currentSong = storageUtil.loadAudio().get(storageUtil.loadAudioIndex());
                            if (currentSong.getData().startsWith("http")) {
                                ArrayList<Song> cs = new ArrayList<>();
                                cs.add(currentSong);
                                PlaylistManager playlistManager = new PlaylistManager(getContext());
                                playlistManager.showFavoriteMenu(cs, storageUtil);
                            } else {
                                PlaylistManager playlistManager3 = new PlaylistManager(getContext());
                                ArrayList<Song> songs = new ArrayList<>();
                                songs.add(currentSong);
                                playlistManager3.showPlaylistPicker(songs, playlistManager3.getPlaylistsWithQueue(), true);
                            }

                        } else if (item.getTitle().equals(getString(R.string.more_menu_GoToArtist))) {

                            // Looks the artist up by name through the host activity. When nothing
                            // is found, it falls back to NewSongsAll, using the song's artwork
                            // path both as the artist id and to build the artist image address.
                            Track artistTrack = null;
                            if (getActivity() != null) {
                                artistTrack = ((BaseActivity) getActivity()).getArtistDetails(storageUtil.loadAudio()
                                        .get(storageUtil.loadAudioIndex()).getArtist());
                            }

                            if (artistTrack != null) {
                                Intent intent = new Intent(getContext(), ArtistSong.class);
                                intent.putExtra("artist_id", artistTrack.getId());
                                intent.putExtra("artist_name", artistTrack.getTitle());
                                intent.putExtra("artist_albums", artistTrack.getThumbnail());
                                intent.putExtra("artist_tracks", artistTrack.getUrl());
                                startActivity(intent);
                            } else {
                                Song currentSong = storageUtil.loadAudio().get(storageUtil.loadAudioIndex());
                                Intent intent = new Intent(getContext(), NewSongsAll.class);
                                intent.putExtra("ArtistsID", currentSong.getArtworkPath());
                                intent.putExtra("ArtistsName", currentSong.getArtist());
                                intent.putExtra("ArtistsArt", "https://y.gtimg.cn/music/photo_new/T001R500x500M000" + currentSong.getArtworkPath() + ".jpg");
                                startActivity(intent);
                            }

                        } else if (item.getTitle().equals(getString(R.string.more_menu_GoToAlbum))) {

                            // getAlbumDetails can throw IllegalArgumentException, which is turned
                            // into a toast. A null result opens nothing.
                            String albumName = storageUtil.loadAudio().get(storageUtil.loadAudioIndex()).getAlbum();
                            if (getActivity() != null) {
                                try {
                                    AlbumDetails albumDetails = ((BaseActivity) getActivity()).getAlbumDetails(albumName);
                                    if (albumDetails != null) {
                                        Intent intent = new Intent(getContext(), AlbumsSong.class);
                                        intent.putExtra("album_id", albumDetails.getAlbumId());
                                        intent.putExtra("total_songs", albumDetails.getTotalSongs());
                                        intent.putExtra("artist_name", albumDetails.getArtistName());
                                        intent.putExtra("album_name", albumDetails.getAlbumName());
                                        intent.putExtra("album_art", albumDetails.getAlbumArt());
                                        startActivity(intent);
                                    }
                                } catch (IllegalArgumentException e) {
                                    Toast.makeText(getContext(), getString(R.string.album_details_error_message), Toast.LENGTH_SHORT).show();
                                }

                            }
                        }
                        // Returning true marks the click as consumed for every item.
                        return true;
                    }
                });

                mPopupMenu.show();
            }
        });


        slideDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.dratevel.musicnow.ACTION_SLIDE_DOWN"));
                }

            }
        });

        // The transition override must follow startActivity, because it applies to the activity
        // change that was just started.
        queueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), QueuePlaylist.class));
                if (getActivity() != null) {
                    getActivity().overridePendingTransition(R.anim.slide_up_activity, R.anim.stay);
                }
            }
        });


        // Any progress change, whether from the loop or the user, enables the bar. Only user drags
        // broadcast, and they send the value in seconds, the same unit the loop sets. Dragging to
        // 90 sends Progress 90.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                NowPlayingFragment2.this.seekBar.setEnabled(true);
                if (fromUser) {

                    if (((BaseActivity) getActivity()) == null) return;
                    if (!isAdded()) return;

                    int endProgress = NowPlayingFragment2.this.seekBar.getProgress();

                    Intent intent = new Intent("com.dratevel.musicnow.ACTION_PLAY_SEEKBAR");
                    intent.putExtra("Progress", endProgress);
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        return view;
    }

    /**
     * Stops the progress loop so it no longer posts ticks that touch this fragment's views after
     * it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(runnable);
    }

    /**
     * offset runs from 0 (collapsed) to 1 (expanded). The collapsed views get alpha 1 - offset and
     * the expanded ones get alpha offset. At 0.25, for example, the title shows at 0.75 and the
     * queue button at 0.25.
     */
    public void fadeViews(float offset) {

        // titleText is null until onCreateView runs, so early slide callbacks are ignored.
        if (titleText == null) return;
        if (!isAdded() || getActivity() == null) return;

        titleText.setAlpha(1f - offset);
        artistText.setAlpha(1f - offset);
        playButton.setAlpha(1f - offset);
        circleArt.setAlpha(1f - offset);
        songProgressBar.setAlpha(1f - offset);
        bufferBar.setAlpha(1f - offset);

        // Any call makes the expanded views visible, even at offset 0, where they stay transparent
        // at alpha 0.
        scrollTitle.setVisibility(View.VISIBLE);
        scrollTitle.setAlpha(offset);

        subtitleText.setVisibility(View.VISIBLE);
        subtitleText.setAlpha(offset);

        hintText.setVisibility(View.VISIBLE);
        hintText.setAlpha(offset);

        slideDownButton.setVisibility(View.VISIBLE);
        slideDownButton.setAlpha(offset);

        moreButton.setVisibility(View.VISIBLE);
        moreButton.setAlpha(offset);

        blurredArt.setAlpha(offset);

        queueButton.setVisibility(View.VISIBLE);
        queueButton.setAlpha(offset);


        // Only an exact 1f makes the more and queue buttons clickable. A slide that stops at 0.999
        // leaves them visible but not clickable.
        if (offset == 1f) {
            moreButton.setClickable(true);
            queueButton.setClickable(true);
        } else {
            moreButton.setClickable(false);
            queueButton.setClickable(false);
        }

    }


    /**
     * Reloads the saved queue and shows the current song. If the service is running, it starts the
     * progress loop once while playing and sets the icons from isPlaying. Any exception, such as
     * an index outside the queue, is logged and the view is left as it was.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            // Needs a saved queue. An index outside the list throws inside get() and is logged by
            // the catch, leaving the view as it was.
            if (storageUtil.loadAudio() != null) {
                int songIndex = storageUtil.loadAudioIndex();
                songList = storageUtil.loadAudio();
                currentSong = songList.get(songIndex);
                displaySong(currentSong);

                // With no service, only the song details are refreshed, and the progress loop and
                // icons stay as they are.
                if (!isServiceRunning(MediaPlayerService.class)) return; //Service not running, do nothing

                // MediaPlayerService.instance is a static reference, read only after the running
                // check above.
                if (MediaPlayerService.instance.isPlaying()) {
                    if (!progressStarted) {
                        startProgressUpdates(MediaPlayerService.instance.mediaPlayer);
                    }
                    if (getActivity() == null || !isAdded()) return;
                    playButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_play_circle));
                    playPauseFab.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_play));
                } else {
                    if (!isAdded() || getActivity() == null) return;
                    playButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_pause_circle));
                    playPauseFab.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_pause));
                }
            }
        } catch (Exception e) {
            Log.e("NowPlayingFragment2", "Unable to restore now playing state", e);
        }
    }


    /**
     * Flips the stored repeat flag, shows a toast and updates the tint. Unlike toggleShuffle, it
     * sends no broadcast, so the change takes effect only through the stored flag.
     */
    public void toggleRepeat() {
        if (storageUtil.isRepeatOn()) {
            Toast.makeText(getContext(), "Repeat off", Toast.LENGTH_SHORT).show();
            storageUtil.setRepeat(false);
            repeatButton.setColorFilter(getResources().getColor(R.color.colorShuffleOFF), android.graphics.PorterDuff.Mode.MULTIPLY);
        } else {
            Toast.makeText(getContext(), "Repeat on", Toast.LENGTH_SHORT).show();
            storageUtil.setRepeat(true);
            repeatButton.setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.MULTIPLY);

        }
    }


    /**
     * While disabled, both play/pause click handlers skip their action, because they check
     * isEnabled first.
     */
    public void disablePlayButton() {

        if (playButton == null) return;
        if (!isAdded() || getActivity() == null) return;

        playButton.setEnabled(false);
    }

    public void enablePlayButton() {
        if (playButton == null) return;
        if (!isAdded() || getActivity() == null) return;

        playButton.setEnabled(true);
    }


    /**
     * disableShuffle and enableShuffle set the stored flag and the tint only, with no toast or
     * broadcast.
     */
    public void disableShuffle() {
        storageUtil.setShuffle(false);
        shuffleButton.setColorFilter(getResources().getColor(R.color.colorShuffleOFF), android.graphics.PorterDuff.Mode.MULTIPLY);
    }

    public void enableShuffle() {
        storageUtil.setShuffle(true);
        shuffleButton.setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.MULTIPLY);
    }


    /**
     * Loads the song's art as a bitmap. Both listener methods return true, so Glide does no
     * drawing itself, and each method fills the views and text on its own. Because of that, the
     * title and artist text only change once the load has finished or failed.
     */
    public void displaySong(final Song song) {

        if (song == null || activity == null) return;

        Glide.with(activity)
                .asBitmap()
                .load(song.getPath())
                .listener(new RequestListener<Bitmap>() {
                    // On failure, the no_album drawable fills all three art views. The text is
                    // still updated, and streamed songs get an empty subtitle.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException loadError, Object model, Target<Bitmap> target, boolean isFirstResource) {

                        //album cover not found

                        Glide.with(activity).
                                load(R.drawable.no_album)
                                .into(new SimpleTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {

                                        blurredArt.setImageDrawable(resource);
                                        circleArt.setImageDrawable(resource);
                                        backgroundArt.setImageDrawable(resource);
                                    }
                                });

                        titleText.setText(song.getTitle());
                        artistText.setText(song.getArtist());
                        scrollTitle.setText(song.getTitle());

                        if (song.getData().startsWith("http")) {
                            subtitleText.setText("");
                        } else {
                            subtitleText.setText(song.getArtist());
                        }
                        return true;
                    }

                    // The bitmap goes straight into the blurred and circular views. The background
                    // gets a 500 ms cross-fade and the artTransform options.
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                     DataSource dataSource, boolean isFirstResource) {


                        blurredArt.setImageBitmap(resource);
                        circleArt.setImageBitmap(resource);
                        Glide.with(activity)
                                .load(resource)
                                .apply(artTransform)
                                .transition(DrawableTransitionOptions.withCrossFade(500))
                                .into(backgroundArt);


                        titleText.setText(song.getTitle());
                        artistText.setText(song.getArtist());
                        scrollTitle.setText(song.getTitle());

                        if (song.getData().startsWith("http")) {
                            subtitleText.setText("");
                        } else {
                            subtitleText.setText(song.getArtist());
                        }

                        // Tints the play button and seek bar with the art's vibrant swatch, or
                        // with white when the palette finds no vibrant swatch.
                        Palette.from(resource).generate(new Palette.PaletteAsyncListener() {
                            @Override
                            public void onGenerated(@NonNull Palette palette) {
                                Palette.Swatch vibrantSwatch = palette.getVibrantSwatch();

                                if (vibrantSwatch == null) {
                                    playPauseFab.setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.MULTIPLY);
                                    seekBar.getProgressDrawable().setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.MULTIPLY);
                                    seekBar.getThumb().setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_ATOP);
                                } else {
                                    playPauseFab.setColorFilter(vibrantSwatch.getRgb(), android.graphics.PorterDuff.Mode.MULTIPLY);
                                    seekBar.getProgressDrawable().setColorFilter(vibrantSwatch.getRgb(), android.graphics.PorterDuff.Mode.MULTIPLY);
                                    seekBar.getThumb().setColorFilter(vibrantSwatch.getRgb(), android.graphics.PorterDuff.Mode.SRC_ATOP);
                                }
                            }
                        });
                        return true;
                    }
                }).submit();
    }


    /**
     * Shuffle and repeat cannot both be turned on from here: enabling shuffle also clears the
     * stored repeat flag and greys the repeat button. Each change is broadcast with ShuffleStatus
     * set to "on" or "off", through the activity field captured in onAttach.
     */
    public void toggleShuffle() {
        if (storageUtil.isShuffleOn()) {
            Toast.makeText(activity, "Shuffle off", Toast.LENGTH_SHORT).show();
            storageUtil.setShuffle(false);
            shuffleButton.setColorFilter(getResources().getColor(R.color.colorShuffleOFF), android.graphics.PorterDuff.Mode.MULTIPLY);
            Intent broadcastIntent = new Intent("com.dratevel.musicnow.ACTION_PLAY_SHUFFLE_ALL");
            broadcastIntent.putExtra("ShuffleStatus", "off");
            LocalBroadcastManager.getInstance(activity).sendBroadcast(broadcastIntent);
        } else {
            Toast.makeText(activity, "Shuffle on", Toast.LENGTH_SHORT).show();
            storageUtil.setShuffle(true);
            storageUtil.setRepeat(false);
            shuffleButton.setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.MULTIPLY);
            repeatButton.setColorFilter(getResources().getColor(R.color.colorShuffleOFF), android.graphics.PorterDuff.Mode.MULTIPLY);
            Intent broadcastIntent = new Intent("com.dratevel.musicnow.ACTION_PLAY_SHUFFLE_ALL");
            broadcastIntent.putExtra("ShuffleStatus", "on");
            LocalBroadcastManager.getInstance(activity).sendBroadcast(broadcastIntent);
        }
    }

}
