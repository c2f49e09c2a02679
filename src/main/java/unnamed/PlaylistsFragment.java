/*
 * Lists playlists in one vertical row: three built-in entries named from string resources with ids
 * 0, 1 and 2, followed by the device playlists from MediaStore. onCreateView sets up the list
 * view, and onActivityCreated starts a background task that queries the playlists and, back on the
 * main thread, copies them into the public playlists field and installs a new adapter.
 * refreshPlaylists repeats that load, and showPlaylists lets a caller show any other list instead.
 * The options menu matches the home tab's.
 */
package unnamed;

import android.content.Intent;
import android.database.Cursor;
import android.media.audiofx.AudioEffect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dratevel.musicnow.R;
import com.dratevel.musicnow.activity.AppEqualizer;
import com.dratevel.musicnow.activity.SongIdentificationActivity;
import com.dratevel.musicnow.activity.setting.SettingsActivity;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;

public class PlaylistsFragment extends Fragment {

    /**
     * updateViews clears and refills this same instance on every load, and the adapter it builds
     * is backed by this list.
     */
    public ArrayList<TaggedId> playlists = new ArrayList<>();
    private FastScrollRecyclerView playlistView;
    private PlaylistAdapter2 playlistAdapter;

    /**
     * Each call starts a new AsyncTask with its own result list.
     */
    private void loadPlaylists() {
        new AsyncTask<Void, Void, Void>() {
            // Filled on the background thread and read only in onPostExecute, which AsyncTask runs
            // on the main thread after doInBackground finishes.
            private final ArrayList<TaggedId> loaded = new ArrayList<>();

            @Override
            protected Void doInBackground(Void... voids) {
                return queryPlaylists(voids);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                updateViews(aVoid);
            }

            protected Void queryPlaylists(Void... voids) {
                // If the fragment is detached, nothing is added, and updateViews later empties the
                // shown list.
                if (getActivity() != null && isAdded()) {
                    String recentlyPlayed = getString(R.string.RECENT_PLAY);
                    String mostPlayed = getString(R.string.playlistAutoReport);
                    String recentlyAddedSongs = getString(R.string.recentlyAddedSongs);

                    // The built-in entries always come first with ids 0 to 2, ahead of the
                    // MediaStore ids.
                    loaded.add(new TaggedId(recentlyPlayed, 0));
                    loaded.add(new TaggedId(mostPlayed, 1));
                    loaded.add(new TaggedId(recentlyAddedSongs, 2));

                    // All columns and all playlists are queried, with no selection and the
                    // provider's default order.
                    Cursor cursor = getActivity().getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, null, null, null, null);

                    if (cursor != null) {
                        String name;
                        long id;
                        // An empty cursor adds nothing, so only the three built-in entries remain.
                        if (cursor.moveToFirst()) {
                            do {
                                name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.NAME));
                                id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Playlists._ID));
                                loaded.add(new TaggedId(name, id));
                            } while (cursor.moveToNext());
                        }
                        cursor.close();
                    }
                }
                return null;
            }

            protected void updateViews(Void aVoid) {
                // Each load installs a fresh adapter rather than notifying the old one.
                super.onPostExecute(aVoid);
                playlists.clear();
                playlists.addAll(loaded);
                playlistAdapter = new PlaylistAdapter2(getContext(), playlists);
                playlistView.setAdapter(playlistAdapter);
            }
        }.execute();
    }

    public void showPlaylists(ArrayList<TaggedId> songList) {
        // The adapter is built directly over the caller's list, and the playlists field is left
        // unchanged.
        playlistAdapter = new PlaylistAdapter2(getContext(), songList);
        playlistView.setAdapter(playlistAdapter);
        playlistAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView has already run, so playlistView exists when the task's result is applied.
        loadPlaylists();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.playlist_view, container, false);

        setHasOptionsMenu(true);

        playlistView = view.findViewById(R.id.playlistRV);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mLayoutManager.setAutoMeasureEnabled(true);
        playlistView.setHasFixedSize(true);
        playlistView.setNestedScrollingEnabled(false);
        playlistView.setLayoutManager(mLayoutManager);

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuEqualizer) {
            if (new StorageUtil(getContext()).getEqualizerMode() == 1) {
                startActivity(new Intent(getActivity(), AppEqualizer.class));
            } else {
                Intent intent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivityForResult(intent, 12345);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.no_equalizer), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (item.getItemId() == R.id.menuSongIdentify)
            startActivity(new Intent(getContext(), SongIdentificationActivity.class));

        else if (item.getItemId() == R.id.menuSettings)
            startActivity(new Intent(getContext(), SettingsActivity.class));

        return super.onOptionsItemSelected(item);
    }

    public void refreshPlaylists() {
        if (getActivity() != null && isAdded()) {
            // Clearing first and notifying makes the current adapter show an empty list until the
            // task installs a new one. An adapter from showPlaylists is backed by a different list
            // and is not emptied.
            playlists.clear();
            loadPlaylists();
            playlistAdapter.notifyDataSetChanged();
        }
    }
}
