/*
 * Shows a fixed grid of six chart tiles inside the base activity's container and starts
 * NewSongsAll for the tile that is tapped. onCreate inflates the layout, sets up the two-column
 * grid with a fall-in layout animation and loads the header artwork with Glide. It then calls
 * getTopCharts to fill the list and attach the adapter. The adapter reports taps back to this
 * activity, its listener, and the chart's name and image URL travel on as intent extras. A local
 * broadcast receiver, live from onCreate to onDestroy, collapses the sliding panel, and isPaused
 * holds back the slide-down case while the screen is not in front.
 */
package com.dratevel.musicnow.activity.artist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import com.dratevel.musicnow.R;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dratevel.musicnow.activity.BaseActivity;
import com.dratevel.musicnow.activity.NewSongsAll;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import unnamed.ChartEntry;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import unnamed.TopChartsAdapter;
import unnamed.TopChartsListener;

public class TopCharts extends BaseActivity implements TopChartsListener {
    private TopChartsAdapter onlineChartsAdapter1;
    /**
     * Points back at this activity, so the adapter's tap callbacks land in
     * onTopChartsClickedListener.
     */
    private TopChartsListener listenerTopCharts;
    private ArrayList<ChartEntry> TopChartsList = new ArrayList<>();
    private FastScrollRecyclerView recyclerView_topCharts;
    private ImageView backToArtist, backToArtist2;
    /**
     * True between onPause and onResume; the slide receiver stays registered while paused, so it
     * reads this flag to skip the slide-down collapse.
     */
    private boolean isPaused = false;

    /**
     * Appends the six entries, each a display name and a header image URL, then builds and
     * attaches the adapter; the trailing 10 is passed to it as is. It runs once from onCreate, and
     * any further call would append the six entries again as duplicates.
     */
    private void getTopCharts() {
        TopChartsList.add(new ChartEntry("Spotify", "https://i.ibb.co/9sgBmDB/bg-spotify.jpg"));
        TopChartsList.add(new ChartEntry("iTunes", "https://i.ibb.co/QQzbhQc/bg-itunes.jpg"));
        TopChartsList.add(new ChartEntry("Billboard", "https://i.ibb.co/3kGCYv7/bg-billboard.jpg"));
        TopChartsList.add(new ChartEntry("BBC UK", "https://i.ibb.co/TRpvwqm/bg-bbcuk.jpg"));
        TopChartsList.add(new ChartEntry("Mnet K-pop", "https://i.ibb.co/2Kvbt1C/bg-mnet.jpg"));
        TopChartsList.add(new ChartEntry("Hito Chinese", "https://i.ibb.co/3FrQnD4/bg-chinese.jpg"));

        onlineChartsAdapter1 = new TopChartsAdapter(TopChartsList, TopCharts.this, listenerTopCharts, 10);
        recyclerView_topCharts.setAdapter(onlineChartsAdapter1);
    }

    /**
     * The slide broadcasts are sent through LocalBroadcastManager, so this registers there and
     * onDestroy unregisters there too.
     */
    private void registerTopChartsReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dratevel.musicnow.ACTION_SLIDE_UP");
        intentFilter.addAction("com.dratevel.musicnow.ACTION_SLIDE_DOWN");
        LocalBroadcastManager.getInstance(this).registerReceiver(slideReceiver, intentFilter);
    }

    BroadcastReceiver slideReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions collapse the panel, but slide-down is ignored while paused, so a
            // broadcast sent while another screen is in front leaves this panel as it was.
            if (intent.getAction().equals("com.dratevel.musicnow.ACTION_SLIDE_UP")) {
                slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            } else if(intent.getAction().equals("com.dratevel.musicnow.ACTION_SLIDE_DOWN") && !isPaused) {
                slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back first collapses an expanded player panel; only a press with the panel not expanded
        // leaves the screen.
        if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = findViewById(R.id.container);
        View v = LayoutInflater.from(this).inflate(R.layout.top_charts_layout, null);
        frameLayout.addView(v);

        // Set before getTopCharts runs, because the adapter receives this reference when it is
        // built.
        listenerTopCharts = this;

        recyclerView_topCharts = findViewById(R.id.top_charts_recycler);
        backToArtist2 = findViewById(R.id.top_charts_back2);
        backToArtist = findViewById(R.id.top_charts_back);
        AppBarLayout appBarLayout = findViewById(R.id.top_charts_app_bar);

        registerTopChartsReceiver();

        // Two columns, so the six tiles form three rows; the layout animation plays when the tiles
        // are first laid out.
        recyclerView_topCharts.setLayoutManager(new GridLayoutManager(this, 2));
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall);
        recyclerView_topCharts.setLayoutAnimation(controller);

        //Set TopCharts image background
        Glide.with(this)
                .asDrawable()
                .load(R.drawable.top_charts_header_art)
                .transition(DrawableTransitionOptions.withCrossFade(200))
                .into((ImageView)findViewById(R.id.top_charts_header));

        //Set TopCharts Artist image
        Glide.with(this)
                .asDrawable()
                .load(R.drawable.top_charts_header_art)
                .apply(new RequestOptions().placeholder(R.drawable.top_charts_placeholder))
                .into((CircleImageView)findViewById(R.id.top_charts_circle_art));

        getTopCharts();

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

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The second back arrow shows only when the app bar is fully collapsed: with a
                // scroll range of 300, an offset of -300 shows it, while -150 or 0 hide it.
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

    // Click on the Top Charts Item
    @Override
    public void onTopChartsClickedListener(ChartEntry chartEntry, int position) {
        // The chart's name and image URL go as the ChartsName and ChartArt extras, and the slide
        // animations replace the default transition.
        Intent i = new Intent(TopCharts.this, NewSongsAll.class);
        i.putExtra("ChartsName", chartEntry.getName());
        i.putExtra("ChartArt", chartEntry.getUrl());
        startActivity(i);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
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
        // Pairs with the registration in onCreate; the anonymous receiver refers to this activity,
        // so leaving it registered would keep the destroyed activity reachable.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(slideReceiver);
    }
}
