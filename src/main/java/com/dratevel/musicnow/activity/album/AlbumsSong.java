/*
 * Shows the songs of one album over a parallax header image whose colours can tint the background.
 * The album is chosen by the id and name passed as intent extras. onCreate inflates the layout
 * into the inherited container and loads the header art with Glide. It then queries MediaStore for
 * the album's tracks into SongList and hands that list to SongAdapter2, which calls back through
 * the SongActionListener overrides. A long click enters multi-select mode, where isSelectInit and
 * three parallel selection lists are kept in step and read by the arc menu buttons; a local
 * broadcast collapses the sliding panel unless the activity is paused.
 */
package com.dratevel.musicnow.activity.album;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.LinearLayoutManager;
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
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import java.util.ArrayList;

import unnamed.TaggedId;
import unnamed.Song;
import unnamed.SongActionListener;
import unnamed.PlaylistManager;
import unnamed.StorageUtil;
import unnamed.SongAdapter2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

public class AlbumsSong extends BaseActivity implements SlidingUpPanelLayout.PanelSlideListener, SongActionListener{

    private ImageView backToArtist, backToArtist2,parallaxImage;
    private AppBarLayout app_bar;
    private ArrayList<Song>SongList = new ArrayList<>();
    private FastScrollRecyclerView recycler_albumSong;
    private SongAdapter2 albumsSongAdapter;
    private PlaylistManager songMenuOptions;
    private ArcMenu arcMenu;
    /**
     * slideReceiver reads isPaused so a slide-down broadcast only collapses the panel while this
     * activity is resumed; isSelectInit is true while multi-select mode is active.
     */
    private boolean isPaused = false, isSelectInit = false;
    /**
     * longClickSelectedList, selectedLinearLayouts and layoutPositions stay parallel: entry k of
     * each is the song, its row layout and its adapter position for one selection. All three are
     * null until the first long click creates them.
     */
    private ArrayList<Song>longClickSelectedList;
    /**
     * Refilled from PlaylistManager each time a playlist dialog is about to be shown.
     */
    private ArrayList<TaggedId>playlistfull=new ArrayList<>();
    private ArrayList<LinearLayout>selectedLinearLayouts;
    private ArrayList<Integer>layoutPositions;
    private FloatingActionButton closeMultiSelImage,addSelectedToPlaylist,deletedSelected,playSelected;
    private TextView ArtistNameTextView, TotalSongsTextView, AlbumNameTextView;
    private  String AlbumName,AlbumArt,ArtistName;
    /**
     * Boxed Long, so it stays null if reading the extras throws before it is assigned.
     */
    private Long albumid;
    private String totalSongs;
    private CoordinatorLayout coordinatorLayout;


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

    /**
     * Called at the end of onCreate and matched by the unregister call in onDestroy, so the
     * receiver is registered for the activity's whole lifetime.
     */
    private void registeralbumSongReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dratevel.musicnow.ACTION_SLIDE_UP");
        intentFilter.addAction("com.dratevel.musicnow.ACTION_SLIDE_DOWN");
        LocalBroadcastManager.getInstance(this).registerReceiver(slideReceiver,intentFilter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(slideReceiver);
    }
    BroadcastReceiver slideReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String receiverAction = intent.getAction();
            if (receiverAction.equals("com.dratevel.musicnow.ACTION_SLIDE_UP")){
            }else if (receiverAction.equals("com.dratevel.musicnow.ACTION_SLIDE_DOWN")){
                // onPause and onResume keep isPaused current, so a backgrounded instance leaves
                // the panel alone.
                if (!isPaused){
                    slidingUpPanelLayout.setPanelState(PanelState.COLLAPSED);
                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = findViewById(R.id.container);
        container.addView(LayoutInflater.from(this).inflate(R.layout.activity_albumssong,null));
        // Holds the enter transition until the header image is loaded or has failed; both Glide
        // callbacks below resume it, otherwise the transition would stay postponed.
        supportPostponeEnterTransition();
        arcMenu = findViewById(R.id.arcmenu);
        arcMenu.setVisibility(View.GONE);
        closeMultiSelImage = findViewById(R.id.closeMultSel);
        addSelectedToPlaylist = findViewById(R.id.addSelectedToPlaylists);
        deletedSelected = findViewById(R.id.deleteSelected);
        playSelected = findViewById(R.id.playSelected);

        app_bar =findViewById(R.id.appbar);
        backToArtist2 = findViewById(R.id.back_Images2);
        backToArtist = findViewById(R.id.back_artist);
        AlbumNameTextView = findViewById(R.id.album_Name);
        TotalSongsTextView = findViewById(R.id.albums_songsCount);
        ArtistNameTextView = findViewById(R.id.artistName);
        parallaxImage = findViewById(R.id.parlaxImage);
        coordinatorLayout = findViewById(R.id.parentContainer);

        songMenuOptions = new PlaylistManager(AlbumsSong.this);

        // All extras are read in one try block; an exception leaves every field not yet assigned
        // at null.
        try {
            albumid = getIntent().getExtras().getLong("album_id");
            totalSongs = getIntent().getExtras().getString("total_songs");
            ArtistName = getIntent().getExtras().getString("artist_name");
            AlbumName = getIntent().getExtras().getString("album_name");
            AlbumArt = getIntent().getExtras().getString("album_art");
        }catch (Exception e){
        }
        recycler_albumSong = findViewById(R.id.albumSongRecyclerView);


        AlbumNameTextView.setText(AlbumName);
        ArtistNameTextView.setText(getResources().getString(R.string.by_artist,ArtistName));

        // The request is submitted without a view target; the listener puts the bitmap into
        // parallaxImage itself, so the same bitmap can also feed Palette.
        Glide.with(this)
                .asBitmap().load(AlbumArt)
                .apply(new RequestOptions().placeholder(R.drawable.my_music_background2))
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException loadError, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        supportStartPostponedEnterTransition();
                        Glide.with(AlbumsSong.this)
                                .asBitmap().load(R.drawable.my_music_background2)
                                .apply(new RequestOptions().placeholder(R.drawable.my_music_background2))
                                .into(parallaxImage);
                        // Returning false lets Glide carry on with its normal handling of the
                        // failure.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        supportStartPostponedEnterTransition();
                        parallaxImage.setImageBitmap(resource);
                        // Palette generation runs asynchronously. The dark vibrant swatch is used
                        // first and the dominant swatch second; if neither exists, the background
                        // keeps its current colour.
                        if (new StorageUtil(AlbumsSong.this).isPaletteEnabled()){
                            Palette.from(resource).generate(new Palette.PaletteAsyncListener() {
                                @Override
                                public void onGenerated(@NonNull Palette palette) {
                                    Palette.Swatch vibrant = palette.getDarkVibrantSwatch();
                                    Palette.Swatch allColor = palette.getDominantSwatch();
                                    if (vibrant !=null){
                                        coordinatorLayout.setBackgroundColor(vibrant.getRgb());
                                    }else if (allColor !=null){
                                        coordinatorLayout.setBackgroundColor(allColor.getRgb());
                                    }
                                }
                            });
                        }
                        return false;
                    }
                }).submit();
        recycler_albumSong.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recycler_albumSong.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(AlbumsSong.this,R.anim.layout_albanim2));


        // Both the album name and the album id must match a row, so the two extras have to
        // describe the same album; String.valueOf turns a null albumid into the text null.
        String[] SELECTION_ARG = {AlbumName, String.valueOf(albumid)};

        // A null projection returns every column. Rows come back in ascending TRACK order, so
        // SongList and the adapter follow track numbering.
        Cursor cursor = getApplicationContext().getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null,
                MediaStore.Audio.Media.ALBUM+"=? AND "+MediaStore.Audio.Media.ALBUM_ID+"=?",
                SELECTION_ARG,
                MediaStore.Audio.Media.TRACK+" ASC");
        if (cursor !=null){
            if (cursor.moveToFirst()){
                do {
                    Long albums_albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                    Long songId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                    String songTitle = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                    String albumArtistName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                    Long songDuration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                    String songPath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    // The album id is appended as the last path segment of the albumart content
                    // URI; for example, id 42 gives a URI ending in albumart/42.
                    String artworkUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albums_albumId).toString();

                    SongList.add(new Song(songId,songTitle,albumArtistName,cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED)),null,cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.YEAR)),songDuration,songPath,albums_albumId,artworkUri));

                }while (cursor.moveToNext());
            }
            // The song count is only shown when the query returned a cursor; a cursor with no rows
            // shows a count of 0.
            cursor.close();
            TotalSongsTextView.setText(getResources().getString(R.string.albums_totalSongs,String.valueOf(SongList.size())));

        }


        app_bar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset i is 0 when the bar is fully expanded and reaches minus the total
                // scroll range when fully collapsed. For example, with a range of 300, i = -300
                // shows the second back arrow, and any other offset hides it.
                if (Math.abs(i) == appBarLayout.getTotalScrollRange()){
                    backToArtist2.setVisibility(View.VISIBLE);
                }else if (i == 0){
                    backToArtist2.setVisibility(View.GONE);
                }else {
                    backToArtist2.setVisibility(View.GONE);
                }
            }
        });
        // The activity passes itself as the SongActionListener, so row taps land in onClick,
        // OnLongClick and the other overrides below.
        albumsSongAdapter = new SongAdapter2(AlbumsSong.this,SongList,AlbumsSong.this);
        recycler_albumSong.setAdapter(albumsSongAdapter);


        backToArtist2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        backToArtist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        closeMultiSelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared before deSelectLayouts receives the selection, so later row
                // taps play songs again.
                isSelectInit = false;
                deSelectLayouts(selectedLinearLayouts,longClickSelectedList,arcMenu);
            }
        });
        playSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the three action buttons shows a toast on an empty selection. Otherwise
                // it acts on the selection and then leaves multi-select mode.
                if (longClickSelectedList.isEmpty()){
                    Toast.makeText(getApplicationContext(), getString(R.string.no_selected_songs),Toast.LENGTH_SHORT).show();
                }else {
                    // Playback starts at index 0 of the selected list, which holds songs in the
                    // order they were tapped, not in track order.
                    playAudio(0,longClickSelectedList,longClickSelectedList.get(0),true);
                    isSelectInit = false;
                    deSelectLayouts(selectedLinearLayouts,longClickSelectedList,arcMenu);
                }
            }
        });
        addSelectedToPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (longClickSelectedList.isEmpty()){
                    Toast.makeText(getApplicationContext(), getString(R.string.selected_playlist_message),Toast.LENGTH_SHORT).show();
                }else {
                    // Playlists here come from getPlaylistsWithoutFavorites, while the single-song
                    // addToPlaylist uses getAllPlaylists.
                    playlistfull = songMenuOptions.getPlaylistsWithoutFavorites();
                    songMenuOptions.showPlaylistActions(longClickSelectedList,playlistfull,false);
                    isSelectInit = false;
                    deSelectLayouts(selectedLinearLayouts,longClickSelectedList,arcMenu);
                }
            }
        });
        deletedSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (longClickSelectedList.isEmpty()){
                    Toast.makeText(getApplicationContext(), getString(R.string.selectdelete_message),Toast.LENGTH_SHORT).show();
                }else {
                    // layoutPositions is passed alongside longClickSelectedList, so positions and
                    // songs line up by index; SongList and the adapter are passed as well.
                    songMenuOptions.confirmDelete(AlbumsSong.this,null,layoutPositions,longClickSelectedList,SongList,albumsSongAdapter,null);
                    isSelectInit = false;
                    deSelectLayouts(selectedLinearLayouts,longClickSelectedList,arcMenu);
                }
            }
        });
        registeralbumSongReceiver();
    }

    @Override
    public void editTags(Song song) {
        songMenuOptions.showTagEditor(AlbumsSong.this,song);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the one setRingtone uses when it opens the write-settings screen.
        if (requestCode == 2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.System.canWrite(this)) {
                Toast.makeText(getApplicationContext(), getString(R.string.write_permission_message_granted),Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.tag_edit_message_not_grantes),Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(Song song, int position, LinearLayout linearLayout) {
        // in multi-select mode toggle the selection, otherwise play the song.
        if (isSelectInit) {
            // The Song's flag is flipped first and the row colour follows it: orange when
            // selected, transparent otherwise.
            song.setSelected(!song.isSelected());
            linearLayout.setBackgroundColor(song.isSelected() ? getResources().getColor(R.color.playlist_color_orange) : Color.TRANSPARENT);
            //deal with result of selection
            if (song.isSelected()) {
                longClickSelectedList.add(song);
                selectedLinearLayouts.add(linearLayout);
                layoutPositions.add(position);
            } else {
                longClickSelectedList.remove(song);
                selectedLinearLayouts.remove(linearLayout);
                // The Integer cast makes remove match by value. remove(int) would drop the element
                // at that index instead; for example, position 5 in a two-item list would throw.
                layoutPositions.remove((Integer)position);
            }
        }else {
            // Outside multi-select, the whole album list is passed with the tapped position, so
            // playback continues through the album.
            playAudio(position,SongList,song,true);
        }
    }

    @Override
    public void playNow(Song song, int position) {
        playAudio(position,SongList,song,true);
    }

    @Override
    public void OnLongClick(Song song, int position, LinearLayout linearLayout) {
        // this click will trigger the visibility of the MaterialArcMenu
        if (isSelectInit) {
            // A long click during multi-select toggles the row like a normal click instead of
            // restarting the selection.
            onClick(song, position, linearLayout);
            return;
        }
        // New lists each time multi-select starts, so nothing from an earlier selection carries
        // over.
        longClickSelectedList = new ArrayList<>();
        selectedLinearLayouts = new ArrayList<>();
        layoutPositions = new ArrayList<>();
        arcMenu.setVisibility(View.VISIBLE);
        isSelectInit = true;
        song.setSelected(!song.isSelected());
        linearLayout.setBackgroundColor(song.isSelected() ? getResources().getColor(R.color.playlist_color_orange) : Color.TRANSPARENT);
        // The first song is recorded in all three lists together, which keeps them parallel from
        // the start.
        longClickSelectedList.add(song);
        selectedLinearLayouts.add(linearLayout);
        layoutPositions.add(position);
    }

    @Override
    public void setRingtone(Song song) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            // for android system less than Marshmallow.
        songMenuOptions.setRingtone(song);
        }else if (Settings.System.canWrite(this)) {
            // for android system greater than or equal to Marshmallow
            songMenuOptions.setRingtone(song);
            // Only this path shows the completion toast; the pre-Marshmallow path sets the
            // ringtone silently.
            Toast.makeText(getApplicationContext(), getString(R.string.ringtone_set_completed),Toast.LENGTH_SHORT).show();
        }else {
            // ask the user for permission to modify system settings.
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName())), 2);
        }
    }

    @Override
    public void deleteSong(Song song, int position) {
        // A single song is wrapped in one-element lists so the same confirmDelete used by
        // multi-select can handle it; the song is also passed on its own.
        ArrayList<Integer>onClickPositions = new ArrayList<>();
        ArrayList<Song>songToDelete = new ArrayList<>();
        songToDelete.add(song);
        onClickPositions.add(position);
        songMenuOptions.confirmDelete(AlbumsSong.this,song,onClickPositions,songToDelete,SongList,albumsSongAdapter,null);
    }

    @Override
    public void addToPlaylist(Song song) {
        ArrayList<Song>currentSong = new ArrayList<>();
        currentSong.add(song);
        playlistfull=songMenuOptions.getAllPlaylists();
        // A one-element list is used so the chooser takes the same list shape as the multi-select
        // path.
        songMenuOptions.showPlaylistChooser(currentSong,playlistfull,false);
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an expanded panel; only otherwise does the activity close. Both
        // header back arrows call this method, so they behave the same way.
        if (slidingUpPanelLayout.getPanelState() == PanelState.EXPANDED){
            slidingUpPanelLayout.setPanelState(PanelState.COLLAPSED);
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void shareSong(Song song) {
        songMenuOptions.shareSong(song);
    }
}
