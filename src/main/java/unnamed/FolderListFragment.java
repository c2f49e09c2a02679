/*
 * Lists each distinct folder that holds audio known to the media store, and opens a child fragment
 * for a tapped folder. A background task reads every audio file's DATA path, turns each into a
 * folder entry in scannedFolders and copies unique ones into folders. onPostExecute then binds
 * folders to the recycler on the main thread. While a folder's songs are shown, the list stays in
 * place but is hidden; the child fragment calls the static showFolderRecycler to bring it back
 * when it pops the back stack.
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
import com.dratevel.musicnow.R;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dratevel.musicnow.activity.AppEqualizer;
import com.dratevel.musicnow.activity.SongIdentificationActivity;
import com.dratevel.musicnow.activity.setting.SettingsActivity;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.io.File;
import java.util.ArrayList;

public class FolderListFragment extends Fragment implements PlaylistAdapter.PlaylistClickListener {

    /**
     * Unique folders in the order first seen: the title is the folder name and the subtitle is its
     * canonical path, which both the duplicate check and the child's "parentPath" argument read.
     */
    public ArrayList<TitledLink> folders;
    /**
     * One entry per audio file, so a folder with five songs appears five times here before
     * duplicates are removed.
     */
    private ArrayList<TitledLink> scannedFolders;
    private PlaylistAdapter folderAdapter;
    /**
     * Static so that showFolderRecycler, which is called without an instance, can reach it; it
     * holds the recycler of the most recently created view.
     */
    private static FastScrollRecyclerView folderRecycler;
    /**
     * Set in onCreateView because the anonymous task's onPostExecute cannot use this to mean the
     * fragment when it passes the click listener to the adapter.
     */
    private PlaylistAdapter.PlaylistClickListener folderClickListener;

    public FolderListFragment() {
        folders = new ArrayList<TitledLink>();
        scannedFolders = new ArrayList<TitledLink>();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.folder_list_layout, container, false);
        setHasOptionsMenu(true);
        folderClickListener = this;
        folderRecycler = view.findViewById(com.dratevel.musicnow.R.id.folderRecycler);
        // The layout manager is set before loadFolders starts, since the task attaches the adapter
        // later from onPostExecute.
        folderRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        loadFolders();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.folder_list_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == com.dratevel.musicnow.R.id.equalizr) {
            // An equalizer type of 1 opens the in-app equalizer. Any other value asks the system
            // for an audio effect panel and shows a toast when no activity resolves the intent.
            if (new StorageUtil(getContext()).getEqualizerType() == 1) {
                startActivity(new Intent(getActivity(), AppEqualizer.class));
            } else {
                Intent equalizerIntent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
                if (equalizerIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivityForResult(equalizerIntent, 12345);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.equalizer_missing), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (item.getItemId() == com.dratevel.musicnow.R.id.ac) {
            startActivity(new Intent(getContext(), SongIdentificationActivity.class));
        } else if (item.getItemId() == com.dratevel.musicnow.R.id.st) {
            startActivity(new Intent(getContext(), SettingsActivity.class));
        }
        // Handled items also fall through here, so the return value always comes from the
        // superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPlaylistClick(TitledLink f, int position) {
        // The list is hidden rather than removed, because the child is added on top of it in
        // R.id.container; the child's back-key handler restores it through showFolderRecycler.
        folderRecycler.setVisibility(View.INVISIBLE);
        Fragment folderFragment = new FolderSongsFragment();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Bundle folderPathBundle = new Bundle();
        // The subtitle carries the folder's canonical path; FolderSongsFragment reads it under the
        // same key.
        folderPathBundle.putString("parentPath", f.getSubtitle());
        folderFragment.setArguments(folderPathBundle);
        // The child is added rather than replaced and is put on the back stack, so popping it
        // leaves this list in place underneath.
        transaction.add(R.id.container, folderFragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public static void showFolderRecycler() {
        folderRecycler.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the adapter with a new one over the given list, with this fragment as the click
     * listener.
     */
    public void showFolders(ArrayList<TitledLink> folders) {
        folderAdapter = new PlaylistAdapter(getContext(), folders, this);
        folderRecycler.setAdapter(folderAdapter);
        folderAdapter.notifyDataSetChanged();
    }

    /**
     * Runs the media store scan on a background thread and sets the adapter on the main thread
     * once the scan ends. If the fragment has no context or is not added when the task runs,
     * nothing is scanned, and the adapter is built over whatever folders already holds.
     */
    private void loadFolders() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    if (getContext()!=null) {
                        if (isAdded()) {
                            Cursor songsCursor = getContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media.DATA}, null, null, MediaStore.Audio.Media.DATA);
                            if (songsCursor != null) {
                                if (songsCursor.moveToFirst()) {
                                    do {
                                        // For example, a DATA value of "/storage/music/a.mp3"
                                        // gives the title "music" and the canonical path of
                                        // "/storage/music".
                                        String path = songsCursor.getString(songsCursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                                        try {
                                            // getParentFile returns null for a path without a
                                            // parent, and getCanonicalPath can throw an
                                            // IOException. Either case is caught here, so only
                                            // that file is skipped and the loop goes on.
                                            scannedFolders.add(new TitledLink(new File(path).getParentFile().getName(), new File(path).getParentFile().getCanonicalPath()));
                                        } catch (Exception e) {
                                        }
                                    } while (songsCursor.moveToNext());
                                }
                                songsCursor.close();
                            }
                            // Duplicates are matched by canonical folder path, so same-named folders
                            // under different parents are each listed once.
                            for (TitledLink f1 : scannedFolders) {
                                // A linear scan of folders for each scanned entry: three songs in
                                // /a and one in /b give four scanned entries but only two folders.
                                Boolean isPresent = false;
                                for (TitledLink f2 : folders) {
                                    if (f2.getSubtitle().equals(f1.getSubtitle())) {
                                        isPresent = true;
                                    }
                                }
                                if (isPresent == false) {
                                    folders.add(f1);
                                }
                            }
                        }
                    }
                } catch (Exception ignored){

                }
                return null;
            }

            // Runs on the main thread, after doInBackground has finished filling folders.
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                folderAdapter = new PlaylistAdapter(getContext(), folders, folderClickListener);
                folderRecycler.setAdapter(folderAdapter);
            }
        }.execute();
    }

}
