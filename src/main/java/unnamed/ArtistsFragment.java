/*
 * Lists the device's artists from the media store in a fast-scroll list and opens an artist's
 * songs on tap. onCreateView builds the list view and the StorageUtil, and onActivityCreated then
 * clears artists and starts loadArtists. The background task of loadArtists fills artists row by
 * row, and its finishing step wraps the list in a new FolderAdapter. The sort choice is kept in
 * StorageUtil: the loader reads it, and the options-menu dialog writes it through the two sort
 * methods, which reorder artists in place so an existing adapter only needs notifying. The options
 * menu also opens the equalizer, song identification and settings.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.dratevel.musicnow.activity.artist.ArtistSong;
import com.dratevel.musicnow.activity.setting.SettingsActivity;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ArtistsFragment extends Fragment implements FolderAdapter.FolderClickListener {

    /**
     * Set to this fragment in onCreateView and handed to each new FolderAdapter, so taps on rows
     * reach onClickListener.
     */
    private FolderAdapter.FolderClickListener artistClickListener;
    private String[] sortOptions;
    /**
     * Null until the first load finishes; the sort dialog checks for that before notifying it.
     */
    public FolderAdapter artistsAdapter;
    /**
     * The loader, both sort methods and the adapter all work on this one list; onActivityCreated
     * empties it before each load.
     */
    public ArrayList<Track> artists = new ArrayList<>();
    private FastScrollRecyclerView recyclerView;
    /**
     * Holds the album count of the row last read; each row's value is copied into that row's Track
     * as its thumbnail.
     */
    private String albumCount;

    private StorageUtil storageUtil;


    /**
     * Reads every artist row on a background thread, then shows the list on the main thread;
     * doInBackground only forwards to loadInBackground, and onPostExecute only forwards to
     * showResult.
     */
    private void loadArtists(){
        new AsyncTask<Void, Void, Void>() {

            protected Void loadInBackground(Void... voids) {

                // When the fragment has no activity or is no longer added, no query runs and
                // showResult gets the list as it already is.
                if(getActivity() != null){
                    if(isAdded()) {
                        // All columns, no selection and the provider's default order are
                        // requested.
                        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                                null,
                                null, null, null);

                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                do {
                                    String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Artists.ARTIST));

                                    String id = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Artists._ID));
                                    albumCount = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_ALBUMS));

                                    String url = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_TRACKS));

                                    String thumbnail = albumCount;

                                    // Track fields are reused here: thumbnail carries the album
                                    // count and url the track count, which onClickListener later
                                    // sends as the artist_albums and artist_tracks extras.
                                    artists.add(new Track(title, id, thumbnail, url));
                                    // The list is re-sorted after each row is added, so it is in
                                    // the stored order whenever the loop ends; any exception from
                                    // the sort is dropped and reading goes on.
                                    try {
                                        // getArtistSortOrder() picks the order: 0 sorts A–Z, 1 sorts Z–A, and any
                                        // other value keeps cursor order.
                                        if (storageUtil.getArtistSortOrder() == 0) {
                                            sortArtistsAscending(0);
                                        } else if (storageUtil.getArtistSortOrder() == 1) {
                                            sortArtistsDescending(1);
                                        }

                                    } catch (Exception e) {
                                    }


                                } while (cursor.moveToNext());
                            }
                            cursor.close();
                        }
                    }
                }

                return null;
            }

            @Override
            protected Void doInBackground(Void[] voids) {
                return loadInBackground(voids);
            }

            @Override
            protected void onPostExecute(Void aVoid) {

                showResult(aVoid);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (getView() != null){
                    // The progress bar stays visible while the query runs; showResult hides it
                    // again.
                    getView().findViewById(R.id.progressBarArtists).setVisibility(View.VISIBLE);
                }
            }

            protected void showResult(Void aVoid) {
                super.onPostExecute(aVoid);
                // A new adapter is built around artists each time a load ends, rather than
                // notifying an older one.
                artistsAdapter = new FolderAdapter(getContext(), artists, artistClickListener);
                recyclerView.setAdapter(artistsAdapter);
                if (getView() != null)
                    getView().findViewById(R.id.progressBarArtists).setVisibility(View.GONE);
            }
        }.execute();

    }


    /**
     * Sorts artists A–Z ignoring case and saves sortBy as the stored order, so the loader and the
     * dialog's checked row follow it. Example: "abba", "Queen", "Beatles" become abba, Beatles,
     * Queen, because each title is lowercased before compareTo.
     */
    private void sortArtistsAscending(int sortBy){
        try {
            Collections.sort(artists, new Comparator() {
                @Override
                public int compare(Object a, Object b) {
                    return compareTitles((Track) a, (Track) b);
                }

                public int compareTitles(Track a, Track b) {
                    // A null Track or a null title compares as equal to the other item instead of
                    // throwing.
                    return (a == null || b == null) ? 0 : (a.getTitle() == null || b.getTitle() == null) ? 0 : a.getTitle().toLowerCase().compareTo(b.getTitle().toLowerCase());
                }
            });

                storageUtil.setArtistSortOrder(sortBy);
        } catch (Exception e){
        }
    }

    /**
     * Same as the ascending sort with the compareTo operands swapped, giving Z–A: the example
     * above becomes Queen, Beatles, abba. It also saves sortBy.
     */
    private void sortArtistsDescending(int sortBy){
        try {
            Collections.sort(artists, new Comparator() {
                @Override
                public int compare(Object a, Object b) {
                    return compareTitles((Track) a, (Track) b);
                }

                public int compareTitles(Track a, Track b) {
                    return (a == null || b == null) ? 0 : (b.getTitle() == null || a.getTitle() == null) ? 0 : b.getTitle().toLowerCase().compareTo(a.getTitle().toLowerCase());
                }
            });

                storageUtil.setArtistSortOrder(sortBy);
        } catch (Exception e){
        }
    }

    /**
     * Runs after onCreateView, so recyclerView and storageUtil already exist when the loader uses
     * them.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Emptying first stops a repeat call from adding every artist a second time.
        artists.clear();
        loadArtists();
    }

    /**
     * Opens the artist's song screen with the row's four fields as extras, then applies the enter
     * and exit animations to that transition.
     */
    @Override
    public void onClickListener(Track artist, int position) {
        Intent intent = new Intent(getContext(), ArtistSong.class);
        intent.putExtra("artist_id", artist.getId());
        intent.putExtra("artist_name", artist.getTitle());
        intent.putExtra("artist_albums", artist.getThumbnail());
        intent.putExtra("artist_tracks", artist.getUrl());
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.list_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_artists, container, false);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
        artistClickListener = this;

        // Created here, before onActivityCreated starts the loader that reads the sort order from
        // it.
        storageUtil = new StorageUtil(getContext());

        recyclerView = rootView.findViewById(R.id.artist_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The dialog's checked row is the stored order, so 0 checks A–Z and 1 checks Z–A; a tap
        // sorts in place, notifies the adapter if the list has been shown, and closes the dialog.
        if (item.getItemId() == R.id.sort) {

            sortOptions = new String[]{getString(R.string.sort_a_z), getString(R.string.sort_z_a)};
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setSingleChoiceItems(sortOptions, storageUtil.getArtistSortOrder(),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //Sort Ascending

                            if (which == 0) {
                                // With no adapter yet, artists is still sorted and the order
                                // saved; the adapter built when the load ends shows the list as it
                                // then stands.
                                sortArtistsAscending(which);
                                if (artistsAdapter != null)
                                    artistsAdapter.notifyDataSetChanged();


                            } else if (which == 1) {
                                sortArtistsDescending(which);
                                if (artistsAdapter != null)
                                    artistsAdapter.notifyDataSetChanged();
                            }
                            dialog.dismiss();


                        }

                    });
            builder.setNeutralButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();

                }
            });
            AlertDialog alert = builder.create();
            // The window background is set on the created dialog before show(), so it applies when
            // the dialog first appears.
            alert.getWindow().setBackgroundDrawableResource(R.color.transparent);
            alert.show();
        } else if (item.getItemId() == R.id.equalizer){
            // getEqualizerMode() equal to 1 opens the in-app equalizer; any other value goes to the system
            // audio-effect panel.
            if (storageUtil.getEqualizerMode() == 1){
                startActivity(new Intent(getActivity(), AppEqualizer.class));
            } else{
                // The system panel is started only when some activity can handle the intent;
                // otherwise a short toast is shown.
                Intent audioEffectIntent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
                if (audioEffectIntent.resolveActivity(getActivity().getPackageManager()) != null)
                    startActivityForResult(audioEffectIntent, 12345);
                else Toast.makeText(getActivity(), getString(R.string.toast_equalizer), Toast.LENGTH_SHORT).show();
            }
        } else if (item.getItemId() == R.id.songIdentification) {
            startActivity(new Intent(getContext(), SongIdentificationActivity.class));
        } else if(item.getItemId()==R.id.setting){
            Intent intent=new Intent(getContext(),SettingsActivity.class);
            startActivity(intent);
        }
        // Returns the superclass result whether or not one of the items above was handled.
        return super.onOptionsItemSelected(item);
    }
}
