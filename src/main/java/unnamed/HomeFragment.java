/*
 * Shows either a home page with four song rows or an offline page with a retry button, depending
 * on MainActivity.isOnline() when the view is created. onAttach keeps the host activity.
 * onCreateView inflates one of the two layouts, and for the home layout it wires the views, the
 * helpers and the fragment itself as the listener for every row. onActivityCreated then fills the
 * rows: artists, charts and stored songs at once, and new songs from a network request whose
 * callback reveals the page and hides the progress bar. Taps on songs, artists, charts and
 * view-all links check the connection again, then play, open a detail screen, or ask the pager
 * adapter to refresh.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.dratevel.musicnow.R;
import com.dratevel.musicnow.activity.AppEqualizer;
import com.dratevel.musicnow.activity.MainActivity;
import com.dratevel.musicnow.activity.NewSongsAll;
import com.dratevel.musicnow.activity.SongIdentificationActivity;
import com.dratevel.musicnow.activity.artist.TopArtists;
import com.dratevel.musicnow.activity.artist.TopCharts;
import com.dratevel.musicnow.activity.setting.SettingsActivity;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Home tab with four rows: new songs, top artists, top charts and stored songs. The fragment is
 * its own listener for song taps, playlist actions, artist taps and chart taps. Content is loaded
 * only while MainActivity reports a connection (Wi-Fi or mobile).
 */
public class HomeFragment extends Fragment implements ItemClickListener, PlaylistActionListener, TopChartsListener {

    /**
     * Set in onAttach and used for every cast to MainActivity below, so the host must be a
     * MainActivity or those casts throw.
     */
    private AppCompatActivity activity;
    private FastScrollRecyclerView recyclerView_newSongs;
    private FastScrollRecyclerView topArtistsView;
    private FastScrollRecyclerView topChartsView;
    private FastScrollRecyclerView storedSongsView;
    private ExpandableSongAdapter newSongsAdapter;
    private ExpandableSongAdapter storedSongsAdapter;
    private AlbumAdapter2 topArtistsAdapter;
    private TopChartsAdapter topChartsAdapter;
    /**
     * onCreateView's home branch sets all four listener fields to this fragment before any adapter
     * receives them.
     */
    private PlaylistActionListener listenerOnline;
    private PlaylistActionListener songListener;
    private ItemClickListener listenerTopArtists;
    private TopChartsListener listenerTopCharts;
    private PlaylistManager songMenuOptions;
    private StorageUtil storageUtil;
    private VolleySingleton prefs;

    /**
     * The same list instance is cleared and refilled on each successful response and handed to
     * newSongsAdapter, so it holds at most five songs.
     */
    private ArrayList<Song> SoundCloudNewSongs = new ArrayList<>();
    private ArrayList<Track> TopArtistList = new ArrayList<>();
    private ArrayList<ChartEntry> TopChartsList = new ArrayList<>();
    /**
     * loadStoredSongs may replace this with the list StorageUtil returns; refreshStoredSongs then
     * refills whichever instance the adapter was built with.
     */
    private ArrayList<Song> storedSongs = new ArrayList<>();

    /**
     * Both branches build the same adapter. A null or empty result keeps the current list, which
     * starts empty, so the row is bound to a valid list either way.
     */
    private void loadStoredSongs() {
        if (storageUtil.getStoredSongs() != null && !storageUtil.getStoredSongs().isEmpty()) {
            storedSongs = storageUtil.getStoredSongs();
            storedSongsAdapter = new ExpandableSongAdapter(storedSongs, activity, songListener, 5, storedSongsView);
            storedSongsView.setAdapter(storedSongsAdapter);
        } else {
            storedSongsAdapter = new ExpandableSongAdapter(storedSongs, activity, songListener, 5, storedSongsView);
            storedSongsView.setAdapter(storedSongsAdapter);
        }
    }

    private void getNewSongs() {
        String JSON_URL = "https://api.fanburst.com/playlists/ev9ok5/tracks?client_id=YOUR_CLIENT_ID";
        Requests.fetchArray(activity, new ResponseListener() {
            @Override
            public void onJsonObject(JSONObject response) {
            }

            @Override
            public void onJsonArray(JSONArray array) {
                // Entries that fail to parse are skipped; a rebuilt page starts from an empty row
                SoundCloudNewSongs.clear();
                // The loop always makes five attempts. If the array is shorter, getJSONObject
                // throws on the missing indexes and the catch below skips them, so the row holds
                // however many of the first five entries parsed.
                for (int i = 0; i < 5; i++) {
                    try {
                        JSONObject jsonObject = array.getJSONObject(i);
                        String trackId = jsonObject.getString("id");
                        String trackTitle = jsonObject.getString("title");
                        String trackUrl = "https://api.fanburst.com/tracks/" + trackId + "/stream?client_id=YOUR_CLIENT_ID";
                        String trackArt = jsonObject.getString("image_url");
                        // The JSON duration is multiplied by 1000, so 215 becomes 215000. That
                        // product is also the base for the play and like strings below.
                        long duration = jsonObject.getLong("duration") * 1000;

                        // Play and like counts shown are derived from the duration
                        String play = String.valueOf(duration);
                        // This is integer division, so 215000 / 21 gives 10238. A seven-digit
                        // value such as 1234567 takes the K branch below and shows as "1234K",
                        // because the M form needs eight or more digits.
                        String like = String.valueOf(duration / 21);


                        // Over 7 digits, both drop the last 6 digits and add "M". Over 3, both
                        // drop the last 3 digits and add "K", so 215000 shows as "215K" and 10238
                        // as "10K". Shorter values stay as they are.
                        SoundCloudNewSongs.add(new Song(
                                123, trackTitle, "23",
                                "Play - " + (play.length() > 7 ? play.substring(0, play.length() - 6) + "M" : play.length() > 3 ? play.substring(0, play.length() - 3) + "K" : play)
                                        + "        " + "Likes - " + (like.length() > 7 ? like.substring(0, like.length() - 6) + "M" : like.length() > 3 ? like.substring(0, like.length() - 3) + "K" : like), duration, trackUrl, trackArt));
                    } catch (Exception ex) {
                    }
                }

                // The row is shown only after the rows built synchronously in onActivityCreated.
                // homeSubView stays hidden behind the progress bar until this point.
                newSongsAdapter = new ExpandableSongAdapter(SoundCloudNewSongs, activity, listenerOnline, 1, recyclerView_newSongs);
                recyclerView_newSongs.setAdapter(newSongsAdapter);
                // These views are looked up through the activity rather than the fragment's own
                // view.
                activity.findViewById(R.id.homeSubView).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.homeProgressBar).setVisibility(View.GONE);
            }

            @Override
            public void onError(VolleyError error) {
                // The catch also absorbs a null result from findViewById, so a failed request
                // never throws out of the callback.
                try {
                    if (activity != null) {
                        ((RelativeLayout) activity.findViewById(R.id.no_cnnection_root)).setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.homeProgressBar).setVisibility(View.GONE);
                    }
                } catch (Exception ignored) {
                }
            }
        }, JSON_URL);
    }

    private void getTopArtists() {
        // The artist row comes from ArtistCatalog's sample list, not from a network request.
        topArtistsAdapter = new AlbumAdapter2(ArtistCatalog.getSampleArtistList(), activity, listenerTopArtists);
        topArtistsView.setAdapter(topArtistsAdapter);
    }

    /**
     * Each call refills TopChartsList with six fixed entries; the list outlives a rebuild of the
     * page, which calls this again.
     */
    private void getTopCharts() {
        TopChartsList.clear();
        TopChartsList.add(new ChartEntry("Spotify", "https://i.ibb.co/9sgBmDB/bg-spotify.jpg"));
        TopChartsList.add(new ChartEntry("iTunes", "https://i.ibb.co/QQzbhQc/bg-itunes.jpg"));
        TopChartsList.add(new ChartEntry("Billboard", "https://i.ibb.co/3kGCYv7/bg-billboard.jpg"));
        TopChartsList.add(new ChartEntry("BBC UK", "https://i.ibb.co/TRpvwqm/bg-bbcuk.jpg"));
        TopChartsList.add(new ChartEntry("Mnet K-pop", "https://i.ibb.co/2Kvbt1C/bg-mnet.jpg"));
        TopChartsList.add(new ChartEntry("Hito Chinese", "https://i.ibb.co/3FrQnD4/bg-chinese.jpg"));

        topChartsAdapter = new TopChartsAdapter(TopChartsList, activity, listenerTopCharts, 0);
        topChartsView.setAdapter(topChartsAdapter);
    }

    @Override
    public void addToPlaylist(Song song, int pos, ArrayList<Song> songs) {
        // The tapped song is wrapped in a one-element list for the queue menu. storageUtil comes
        // from onCreateView's home branch.
        ArrayList<Song> queueMenuSongs = new ArrayList<>();
        queueMenuSongs.add(song);
        songMenuOptions.showQueueMenu(queueMenuSongs, storageUtil);
    }

    /**
     * This is the same connection check as onCreateView, whose home_view branch is the only place that
     * assigns the views and storageUtil used here.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (activity != null) {
            // The newSongsRV lookup matters when the connection comes back between onCreateView
            // and here. The offline layout was inflated in that case, the lookup returns null, and
            // none of the unassigned row views are touched. getNewSongs runs last because its
            // callback is what reveals the page.
            if (((MainActivity) activity).isOnline() && getView() != null
                    && getView().findViewById(R.id.newSongsRV) != null) {
                getTopArtists();
                getTopCharts();
                loadStoredSongs();
                getNewSongs();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // activity stays null for a host that is not an AppCompatActivity. onCreateView then takes
        // the home branch, because its offline test needs a non-null activity.
        if (context instanceof AppCompatActivity)
            activity = (AppCompatActivity) context;
    }

    /**
     * Plays only while online. Offline, it asks the activity's pager adapter to refresh instead.
     */
    @Override
    public void onClick(Song song, int pos, ArrayList<Song> songs) {
        // Offline taps do not play anything. They only call notifyDataSetChanged on the pager's
        // adapter.
        if (activity != null && ((MainActivity) activity).isOnline()) {
            if (activity != null) {
                ((MainActivity) activity).playAudio(pos, songs, song, true);
            }
        } else {
            if (activity != null) ((MainActivity) activity).viewPager.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onClickListener(Track jTrack, int id) {
        // The artist's id, title and artwork travel as extras to NewSongsAll. Offline, the tap
        // falls back to the pager refresh.
        if (((MainActivity) activity).isOnline()) {
            Intent intent = new Intent(activity, NewSongsAll.class);
            intent.putExtra("ArtistsID", jTrack.getId());
            intent.putExtra("ArtistsName", jTrack.getTitle());
            intent.putExtra("ArtistsArt", jTrack.getArtwork());

            startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_up_anim, R.anim.stay);
        } else {
            ((MainActivity) activity).viewPager.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // This menu appears only once setHasOptionsMenu(true) has run, which happens only in the
        // home branch of onCreateView, so the offline page has no menu.
        inflater.inflate(R.menu.main_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // The connection is checked once here. A later change of state shows up only when the
        // pager rebuilds the page.
        if (activity != null && !((MainActivity) activity).isOnline()) {
            View view = inflater.inflate(R.layout.no_connection_view, container, false);
            // Retry does nothing to this view itself. It asks the pager adapter to refresh.
            view.findViewById(R.id.retryBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null)
                        ((MainActivity) activity).viewPager.getAdapter().notifyDataSetChanged();
                }
            });
            return view;
        } else {
            View view = inflater.inflate(R.layout.home_view, container, false);
            // Only the home layout enables the options menu.
            setHasOptionsMenu(true);

            listenerOnline = this;
            songListener = this;
            listenerTopArtists = this;
            listenerTopCharts = this;

            recyclerView_newSongs = view.findViewById(R.id.newSongsRV);
            topArtistsView = view.findViewById(R.id.topArtistRV);
            topChartsView = view.findViewById(R.id.topChartRV);
            storedSongsView = view.findViewById(R.id.storedSongsRV);

            // storageUtil is assigned only here. refreshStoredSongs uses a non-null storageUtil as
            // its sign that the home layout was built.
            prefs = VolleySingleton.getInstance(activity);
            songMenuOptions = new PlaylistManager(activity);
            storageUtil = new StorageUtil(activity);

            // The new-songs row scrolls vertically and the other three rows horizontally.
            recyclerView_newSongs.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            topArtistsView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            topChartsView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            storedSongsView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));

            recyclerView_newSongs.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(activity, R.anim.layout_animation_fall_down));
            topArtistsView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(activity, R.anim.layout_animation_fall_down));
            topChartsView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(activity, R.anim.layout_animation_fall_down));
            storedSongsView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(activity, R.anim.layout_animation_fall_down));

            // The home layout has its own retry button, with the same pager refresh as the offline
            // page.
            view.findViewById(R.id.retryBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null)
                        ((MainActivity) activity).viewPager.getAdapter().notifyDataSetChanged();
                }
            });

            // Each view-all link checks isOnline again when tapped, so a connection lost after the
            // page was built leads to a pager refresh instead of a new screen.
            view.findViewById(R.id.home_new_songs_view_all).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((MainActivity) activity).isOnline()) {
                        startActivity(new Intent(activity, NewSongsAll.class));
                        activity.overridePendingTransition(R.anim.slide_up_anim, R.anim.stay);
                    } else ((MainActivity) activity).viewPager.getAdapter().notifyDataSetChanged();
                }
            });

            view.findViewById(R.id.home_top_artist_viewAll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((MainActivity) activity).isOnline()) {
                        startActivity(new Intent(activity, TopArtists.class));
                        activity.overridePendingTransition(R.anim.slide_up_anim, R.anim.stay);
                    } else ((MainActivity) activity).viewPager.getAdapter().notifyDataSetChanged();
                }
            });

            view.findViewById(R.id.home_charts_viewAll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((MainActivity) activity).isOnline()) {
                        startActivity(new Intent(activity, TopCharts.class));
                        activity.overridePendingTransition(R.anim.slide_up_anim, R.anim.stay);
                    } else ((MainActivity) activity).viewPager.getAdapter().notifyDataSetChanged();
                }
            });

            // The stored-songs link opens the same NewSongsAll screen, marked with the
            // FavouriteSongs extra.
            view.findViewById(R.id.home_my_songs).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((MainActivity) activity).isOnline()) {
                        Intent intent = new Intent(activity, NewSongsAll.class);
                        intent.putExtra("FavouriteSongs", "favsong");
                        startActivity(intent);
                        activity.overridePendingTransition(R.anim.slide_up_anim, R.anim.stay);
                    } else ((MainActivity) activity).viewPager.getAdapter().notifyDataSetChanged();
                }
            });

            return view;
        }
    }

    /**
     * Equalizer mode 1 opens the in-app AppEqualizer. Any other mode opens the system audio-effect
     * panel if some activity resolves the intent, and otherwise shows a toast. Handled items still
     * return the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuEqualizer) {
            if (new StorageUtil(activity).getEqualizerMode() == 1) {
                startActivity(new Intent(activity, AppEqualizer.class));
            } else {
                Intent intent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    startActivityForResult(intent, 12345);
                } else {
                    Toast.makeText(activity, getString(R.string.no_equalizer), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (item.getItemId() == R.id.menuSongIdentify)
            startActivity(new Intent(activity, SongIdentificationActivity.class));

        else if (item.getItemId() == R.id.menuSettings)
            startActivity(new Intent(activity, SettingsActivity.class));

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTopChartsClickedListener(ChartEntry jChartEntry, int id) {
        // The chart's name and image URL are passed as extras to NewSongsAll.
        if (((MainActivity) activity).isOnline()) {
            Intent intent = new Intent(activity, NewSongsAll.class);
            intent.putExtra("ChartsName", jChartEntry.getName());
            intent.putExtra("ChartArt", jChartEntry.getUrl());
            startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_up_anim, R.anim.stay);
        } else {
            ((MainActivity) activity).viewPager.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void playNow(Song song, int pos, ArrayList<Song> songs) {
        // Same play-or-refresh rule as onClick.
        if (((MainActivity) activity).isOnline()) {
            if (activity != null) {
                ((MainActivity) activity).playAudio(pos, songs, song, true);
            }
        } else {
            if (activity != null) ((MainActivity) activity).viewPager.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Clears and refills the same list instance the adapter holds, so notifyDataSetChanged is
     * enough. Skipped while the page shows the offline view, which has no storageUtil or adapter;
     * the home layout loads the row when it is built. Unlike loadStoredSongs, a null from
     * getStoredSongs is not checked here.
     */
    public void refreshStoredSongs() {
        // The page is still added, attached to its host, and showing the home layout.
        if (isAdded() && activity != null && storageUtil != null) {
            storedSongs.clear();
            ArrayList<Song> tempList = new ArrayList<>();

            storedSongs.addAll(storageUtil.getStoredSongs());
            storedSongsAdapter.notifyDataSetChanged();
        }
    }
}
