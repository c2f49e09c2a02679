/*
 * Shows a two-column grid of artists taken from ArtistCatalog.getArtistList(). A tap opens
 * NewSongsAll with the artist's id, name and artwork. onCreate inflates the layout into the
 * container, assigns the fields, sets up the grid and header images, and then calls getTopArtists,
 * which needs the RecyclerView, context and listener fields to be set first. Slide broadcasts and
 * back presses collapse the sliding panel, onPause and onResume track whether the activity is in
 * front, and onDestroy unregisters the receiver and stops the Volley queue.
 */
package com.dratevel.musicnow.activity.artist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dratevel.musicnow.R;
import com.dratevel.musicnow.activity.BaseActivity;
import com.dratevel.musicnow.activity.NewSongsAll;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

import unnamed.ArtistCatalog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import unnamed.ItemClickListener;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import unnamed.SongAdapter3;
import unnamed.Track;

public class TopArtists extends BaseActivity implements ItemClickListener {

    private static final String TAG =
            "com.dratevel.musicnow.activity.artist.TopArtists";
    private static final String topArtistsURL = "https://u.y.qq.com/cgi-bin/musicu.fcg?g_tk=5381&loginUin" +
            "=0&hostUin=0&format=jsonp&inCharset=utf8&outCharset=utf-8&notice=0&platform=yqq&needNewCode" +
            "=0&data=%" + "7B%22comm%22%3A%7B%22ct%22%3A24%2C%22cv%22%3A10000%7D%2C%22singerList%22%3A%7B" +
            "%22module%22%3A%22Music.SingerListServer%22%2C%22method%22%3A%22get_singer_list%22%2C%22param" +
            "%22%3A%7B%22area%22%3A5%2C%22sex%22%3A-100%2C%22genre%22%3A-100%2C%22index%22%3A-100%2C%22sin" +
            "%22%3A0%2C%22cur_page%22%3A1%7D%7D%7D";
    private FastScrollRecyclerView recyclerView_topArtists;
    private ArrayList<Track> TopArtistList = new ArrayList<>();
    private boolean isPaused = false;
    /**
     * Holds this activity, so the adapter reports taps to onClickListener.
     */
    private ItemClickListener listenerTopArtists;
    private SongAdapter3 onlineArtistsAdapter;
    private ImageView backToArtist, backToArtist2;
    private RequestQueue songQueue;
    /**
     * Holds this activity; getTopArtists passes it to the adapter.
     */
    private Context context;


    private void getTopArtists() {
        // The layout animation is set before setAdapter, so it is in place when the first grid
        // items are laid out.
        recyclerView_topArtists.setLayoutAnimation(
                AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall));
        // Items come from the static ArtistCatalog list, not from a request on songQueue.
        onlineArtistsAdapter = new SongAdapter3(ArtistCatalog.getArtistList(),
                context, listenerTopArtists);
        recyclerView_topArtists.setAdapter(onlineArtistsAdapter);
        // Runs after onCreate has made the fab visible, so the fab ends up hidden on this screen.
        findViewById(R.id.fab).setVisibility(View.GONE);
    }

    /**
     * Registered with LocalBroadcastManager, through which the slide broadcasts are sent.
     * onDestroy unregisters it.
     */
    private void registerTopArtistsReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dratevel.musicnow.ACTION_SLIDE_UP");
        intentFilter.addAction("com.dratevel.musicnow.ACTION_SLIDE_DOWN");
        LocalBroadcastManager.getInstance(this).registerReceiver(slideUpDownReceiver, intentFilter);
    }

    BroadcastReceiver slideUpDownReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions collapse the panel, but slide-up does so without checking isPaused, so
            // it acts even while the activity is paused.
            if (intent.getAction().equals("com.dratevel.musicnow.ACTION_SLIDE_UP")) {
                slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            } else if (intent.getAction().equals("com.dratevel.musicnow.ACTION_SLIDE_DOWN") && !isPaused) {
                slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back first collapses an expanded panel and leaves the activity only when the panel is
        // not expanded.
        if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClickListener(Track track, int position) {
        Intent intent = new Intent(this, NewSongsAll.class);
        // NewSongsAll reads the artist from these three extras, so their keys must match what that
        // activity expects.
        intent.putExtra("ArtistsID", track.getId());
        intent.putExtra("ArtistsName", track.getTitle());
        intent.putExtra("ArtistsArt", track.getArtwork());
        startActivity(intent);
        // Replaces the default transition with the slide-in and slide-out animations.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = findViewById(android.support.design.R.id.container);
        container.addView(LayoutInflater.from(this).inflate(R.layout.top_artists_layout, null));
        context = this;
        listenerTopArtists = this;
        // The Volley queue is created here, and onDestroy stops it.
        songQueue = Volley.newRequestQueue(this);
        recyclerView_topArtists = findViewById(R.id.recyclerview_topArtists);
        backToArtist2 = findViewById(R.id.back_Sofa2);
        backToArtist = findViewById(R.id.back_Sofa);
        AppBarLayout app_bar = findViewById(R.id.app_bar);
        registerTopArtistsReceiver();
        findViewById(R.id.fab).setVisibility(View.VISIBLE);
        // Two columns, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView_topArtists.setLayoutManager(gridLayoutManager);
        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.art);
        // The same top_music drawable fills two header images: this one with the art drawable as
        // placeholder, the next with a 200 ms cross-fade.
        Glide.with(this).asBitmap()
                .load(R.drawable.top_music)
                .apply(requestOptions)
                .into((ImageView) findViewById(R.id.artist_art_TopArtist));

        Glide.with(this).asBitmap()
                .load(R.drawable.top_music)
                .transition(BitmapTransitionOptions.withCrossFade(200))
                .into((ImageView) findViewById(R.id.artist_art_all_song));

        getTopArtists();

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
        app_bar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The second back button shows only when the app bar is fully collapsed, that is,
                // when |offset| equals the total scroll range.
                if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                    backToArtist2.setVisibility(View.VISIBLE);
                } else if (verticalOffset == 0) {
                    backToArtist2.setVisibility(View.INVISIBLE);
                } else {
                    backToArtist2.setVisibility(View.INVISIBLE);
                }
            }
        });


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
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(slideUpDownReceiver);
        // The null check skips stopping when no queue was created. stop() halts Volley's cache and
        // network dispatchers.
        if (songQueue != null) {
            songQueue.stop();
        }
    }
}
