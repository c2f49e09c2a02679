/*
 * Manages the device's MediaStore playlists and the dialogs that drive them. It lists playlists
 * behind a few fixed action rows, creates or replaces a named playlist, appends songs to a
 * playlist, and routes queue, stored-song and favourite actions to StorageUtil. Each menu method
 * builds an AlertDialog around a RecyclerView with a SectionedAdapter and branches on the clicked
 * row position, so those positions must match the fixed rows that the matching get...Playlists
 * method put at the front of the list. Dialogs live in fields shared across methods: savePlaylist
 * dismisses pickerDialog and nameDialog, so showNameDialog must have created nameDialog first.
 * Further methods delete song files after confirmation, edit audio tags with jaudiotagger, set the
 * default ringtone and share a file through a FileProvider, and most report changes through local
 * broadcasts sent after a 200 ms delay.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevel.musicnow.R;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.exceptions.CannotReadException;
import org.jaudiotagger.audio.exceptions.CannotWriteException;
import org.jaudiotagger.audio.exceptions.InvalidAudioFrameException;
import org.jaudiotagger.audio.exceptions.ReadOnlyFileException;
import org.jaudiotagger.tag.FieldDataInvalidException;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class PlaylistManager {

    /**
     * Filled by getAllPlaylists, getPlaylistsWithoutFavorites and getPlaylistsWithQueue and
     * returned by them as this same object. Nothing in this class empties it except the picker
     * dialogs' dismiss listeners, which clear the list they were given. That is this list only
     * when the caller passes back what a get method returned; otherwise a second get call adds a
     * new set of fixed rows ahead of the old entries.
     */
    private ArrayList<TaggedId> playlists = new ArrayList<>();
    /**
     * Rows for showQueueMenu and showFavoriteMenu. Both methods append to it on every call and
     * clear it when their dialog is dismissed, so an undismissed menu leaves its rows in place for
     * the next one.
     */
    private ArrayList<TaggedId> menuItems = new ArrayList<>();
    /**
     * Replaced by every menu method. It only keeps the adapter of the most recent dialog.
     */
    private SectionedAdapter adapter;
    private Context context;
    /**
     * Shared by savePlaylist's name-taken prompt and confirmDelete. Their click handlers read the
     * field when clicked, so they dismiss whichever confirm dialog was created last.
     */
    private android.support.v7.app.AlertDialog confirmDialog;
    /**
     * Set by showNameDialog. savePlaylist dismisses it without a null check, so savePlaylist must
     * only run after the name dialog has been created.
     */
    private android.support.v7.app.AlertDialog nameDialog;
    /**
     * Set by each picker and menu method before it is shown. Click handlers read it at click time,
     * and savePlaylist dismisses it when it is not null.
     */
    private android.support.v7.app.AlertDialog pickerDialog;
    private android.support.v7.app.AlertDialog tagDialog;
    /**
     * Scratch reference reused while building rows in the get...Playlists methods. It carries no
     * state between calls that any method reads.
     */
    private TaggedId currentItem;
    /**
     * Save and cancel buttons of the most recent name dialog, rebound on every showNameDialog
     * call.
     */
    private ImageView cancelImage;
    private ImageView saveImage;
    /**
     * Written only by confirmDelete's confirm and cancel click handlers.
     */
    private boolean deleteConfirmed = false;

    /**
     * Every dialog, toast, content resolver query and broadcast in this class goes through this
     * context. The dialogs need one that can host windows, such as an Activity.
     */
    public PlaylistManager(Context context) {
        this.context = context;
    }

    /**
     * Appends every song of list to playlist id by bulk-inserting member rows whose PLAY_ORDER
     * continues after the current member count. It then shows a toast and, 200 ms later,
     * broadcasts ACTION_UPDATE_PLAYLIST_NAME. The context parameter is used here, not the field.
     * For example, with 3 existing members and 2 new songs, the new songs get play orders 3 and 4.
     */
    public void addSongsToPlaylist (final ArrayList<Song> list, final long id, final Context context) {
        // Debug logging of each selected song's title and id, at error level.
        for (int i = 0; i < list.size(); i++){
            Log.e("Selected Songs: ", list.get(i).getTitle());
            Log.e("Songs IDs: ", String.valueOf(list.get(i).getId()));
        }
        // Member table of the playlist with this id on the external volume. Both the count query
        // and the insert use it.
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", id);
        final ContentResolver resolver = context.getContentResolver();
        final ContentValues[] values = new ContentValues[list.size()];
        int playOrderOffset;
        // New members are appended after the songs already in the playlist
        final Cursor cursor = resolver.query(uri, new String[]{"count(*)"}, null, null, null);
        cursor.moveToFirst();
        // The single count(*) column is the number of current members. For an empty playlist this
        // is 0, so the first new song gets play order 0.
        playOrderOffset = cursor.getInt(0);
        cursor.close();
        // values matches list in size and order: element i holds song i's audio id and play order
        // offset + i. Duplicate songs in list become separate member rows.
        for (int i = 0; i < list.size(); i++) {
            values[i] = new ContentValues();
            values[i].put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, playOrderOffset + i);
            values[i].put(MediaStore.Audio.Playlists.Members.AUDIO_ID, list.get(i).getId());
        }
        // One bulkInsert call for all rows. An empty list inserts nothing but still shows the
        // toast and sends the broadcast.
        resolver.bulkInsert(uri, values);
        Toast.makeText(context, R.string.added_to_playlist, Toast.LENGTH_SHORT).show();
        // new Handler() posts to the looper of the calling thread, so this method is expected to
        // run on a thread with a looper, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.dratevel.musicnow.ACTION_UPDATE_PLAYLIST_NAME"));
            }
        }, 200);
    }

    /**
     * Creates a playlist called name holding list. If the name is already taken, a confirmation
     * dialog opens instead. The replace button replaces the existing playlist, and the cancel
     * button closes all dialogs and leaves the playlist untouched.
     */
    public void savePlaylist(final String name, final ArrayList<Song> list, final Boolean replaceSongs) {
        // The playlists table. The replace branch deletes from it and both branches insert into
        // it.
        final Uri uri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
        // Captured by the replace click handler, so it is filled only when a branch actually
        // creates the playlist.
        final ContentValues mInserts = new ContentValues();
        // playlistExists compares names exactly, so "Rock" and "rock" count as different playlists
        // here.
        if (playlistExists(name)) {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
            View view = LayoutInflater.from(context).inflate(R.layout.playlist_exists_dialog, null);
            ImageView replaceButton = view.findViewById(R.id.dialog_confirm);
            ImageView cancelButton = view.findViewById(R.id.dialog_cancel);
            builder.setView(view);
            confirmDialog = builder.create();
            // A transparent background, so only the inflated layout's own shape is visible.
            confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            Window window = confirmDialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.CENTER;
            confirmDialog.show();
            // Pans the window instead of resizing it when the keyboard is open. Set after show,
            // once the dialog window exists.
            confirmDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            replaceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Looks up the old playlist's id by name and deletes that playlists row.
                    String where = MediaStore.Audio.Playlists._ID + "=?";
                    String[] whereVal = { getPlaylistId(name) };
                    context.getContentResolver().delete(uri, where, whereVal);
                    // With replaceSongs true, the playlist is recreated under the same name and
                    // list is added to it. The new row has a new id, so getPlaylistId is called
                    // again after the insert to find it.
                    if (replaceSongs){
                        mInserts.put(MediaStore.Audio.Playlists.NAME, name);
                        mInserts.put(MediaStore.Audio.Playlists.DATE_MODIFIED, System.currentTimeMillis());
                        Toast.makeText(context, R.string.playlist_created, Toast.LENGTH_SHORT).show();
                        context.getContentResolver().insert(uri, mInserts);
                        addSongsToPlaylist(list, Long.parseLong(getPlaylistId(name)), context);
                        confirmDialog.dismiss();
                        if (pickerDialog != null) {pickerDialog.dismiss();}
                        nameDialog.dismiss();
                    }
                    else {
                        savePlaylist(name, list, replaceSongs);
                        confirmDialog.dismiss();
                    }
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closes the prompt, the picker and the name dialog, leaving the existing
                    // playlist and its members as they were.
                    confirmDialog.dismiss();
                    if (pickerDialog != null) {pickerDialog.dismiss();}
                    nameDialog.dismiss();
                }
            });
        } else {
            // Create branch: insert a playlist row with the name and the current time as
            // DATE_MODIFIED.
            mInserts.put(MediaStore.Audio.Playlists.NAME, name);
            mInserts.put(MediaStore.Audio.Playlists.DATE_MODIFIED, System.currentTimeMillis());
            Toast.makeText(context, R.string.playlist_created, Toast.LENGTH_SHORT).show();
            context.getContentResolver().insert(uri, mInserts);
            // The id comes from a name lookup, so this must follow the insert. The songs are then
            // appended with play orders starting at 0.
            addSongsToPlaylist(list, Long.parseLong(getPlaylistId(name)), context);
            if (pickerDialog != null) {pickerDialog.dismiss();}
            nameDialog.dismiss();
        }
    }

    /**
     * Expects the list in getAllPlaylists order: row 0 stores songs, row 1 queues them, row 2
     * opens the new-playlist dialog, and later rows are real playlists with MediaStore ids. Any
     * click acts on every song in list and then closes the picker.
     */
    public void showPlaylistChooser(final ArrayList<Song> list, final ArrayList<TaggedId> playlists, final Boolean replaceSongs){
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.playlist_chooser_dialog, null);
        builder.setView(view);
        RecyclerView recyclerView = view.findViewById(R.id.playlist_chooser_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The handler closes over list and replaceSongs, and it reads pickerDialog when a row is
        // clicked, after pickerDialog has been assigned below.
        adapter = new SectionedAdapter(playlists, context, new SectionedAdapter.SectionClickListener() {
            @Override
            public void onSectionClick(TaggedId item, int position) {
                if (position == 0){
                    // Each song is stored in turn. An exception from any of them shows
                    // action_failed, and songs stored before the failure stay stored.
                    // ACTION_UPDATE_FAV is sent only when all of them succeed.
                    try {
                        StorageUtil storageUtil = new StorageUtil(context);
                        for (int k = 0; k < list.size(); k++){
                            storageUtil.storeSong(list.get(k));
                        }
                        android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.dratevel.musicnow.ACTION_UPDATE_FAV"));
                        Toast.makeText(context, R.string.added_to_my_songs, Toast.LENGTH_SHORT).show();
                    }
                    catch (Exception e){Toast.makeText(context, R.string.action_failed, Toast.LENGTH_SHORT).show();}
                }
                else if (position == 1){
                    // Songs are appended to the stored queue one by one. Failure behaves as for
                    // row 0: earlier songs stay queued and the failure toast replaces the success
                    // toast.
                    try {
                        StorageUtil storageUtil = new StorageUtil(context);
                        for (int k = 0; k < list.size(); k++){
                            Song song = list.get(k);
                            storageUtil.addToQueue(song);
                            Log.i("Queue Playlist : ", song.getTitle());
                        }
                        pickerDialog.dismiss();
                        Toast.makeText(context, R.string.added_to_queue, Toast.LENGTH_SHORT).show();
                    }
                    catch (Exception e){Toast.makeText(context, R.string.action_failed, Toast.LENGTH_SHORT).show();}
                }
                else if (position == 2){
                    // The picker closes below while the name dialog stays open. A later save in
                    // the name dialog calls dismiss on the picker again through savePlaylist.
                    showNameDialog(list, replaceSongs);
                }
                else{
                    // For playlist rows, item.getId() is the MediaStore _ID read in
                    // getAllPlaylists.
                    addSongsToPlaylist(list, item.getId(), context);
                }
                pickerDialog.dismiss();
            }
        }, 1);
        recyclerView.setAdapter(adapter);
        // pickerDialog is assigned before show, so the handlers that dismiss it see this dialog
        // and not a previous one.
        pickerDialog = builder.create();
        pickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        pickerDialog.show();
        // Empties the list passed in when the dialog closes by any route. When that list is the
        // one a get...Playlists method returned, the next get call starts empty instead of adding
        // a second set of fixed rows.
        pickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                playlists.clear();
            }
        });
    }

    /**
     * Expects the list in getPlaylistsWithoutFavorites order: row 0 queues the songs, row 1 opens
     * the new-playlist dialog, and later rows are playlists. It works like showPlaylistChooser
     * without the store-songs row, and successful queueing shows no toast here.
     */
    public void showPlaylistActions(final ArrayList<Song> list, final ArrayList<TaggedId> playlists, final Boolean replaceSongs){
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.playlist_chooser_dialog, null);
        builder.setView(view);
        RecyclerView recyclerView = view.findViewById(R.id.playlist_chooser_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new SectionedAdapter(playlists, context, new SectionedAdapter.SectionClickListener() {
            @Override
            public void onSectionClick(TaggedId item, int position) {
                // Queue failures show action_failed, and the picker is closed whether or not
                // queueing succeeded.
                if (position == 0){
                    try {
                        StorageUtil storageUtil = new StorageUtil(context);
                        for (int k = 0; k < list.size(); k++){
                            Song song = list.get(k);
                            storageUtil.addToQueue(song);
                            Log.i("Queue Playlist : ", song.getTitle());
                        }
                    }
                    catch (Exception e){
                        Toast.makeText(context, R.string.action_failed, Toast.LENGTH_SHORT).show();
                    }
                    pickerDialog.dismiss();
                }
                else if (position == 1){
                    // Leaves the name dialog open; saving there runs savePlaylist, which closes
                    // the remaining dialogs.
                    showNameDialog(list, replaceSongs);
                }
                else{
                    addSongsToPlaylist(list, item.getId(), context);
                }
                pickerDialog.dismiss();
            }
        }, 1);
        recyclerView.setAdapter(adapter);
        pickerDialog = builder.create();
        pickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        pickerDialog.show();
        pickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                playlists.clear();
            }
        });
    }

    /**
     * Expects the list in getPlaylistsWithQueue order: row 0 opens the new-playlist dialog and
     * every later row is a playlist that receives list. Either click then closes the picker.
     */
    public void showPlaylistPicker(final ArrayList<Song> list, final ArrayList<TaggedId> playlists, final Boolean replaceSongs){
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.playlist_chooser_dialog, null);
        builder.setView(view);
        RecyclerView recyclerView = view.findViewById(R.id.playlist_chooser_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new SectionedAdapter(playlists, context, new SectionedAdapter.SectionClickListener() {
            @Override
            public void onSectionClick(TaggedId item, int position) {
                if (position == 0){
                    showNameDialog(list, replaceSongs);
                }
                else{
                    addSongsToPlaylist(list, item.getId(), context);
                }
                pickerDialog.dismiss();
            }
        }, 1);
        recyclerView.setAdapter(adapter);
        pickerDialog = builder.create();
        pickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        pickerDialog.show();
        pickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                playlists.clear();
            }
        });
    }

    /**
     * Only the first song of list is added to favourites. An empty list throws
     * IndexOutOfBoundsException, and the empty catch swallows it, so no toast and no broadcast
     * follow. Any other exception from StorageUtil is swallowed the same way.
     */
    private void addFavorite(ArrayList<Song> list, final Context context, StorageUtil storageUtil) {
        try {
            storageUtil.add(list.get(0));
            Toast.makeText(context, R.string.added_to_favourites, Toast.LENGTH_SHORT).show();
            // Debug logging of every stored favourite's title. getFavorites is called again on
            // each pass and for each title.
            for (int i = 0; i < storageUtil.getFavorites().size(); i++){
                Log.e("Fav Songs: ", storageUtil.getFavorites().get(i).getTitle());
            }
            // ACTION_UPDATE_FAV is sent 200 ms later, on the looper of the calling thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.dratevel.musicnow.ACTION_UPDATE_FAV"));
                }
            }, 200);
        } catch (Exception e) {
        }
    }

    /**
     * Shows three fixed rows built from string resources: 0 stores the songs, 1 queues them, and
     * any other position adds the first song to favourites. Every click ends by closing the
     * dialog, which also clears menuItems.
     */
    public void showQueueMenu(final ArrayList<Song> list, final StorageUtil storageUtil){
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.playlist_chooser_dialog, null);
        builder.setView(view);
        RecyclerView recyclerView = view.findViewById(R.id.playlist_chooser_list);
        recyclerView.setHasFixedSize(true);
        // Appended to the shared menuItems. If an earlier menu was never dismissed, its rows are
        // still in the list and these follow them.
        menuItems.add(new TaggedId(context.getString(R.string.store_row)));
        menuItems.add(new TaggedId(context.getString(R.string.queue_row)));
        menuItems.add(new TaggedId(context.getString(R.string.favourite_row)));
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new SectionedAdapter(menuItems, context, new SectionedAdapter.SectionClickListener() {
            @Override
            public void onSectionClick(TaggedId item, int position) {
                // Same store-songs action as row 0 of showPlaylistChooser, with its own
                // StorageUtil.
                if (position == 0){
                    try {
                        StorageUtil storageUtil = new StorageUtil(context);
                        for (int k = 0; k < list.size(); k++){
                            storageUtil.storeSong(list.get(k));
                        }
                        android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.dratevel.musicnow.ACTION_UPDATE_FAV"));
                        Toast.makeText(context, R.string.added_to_my_songs, Toast.LENGTH_SHORT).show();
                    }
                    catch (Exception e){Toast.makeText(context, R.string.action_failed, Toast.LENGTH_SHORT).show();}
                }
                else if (position == 1){
                    try{
                        StorageUtil storageUtil = new StorageUtil(context);
                        for (int k = 0; k < list.size(); k++){
                            Song song = list.get(k);
                            storageUtil.addToQueue(song);
                            Log.i("Queue Playlist : ", song.getTitle());
                        }
                        pickerDialog.dismiss();
                        Toast.makeText(context, R.string.added_to_queue, Toast.LENGTH_SHORT).show();
                    }
                    catch (Exception e){Toast.makeText(context, R.string.action_failed, Toast.LENGTH_SHORT).show();}
                }
                else{
                    // The favourite action gets a new StorageUtil built from the context.
                    addFavorite(list, context, new StorageUtil(context));
                }
                pickerDialog.dismiss();
            }
        }, 2);
        recyclerView.setAdapter(adapter);
        pickerDialog = builder.create();
        pickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        pickerDialog.show();
        pickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                menuItems.clear();
            }
        });
    }

    /**
     * Shows a single favourite row. Only position 0 is handled, and it adds the first song of list
     * through the StorageUtil passed in, then closes the dialog.
     */
    public void showFavoriteMenu(final ArrayList<Song> list, final StorageUtil storageUtil){
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.playlist_chooser_dialog, null);
        builder.setView(view);
        RecyclerView recyclerView = view.findViewById(R.id.playlist_chooser_list);
        recyclerView.setHasFixedSize(true);
        menuItems.add(new TaggedId(context.getString(R.string.favourite_row)));
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new SectionedAdapter(menuItems, context, new SectionedAdapter.SectionClickListener() {
            @Override
            public void onSectionClick(TaggedId item, int position) {
                // A click on any other position does nothing and leaves the dialog open.
                if (position == 0){
                    addFavorite(list, context, storageUtil);
                    pickerDialog.dismiss();
                }
            }
        }, 2);
        recyclerView.setAdapter(adapter);
        pickerDialog = builder.create();
        pickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        pickerDialog.show();
        pickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Dismissal empties menuItems, so the next menu starts without this row.
                menuItems.clear();
            }
        });
    }

    /**
     * Returns true when some playlist's NAME equals name exactly, with case counted. A null or
     * empty name returns false without a query, and so does a null cursor.
     */
    public boolean playlistExists(String name) {
        boolean playlistExists = false;
        if (name != null && !name.isEmpty()) {
            String playlistName = null;
            final Uri uri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
            final String[] ids = new String[]{MediaStore.Audio.Playlists._ID,
                    MediaStore.Audio.Playlists.NAME};
            // No selection is passed. Every playlist row is read and compared in Java, and the
            // loop stops at the first match.
            final Cursor playlistCursor = context.getContentResolver().query(uri, ids, null, null, null);
            if (playlistCursor != null) {
                if (playlistCursor.moveToFirst()) {
                    do {
                        playlistName = playlistCursor.getString(playlistCursor.getColumnIndex(MediaStore.Audio.Playlists.NAME));
                        // Rows with a null name are skipped. equals is case-sensitive, so "Chill"
                        // does not match "chill".
                        if (playlistName != null && playlistName.equals(name)) {
                            playlistExists = true;
                            break;
                        }
                    } while (playlistCursor.moveToNext());
                }
                // The cursor is closed after a match as well, because break only leaves the
                // do-while loop.
                playlistCursor.close();
            }
        }
        return playlistExists;
    }

    /**
     * Opens a dialog with a text field. Save with empty text shows a toast and keeps the dialog
     * open; any other text goes to savePlaylist and the keyboard is hidden. nameDialog itself is
     * closed by savePlaylist, or by the buttons of its name-taken prompt, rather than here.
     */
    public void showNameDialog(final ArrayList<Song> list, final Boolean replaceSongs){
        final EditText playlistName;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.new_playlist_dialog, null);
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        builder.setView(view);
        playlistName = view.findViewById(R.id.new_playlist_name);
        saveImage = view.findViewById(R.id.new_playlist_save);
        cancelImage = view.findViewById(R.id.new_playlist_cancel);
        saveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = playlistName.getText().toString();
                // Only the empty string is rejected. Whitespace-only names pass through to
                // savePlaylist.
                if (name.isEmpty()){
                    Toast.makeText(context, "Can't be empty", Toast.LENGTH_SHORT).show();
                }
                else {
                    savePlaylist(name, list, replaceSongs);
                    // Hides the keyboard using the text field's window token. The cancel handler
                    // does the same after dismissing the dialog.
                    InputMethodManager inputManager = (InputMethodManager)
                            context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(playlistName.getWindowToken(), 0);
                }
            }

        });
        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nameDialog.dismiss();
                InputMethodManager inputManager = (InputMethodManager)
                        context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(playlistName.getWindowToken(), 0);
            }
        });
        // The listeners above read nameDialog only when clicked, so assigning it here, after they
        // are attached, is in time.
        nameDialog = builder.create();
        Window window = nameDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        nameDialog.getWindow().setBackgroundDrawableResource(R.color.dialog_background);
        nameDialog.show();
        // Opens the keyboard with the dialog and pans the window so the field stays visible. Set
        // after show, once the window exists.
        nameDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

    }

    /**
     * Deletes the selected songs' files and MediaStore rows, removes the given adapter positions
     * from the rows shown and the songs from listItems, and drops the songs from the stored queue. None of this happens until the
     * confirm view is clicked.
     */
    public boolean confirmDelete(final Activity activity,
                                 Song songDeleted,
                                 ArrayList<Integer> adapterPosition,
                                 final ArrayList<Song> songsToBeDeleted,
                                 final ArrayList<Song> listItems,
                                 final SongAdapter2 adapter2,
                                 final SongListAdapter songListAdapter) {
        // files holds each selected song's path, in the same order as songsToBeDeleted.
        String[] files;
        ArrayList<Song> selected = songsToBeDeleted;
        StorageUtil storageUtil = new StorageUtil(context);
        // The stored queue is read once, when the dialog opens. The confirm handler edits this
        // copy and stores it back.
        final ArrayList<Song> searchSongs = storageUtil.getQueue();
        ArrayList<Song> selectedSongs = new ArrayList<>();
        files = new String[selected.size()];
        for (int i = 0; i < selected.size(); i++) {
            files[i] = selected.get(i).getData();
        }
        final String[] filesToDelete = files;
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.delete_songs_dialog, null);
        ImageView save = view.findViewById(R.id.dialog_confirm);
        ImageView cancel = view.findViewById(R.id.dialog_cancel);
        TextView alertText = view.findViewById(R.id.delete_songs_text);
        // A single song uses its title in the message. Otherwise the message is built from the
        // count, so 3 songs give prefix + " 3 " + suffix.
        if (songDeleted != null) {
            alertText.setText(context.getResources().getString(R.string.delete_song_message,
                    songDeleted.getTitle()));
        } else {
            alertText.setText(context.getString(R.string.delete_songs_prefix) + " " +
                    songsToBeDeleted.size() + " " + context.getString(R.string.delete_songs_suffix));
        }
        builder.setView(view);
        // Reuses the confirmDialog field that savePlaylist also uses, so only one confirm dialog
        // can be tracked at a time.
        confirmDialog = builder.create();
        confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        confirmDialog.show();
        // This is the caller's own list. The confirm handler sorts it in place, so the caller sees
        // its order change after a confirm.
        final ArrayList<Integer> deletePositions = adapterPosition;
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (String file : filesToDelete) {
                    // The path is scanned first. The callback then deletes whatever MediaStore uri
                    // the scan reports for that path, and removes the file.
                    MediaScannerConnection.scanFile(context,
                            new String[]{file}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String s, Uri uri) {
                                    // When the scan yields no uri, no MediaStore row is deleted,
                                    // but the file at the scanned path is still removed.
                                    if (uri != null) {
                                        context.getContentResolver().delete(uri, null, null);
                                    }
                                    new File(s).delete();
                                }
                            });
                }
                // Remove from the end so earlier positions stay valid
                Collections.sort(deletePositions);
                // The positions index the rows shown, which a filtered adapter holds apart from
                // listItems; listItems then loses the songs by value below.
                ArrayList<Song> shownItems = adapter2 != null ? adapter2.SongList : listItems;
                for (int i = deletePositions.size() - 1; i >= 0; i--) {
                    // Sorted ascending, so for [2, 5] index 5 goes first; removing 2 first would
                    // shift the old index 5 down to 4.
                    int position = deletePositions.get(i);
                    // position is an int, so this calls remove(int index) and not remove(Object),
                    // which on a list of Song would remove nothing.
                    shownItems.remove(position);
                    // adapter2 takes precedence. When both adapters are null, the rows are removed
                    // from listItems but no adapter is notified.
                    if (adapter2 != null) {
                        adapter2.notifyItemRemoved(position);
                    } else if (songListAdapter != null) {
                        songListAdapter.notifyItemRemoved(position);
                    }
                }
                // The check is by reference. When adapter2's list is listItems itself, the songs
                // were already removed by index and are not removed again. removeAll matches songs
                // through Song.equals.
                if (shownItems != listItems) listItems.removeAll(songsToBeDeleted);
                // For each deleted song found in the queue copy, it removes the song and stores
                // the whole queue again, so the queue is written once per matched song. Failures
                // are ignored one song at a time.
                for (int i = 0; i < songsToBeDeleted.size(); i++){
                    try {
                        if (searchSongs.contains(songsToBeDeleted.get(i))){
                            searchSongs.remove(songsToBeDeleted.get(i));
                            storageUtil.storeQueue(searchSongs);
                        }
                    }catch (Exception e){}
                }
                confirmDialog.dismiss();
                deleteConfirmed = true ;
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
                deleteConfirmed = false ;
            }
        });
        return deleteConfirmed;
    }

    /**
     * Loads the song file's title, artist, album, genre, year and track into the dialog fields.
     * Save reads the file again, writes those six fields, commits, asks the media scanner to
     * rescan the path, closes the dialog, and 200 ms later broadcasts ACTION_UPDATE_SONG_TAGS.
     */
    public void showTagEditor(Activity activity, Song song){
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.edit_tags_dialog, null);
        builder.setView(view);
        tagDialog = builder.create();
        tagDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Full-width layout applied before show.
        tagDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        tagDialog.show();
        EditText title = view.findViewById(R.id.edit_tag_title);
        EditText artist = view.findViewById(R.id.edit_tag_artist);
        EditText album = view.findViewById(R.id.edit_tag_album);
        EditText genre = view.findViewById(R.id.edit_tag_genre);
        EditText year = view.findViewById(R.id.edit_tag_year);
        EditText trackInfo = view.findViewById(R.id.edit_tag_track);
        ImageView save = view.findViewById(R.id.edit_tags_save);
        ImageView cancel = view.findViewById(R.id.edit_tags_cancel);
        final File songFile = new File(song.getData());
        Log.e("Path: ", songFile.toString());
        try {
            // Any read failure is logged, or silently ignored for other exceptions. The fields
            // then stay empty, but the dialog stays open and save still works.
            AudioFile file = AudioFileIO.read(songFile);
            // Uses the file's existing tag or, if it has none, a default tag for its format, so
            // getFirst returns empty strings instead of failing on untagged files.
            Tag fileTag = file.getTagOrCreateAndSetDefault();
            String tag_artist = fileTag.getFirst(FieldKey.ARTIST);
            String tag_album = fileTag.getFirst(FieldKey.ALBUM);
            String tag_title = fileTag.getFirst(FieldKey.TITLE);
            String tag_genre = fileTag.getFirst(FieldKey.GENRE);
            String tag_year = fileTag.getFirst(FieldKey.YEAR);
            String tag_track = fileTag.getFirst(FieldKey.TRACK);
            fileTag.getFirst(FieldKey.DISC_NO);
            fileTag.getFirst(FieldKey.COMPOSER);
            fileTag.getFirst(FieldKey.ARTIST_SORT);
            title.setText(tag_title);
            artist.setText(tag_artist);
            album.setText(tag_album);
            genre.setText(tag_genre);
            year.setText(tag_year);
            trackInfo.setText(tag_track);
        } catch (CannotReadException e) {
            ErrorLogger.log(e);
        } catch (IOException e) {
            ErrorLogger.log(e);
        } catch (TagException e) {
            ErrorLogger.log(e);
        } catch (ReadOnlyFileException e) {
            ErrorLogger.log(e);
        } catch (InvalidAudioFrameException e) {
            ErrorLogger.log(e);
        }catch (Exception e){}

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AudioFile file = null;
                try {
                    // The file is read again at save time. If that fails, file stays null and
                    // nothing is written, but the scan broadcast, dismissal and update broadcast
                    // below still happen.
                    file = AudioFileIO.read(songFile);
                } catch (CannotReadException e) {
                    ErrorLogger.log(e);
                } catch (IOException e) {
                    ErrorLogger.log(e);
                } catch (TagException e) {
                    ErrorLogger.log(e);
                } catch (ReadOnlyFileException e) {
                    ErrorLogger.log(e);
                } catch (InvalidAudioFrameException e) {
                    ErrorLogger.log(e);
                }
                Tag fileTag = null;
                if (file != null) {
                    fileTag = file.getTagOrCreateAndSetDefault();
                }
                if (fileTag != null) {
                    try {
                        // Fields are set in order. A FieldDataInvalidException on one field skips
                        // the ones after it, while the fields already set are still committed
                        // below.
                        fileTag.setField(FieldKey.TITLE, title.getText().toString());
                        fileTag.setField(FieldKey.ARTIST, artist.getText().toString());
                        fileTag.setField(FieldKey.ALBUM, album.getText().toString());
                        fileTag.setField(FieldKey.GENRE, genre.getText().toString());
                        fileTag.setField(FieldKey.YEAR, year.getText().toString());
                        fileTag.setField(FieldKey.TRACK, trackInfo.getText().toString());

                    } catch (FieldDataInvalidException fieldDataInvalidException) {
                        ErrorLogger.log(fieldDataInvalidException);
                    }
                }
                if (file != null) {
                    try {
                        // Writes the changed tag back into the audio file on disk. A write failure
                        // is logged and the dialog still closes.
                        file.commit();
                    } catch (CannotWriteException e) {
                        ErrorLogger.log(e);
                    }
                }
                // Asks the media scanner to re-read this file so MediaStore picks up the new tags.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(song.getData()))));
                tagDialog.dismiss();
                // Screens listening for ACTION_UPDATE_SONG_TAGS are told 200 ms after the dialog
                // closes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.dratevel.musicnow.ACTION_UPDATE_SONG_TAGS"));
                    }
                }, 200);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tagDialog.dismiss();
            }
        });
    }

    /**
     * Returns the _ID of the first playlist whose NAME equals name, as a string, or "" when there
     * is none. Both callers in savePlaylist parse the result with Long.parseLong, so they depend
     * on a matching row existing.
     */
    public String getPlaylistId(String name) {
        final String Id;
        Uri uri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
        String where = MediaStore.Audio.Playlists.NAME + "=?";
        String[] whereVal = { name };
        String[] projection = { MediaStore.Audio.Playlists._ID,
                MediaStore.Audio.Playlists.NAME };
        Cursor cursor = context.getContentResolver().query(uri, projection, where, whereVal, null);
        // No matching row: the cursor is closed and the empty string returned.
        if (cursor.getCount() <= 0) {
            cursor.close();
            return "";
        }
        cursor.moveToFirst();
        Id = cursor.getString( cursor.getColumnIndex( MediaStore.Audio.Playlists._ID ) );
        cursor.close();
        return Id;
    }

    /**
     * Puts three fixed rows without ids at indices 0, 1 and 2 (store songs, queue, new playlist),
     * then appends every MediaStore playlist as a name and id pair. This is the order
     * showPlaylistChooser branches on.
     */
    public ArrayList<TaggedId> getAllPlaylists() {
        String storeSongLabel = context.getString(R.string.store_row);
        String queueLabel = context.getString(R.string.queue_row);
        String newPlaylistLabel = context.getString(R.string.new_playlist_row);
        currentItem = new TaggedId(storeSongLabel);
        // add(index, ...) inserts at the front, so on a list that still holds an earlier result
        // the fixed rows land ahead of the old entries instead of replacing them.
        playlists.add(0, currentItem);
        currentItem = new TaggedId(queueLabel);
        playlists.add(1, currentItem);
        currentItem = new TaggedId(newPlaylistLabel);
        playlists.add(2, currentItem);
        Uri uri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
        // A null projection returns all columns, so the name and id columns are found by name for
        // each row.
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null){
            if (cursor.moveToFirst()) {
                do {
                    currentItem = new TaggedId(cursor.getString(
                            cursor.getColumnIndex(MediaStore.Audio.Playlists.NAME)),
                            cursor.getLong(
                                    cursor.getColumnIndex(MediaStore.Audio.Playlists._ID))
                    );
                    playlists.add(currentItem);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return playlists;
    }

    /**
     * Two fixed rows, queue at 0 and new playlist at 1, then every playlist. This is the layout
     * showPlaylistActions expects.
     */
    public ArrayList<TaggedId> getPlaylistsWithoutFavorites() {
        String queueLabel = context.getString(R.string.queue_row);
        String newPlaylistLabel = context.getString(R.string.new_playlist_row);
        currentItem = new TaggedId(queueLabel);
        playlists.add(0, currentItem);
        currentItem = new TaggedId(newPlaylistLabel);
        playlists.add(1, currentItem);
        Uri uri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null){
            if (cursor.moveToFirst()) {
                do {
                    currentItem = new TaggedId(cursor.getString(
                            cursor.getColumnIndex(MediaStore.Audio.Playlists.NAME)),
                            cursor.getLong(
                                    cursor.getColumnIndex(MediaStore.Audio.Playlists._ID))
                    );
                    playlists.add(currentItem);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return playlists;
    }

    /**
     * One fixed new-playlist row at 0, then every playlist. This is the layout showPlaylistPicker
     * expects.
     */
    public ArrayList<TaggedId> getPlaylistsWithQueue() {
        String newPlaylistLabel = context.getString(R.string.new_playlist_row);
        currentItem = new TaggedId(newPlaylistLabel);
        playlists.add(0, currentItem);
        Uri uri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null){
            if (cursor.moveToFirst()) {
                do {
                    currentItem = new TaggedId(cursor.getString(
                            cursor.getColumnIndex(MediaStore.Audio.Playlists.NAME)),
                            cursor.getLong(
                                    cursor.getColumnIndex(MediaStore.Audio.Playlists._ID))
                    );
                    playlists.add(currentItem);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return playlists;
    }

    /**
     * Does nothing for a null song. Otherwise it flags the song's own MediaStore row as a ringtone
     * and makes that row the default ringtone.
     */
    public void setRingtone(Song song){
        if (song != null){
            File file = new File(song.getData());
            ContentValues values = new ContentValues();
            // The values write the song's path, title, artist, album and duration back into its
            // row and set the type flags, so the row is marked as ringtone and music but not as
            // notification or alarm.
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, song.getTitle());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.Audio.Media.ARTIST, song.getArtist());
            values.put(MediaStore.Audio.Media.ALBUM, song.getAlbum());
            values.put(MediaStore.Audio.Media.DURATION, song.getDuration());
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);
            values.put(MediaStore.Audio.Media.IS_MUSIC, true);
            // Chooses the internal or external audio content uri based on where the path lies.
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
            // The song's own entry becomes the ringtone, so it stays in the library and its playlists
            Uri newUri = ContentUris.withAppendedId(uri, song.getId());
            // Updates the existing row with the song's id instead of inserting a new one.
            context.getContentResolver().update(newUri, values, null, null);
            // Writes the system default ringtone setting, which the platform allows only when the
            // app may modify system settings.
            RingtoneManager.setActualDefaultRingtoneUri(
                    context,
                    RingtoneManager.TYPE_RINGTONE,
                    newUri);
        }
    }

    public void shareSong(Song song){
        // Every exception is swallowed. For example, FileProvider rejects a file outside its
        // configured paths with IllegalArgumentException, and the user then sees nothing happen.
        try{
            // Paths starting with http are treated as online songs and are not shared.
            if (song.getData().startsWith("http")){
                Toast.makeText(context, "Cannot share online songs", Toast.LENGTH_SHORT).show();
                return;
            }
            Uri uri = Uri.parse("");
            File file = new File(song.getData());
            if (context != null){
                // Builds a content uri through the app's FileProvider. Its authority has to match
                // the provider declared for the app.
                uri = FileProvider.getUriForFile(context, "com.dratevel.musicnow.provider", file);
            }

            Intent share = new Intent(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_STREAM,uri);
            share.setDataAndType(uri, "audio/*");
            // Lets the receiving app read the content uri without holding storage permission
            // itself.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (context != null){
                // Always shows the system chooser, so the user picks the target app each time.
                context.startActivity(Intent.createChooser(share, "Share audio File"));
            }
        }catch (Exception e){}
    }
}
