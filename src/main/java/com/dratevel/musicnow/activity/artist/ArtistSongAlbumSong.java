/*
 * Shows the songs of one album in a scrolling list under a collapsing header that carries the
 * album art, the album title and a track count. onCreate reads the album id from the launching
 * intent and scans every music row in MediaStore in track order. It keeps the rows with that album
 * id, then hands that list to a SongAdapter2 that calls back into this class through
 * SongActionListener. Taps either play a song or, once a long press has turned on selection mode,
 * add it to or remove it from three parallel selection lists. The play, add-to-playlist and delete
 * buttons act on those lists and then clear them. A local broadcast receiver and the pause flag
 * together decide when the sliding player panel may be collapsed.
 */
package com.dratevel.musicnow.activity.artist;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.engine.GlideException;
import unnamed.PlaylistManager;
import unnamed.Song;
import unnamed.SongActionListener;
import unnamed.SongAdapter2;
import unnamed.StorageUtil;
import unnamed.TaggedId;

public class ArtistSongAlbumSong extends BaseActivity implements SongActionListener, SlidingUpPanelLayout.PanelSlideListener {

    private SongAdapter2 artistSongAlbumSongAdapter;
    private Song currentSong;

    /**
     * Backing list shared with the adapter and with the delete and playback calls; it is filled
     * once in onCreate, in ascending track order.
     */
    private ArrayList<Song> ArtistSongAlbumSongList = new ArrayList<>();

    private Context isContext;

    private PlaylistManager songMenuOptions;

    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout app_bar;

    private FastScrollRecyclerView recyclerView_artistalbumsongs;
    private FloatingActionButton closeMultiSelImage, addSelectedToPlaylist, deletedSelected, playSelected;
    private ArcMenu arcMenu;

    /**
     * Parallel selection state: the song, its row view and its adapter position are added and
     * removed together. These lists are created only on the long press that starts a selection.
     */
    private ArrayList<Song> longClickSelectedList;
    private ArrayList<LinearLayout> selectedLinearLayouts;
    private ArrayList<Integer> layoutPositions;
    private TextView NumOfTracks;
    private String albumArtString, NumTracksAlbum;
    /**
     * Album id from the launching intent; each MediaStore row is kept only when its own album id
     * equals this value.
     */
    private Long albumid;

    private boolean artistSongClass = false;

    private ImageView backToArtist2, backToArtist;
    private TextView parallaxText;

    /**
     * Set in onPause and cleared in onResume, so a slide-down broadcast that arrives while the
     * screen is not in front leaves the panel as it is.
     */
    private boolean isPaused = false;
    /**
     * True between the long press that starts a selection and the button press that ends it; while
     * true, a tap toggles selection instead of playing.
     */
    private boolean isSelectInit = false;

    BroadcastReceiver slideReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A slide-up action is accepted by the filter but does nothing here; only a slide-down
            // collapses the panel.
            if (intent.getAction().equals("com.dratevel.musicnow.ACTION_SLIDE_UP")) {
            } else if (intent.getAction().equals("com.dratevel.musicnow.ACTION_SLIDE_DOWN")) {
                if (!isPaused)
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        }
    };

    /**
     * Called once in onCreate and paired with the unregister call in onDestroy, so the receiver
     * lives exactly as long as this activity.
     */
    private void registerartistSongAlbumSongReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dratevel.musicnow.ACTION_SLIDE_UP");
        intentFilter.addAction("com.dratevel.musicnow.ACTION_SLIDE_DOWN");
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(slideReceiver, intentFilter);
    }

    private ArrayList<TaggedId> playlistfull = new ArrayList<>();


    @SuppressLint({"StringFormatMatches", "CheckResult"})
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*
        BaseActivity has its own layout, so this screen's content goes into its container
        * */
        FrameLayout container = findViewById(R.id.container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent and then added by hand, because the container comes from
        // BaseActivity's own layout rather than from this screen's.
        View contentView = inflater.inflate(R.layout.activity_artist_song_album_song, null, false);
        container.addView(contentView);

        arcMenu = findViewById(R.id.ArcMenu);
        arcMenu.setVisibility(View.GONE);

        closeMultiSelImage = findViewById(R.id.close_ArcMenu_artist_song);
        addSelectedToPlaylist = findViewById(R.id.add_selected_to_playlist);
        deletedSelected = findViewById(R.id.delete_selected_from_list);
        playSelected = findViewById(R.id.play_selected_from_list);

        recyclerView_artistalbumsongs = findViewById(R.id.artistsong_fast_recyclerview);

        NumOfTracks = findViewById(R.id.NumberOfSongsAlbum);

        ImageView album_art_img_parallax = findViewById(R.id.album_art_parallax);
        parallaxText = findViewById(R.id.headingparallaxtext);
        app_bar = findViewById(R.id.appbar);
        backToArtist2 = findViewById(R.id.back_to_Artistall_parallax2);
        backToArtist = findViewById(R.id.back_to_Artistall_parallax);
        coordinatorLayout = findViewById(R.id.ArtistsongalbumsongViewActivity);


        registerartistSongAlbumSongReceiver();

        isContext = this;
        songMenuOptions = new PlaylistManager(this);

        // getExtras must not be null here, so the caller has to pass extras. A missing album_id
        // reads as 0L and a missing artist_song reads as false.
        albumid = getIntent().getExtras().getLong("album_id");
        NumTracksAlbum = getIntent().getExtras().getString("total_songs");
        String parallax_title = getIntent().getExtras().getString("album_name");
        artistSongClass = getIntent().getExtras().getBoolean("artist_song");

        recyclerView_artistalbumsongs.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView_artistalbumsongs.setHasFixedSize(true);

        LayoutAnimationController controller1 = AnimationUtils.loadLayoutAnimation(
                ArtistSongAlbumSong.this, R.anim.layout_animation_fall_down);
        recyclerView_artistalbumsongs.setLayoutAnimation(controller1);


        // No projection is given, so all columns come back. Only rows whose IS_MUSIC flag is
        // nonzero are returned, ordered by TRACK ascending, which sets the order of the list.
        Cursor cursor2 = getApplicationContext().getContentResolver().query(
                android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null,
                android.provider.MediaStore.Audio.Media.IS_MUSIC + "!=0",
                null,
                android.provider.MediaStore.Audio.Media.TRACK + " ASC");

        if (cursor2 != null) {
            if (cursor2.moveToFirst()) {
                do {
                    // Column indexes are looked up again for each row. Every row of the table is
                    // visited, and the album filter is applied below in Java.
                    long id = cursor2.getLong(cursor2.getColumnIndex(android.provider.MediaStore.Audio.Media._ID));
                    String title = cursor2.getString(cursor2.getColumnIndex(android.provider.MediaStore.Audio.Media.TITLE));
                    String artistIdd = cursor2.getString(cursor2.getColumnIndex(android.provider.MediaStore.Audio.Media.ARTIST_ID));
                    String artist = cursor2.getString(cursor2.getColumnIndex(android.provider.MediaStore.Audio.Media.ARTIST));
                    String data = cursor2.getString(cursor2.getColumnIndex(android.provider.MediaStore.Audio.Media.DATA));
                    Long duration = cursor2.getLong(cursor2.getColumnIndex(android.provider.MediaStore.Audio.Media.DURATION));
                    Long albumiid = cursor2.getLong(cursor2.getColumnIndex(android.provider.MediaStore.Audio.Media.ALBUM_ID));

                    Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
                    // The art URI is built from the intent's album id, not from this row's, so it
                    // is the same for every row. When the query returns no rows it is never set
                    // and stays null.
                    Uri albumArtUr = ContentUris.withAppendedId(sArtworkUri, albumid);

                    albumArtString = albumArtUr.toString();


                    // Long.equals compares values, so boxed ids match even when they are different
                    // objects. For example, a row with album id 42 is kept only when album_id was
                    // 42.
                    if (albumiid.equals(albumid)) {

                        currentSong = new Song(
                                id,
                                title,
                                artistIdd,
                                artist,
                                duration,
                                data,
                                albumArtString
                        );
                        // currentSong ends up holding the last matching row, which is the highest
                        // track number in this order.
                        ArtistSongAlbumSongList.add(currentSong);
                    }
                }
                while (cursor2.moveToNext());
            }
            cursor2.close();
        }


        // A total_songs extra wins even when it disagrees with the scan. Without it, the count is
        // the size of the filtered list, so an album with 12 matching rows shows 12.
        if (getIntent().hasExtra("total_songs")) {

            NumOfTracks.setText(getResources().getString(R.string.num_artistalbum_tracks, NumTracksAlbum));
        } else {
            NumOfTracks.setText(getResources().getString(R.string.num_artistalbum_tracks, ArtistSongAlbumSongList.size()));
        }


        // preload() starts the load without a view target; the listener below does all the work of
        // putting the result on screen.
        Glide.with(ArtistSongAlbumSong.this)
                .asBitmap()
                .load(albumArtString)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_music_note_white_24dp)
                        .lock()
                )
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {

                        Glide.with(getApplicationContext())
                                .asBitmap()
                                .load(R.drawable.ic_music_note_white_24dp)
                                .into(album_art_img_parallax);

                        // On failure the header shows the placeholder note icon and the page gets
                        // a fixed dark background in place of a palette colour.
                        coordinatorLayout.setBackgroundColor(Color.parseColor("#3d0202"));
                        // Returning true tells Glide the failure has been handled, so it does not
                        // go on to update the target itself.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                        album_art_img_parallax.setImageBitmap(resource);

                        // Palette colouring is applied only when the stored setting allows it;
                        // otherwise the background keeps its layout colour.
                        if (new StorageUtil(ArtistSongAlbumSong.this).shouldUsePalette()) {
                            Palette.from(resource)
                                    .generate(new Palette.PaletteAsyncListener() {
                                        @Override
                                        public void onGenerated(@NonNull Palette palette) {

                                            // Dark vibrant is tried first and dominant second. If
                                            // the palette yields neither, the background is left
                                            // unchanged.
                                            Palette.Swatch darkVibrantSwatch = palette.getDarkVibrantSwatch();
                                            Palette.Swatch dominantSwatch = palette.getDominantSwatch();
                                            if (darkVibrantSwatch != null) {
                                                coordinatorLayout.setBackgroundColor(darkVibrantSwatch.getRgb());
                                            } else if (dominantSwatch != null) {
                                                coordinatorLayout.setBackgroundColor(dominantSwatch.getRgb());
                                            }
                                        }
                                    });
                        }

                        return true;
                    }
                }).preload();

        parallaxText.setText(parallax_title);

        app_bar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The small back button shows only when the app bar is fully collapsed. With a
                // scroll range of 300, an offset of -300 shows it, while -150 or 0 hides it.
                if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {

                    backToArtist2.setVisibility(View.VISIBLE);
                } else if (verticalOffset == 0) {

                    backToArtist2.setVisibility(View.GONE);
                } else {
                    backToArtist2.setVisibility(View.GONE);
                }
            }
        });

        // The adapter gets the same list instance, so a later removal from ArtistSongAlbumSongList
        // through confirmDelete uses the list the adapter shows.
        artistSongAlbumSongAdapter = new SongAdapter2(this,
                ArtistSongAlbumSongList,
                this);
        recyclerView_artistalbumsongs.setAdapter(artistSongAlbumSongAdapter);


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

                // The flag is cleared before deSelectLayouts so that later taps play songs again;
                // the same pair ends each of the three action buttons.
                isSelectInit = false;
                deSelectLayouts(selectedLinearLayouts, longClickSelectedList, arcMenu);
            }
        });


        playSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection, such as after every picked row has been tapped off again,
                // shows a toast and leaves selection mode on.
                if (longClickSelectedList.isEmpty()) {

                    Toast.makeText(getApplicationContext(), getString(R.string.played_songs_none),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // Playback starts from index 0 of the selection, so the queue is the selected
                // songs in the order they were picked, not in track order.
                playAudio(0, longClickSelectedList, longClickSelectedList.get(0), true);
                isSelectInit = false;
                deSelectLayouts(selectedLinearLayouts, longClickSelectedList, arcMenu);
            }
        });
        addSelectedToPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (longClickSelectedList.isEmpty()) {

                    Toast.makeText(getApplicationContext(), getString(R.string.added_songs_none),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // Bulk add offers the playlists without favourites and uses showPlaylistActions,
                // unlike the single-song add, which lists all playlists through the chooser.
                playlistfull = songMenuOptions.getPlaylistsWithoutFavorites();
                songMenuOptions.showPlaylistActions(longClickSelectedList, playlistfull, false);
                isSelectInit = false;
                deSelectLayouts(selectedLinearLayouts, longClickSelectedList, arcMenu);
            }
        });
        deletedSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (longClickSelectedList.isEmpty()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.deleted_songs_none),
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                // The selected positions, songs, backing list and adapter all go to confirmDelete,
                // so it receives the whole selection together with the list it came from.
                songMenuOptions.confirmDelete(ArtistSongAlbumSong.this, null, layoutPositions, longClickSelectedList, ArtistSongAlbumSongList, artistSongAlbumSongAdapter, null);
                isSelectInit = false;
                deSelectLayouts(selectedLinearLayouts, longClickSelectedList, arcMenu);
            }
        });

    }

    /**
     * On SDK levels below 23 the ringtone is set at once without the success toast. From 23 on, a
     * missing WRITE_SETTINGS grant sends the user to the system screen for this package instead.
     */
    @Override
    public void setRingtone(final Song song) {
        // Check if we need to ask for permission
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Permission is automatically granted on sdk<23 upon installation
            songMenuOptions.setRingtone(song);
        } else if (Settings.System.canWrite(this)) {
            // We have permission, set the ringtone
            songMenuOptions.setRingtone(song);
            Toast.makeText(getApplicationContext(), getString(R.string.song_menu_ringtone_success), Toast.LENGTH_SHORT).show();
        } else {
            // We don't have permission, launch the intent
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
            // Request code 2 is the one onActivityResult checks to report the outcome of the
            // grant.
            startActivityForResult(intent, 2);
        }
    }

    /**
     * A long press outside selection mode starts a new selection with fresh lists. Inside
     * selection mode it acts as a tap.
     */
    @Override
    public void OnLongClick(Song song, int position, LinearLayout view) {
        if (isSelectInit) {
            onClick(song, position, view);
            return;
        }
        // New lists replace any from an earlier selection, so rows picked in a finished selection
        // are not carried over.
        longClickSelectedList = new ArrayList<>();
        selectedLinearLayouts = new ArrayList<>();
        layoutPositions = new ArrayList<>();

        arcMenu.setVisibility(View.VISIBLE);
        isSelectInit = true;

        // The pressed song is toggled, tinted and recorded as the first entry of the new
        // selection.
        song.setSelected(!song.isSelected());
        // A colour of 0 is fully transparent, which clears the highlight.
        view.setBackgroundColor(song.isSelected() ? getResources().getColor(R.color.mediumSky) : 0);

        longClickSelectedList.add(song);
        selectedLinearLayouts.add(view);
        layoutPositions.add(position);

    }

    @Override
    public void onClick(Song song, int position, LinearLayout view) {
        // In selection mode a tap flips the song's flag, and the flag's new value decides whether
        // the song is added to or removed from all three lists.
        if (isSelectInit) {

            song.setSelected(!song.isSelected());
            view.setBackgroundColor(song.isSelected() ? getResources().getColor(R.color.mediumSky) : 0);

            if (song.isSelected()) {
                longClickSelectedList.add(song);
                selectedLinearLayouts.add(view);
                layoutPositions.add(position);
            } else {
                longClickSelectedList.remove(song);
                selectedLinearLayouts.remove(view);
                // Boxing the position makes remove match by value. A plain int would call
                // remove(int index) and drop whatever entry sits at that index instead.
                layoutPositions.remove(Integer.valueOf(position));
            }

        } else {

            // Outside selection mode the whole album list is queued, starting at the tapped
            // position.
            playAudio(position, ArtistSongAlbumSongList, song, true);
        }
    }

    @Override
    public void playNow(Song song, int position) {
        playAudio(position, ArtistSongAlbumSongList, song, true);
    }

    @Override
    public void shareSong(Song song) {
        songMenuOptions.shareSong(song);
    }

    @Override
    public void addToPlaylist(Song song) {
        ArrayList<Song> songs = new ArrayList<>();
        songs.add(song);
        playlistfull = songMenuOptions.getAllPlaylists();
        songMenuOptions.showPlaylistChooser(songs, playlistfull, false);
    }

    @Override
    public void deleteSong(Song song, int position) {
        // A single delete is wrapped into one-element lists so that it goes through the same
        // confirmDelete path as a bulk delete.
        ArrayList<Integer> position1 = new ArrayList<>();
        ArrayList<Song> songs = new ArrayList<>();
        songs.add(song);
        position1.add(position);
        songMenuOptions.confirmDelete(this, song, position1, songs, ArtistSongAlbumSongList, artistSongAlbumSongAdapter, null);
    }

    @Override
    public void editTags(Song song) {
        songMenuOptions.showTagEditor(this, song);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the write-settings request started by setRingtone is handled; other request codes
        // pass through to the superclass alone.
        if (requestCode == 2) {
            // The settings screen answers RESULT_CANCELED either way, so the grant is read from
            // canWrite.
            switch (Settings.System.canWrite(this) ? Activity.RESULT_OK : Activity.RESULT_CANCELED) {
                case Activity.RESULT_OK:
                    // Permission granted
                    Toast.makeText(getApplicationContext(), getString(R.string.settings_permission_enabled), Toast.LENGTH_SHORT).show();
                    break;
                case Activity.RESULT_CANCELED:
                    // User canceled the operation
                    Toast.makeText(getApplicationContext(), getString(R.string.settings_permission_denied), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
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
    public void onBackPressed() {
        // Back first collapses an expanded player panel; only when it is not expanded does the
        // activity go back.
        if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration in onCreate and stops broadcasts from
        // reaching a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(slideReceiver);
    }
}
