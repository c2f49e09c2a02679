/*
 * Searches an online track service for the query passed in the fragment arguments and shows the
 * results page by page in a scrolling list. onAttach keeps the host activity, onCreateView binds
 * the views, and onActivityCreated wires the adapter and an EndlessScrollListener before fetching
 * page 1. Each response appends its tracks to songs, the one list the adapter shows, and
 * onLoadMore asks for the next page, with page and resultCount deciding whether to go on. Taps,
 * play-now and add-to-playlist actions come back through the PlaylistActionListener methods and go
 * to the host activity or a PlaylistManager.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import com.dratevel.musicnow.R;

import com.android.volley.VolleyError;
import com.dratevel.musicnow.activity.SearchSongOnline;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchSongsFragment extends Fragment  implements LoadMoreListener, PlaylistActionListener {

    private RecyclerView recyclerView;
    private LinearLayoutManager manager;
    private ArrayList<Song> songs = new ArrayList<>();
    private ExpandableSongAdapter newSongsAdapter;
    /**
     * progressBar covers the first load; loadingBar shows while a later page is fetched.
     */
    private ProgressBar progressBar, loadingBar;
    private PlaylistActionListener listenerOnline;
    private PlaylistManager songMenuOptions;
    private AppCompatActivity activity;
    /**
     * Number of the last page requested, starting at 1; onLoadMore raises it before each further
     * request.
     */
    private Integer page = 1;
    private LinearLayout emptyView;

    /**
     * Size of the last non-empty page; stays 0 until some page brings items.
     */
    private int resultCount = 0;

    private StorageUtil storageUtil;

    /**
     * Set from the "query" argument; with no arguments it stays empty and no search runs.
     */
    private String query = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_song, container, false);

        bindViews(rootView);
        return rootView;
    }

    /**
     * activity and the views bound in onCreateView must already exist here.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        int resId = R.anim.layout_animation_fall_down;
        LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(activity, resId);
        recyclerView.setLayoutAnimation(animationController);

        // The adapter holds songs itself, so later pages appear by appending to songs and
        // notifying.
        newSongsAdapter = new ExpandableSongAdapter(songs, activity, listenerOnline, 2, recyclerView);
        recyclerView.setAdapter(newSongsAdapter);

        EndlessScrollListener listener = new EndlessScrollListener();

        listener.setLayoutManager(manager);
        listener.setOnLoadMoreListener(this);
        recyclerView.addOnScrollListener(listener);


        Bundle bundle = getArguments();

        if (bundle != null) {
            query = bundle.getString("query");
            searchTracks(query, page);
        }
    }

    /**
     * Requests one page and appends its tracks to songs when the array response arrives; inside
     * the listener, page is this call's parameter, not the field.
     */
    private void searchTracks(String query, Integer page) {
        // Encode the search text so it stays a single query parameter
        String encodedQuery = String.valueOf(query);
        try {
            // For example, "blue sky" becomes "blue+sky" and "&" becomes "%26"; a null query has
            // already become the text "null" through String.valueOf.
            encodedQuery = URLEncoder.encode(encodedQuery, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available
        }
        // The page number is appended last, so each call asks for exactly one page.
        String scuUrl = "https://api.fanburst.com/tracks/search?query=" + encodedQuery + "&client_id=YOUR_CLIENT_ID" + "&page=" + page;

        Requests.fetchArray(activity, new ResponseListener() {
            @Override
            public void onJsonObject(JSONObject response) {

            }

            @Override
            public void onJsonArray(JSONArray response) {
                try {
                    // An empty page appends nothing and hides both progress indicators; an empty
                    // first page also shows the empty view. resultCount keeps the previous page's
                    // size.
                    if (response.length() != 0) {
                        resultCount = response.length();
                        for (int i = 0; i < response.length(); i++) {
                            JSONObject jsonObject = response.getJSONObject(i);

                            String id = jsonObject.getString("id");
                            String title = jsonObject.getString("title");
                            String trackUrl = "https://api.fanburst.com/tracks/" + id + "/stream?client_id=YOUR_CLIENT_ID";
                            String artUrl = jsonObject.getString("image_url");
                            // duration is multiplied by 1000; both display counts below are built
                            // from this value.
                            long durationMs = jsonObject.getLong("duration") * 1000;

                            String numberOfPlays = String.valueOf(durationMs);
                            // Example: a duration of 200 gives durationMs 200000, so plays shows
                            // "200K" and likes, 200000 / 21 = 9523, shows "9K".
                            String numberOfLikes = String.valueOf(durationMs / 21);

                            // Eight or more digits drop the last six and add M, and four to seven
                            // drop the last three and add K, so values are cut, not rounded:
                            // 12345678 gives "12M" but 1234567 gives "1234K".
                            if (numberOfLikes.length() >= 8) {
                                numberOfLikes = numberOfLikes.substring(0, numberOfLikes.length() - 6) + "M";
                            } else if (numberOfLikes.length() >= 4) {
                                numberOfLikes = numberOfLikes.substring(0, numberOfLikes.length() - 3) + "K";
                            }


                            if (numberOfPlays.length() >= 8) {
                                numberOfPlays = numberOfPlays.substring(0, numberOfPlays.length() - 6) + "M";
                            } else if (numberOfPlays.length() >= 4) {
                                numberOfPlays = numberOfPlays.substring(0, numberOfPlays.length() - 3) + "K";
                            }

                            songs.add(new Song(123L, title, "23",
                                    "Play - " + numberOfPlays + "        Likes - " + numberOfLikes, durationMs, trackUrl, artUrl));
                        }


                        progressBar.setVisibility(View.GONE);
                        newSongsAdapter.notifyDataSetChanged();
                        // loadingBar is shown only by onLoadMore, so it is hidden only for pages
                        // after the first.
                        if (page != 1)
                            loadingBar.setVisibility(View.GONE);

                    } else {
                        progressBar.setVisibility(View.GONE);
                        loadingBar.setVisibility(View.GONE);
                        if (page == 1)
                            emptyView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // A malformed item stops the loop. Items already added stay in songs and are
                    // shown.
                    progressBar.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.GONE);
                    newSongsAdapter.notifyDataSetChanged();
                    if (songs.isEmpty())
                        emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(VolleyError error) {
                // An error on any page shows the empty view, even above rows already in the list.
                progressBar.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.GONE);
            }
        }, scuUrl);
    }


    private void bindViews(View rootView) {
        emptyView = rootView.findViewById(R.id.empty_text);

        recyclerView = rootView.findViewById(R.id.scu_recycler_view);
        manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);

        progressBar = rootView.findViewById(R.id.loading);
        loadingBar = rootView.findViewById(R.id.loading_view);

        listenerOnline = this;
        songMenuOptions = new PlaylistManager(activity);
        storageUtil = new StorageUtil(activity);


    }

    /**
     * Both onClick and playNow cast activity to SearchSongOnline, so the host must be that
     * activity.
     */
    @Override
    public void onClick(Song song, int position, ArrayList<Song> songs) {
        ((SearchSongOnline) activity).playAudio(position, songs, song, true);
    }

    @Override
    public void addToPlaylist(Song song, int position, ArrayList<Song> songs) {
        // The one song is wrapped in a list because showQueueMenu takes a list.
        ArrayList<Song> songArrayList = new ArrayList<>();
        songArrayList.add(song);
        songMenuOptions.showQueueMenu(songArrayList, storageUtil);
    }

    @Override
    public void playNow(Song song, int position, ArrayList<Song> songs) {
        ((SearchSongOnline) activity).playAudio(position, songs, song, true);
    }

    @Override
    public void onLoadMore() {
        // resultCount is still 0 while page 1 has brought no items, whether it came back empty or
        // has not answered yet; in that case the empty view shows and no request is made.
        if (page == 1 && resultCount == 0) {
            emptyView.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.INVISIBLE);
            return;
        }
        // page is raised first, so the request and its callback both use the new page number.
        searchTracks(query, ++page);
        loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host is not an AppCompatActivity, activity stays null.
        if (context instanceof AppCompatActivity)
            activity = (AppCompatActivity) context;
    }
}
