/*
 * Shows one artist's albums in a two-column grid, with an "all songs" entry first, and opens a
 * song list for whichever entry is tapped. The artist id, name and counts come from the launching
 * intent's extras, or from the "MyPref" preferences when there are no extras. Whatever was chosen
 * is written back to those preferences, so a later launch without extras reopens the same artist.
 * A local broadcast receiver, registered in onCreate and unregistered in onDestroy, collapses the
 * sliding panel on a slide-down broadcast, but only while the isPaused flag kept by onPause and
 * onResume is false.
 */
package com.dratevel.musicnow.activity.artist;

import android.content.BroadcastReceiver;
import android.support.v4.content.LocalBroadcastManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevel.musicnow.R;
import com.dratevel.musicnow.activity.BaseActivity;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

import unnamed.ArtistItem;
import unnamed.ArtistSongAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import unnamed.StorageUtil;

public class ArtistSong extends BaseActivity implements SlidingUpPanelLayout.PanelSlideListener
{

    /*-------------------------------------------------------------------------------*/
    //Variable declaration
    private static final String TAG="ArtistSong";
    /**
     * Index 0 is always the "all songs" entry added in onCreate, and albums follow in cursor
     * order; the click handler relies on position 0 being that entry.
     */
    private ArrayList<ArtistItem> ArtistSongList=new ArrayList<ArtistItem>();
    /**
     * Counts stay strings because they are only passed through preferences and formatted into
     * resource strings, never calculated with.
     */
    private String NumAlbums,NumTracks,ArtistId,AlbumArtistName,ArtistName;
    private ImageView backToArtist,backToArtist2;
    private TextView NumOfAlbums,NumOfTracks,parallaxText;
    /**
     * After the album loop these hold the last row's id and art URI, which become the header
     * image; with no albums, albumArtUri stays null.
     */
    private Long AlbumID;

    //Shared Preferences
    private SharedPreferences sharedPreferences;

    //Uri
    private Uri albumArtUri;

    /*Activity boolean variables*/
    private boolean isPaused=false;
    //Adapters
    private ArtistSongAdapter artistSongAdapter;

    //UI Component
    private AppBarLayout app_bar;
    private CollapsingToolbarLayout collapse_toolbar;
    private FastScrollRecyclerView recyclerView_artistSong;
    private StorageUtil storageUtil;

    /*--------------------------------------------------------------------------------*/

    /*Collapses the sliding up panel on a slide down broadcast*/
    BroadcastReceiver slideBroadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A slide-up broadcast is received but changes nothing here.
            if(intent.getAction().equals("com.dratevel.musicnow.ACTION_SLIDE_UP")){
            }

            else
            {
                // The isPaused check means a slide-down broadcast arriving while this activity is
                // paused leaves its panel as it is.
                if(intent.getAction().equals("com.dratevel.musicnow.ACTION_SLIDE_DOWN") && !isPaused)
                {
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            }
        }
    };

    private void registerartistSongReceiver() {
        //Register for the slide up and slide down intents
        IntentFilter filter=new IntentFilter();
        filter.addAction("com.dratevel.musicnow.ACTION_SLIDE_UP");
        filter.addAction("com.dratevel.musicnow.ACTION_SLIDE_DOWN");
        // Only broadcasts sent through LocalBroadcastManager in this process arrive; the
        // registration is removed in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(slideBroadcastReceiver,filter);
    }


    @Override
    public void onBackPressed() {
        // A back press first collapses an expanded panel, and only a press with the panel not
        // expanded leaves the activity.
        if(slidingUpPanelLayout.getPanelState()==SlidingUpPanelLayout.PanelState.EXPANDED)
        {
            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
        else {
            super.onBackPressed();
        }
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container=findViewById(R.id.container);
        // The view is inflated into the container that the base layout provides, so this lookup
        // has to come after super.onCreate.
        View view=LayoutInflater.from(this).inflate(R.layout.artist_songs_view2,null);
        container.addView(view);

        //Register the broadcast receiver
        registerartistSongReceiver();

        //Initialize UI component
        NumOfAlbums=findViewById(R.id.ArtistAlbumsNO);
        NumOfTracks=findViewById(R.id.ArtistSongsNO);
        parallaxText=findViewById(R.id.artistTitle);
        ImageView artistImageView=findViewById(R.id.artistImageView);
        recyclerView_artistSong=findViewById(R.id.artist_songs_recyclerView);
        app_bar=findViewById(R.id.app_bar);
        backToArtist2=findViewById(R.id.left_arrow2);
        backToArtist=findViewById(R.id.left_arrow);
        collapse_toolbar=findViewById(R.id.collapsing);

        //Initialize the StorageUtil
        storageUtil=new StorageUtil(getApplicationContext());

        recyclerView_artistSong.setLayoutManager(new GridLayoutManager(getApplicationContext(),2));
        recyclerView_artistSong.setHasFixedSize(true);
        recyclerView_artistSong.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(this,R.anim.recycleview_slide_animation));

        //Initiliaze the Shared Perference
        sharedPreferences=this.getSharedPreferences("MyPref",Context.MODE_PRIVATE);

        // Without extras the last saved artist is restored, and a missing key falls back to an
        // empty string.
        if(getIntent().getExtras()==null)
        {
            ArtistId=sharedPreferences.getString("ArtistId","");
            NumAlbums=sharedPreferences.getString("NumAlbums","");
            NumTracks=sharedPreferences.getString("NumTracks","");
            ArtistName=sharedPreferences.getString("ArtistName","");

        }
        else
        {
            // Any exception here is swallowed, and the fields keep whatever was assigned before
            // it.
            try {
                ArtistId=getIntent().getExtras().getString("artist_id");
                NumAlbums=getIntent().getExtras().getString("artist_albums");
                NumTracks=getIntent().getExtras().getString("artist_tracks");
                ArtistName=getIntent().getExtras().getString("artist_name");
            }
            catch (Exception e)
            {

            }
        }

        // The values are saved with commit, which writes synchronously, so a later launch without
        // extras finds this artist.
        SharedPreferences.Editor pref=sharedPreferences.edit();
        pref.putString("NumAlbums",NumAlbums);
        pref.putString("NumTracks",NumTracks);
        pref.putString("ArtistName",ArtistName);
        pref.putString("ArtistId",ArtistId);
        pref.commit();

        //Show the second back arrow only when the app bar is fully collapsed
        app_bar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The offset runs from 0 down to minus the scroll range. For example, with a range
                // of 300, an offset of -300 shows the second arrow, while 0 or -150 hides it.
                if(Math.abs(verticalOffset)==appBarLayout.getTotalScrollRange())
                {
                    backToArtist2.setVisibility(View.VISIBLE);
                }
                else if(verticalOffset == 0)
                {
                    backToArtist2.setVisibility(View.INVISIBLE);
                }
                else
                {
                    backToArtist2.setVisibility(View.INVISIBLE);
                }
            }
        });

        //Both back arrows go back
        backToArtist2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        backToArtist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // This is added before the query, so the albums start at index 1.
        ArtistSongList.add(0,new ArtistItem(getString(R.string.all_songs)));



        ContentResolver contentResolver=getApplicationContext().getContentResolver();
        // ArtistId must be a decimal string; an empty or null id, such as the preference default,
        // makes parseLong throw.
        Uri uri= MediaStore.Audio.Artists.Albums.getContentUri("external",Long.parseLong(ArtistId));

        // The query has no selection and no sort order, so rows come in the provider's default
        // order.
        Cursor cursor=contentResolver.query(uri,new String[]{MediaStore.Audio.Albums.ALBUM,MediaStore.Audio.Media.ARTIST,BaseColumns._ID,MediaStore.Audio.Artists.Albums.NUMBER_OF_SONGS},null,null,null);

        if(cursor != null)
        {
            // On an empty cursor moveToFirst is false, and the list keeps only the "all songs"
            // entry.
            if(cursor.moveToFirst())
            {
                do
                {
                    String Albumname=cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM));
                    AlbumArtistName=cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                    AlbumID=cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
                    albumArtUri= ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"),AlbumID);
                    // The song count is read as a string and passed on unchanged in the click
                    // extras.
                    ArtistSongList.add(new ArtistItem(AlbumArtistName,Albumname,AlbumID,albumArtUri,cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Artists.Albums.NUMBER_OF_SONGS))));

                }
                while(cursor.moveToNext());
            }
            // The cursor is closed only inside the null check, because a null result means there
            // is nothing to close.
            cursor.close();
        }

        //Set texts
        NumOfAlbums.setText(getResources().getString(R.string.artistNumOfAlbums,NumAlbums));
        NumOfTracks.setText(getResources().getString(R.string.artistNumOfTracks,NumTracks));
        parallaxText.setText(ArtistName);

        //Placeholder shown while the image loads
        RequestOptions options= new RequestOptions()
                .placeholder(R.drawable.ic_music_note);

        //Load the last album's art as the artist image
        Glide.with(ArtistSong.this)
                .asDrawable().load(albumArtUri)
                .apply(options)
                .into(artistImageView);


        // The adapter receives the shared list and reports each tap with the item and its adapter
        // position.
        artistSongAdapter=new ArtistSongAdapter(ArtistSongList, this, new ArtistSongAdapter.ArtistSongClickListener() {
            @Override
            public void onArtistSongClick(ArtistItem artistItem, int Position, ImageView artistImage) {

                // Position 0 is the "all songs" entry, which has no album, so only the artist id
                // is passed.
                if(Position==0)
                {
                    Intent intent=new Intent(ArtistSong.this,ArtistSongAllSong.class);
                    intent.putExtra("ArtistIDs",ArtistId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_to_left_slide_in,R.anim.left_to_right_slide_out);
                }
                else
                {
                    // An album entry passes its id, song count and name, and the flag artist_song
                    // set to true.
                    Intent intent4=new Intent(ArtistSong.this,ArtistSongAlbumSong.class);
                    intent4.putExtra("album_id",artistItem.getAlbumId());
                    intent4.putExtra("total_songs",artistItem.getNumberOfSongs());
                    intent4.putExtra("album_name",artistItem.getAlbumName());
                    intent4.putExtra("artist_song",true);
                    startActivity(intent4);
                    overridePendingTransition(R.anim.right_to_left_slide_in,R.anim.left_to_right_slide_out);
                }

            }
        });

        recyclerView_artistSong.setAdapter(artistSongAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate, so the receiver stops after
        // the activity is gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(slideBroadcastReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Setting the flag here makes slide-down broadcasts leave the panel alone until onResume
        // clears it.
        isPaused=true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused=false;
    }
}
