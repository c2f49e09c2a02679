/*
 * Shows the expanded now-playing screen: the current song's artwork, titles and colours, the play,
 * pause, skip and seek controls, and a menu of song actions. Most controls send local broadcast
 * intents, and the player service acts on them; when that service is not running, the play
 * controls start playback through the host BaseActivity instead. StorageUtil holds the shared
 * state: the song list, the current index, and the shuffle, repeat and equalizer settings. The
 * host must call applySlideOffset as the sheet slides, and showPlaying/showPaused,
 * setupProgressUpdater and bindSong as playback changes.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.flaviofaria.kenburnsview.KenBurnsView;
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
 * A Fragment whose view controls playback; most methods first check isAdded() and the attached
 * activity before touching views.
 */
public class NowPlayingFragment extends Fragment {

  /**
   * Set in onAttach only when the host is an AppCompatActivity; it stays null otherwise, and that
   * null is what the many checks in this class guard against.
   */
  private AppCompatActivity activity;
  public ImageView slideDownButton;

  /**
   * Public so the host can show it while a track loads; showPlaying and showPaused hide it again.
   */
  public ProgressBar loadingBar;
  private KenBurnsView backgroundView;
  public FloatingActionButton playPauseFab;
  public ImageView playButton;
  public ProgressBar bufferingBar;
  private ImageView nextButton;
  private ImageView previousButton;
  private TextView currentTimeText;
  private SeekBar seekBar;
  private ImageView queueButton;
  private ImageView moreButton;
  private TextView marqueeTitleText;
  private TextView subtitleText;
  private TextView labelText;
  private TextView titleText;
  private TextView artistText;
  private CircleImageView albumArt;
  private ImageView shuffleButton;
  private ImageView repeatButton;
  private ProgressBar progressBar;
  /**
   * Becomes true on the first tick of the progress runnable, so onResume does not build a second
   * updater while one is already reposting itself.
   */
  private boolean progressUpdating = false;
  private Boolean unusedFlag = false;

  private TimeInterpolator interpolator;
  /**
   * Track length in milliseconds, captured from the MediaPlayer when setupProgressUpdater runs.
   */
  private long duration;
  /**
   * The self-reposting progress tick; onDestroy removes it from mHandler so it stops firing once
   * the fragment is gone.
   */
  private Runnable runnable;

  /**
   * Created on the thread that builds the fragment, normally the main thread, so the posted
   * progress ticks touch views on the UI thread.
   */
  private Handler mHandler = new Handler();
  /**
   * The song at the stored index, refreshed in onResume from the list in StorageUtil.
   */
  private Song currentSong;
  private StorageUtil storageUtil;

  private String appRoot = Environment.getExternalStorageDirectory() + File.separator + "MusicPlayer";

  /**
   * Copy of the stored song list taken in onResume.
   */
  private ArrayList<Song> songs = new ArrayList<>();

  /**
   * Reports whether a service whose class name matches serviceClass shows up among the system's
   * running services, scanning up to Integer.MAX_VALUE entries. It returns false when the fragment
   * is detached or there is no ActivityManager, so callers then take the path where the service is
   * not running.
   */
  private boolean isServiceRunning(Class<?> serviceClass) {

    if (!isAdded() || activity == null) return false;
    ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
    if (manager != null) {
      for (ActivityManager.RunningServiceInfo service : manager
          .getRunningServices(Integer.MAX_VALUE)) {
        if (serviceClass.getName().equals(service.service.getClassName())) {
          return true;
        }
      }
    }
    return false;
  }

  public NowPlayingFragment() {
    // Required empty public constructor
  }

  public static NowPlayingFragment newInstance() {
    NowPlayingFragment fragment = new NowPlayingFragment();
    return fragment;
  }

  /**
   * Switches both play controls to the pause icon. It also clears the loading and buffering bars
   * and makes the controls clickable again, undoing the setClickable(false) their click handlers
   * apply after sending a toggle.
   */
  public void showPlaying() {
    if (activity != null && isAdded()) {
      loadingBar.setVisibility(View.GONE);
      bufferingBar.setVisibility(View.GONE);
      playButton.setClickable(true);
      playPauseFab.setClickable(true);
      playButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_pause));
      playPauseFab.setImageDrawable(
          ContextCompat.getDrawable(activity,
              R.drawable.ic_pause_fab));
    }
  }

  /**
   * Mirror of showPlaying for the paused state: same re-enabling, play icons instead of pause
   * icons.
   */
  public void showPaused() {
    if (activity != null && isAdded()) {
      loadingBar.setVisibility(View.GONE);
      bufferingBar.setVisibility(View.GONE);
      playButton.setClickable(true);
      playPauseFab.setClickable(true);
      playButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_play));
      playPauseFab.setImageDrawable(
          ContextCompat.getDrawable(activity,
              R.drawable.ic_play_fab));
    }
  }

  /**
   * Starts a once-per-second loop that keeps the seek bar, the collapsed progress bar and the time
   * label in step with the player. Positions are converted from milliseconds to whole seconds: a
   * 215000 ms track gives a max of 215, and a position of 61500 ms gives progress 61. Each tick
   * animates the progress bar over 1000 ms, the same as the repost delay, so the bar moves
   * smoothly instead of jumping.
   */
  public void setupProgressUpdater(final MediaPlayer mediaPlayer) {
    if (activity != null && isAdded()) {
      duration = mediaPlayer.getDuration();
      runnable = new Runnable() {
        @Override
        public void run() {
          // The max is set again on every tick rather than once, so each run uses the duration
          // stored in the field.
          seekBar.setMax(((int) duration) / 1000);
          progressBar.setMax((int) (duration / 1000));

          seekBar.setProgress(mediaPlayer.getCurrentPosition() / 1000);
          ObjectAnimator animation = ObjectAnimator.ofInt(progressBar,
              "progress", mediaPlayer.getCurrentPosition() / 1000);
          animation.setDuration(1000);
          animation.setInterpolator(interpolator);
          animation.start();
          currentTimeText.setText(
              ArtistCatalog.formatDuration(mediaPlayer.getCurrentPosition()));
          // Reposting from inside run() is what keeps the loop alive; onDestroy's removeCallbacks
          // is the only place that ends it.
          mHandler.postDelayed(this, 1000);
          progressUpdating = true;
        }
      };
    }
    // The runnable is started on the UI thread here, and the reposts then keep it going through
    // mHandler.
    if (activity != null && isAdded()) {
      activity.runOnUiThread(runnable);
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    // A context that is not an AppCompatActivity leaves activity null, and nearly every method
    // here then does nothing.
    if (context instanceof AppCompatActivity) {
      activity = (AppCompatActivity) context;
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {

    // Builds the expanded layout. Header-only controls start hidden and transparent until
    // applySlideOffset reveals them, and the shuffle and repeat tints are restored from the stored
    // settings.
    View view = inflater.inflate(R.layout.fragment_now_playing, container, false);
    // storageUtil is first created here, so onResume and the toggle methods depend on the view
    // having been built first.
    storageUtil = new StorageUtil(activity);
    queueButton = view.findViewById(R.id.playing_queue);
    // Queue and more buttons start invisible, fully transparent and unclickable; applySlideOffset
    // makes them clickable only when the sheet is fully expanded.
    queueButton.setVisibility(View.GONE);
    queueButton.setAlpha(0.0f);
    queueButton.setClickable(false);
    moreButton = view.findViewById(R.id.more_button);
    moreButton.setVisibility(View.GONE);
    moreButton.setAlpha(0.0f);
    moreButton.setClickable(false);
    labelText = view.findViewById(R.id.decorText);

    slideDownButton = view.findViewById(R.id.slide_down_button);
    slideDownButton.setVisibility(View.GONE);
    slideDownButton.setAlpha(0.0f);
    labelText.setVisibility(View.INVISIBLE);
    labelText.setAlpha(0.0f);

    backgroundView = view.findViewById(R.id.bg_header);
    shuffleButton = view.findViewById(R.id.shuffle_button);
    repeatButton = view.findViewById(R.id.repeat_button);
    nextButton = view.findViewById(R.id.action_button_next);
    previousButton = view.findViewById(R.id.action_button_previous);
    currentTimeText = view.findViewById(R.id.total_time_label);
    seekBar = view.findViewById(R.id.seekbar);
    // Disabled until the first progress change, which reaches onProgressChanged and enables it;
    // this keeps the user from dragging before the updater has set a max.
    seekBar.setEnabled(false);

    marqueeTitleText = view.findViewById(R.id.marquee_title_text);
    // A TextView only scrolls marquee text while it is selected, so selection is set once here.
    marqueeTitleText.setSelected(true);
    subtitleText = view.findViewById(R.id.subtitle_text);
    marqueeTitleText.setVisibility(View.INVISIBLE);
    subtitleText.setVisibility(View.INVISIBLE);

    playButton = view.findViewById(R.id.image_btn_play);
    playPauseFab = view.findViewById(R.id.play_pause_fab);
    // Raises the FAB above its sibling views so overlapping artwork does not cover it.
    playPauseFab.bringToFront();

    titleText = view.findViewById(R.id.title_text);
    artistText = view.findViewById(R.id.artist_text);
    albumArt = view.findViewById(R.id.album_art_imgView);
    progressBar = view.findViewById(R.id.progress_bar);

    loadingBar = view.findViewById(R.id.loading_bar);
    bufferingBar = view.findViewById(R.id.buffering_bar);

    // MULTIPLY with white leaves the icon's own colour, which marks "on"; multiplying by the grey
    // resource dims it to mark "off".
    if (storageUtil.isShuffleEnabled()) {
      shuffleButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
    } else {
      shuffleButton.setColorFilter(getResources().getColor(R.color.grey), PorterDuff.Mode.MULTIPLY);
    }

    if (storageUtil.isRepeatEnabled()) {
      repeatButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
    } else {
      repeatButton
          .setColorFilter(getResources().getColor(R.color.grey), PorterDuff.Mode.MULTIPLY);
    }

    interpolator = new DecelerateInterpolator();

    // If the player service is running, a toggle request is broadcast to it. If not, playback is
    // started directly at the stored index, with the opposite of the shuffle setting passed as the
    // last argument. Either way the button stops taking clicks until showPlaying or showPaused
    // runs, which blocks double taps.
    playButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (activity == null) {
          return;
        }
        if (isServiceRunning(MediaPlayerService.class)) {
          // isEnabled is controlled separately through disablePlayButton and enablePlayButton,
          // while clickability handles the double-tap guard.
          if (playButton.isEnabled()) {
            LocalBroadcastManager.getInstance(activity)
                .sendBroadcast(new Intent("com.dratevel.musicnow.ACTION_PLAY_SLIDE_PLAY_PAUSE"));
            playButton.setClickable(false);
          }

        } else {
          // The cast means this path requires the host activity to be a BaseActivity; an empty
          // stored list would throw on the get call.
          if (playButton.isEnabled()) {
            ((BaseActivity) activity).playAudio(
                storageUtil.getSongIndex(),
                storageUtil.getSongList(),
                storageUtil.getSongList().get(storageUtil.getSongIndex()), !storageUtil.isShuffleEnabled());
            playButton.setClickable(false);
          }

        }
      }
    });

    // Same logic as the small play button, but it also refuses while the fragment is detached.
    playPauseFab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (activity == null || !isAdded()) {
          return;
        }
        if (isServiceRunning(MediaPlayerService.class)) {
          if (playPauseFab.isEnabled()) {
            LocalBroadcastManager.getInstance(activity)
                .sendBroadcast(new Intent("com.dratevel.musicnow.ACTION_PLAY_SLIDE_PLAY_PAUSE"));
            playPauseFab.setClickable(false);
          }
        } else {
          if (playPauseFab.isEnabled()) {
            ((BaseActivity) activity).playAudio(
                storageUtil.getSongIndex(),
                storageUtil.getSongList(),
                storageUtil.getSongList().get(storageUtil.getSongIndex()), !storageUtil.isShuffleEnabled());
            playPauseFab.setClickable(false);
          }
        }
      }
    });

    // Next and previous only broadcast a request; the receiver decides what "next" means under
    // shuffle or repeat.
    nextButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent broadcastIntent = new Intent("com.dratevel.musicnow.ACTION_PLAY_NEXT");
        if (activity != null) {
          LocalBroadcastManager.getInstance(activity).sendBroadcast(broadcastIntent);
        }
      }
    });

    previousButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent broadcastIntent = new Intent("com.dratevel.musicnow.ACTION_PLAY_PREVIOUS");
        if (activity != null) {
          LocalBroadcastManager.getInstance(activity).sendBroadcast(broadcastIntent);
        }
      }
    });

    shuffleButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        toggleShuffle();
      }
    });

    repeatButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        toggleRepeat();
      }
    });

    // Asks the host, through a broadcast, to collapse the sheet rather than collapsing it from
    // inside the fragment.
    slideDownButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (activity != null) {
          LocalBroadcastManager.getInstance(activity).sendBroadcast(
              new Intent(
                  "com.dratevel.musicnow.ACTION_SLIDE_DOWN"));
        }
      }
    });

    queueButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // startActivity runs before the null check, so the custom slide transition is applied only
        // when an activity is attached.
        startActivity(new Intent(activity, QueuePlaylist.class));
        if (activity != null) {
          activity.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_out_left);
        }
      }
    });

    moreButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Menu items are told apart by comparing their titles with string resources, so a title
        // and the matching string resource have to stay identical for an item to work.
        final PopupMenu menu = new PopupMenu(activity, moreButton);
        menu.getMenuInflater().inflate(R.menu.menu_song_details, menu.getMenu());
        //registering click listener
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
          @Override
          public boolean onMenuItemClick(MenuItem item) {
            // Lyrics: the current Song goes in a Bundle under "SongInfoModelObj", and that bundle
            // goes in the intent under "SongDetails", which requires Song to be Serializable.
            if (item.getTitle().equals(getString(R.string.song_menu_lyrics))) {
              Intent intentSongDetails = new Intent(activity,
                  LyricsActivity.class);
              Bundle bundle = new Bundle();
              if (activity != null) {
                Song currentSong = storageUtil.getSongList().get(
                    storageUtil.getSongIndex());
                bundle.putSerializable("SongInfoModelObj",
                    currentSong);
                intentSongDetails.putExtra("SongDetails",
                    bundle);
                activity.startActivity(intentSongDetails);
              }
            } else if (item.getTitle()
                .equals(getString(R.string.song_menu_share_audio))) {
              if (activity != null && isAdded()) {
                try {

                  // Songs whose data starts with "http" are streams with no local file, so they
                  // cannot be shared and a toast explains why.
                  if ((storageUtil.getSongList().get(
                      storageUtil.getSongIndex()))
                      .getData()
                      .startsWith("http")) {
                    Toast.makeText(activity,
                        getString(R.string.error_share_audio_fromweb),
                        Toast.LENGTH_SHORT)
                        .show();
                  } else {
                    Uri shareAudio = Uri.parse("");
                    File file1 = new File((storageUtil.getSongList().get(
                        storageUtil.getSongIndex())).getData());
                    if (activity != null) {
                      // A local file is exposed through the FileProvider authority as a content
                      // URI; the read-permission flag set below lets the receiving app open it.
                      shareAudio = FileProvider
                          .getUriForFile(activity,
                              "com.dratevel.musicnow.provider",
                              file1);
                    }
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.putExtra(Intent.EXTRA_STREAM, shareAudio);
                    share.setDataAndType(shareAudio, "audio/*");
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    if (activity != null) {
                      activity.startActivity(
                          Intent.createChooser(share, "Share audio File"));
                    }
                  }
                } catch (Exception e) {
                  Toast.makeText(activity, getString(R.string.share_failed),
                      Toast.LENGTH_SHORT).show();
                }
              }

            } else if (item.getTitle()
                .equals(getString(R.string.go_to_equalizer))) {
              // Equalizer mode 1 opens the in-app equalizer; any other value tries the system
              // audio-effect panel and shows a toast when no activity can handle that intent.
              if (storageUtil.getEqualizerMode() == 1) {
                startActivity(
                    new Intent(activity, AppEqualizer.class));
              } else {
                Intent effects = new Intent(
                    AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
                if (activity != null && effects
                    .resolveActivity(activity.getPackageManager()) != null) {
                  startActivityForResult(effects, 12345);
                } else
                  Toast.makeText(activity,
                      getString(R.string.equalizer_not_available),
                      Toast.LENGTH_SHORT).show();
              }
            } else if (item.getTitle()
                .equals(getString(R.string.fav_song_menu_add))) {
              Song currentPlayingSong = ((storageUtil.getSongList())
                  .get(storageUtil.getSongIndex()));
              // Streamed songs go to the favourites menu as a one-song list; local songs get the
              // playlist picker, with playlists from getPlaylistsWithQueue.
              if (currentPlayingSong.getData().startsWith("http")) {
                ArrayList<Song> songQueue = new ArrayList<>();
                songQueue.add(currentPlayingSong);
                new PlaylistManager(activity).showFavoriteMenu(songQueue,
                    storageUtil);
              } else {
                PlaylistManager playlistManager = new PlaylistManager(activity);
                ArrayList<Song> songz = new ArrayList<>();
                ArrayList<TaggedId> playlists = new ArrayList<>();
                songz.add(currentPlayingSong);
                playlists = playlistManager
                    .getPlaylistsWithQueue();
                playlistManager
                    .showPlaylistPicker(songz, playlists,
                        true);
              }
            } else if (item.getTitle()
                .equals(getString(R.string.artist_details))) {
              // The artist is looked up by name through BaseActivity. When it is found, ArtistSong
              // receives the Track's id and title, with the thumbnail under "artist_albums" and
              // the url under "artist_tracks".
              Track currentArtist = null;
              if (activity != null) {
                currentArtist = ((BaseActivity) activity)
                    .getArtistDetails((storageUtil.getSongList().get(
                        storageUtil.getSongIndex())).getArtist());
              }
              if (currentArtist != null) {
                Intent mediaView = new Intent(activity,
                    ArtistSong.class);
                mediaView.putExtra("artist_id", currentArtist.getId());
                mediaView.putExtra("artist_name",
                    currentArtist.getTitle());
                mediaView
                    .putExtra("artist_albums", currentArtist.getThumbnail());
                mediaView
                    .putExtra("artist_tracks", currentArtist.getUrl());
                startActivity(mediaView);
              } else {
                // If the lookup fails, NewSongsAll is opened with the song's artwork path as the
                // artist ID, and an artwork URL is built by wrapping that same path in a fixed
                // prefix and ".jpg".
                Song currentPlayingInfo = storageUtil
                    .getSongList().get(
                        storageUtil.getSongIndex());
                Intent mediaView = new Intent(activity,
                    NewSongsAll.class);
                mediaView.putExtra("ArtistsID", currentPlayingInfo.getArtworkPath());
                mediaView.putExtra("ArtistsName",
                    currentPlayingInfo.getArtist());
                String ArtistArt = "https://y.gtimg.cn/music/photo_new/T001R500x500M000"
                    + currentPlayingInfo.getArtworkPath() + ".jpg";
                mediaView.putExtra("ArtistsArt", ArtistArt);
                startActivity(mediaView);
              }

            } else if (item.getTitle()
                .equals(getString(R.string.album_details))) {
              // The album is looked up by name; a null result opens nothing, and an
              // IllegalArgumentException from the lookup shows the unable-to-connect toast.
              String thisAlbumName = (storageUtil.getSongList().get(
                  storageUtil.getSongIndex())).getAlbum();
              AlbumDetails currentAlbum;
              if (activity != null) {
                try {
                  currentAlbum = ((BaseActivity) activity)
                      .getAlbumDetails(thisAlbumName);

                  if (currentAlbum != null) {
                    Intent mediaView = new Intent(activity,
                        AlbumsSong.class);
                    mediaView.putExtra("album_id", currentAlbum.getAlbumId());
                    mediaView.putExtra("total_songs",
                        currentAlbum.getTotalSongs());
                    mediaView.putExtra("artist_name",
                        currentAlbum.getArtistName());
                    mediaView.putExtra("album_name",
                        currentAlbum.getAlbumName());
                    mediaView.putExtra("album_art",
                        currentAlbum.getAlbumArt());
                    startActivity(mediaView);
                  }
                } catch (IllegalArgumentException e) {
                  Toast.makeText(activity,
                      getString(R.string.unable_to_connect),
                      Toast.LENGTH_SHORT).show();
                }
              }
            }
            // Returning true marks every menu click as handled, including titles that match none
            // of the branches.
            return true;
          }
        });
        menu.show();
      }
    });

    // The bar's range is in seconds, set by the progress updater, so the broadcast "Progress"
    // extra is a position in seconds.
    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

        // Runs for both code and user changes, which is what first enables the bar after
        // onCreateView disabled it.
        NowPlayingFragment.this.seekBar.setEnabled(true);
        // Only drags by the user (fromUser) are sent to the player; the updater's own setProgress
        // calls must not cause a seek back to the same spot.
        if (b) {
          int currentProgress = NowPlayingFragment.this.seekBar
              .getProgress();

          Intent broadcastIntent = new Intent(
              "com.dratevel.musicnow.ACTION_PLAY_SEEKBAR");
          broadcastIntent.putExtra("Progress",
              currentProgress);
          if (activity != null) {
            LocalBroadcastManager.getInstance(activity)
                .sendBroadcast(broadcastIntent);
          }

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

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Stops the progress loop; without this the runnable would keep reposting itself and touching
    // views after the fragment is destroyed.
    mHandler.removeCallbacks(runnable);
  }

  /**
   * Cross-fades the collapsed bar and the expanded header as the sheet moves between 0 (collapsed)
   * and 1 (expanded). Collapsed views get alpha 1 - offset and header views get alpha offset, so
   * at 0.25 the mini controls sit at 0.75 and the header at 0.25.
   */
  public void applySlideOffset(float slideOffset) {
    if (isAdded() && activity != null) {
      titleText.setAlpha(1.0f - slideOffset);
      artistText.setAlpha(1.0f - slideOffset);
      playButton.setAlpha(1.0f - slideOffset);
      albumArt.setAlpha(1.0f - slideOffset);
      progressBar.setAlpha(1.0f - slideOffset);
      loadingBar.setAlpha(1.0f - slideOffset);
      // Header views are made VISIBLE on every call, even at offset 0, and rely on alpha 0 to stay
      // unseen at that point.
      marqueeTitleText.setVisibility(View.VISIBLE);
      marqueeTitleText.setAlpha(slideOffset);
      subtitleText.setVisibility(View.VISIBLE);
      subtitleText.setAlpha(slideOffset);

      labelText.setVisibility(View.VISIBLE);
      labelText.setAlpha(slideOffset);
      slideDownButton.setVisibility(View.VISIBLE);
      slideDownButton.setAlpha(slideOffset);

      moreButton.setVisibility(View.VISIBLE);
      moreButton.setAlpha((slideOffset));

      moreButton.setVisibility(View.VISIBLE);
      moreButton.setAlpha((slideOffset));
      queueButton.setVisibility(View.VISIBLE);
      queueButton.setAlpha((slideOffset));

      // Only an offset of exactly 1.0 makes the more and queue buttons clickable, so they cannot
      // be tapped while half transparent mid-slide.
      if (slideOffset == 1.0f) {
        moreButton.setClickable(true);
        queueButton.setClickable(true);
      } else {
        moreButton.setClickable(false);
        queueButton.setClickable(false);

      }
    }
  }

  /**
   * Rebuilds the screen from stored state: it binds the song at the saved index, and if the
   * service is running it sets the icons to match the player and starts the progress loop if none
   * is active yet.
   */
  @Override
  public void onResume() {
    super.onResume();
    try {
      // With no stored list, nothing is bound and the layout's default controls stay as they are.
      if (storageUtil.getSongList() != null) {
        int songIndex = storageUtil.getSongIndex();
        songs = storageUtil.getSongList();
        currentSong = songs.get(songIndex);
        bindSong(currentSong);

        // Without a running service there is no player to query, so the icons are left as they
        // are.
        if (!isServiceRunning(MediaPlayerService.class)) {
          return;
        }
        // The static MediaPlayerService.instance is read directly, which assumes it is set
        // whenever the service shows up as running.
        if (MediaPlayerService.instance.isPlaying()) {
          if (!progressUpdating) {
            setupProgressUpdater(MediaPlayerService.instance.mediaPlayer);
          }
          if (activity != null && isAdded()) {
            playButton
                .setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_pause));
            playPauseFab.setImageDrawable(ContextCompat.getDrawable(activity,
                R.drawable.ic_pause_fab));
          }

        } else {
          if (!isAdded() || activity == null) return;
          playButton
              .setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_play));
          playPauseFab.setImageDrawable(ContextCompat.getDrawable(activity,
              R.drawable.ic_play_fab));
        }
      }
    } catch (Exception e) {
      Log.e("NowPlayingFragment", "Unable to restore now playing state", e);
    }
  }

  /**
   * Flips the stored repeat setting and its tint. Unlike toggleShuffle it sends no broadcast, and
   * turning repeat on leaves shuffle as it is.
   */
  public void toggleRepeat() {
    if (storageUtil.isRepeatEnabled()) {
      Toast.makeText(activity, "Repeat off", Toast.LENGTH_SHORT).show();
      storageUtil.setRepeatEnabled(false);
      repeatButton.setColorFilter(getResources().getColor(R.color.grey), PorterDuff.Mode.MULTIPLY);
    } else {
      Toast.makeText(activity, "Repeat on", Toast.LENGTH_SHORT).show();
      storageUtil.setRepeatEnabled(true);
      repeatButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
    }
  }

  /**
   * Sets the enabled state that the play button's click handler checks before acting, separately
   * from the clickability used as a double-tap guard.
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
   * Stores and shows shuffle as off with no toast or broadcast, for callers that already told the
   * service.
   */
  public void disableShuffle() {
    storageUtil.setShuffleEnabled(false);

    shuffleButton.setColorFilter(getResources().getColor(R.color.grey),
        PorterDuff.Mode.MULTIPLY);
  }

  /**
   * Counterpart of disableShuffle, storing and showing shuffle as on without a toast or broadcast.
   */
  public void enableShuffle() {
    storageUtil.setShuffleEnabled(true);

    shuffleButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
  }

  /**
   * Loads the song's artwork as a Bitmap and applies it only inside the listener, since submit()
   * gives Glide no view to draw into. On success it sets the round art and the Ken Burns
   * background, then tints the FAB and seek bar from the palette. On failure it shows a
   * placeholder drawable and white tints. Both paths set the title and artist texts.
   */
  public void bindSong(final Song song) {
    if (activity != null && isAdded()) {
      Glide.with(activity)
          .asBitmap().load(song.getPath())
          .transition(BitmapTransitionOptions.withCrossFade(1000))
          .listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model,
                Target<Bitmap> target,
                boolean isFirstResource) {
              // The added check covers only the artwork and tints; the text updates below run in
              // the failure path either way.
              if (isAdded() && activity != null) {

                Glide.with(activity)
                    .load(R.drawable.ic_play_slide_photo).into(
                    new SimpleTarget<Drawable>() {
                      @Override
                      public void onResourceReady(
                          @NonNull Drawable resource,
                          @Nullable Transition<? super Drawable> transition) {
                        backgroundView.setImageDrawable(resource);
                        albumArt.setImageDrawable(resource);
                      }
                    });

                // MULTIPLY with white keeps the FAB's own colours; SRC_ATOP on the thumb replaces
                // its colour outright.
                playPauseFab.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                seekBar.getProgressDrawable()
                    .setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                seekBar.getThumb().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

              }

              titleText.setText(song.getTitle());
              artistText.setText(song.getArtist());
              marqueeTitleText.setText(song.getTitle());

              // Streamed songs get an empty subtitle in the header; local songs show the artist
              // there.
              if (song.getData().startsWith("http")) {
                subtitleText.setText("");
              } else {
                subtitleText.setText(song.getArtist());

              }

              // Returning false lets Glide go on with its normal failure handling instead of
              // treating it as handled here.
              return false;


            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model,
                Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

              albumArt.setImageBitmap(resource);

              Glide.with(activity)
                  .load(resource)
                  .transition(DrawableTransitionOptions.withCrossFade(500))
                  .into(backgroundView);

              // Palette works out colours off the main thread; the vibrant swatch may be missing,
              // for example on greyscale art, in which case the white tint is used.
              Palette.from(resource).generate(new Palette.PaletteAsyncListener() {
                @Override
                public void onGenerated(@NonNull Palette palette) {
                  Palette.Swatch vibrantSwatch = palette.getVibrantSwatch();

                  if (vibrantSwatch == null) {
                    playPauseFab.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                    seekBar.getProgressDrawable()
                        .setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                    seekBar.getThumb().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

                  } else {
                    playPauseFab
                        .setColorFilter(vibrantSwatch.getRgb(), PorterDuff.Mode.MULTIPLY);
                    seekBar.getProgressDrawable()
                        .setColorFilter(vibrantSwatch.getRgb(), PorterDuff.Mode.MULTIPLY);
                    seekBar.getThumb()
                        .setColorFilter(vibrantSwatch.getRgb(), PorterDuff.Mode.SRC_ATOP);
                  }
                }
              });

              titleText.setText(song.getTitle());
              artistText.setText(song.getArtist());
              marqueeTitleText.setText(song.getTitle());

              if (song.getData().startsWith("http")) {
                subtitleText.setText("");
              } else {
                subtitleText.setText(song.getArtist());

              }

              // Returning false lets Glide complete the request as usual after these side effects.
              return false;
            }
          }).submit();
    }
  }

  /**
   * Flips the stored shuffle setting and tells the service through a broadcast with
   * "ShuffleStatus" set to "on" or "off". Turning shuffle on also turns repeat off, both in
   * storage and in the repeat button's tint.
   */
  public void toggleShuffle() {
    if (storageUtil.isShuffleEnabled()) {
      Toast.makeText(activity, "Shuffle off", Toast.LENGTH_SHORT).show();
      storageUtil.setShuffleEnabled(false);

      shuffleButton.setColorFilter(getResources().getColor(R.color.grey),
          PorterDuff.Mode.MULTIPLY);
      Intent broadcastIntent = new Intent(
          "com.dratevel.musicnow.ACTION_PLAY_SHUFFLE_ALL");
      broadcastIntent.putExtra("ShuffleStatus", "off");
      LocalBroadcastManager.getInstance(activity).sendBroadcast(broadcastIntent);
    } else {
      Toast.makeText(activity, "Shuffle on", Toast.LENGTH_SHORT).show();
      storageUtil.setShuffleEnabled(true);

      storageUtil.setRepeatEnabled(false); // turning off the repeat mode first
      shuffleButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
      repeatButton.setColorFilter(getResources().getColor(R.color.grey),
          PorterDuff.Mode.MULTIPLY);
      Intent broadcastIntent = new Intent(
          "com.dratevel.musicnow.ACTION_PLAY_SHUFFLE_ALL");
      broadcastIntent.putExtra("ShuffleStatus", "on");
      LocalBroadcastManager.getInstance(activity).sendBroadcast(broadcastIntent);
    }
  }

}
