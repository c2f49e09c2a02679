/*
 * Shows the most-played songs, read from the app database, inside the container of the base
 * activity. A tap plays a song, and a long press starts multi-select mode. The selected songs can
 * then be played, added to a playlist or deleted through an arc menu. Adapter callbacks arrive
 * through SongActionListener, and the per-song actions go to PlaylistManager; any song whose data
 * starts with "http" is refused with a toast. The selection lists, the isSelectInit flag and the
 * arc menu's visibility are shared by the click handlers and must change together. A local
 * broadcast receiver collapses the sliding panel when it gets a slide-down action while the
 * activity is in the foreground.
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

import unnamed.TaggedId;
import unnamed.Song;
import unnamed.SongActionListener;
import unnamed.PlaylistManager;
import unnamed.StorageUtil;
import unnamed.AppDatabaseHelper;
import unnamed.SongAdapter2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class PlayList_Most_Played extends BaseActivity implements SlidingUpPanelLayout.PanelSlideListener, SongActionListener {

    private ImageView backButton, playlist_bg;
    private FloatingActionButton closeMultiSelImage, addSelectedToPlaylist, deletedSelected, playSelected;
    private AppDatabaseHelper dbHandler;
    private PlaylistManager songMenuOptions;
    private FastScrollRecyclerView recyclerView_most_played;
    private SongAdapter2 adapter;
    /**
     * Replaced in onCreate by the database result; this same list object goes to the adapter and
     * to confirmDelete, so both work on the list shown on screen.
     */
    private ArrayList<Song> MostPlayedList = new ArrayList<>();
    /**
     * Together with the two lists below, holds the selection: the song, its row layout and its
     * adapter position are added and removed together. All three are created only in OnLongClick.
     */
    private ArrayList<LinearLayout> selectedLinearLayouts;
    private ArrayList<Song> longClickSelectedList;
    private ArrayList<Integer> layoutPositions;
    private ArcMenu arcMenu;
    /**
     * isPaused follows onPause/onResume; isSelectInit is true only while multi-select mode is
     * active.
     */
    private boolean isPaused = false, isSelectInit = false;
    private StorageUtil storageUtil;
    private Toolbar playlist_toolbar;
    private TextView playlist_text;


    /**
     * A slide-up action is accepted but does nothing; only a slide-down action has an effect.
     */
    BroadcastReceiver slideReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("com.dratevel.musicnow.ACTION_SLIDE_UP")) {
            } else if (intent.getAction().equals("com.dratevel.musicnow.ACTION_SLIDE_DOWN")) {
                // The receiver stays registered until onDestroy, so it also gets broadcasts while
                // the activity is paused; this check limits the collapse to when the activity is
                // in the foreground.
                if (!isPaused) {
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            }
        }
    };
    
    /**
     * Called once from onCreate and undone in onDestroy.
     */
    private void registerplaylistMPReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dratevel.musicnow.ACTION_SLIDE_UP");
        filter.addAction("com.dratevel.musicnow.ACTION_SLIDE_DOWN");
        LocalBroadcastManager.getInstance(this).registerReceiver(slideReceiver, filter);
    }
    
    @Override
    public void OnLongClick(Song song, int position, LinearLayout layout) {
        // A long press during an existing selection first clears the old highlights, so each long
        // press starts a new selection containing only this song.
        if (isSelectInit) {
            deSelectLayouts(selectedLinearLayouts, longClickSelectedList, arcMenu);
        }
        longClickSelectedList = new ArrayList<>();
        selectedLinearLayouts = new ArrayList<>();
        layoutPositions = new ArrayList<>();
        arcMenu.setVisibility(View.VISIBLE);
        isSelectInit = true;
        // The flag is toggled, not set, but the song is added to the lists whatever the result.
        song.setSelected(!song.isSelected());
        layout.setBackgroundColor(song.isSelected() ? getResources().getColor(R.color.red_light) : Color.TRANSPARENT);
        longClickSelectedList.add(song);
        selectedLinearLayouts.add(layout);
        layoutPositions.add(position);
    }

    @Override
    public void addToPlaylist(Song song) {
        if (song.getData().startsWith("http")) {
            Toast.makeText(this, R.string.online_playlist_error, Toast.LENGTH_SHORT).show();
        } else {
            ArrayList<Song> psong = new ArrayList<>();
            psong.add(song);
            // Reloaded on each call so the chooser lists the current playlists.
            playlistfull = songMenuOptions.getAllPlaylists();
            songMenuOptions.showPlaylistChooser(psong, playlistfull, false);
        }
    }
    /**
     * Shared by single add, which fills it with all playlists, and bulk add, which fills it with
     * the playlists other than favorites.
     */
    private ArrayList<TaggedId> playlistfull = new ArrayList<>();
    @Override
    public void deleteSong(Song song, int position) {
        if (song.getData().startsWith("http")) {
            Toast.makeText(this, R.string.online_delete_error, Toast.LENGTH_SHORT).show();
        } else {
            // Wraps the song and its position in one-element lists so a single delete takes the
            // same confirmDelete path as a bulk delete; confirmDelete also gets the shown list and
            // the adapter.
            ArrayList<Integer> p = new ArrayList<>();
            ArrayList<Song> s = new ArrayList<>();
            s.add(song);
            p.add(position);
            songMenuOptions.confirmDelete(PlayList_Most_Played.this, song, p, s, MostPlayedList, adapter, null);
        }
    }

    @Override
    public void editTags(Song song) {
        if (song.getData().startsWith("http")) {
            Toast.makeText(this, R.string.online_tags_error, Toast.LENGTH_SHORT).show();
        } else {
            songMenuOptions.showTagEditor(this, song);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the one setRingtone uses when it opens the write-settings screen. The
        // two checks report whether permission was granted on return.
        if (requestCode == 2) {
            if (Settings.System.canWrite(this)) {
                Toast.makeText(getApplicationContext(),getString(R.string.ringtone_success_msg),Toast.LENGTH_SHORT).show();
            }
            if (!Settings.System.canWrite(this)){
                Toast.makeText(getApplicationContext(),getString(R.string.ringtone_cancelled_msg),Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void onBackButtonClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // With the panel expanded, back only collapses it, so a second back press is needed to
        // leave the activity.
        if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(Song song, int position, LinearLayout layout) {
        // In select mode a tap toggles the song in and out of the selection instead of playing it.
        if (isSelectInit) {
            song.setSelected(!song.isSelected());
            //Change background of the selected song.
            layout.setBackgroundColor(song.isSelected() ? getResources().getColor(R.color.red_light) : Color.TRANSPARENT);
            if (song.isSelected()) {
                longClickSelectedList.add(song);
                selectedLinearLayouts.add(layout);
                layoutPositions.add(position);
            } else {
                longClickSelectedList.remove(song);
                selectedLinearLayouts.remove(layout);
                // The Integer cast calls remove(Object) rather than remove(int index). For
                // example, for position 3 the cast removes the value 3, while remove(3) would drop
                // the fourth element.
                layoutPositions.remove((Integer) position);
            }
        } else {
            // Outside select mode, playback uses the whole most-played list from the tapped
            // position.
            playAudio(position, MostPlayedList, song, true);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = findViewById(R.id.container);
        // The screen layout is inflated and added to the base activity's container, so the view
        // lookups below depend on this step coming first.
        View baseActivity = LayoutInflater.from(this).inflate(R.layout.most_played_songs, null);
        frameLayout.addView(baseActivity);
        arcMenu = findViewById(R.id.arc_menu);
        // Hidden until OnLongClick shows it.
        arcMenu.setVisibility(View.GONE);
        closeMultiSelImage = findViewById(R.id.close_multiselect);
        addSelectedToPlaylist = findViewById(R.id.add_selected_to_playlist);
        deletedSelected = findViewById(R.id.deleted_selected);
        playSelected = findViewById(R.id.play_selected);
        playlist_toolbar = findViewById(R.id.playlist_toolbar);
        backButton = findViewById(R.id.back_button);
        playlist_text = findViewById(R.id.playlist_toolbar_text);
        playlist_bg = findViewById(R.id.playlist_image_background);
        registerplaylistMPReceiver();
        playlist_text.setText(getString(R.string.most_played));
        recyclerView_most_played = findViewById(R.id.recyclerview_most_played);
        recyclerView_most_played.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView_most_played.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(PlayList_Most_Played.this, R.anim.layout_animation_from_right));

        dbHandler = new AppDatabaseHelper(getApplicationContext());
        songMenuOptions = new PlaylistManager(PlayList_Most_Played.this);
        storageUtil = new StorageUtil(PlayList_Most_Played.this);

        // The screen size in pixels sets the size the background image is loaded at.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        // A background image is loaded only when a URI is stored; it is center-cropped to the full
        // screen size.
        if(!storageUtil.getBackgroundImageUri().isEmpty()) {
            Glide.with(this).load(Uri.parse(storageUtil.getBackgroundImageUri())).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).centerCrop().override(width, height)).into(playlist_bg);
        }

        MostPlayedList = dbHandler.getMostPlayed();
        // This activity is passed as the listener, so row taps and menu actions come back to
        // onClick, OnLongClick and the other SongActionListener methods here.
        adapter = new SongAdapter2(PlayList_Most_Played.this, MostPlayedList, PlayList_Most_Played.this);
        recyclerView_most_played.setAdapter(adapter);
        closeMultiSelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the menu leaves select mode and clears the highlights.
                isSelectInit = false;
                deSelectLayouts(selectedLinearLayouts, longClickSelectedList, arcMenu);
            }
        });
        playSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection can be empty when every selected song has been tapped off again.
                if (longClickSelectedList.isEmpty()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.song_list_play_error), Toast.LENGTH_SHORT).show();
                } else {
                    // Plays only the selected songs, starting with the first one picked, and then
                    // leaves select mode.
                    playAudio(0, longClickSelectedList, longClickSelectedList.get(0), true);
                    isSelectInit = false;
                    deSelectLayouts(selectedLinearLayouts, longClickSelectedList, arcMenu);
                }
            }
        });
        addSelectedToPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (longClickSelectedList.isEmpty()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.song_list_add_error), Toast.LENGTH_SHORT).show();
                } else {
                    // Bulk add leaves out favorites, unlike single add, and uses the
                    // playlist-actions dialog.
                    playlistfull = songMenuOptions.getPlaylistsWithoutFavorites();
                    songMenuOptions.showPlaylistActions(longClickSelectedList, playlistfull, false);
                    isSelectInit = false;
                    deSelectLayouts(selectedLinearLayouts, longClickSelectedList, arcMenu);
                }
            }
        });
        deletedSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (longClickSelectedList.isEmpty()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.song_list_delete_error), Toast.LENGTH_SHORT).show();
                } else {
                    // Bulk delete passes no single song; it passes the collected positions and
                    // songs, the shown list and the adapter.
                    songMenuOptions.confirmDelete(PlayList_Most_Played.this, null, layoutPositions, longClickSelectedList, MostPlayedList, adapter, null);
                    isSelectInit = false;
                    deSelectLayouts(selectedLinearLayouts, longClickSelectedList, arcMenu);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(slideReceiver);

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
        playAudio(position, MostPlayedList, song, true);
    }

    @Override
    public void setRingtone(Song song) {
        if (song.getData().startsWith("http")) {
            Toast.makeText(this, R.string.ringtone_error, Toast.LENGTH_SHORT).show();
        } else {
            // Below Android M, the ringtone is set directly and no success toast is shown. From M
            // on, it needs the write-settings permission; without it, the system settings screen
            // opens for this package and the outcome comes back to onActivityResult with code 2.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                songMenuOptions.setRingtone(song);
            } else {
                if (Settings.System.canWrite(this)) {
                    songMenuOptions.setRingtone(song);
                    Toast.makeText(getApplicationContext(), getString(R.string.ringtone_set_msg), Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, 2);
                }
            }
        }
    }

    @Override
    public void shareSong(Song song) {
        if (song.getData().startsWith("http")) {
            Toast.makeText(this, R.string.share_error, Toast.LENGTH_SHORT).show();
        } else {
            // Only local songs reach PlaylistManager's share action.
            songMenuOptions.shareSong(song);
        }
    }


}
