/*
 * Shows the audio files the media store recorded as added in the last 30 days, newest first, in a
 * fast-scroll list, and routes song actions to PlaylistManager. onCreate runs the media query
 * once, builds Song objects into SongList and binds them to SongAdapter2, passing this activity as
 * the listener so taps, long clicks and menu actions come back here. A long click turns on a
 * selection mode whose state (isSelectInit and three parallel lists of songs, row views and
 * positions) is shared by onClick, OnLongClick and the floating-button handlers. A local broadcast
 * receiver collapses the inherited sliding panel on a slide-down broadcast, but only while the
 * activity is in the foreground.
 */
package com.dratevel.musicnow.activity.playlist;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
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
import android.view.animation.LayoutAnimationController;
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

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import unnamed.PlaylistManager;
import unnamed.SongActionListener;
import unnamed.SongAdapter2;
import unnamed.StorageUtil;
import unnamed.Song;
import unnamed.TaggedId;

public class Playlist_Recently_Added extends BaseActivity implements SlidingUpPanelLayout.PanelSlideListener, SongActionListener {
    private FastScrollRecyclerView recyclerView_recently_added;
    private ArrayList<Song> SongList = new ArrayList<>();
    private SongAdapter2 adapter;
    private PlaylistManager songMenuOptions;
    private StorageUtil storageUtil;
    private Toolbar playlist_toolbar;
    private ImageView playlist_bg;
    private TextView playlist_text;
    /**
     * Set in onPause and cleared in onResume, so the receiver leaves the panel alone while another
     * screen is in front.
     */
    private boolean isPaused = false;
    private ImageView backButton;
    private ArcMenu arcMenu;
    private FloatingActionButton closeMultiSelImage;
    private FloatingActionButton addSelectedToPlaylist;
    private FloatingActionButton deletedSelected;
    private FloatingActionButton playSelected;
    private boolean isSelectInit = false;
    private ArrayList<Song> longClickSelectedList;
    private ArrayList<LinearLayout> selectedLinearLayouts;
    private ArrayList<Integer> layoutPositions;
    /**
     * Only the slide-down action has an effect; the slide-up branch is empty.
     */
    BroadcastReceiver slideReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.dratevel.musicnow.ACTION_SLIDE_UP")) {
                // opened
            } else if (intent.getAction().equals("com.dratevel.musicnow.ACTION_SLIDE_DOWN")) {
                if (!isPaused) {
                    // closed
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            }
        }
    };
    /**
     * Holds the playlists most recently fetched for the add-to-playlist dialogs; each use reloads
     * it first.
     */
    private ArrayList<TaggedId> playlistfull = new ArrayList<>();

    /**
     * Registered in onCreate and unregistered in onDestroy, so the receiver lives exactly as long
     * as the activity.
     */
    private void registerPlaylistRAreceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dratevel.musicnow.ACTION_SLIDE_UP");
        filter.addAction("com.dratevel.musicnow.ACTION_SLIDE_DOWN");
        LocalBroadcastManager.getInstance(this).registerReceiver(slideReceiver, filter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The container is looked up after super.onCreate, so the inherited layout must already
        // provide it before this page's layout is added into it.
        FrameLayout frameLayout = findViewById(R.id.container);
        LayoutInflater inflater = LayoutInflater.from(this);
        frameLayout.addView(inflater.inflate(R.layout.playlist_recently_added, null));

        arcMenu = findViewById(R.id.arcMenuPlaylistRA);
        // The selection buttons stay hidden until the first long click, which also creates the
        // lists their handlers read.
        arcMenu.setVisibility(View.GONE);
        closeMultiSelImage = findViewById(R.id.selected_songs_close_fab);
        addSelectedToPlaylist = findViewById(R.id.selected_songs_add_to_playlist_fab);
        deletedSelected = findViewById(R.id.selected_songs_delete_fab);
        playSelected = findViewById(R.id.selected_songs_play_fab);

        recyclerView_recently_added = findViewById(R.id.recyclerView_playlist_home);
        playlist_toolbar = findViewById(R.id.playlist_toolbar);
        backButton = findViewById(R.id.backButton);
        playlist_text = findViewById(R.id.textView_playlist_toolbar);
        playlist_bg = findViewById(R.id.imageView_playlist_bg);
        songMenuOptions = new PlaylistManager(this);
        storageUtil = new StorageUtil(this);

        registerPlaylistRAreceiver();
        // Screen size in pixels is passed to Glide's override so the background is decoded at
        // display size instead of the image's full size.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int viewWidth = metrics.widthPixels;
        int viewHeight = metrics.heightPixels;
        // The background is only loaded when a stored URI string is present; otherwise the
        // layout's own image stays.
        if (!storageUtil.getPlaylistBackground().isEmpty()) {
            Glide.with(this)
                    .load(Uri.parse(storageUtil.getPlaylistBackground()))
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .centerCrop()
                            .override(viewWidth, viewHeight))
                    .into(playlist_bg);
        }
        playlist_text.setText(getString(R.string.playlist_recently_added));
        recyclerView_recently_added.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(this, R.anim.list_layout_controller);
        recyclerView_recently_added.setLayoutAnimation(controller);
        // songs added during the last 30 days, newest first
        Cursor cursor = getApplicationContext().getContentResolver()
                .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        null,
                        MediaStore.Audio.Media.DATE_ADDED + ">"
                                + ((System.currentTimeMillis() / 1000) - (60 * 60 * 24 * 30)),
                        null,
                        MediaStore.Audio.Media.DATE_ADDED + " DESC");
        // DATE_ADDED is in seconds, so the cutoff is currentTimeMillis / 1000 minus 2,592,000 (60
        // * 60 * 24 * 30). The projection is null, so every column is returned. A null cursor
        // leaves SongList empty and the adapter shows no rows.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Rows are appended in cursor order, so SongList keeps the newest-first sort from
                // the query.
                do {
                    long songId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                    String songTitle = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                    String songArtist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                    Long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                    String songData = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    Long albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                    String dateAdded = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED));
                    Integer songYear = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.YEAR));
                    Uri uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
                    SongList.add(new Song(songId, songTitle, songArtist, dateAdded, null, songYear, duration, songData, albumId, uri.toString()));
                }
                while (cursor.moveToNext());
            }
            // The cursor is closed once every row has been copied into Song objects, so nothing
            // later reads from it.
            cursor.close();
        }
        // Passing this as the listener makes the adapter call back into onClick, OnLongClick and
        // the SongActionListener methods below.
        adapter = new SongAdapter2(this, SongList, this);
        recyclerView_recently_added.setAdapter(adapter);
        closeMultiSelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag first makes the next long click start fresh selection lists
                // rather than act as a tap.
                isSelectInit = false;
                deSelectLayouts(selectedLinearLayouts, longClickSelectedList, arcMenu);
            }
        });

        playSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection can be empty here because tapping a selected row again removes it
                // from the list.
                if (longClickSelectedList.isEmpty()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.songs_to_play_msg), Toast.LENGTH_SHORT).show();
                } else {
                    // The selection is played as its own queue from index 0, in the order the
                    // songs were selected, not in list order.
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
                    Toast.makeText(getApplicationContext(), getString(R.string.songs_to_add_in_playlist_msg), Toast.LENGTH_SHORT).show();
                } else {
                    // The playlist list is reloaded on every press, so playlists created since the
                    // last press are offered.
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
                    Toast.makeText(getApplicationContext(), getString(R.string.songs_to_delete_msg), Toast.LENGTH_SHORT).show();
                } else {
                    // Positions, selected songs, SongList and the adapter are passed together, the
                    // same shape deleteSong uses for a single song.
                    songMenuOptions.confirmDelete(Playlist_Recently_Added.this, null, layoutPositions,
                            longClickSelectedList, SongList, adapter, null);
                    isSelectInit = false;
                    deSelectLayouts(selectedLinearLayouts, longClickSelectedList, arcMenu);
                }
            }
        });
    }

    public void onBackButtonClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an expanded player panel and only leaves the screen when it is not
        // expanded.
        if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void OnLongClick(Song song, int position, LinearLayout v) {
        // The first long click starts new selection lists. Later long clicks act as a tap.
        if (isSelectInit) {
            onClick(song, position, v);
            return;
        }
        // New lists replace any earlier ones, so a finished selection never carries songs or rows
        // into the next one.
        longClickSelectedList = new ArrayList<>();
        selectedLinearLayouts = new ArrayList<>();
        layoutPositions = new ArrayList<>();

        arcMenu.setVisibility(View.VISIBLE);
        isSelectInit = true;
        song.setSelected(!song.isSelected());
        // The row colour follows the song's selected flag, which is toggled rather than set.
        v.setBackgroundColor(song.isSelected() ? getResources().getColor(R.color.fab_color_selector) : Color.TRANSPARENT);
        longClickSelectedList.add(song);
        selectedLinearLayouts.add(v);
        layoutPositions.add(position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(slideReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Read by slideReceiver to skip collapsing the panel while paused.
        isPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
    }

    //-----------------------------------------------------------------------------------------------------------------------
    // Implémentation de l'interface SongActionListener
    //-----------------------------------------------------------------------------------------------------------------------

    @Override
    public void setRingtone(Song song) {
        // A data path beginning with "http" marks a streamed song; this also matches "https" URLs.
        // Streams cannot be used as ringtones.
        if (song.getData().startsWith("http")){
            Toast.makeText(this, getString(R.string.cant_set_stream_ringtone),Toast.LENGTH_SHORT).show();
        }
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            songMenuOptions.setRingtone(song);
        }
        else {
            if(Settings.System.canWrite(this)){
                songMenuOptions.setRingtone(song);
                Toast.makeText(getApplicationContext(), getString(R.string.ringtone_set_confirm_msg), Toast.LENGTH_SHORT).show();
            }
            else {
                // Opens the system screen for granting write-settings to this package; request
                // code 2 is matched in onActivityResult.
                final Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));  startActivityForResult(intent, 2);
            }
        }
    }

    @Override
    public void playNow(Song song, int position) {
        // The whole recently-added list becomes the queue, starting at the tapped position.
        playAudio(position, SongList, song, true);
    }

    @Override
    public void shareSong(Song song) {
        if (song.getData().startsWith("http")){
            Toast.makeText(this, getString(R.string.cant_share_stream),Toast.LENGTH_SHORT).show();
        }
        else{
            songMenuOptions.shareSong(song);
        }
    }

    @Override
    public void addToPlaylist(Song song) {
        if (song.getData().startsWith("http")){
            Toast.makeText(this, getString(R.string.cant_add_to_playlist),Toast.LENGTH_SHORT).show();
        }
        else{
            // The single song is wrapped in a list because the chooser takes a list of songs.
            ArrayList<Song> songArrayList = new ArrayList<>();
            songArrayList.add(song);
            playlistfull = songMenuOptions.getAllPlaylists();
            songMenuOptions.showPlaylistChooser(songArrayList, playlistfull, false);
        }
    }

    @Override
    public void deleteSong(Song song, int position) {
        if (song.getData().startsWith("http")){
            Toast.makeText(this, getString(R.string.cant_delete_stream),Toast.LENGTH_SHORT).show();
        }
        else{
            // One-element lists reuse the same confirmDelete call that deletes a multi-selection.
            ArrayList<Integer> positions = new ArrayList<>();
            ArrayList<Song> songs = new ArrayList<>();
            songs.add(song);
            positions.add(position);
            songMenuOptions.confirmDelete(this, song, positions, songs, SongList, adapter, null);
        }
    }
    @Override
    public void onClick(Song song, int position, LinearLayout v) {
        // In selection mode a tap toggles the song, keeping the song, row and position lists in
        // step; outside it the tap plays the song.
        if (isSelectInit) {
            song.setSelected(!song.isSelected());
            v.setBackgroundColor(song.isSelected() ? getResources().getColor(R.color.fab_color_selector) : Color.TRANSPARENT);
            if (song.isSelected()) {
                longClickSelectedList.add(song);
                selectedLinearLayouts.add(v);
                layoutPositions.add(position);
            } else {
                longClickSelectedList.remove(song);
                selectedLinearLayouts.remove(v);
                // Integer.valueOf makes this remove(Object), which removes the matching position
                // value; remove(3) with an int would instead remove the entry at index 3.
                layoutPositions.remove(Integer.valueOf(position));
            }
            return;
        }
        // No selection mode, so the tap starts playback of SongList from this position.
        playAudio(position, SongList, song, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent){
        super.onActivityResult(requestCode, resultCode, intent);
        // The ringtone is not set again on return; the user only learns whether write permission
        // was granted and must repeat the action.
        if(requestCode == 2){
            if (Settings.System.canWrite(this)) {
                Toast.makeText(getApplicationContext(), getString(R.string.write_settings_granted), Toast.LENGTH_SHORT).show();
            }
            // Exactly one of the two toasts shows, as the checks are opposite.
            if(!Settings.System.canWrite(this)){
                Toast.makeText(getApplicationContext(), getString(R.string.ringtone_set_not_confirm_msg), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void editTags(Song song) {
        // Streamed songs have no local file whose tags could be edited, so the editor is only
        // opened for local paths.
        if (song.getData().startsWith("http")){
            Toast.makeText(this, getString(R.string.cant_edit_tags),Toast.LENGTH_SHORT).show();
        }
        else{
            songMenuOptions.showTagEditor(this, song);
        }
    }
}
