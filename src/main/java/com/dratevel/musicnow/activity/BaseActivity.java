/*
 * Base activity that hosts a sliding-up panel holding one of four now-playing fragments, picked by
 * the stored screen type 0 to 3, and passes playback commands and events between list screens, the
 * playback service and that fragment. playAudio saves the queue and position through StorageUtil,
 * then either binds and starts MediaPlayerService or, once bound, sends a local PLAY_NEW_AUDIO
 * broadcast. Service events come back as local broadcasts to playbackReceiver, which is registered
 * only between onResume and onPause. Each routing method looks the fragment up in
 * now_playing_screen_container and checks both the screen type and its class before casting, so a
 * mismatch is silently skipped. It also offers MediaStore album and artist lookups, a connectivity
 * check and a helper that resets a multi-selection.
 */
package com.dratevel.musicnow.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dratevel.musicnow.R;
import com.dratevel.musicnow.views.MediaPlayerService;
import com.sa90.materialarcmenu.ArcMenu;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import unnamed.AlbumDetails;
import unnamed.Track;
import unnamed.Song;
import unnamed.NowPlayingListener;
import unnamed.StorageUtil;
import unnamed.ContextFontWrapper;
import unnamed.NowPlayingScreen1Fragment;
import unnamed.NowPlayingFragment;
import unnamed.NowPlayingFragment2;
import unnamed.NowPlayingFragment3;

/**
 * Being the PanelSlideListener lets the panel's drag and state changes reach the current fragment.
 * NowPlayingListener supplies updateNowPlayingScreen. Subclasses get base_layout as their content
 * view from onCreate.
 */
public abstract class BaseActivity extends AppCompatActivity implements
    com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener, NowPlayingListener {

  /**
   * Also used as the SharedPreferences file name in init.
   */
  private static final String TAG = "BaseActivity";

  private SharedPreferences pref;

  /**
   * Set in init, so it is null until onCreate has run.
   */
  public SlidingUpPanelLayout slidingUpPanelLayout;

  private StorageUtil storageUtil;

  /**
   * Filled in by serviceConnection once the bind completes; null before that.
   */
  public MediaPlayerService player;

  /**
   * Becomes true only in onServiceConnected, which arrives asynchronously after bindService. Two
   * playAudio calls made before the connection lands therefore both take the bind-and-start
   * branch.
   */
  public boolean serviceBound = false;

  public FrameLayout nowPlayingScreensContainer;
  public ViewPager slidingUpViewpager;

  /**
   * Used both as the action of the start intent and as the action of the local broadcast sent once
   * the service is bound.
   */
  public static final String Broadcast_PLAY_NEW_AUDIO = "com.dratevel.musicnow.PlayNewAudio";

  /**
   * Scratch reference that is re-read from the FragmentManager at the start of every method that
   * uses it, so its value is never relied on between calls.
   */
  private Fragment nowPlayingScreenFragment;
  public static BaseActivity baseActivity;

  /**
   * ATTACH CALLIGRAPHY
   */
  @Override
  protected void attachBaseContext(Context newBase) {
    // ContextFontWrapper wraps the base context first and Calligraphy wraps the result. Doing this
    // in attachBaseContext means every view the activity inflates later sees the wrapped context.
    super.attachBaseContext(CalligraphyContextWrapper.wrap(ContextFontWrapper.wrap(newBase,
        ContextFontWrapper.getFontPath(newBase))));
  }

  /**
   * BASE ACTIVITY HANDLES SOME OF THINGS THAT ARE COMMON ACROSS MOST OF THE ACTIVITIES
   */
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // init looks up now_playing_screen_container and sliding_up_panel_layout, so it has to run
    // after this layout is set.
    setContentView(R.layout.base_layout);

    // This static field always points at the most recently created or resumed BaseActivity subclass.
    baseActivity = this;
    // Must come before setNowPlayingScreen and the shouldHidePanel check, because both go through
    // storageUtil, which init creates.
    init();

    //set now playing screen based on user selected default screen.
    setNowPlayingScreen();

    //hide or collapse the sliding up panel
    if (storageUtil.shouldHidePanel()) {
      slidingUpPanelLayout.setPanelState(com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.HIDDEN);
    } else {
      slidingUpPanelLayout.setPanelState(com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.COLLAPSED);
    }
  }

  /**
   * INITIALIZING ALL THE OBJECTS
   */
  private void init() {
    nowPlayingScreensContainer = findViewById(R.id.now_playing_screen_container);
    slidingUpPanelLayout = findViewById(R.id.sliding_up_panel_layout);
    // This registration is what makes onPanelSlide and onPanelStateChanged below fire.
    slidingUpPanelLayout.addPanelSlideListener(this);
    storageUtil = new StorageUtil(getApplicationContext());
    // Private preferences file named after TAG.
    pref = getSharedPreferences(TAG, MODE_PRIVATE);
  }

  /**
   * REGISTER BROADCAST
   */
  @Override protected void onResume() {
    super.onResume();
    // The screen the user is back on is the one a now-playing screen choice goes to.
    baseActivity = this;
    // Paired with the unregister in onPause, so only the foreground activity reacts. Broadcasts
    // sent while it is paused are not delivered to it later.
    registerSelectScreenReceiver();
    // Fullscreen mode first drops FLAG_LAYOUT_NO_LIMITS and then sets FLAG_FULLSCREEN. The other
    // branch removes FLAG_FULLSCREEN so returning from fullscreen restores the status bar.
    if (storageUtil.isFullScreen()) {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN);
    } else {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      // setStatusBarColor exists only from API 21, so older devices keep their default status bar
      // color.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        getWindow().setStatusBarColor(Color.BLACK);
      }
    }
  }

  /**
   * UNREGISTER BROADCAST
   */
  @Override protected void onPause() {
    super.onPause();
    LocalBroadcastManager.getInstance(this).unregisterReceiver(playbackReceiver);
  }

  /**
   * UNBIND THE SERVICE THAT playAudio BOUND; IT GOES ON PLAYING AS A STARTED SERVICE
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    // The unbind is skipped unless onServiceConnected set the flag, since unbindService on a
    // connection that was never bound throws IllegalArgumentException.
    if (serviceBound) unbindService(serviceConnection);
  }

  /**
   * PLAYS THE SELECTED SONG FROM THE GIVEN LIST
   *
   * @param songPosition -> The position of the list item that user clicked
   * @param songsList -> The list of songs in which selected Song is Present
   * @param song -> The Selected Song details
   * @param shouldShuffle -> true or false
   */
  public void playAudio(int songPosition,
      ArrayList<Song> songsList, Song song,
      boolean shouldShuffle) {
    // An empty list or a null song makes the whole call a no-op: no UI change, no storage write
    // and no service call.
    if (!songsList.isEmpty() && song != null) {
      // The stored screen type picks which fragment class receives the song and the shuffle state.
      // Example: type 2 calls selectedNowPlayingScreen3 and setShuffleStatus2, both of which act
      // only on NowPlayingFragment. A type outside 0 to 3 skips the UI update, but playback below
      // still proceeds.
      switch (storageUtil.getScreenType()) {
        case 0:
          selectedNowPlayingScreen0(song);
          setShuffleStatus0(shouldShuffle);
          break;

        case 1:
          selectedNowPlayingScreen2(song);
          setShuffleStatus1(shouldShuffle);
          break;

        case 2:
          selectedNowPlayingScreen3(song);
          setShuffleStatus2(shouldShuffle);
          break;

        case 3:
          selectedNowPlayingScreen4(song);
          setShuffleStatus3(shouldShuffle);
          break;

        default:
          break;
      }

      // Both branches write the queue and the position before starting the service or
      // broadcasting.
      if (!serviceBound) {
        //Store Serializable audioList to SharedPreferences
        storageUtil.saveQueue(songsList);
        //Store the new audioIndex to SharedPreferences
        storageUtil.setSongPosition(songPosition);
        // Raises by one the count held on the Song object the caller passed in.
        song.setCount(song.getCount() + 1);
        Intent playerIntent = new Intent(this, MediaPlayerService.class);
        playerIntent.setAction(Broadcast_PLAY_NEW_AUDIO);
        // BIND_AUTO_CREATE creates the service if needed and delivers the player reference through
        // serviceConnection. The startService call then gives it started state, so it can outlive
        // the binding.
        bindService(playerIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        startService(playerIntent);
      } else {
        //Store the new audioIndex to SharedPreferences
        storageUtil.setSongPosition(songPosition);
        storageUtil.saveQueue(songsList);
        // Increment song play count
        song.setCount(song.getCount() + 1);
        //Service is active
        //Send a broadcast to the service -> PLAY_NEW_AUDIO
        Intent broadcastIntent = new Intent(Broadcast_PLAY_NEW_AUDIO);
        // A local broadcast reaches only receivers registered with LocalBroadcastManager in this
        // process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
      }
    }
  }

  /**
   * IT SHUFFLE THE SONGS IN A SCREEN0
   *
   * @param shouldShuffle -> true => disable; false => enable
   */
  private void setShuffleStatus0(boolean shouldShuffle) {
    // The lookup is repeated on every call because addCurrentNowPlayingScreen or
    // updateNowPlayingScreen may have replaced the fragment since the last one.
    nowPlayingScreenFragment =
        getSupportFragmentManager().findFragmentById(R.id.now_playing_screen_container);
    // Any other fragment class in the container means there is nothing to update.
    if (!(nowPlayingScreenFragment instanceof NowPlayingFragment3)) return;

    if (shouldShuffle) {
      ((NowPlayingFragment3) nowPlayingScreenFragment).disableShuffle();
    } else {
      ((NowPlayingFragment3) nowPlayingScreenFragment).enableShuffle();
    }
  }

  /**
   * IT SHUFFLE THE SONGS IN A SCREEN1
   *
   * @param shouldShuffle -> true => disable; false => enable
   */
  private void setShuffleStatus1(boolean shouldShuffle) {
    nowPlayingScreenFragment =
        getSupportFragmentManager().findFragmentById(R.id.now_playing_screen_container);
    // Screen type 1 pairs with NowPlayingScreen1Fragment, matching setNowPlayingScreen.
    if (!(nowPlayingScreenFragment instanceof NowPlayingScreen1Fragment)) return;

    if (shouldShuffle) {
      ((NowPlayingScreen1Fragment) nowPlayingScreenFragment).disableShuffle();
    } else {
      ((NowPlayingScreen1Fragment) nowPlayingScreenFragment).enableShuffle();
    }
  }

  /**
   * IT SHUFFLE THE SONGS IN A SCREEN2
   *
   * @param shouldShuffle -> true => disable; false => enable
   */
  private void setShuffleStatus2(boolean shouldShuffle) {
    nowPlayingScreenFragment =
        getSupportFragmentManager().findFragmentById(R.id.now_playing_screen_container);
    // Screen type 2 pairs with NowPlayingFragment.
    if (!(nowPlayingScreenFragment instanceof NowPlayingFragment)) return;

    if (shouldShuffle) {
      ((NowPlayingFragment) nowPlayingScreenFragment).disableShuffle();
    } else {
      ((NowPlayingFragment) nowPlayingScreenFragment).enableShuffle();
    }
  }

  /**
   * IT SHUFFLE THE SONGS IN A SCREEN3
   *
   * @param shouldShuffle -> true => disable; false => enable
   */
  private void setShuffleStatus3(boolean shouldShuffle) {
    nowPlayingScreenFragment =
        getSupportFragmentManager().findFragmentById(R.id.now_playing_screen_container);
    // Screen type 3 pairs with NowPlayingFragment2.
    if (!(nowPlayingScreenFragment instanceof NowPlayingFragment2)) return;

    if (shouldShuffle) {
      ((NowPlayingFragment2) nowPlayingScreenFragment).disableShuffle();
    } else {
      ((NowPlayingFragment2) nowPlayingScreenFragment).enableShuffle();
    }
  }

  /**
   * SHOWING LOADING SCREEN AND SEND THE SONG-INFO TO NowPlayingScreen_0
   */
  public void selectedNowPlayingScreen0(Song song) {
    // Makes both play controls unclickable, shows both progress bars, then hands over the song.
    // Called from playAudio and from the SONG_DEPENDENCIES broadcast.
    nowPlayingScreenFragment =
        getSupportFragmentManager().findFragmentById(R.id.now_playing_screen_container);
    if (nowPlayingScreenFragment instanceof NowPlayingFragment3) {
      ((NowPlayingFragment3) nowPlayingScreenFragment).playButton.setClickable(false);
      ((NowPlayingFragment3) nowPlayingScreenFragment).playPauseButton.setClickable(false);
      ((NowPlayingFragment3) nowPlayingScreenFragment).loadingBar.setVisibility(View.VISIBLE);
      ((NowPlayingFragment3) nowPlayingScreenFragment).secondLoadingBar.setVisibility(View.VISIBLE);
      ((NowPlayingFragment3) nowPlayingScreenFragment).loadSong(song);
    }
  }

  /**
   * SHOWING LOADING SCREEN AND SEND THE SONG-INFO TO NowPlayingScreen_1
   */
  public void selectedNowPlayingScreen2(Song song) {
    // Serves screen type 1 (NowPlayingScreen1Fragment) despite the 2 in its name; playAudio and
    // playbackReceiver call it for type 1.
    nowPlayingScreenFragment =
        getSupportFragmentManager().findFragmentById(R.id.now_playing_screen_container);
    if (nowPlayingScreenFragment instanceof NowPlayingScreen1Fragment) {
      ((NowPlayingScreen1Fragment) nowPlayingScreenFragment).playPauseButton.setClickable(false);
      ((NowPlayingScreen1Fragment) nowPlayingScreenFragment).playPauseFab.setClickable(false);
      ((NowPlayingScreen1Fragment) nowPlayingScreenFragment).loadingSpinner.setVisibility(View.VISIBLE);
      ((NowPlayingScreen1Fragment) nowPlayingScreenFragment).bufferingSpinner.setVisibility(View.VISIBLE);
      ((NowPlayingScreen1Fragment) nowPlayingScreenFragment).updateSongDisplay(song);
    }
  }

  /**
   * SHOWING LOADING SCREEN AND SEND THE SONG-INFO TO NowPlayingScreen_2
   */
  public void selectedNowPlayingScreen3(Song song) {
    // Serves screen type 2 (NowPlayingFragment).
    nowPlayingScreenFragment =
        getSupportFragmentManager().findFragmentById(R.id.now_playing_screen_container);
    if (nowPlayingScreenFragment instanceof NowPlayingFragment) {
      ((NowPlayingFragment) nowPlayingScreenFragment).playButton.setClickable(false);
      ((NowPlayingFragment) nowPlayingScreenFragment).playPauseFab.setClickable(false);
      ((NowPlayingFragment) nowPlayingScreenFragment).loadingBar.setVisibility(View.VISIBLE);
      ((NowPlayingFragment) nowPlayingScreenFragment).bufferingBar.setVisibility(View.VISIBLE);
      ((NowPlayingFragment) nowPlayingScreenFragment).bindSong(song);
    }
  }

  /**
   * SHOWING LOADING SCREEN AND SEND THE SONG-INFO TO NowPlayingScreen_3
   */
  public void selectedNowPlayingScreen4(Song song) {
    // Serves screen type 3 (NowPlayingFragment2).
    nowPlayingScreenFragment =
        getSupportFragmentManager().findFragmentById(R.id.now_playing_screen_container);
    if (nowPlayingScreenFragment instanceof NowPlayingFragment2) {
      ((NowPlayingFragment2) nowPlayingScreenFragment).playButton.setClickable(false);
      ((NowPlayingFragment2) nowPlayingScreenFragment).playPauseFab.setClickable(false);
      ((NowPlayingFragment2) nowPlayingScreenFragment).bufferBar.setVisibility(View.VISIBLE);
      ((NowPlayingFragment2) nowPlayingScreenFragment).spinnerBar.setVisibility(View.VISIBLE);
      ((NowPlayingFragment2) nowPlayingScreenFragment).displaySong(song);
    }
  }

  /*PLAYING STATUS CALLBACK SO THAT UPDATE NOW PLAYING FRAGMENTS DYNAMICALLY WITH RESPECT TO
  * THE SONG_PROGRESS */
  BroadcastReceiver playbackReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Each branch below compares the action with equals, so one intent matches at most one
      // branch, and only exact strings from registerSelectScreenReceiver arrive here.
      if (intent.getAction() != null) {
        // Hands the service's mediaPlayer to the current fragment to start its progress updates.
        // Nothing is passed while MediaPlayerService.instance is null.
        if (intent.getAction().equals("com.dratevel.musicnow.Handler")) {
          nowPlayingScreenFragment =
              getSupportFragmentManager().findFragmentById(R.id.now_playing_screen_container);
          switch (storageUtil.getScreenType()) {
            case 0:
              if (nowPlayingScreenFragment instanceof NowPlayingFragment3 && MediaPlayerService.instance != null) {
                ((NowPlayingFragment3) nowPlayingScreenFragment).startProgress(MediaPlayerService.instance.mediaPlayer);
              }

            case 1:
              if (nowPlayingScreenFragment instanceof NowPlayingScreen1Fragment && MediaPlayerService.instance != null) {
                ((NowPlayingScreen1Fragment) nowPlayingScreenFragment).startProgressUpdates(
                    MediaPlayerService.instance.mediaPlayer);
              }
            case 2:
              if (nowPlayingScreenFragment instanceof NowPlayingFragment && MediaPlayerService.instance != null) {
                ((NowPlayingFragment) nowPlayingScreenFragment).setupProgressUpdater(MediaPlayerService.instance.mediaPlayer);
              }
            case 3:
              if (nowPlayingScreenFragment instanceof NowPlayingFragment2 && MediaPlayerService.instance != null) {
                ((NowPlayingFragment2) nowPlayingScreenFragment).startProgressUpdates(
                    MediaPlayerService.instance.mediaPlayer);
              }
              break;

          }
        }

        // Switches the current screen to its playing icons.
        if (intent.getAction().equals("com.dratevel.musicnow.Played")) {
          nowPlayingScreenFragment =
              getSupportFragmentManager().findFragmentById(R.id.now_playing_screen_container);
          switch (storageUtil.getScreenType()) {
            case 0:
              if (nowPlayingScreenFragment instanceof NowPlayingFragment3) {
                ((NowPlayingFragment3) nowPlayingScreenFragment).setPlayingUi();
              }
              break;
            case 1:
              if (nowPlayingScreenFragment instanceof NowPlayingScreen1Fragment) {
                ((NowPlayingScreen1Fragment) nowPlayingScreenFragment).showPlayingIcons();
              }
              break;
            case 2:
              if (nowPlayingScreenFragment instanceof NowPlayingFragment) {
                ((NowPlayingFragment) nowPlayingScreenFragment).showPlaying();
              }
              break;
            case 3:
              if (nowPlayingScreenFragment instanceof NowPlayingFragment2) {
                ((NowPlayingFragment2) nowPlayingScreenFragment).showPlayIcons();
              }
              break;
          }
        }

        // Switches the current screen to its paused icons.
        if (intent.getAction().equals("com.dratevel.musicnow.Paused")) {
          nowPlayingScreenFragment =
              getSupportFragmentManager().findFragmentById(R.id.now_playing_screen_container);
          switch (storageUtil.getScreenType()) {
            case 0:
              if (nowPlayingScreenFragment instanceof NowPlayingFragment3) {
                ((NowPlayingFragment3) nowPlayingScreenFragment).setPausedUi();
              }
              break;

            case 1:
              if (nowPlayingScreenFragment instanceof NowPlayingScreen1Fragment) {
                ((NowPlayingScreen1Fragment) nowPlayingScreenFragment).showPausedIcons();
              }
              break;

            case 2:
              if (nowPlayingScreenFragment instanceof NowPlayingFragment) {
                ((NowPlayingFragment) nowPlayingScreenFragment).showPaused();
              }
              break;

            case 3:
              if (nowPlayingScreenFragment instanceof NowPlayingFragment2) {
                ((NowPlayingFragment2) nowPlayingScreenFragment).showPauseIcons();
              }
              break;
          }
        }

        if (intent.getAction().equals("com.dratevel.musicnow.SONG_DEPENDENCIES")) {
          // The song arrives inside the bundle extra "SongDetails" under the key
          // "SongInfoModelObj".
          Bundle bundle = intent.getBundleExtra("SongDetails");
          Song songInfoModel =
              (Song) bundle.getSerializable("SongInfoModelObj");

          // Same type-to-method mapping as playAudio, but shuffle state is left untouched.
          switch (storageUtil.getScreenType()) {
            case 0:
              selectedNowPlayingScreen0(songInfoModel);
              break;

            case 1:
              selectedNowPlayingScreen2(songInfoModel);
              break;

            case 2:
              selectedNowPlayingScreen3(songInfoModel);
              break;

            case 3:
              selectedNowPlayingScreen4(songInfoModel);
              break;
          }
        }

        // Brings the panel to its collapsed state, for example after onCreate hid it because
        // shouldHidePanel was set, or down from expanded by a screen's slide-down button.
        if (intent.getAction().equals("com.dratevel.musicnow.ACTION_SLIDE_UP")
            || intent.getAction().equals("com.dratevel.musicnow.ACTION_SLIDE_DOWN")) {
          slidingUpPanelLayout.setPanelState(
              com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
      }
    }
  };

  /**
   * BINDING SERVICE TO GRAB INSTANCE OF A PLAYING SERVICE
   */
  public ServiceConnection serviceConnection = new ServiceConnection() {
    // The cast expects the MediaPlayerService.LocalBinder returned by an in-process bind to that
    // service; any other binder would throw ClassCastException.
    @Override public void onServiceConnected(ComponentName name, IBinder service) {
      //We've bound to LocalService, cast the IBinder and get LocalService instance
      MediaPlayerService.LocalBinder binder = (MediaPlayerService.LocalBinder) service;
      player = binder.getService();
      serviceBound = true;
    }

    // Android calls this when the service's process is lost, not on unbindService. player keeps
    // its last reference.
    @Override public void onServiceDisconnected(ComponentName name) {
      serviceBound = false;
    }
  };

  /**
   * REGISTER RECEIVER FOR NOW PLAYING SCREEN EVENTS
   */
  private void registerSelectScreenReceiver() {
    // These six strings must exactly match those compared in playbackReceiver; an action missing
    // from this filter never reaches it.
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.dratevel.musicnow.Handler");
    filter.addAction("com.dratevel.musicnow.Played");
    filter.addAction("com.dratevel.musicnow.Paused");
    filter.addAction("com.dratevel.musicnow.SONG_DEPENDENCIES");
    filter.addAction("com.dratevel.musicnow.ACTION_SLIDE_UP");
    filter.addAction("com.dratevel.musicnow.ACTION_SLIDE_DOWN");
    LocalBroadcastManager.getInstance(this).registerReceiver(playbackReceiver, filter);
  }

  /**
   * SETTING NOW PLAYING SCREENS TO A CONTAINER BASED ON WHAT USER SELECTED
   */
  private void setNowPlayingScreen() {
    // Any stored value outside 0 to 3 falls back to NowPlayingFragment3, as type 0 does. The
    // routing switches elsewhere have no such default. Example: a stored 7 shows
    // NowPlayingFragment3, yet playAudio and playbackReceiver match no case for 7 and send it
    // nothing.
    switch (storageUtil.getScreenType()) {
      case 0:
        addCurrentNowPlayingScreen(NowPlayingFragment3.newInstance());
        break;
      case 1:
        addCurrentNowPlayingScreen(NowPlayingScreen1Fragment.newInstance());
        break;

      case 2:
        addCurrentNowPlayingScreen(NowPlayingFragment.newInstance());
        break;

      case 3:
        addCurrentNowPlayingScreen(NowPlayingFragment2.newInstance());
        break;

      default:
        addCurrentNowPlayingScreen(NowPlayingFragment3.newInstance());
        break;
    }
  }

  @Override public void onBackPressed() {
    // Back collapses an expanded panel instead of leaving the screen. In any other panel state the
    // normal back handling runs.
    if (slidingUpPanelLayout.getPanelState() ==
        com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.EXPANDED) {
      slidingUpPanelLayout.setPanelState(com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.COLLAPSED);
    } else {
      super.onBackPressed();
    }
  }

  /**
   * ADDING ALL THE NOW PLAYING SCREENS INSIDE THE SLIDING UP PANEL
   */
  public void addCurrentNowPlayingScreen(Fragment fragment) {
    // replace removes whatever fragment was in the container. The commit is scheduled rather than
    // applied at once, so a findFragmentById right after can still return the old fragment.
    FragmentTransaction f = getSupportFragmentManager().beginTransaction();
    f.replace(R.id.now_playing_screen_container, fragment);
    // Unlike commit, this does not throw when called after the activity state was saved, but such
    // a change can be lost if the activity is restored.
    f.commitAllowingStateLoss();
  }

  /**
   * FETCHING PARTICULAR ALBUM DETAILS WITH RESPECT TO WHAT ALBUM NAME USER CLICKED
   *
   * @param albumName -> Which album title user clicked
   */
  public AlbumDetails getAlbumDetails(String albumName) {

    // Stays null, and is returned as null, when the query yields no row or no cursor.
    AlbumDetails albumDetailsModel = null;
    ContentResolver contentResolver = getContentResolver();
    Uri allbum = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
    String columns[] =
        new String[] { MediaStore.Audio.Albums.ARTIST, MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.NUMBER_OF_SONGS,
            MediaStore.Audio.Albums.ALBUM, };

    // Exact equality on the album title, so a differently cased name finds nothing. When several
    // albums share the title, only the first row is used.
    Cursor songCursor = contentResolver.query(allbum, columns, MediaStore.Audio.Albums.ALBUM + "=?",
        new String[] { albumName }, null);

    int totalCount = (songCursor != null ? songCursor.getCount() : 0);

    if (totalCount > 0) {
      songCursor.moveToFirst();
      long albumID = songCursor.getLong(songCursor.getColumnIndex(MediaStore.Audio.Albums._ID));
      String albumTitle = songCursor.getString(songCursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM));
      String albumArt = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"),
          albumID).toString();
      String songCount = songCursor.getString(songCursor.getColumnIndex(MediaStore.Audio.Albums.NUMBER_OF_SONGS));
      String artistName = songCursor.getString(songCursor.getColumnIndex(MediaStore.Audio.Albums.ARTIST));
      albumDetailsModel = new AlbumDetails(albumID, albumTitle, albumArt, songCount, artistName);
    }
    // The cursor is closed on every path, including when no row matched.
    if (songCursor != null) songCursor.close();
    return albumDetailsModel;
  }

  /**
   * FETCHING PARTICULAR ARTIST DETAILS WITH RESPECT TO WHAT ARTIST NAME USER CLICKED
   *
   * @param artistName -> Which artist name user clicked
   */
  public Track getArtistDetails(String artistName) {
    // Null is returned when no artist row matches or the query gives no cursor.
    Track trackModel = null;
    ContentResolver contentResolver = getContentResolver();
    Uri artist = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
    String columns[] =
        new String[] { MediaStore.Audio.Artists.ARTIST, MediaStore.Audio.Artists._ID,
            MediaStore.Audio.Artists.NUMBER_OF_ALBUMS, MediaStore.Audio.Artists.NUMBER_OF_TRACKS, };
    // Exact match on the artist name; when there are duplicates, only the first row is read.
    Cursor songCursor = contentResolver.query(artist, columns, MediaStore.Audio.Artists.ARTIST + "=?",
        new String[] { artistName }, null);

    int totalCount = (songCursor != null ? songCursor.getCount() : 0);

    if (totalCount > 0) {
      songCursor.moveToFirst();
      String ARTIST_NAME = songCursor.getString(songCursor.getColumnIndex(MediaStore.Audio.Artists.ARTIST));
      // Holds the artist's _ID read as text, not MediaStore's artist key column.
      String ARTIST_KEY = songCursor.getString(songCursor.getColumnIndex(MediaStore.Audio.Artists._ID));
      String NUMBER_OF_ALBUMS =
          songCursor.getString(songCursor.getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_ALBUMS));
      String NUMBER_OF_TRACKS =
          songCursor.getString(songCursor.getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_TRACKS));

      trackModel = new Track(ARTIST_NAME, ARTIST_KEY, NUMBER_OF_ALBUMS, NUMBER_OF_TRACKS);
    }
    if (songCursor != null) songCursor.close();
    return trackModel;
  }

  /**
   * CHECK CONNECTION
   */
  public boolean isOnline() {
    ConnectivityManager cm =
        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    // Short-circuits on a missing service or no active network. Only Wi-Fi and mobile types count,
    // so any other active type, for example Ethernet, returns false.
    return cm != null &&
        cm.getActiveNetworkInfo() != null && (cm.getActiveNetworkInfo().getType() ==
        ConnectivityManager.TYPE_WIFI || cm.getActiveNetworkInfo().getType() ==
        ConnectivityManager.TYPE_MOBILE);
  }

  /**
   * DESELECT THE SELECTED SONGS AND HIDE THE MENU
   *
   * @param linearViewList -> A List of selected View
   * @param songInfoModels -> Selected Items's song detials
   * @param menu -> The menu to close and hide
   */
  public void deSelectLayouts(ArrayList<LinearLayout> linearViewList,
      ArrayList<Song> songInfoModels, ArcMenu menu) {
    // Entry i of each list is treated as the same item, so songInfoModels must be at least as long
    // as linearViewList. Each view's background is reset to R.color.select.
    for (int i = 0; i < linearViewList.size(); i++) {
      linearViewList.get(i).setBackgroundColor(getResources().getColor(R.color.select));
      songInfoModels.get(i).setSelected(false);
    }
    // Only the view list is cleared; the caller's songInfoModels keeps its entries, now with the
    // selected flag off.
    linearViewList.clear();
    // amE is called only when amF returns true.
    if (menu.amF()) menu.amE();
    // The menu becomes GONE 500 ms later rather than at once. new Handler() binds to the calling
    // thread's Looper, so this must run on a thread that has one, normally the main thread.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        menu.setVisibility(View.GONE);
      }
    }, 500);
  }

  @Override
  public void onPanelSlide(View panel, float slideOffset) {
    // Runs on every drag frame. The offset is forwarded only when both the stored type and the
    // fragment's class match, so a fragment that does not fit the stored type gets nothing.
    nowPlayingScreenFragment =
        getSupportFragmentManager().findFragmentById(R.id.now_playing_screen_container);
    if (storageUtil.getScreenType() == 0 && nowPlayingScreenFragment instanceof NowPlayingFragment3) {
      ((NowPlayingFragment3) nowPlayingScreenFragment).setSlideProgress(slideOffset);
    }

    if (storageUtil.getScreenType() == 1 && nowPlayingScreenFragment instanceof NowPlayingScreen1Fragment) {
      ((NowPlayingScreen1Fragment) nowPlayingScreenFragment).applySlideOffset(slideOffset);
    }

    if (storageUtil.getScreenType() == 2 && nowPlayingScreenFragment instanceof NowPlayingFragment) {
      ((NowPlayingFragment) nowPlayingScreenFragment).applySlideOffset(slideOffset);
    }

    if (storageUtil.getScreenType() == 3 && nowPlayingScreenFragment instanceof NowPlayingFragment2) {
      ((NowPlayingFragment2) nowPlayingScreenFragment).fadeViews(slideOffset);
    }
  }

  @Override public void onPanelStateChanged(View panel,
      SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

    // Only EXPANDED and COLLAPSED are handled; dragging, anchored and hidden states change nothing
    // here.
    nowPlayingScreenFragment =
        getSupportFragmentManager().findFragmentById(R.id.now_playing_screen_container);
    if (newState.equals(com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.EXPANDED)) {
      if (storageUtil.getScreenType() == 0 && nowPlayingScreenFragment instanceof NowPlayingFragment3) {
        ((NowPlayingFragment3) nowPlayingScreenFragment).disablePlayButton();
      }

      if (storageUtil.getScreenType() == 1 && nowPlayingScreenFragment instanceof NowPlayingScreen1Fragment) {
        ((NowPlayingScreen1Fragment) nowPlayingScreenFragment).disablePlayButton();
      }

      if (storageUtil.getScreenType() == 2 && nowPlayingScreenFragment instanceof NowPlayingFragment) {
        ((NowPlayingFragment) nowPlayingScreenFragment).disablePlayButton();
      }

      if (storageUtil.getScreenType() == 3 && nowPlayingScreenFragment instanceof NowPlayingFragment2) {
        ((NowPlayingFragment2) nowPlayingScreenFragment).disablePlayButton();
        // For screen type 3 the panel's drag handle becomes the fragment's backgroundArt view.
        // Nothing in this class sets it back on collapse.
        slidingUpPanelLayout.setDragView(((NowPlayingFragment2) nowPlayingScreenFragment).backgroundArt);
      }
    } else if (newState.equals(com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.COLLAPSED)) {
      if (storageUtil.getScreenType() == 0 && nowPlayingScreenFragment instanceof NowPlayingFragment3) {
        ((NowPlayingFragment3) nowPlayingScreenFragment).enablePlayButton();
      }
      if (storageUtil.getScreenType() == 1 && nowPlayingScreenFragment instanceof NowPlayingScreen1Fragment) {
        ((NowPlayingScreen1Fragment) nowPlayingScreenFragment).enablePlayButton();
      }
      if (storageUtil.getScreenType() == 2 && nowPlayingScreenFragment instanceof NowPlayingFragment) {
        ((NowPlayingFragment) nowPlayingScreenFragment).enablePlayButton();
      }

      if (storageUtil.getScreenType() == 3 && nowPlayingScreenFragment instanceof NowPlayingFragment2) {
        ((NowPlayingFragment2) nowPlayingScreenFragment).enablePlayButton();
      }
    }
  }

  /*REPLACES THE NOW PLAYING FRAGMENT WITH THE ONE OF THE GIVEN SCREEN TYPE
  * */
  @Override public void updateNowPlayingScreen(int screenType) {
    // Builds fragments with constructors rather than newInstance, and ignores values outside 0 to
    // 3, leaving the current fragment in place. It does not store the type; the routing methods
    // read it from storageUtil, so the stored value must equal screenType or the new fragment
    // receives no events.
    if (screenType == 0) {
      addCurrentNowPlayingScreen(new NowPlayingFragment3());
    } else if (screenType == 1) {
      addCurrentNowPlayingScreen(new NowPlayingScreen1Fragment());
    } else if (screenType == 2) {
      addCurrentNowPlayingScreen(new NowPlayingFragment());
    } else if (screenType == 3) {
      addCurrentNowPlayingScreen(new NowPlayingFragment2());
    }
  }
}
