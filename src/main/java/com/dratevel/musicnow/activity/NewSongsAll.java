/*
 * Shows a scrollable list of songs from one source, chosen by intent extras. The source is a paged
 * artist search, the stored favourites, a default playlist of new songs, or one of several named
 * chart playlists. onCreate adds the layout to the base activity's container and sets up the
 * recycler, its scroll listener and an adapter over one shared song list, then starts exactly one
 * loader. Each network loader fetches JSON through Requests, turns every track into a Song
 * appended to that list, notifies the adapter and hides the loading bar. Taps and menu actions
 * come back from the adapter through the listener methods to play or queue songs. A local
 * broadcast receiver, registered in onCreate and unregistered in onDestroy, collapses the sliding
 * player panel.
 */
package com.dratevel.musicnow.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dratevel.musicnow.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import unnamed.ErrorLogger;
import unnamed.Song;
import unnamed.Requests;
import unnamed.LoadMoreListener;
import unnamed.ResponseListener;
import unnamed.PlaylistActionListener;
import unnamed.PlaylistManager;
import unnamed.StorageUtil;
import unnamed.EndlessScrollListener;
import unnamed.ExpandableSongAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Acts as its own panel, load-more and playlist-action listener, so the scroll listener and each
 * adapter call back into the methods below.
 */
public class NewSongsAll extends BaseActivity implements SlidingUpPanelLayout.PanelSlideListener, LoadMoreListener,
        PlaylistActionListener {
    /**
     * SoundCloud playlist endpoint; its response is an object holding a tracks array, so it is
     * read with fetchObject rather than fetchArray.
     */
    private static final String hitoChineseURL = "http://api.soundcloud.com/playlists/611789799?client_id=YOUR_SOUNDCLOUD_CLIENT_ID&limit=50";
    private FastScrollRecyclerView recyclerView_newSongs;
    /**
     * The one list every adapter here is built over. Network loaders only append to it, and the
     * favourites path clears and refills it, so each change is followed by an adapter notify.
     */
    private ArrayList<Song> SoundCloudNewSongs = new ArrayList<>();
    /**
     * Created in onCreate and stopped in onDestroy.
     */
    private RequestQueue songQueue;
    private ExpandableSongAdapter newSongsAdapter;
    private ImageView backToArtist2, backToArtist, parallaxImage;
    private TextView trackNumber;
    /**
     * Search text for the artist path, kept so onLoadMore can ask for later pages with the same
     * query.
     */
    private String artistName = "";
    /**
     * Page index for the artist search. The first request uses 1 and each load-more pre-increments
     * it, so pages go 1, 2, 3 and so on.
     */
    private int currentPage = 1;
    /**
     * isArtists becomes true only after the first artist request completes, and that is what
     * enables paging. isPaused is flipped by onPause and onResume and read by the slide receiver.
     */
    private boolean isAdapterSet = false, isArtists = false, isPaused = false;
    private ProgressBar loadMorePB;
    private Context context;
    /**
     * Holds this activity; passed to each adapter so item actions reach playNow, addToPlaylist and
     * onClick.
     */
    private PlaylistActionListener listenerOnline;
    /**
     * Shows the queue menu for a single song from addToPlaylist.
     */
    private PlaylistManager songMenuOptions;
    /**
     * Source of the favourites list and the place a favourite is removed from by index.
     */
    private StorageUtil storageUtil;
    private AppBarLayout app_bar;
    private CircleImageView centerCircularIV;
    private static final String TAG = NewSongsAll.class.getCanonicalName();
    /**
     * Fanburst playlist endpoints that return a JSON array of tracks. Each asks for 50 per page,
     * which matches the fixed count of 50 shown for these lists.
     */
    private static final String newSongsUrl = "https://api.fanburst.com/playlists/ev9ok5/tracks?client_id=YOUR_FANBURST_CLIENT_ID&per_page=50";
    private static final String spotifyURL = "https://api.fanburst.com/playlists/gwnd3g/tracks?client_id=YOUR_FANBURST_CLIENT_ID&per_page=50";
    private static final String iTunesURL = "https://api.fanburst.com/playlists/58yx8g/tracks?client_id=YOUR_FANBURST_CLIENT_ID&per_page=50";
    private static final String billboardURL = "https://api.fanburst.com/playlists/5prmzg/tracks?client_id=YOUR_FANBURST_CLIENT_ID&per_page=50";
    private static final String bbcUKURL = "https://api.fanburst.com/playlists/5nj34g/tracks?client_id=YOUR_FANBURST_CLIENT_ID&per_page=50";
    /**
     * Second SoundCloud playlist endpoint, also read with fetchObject.
     */
    private static final String mnetURL = "http://api.soundcloud.com/playlists/327404374?client_id=YOUR_SOUNDCLOUD_CLIENT_ID&limit=50";

    /**
     * Both slide actions collapse the panel. It receives only the two actions in the filter built
     * by registerNewSongsReceiver.
     */
    BroadcastReceiver slideReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("com.dratevel.musicnow.ACTION_SLIDE_UP"))
                slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState
                        .COLLAPSED);
            else if (intent.getAction().equals("com.dratevel.musicnow.ACTION_SLIDE_DOWN")) {

                // isPaused is set in onPause and cleared in onResume, so a slide-down broadcast
                // that arrives while the activity is in the background leaves the panel as it is.
                if (!isPaused)
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout
                            .PanelState.COLLAPSED);
            }
        }
    };

    /**
     * Called through the scroll listener set up in onCreate. It does nothing unless isArtists is
     * true, and only the artist path sets it, so every other list stays at its single loaded page.
     */
    @Override
    public void onLoadMore() {
        if (isArtists) {
            loadMorePB.setVisibility(View.VISIBLE);
            // Pre-increment, so the first page after the initial 1 is 2. Results are appended, so
            // earlier pages stay in the list.
            getArtistsSongs(artistName, ++currentPage);

        }
    }

    @Override
    public void playNow(Song model, int pos, ArrayList<Song> songList) {
        playAudio(pos, songList, model, true);

    }

    @Override
    public void addToPlaylist(Song model, int pos, ArrayList<Song> songList) {

        if (getIntent().hasExtra("FavouriteSongs")) {
            songList.remove(pos);
            newSongsAdapter.notifyItemRemoved(pos);
            storageUtil.removeFavourite(pos);
            return;
        }

        ArrayList<Song> newSongs = new ArrayList<>();
        newSongs.add(model);
        songMenuOptions.showQueueMenu(newSongs, storageUtil);

    }

    @Override
    public void onClick(Song model, int pos, ArrayList<Song> songList) {
        playAudio(pos, songList, model, true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Inflated with no parent and then added to the base activity's container, so the views
        // below are found through the activity itself.
        View inflate = LayoutInflater.from(this).inflate(R.layout.all_songs_layout, null);
        FrameLayout frameLayout = findViewById(R.id.container);
        frameLayout.addView(inflate);

        context = this;
        listenerOnline = this;

        recyclerView_newSongs = findViewById(R.id.recyclerView);
        backToArtist2 = findViewById(R.id.back_two);
        backToArtist = findViewById(R.id.back);
        app_bar = findViewById(R.id.app_bar);

        TextView titleTV = findViewById(R.id.title_TV);
        parallaxImage = findViewById(R.id.header_image);
        centerCircularIV = findViewById(R.id.center_circular_iv);
        trackNumber = findViewById(R.id.song_number);
        loadMorePB = findViewById(R.id.load_more_pb);

        // Register the panel slide broadcast receiver
        registerNewSongsReceiver();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView_newSongs.setLayoutManager(linearLayoutManager);


        // The scroll listener gets the same layout manager as the recycler and reports back to
        // onLoadMore.
        EndlessScrollListener endlessScrollListener = new EndlessScrollListener();
        endlessScrollListener.setLayoutManager(linearLayoutManager);
        recyclerView_newSongs.addOnScrollListener(endlessScrollListener);
        endlessScrollListener.setOnLoadMoreListener(this);

        recyclerView_newSongs.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down));
        // The mode argument is 1 here; only the favourites path replaces this adapter, with one
        // built with 2.
        newSongsAdapter = new ExpandableSongAdapter(SoundCloudNewSongs, context, listenerOnline, 1, recyclerView_newSongs);
        recyclerView_newSongs.setAdapter(newSongsAdapter);

        // Shown before any request starts; the loaders' success and error paths hide it again.
        findViewById(R.id.loading_pb).setVisibility(View.VISIBLE);
        songQueue = Volley.newRequestQueue(this);
        songMenuOptions = new PlaylistManager(this);
        storageUtil = new StorageUtil(this);

        // Extras are checked in this order: an artist name, then the favourites flag, then the
        // absence of a chart name (the new songs list), then the chart name compared ignoring
        // case. A chart name that matches none of the listed ones starts no loader and sets no
        // title.
        if (getIntent().hasExtra("ArtistsName")) {
            // An artist search has no fixed size, so the count shows n/a.
            trackNumber.setText(getResources().getString(R.string.track_number, "n/a"));
            artistName = getIntent().getExtras().getString("ArtistsName");
            // One artist name gets a suffix before searching, and the changed text is also what
            // the title shows.
            if (artistName.equalsIgnoreCase("Drake"))
                artistName = "Drake Single";

            getArtistsSongs(artistName, currentPage);
            // Removes each parenthesized part together with one following space, e.g. "Name (Live)
            // Tour" becomes "Name Tour".
            titleTV.setText(artistName.replaceAll("\\(.*?\\) ?", ""));
            setAppBarImages(getIntent().getExtras().getString("ArtistsArt"));
        } else if (getIntent().hasExtra("FavouriteSongs")) {
            // getFavSongList fills the list synchronously, so the count below already sees the
            // loaded size; the text set here replaces the one getFavSongList set.
            getFavSongList();
            titleTV.setText(R.string.favourite_songs);

            // Favourites use a bundled drawable for both header images instead of a URL.
            Glide.with(this).asBitmap()
                    .load(Integer.valueOf(R.drawable.starlake_blur))
                    .apply(new RequestOptions())
                    .transition(BitmapTransitionOptions.withCrossFade(200))
                    .into(parallaxImage);

            Glide.with(this)
                    .asBitmap()
                    .load(Integer.valueOf(R.drawable.starlake_blur))
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.music_default))
                    .into(centerCircularIV);

            // With no stored favourites the list stays empty and the count reads 0.
            if (SoundCloudNewSongs != null && !SoundCloudNewSongs.isEmpty())
                trackNumber.setText(getResources().getString(R.string.track_number, String.valueOf(SoundCloudNewSongs.size())));
            else
                trackNumber.setText(getResources().getString(R.string.track_number, "0"));

        } else if (!getIntent().hasExtra("ChartsName")) {
            // The count is the fixed 50 from the per_page limit, not the number of tracks that
            // actually load.
            trackNumber.setText(getResources().getString(R.string.track_number, "50"));
            titleTV.setText(R.string.new_songs);
            getNewSongs();

            Glide.with(this).asBitmap()
                    .load(Integer.valueOf(R.drawable.newsong))
                    .apply(new RequestOptions())
                    .transition(BitmapTransitionOptions.withCrossFade(200))
                    .into(parallaxImage);

            Glide.with(this)
                    .asBitmap()
                    .load(Integer.valueOf(R.drawable.newsong))
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.music_default))
                    .into(centerCircularIV);
        } else if (getIntent().getExtras().getString("ChartsName").equalsIgnoreCase("spotify")) {
            trackNumber.setText(getResources().getString(R.string.track_number, "50"));
            getSpotifyList();
            titleTV.setText("Spotify");


            setAppBarImages(getIntent().getExtras().getString("ChartArt"));
        } else if (getIntent().getExtras().getString("ChartsName").equalsIgnoreCase("itunes")) {
            trackNumber.setText(getResources().getString(R.string.track_number, "50"));
            getiTunesList();
            titleTV.setText("iTunes");


            setAppBarImages(getIntent().getExtras().getString("ChartArt"));
        } else if (getIntent().getExtras().getString("ChartsName").equalsIgnoreCase("billboard")) {
            trackNumber.setText(getResources().getString(R.string.track_number, "50"));
            getBillboardList();
            titleTV.setText("Billboard");

            setAppBarImages(getIntent().getExtras().getString("ChartArt"));
        } else if (getIntent().getExtras().getString("ChartsName").equalsIgnoreCase("bbc uk")) {
            trackNumber.setText(getResources().getString(R.string.track_number, "50"));
            getBBCUKList();
            titleTV.setText("BBC UK");


            setAppBarImages(getIntent().getExtras().getString("ChartArt"));
        } else if (getIntent().getExtras().getString("ChartsName").equalsIgnoreCase("mnet k-pop")) {
            trackNumber.setText(getResources().getString(R.string.track_number, "50"));
            getMnetList();
            titleTV.setText("Mnet K-pop");


            setAppBarImages(getIntent().getExtras().getString("ChartArt"));
        } else if (getIntent().getExtras().getString("ChartsName").equalsIgnoreCase("hito chinese")) {
            trackNumber.setText(getResources().getString(R.string.track_number, "50"));
            getHitoChineseList();
            titleTV.setText("Hito Chinese");

            setAppBarImages(getIntent().getExtras().getString("ChartArt"));
        }


        // Both back buttons behave like the system back key, so an expanded player panel collapses
        // first.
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


        // backToArtist2 is shown only when the bar is fully collapsed, i.e. the absolute offset
        // equals the total scroll range, e.g. offset -420 with range 420. Every other offset hides
        // it.
        app_bar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) { // fully collapsed
                    backToArtist2.setVisibility(View.VISIBLE);
                } else if (verticalOffset == 0) { // fully expanded
                    backToArtist2.setVisibility(View.GONE);
                } else {
                    backToArtist2.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Loads the same image URL into the header and the round center view. Only the header gets a
     * 200 ms cross-fade, and only the center view gets a placeholder.
     */
    private void setAppBarImages(String url) {
        Glide.with(this).asBitmap()
                .load(url)
                .apply(new RequestOptions())
                .transition(BitmapTransitionOptions.withCrossFade(200))
                .into(parallaxImage);

        Glide.with(this)
                .asBitmap()
                .load(url)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.music_default))
                .into(centerCircularIV);
    }

    @Override
    public void onBackPressed() {
        if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout
                .PanelState.EXPANDED)
            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState
                    .COLLAPSED);
        else
            super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read by slideReceiver to allow slide-down collapses again.
        isPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Blocks slide-down collapses until onResume.
        isPaused = true;
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate through the same manager. The anonymous
        // receiver keeps a reference to this activity, so leaving it registered would keep the
        // activity reachable after it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(slideReceiver);
        // Stops the queue created in onCreate before the base class tears down.
        songQueue.stop();
        super.onDestroy();
    }

    /**
     * Fills the list from storage synchronously and swaps in a new mode 2 adapter over the same
     * list. When storage has nothing, the list and the adapter from onCreate stay as they are. The
     * loading bar is hidden either way, since there is no request to wait for.
     */
    private void getFavSongList() {

        if (storageUtil.getFavouriteSongs() != null && !storageUtil.getFavouriteSongs().isEmpty()) {
            // Cleared before addAll so the list holds only the stored favourites, in storage
            // order, which is the index removeFavourite later relies on.
            SoundCloudNewSongs.clear();
            SoundCloudNewSongs.addAll(storageUtil.getFavouriteSongs());
            if (SoundCloudNewSongs != null && !SoundCloudNewSongs.isEmpty())
                trackNumber.setText(getString(R.string.track_number) + String.valueOf(SoundCloudNewSongs.size()));
            else
                trackNumber.setText(getString(R.string.track_number) + " 0");
            recyclerView_newSongs.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down));
            newSongsAdapter = new ExpandableSongAdapter(SoundCloudNewSongs, context, listenerOnline, 2, recyclerView_newSongs);
            recyclerView_newSongs.setAdapter(newSongsAdapter);
        }

        findViewById(R.id.loading_pb).setVisibility(View.GONE);
    }

    /**
     * Requests one page of the track search for artistSearch and appends it, so pages build up in
     * request order. It is the only loader that touches paging state: both callbacks set isArtists
     * and hide the bottom progress bar used by onLoadMore. The query text is URL-encoded, so
     * spaces and symbols in names survive, and page goes last in the query string.
     */
    private void getArtistsSongs(String artistSearch, int page) {

        Requests.fetchArray(this, new ResponseListener() {
            @Override
            public void onJsonArray(JSONArray jsonArray) {
                try {

                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String id = jsonObject.getString("id");
                            String songName = jsonObject.getString("title");
                            // The stream URL is built from the track id rather than read from the
                            // response.
                            String dataUrl = "https://api.fanburst.com/tracks/" + id + "/stream?client_id=YOUR_FANBURST_CLIENT_ID";
                            String image_art = jsonObject.getString("image_url");

                            // The response duration is scaled by 1000; the Song gets the scaled
                            // value, and both subtitle figures are built from it.
                            long duration = jsonObject.getLong("duration");
                            String proper_duration = String.valueOf(duration * 1000);


                            // The likes figure is derived from the scaled duration divided by 21,
                            // not read from the response. For duration 215: 215000 / 21 = 10238,
                            // five digits, shown as 10K. The play figure 215000 has six digits and
                            // shows as 215K.
                            String scIds = String.valueOf(duration * 1000 / 21);
                            // Eight or more digits drops 6 digits and adds "M". Four to seven
                            // digits drops 3 and adds "K". Shorter values stay as they are.
                            if (scIds.length() >= 8)
                                scIds = scIds.substring(0, scIds.length() - 6) + "M";
                            else if (scIds.length() >= 4)
                                scIds = scIds.substring(0, scIds.length() - 3) + "K";

                            if (proper_duration.length() >= 8)
                                proper_duration = proper_duration.substring(0, proper_duration.length() - 6) + "M";
                            else if (proper_duration.length() >= 4)
                                proper_duration = proper_duration.substring(0, proper_duration.length() - 3) + "K";

                            // The first and third constructor arguments are fixed literals; the
                            // subtitle joins the two short figures with a run of spaces.
                            SoundCloudNewSongs.add(new Song(123, songName, "23", "Play - " + proper_duration + "        Likes - " + scIds, duration * 1000, dataUrl, image_art));

                            continue;
                        } catch (Exception e) {
                            // skip a track that fails to parse
                            continue;
                        }
                    }
                } catch (Exception e) {
                    // ignore an unreadable response
                }

                // Notified once after the loop, so a page of any size refreshes the list in one
                // pass; an empty page adds nothing.
                newSongsAdapter.notifyDataSetChanged();
                // Set after the first response or error, so scrolling before then does not
                // request another page.
                isArtists = true;
                loadMorePB.setVisibility(View.GONE);
                findViewById(R.id.loading_pb).setVisibility(View.GONE);
            }

            @Override
            public void onJsonObject(JSONObject jsonObject) {

            }

            @Override
            public void onError(VolleyError error) {
                // Step back so the failed page is requested again on the next load-more.
                currentPage--;
                // Set here as well, so a failed first page does not block later load-more
                // requests.
                isArtists = true;
                loadMorePB.setVisibility(View.GONE);
                findViewById(R.id.loading_pb).setVisibility(View.GONE);
            }
        }, "https://api.fanburst.com/tracks/search?query=" + Uri.encode(artistSearch) + "&client_id=YOUR_FANBURST_CLIENT_ID&page=" + page);

    }

    /**
     * Loads the default playlist once, parsing each track the same way as the artist search. It
     * has no paging: isArtists stays false, so onLoadMore never fires another request for this
     * list.
     */
    private void getNewSongs() {
        Requests.fetchArray(this, new ResponseListener() {
            @Override
            public void onJsonArray(JSONArray jsonArray) {
                try {

                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String id = jsonObject.getString("id");
                            String songName = jsonObject.getString("title");
                            String dataUrl = "https://api.fanburst.com/tracks/" + id + "/stream?client_id=YOUR_FANBURST_CLIENT_ID";
                            String image_art = jsonObject.getString("image_url");

                            long duration = jsonObject.getLong("duration");
                            String proper_duration = String.valueOf(duration * 1000);


                            String scIds = String.valueOf(duration * 1000 / 21);
                            if (scIds.length() >= 8)
                                scIds = scIds.substring(0, scIds.length() - 6) + "M";
                            else if (scIds.length() >= 4)
                                scIds = scIds.substring(0, scIds.length() - 3) + "K";

                            if (proper_duration.length() >= 8)
                                proper_duration = proper_duration.substring(0, proper_duration.length() - 6) + "M";
                            else if (proper_duration.length() >= 4)
                                proper_duration = proper_duration.substring(0, proper_duration.length() - 3) + "K";

                            // Same Song shape as the artist path, so every Fanburst list shows the
                            // same subtitle format.
                            SoundCloudNewSongs.add(new Song(123, songName, "23", "Play - " + proper_duration + "        Likes - " + scIds, duration * 1000, dataUrl, image_art));

                            continue;
                        } catch (Exception e) {
                            // skip a track that fails to parse
                            continue;
                        }
                    }
                } catch (Exception e) {
                    // ignore an unreadable response
                }


                // Every item that parsed is already in the list; items that threw were skipped by
                // the inner catch.
                newSongsAdapter.notifyDataSetChanged();
                findViewById(R.id.loading_pb).setVisibility(View.GONE);

            }

            @Override
            public void onJsonObject(JSONObject jsonObject) {

            }

            @Override
            public void onError(VolleyError error) {
                // On failure the list stays empty and only the loading bar is hidden.
                findViewById(R.id.loading_pb).setVisibility(View.GONE);
            }
        }, newSongsUrl);
    }

    /**
     * Same parsing and error handling as getNewSongs against a different playlist URL; a bad item
     * is skipped and the rest still load.
     */
    private void getSpotifyList() {
        Requests.fetchArray(this, new ResponseListener() {
            @Override
            public void onJsonArray(JSONArray jsonArray) {
                try {

                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String id = jsonObject.getString("id");
                            String songName = jsonObject.getString("title");
                            String dataUrl = "https://api.fanburst.com/tracks/" + id + "/stream?client_id=YOUR_FANBURST_CLIENT_ID";
                            String image_art = jsonObject.getString("image_url");

                            long duration = jsonObject.getLong("duration");
                            String proper_duration = String.valueOf(duration * 1000);


                            String scIds = String.valueOf(duration * 1000 / 21);
                            if (scIds.length() >= 8)
                                scIds = scIds.substring(0, scIds.length() - 6) + "M";
                            else if (scIds.length() >= 4)
                                scIds = scIds.substring(0, scIds.length() - 3) + "K";

                            if (proper_duration.length() >= 8)
                                proper_duration = proper_duration.substring(0, proper_duration.length() - 6) + "M";
                            else if (proper_duration.length() >= 4)
                                proper_duration = proper_duration.substring(0, proper_duration.length() - 3) + "K";

                            SoundCloudNewSongs.add(new Song(123, songName, "23", "Play - " + proper_duration + "        Likes - " + scIds, duration * 1000, dataUrl, image_art));

                            continue;
                        } catch (Exception e) {
                            // skip a track that fails to parse
                            continue;
                        }
                    }
                } catch (Exception e) {
                    // ignore an unreadable response
                }


                newSongsAdapter.notifyDataSetChanged();
                findViewById(R.id.loading_pb).setVisibility(View.GONE);

            }

            @Override
            public void onJsonObject(JSONObject jsonObject) {

            }

            @Override
            public void onError(VolleyError error) {
                findViewById(R.id.loading_pb).setVisibility(View.GONE);
            }
        }, spotifyURL);
    }

    /**
     * Unlike the loaders above, this one has no outer try, and each item catches only
     * JSONException. A failing item is logged through ErrorLogger and the loop moves on to the
     * next one.
     */
    private void getiTunesList() {
        Requests.fetchArray(this, new ResponseListener() {
            @Override
            public void onJsonArray(JSONArray jsonArray) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String id = jsonObject.getString("id");
                        String songName = jsonObject.getString("title");
                        String dataUrl = "https://api.fanburst.com/tracks/" + id + "/stream?client_id=YOUR_FANBURST_CLIENT_ID";
                        String image_art = jsonObject.getString("image_url");

                        long duration = jsonObject.getLong("duration");
                        String proper_duration = String.valueOf(duration * 1000);


                        String scIds = String.valueOf(duration * 1000 / 21);
                        if (scIds.length() >= 8)
                            scIds = scIds.substring(0, scIds.length() - 6) + "M";
                        else if (scIds.length() >= 4)
                            scIds = scIds.substring(0, scIds.length() - 3) + "K";

                        if (proper_duration.length() >= 8)
                            proper_duration = proper_duration.substring(0, proper_duration.length() - 6) + "M";
                        else if (proper_duration.length() >= 4)
                            proper_duration = proper_duration.substring(0, proper_duration.length() - 3) + "K";

                        // Appended in response order, after any tracks already in the list.
                        SoundCloudNewSongs.add(new Song(123, songName, "23", "Play - " + proper_duration + "        Likes - " + scIds, duration * 1000, dataUrl, image_art));

                    } catch (JSONException e) {
                        ErrorLogger.log(e);
                    }
                }

                // Runs even when every item failed, so an all-bad response still hides the loading
                // bar and shows an empty list.
                newSongsAdapter.notifyDataSetChanged();
                findViewById(R.id.loading_pb).setVisibility(View.GONE);
            }

            @Override
            public void onJsonObject(JSONObject jsonObject) {

            }

            @Override
            public void onError(VolleyError error) {
                findViewById(R.id.loading_pb).setVisibility(View.GONE);
            }
        }, iTunesURL);

    }

    /**
     * Registers slideReceiver with the local broadcast manager for the two slide actions, so only
     * broadcasts sent through that manager inside the app reach it; onDestroy undoes this.
     */
    private void registerNewSongsReceiver() {

        // Listen for panel slide broadcasts
        IntentFilter new_filter = new IntentFilter();
        new_filter.addAction("com.dratevel.musicnow.ACTION_SLIDE_UP");
        new_filter.addAction("com.dratevel.musicnow.ACTION_SLIDE_DOWN");
        LocalBroadcastManager.getInstance(this).registerReceiver(
                slideReceiver, new_filter);
    }

    /**
     * A single try wraps the whole loop, so the first item that fails to parse ends it. Items
     * before that one stay in the list and are shown by the notify below; later items are dropped.
     */
    private void getBillboardList() {
        Requests.fetchArray(this, new ResponseListener() {
            @Override
            public void onJsonArray(JSONArray jsonArray) {
                try {

                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Any missing field here throws out of the loop, not just out of this
                        // item.
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String id = jsonObject.getString("id");
                        String songName = jsonObject.getString("title");
                        String dataUrl = "https://api.fanburst.com/tracks/" + id + "/stream?client_id=YOUR_FANBURST_CLIENT_ID";
                        String image_art = jsonObject.getString("image_url");

                        long duration = jsonObject.getLong("duration");
                        String proper_duration = String.valueOf(duration * 1000);


                        String scIds = String.valueOf(duration * 1000 / 21);
                        if (scIds.length() >= 8)
                            scIds = scIds.substring(0, scIds.length() - 6) + "M";
                        else if (scIds.length() >= 4)
                            scIds = scIds.substring(0, scIds.length() - 3) + "K";

                        if (proper_duration.length() >= 8)
                            proper_duration = proper_duration.substring(0, proper_duration.length() - 6) + "M";
                        else if (proper_duration.length() >= 4)
                            proper_duration = proper_duration.substring(0, proper_duration.length() - 3) + "K";

                        SoundCloudNewSongs.add(new Song(123, songName, "23", "Play - " + proper_duration + "        Likes - " + scIds, duration * 1000, dataUrl, image_art));

                    }

                } catch (Exception e) {
                    // leave the list untouched when the response can't be parsed
                }

                // Reached after both a full loop and an early stop, so the loading bar is hidden
                // in either case.
                newSongsAdapter.notifyDataSetChanged();
                findViewById(R.id.loading_pb).setVisibility(View.GONE);

            }

            @Override
            public void onJsonObject(JSONObject jsonObject) {

            }

            @Override
            public void onError(VolleyError error) {
                // Nothing was added, so only the loading bar changes.
                findViewById(R.id.loading_pb).setVisibility(View.GONE);
            }
        }, billboardURL);
    }

    /**
     * Same per-item handling as getiTunesList: a JSONException on one item is logged, that item is
     * skipped and the loop goes on.
     */
    private void getBBCUKList() {
        Requests.fetchArray(this, new ResponseListener() {
            @Override
            public void onJsonArray(JSONArray jsonArray) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String id = jsonObject.getString("id");
                        String songName = jsonObject.getString("title");
                        String dataUrl = "https://api.fanburst.com/tracks/" + id + "/stream?client_id=YOUR_FANBURST_CLIENT_ID";
                        String image_art = jsonObject.getString("image_url");

                        long duration = jsonObject.getLong("duration");
                        String proper_duration = String.valueOf(duration * 1000);


                        String scIds = String.valueOf(duration * 1000 / 21);
                        if (scIds.length() >= 8)
                            scIds = scIds.substring(0, scIds.length() - 6) + "M";
                        else if (scIds.length() >= 4)
                            scIds = scIds.substring(0, scIds.length() - 3) + "K";

                        if (proper_duration.length() >= 8)
                            proper_duration = proper_duration.substring(0, proper_duration.length() - 6) + "M";
                        else if (proper_duration.length() >= 4)
                            proper_duration = proper_duration.substring(0, proper_duration.length() - 3) + "K";

                        SoundCloudNewSongs.add(new Song(123, songName, "23", "Play - " + proper_duration + "        Likes - " + scIds, duration * 1000, dataUrl, image_art));

                    } catch (JSONException e) {
                        ErrorLogger.log(e);
                    }
                }

                // Notified after the loop, whether or not any item failed.
                newSongsAdapter.notifyDataSetChanged();
                findViewById(R.id.loading_pb).setVisibility(View.GONE);
            }

            @Override
            public void onJsonObject(JSONObject jsonObject) {

            }

            @Override
            public void onError(VolleyError error) {
                findViewById(R.id.loading_pb).setVisibility(View.GONE);
            }
        }, bbcUKURL);
    }

    /**
     * Reads a SoundCloud playlist object rather than an array: tracks come from its tracks key,
     * and durations are used as given, with no scaling by 1000.
     */
    private void getMnetList() {
        Requests.fetchObject(this, new ResponseListener() {
            @Override
            public void onJsonArray(JSONArray jsonArray) {

            }

            @Override
            public void onJsonObject(JSONObject jsonObject) {
                // A null object or a parse error only hides the loading bar; the adapter is not
                // notified in those paths.
                if (jsonObject != null)
                    try {
                        if (jsonObject.has("tracks")) {
                            JSONArray result = jsonObject.getJSONArray("tracks");
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject getCategory = result.getJSONObject(i);

                                String songOne = getCategory.getString("title");
                                // Parenthesized parts of the title are stripped with the same
                                // pattern used for the artist title.
                                songOne = songOne.replaceAll("\\(.*?\\) ?", "");
                                long duration = getCategory.getLong("duration");
                                String proper_duration = String.valueOf(duration);
                                String id = getCategory.getString("id");
                                String dataUrl = "http://api.soundcloud.com/tracks/" + id + "/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID";
                                String image_art = getCategory.getString("artwork_url");

                                // With duration 215000 the play figure shows 215K, and likes are
                                // 215000 / 21 = 10238, shown as 10K.
                                String scIds = String.valueOf(duration / 21);
                                if (scIds.length() >= 8)
                                    scIds = scIds.substring(0, scIds.length() - 6) + "M";
                                else if (scIds.length() >= 4)
                                    scIds = scIds.substring(0, scIds.length() - 3) + "K";

                                if (proper_duration.length() >= 8)
                                    proper_duration = proper_duration.substring(0, proper_duration.length() - 6) + "M";
                                else if (proper_duration.length() >= 4)
                                    proper_duration = proper_duration.substring(0, proper_duration.length() - 3) + "K";


                                // The artwork URL has every occurrence of "large" replaced with
                                // "t500x500". The duration goes through a string round-trip that
                                // leaves its value unchanged.
                                SoundCloudNewSongs.add(new Song(123, songOne, "123", "Play - " + proper_duration + "        Likes - " + scIds, Long.parseLong(String.valueOf(duration)), dataUrl, image_art == null ? "" : image_art.replace("large", "t500x500")));

                            }

                            // Hidden before notifying, and only when the tracks key exists; a
                            // failure inside the loop jumps to the catch instead.
                            findViewById(R.id.loading_pb).setVisibility(View.GONE);
                            newSongsAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        findViewById(R.id.loading_pb).setVisibility(View.GONE);
                    }
                else
                    findViewById(R.id.loading_pb).setVisibility(View.GONE);
            }

            @Override
            public void onError(VolleyError error) {
                findViewById(R.id.loading_pb).setVisibility(View.GONE);
            }
        }, mnetURL);
    }

    /**
     * Same steps as getMnetList, reading a different playlist URL.
     */
    private void getHitoChineseList() {
        Requests.fetchObject(this, new ResponseListener() {
            @Override
            public void onJsonArray(JSONArray jsonArray) {

            }

            @Override
            public void onJsonObject(JSONObject jsonObject) {
                if (jsonObject != null)
                    try {
                        if (jsonObject.has("tracks")) {
                            JSONArray result = jsonObject.getJSONArray("tracks");
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject getCategory = result.getJSONObject(i);

                                String songOne = getCategory.getString("title");
                                // Same title stripping as the other SoundCloud loader.
                                songOne = songOne.replaceAll("\\(.*?\\) ?", "");
                                long duration = getCategory.getLong("duration");
                                String proper_duration = String.valueOf(duration);
                                String id = getCategory.getString("id");
                                String dataUrl = "http://api.soundcloud.com/tracks/" + id + "/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID";
                                String image_art = getCategory.getString("artwork_url");

                                String scIds = String.valueOf(duration / 21);
                                if (scIds.length() >= 8)
                                    scIds = scIds.substring(0, scIds.length() - 6) + "M";
                                else if (scIds.length() >= 4)
                                    scIds = scIds.substring(0, scIds.length() - 3) + "K";

                                if (proper_duration.length() >= 8)
                                    proper_duration = proper_duration.substring(0, proper_duration.length() - 6) + "M";
                                else if (proper_duration.length() >= 4)
                                    proper_duration = proper_duration.substring(0, proper_duration.length() - 3) + "K";


                                // Same Song shape as getMnetList, with the large-to-t500x500 swap
                                // on the artwork URL.
                                SoundCloudNewSongs.add(new Song(123, songOne, "123", "Play - " + proper_duration + "        Likes - " + scIds, Long.parseLong(String.valueOf(duration)), dataUrl, image_art == null ? "" : image_art.replace("large", "t500x500")));

                            }

                            findViewById(R.id.loading_pb).setVisibility(View.GONE);
                            newSongsAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        findViewById(R.id.loading_pb).setVisibility(View.GONE);
                    }
                else
                    findViewById(R.id.loading_pb).setVisibility(View.GONE);
            }

            @Override
            public void onError(VolleyError error) {
                // Nothing was added, so only the loading bar changes.
                findViewById(R.id.loading_pb).setVisibility(View.GONE);
            }
        }, hitoChineseURL);
    }
}
