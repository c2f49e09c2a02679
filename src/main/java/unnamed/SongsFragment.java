/*
 * Shows the device's audio library from MediaStore as a sortable, fast-scrolling list and routes
 * taps, long presses and per-song menu actions to playback, playlists, ringtone setting, sharing,
 * tag editing and deletion. loadSongs builds a selection from the stored folder and
 * minimum-duration preferences, queries MediaStore on an AsyncTask, fills SongList, sorts it by
 * the stored order and then attaches a new SongAdapter2. A long press starts a multi-select mode
 * tracked by three parallel lists and an arc menu, whose buttons play, add to a playlist or delete
 * the selection and then end the mode. Sort choices from the options menu reorder SongList in
 * place and write the choice back through StorageUtil, which the next load reads again. Playback
 * and deselection are delegated to MainActivity through casts, so those actions need the host to
 * be a MainActivity.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dratevel.musicnow.R;
import com.dratevel.musicnow.activity.AppEqualizer;
import com.dratevel.musicnow.activity.MainActivity;
import com.dratevel.musicnow.activity.SongIdentificationActivity;
import com.dratevel.musicnow.activity.setting.SettingsActivity;
import com.sa90.materialarcmenu.ArcMenu;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

/**
 * Implements SongActionListener itself, and onCreateView stores this as the listener handed to
 * every SongAdapter2, so row taps and row menu actions come back to the methods below.
 */
public class SongsFragment extends Fragment implements SongActionListener {


    /**
     * Set only in onAttach and only when the host is an AppCompatActivity; otherwise it stays null
     * and later calls that use it would fail.
     */
    private AppCompatActivity activity;
    public FastScrollRecyclerView songRecyclerView;
    private String[] sortOptions;
    private Button shuffleButton;
    private FloatingActionButton closeMultiSelImage, addSelectedToPlaylist, deletedSelected, playSelected;
    private ArcMenu arcMenu;
    /**
     * Filled by the background load and reordered in place by the sort methods; the adapter is
     * built from this list, and delete and shuffle actions also read it.
     */
    public ArrayList<Song> SongList = new ArrayList<>();
    /**
     * This list, longClickSelectedList and layoutPositions are parallel: onClick and OnLongClick
     * add or remove the same song's row, song and position together. All three stay null until the
     * first long press creates them.
     */
    private ArrayList<LinearLayout> selectedLinearLayouts;
    private ArrayList<Song> longClickSelectedList;
    private ArrayList<Integer> layoutPositions;
    /**
     * True while multi-select mode is active; it decides whether a tap toggles a selection or
     * starts playback.
     */
    private boolean isSelectInit = false;
    /**
     * Null until the first load finishes, since onPostExecute creates it; onClick and playNow read
     * its filtered flag.
     */
    public SongAdapter2 songAdapter;

    private PlaylistManager songMenuOptions;
    private SongActionListener listener;
    /**
     * Holds whichever playlist list was fetched last, either without favorites for the bulk action
     * or all playlists for a single song.
     */
    private ArrayList<TaggedId> playlistfull = new ArrayList<>();

    private StorageUtil preferences;
    private String[] filterPaths;




    public SongsFragment() {
        // Required empty public constructor
    }


    /**
     * The recycler view is looked up in onCreateView, so its layout manager is set only here,
     * after the view exists. SongList is cleared first because loadSongs appends to it rather than
     * replacing it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        songRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        SongList.clear();
        loadSongs();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the one setRingtone uses when it opens the system write-settings
        // screen, and that path is only taken on API 23 and higher, where canWrite exists.
        if (requestCode == 2) {
            if (Settings.System.canWrite(activity)) {

                Toast.makeText(activity, R.string.permission_granted, Toast.LENGTH_SHORT).show();
            }
            if (!Settings.System.canWrite(activity)) {

                Toast.makeText(activity, R.string.ringtone_error, Toast.LENGTH_SHORT).show();

            }
        }


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other context type leaves activity unset.
        if (context instanceof android.support.v7.app.AppCompatActivity) {
            activity = (android.support.v7.app.AppCompatActivity) context;

        }

    }

    @Override
    public void onClick(Song song, int position, LinearLayout linearLayout) {

        // In selection mode a tap flips the song's selected flag, colours the row pink or clears
        // it, and keeps the three selection lists in step.
        if (isSelectInit) {
            song.setSelected(!song.isSelected());
            linearLayout.setBackgroundColor(song.isSelected() ? getResources().getColor(R.color.pink) : Color.TRANSPARENT);
            if (song.isSelected()) {
                longClickSelectedList.add(song);
                selectedLinearLayouts.add(linearLayout);
                layoutPositions.add(position);
            } else {
                longClickSelectedList.remove(song);
                selectedLinearLayouts.remove(linearLayout);
                // The cast makes this List.remove(Object) and removes the value; without it, a
                // position of 5 would remove the element at index 5 instead.
                layoutPositions.remove((Integer) position);
            }

        } else {
            if (song != null) {
		// When the adapter is showing a filtered subset, position indexes the adapter's own list,
		// so that list is what gets played; otherwise the fragment's full SongList is used.
		if (songAdapter.filtered) {
	
			((MainActivity)activity).playAudio(position, songAdapter.SongList, song, true);
		} else {
                 	((MainActivity)activity).playAudio(position, this.SongList, song, true);
			}
            }
        }

    }

    /**
     * A long press starts a fresh selection. During selection mode it toggles the song like a
     * tap.
     */
    @Override
    public void OnLongClick(Song song, int position, LinearLayout linearLayout) {
        if (isSelectInit) {
            onClick(song, position, linearLayout);
            return;
        }
        // Fresh lists replace any earlier ones, so a new selection never inherits songs from an
        // earlier one.
        longClickSelectedList = new ArrayList<>();
        selectedLinearLayouts = new ArrayList<>();
        layoutPositions = new ArrayList<>();
        // Showing the arc menu here is the only way its buttons become reachable, which is why
        // they can assume the selection lists are non-null.
        arcMenu.setVisibility(View.VISIBLE);
        isSelectInit = true;
        song.setSelected(!song.isSelected());

        linearLayout.setBackgroundColor(song.isSelected() ? getResources().getColor(R.color.pink) : Color.TRANSPARENT);
        longClickSelectedList.add(song);
        selectedLinearLayouts.add(linearLayout);

        layoutPositions.add(position);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.songs_fragment_menu, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_songs, container, false);
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);

        shuffleButton = view.findViewById(R.id.shuffle);
        shuffleButton.setText(R.string.shuffle_all);

        arcMenu = view.findViewById(R.id.fab_controls);
        // Hidden until a long press starts multi-select mode.
        arcMenu.setVisibility(View.GONE);

        closeMultiSelImage = view.findViewById(R.id.close_multi_select);
        addSelectedToPlaylist = view.findViewById(R.id.addToPlaylist);
        deletedSelected = view.findViewById(R.id.deleteSelected);
        playSelected = view.findViewById(R.id.playSelected);
        songRecyclerView = view.findViewById(R.id.songRecyclerView);
        // Kept in a field so the AsyncTask's onPostExecute can pass this fragment to the adapter.
        listener = this;
        preferences = new StorageUtil(activity);
        songMenuOptions = new PlaylistManager(activity);


        shuffleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Toast.makeText(activity, R.string.shuffle_toast, Toast.LENGTH_SHORT).show();

                    // nextInt throws on an empty list, because its bound must be positive; the
                    // surrounding catch swallows that, so shuffling with no songs does nothing
                    // beyond the toast.
                    int songIndex = new Random().nextInt((SongList.size()));

                    ((MainActivity)activity).playAudio(songIndex, SongList, SongList.get(songIndex), false);
                    // After 200 ms the shuffle-all action is broadcast locally and the shuffle
                    // flag is stored, letting the playAudio call take effect before shuffle is
                    // switched on.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() { //do this after sometime
                            if (activity != null) {
                                Intent shuffleIntent = new Intent("com.dratevel.musicnow.ACTION_PLAY_SHUFFLE_ALL");
                                shuffleIntent.putExtra("ShuffleStatus", "on");
                                LocalBroadcastManager.getInstance(activity).sendBroadcast(shuffleIntent);
                                preferences.setShuffleOn(true);

                            }

                        }
                    }, 200);

                } catch (Exception e) {
                }
            }
        });


        closeMultiSelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Leaves selection mode locally and hands the tracked rows, songs and arc menu to
                // the activity.
                isSelectInit = false;
                ((MainActivity)activity).deSelectLayouts(selectedLinearLayouts, longClickSelectedList, arcMenu);
            }
        });


        playSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection only shows a toast; otherwise playback starts at the first
                // selected song, in the order the songs were selected.
                if (longClickSelectedList.isEmpty()) {
                    Toast.makeText(activity, R.string.no_song_selected, Toast.LENGTH_SHORT).show();
                    return;
                }

               ((MainActivity)activity).playAudio(0, longClickSelectedList, longClickSelectedList.get(0), true);
                isSelectInit = false;
                ((MainActivity)activity).deSelectLayouts(selectedLinearLayouts, longClickSelectedList, arcMenu);
                // After 200 ms the sliding pager's adapter, if any, is told its data changed; any
                // exception there is ignored.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() { //do this after sometime
                        try {
                            if (((MainActivity) activity).slidingUpViewpager.getAdapter() != null) {
                                ((MainActivity) activity).slidingUpViewpager.getAdapter().notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                        }

                    }
                }, 200);
            }
        });


        addSelectedToPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (longClickSelectedList.isEmpty()) {
                    Toast.makeText(activity, R.string.no_song_added, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The bulk action fetches playlists without favorites and passes true, while the
                // single-song addToPlaylist fetches all playlists and passes false.
                playlistfull = songMenuOptions.getPlaylistsWithoutFavorites();
                songMenuOptions.showPlaylistActions(longClickSelectedList, playlistfull, true);

                isSelectInit = false;
                ((MainActivity)activity).deSelectLayouts(selectedLinearLayouts, longClickSelectedList, arcMenu);

            }
        });


        deletedSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (longClickSelectedList.isEmpty()) {

                    Toast.makeText(activity, R.string.no_files_selected, Toast.LENGTH_SHORT).show();
                    return;
                }

                // The positions and full SongList are passed with the adapter, so confirmDelete
                // has what it needs to update the list shown; null is passed where deleteSong
                // passes the single song.
                songMenuOptions.confirmDelete(activity, null, layoutPositions, longClickSelectedList, SongList, songAdapter, null);
             

                isSelectInit = false;
                ((MainActivity)activity).deSelectLayouts(selectedLinearLayouts, longClickSelectedList, arcMenu);

            }
        });

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_sort) {


            // The index of each label must match the which branches below, the sort order stored
            // in preferences and the branches in doInBackground: 0 title A–Z, 1 title Z–A, 2
            // artist, 3 album, 4 year newest first, 5 duration longest first.
            sortOptions = new String[]{getString(R.string.name_asc), getString(R.string.name_desc),
                    getString(R.string.artist), getString(R.string.album), getString(R.string.year), getString(R.string.duration)};

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // The stored sort order is used as the pre-checked item, so the dialog opens on the
            // current sort.
            builder.setSingleChoiceItems(sortOptions, preferences.getSongSortOrder(), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        sortByTitle(which);
                        songAdapter.notifyDataSetChanged();
                    } else if (which == 1) {
                        sortByTitleDesc(which);
                        songAdapter.notifyDataSetChanged();
                    } else if (which == 2) {
                        sortByArtist(which);
                        songAdapter.notifyDataSetChanged();
                    } else if (which == 3) {
                        sortByAlbum(which);
                        songAdapter.notifyDataSetChanged();
                    } else if (which == 4) {
                        sortByYearDesc(which);
                        songAdapter.notifyDataSetChanged();
                    } else if (which == 5) {
                        sortByDurationDesc(which);
                        songAdapter.notifyDataSetChanged();
                    }
                    dialog.dismiss();
                }
            });

            builder.setNeutralButton(R.string.close, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });


            AlertDialog alertDialog = builder.create();
            // The window exists once create() has run, so its background can be set before show().
            alertDialog.getWindow().setBackgroundDrawableResource(R.color.dirColor);
            alertDialog.show();
        } else if (item.getItemId() == R.id.action_equalizer) {
            // Option 1 opens the in-app equalizer; any other value asks the system for an audio
            // effect control panel and shows a toast when no activity can handle it.
            if (preferences.getEqualizerOption() == 1) {
                startActivity(new Intent(activity, AppEqualizer.class));
            } else {
                Intent eqaulizerIntent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
                if ((eqaulizerIntent.resolveActivity(activity.getPackageManager()) != null)) {
                    // onActivityResult only acts on request code 2, so nothing happens when this
                    // panel returns.
                    startActivityForResult(eqaulizerIntent, 12345);
                } else {
                    Toast.makeText(activity, getString(R.string.no_equalizer_found), Toast.LENGTH_SHORT).show();
                }
            }

        } else if (item.getItemId() == R.id.song_recoginize) {

            startActivity(new Intent(activity, SongIdentificationActivity.class));

        } else if (item.getItemId() == R.id.action_settings) {

            startActivity(new Intent(activity, SettingsActivity.class));
        }

        // Every branch falls through to here, so the result is always whatever the superclass
        // returns.
        return super.onOptionsItemSelected(item);
    }

    // Builds a selection with one "_data like ?" clause per folder path, joined by OR
    private String buildDataLikeClause(int count) {
        // Emits count + 1 placeholders: count copies of the clause followed by OR, then one final
        // clause. For count = 2 the result is three _data like ? terms joined by two ORs, so
        // callers pass filterPaths.length - 1 to get one placeholder per folder.
        StringBuilder builder = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            builder.append(" _data  like ?  OR  ");
        }
        return builder.append(" _data  like ? ").toString();
    }


    @SuppressLint("LongLogTag")
    public void loadSongs() {


        // filterPaths is a field and is only assigned here. It is null when no folders are
        // selected.
        if (preferences.getSelectedFolders() != null && !preferences.getSelectedFolders().isEmpty()) {
            filterPaths = preferences.getSelectedFolders().toArray(new String[preferences.getSelectedFolders().size()]);
        } else {
            filterPaths = null;
        }


        // Sized to hold the duration argument plus one entry per folder, which only the combined
        // duration-and-folder branch fills; the other branches replace or null this array.
        String[] selectionArgs = new String[filterPaths == null ? 0 : filterPaths.length + 1];
        String query = null;

        final Uri queryUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

        // The outer check allows a folder list that exists while the folder filter is disabled;
        // with no minimum duration that case reaches the final inner else and queries without any
        // selection.
        if ((preferences.getSelectedFolders() != null && !preferences.getSelectedFolders().isEmpty()) || preferences.getMinSongDuration() > 0) {
            // The preference is multiplied by 1000 because MediaStore durations are in
            // milliseconds; a setting of 30 becomes the argument "30000".
            int minLength = (preferences.getMinSongDuration() * 1000);
            // This branch applies the folder clause only when the folder filter is enabled.
            if (preferences.isFolderFilterEnabled() && filterPaths != null && preferences.getMinSongDuration() > 0) {
                query = "( duration >=  ?  ) AND ( " + buildDataLikeClause(filterPaths.length - 1) + " ) ";
                // Argument 0 binds the duration placeholder, and the folder paths follow shifted
                // by one. With folders A and B the arguments are the duration, A, B, matching the
                // three placeholders in order.
                selectionArgs[0] = String.valueOf(minLength);
                for (int i = 1; i <= filterPaths.length; i++) {
                    selectionArgs[i] = filterPaths[i - 1];
                }
            } else if (preferences.isFolderFilterEnabled() && filterPaths != null) {
                // Without a duration limit the folder paths are the whole argument array, one per
                // placeholder.
                query = buildDataLikeClause(filterPaths.length - 1);
                selectionArgs = filterPaths;
            } else if (preferences.getMinSongDuration() > 0) {
                // Only the duration limit applies, so the single argument is the millisecond
                // value.
                query = "duration >=  ? ";
                selectionArgs = new String[]{String.valueOf(minLength)};
            } else {
                // A null selection and null arguments make the query return all audio in the
                // external volume.
                query = null;
                selectionArgs = null;
            }
        } else {
            // query is still null here, so no filter is applied.
            selectionArgs = null;
        }

        // Final copies are needed because the anonymous AsyncTask below can only capture final
        // locals.
        final String selection = query;
        final String[] args = selectionArgs;

        @SuppressLint("StaticFieldLeak") final AsyncTask<Void, Void, Void> mSongLoad = new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // Shows the progress view while loading; getView can be null if the fragment has
                // no view yet or any more.
                if (getView() != null) {
                    getView().findViewById(R.id.applingTheme).setVisibility(View.VISIBLE);
                }

            }

            @Override
            protected Void doInBackground(Void... paramVarArgs) {


                // Skips the query when the fragment is not attached, so the list stays empty and
                // onPostExecute attaches an adapter over it.
                if (activity != null && isAdded()) {

                    Cursor cursor = activity.getContentResolver().query(queryUri, new String[]{
                            MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                            MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
                            MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA,
                            MediaStore.Audio.Media.ALBUM_ID,
                            MediaStore.Audio.Media.DATE_ADDED, MediaStore.Audio.Media.YEAR
                    }, selection, args, null);

                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            do {
                                long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                                String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                                String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                                String album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                                Long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                                Long albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                                String dataAdded = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED));
                                int year = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.YEAR));
                                // Builds an album-art content URI by appending the album id to the
                                // albumart base URI, stored as a string on the song.
                                String AlbumUri = String.valueOf(ContentUris.withAppendedId(Uri.parse(
                                        "content://media/external/audio/albumart"), albumId));

                                // Rows are appended to SongList from the background thread, so
                                // callers clear the list before starting a load to avoid
                                // duplicates.
                                SongList.add(new Song(id, title, artist, dataAdded, album, year, duration, path, albumId, AlbumUri));


                            }
                            while (cursor.moveToNext());

                        }
                        cursor.close();
                    }

                    // The stored order is reapplied after every load. Each sort method also writes
                    // its id back to preferences, so this rewrites the value just read; a value
                    // outside 0 to 5 leaves MediaStore's order.
                    if (preferences.getSongSortOrder() == 0) {
                        sortByTitle(0);
                    } else if (preferences.getSongSortOrder() == 1) {
                        sortByTitleDesc(1);
                    } else if (preferences.getSongSortOrder() == 2) {
                        sortByArtist(2);
                    } else if (preferences.getSongSortOrder() == 3) {
                        sortByAlbum(3);
                    } else if (preferences.getSongSortOrder() == 4) {
                        sortByYearDesc(4);
                    } else if (preferences.getSongSortOrder() == 5) {
                        sortByDurationDesc(5);
                    }

                }
                return null;
            }


            @Override
            protected void onPostExecute(Void param) {
                super.onPostExecute(param);

                if (getView() != null) {
                    getView().findViewById(R.id.applingTheme).setVisibility(View.GONE);
                }
                // A new adapter is created on each load rather than updating the old one, which is
                // why onClick and playNow read the filtered flag from whichever adapter is
                // current.
                songAdapter = new SongAdapter2(activity, SongList, listener);
                songRecyclerView.setAdapter(songAdapter);
            }

        };

        mSongLoad.execute();

    }

    private void sortByAlbum(final int id) {

        // Compares albums case-insensitively by lower-casing both names and using
        // String.compareTo.
        Collections.sort(SongList, new Comparator() {

            @Override
            public int compare(Object p1, Object p2) {
                return compareSongs((Song) p1, (Song) p2);
            }

            public int compareSongs(Song p1, Song p2) {

                // If either song or either album is null the pair compares equal, so such songs
                // keep their relative order under the stable list sort.
                if (!(p1 == null || p2 == null || p1.getAlbum() == null || p2.getAlbum() == null)) {
                    return p1.getAlbum().toLowerCase().compareTo((p2.getAlbum().toLowerCase()));
                }
                return 0;
            }
        });
        preferences.setSongSortOrder(id);
    }

    private void sortByArtist(final int id) {

        Collections.sort(SongList, new Comparator() {

            @Override
            public int compare(Object p1, Object p2) {
                return compareSongs((Song) p1, (Song) p2);
            }

            public int compareSongs(Song p1, Song p2) {

                // Same null handling as the album sort: a null artist makes the pair compare
                // equal.
                if (!(p1 == null || p2 == null || p1.getArtist() == null || p2.getArtist() == null)) {
                    return p1.getArtist().toLowerCase().compareTo((p2.getArtist().toLowerCase()));
                }
                return 0;
            }
        });
        preferences.setSongSortOrder(id);
    }

    private void sortByTitle(final int id) {

        Collections.sort(SongList, new Comparator() {

            @Override
            public int compare(Object p1, Object p2) {
                return compareSongs((Song) p1, (Song) p2);
            }

            public int compareSongs(Song p1, Song p2) {

                // A null title makes the pair compare equal; otherwise lower-cased titles give
                // case-insensitive ascending order.
                if (!(p1 == null || p2 == null || p1.getTitle() == null || p2.getTitle() == null)) {
                    return p1.getTitle().toLowerCase().compareTo((p2.getTitle().toLowerCase()));
                }
                return 0;
            }
        });
        preferences.setSongSortOrder(id);
    }

    private void sortByYearDesc(final int id) {

        Collections.sort(SongList, new Comparator() {

            @Override
            public int compare(Object p1, Object p2) {
                return compareSongs((Song) p1, (Song) p2);
            }

            public int compareSongs(Song p1, Song p2) {

                // Operands are swapped so newer years come first; a null year makes the pair
                // compare equal.
                if (!(p2 == null || p1 == null || p2.getYear() == null || p1.getYear() == null)) {
                    return p2.getYear().compareTo((p1.getYear()));
                }
                return 0;
            }
        });
       preferences.setSongSortOrder(id);
    }

    private void sortByTitleDesc(final int id) {

        Collections.sort(SongList, new Comparator() {

            @Override
            public int compare(Object p1, Object p2) {
                return compareSongs((Song) p1, (Song) p2);
            }

            public int compareSongs(Song p1, Song p2) {

                if (!(p2 == null || p1 == null || p2.getTitle() == null || p1.getTitle() == null)) {
                    // Reversing the operands of the ascending title comparison gives Z to A order.
                    return p2.getTitle().toLowerCase().compareTo(p1.getTitle().toLowerCase());
                }
                return 0;
            }
        });
        preferences.setSongSortOrder(id);
    }

    private void sortByDurationDesc(final int id) {

        Collections.sort(SongList, new Comparator() {

            @Override
            public int compare(Object p1, Object p2) {
                return compareSongs((Song) p1, (Song) p2);
            }

            public int compareSongs(Song p1, Song p2) {

                // Swapped operands give descending order. Null songs compare equal.
                if (!(p2 == null || p1 == null)) {
                    return Long.compare(p2.getDuration(), p1.getDuration());
                }
                return 0;
            }
        });
        preferences.setSongSortOrder(id);
    }



    /**
     * Does nothing when detached. Clearing first matters because loadSongs appends, and the 200 ms
     * delay postpones the new query slightly.
     */
    public void reloadSongs() {

        if (activity != null && isAdded()) {
            SongList.clear();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    loadSongs();
                }
            }, 200);
        }


    }

    @Override
    public void setRingtone(Song song) {
        // Before API 23 the ringtone is set directly without a write-settings check and without
        // the success toast.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

            songMenuOptions.setRingtone(song);
        } else {
            boolean settingsCanWrite = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.System
                    .canWrite(activity);

            if (settingsCanWrite) {

                songMenuOptions.setRingtone(song);
                Toast.makeText(activity, R.string.ringtone_success, Toast.LENGTH_SHORT).show();
            } else {

                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);

                // Opens the write-settings screen for this package; the result returns to
                // onActivityResult with code 2, which only reports whether permission is now
                // granted and does not retry setting the ringtone.
                startActivityForResult(intent.setData(Uri.parse("package:" + activity.getPackageName())), 2);
            }
        }
    }

    @Override
    public void shareSong(Song song) {
        songMenuOptions.shareSong(song);
    }

    @Override
    public void addToPlaylist(Song song) {

        try {

            ArrayList<Song> selectedSong = new ArrayList<>();
            selectedSong.add(song);

            // Any exception while fetching or showing playlists is caught and reported with a
            // toast instead.
            playlistfull = songMenuOptions.getAllPlaylists();
            songMenuOptions.showPlaylistChooser(selectedSong, playlistfull, false);

        } catch (Exception e) {

            Toast.makeText(activity, R.string.no_songs_playlist, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void editTags(Song song) {

        songMenuOptions.showTagEditor(activity, song);

    }

    @Override
    public void deleteSong(Song song, int position) {

        // Wraps the single song and its position in one-element lists so it goes through the same
        // confirmDelete path as the bulk delete.
        ArrayList<Integer> layoutPosition = new ArrayList<>();
        ArrayList<Song> selectedSong = new ArrayList<>();
        selectedSong.add(song);
        layoutPosition.add(position);

        songMenuOptions.confirmDelete(activity, song, layoutPosition, selectedSong, SongList, songAdapter, null);

    }

    @Override
    public void playNow(Song song, int position) {
       // Same choice as a tap outside selection mode: play from the adapter's filtered list when
       // filtering is on, otherwise from SongList.
       if (songAdapter.filtered) {
	
			((MainActivity)activity).playAudio(position, songAdapter.SongList, song, true);
		} else {
                 	((MainActivity)activity).playAudio(position, this.SongList, song, true);
			}
    }
  



    
}
