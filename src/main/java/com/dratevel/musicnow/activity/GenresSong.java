/*
 * Shows the albums that belong to one music genre as a two-column grid under a collapsing header
 * with the genre name and the first album's art. onCreate does the work in order: it takes the
 * genre id and name from the launching intent or, failing that, from the "Genre" preferences, and
 * saves them back. It then queries the genre's members from the media store, builds one Song per
 * distinct album, sorts by album name and hands the list to AlbumAdapter. A local broadcast
 * receiver and the isPaused flag from onPause/onResume decide whether a slide-down broadcast
 * collapses the player panel.
 */
package com.dratevel.musicnow.activity;

import android.content.BroadcastReceiver;
import android.support.v4.content.LocalBroadcastManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevel.musicnow.R;
import com.dratevel.musicnow.activity.artist.ArtistSongAlbumSong;
import com.sa90.materialarcmenu.ArcMenu;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import unnamed.AlbumAdapter;
import unnamed.Song;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class GenresSong extends BaseActivity implements SlidingUpPanelLayout.PanelSlideListener {
    private String GenreName;
    private FastScrollRecyclerView albumsRecyclerView;
    private ArrayList<Song> GenreSongList=new ArrayList<>();
    private ImageView backToArtist,backToArtist2;
    private TextView parallaxText;
    private ImageView parallaxImage;
    private AppBarLayout app_bar;
    private AlbumAdapter genresSongAdapter;
    private String name,albumArtUri;
    /**
     * isPaused is written by onPause and onResume and read by slideReceiver, so a slide-down
     * broadcast is ignored while this screen is in the background.
     */
    private long id; private boolean isPaused=false; private long genreID ;
    private SharedPreferences preferences;
    /**
     * Both slide actions are registered, but only slide-down has an effect: it collapses the
     * inherited player panel, and only while the activity is resumed.
     */
    BroadcastReceiver slideReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.dratevel.musicnow.ACTION_SLIDE_DOWN")){
                if (!isPaused)
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        }
    };

    /**
     * Registration happens in onCreate and is paired with unregisterReceiver in onDestroy, so the
     * receiver lives for the whole activity lifetime.
     */
    private void registergenreSongReceiver(){
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("com.dratevel.musicnow.ACTION_SLIDE_UP");
        intentFilter.addAction("com.dratevel.musicnow.ACTION_SLIDE_DOWN");
        LocalBroadcastManager.getInstance(this).registerReceiver(slideReceiver,intentFilter);
    }

    @Override
    public void onBackPressed(){
        // Back first collapses an expanded player panel, and only leaves the screen when the panel
        // is already collapsed or in another state.
        if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED)
            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        else
            super.onBackPressed();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout viewStub=findViewById(R.id.container);
        LayoutInflater inflater=LayoutInflater.from(this);
        // The genre layout goes into the container FrameLayout, which is found before any
        // inflation here, so it comes from the layout set up by BaseActivity.
        viewStub.addView(inflater.inflate(R.layout.genres_song,null));

        ArcMenu arcMenu=findViewById(R.id.arcMenu);
        arcMenu.setVisibility(View.GONE);

        app_bar=findViewById(R.id.app_bar);
        backToArtist2=findViewById(R.id.back_to_artist2);
        backToArtist=findViewById(R.id.back_to_artist);
        registergenreSongReceiver();
        parallaxText=findViewById(R.id.parallaxText);
        parallaxImage=findViewById(R.id.parallaxImage);
        albumsRecyclerView=findViewById(R.id.recyclerview_all_song);
        albumsRecyclerView.setLayoutManager(new GridLayoutManager(this,2));
        albumsRecyclerView.setHasFixedSize(true);
        albumsRecyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(this,R.anim.layout_animation_from_bottom));

        preferences=getSharedPreferences("Genre",MODE_PRIVATE);

        // Without extras, for example when the activity is recreated from a launcher path, the
        // last saved genre is reused; with no saved value the id falls back to -1 and the name to
        // an empty string.
        if (getIntent().getExtras()==null){
            GenreName=preferences.getString("genre_name","");
            genreID=preferences.getLong("genre_ID",-1);
        }
        else {
            genreID= getIntent().getExtras().getLong("genre_ID");
            GenreName= getIntent().getExtras().getString("genre_name");
        }

        // commit() writes synchronously, so the saved genre is on disk before the query below
        // runs.
        SharedPreferences.Editor edit=preferences.edit();
        edit.putLong("genre_ID",genreID);
        edit.putString("genre_name",GenreName);
        edit.commit();

        // The "DISTINCT " prefix on the first projection column makes the query return unique
        // album id, album and artist rows, so an album with ten songs in the genre yields one row,
        // not ten.
        Cursor genreSongCursor= getApplicationContext().getContentResolver().query(MediaStore.Audio.Genres.Members.getContentUri("external", genreID),
                new String[]{"DISTINCT " + MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST},
                null, null, null);


        if (genreSongCursor!=null){
            if (genreSongCursor.moveToFirst()){
                do {
                    name=genreSongCursor.getString(genreSongCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                    String artist=genreSongCursor.getString(genreSongCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                    id=genreSongCursor.getLong(genreSongCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                    // Album art is addressed as the albumart content URI plus the album id, e.g.
                    // album id 42 gives .../audio/albumart/42.
                    Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
                    albumArtUri=ContentUris.withAppendedId(sArtworkUri,id).toString();

                    GenreSongList.add(new Song(id,name,albumArtUri,artist));
                }while (genreSongCursor.moveToNext());
            }
            // The cursor is closed before sorting because all rows have already been copied into
            // GenreSongList.
            genreSongCursor.close();
            // close the cursor
            Collections.sort(GenreSongList, new Comparator<Song>() {
                // Used for sorting in ascending order of
                // name
                @Override
                public int compare(Song a, Song b)
                {
                    // Sorting uses String.compareTo on the album title, which is case-sensitive:
                    // "abbey" sorts after "Zed" because uppercase letters order first.
                    return compareByName(a,b);
                }
                public int compareByName(Song a, Song b) {
                    // To compare string values
                    return a.getAlbum().compareTo(b.getAlbum());
                }

            });
        }

        parallaxText.setText(GenreName);

        // The header image is the art of the first album after sorting, so for albums "Zed" and
        // "Abbey" it shows Abbey's art; an empty genre shows the placeholder.
        Glide.with(this).asBitmap().load((GenreSongList == null || GenreSongList.isEmpty())?
                        R.drawable.placeholder_image:GenreSongList.get(0).getPath()).
                        apply(new RequestOptions().placeholder(R.drawable.placeholder_image)).into(parallaxImage);

        // Tapping an album opens ArtistSongAlbumSong with that album's id and name, using the
        // slide transition.
        genresSongAdapter=new AlbumAdapter(this, GenreSongList, new AlbumAdapter.AlbumClickListener() {
            @Override
            public void onAlbumClick(final Song item, int position, ImageView view, TextView text) {
                Intent intent=new Intent(GenresSong.this, ArtistSongAlbumSong.class);
                intent.putExtra("album_id",item.getAlbumId());
                intent.putExtra("album_name",item.getAlbum());
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
            }
        });
        albumsRecyclerView.setAdapter(genresSongAdapter);
        genresSongAdapter.notifyDataSetChanged();

        app_bar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The second back button is shown only when the app bar is fully collapsed; e.g.
                // with a scroll range of 300, only an offset of -300 shows it, and every other
                // offset hides it.
                if (Math.abs(i)==appBarLayout.getTotalScrollRange()){
                    backToArtist2.setVisibility(View.VISIBLE);
                }
                else if (i==0){
                    backToArtist2.setVisibility(View.INVISIBLE);
                }
                else
                    backToArtist2.setVisibility(View.INVISIBLE);
            }
        });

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
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the registration done in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(slideReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused=true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused=false;
    }
}
