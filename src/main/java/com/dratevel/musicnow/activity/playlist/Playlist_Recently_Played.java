/*
 * Shows the recently played songs, read once from the app database, in a fast-scroll list. It lets
 * the user play them, run per-song menu actions, or multi-select rows for batch play,
 * add-to-playlist or delete. A long click starts selection mode: it creates three parallel
 * selection lists, shows the arc menu and sets isSelectInit, after which taps toggle rows. Each
 * arc menu button uses those lists and then leaves selection mode. A local broadcast receiver
 * collapses the sliding player panel on slide-down broadcasts while the activity is in the
 * foreground. Per-song actions refuse items whose data starts with "http", which are treated as
 * online audio.
 */
package com.dratevel.musicnow.activity.playlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevel.musicnow.R;
import com.dratevel.musicnow.activity.BaseActivity;
import com.sa90.materialarcmenu.ArcMenu;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

import unnamed.AppDatabaseHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import unnamed.PlaylistManager;
import unnamed.SongActionListener;
import unnamed.SongAdapter2;
import unnamed.StorageUtil;
import unnamed.Song;
import unnamed.TaggedId;

/**
 * The activity passes itself to SongAdapter2, so row taps, long clicks and menu actions from the
 * list come back to the SongActionListener methods below.
 */
public class Playlist_Recently_Played extends BaseActivity implements SlidingUpPanelLayout.PanelSlideListener, SongActionListener {

    private static final String TAG = "Playlist_Recently_Play";

    private FastScrollRecyclerView recyclerView_recently_played;
    private FloatingActionButton playSelected, deletedSelected, addSelectedToPlaylist, closeMultiSelImage;
    private Toolbar playlist_toolbar;
    private ImageView backButton, playlist_bg;
    private TextView playlist_text;
    private PlaylistManager songMenuOptions;
    private StorageUtil storageUtil;
    /**
     * Holds the songs chosen in selection mode, kept in step with selectedLinearLayouts and
     * layoutPositions. All three are created only on the long click that starts a selection, and
     * the arc menu that uses them stays hidden until then.
     */
    private ArrayList<Song> longClickSelectedList;
    private ArrayList<LinearLayout> selectedLinearLayouts;
    private ArcMenu arcMenu;
    /**
     * This is the backing list shared with the adapter, playAudio and confirmDelete. onCreate
     * replaces it with the database result before the adapter is built.
     */
    private ArrayList<Song> RecentlyPlayedList = new ArrayList<>();

    private AppDatabaseHelper dbHandler;

    /**
     * isPaused is true between onPause and onResume and stops the receiver from collapsing the
     * panel. isSelectInit switches onClick from playing a song to toggling its selection.
     */
    private boolean isPaused = false, isSelectInit = false;
    BroadcastReceiver slideUpDownReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The filter also delivers slide-up broadcasts, but this branch lets only slide-down
            // act and ignores the rest.
            if (intent.getAction().equals("com.dratevel.musicnow.ACTION_SLIDE_DOWN")) {
                if (!isPaused) {
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            }
        }
    };

    /**
     * Called from onCreate and paired with the unregister in onDestroy, which uses the same
     * receiver instance.
     */
    private void registerplaylistRPReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dratevel.musicnow.ACTION_SLIDE_UP");
        intentFilter.addAction("com.dratevel.musicnow.ACTION_SLIDE_DOWN");
        LocalBroadcastManager.getInstance(this).registerReceiver(slideUpDownReceiver, intentFilter);
    }

    private SongAdapter2 songAdapter;

    private ArrayList<TaggedId> playlistfull = new ArrayList<>();
    /**
     * Holds the adapter positions of the selected rows, in the same order as
     * longClickSelectedList, and is handed to confirmDelete for batch removal.
     */
    private ArrayList<Integer> layoutPositions;

    /**
     * Starts a fresh selection, or toggles the row like a tap if one is active. From now on isSelectInit makes taps
     * toggle rows instead of playing them.
     */
    @Override
    public void OnLongClick(Song song, int position, LinearLayout linearLayout) {
        if (isSelectInit) {
            onClick(song, position, linearLayout);
            return;
        }
        // Fresh lists are created for each new selection, so rows recorded by an earlier selection
        // are dropped.
        longClickSelectedList = new ArrayList<>();
        selectedLinearLayouts = new ArrayList<>();           // for highlighting the selected items
        layoutPositions = new ArrayList<>();
        this.arcMenu.setVisibility(View.VISIBLE);
        this.isSelectInit = true;
        song.setSelected(!song.isSelected());
        linearLayout.setBackgroundColor(song.isSelected() ? getResources().getColor(R.color.longClickSelector) : Color.TRANSPARENT);
        longClickSelectedList.add(song);
        selectedLinearLayouts.add(linearLayout);
        layoutPositions.add(position);
    }

    @Override
    public void addToPlaylist(Song song) {
        // An "http" prefix marks a streamed song with no local file, so it cannot go into a
        // playlist.
        if (song.getData().startsWith("http")) {
            Toast.makeText(this, getString(R.string.CANNOT_ADD_ONLINE_AUDIO_TO_PLAYLIST), Toast.LENGTH_SHORT).show();
        } else {
            ArrayList<Song> songList = new ArrayList<>();
            songList.add(song);
            // The playlists are reloaded on every call, so playlists created since the last call
            // appear in the chooser.
            playlistfull = songMenuOptions.getAllPlaylists();
            songMenuOptions.showPlaylistChooser(songList, playlistfull, false);
        }
    }

    @Override
    public void deleteSong(Song song, final int position) {
        if (song.getData().startsWith("http")) {
            Toast.makeText(this, getString(R.string.CANNOT_DELETE_ONLINE_AUDIO), Toast.LENGTH_SHORT).show();
        } else {
            // This local list shadows the field, so deleting one song from its menu leaves any
            // multi-selection positions untouched.
            ArrayList<Integer> layoutPositions = new ArrayList<>();
            ArrayList<Song> deleteSingleList = new ArrayList<>();
            deleteSingleList.add(song);
            layoutPositions.add(position);
            songMenuOptions.confirmDelete(this, song, layoutPositions, deleteSingleList,
                    RecentlyPlayedList, songAdapter, null);
        }
    }

    @Override
    public void editTags(Song song) {
        if (song.getData().startsWith("http")) {
            Toast.makeText(this, getString(R.string.CANNOT_EDIT_ONLINE_AUDIO), Toast.LENGTH_SHORT).show();
        } else {
            songMenuOptions.showTagEditor(this, song);
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);

        // Request code 2 matches the write-settings screen opened by setRingtone. The result code
        // is ignored and the permission is checked again directly, and only a toast reports the
        // outcome.
        if (reqCode == 2) {
            if (Settings.System.canWrite(this)) {
                Toast.makeText(getApplicationContext(), getString(R.string.PERMISSION_GRANTED), Toast.LENGTH_SHORT).show();
            }
            if (!Settings.System.canWrite(this)) {
                Toast.makeText(getApplicationContext(), getString(R.string.Ringtone_not_succ_msg), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void onBackButtonClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an expanded player panel, and only a press with the panel not
        // expanded leaves the activity.
        if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(Song song, int position, LinearLayout linearLayout) {
        if (isSelectInit) {
            // A tap flips the row's selection, highlights or clears its background, and adds it to
            // or removes it from all three selection lists together.
            song.setSelected(!song.isSelected());
            linearLayout.setBackgroundColor(song.isSelected() ? getResources().getColor(R.color.longClickSelector) : Color.TRANSPARENT);
            if (song.isSelected()) {
                longClickSelectedList.add(song);
                selectedLinearLayouts.add(linearLayout);
                layoutPositions.add(position);
            } else {
                longClickSelectedList.remove(song);
                selectedLinearLayouts.remove(linearLayout);
                // The cast makes remove(Object) delete the entry equal to the position, not the
                // entry at that index. For position 3 with layoutPositions [7, 3], it removes the
                // 3 and leaves [7].
                layoutPositions.remove((Integer) position);
            }
        } else {
            // Outside selection mode the whole recently played list becomes the queue, starting at
            // the tapped position.
            playAudio(position, RecentlyPlayedList, song, true);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = findViewById(R.id.container);
        // The page layout is inflated into BaseActivity's container. With a null parent, the
        // layout params of the XML root are not applied.
        View baseView = LayoutInflater.from(Playlist_Recently_Played.this).inflate(R.layout.activity_recently_played_playlist, null);
        container.addView(baseView);

        this.arcMenu = findViewById(R.id.arc_menu);
        // The arc menu stays hidden until a long click starts a selection.
        this.arcMenu.setVisibility(View.GONE);
        this.closeMultiSelImage = findViewById(R.id.closeMultiSelector);
        this.addSelectedToPlaylist = findViewById(R.id.addToPlaylist);
        this.deletedSelected = findViewById(R.id.deleteSelected);
        this.playSelected = findViewById(R.id.playSelection);

        playlist_toolbar = findViewById(R.id.playlist_toolbar);
        backButton = findViewById(R.id.play_page_back_button);
        playlist_text = findViewById(R.id.playlist_text);
        playlist_bg = findViewById(R.id.recently_played_background);

        songMenuOptions = new PlaylistManager(this);

        storageUtil = new StorageUtil(this);

        registerplaylistRPReceiver();

        playlist_text.setText(getString(R.string.RECENT_PLAY));

        // The screen size in pixels lets Glide load the custom background at display resolution,
        // centre-cropped. When no background is stored, the step is skipped.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        if (!(storageUtil.getPlaylistBackground().isEmpty())) {
            Glide
                    .with(Playlist_Recently_Played.this)
                    .load(Uri.parse(storageUtil.getPlaylistBackground()))
                    .apply(new RequestOptions().placeholder(R.drawable.placeholder_image).centerCrop().override(width, height))
                    .into(playlist_bg);
        }

        recyclerView_recently_played = findViewById(R.id.recyclerView_recently_played);
        recyclerView_recently_played.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView_recently_played.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down));

        dbHandler = new AppDatabaseHelper(this);
        // The list is read once here and is not reloaded in onResume.
        RecentlyPlayedList = dbHandler.getRecentlyPlayed();

        songAdapter = new SongAdapter2(this, RecentlyPlayedList, this);
        recyclerView_recently_played.setAdapter(songAdapter);

        closeMultiSelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // close the multi selector here
                isSelectInit = false;
                // Clearing isSelectInit returns taps to playback. The selection lists and the arc
                // menu are then passed to deSelectLayouts.
                deSelectLayouts(selectedLinearLayouts, longClickSelectedList, arcMenu);
            }
        });

        playSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (longClickSelectedList.isEmpty()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.PLEASE_SELECT_ITEMS_FIRST), Toast.LENGTH_SHORT).show();
                } else {
                    // The selection itself becomes the queue, in the order the rows were selected,
                    // starting with the first one.
                    playAudio(0, longClickSelectedList, longClickSelectedList.get(0), true);
                    isSelectInit = false;
                    deSelectLayouts(selectedLinearLayouts, longClickSelectedList, arcMenu);
                }
            }
        });

        addSelectedToPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (longClickSelectedList.isEmpty()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.PLEASE_SELECT_ITEMS_TO_ADD), Toast.LENGTH_SHORT).show();
                } else {
                    // Unlike the single-song path, which uses getAllPlaylists, this list leaves
                    // out favourites before the actions dialog is shown.
                    playlistfull = songMenuOptions.getPlaylistsWithoutFavorites();
                    songMenuOptions.showPlaylistActions(longClickSelectedList, playlistfull, false);
                    isSelectInit = false;
                    deSelectLayouts(selectedLinearLayouts, longClickSelectedList, arcMenu);
                }
            }
        });

        deletedSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (longClickSelectedList.isEmpty()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.PLEASE_SELECT_ITEMS_TO_DELETE), Toast.LENGTH_SHORT).show();
                } else {
                    // A null song is passed with the selected songs and their positions, along
                    // with the full list and adapter so the rows can be removed.
                    songMenuOptions.confirmDelete(Playlist_Recently_Played.this, null, layoutPositions, longClickSelectedList, RecentlyPlayedList, songAdapter, null);
                    isSelectInit = false;
                    deSelectLayouts(selectedLinearLayouts, longClickSelectedList, arcMenu);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this unregister, the local broadcast manager would keep the receiver and its
        // activity reference after destruction.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(slideUpDownReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
    }

    @Override
    public void playNow(Song song, int position) {
        playAudio(position, RecentlyPlayedList, song, true);
    }

    @Override
    public void setRingtone(Song song) {
        if (song.getData().startsWith("http")) {
            Toast.makeText(this, getString(R.string.RINGTONE_ON_ONLINE_NOT_ALLOWED), Toast.LENGTH_SHORT).show();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            songMenuOptions.setRingtone(song);
        } else {
            if (Settings.System.canWrite(this)) {
                songMenuOptions.setRingtone(song);
                Toast.makeText(getApplicationContext(), getString(R.string.RINGTONE_SET_SUCCESSFUL), Toast.LENGTH_SHORT).show();
            } else {
                // Without the grant, the system write-settings screen opens for this package. Its
                // result comes back to onActivityResult with request code 2, and the ringtone is
                // not set on that path.
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 2);
            }
        }
    }

    @Override
    public void shareSong(Song song) {
        // Streamed songs cannot be shared. Only local files go to PlaylistManager.shareSong.
        if (song.getData().startsWith("http")) {
            Toast.makeText(this, getString(R.string.SHARE_ONLINE_NOT_ALLOWED), Toast.LENGTH_SHORT).show();
        } else {
            songMenuOptions.shareSong(song);
        }
    }
}
