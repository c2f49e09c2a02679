/*
 * Shows the audio files in one folder, named by the "parentPath" argument, and handles playback,
 * shuffle, per-song actions and a multi-select mode. onActivityCreated starts a background task
 * that lists the folder's files by extension, looks each one up in the media store by path and
 * sorts the results by title. On the main thread the task then adds them to songs and binds them
 * to the recycler. Adapter events arrive through the SongActionListener methods. A long click
 * opens a selection whose songs, row layouts and positions are kept in three parallel lists, and
 * the arc menu buttons consume those lists. The back key pops the back stack and re-shows the
 * parent folder list.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevel.musicnow.R;
import com.dratevel.musicnow.activity.MainActivity;
import com.sa90.materialarcmenu.ArcMenu;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

public class FolderSongsFragment extends Fragment implements SongActionListener {

    /**
     * Written only by the background task in loadSongs.
     */
    private File[] files = null;
    private String parentPath;
    /**
     * The sorted songs on screen. The same list is passed to playAudio as the queue and to
     * confirmDelete, so deletions can remove entries from it.
     */
    private ArrayList<Song> songs;
    private FastScrollRecyclerView songRecycler;
    private SongAdapter2 songAdapter;
    private ProgressBar progressBar;
    private FloatingActionButton playSelected, deletedSelected, addSelectedToPlaylist, closeMultiSelImage;
    private ArcMenu arcMenu;
    /**
     * Together with longClickSelectedList and layoutPositions, kept index-aligned by onClick and
     * OnLongClick. All three are null until the first long click creates them.
     */
    private ArrayList<LinearLayout> selectedLinearLayouts;
    private ArrayList<Song> longClickSelectedList;
    /**
     * While true, taps toggle a song's selection instead of playing it.
     */
    private boolean isSelectInit = false;
    private PlaylistManager songMenuOptions;
    private ArrayList<TaggedId> playlistfull;
    private SongActionListener songActionListener;
    /**
     * Adapter positions of the selected rows, passed to confirmDelete so those rows can be
     * removed.
     */
    private ArrayList<Integer> layoutPositions;
    private StorageUtil settings; // used for shuffle button
    private MainActivity activity;
    private Button shuffleButton;

    public FolderSongsFragment() {
        this.playlistfull = new ArrayList<>();
        this.songs = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.folder_songs_layout, container, false);
        activity = (MainActivity) getActivity();
        songActionListener = this;
        Bundle folderPath = getArguments();
        if (folderPath != null) {
            parentPath = folderPath.getString("parentPath");
        }
        ((TextView) view.findViewById(R.id.text)).setText(getString(R.string.shuffle_button));
        settings = new StorageUtil(getContext());
        shuffleButton = view.findViewById(R.id.text);
        /// MULTI Select
        arcMenu = view.findViewById(R.id.folderContentActions);
        arcMenu.setVisibility(View.GONE);
        closeMultiSelImage = view.findViewById(R.id.closeMultiSel);
        addSelectedToPlaylist = view.findViewById(R.id.addSelected);
        deletedSelected = view.findViewById(R.id.deleteSelected);
        playSelected = view.findViewById(R.id.playSelected);
        songRecycler = view.findViewById(R.id.songRecycler);
        progressBar = view.findViewById(R.id.progressBar3);
        songRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        songMenuOptions = new PlaylistManager(getContext());
        progressBar.setVisibility(View.VISIBLE);

        // The root view must be focusable and focused for the key listener below to receive the
        // back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {


                if (keyCode == KeyEvent.KEYCODE_BACK) {


                    // The folder list is re-shown 100 ms later rather than at once; the
                    // popBackStack below is asynchronous and is requested first.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FolderListFragment.showFolderRecycler();
                        }
                    }, 100);


                    // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on this fragment
                    // manager's back stack. Returning true consumes the back key, while every
                    // other key returns false and goes on to normal handling.
                    getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    return true;
                } else

                    return false;
            }
        });

        shuffleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Toast.makeText(getContext(), getString(R.string.shuffling), Toast.LENGTH_SHORT).show();

                    Random random = new Random();
                    // The index falls in the range 0 to size minus 1. When songs is empty (no
                    // matches, or loading not finished), nextInt(0) throws an
                    // IllegalArgumentException, which the empty catch swallows, so only the toast
                    // appears.
                    int position = random.nextInt(songs.size());
                    activity.playAudio(position, songs, songs.get(position),false);

                    // 200 ms after playback starts, shuffle is switched on through a local
                    // broadcast and stored in the settings.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent("com.dratevel.musicnow.ACTION_PLAY_SHUFFLE_ALL");
                            intent.putExtra("ShuffleStatus", "on");
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                            settings.setShuffleEnabled(true);

                        }
                    }, 200);
                } catch (Exception e) {

                }
            }
        });

        closeMultiSelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSelectInit = false;
                // deSelectLayouts is handed the selection lists and the menu to clear.
                activity.deSelectLayouts(selectedLinearLayouts, longClickSelectedList, arcMenu);
            }
        });

        playSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (longClickSelectedList.isEmpty()) {
                    Toast.makeText(getContext(), getString(R.string.nothing_to_play), Toast.LENGTH_SHORT).show();
                } else {
                    // Playback starts at the first selected song and follows the order in which
                    // songs were selected, not their order in the list.
                    activity.playAudio(0, longClickSelectedList, longClickSelectedList.get(0), true);
                    isSelectInit = false;
                    activity.deSelectLayouts(selectedLinearLayouts, longClickSelectedList, arcMenu);
                }
            }
        });

        addSelectedToPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (longClickSelectedList.isEmpty()) {
                    Toast.makeText(getContext(), getString(R.string.nothing_to_add), Toast.LENGTH_SHORT).show();
                } else {
                    // Favorites are left out of the choices here, while addToPlaylist offers every
                    // playlist through the chooser.
                    playlistfull = songMenuOptions.getPlaylistsWithoutFavorites();
                    songMenuOptions.showPlaylistActions(longClickSelectedList, playlistfull, true);
                    isSelectInit = false;
                    activity.deSelectLayouts(selectedLinearLayouts, longClickSelectedList, arcMenu);
                }
            }
        });

        deletedSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (longClickSelectedList.isEmpty()) {
                    Toast.makeText(getContext(), getString(R.string.nothing_to_delete), Toast.LENGTH_SHORT).show();
                } else {
                    // A bulk delete passes a null single song and the selected positions, which
                    // lets the adapter drop those rows.
                    songMenuOptions.confirmDelete(getActivity(), null, layoutPositions, longClickSelectedList, songs, songAdapter, null);
                    isSelectInit = false;
                    activity.deSelectLayouts(selectedLinearLayouts, longClickSelectedList, arcMenu);
                }
            }
        });
        return view;
    }



    @Override
    public void onClick(Song s, int position, LinearLayout lay) {
        if (isSelectInit) {
            s.setSelected(!s.isSelected());
            int bg;
            // A color of 0 is fully transparent, which clears the highlight.
            bg = s.isSelected() ?
                    getResources().getColor(R.color.selected_item) :
                    0;
            lay.setBackgroundColor(bg);
            if (s.isSelected()) {
                longClickSelectedList.add(s);
                selectedLinearLayouts.add(lay);
                layoutPositions.add(position);
            } else {
                longClickSelectedList.remove(s);
                selectedLinearLayouts.remove(lay);
                // Integer.valueOf makes this remove by value. With positions [5, 2], remove(2)
                // would remove by index and go out of bounds, while removing the value 2 leaves
                // [5].
                layoutPositions.remove(Integer.valueOf(position));
            }
        } else {
            // Outside selection mode a tap plays the whole folder, starting at the tapped song.
            activity.playAudio(position, songs, s,true);
        }
    }

    @Override
    public void playNow(Song s, int position) {
        activity.playAudio(position, songs, s,true);
    }

    @Override
    public void shareSong(Song s) {
        songMenuOptions.shareSong(s);
    }


    @Override
    public void deleteSong(Song s, int position) {
        // A single song is wrapped in one-element lists so the bulk confirmDelete path can handle
        // it.
        ArrayList<Integer> adapterLayoutPositions = new ArrayList<>();
        ArrayList<Song> Songs = new ArrayList<>();
        Songs.add(s);
        adapterLayoutPositions.add(position);
        songMenuOptions.confirmDelete(getActivity(), s, adapterLayoutPositions, Songs, songs, songAdapter, null);
    }

    @Override
    public void addToPlaylist(Song s) {
        ArrayList<Song> sList = new ArrayList<>();
        sList.add(s);
        playlistfull = songMenuOptions.getAllPlaylists();
        songMenuOptions.showPlaylistChooser(sList, playlistfull, false);
    }

    @Override
    public void setRingtone(Song s) {
        // Below API 23 the ringtone is set directly. From API 23 on, it needs the write-settings
        // permission; without it, the system settings screen opens with request code 2, and
        // onActivityResult reports the outcome.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            songMenuOptions.setRingtone(s);
        } else {
            if (Settings.System.canWrite(getContext())) {
                songMenuOptions.setRingtone(s);
                Toast.makeText(getContext(), getString(R.string.ringtone_set), Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getActivity().getPackageName()));
                startActivityForResult(intent, 2);
            }
        }
    }

    @Override
    public void editTags(Song s) {
        songMenuOptions.showTagEditor(getActivity(), s);
    }

    /**
     * A long click outside selection mode starts a new selection with fresh lists and shows the
     * action menu; during one it acts as a tap.
     */
    @Override
    public void OnLongClick(Song s, int position, LinearLayout lay) {
        if (isSelectInit) {
            onClick(s, position, lay);
            return;
        }
        longClickSelectedList = new ArrayList<>();
        selectedLinearLayouts = new ArrayList<>();
        layoutPositions = new ArrayList<>();
        arcMenu.setVisibility(View.VISIBLE);
        isSelectInit = true;
        // The new selection starts with the long-clicked song, so the highlight here is always the
        // selected color.
        s.setSelected(true);
        int bg;
        bg = s.isSelected() ?
                getResources().getColor(R.color.selected_item) :
                0;
        lay.setBackgroundColor(bg);
        longClickSelectedList.add(s);
        selectedLinearLayouts.add(lay);
        layoutPositions.add(position);
    }

    /**
     * Builds the song list off the main thread and shows it when done: onPreExecute shows the
     * progress bar, doInBackground fills loaded, and onPostExecute adds the songs to the list,
     * binds the adapter and hides the bar.
     */
    private void loadSongs(final String parentPath) {
        new AsyncTask<Void, Void, Void>() {
            // Filled on the background thread and handed to songs only in onPostExecute, so the
            // list on screen is changed only from the main thread.
            private final ArrayList<Song> loaded = new ArrayList<>();

            @Override
            protected Void doInBackground(Void... voids) {
                if (isAdded()){
                    if (getContext()!=null){
                        // listFiles looks only at the folder's direct children that pass the
                        // filter. It returns null when the path is not a readable directory, and
                        // in that case nothing is loaded.
                        files = new File(parentPath).listFiles(new AudioFileFilter());
                        if (files != null && files.length != 0) {
                            for (int i = 0; i < files.length; i++) {
                                try {
                                    String path = files[i].getCanonicalPath();
                                    // One query per file, matching the DATA column exactly against
                                    // the canonical path; a file the media store does not know
                                    // returns no rows and is skipped.
                                    String selection = MediaStore.Audio.Media.DATA + " = ?";
                                    Cursor audioCursor = getContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{
                                            MediaStore.Audio.Media._ID,
                                            MediaStore.Audio.Media.TITLE,
                                            MediaStore.Audio.Media.ARTIST,
                                            MediaStore.Audio.Media.DURATION,
                                            MediaStore.Audio.Media.DATA,
                                            MediaStore.Audio.Media.ALBUM_ID,
                                            MediaStore.Audio.Media.DATE_ADDED,
                                            MediaStore.Audio.Media.YEAR
                                    }, selection, new String[]{path}, null);
                                    if (audioCursor != null) {
                                        if (audioCursor.moveToFirst()) {
                                            do {
                                                String title = audioCursor.getString(audioCursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                                                String artist = audioCursor.getString(audioCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                                                long id = audioCursor.getLong(audioCursor.getColumnIndex(MediaStore.Audio.Media._ID));
                                                Long duration = audioCursor.getLong(audioCursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                                                String data = audioCursor.getString(audioCursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                                                Long albumId = audioCursor.getLong(audioCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                                                loaded.add(new Song(id, title, artist, audioCursor.getString(audioCursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED)), null, audioCursor.getInt(audioCursor.getColumnIndex(MediaStore.Audio.Media.YEAR)), duration, data, albumId, ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId).toString()));
                                            } while (audioCursor.moveToNext());
                                        }
                                        try {
                                            audioCursor.close();
                                        } catch (Exception ignored) {
                                        }
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                            Collections.sort(loaded, new Comparator() {
                                @Override
                                public int compare(Object o, Object o2) {
                                    return compareTitles((Song) o, (Song) o2);
                                }

                                public int compareTitles(Song a, Song b) {
                                    // Titles compare case-insensitively, so "beta" sorts before
                                    // "Gamma". A null song or title compares as equal to anything.
                                    return a != null && b != null && a.getTitle() != null && b.getTitle() != null ?
                                            a.getTitle().toLowerCase().compareTo(b.getTitle().toLowerCase()) : 0;
                                }
                            });
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Runs on the main thread; the sorted songs are appended to the list that the
                // adapter and playback share.
                songs.addAll(loaded);
                songAdapter = new SongAdapter2(getContext(), songs, songActionListener);
                songRecycler.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(activity, R.anim.layout_animation_fall));
                songRecycler.setAdapter(songAdapter);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }
        }.execute();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here, after onCreateView has set up the progress bar and recycler that
        // the task's callbacks use.
        loadSongs(parentPath);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 comes from setRingtone. This only reports whether write-settings access
        // is now granted; it does not set a ringtone itself.
        if (requestCode == 2) {
            if (Settings.System.canWrite(getContext())) {
                Toast.makeText(getContext(), getString(R.string.write_settings_granted), Toast.LENGTH_SHORT).show();
            }
            if (!Settings.System.canWrite(getContext())) {
                Toast.makeText(getContext(), getString(R.string.ringtone_not_set), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Accepts a file when its lowercased name ends with one of the listed suffixes, so "Song.MP3"
     * passes but "track.mid" does not.
     */
    public class AudioFileFilter implements FileFilter {

        private String[] extension = {".aac", ".mp3", ".wav",
                ".ogg", ".midi", ".3gp", ".mp4", ".m4a", ".amr", ".flac"};

        @Override
        public boolean accept(File file) {
            for (String ext : extension) {
                if (file.getName().toLowerCase().endsWith(ext)) {
                    return true;
                }
            }
            return false;
        }

    }

}
