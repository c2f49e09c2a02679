/*
 * Shows every MediaStore music track whose artist id equals the "ArtistIDs" extra, in track-number
 * order. The user can play, delete, retag, share or set a ringtone for one song, or act on several
 * songs through a multi-select arc menu. onCreate reads the audio table once into AllSongsList,
 * hands that list to the adapter, and loads the first song's path as header artwork, tinting the
 * background from a Palette swatch when the stored preference allows. Taps and long taps arrive
 * through the listener callbacks: a long tap opens selection mode, and each arc-menu button acts
 * on the three selection lists before passing them to deSelectLayouts. Slide-down broadcasts
 * collapse the sliding panel only while the activity is resumed.
 */
package com.dratevel.musicnow.activity.artist;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.DataSource;
import unnamed.Song;
import unnamed.SongActionListener;
import unnamed.PlaylistManager;
import unnamed.StorageUtil;
import unnamed.SongAdapter2;
import unnamed.TaggedId;

public class ArtistSongAllSong extends BaseActivity implements SlidingUpPanelLayout.PanelSlideListener, SongActionListener {

    private SongAdapter2 artistSongAllSongAdapter;
    /**
     * Songs of the requested artist in TRACK ascending order. The adapter, playNow and single-tap
     * playback all use this same list instance, and both delete paths pass it to confirmDelete.
     */
    private ArrayList<Song> AllSongsList = new ArrayList<>();
    private FastScrollRecyclerView recyclerView_artistSongAllSong;
    private PlaylistManager songMenuOptions;
    /**
     * Set in onPause and cleared in onResume, so a slide-down broadcast that arrives while the
     * activity is in the background leaves the panel alone.
     */
    private boolean isPaused = false;
    private TextView NumOfTracks, parallaxText;
    private ArcMenu arcMenu;
    private FloatingActionButton closeMultiSelImage, addSelectedToPlaylist, deletedSelected, playSelected;
    private ImageView backToArtist, backToArtist2;
    /**
     * The three selection lists stay null until the first long click creates them. The arc-menu
     * buttons that read them cannot be tapped before then, because onCreate hides the arc menu and
     * only OnLongClick shows it.
     */
    private ArrayList<Song> longClickSelectedList;
    /**
     * True while multi-select is active. It turns onClick from playing a song into toggling its
     * selection, and each arc-menu action resets it before calling deSelectLayouts.
     */
    private boolean isSelectInit = false;
    private AppBarLayout app_bar;
    private CoordinatorLayout coordinatorLayout;
    private ArrayList<LinearLayout> selectedLinearLayouts;
    private ArrayList<Integer> layoutPositions;

    /**
     * Listens on the LocalBroadcastManager for the two slide actions; onDestroy unregisters the
     * same receiver object.
     */
    private void registerartistSongAllSongReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dratevel.musicnow.ACTION_SLIDE_UP");
        intentFilter.addAction("com.dratevel.musicnow.ACTION_SLIDE_DOWN");
        LocalBroadcastManager.getInstance(ArtistSongAllSong.this).registerReceiver(slideUpDownReceiver, intentFilter);

    }

    BroadcastReceiver slideUpDownReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.dratevel.musicnow.ACTION_SLIDE_UP")) {
                // Slide-up needs no action here
            } else if (intent.getAction().equals("com.dratevel.musicnow.ACTION_SLIDE_DOWN") && !isPaused) {
                // Slide-down collapses the panel only when isPaused is false, that is, between
                // onResume and onPause.
                slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }

        }
    };
    /**
     * Refilled from PlaylistManager just before each chooser opens: all playlists for a single
     * song, and the list without favourites for a multi-selection.
     */
    private ArrayList<TaggedId> playlistfull = new ArrayList<>();

    /**
     * A long click outside selection mode starts a new selection; during one it acts as a tap. The
     * three parallel lists (song, row layout, adapter
     * position) are replaced, so afterwards they hold only this item. onClick keeps them in step
     * until the selection is closed.
     */
    @Override
    public void OnLongClick(Song song, int position, LinearLayout layout) {
        if (isSelectInit) {
            onClick(song, position, layout);
            return;
        }
        longClickSelectedList = new ArrayList<>();
        selectedLinearLayouts = new ArrayList<>();
        layoutPositions = new ArrayList<>();
        arcMenu.setVisibility(View.VISIBLE);
        isSelectInit = true;
        // Toggles the song's stored flag rather than forcing it to true. The row gets the
        // secondary light colour when selected and 0 (transparent) otherwise.
        song.setSelected(!song.isSelected());
        layout.setBackgroundColor(song.isSelected() ? getResources().getColor(R.color.secondaryLightColor) : 0);
        longClickSelectedList.add(song);
        selectedLinearLayouts.add(layout);
        layoutPositions.add(position);
    }

    @Override
    public void addToPlaylist(Song song) {
        // The chooser takes a list of songs, so the single song is wrapped in a one-element list.
        // The playlists are read again on every call.
        ArrayList<Song> tempList = new ArrayList<>();
        tempList.add(song);
        playlistfull = songMenuOptions.getAllPlaylists();
        songMenuOptions.showPlaylistChooser(tempList, playlistfull, false);
    }

    @Override
    public void deleteSong(Song song, int position) {
        // One-element position and song lists let a single delete go through the same
        // confirmDelete call as the batch delete, which passes null for the song argument instead.
        ArrayList<Integer> tempList = new ArrayList<>();
        ArrayList<Song> song1 = new ArrayList<>();
        song1.add(song);
        tempList.add(position);
        songMenuOptions.confirmDelete(ArtistSongAllSong.this, song, tempList, song1, AllSongsList, artistSongAllSongAdapter, null);

    }

    @Override
    public void editTags(Song song) {
        songMenuOptions.showTagEditor(this, song);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the one setRingtone uses to open the write-settings screen. The
        // outcome is judged from canWrite rather than resultCode, and the ringtone is not set
        // here, so the user has to choose the action again.
        if (requestCode == 2) {
            if (Settings.System.canWrite(this)) {
                Toast.makeText(getApplicationContext(), getString(R.string.write_settings_permission_granted), Toast.LENGTH_SHORT).show();
            }
            if (!Settings.System.canWrite(this)) {
                Toast.makeText(getApplicationContext(), getString(R.string.cancel_string), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an expanded panel; only when the panel is not expanded does it
        // leave the activity.
        if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(Song song, int position, LinearLayout layout) {
        // In selection mode a tap toggles the song and keeps the three lists parallel: all three
        // get the item when it is selected and lose it when it is deselected.
        if (isSelectInit) {
            song.setSelected(!song.isSelected());
            layout.setBackgroundColor(song.isSelected() ? getResources().getColor(R.color.secondaryLightColor) : 0);
            if (song.isSelected()) {
                longClickSelectedList.add(song);
                selectedLinearLayouts.add(layout);
                layoutPositions.add(position);
            } else {
                longClickSelectedList.remove(song);
                selectedLinearLayouts.remove(layout);
                // Integer.valueOf makes remove(Object) drop the stored position by value.
                // remove(int) would treat it as an index, so position 5 would remove the sixth
                // entry instead of the entry 5.
                layoutPositions.remove(Integer.valueOf(position));
            }

        } else {
            // Outside selection mode the whole artist list is played, starting at the tapped
            // position.
            playAudio(position, AllSongsList, song, true);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = findViewById(android.support.design.R.id.container);
        // The artist layout is added into the container frame that is already present after
        // super.onCreate, rather than replacing the content view.
        container.addView(LayoutInflater.from(this).inflate(R.layout.artist_song_all_song_layout, null));
        arcMenu = findViewById(R.id.select_menu);
        // Hidden until a long click starts selection mode.
        arcMenu.setVisibility(View.GONE);
        closeMultiSelImage = findViewById(R.id.close_select);
        addSelectedToPlaylist = findViewById(R.id.add_to_play_list);
        deletedSelected = findViewById(R.id.delete_song);
        playSelected = findViewById(R.id.play_song);
        recyclerView_artistSongAllSong = findViewById(R.id.recyclerview_artist_song_all_song);
        NumOfTracks = findViewById(R.id.numof_tracks);
        ImageView artworkView = findViewById(R.id.artist_art_all_song);
        parallaxText = findViewById(R.id.parallax_text_allSong);
        app_bar = findViewById(R.id.app_bar);
        backToArtist2 = findViewById(R.id.back_Sofa2);
        backToArtist = findViewById(R.id.back_Sofa);
        coordinatorLayout = findViewById(R.id.coord_ArtistSongAllSong);
        registerartistSongAllSongReceiver();
        recyclerView_artistSongAllSong.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall);
        recyclerView_artistSongAllSong.setLayoutAnimation(controller);
        songMenuOptions = new PlaylistManager(this);
        Bundle bundle = getIntent().getExtras();
        // The artist id arrives as a string extra and is compared below with the ARTIST_ID column,
        // which is also read as a string.
        String ArtistID = bundle.getString("ArtistIDs");
        ContentResolver musicResolver = getApplicationContext().getContentResolver();
        Uri musicUri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // Queries every music row (IS_MUSIC != 0) on external storage, sorted by TRACK. The artist
        // filter is applied in the loop rather than in the selection, so every music row is read.
        Cursor musicCursor = musicResolver.query(musicUri, null, MediaStore.Audio.Media.IS_MUSIC + "!=0", null, MediaStore.Audio.Media.TRACK + " ASC");
        if (musicCursor != null) {
            if (musicCursor.moveToFirst()) {
                do {
                    long thisId = musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.Media._ID));
                    String thisTitle = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                    String thisArtist = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                    String artistId = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID));
                    String songPath = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    Long songDuration = musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                    // The cover URI is the albumart path with the album id appended; Song stores
                    // it as a string.
                    Uri songArt = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID)));

                    // Keep only the songs of the requested artist
                    if (artistId.equals(ArtistID)) {
                        AllSongsList.add(new Song(thisId, thisTitle, artistId, thisArtist, songDuration, songPath, songArt.toString()));
                    }
                }
                while (musicCursor.moveToNext());

            }
            // The cursor is closed only when the query returned one. A null cursor leaves
            // AllSongsList empty, so the list shows no rows and the artwork falls back to the art
            // drawable.
            musicCursor.close();
        }
        app_bar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The second back button appears only when the app bar is fully collapsed. For
                // example, with a scroll range of 400, an offset of -400 shows it, while -399 or 0
                // hides it.
                if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                    backToArtist2.setVisibility(View.VISIBLE);
                } else if (verticalOffset == 0) {
                    backToArtist2.setVisibility(View.INVISIBLE);
                } else {
                    backToArtist2.setVisibility(View.INVISIBLE);
                }
            }
        });
        Glide.with(ArtistSongAllSong.this).asBitmap()
                .load(AllSongsList != null && !AllSongsList.isEmpty() ? AllSongsList.get(0).getPath() : R.drawable.art)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> imageTarget, boolean firstResource) {
                        // On failure the default art is shown and a fixed dark background is set.
                        // Returning true tells Glide the listener has handled the failure.
                        Glide.with(getApplicationContext()).asBitmap()
                                .load(R.drawable.art)
                                .into(artworkView);
                        coordinatorLayout.setBackgroundColor(Color.parseColor("#3d0202"));
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource source, boolean firstResource) {
                        // The request ends in submit() with no view target, so the bitmap is
                        // placed into artworkView by hand here.
                        artworkView.setImageBitmap(resource);
                        // Palette tinting runs only when StorageUtil reports it enabled; otherwise
                        // the background keeps its current colour.
                        if (new StorageUtil(ArtistSongAllSong.this).isPaletteEnabled()) {
                            Palette.from(resource).generate(new Palette.PaletteAsyncListener() {
                                @Override
                                public void onGenerated(@NonNull Palette palette) {
                                    // The dark vibrant swatch is preferred and the dominant swatch
                                    // is the fallback. If both are null, the background is left
                                    // unchanged.
                                    Palette.Swatch vibrantSwatch = palette.getDarkVibrantSwatch();
                                    Palette.Swatch themeSwatch = palette.getDominantSwatch();
                                    if (vibrantSwatch != null) {
                                        coordinatorLayout.setBackgroundColor(vibrantSwatch.getRgb());
                                    } else if (themeSwatch != null) {
                                        coordinatorLayout.setBackgroundColor(themeSwatch.getRgb());
                                    }
                                }
                            });
                        }
                        return true;
                    }
                }).submit();
        // Created after the cursor loop, so the adapter starts with the filtered list. It holds
        // the same list object that confirmDelete receives.
        artistSongAllSongAdapter = new SongAdapter2(ArtistSongAllSong.this, AllSongsList, ArtistSongAllSong.this);
        recyclerView_artistSongAllSong.setAdapter(artistSongAllSongAdapter);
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
            public void onClick(View view) {
                // Clearing the flag before deSelectLayouts means the next tap plays a song again
                // instead of selecting it.
                isSelectInit = false;
                deSelectLayouts(selectedLinearLayouts, longClickSelectedList, arcMenu);
            }
        });
        playSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (longClickSelectedList.isEmpty()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.message_empty_play_list), Toast.LENGTH_SHORT).show();
                } else {
                    // Plays only the selected songs, in the order they were selected, starting
                    // with the first entry of the list.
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
                    Toast.makeText(getApplicationContext(), getString(R.string.music_not_selected), Toast.LENGTH_SHORT).show();

                } else {
                    // A batch add offers playlists without favourites, while the single-song
                    // addToPlaylist offers all playlists.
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
                    Toast.makeText(getApplicationContext(), getString(R.string.message_empty_list), Toast.LENGTH_SHORT).show();
                } else {
                    // Passes layoutPositions as the positions and null as the single song. The
                    // position and song lists line up because OnLongClick and onClick always add
                    // and remove items in both lists together.
                    songMenuOptions.confirmDelete(ArtistSongAllSong.this, null, layoutPositions, longClickSelectedList, AllSongsList, artistSongAllSongAdapter, null);
                    isSelectInit = false;
                    deSelectLayouts(selectedLinearLayouts, longClickSelectedList, arcMenu);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that registerartistSongAllSongReceiver added in onCreate on the
        // same LocalBroadcastManager.
        LocalBroadcastManager.getInstance(ArtistSongAllSong.this).unregisterReceiver(slideUpDownReceiver);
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
        // Plays from the given position in the full artist list, the same as a tap outside
        // selection mode.
        playAudio(position, AllSongsList, song, true);
    }

    @Override
    public void setRingtone(Song song) {
        // Before Android M no write-settings grant is checked and no toast is shown. From M on,
        // canWrite gates the call, and a missing grant opens the system screen with request code
        // 2, which onActivityResult handles.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            songMenuOptions.setRingtone(song);
        } else if (Settings.System.canWrite(this)) {
            songMenuOptions.setRingtone(song);
            Toast.makeText(getApplicationContext(), getString(R.string.song_ringtone_set_success), Toast.LENGTH_SHORT).show();

        } else {
            Intent intentSettings = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + this.getPackageName()));
            startActivityForResult(intentSettings, 2);
        }
    }

    @Override
    public void shareSong(Song song) {
        songMenuOptions.shareSong(song);
    }
}
