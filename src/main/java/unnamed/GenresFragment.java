/*
 * Lists the media store's genres and opens a genre's songs on tap. onCreateView prepares the list
 * view and StorageUtil, and onActivityCreated then calls loadGenres. That method replaces genres
 * with a fresh list, reads every genre row on a background thread, sorts once by the stored order,
 * and then wraps the list in a new GenreAdapter on the main thread. The sort dialog and
 * updateGenres both work on whichever list genres holds at the time, and the dialog reorders in
 * place only when an adapter exists.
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
import android.widget.LinearLayout;
import android.widget.Toast;
import com.dratevel.musicnow.R;

import com.dratevel.musicnow.activity.AppEqualizer;
import com.dratevel.musicnow.activity.GenresSong;
import com.dratevel.musicnow.activity.SongIdentificationActivity;
import com.dratevel.musicnow.activity.setting.SettingsActivity;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class GenresFragment extends Fragment implements GenreAdapter.GenreClickListener {

    private GenreAdapter.GenreClickListener genreClickListener;
    /**
     * Used only within one load; it is closed once its rows are read.
     */
    private Cursor genreCursor;
    private String[] sortOptions;
    /**
     * Written for each row while loading, so after a load it holds the id of the last row read.
     */
    long genreId;
    /**
     * Replaced rather than cleared by loadGenres and updateGenres, so an adapter made earlier
     * keeps the old list.
     */
    public ArrayList<TimedEntry> genres = new ArrayList<>();
    private FastScrollRecyclerView recyclerView;
    private GenreAdapter genresAdapter;
    private StorageUtil storageUtil;


    /**
     * Setting genresAdapter to null marks a load in progress; the sort dialog then only saves the
     * chosen order, which the sort step below reads once all rows are in.
     */
    private void loadGenres() {
        genres = new ArrayList<>();
        genresAdapter = null;
        new AsyncTask<Void, Void, Void>() {

            protected Void loadInBackground(Void... voids) {

                // A fragment with no activity, or one that is not added, skips the query, and
                // showResult shows the empty new list.
                if (getActivity() != null) {
                    if (isAdded()) {
                        genreCursor = getActivity().getContentResolver().query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, null,
                                null, null, null);

                        if (genreCursor != null) {
                            if (genreCursor.moveToFirst()) {
                                do {
                                    genreId = genreCursor.getLong(genreCursor.getColumnIndex(MediaStore.Audio.Genres._ID));
                                    String title = genreCursor.getString(genreCursor.getColumnIndex(MediaStore.Audio.Genres.NAME));
                                    // TimedEntry's time slot carries the genre id here;
                                    // onGenreClick sends it back out as the genre_ID extra.
                                    genres.add(new TimedEntry(genreId, title));
                                } while (genreCursor.moveToNext());
                            }
                            genreCursor.close();
                        }
                        // Sorting runs once after all rows are read. getGenreSortOrder() set to 0 gives A–Z, 1
                        // gives Z–A, and any other value keeps cursor order.
                        if (storageUtil.getGenreSortOrder() == 0) {
                            sortGenresAscending(0);
                        } else if (storageUtil.getGenreSortOrder() == 1) {
                            sortGenresDescending(1);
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
            }

            // The adapter is built only after the background sort, so the first display is already
            // in the stored order.
            protected void showResult(Void aVoid) {
                super.onPostExecute(aVoid);
                genresAdapter = new GenreAdapter(getContext(), genres, genreClickListener);
                recyclerView.setAdapter(genresAdapter);

            }
        }.execute();
    }

    /**
     * Sorts genres A–Z by lowercased label and stores sortBy. Example: "rock", "Jazz", "blues"
     * become blues, Jazz, rock. A null entry or label compares as equal instead of throwing.
     */
    private void sortGenresAscending(int sortBy) {
        Collections.sort(genres, new Comparator() {
            @Override
            public int compare(Object a, Object b) {
                return compareLabels((TimedEntry) a, (TimedEntry) b);
            }

            public int compareLabels(TimedEntry a, TimedEntry b) {
                return (a == null || b == null) ? 0 : (a.getLabel() == null || b.getLabel() == null) ? 0 : a.getLabel().toLowerCase().compareTo(b.getLabel().toLowerCase());
            }


        });
        storageUtil.setGenreSortOrder(sortBy);
    }

    /**
     * Z–A counterpart with the label operands swapped, so the same three become rock, Jazz, blues;
     * it also stores sortBy.
     */
    private void sortGenresDescending(int sortBy) {
        Collections.sort(genres, new Comparator() {
            @Override
            public int compare(Object a, Object b) {
                return compareLabels((TimedEntry) a, (TimedEntry) b);
            }

            public int compareLabels(TimedEntry a, TimedEntry b) {
                return (b == null || a == null) ? 0 : (b.getLabel() == null || a.getLabel() == null) ? 0 : b.getLabel().toLowerCase().compareTo(a.getLabel().toLowerCase());
            }

        });

        storageUtil.setGenreSortOrder(sortBy);
    }

    /**
     * Shows the given list and keeps it as the genres field, so the sort dialog later
     * reorders this list.
     */
    public void updateGenres(ArrayList<TimedEntry> genres) {
        this.genres = genres;
        // Uses this fragment as the click listener and needs recyclerView, so it can only run
        // after onCreateView.
        genresAdapter = new GenreAdapter(getContext(), genres, this);
        recyclerView.setAdapter(genresAdapter);
        genresAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView has already made recyclerView and storageUtil, which the load uses.
        loadGenres();
    }

    @Override
    public void onGenreClick(TimedEntry genre, int position, LinearLayout songLayout) {
        Intent intent = new Intent(getContext(), GenresSong.class);
        intent.putExtra("genre_ID", genre.getTime());
        intent.putExtra("genre_name", genre.getLabel());
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.genre_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_genres, container, false);
        // Without this, the menu callbacks below are not called for this fragment.
        setHasOptionsMenu(true);
        genreClickListener = this;

        storageUtil = new StorageUtil(getContext());

        recyclerView = rootView.findViewById(R.id.genre_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        return rootView;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The checked row comes from the stored order; which is 0 for A–Z and 1 for Z–A.
        if (item.getItemId() == R.id.sort) {

            sortOptions = new String[]{getString(R.string.sort_a_z), getString(R.string.sort_z_a)};
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setSingleChoiceItems(sortOptions, storageUtil.getGenreSortOrder(),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //Sort Ascending

                            if (genresAdapter == null) {
                                // While a load is running the list is not touched; only the stored
                                // order changes, ready for the load to read.
                                storageUtil.setGenreSortOrder(which);
                            } else if (which == 0) {
                                // Sorting in place keeps the list the adapter already holds, so
                                // notifyDataSetChanged is enough to redraw it.
                                sortGenresAscending(which);
                                genresAdapter.notifyDataSetChanged();


                            } else if (which == 1) {
                                sortGenresDescending(which);
                                genresAdapter.notifyDataSetChanged();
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
            alert.getWindow().setBackgroundDrawableResource(R.color.transparent);
            alert.show();
        } else if (item.getItemId() == R.id.equalizer){
            // Mode 1 opens the in-app equalizer. Any other mode tries the system effect panel and
            // shows a toast when no activity on the device handles it.
            if (storageUtil.getEqualizerMode() == 1){
                startActivity(new Intent(getActivity(), AppEqualizer.class));
            } else{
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

        // The superclass result is returned for every item, handled or not.
        return super.onOptionsItemSelected(item);
    }
}
