/*
 * Lists the members of one device playlist, chosen by the playListID extra, and lets the user
 * play, reorder, swipe-delete or act on each song. onCreate sets the static playlistId from the
 * extras and then starts queryForPlayListInBG. That query fills SongList off the main thread in
 * play order and, back on the main thread, builds the adapter and the drag helper. Menu actions go
 * to PlaylistManager. Swipe deletion removes the member row from the media provider and the row
 * from SongList at the same position. A local broadcast receiver lives from onCreate to onDestroy
 * and collapses the sliding panel on slide-down only while the activity is resumed.
 */
package com.dratevel.musicnow.activity.playlist;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.Nullable;
import com.dratevel.musicnow.R;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.SwipeLayout;
import com.dratevel.musicnow.activity.BaseActivity;
import com.sa90.materialarcmenu.ArcMenu;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

import unnamed.DragItemCallback;
import unnamed.DragListener;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import unnamed.SongActionListener;
import unnamed.SongListAdapter;
import unnamed.Song;
import unnamed.StorageUtil;
import unnamed.PlaylistManager;
import unnamed.TaggedId;

public class PlayListUser extends BaseActivity implements DragListener, SongActionListener, SongListAdapter.SongListActions{

    private FastScrollRecyclerView playlistRecyclerView;
    private SongListAdapter adapter;
    private Toolbar playlist_toolbar;
    private ImageView backButton, playlist_bg;
    private TextView playlist_text;
    private ArrayList<Song> SongList = new ArrayList<>();
    /**
     * Static so the static trackMoved can build its URI; all instances share it, the latest
     * onCreate sets it, and it is -1 when the extra is absent.
     */
    private static Long playlistId;
    private String playListName;
    private PlaylistManager songMenuOptions;
    private StorageUtil storageUtil;
    /**
     * Exists only once the background load has finished, since it wraps the adapter; onStartDrag
     * is reached only from rows, which appear at that point.
     */
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Refilled from getAllPlaylists on every addToPlaylist call, so the chooser also sees
     * playlists created after the screen opened.
     */
    private ArrayList<TaggedId> playlistfull = new ArrayList<>();
    private boolean isPaused = false;

    /**
     * Loads the playlist's songs on a background thread and hands them to the list on the main
     * thread. SongList is appended in doInBackground, and the adapter only sees it from
     * onPostExecute on.
     */
    private void queryForPlayListInBG() {

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {

                // Same filter and PLAY_ORDER sort as the member lookup in the swipe deleteSong,
                // which relies on row N here being row N there.
                final String MY_SELECTION = MediaStore.Audio.Media.IS_MUSIC + " != 0 ";

                ContentResolver resolver = getContentResolver();

                Cursor musicCursor = resolver.query(
                        MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
                        null, MY_SELECTION, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER);

                // A null cursor leaves SongList empty, and onPostExecute still builds the adapter
                // over the empty list.
                if (musicCursor != null) {
                    if (musicCursor.moveToFirst()) {
                        do {

                            long songId = musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.Playlists.Members.AUDIO_ID));
                            String songTitle = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                            String songArtist = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                            Long songDuration = musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                            String songData = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                            Long songAlbumID = musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                            String date = musicCursor.getString((musicCursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED)));
                            int year = musicCursor.getInt((musicCursor.getColumnIndex(MediaStore.Audio.Media.YEAR)));

                            Uri album_bg_uri = Uri.parse("content://media/external/audio/albumart");
                            // The album art URI is the base art URI with the album ID appended as
                            // its last segment; path stays null for every song built here.
                            Uri albumArtUri = ContentUris.withAppendedId(album_bg_uri, songAlbumID);

                            String path = null;

                            SongList.add(new Song(songId, songTitle, songArtist, date, path, year, songDuration, songData, songAlbumID, albumArtUri.toString()));
                        }
                        while (musicCursor.moveToNext());
                    }
                    musicCursor.close();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // The layout animation is set before the adapter, so it runs on the first layout
                // of the loaded rows.
                playlistRecyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(PlayListUser.this, R.anim.layout_animation_fall));

                adapter = new SongListAdapter(PlayListUser.this, SongList, PlayListUser.this, PlayListUser.this, PlayListUser.this);

                // The helper is built over the same adapter, so drags started in onStartDrag act
                // on these rows.
                ItemTouchHelper.Callback callback = new DragItemCallback(adapter, PlayListUser.this);
                mItemTouchHelper = new ItemTouchHelper(callback);
                mItemTouchHelper.attachToRecyclerView(playlistRecyclerView);

                playlistRecyclerView.setAdapter(adapter);
            }
        }.execute();
    }

    private void registerplaylistUReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dratevel.musicnow.ACTION_SLIDE_UP");
        intentFilter.addAction("com.dratevel.musicnow.ACTION_SLIDE_DOWN");
        LocalBroadcastManager.getInstance(this).registerReceiver(slideReceiver, intentFilter);
    }

    BroadcastReceiver slideReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Slide-up does nothing here, and slide-down collapses the panel only while the
            // activity is resumed.
            if (intent.getAction().equals("com.dratevel.musicnow.ACTION_SLIDE_UP")) {

            } else if(intent.getAction().equals("com.dratevel.musicnow.ACTION_SLIDE_DOWN") && !isPaused) {
                slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        }
    };

    @Override
    public void OnLongClick(Song model, int position, LinearLayout song_layout) {

    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder, Song model) {
        // Hands the row to the touch helper to begin a drag.
        mItemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Moves the member at play-order position from to position to in the static playlist. It uses
     * the provider's move request: the old position as a path segment plus move=true, with the new
     * PLAY_ORDER as the value. With from 3 and to 0, the fourth song becomes first. It reads
     * playlistId, so onCreate must have set it.
     */
    public static void trackMoved(int from, int to, ContentResolver resolver, ArrayList<Song> list) {
        final Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId).buildUpon().appendEncodedPath(String.valueOf(from)).appendQueryParameter("move", "true").build();
        final ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, to);
        resolver.update(uri, values, null, null);
    }

    @Override
    public void onClick(Song model, int position, LinearLayout song_layout) {
        // Passes the full SongList with the tapped position, as playNow from the menu also does.
        playAudio(position, SongList, model, true);
    }

    // Song Options
    @Override
    public void playNow(Song model, int adapterPosition) {
        playAudio(adapterPosition, SongList, model, true);
    }

    @Override
    public void addToPlaylist(Song model) {
        // The chooser takes a list, so the single song is wrapped in a one-item list.
        ArrayList<Song> songArrayList = new ArrayList<>();
        songArrayList.add(model);
        playlistfull = songMenuOptions.getAllPlaylists();
        songMenuOptions.showPlaylistChooser(songArrayList, playlistfull, false);
    }

    @Override
    public void setRingtone(Song model) {
        // Below API 23 writing system settings needs no runtime grant, so the ringtone is set at
        // once without a toast. From API 23 the user must have granted write-settings access,
        // which canWrite checks.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            songMenuOptions.setRingtone(model);
        } else {
            if (Settings.System.canWrite(this)) {
                songMenuOptions.setRingtone(model);
                Toast.makeText(getApplicationContext(), getString(R.string.ringtone_set), Toast.LENGTH_SHORT).show();
            } else {
                // Without the grant this opens the system write-settings page for this package
                // with request code 2; the ringtone is not set on this path, and onActivityResult
                // only reports the outcome.
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 2);
            }
        }
    }

    @Override
    public void shareSong(Song model) {
        songMenuOptions.shareSong(model);
    }

    @Override
    public void deleteSong(Song model, int adapterPosition) {
        // The local SongList shadows the field and holds only the song to delete. The full list
        // this.SongList and the adapter are passed alongside it, with the position in a one-item
        // list.
        ArrayList<Integer> listIntegers = new ArrayList<>();
        ArrayList<Song> SongList = new ArrayList<>();
        SongList.add(model);
        listIntegers.add(adapterPosition);
        songMenuOptions.confirmDelete(this, model, listIntegers, SongList, this.SongList, null, adapter);
    }

    @Override
    public void editTags(Song model) {
        songMenuOptions.showTagEditor(this, model);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2 matches the one used in setRingtone. The settings screen answers
        // RESULT_CANCELED either way, so the toast follows canWrite.
        if (requestCode == 2) {
            // The two checks are opposite, so exactly one of the two toasts shows.
            if (Settings.System.canWrite(this)) {
                Toast.makeText(getApplicationContext(), getString(R.string.write_settings_granted), Toast.LENGTH_SHORT).show();
            }
            if (!Settings.System.canWrite(this)) {
                Toast.makeText(getApplicationContext(), getString(R.string.ringtone_not_set), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void swipeTodelete(LinearLayout song_layout, int adapterPosition, com.daimajia.swipe.SwipeLayout swipe_layout) {
        // onStartOpen makes the row unclickable and onHandRelease restores it, so a swipe on the
        // row is not taken as a tap.
        swipe_layout.addSwipeListener(new com.daimajia.swipe.SwipeLayout.SwipeListener() {
            @Override
            public void onUpdate(com.daimajia.swipe.SwipeLayout swipeLayout, int i, int i1) {

            }

            @Override
            public void onStartOpen(com.daimajia.swipe.SwipeLayout layout) {
                song_layout.setClickable(false);
            }

            @Override
            public void onOpen(com.daimajia.swipe.SwipeLayout swipeLayout) {

            }

            @Override
            public void onStartClose(com.daimajia.swipe.SwipeLayout swipeLayout) {

            }

            @Override
            public void onClose(com.daimajia.swipe.SwipeLayout swipeLayout) {

            }

            @Override
            public void onHandRelease(com.daimajia.swipe.SwipeLayout swipeLayout, float v, float v1) {
                song_layout.setClickable(true);
            }
        });
    }

    /**
     * Deletes the swiped playlist member, then drops the same position from SongList. The member
     * _ID is found by rerunning the load query's filter and sort and moving to adapterPosition, so
     * only the swiped occurrence goes: in a playlist A, B, A, swiping index 2 deletes just the
     * last A.
     */
    @Override
    public void deleteSong(Song model, com.daimajia.swipe.SwipeLayout swipeLayout, int adapterPosition) {
        final String selection = MediaStore.Audio.Playlists.Members.AUDIO_ID +
                "=?";
        final String[] selectionArgs = {
                String.valueOf(model.getId())
        };
        final ContentResolver resolver = getContentResolver();
        // Reads the playlist ID from the intent again, which is -1 when the extra is absent, as in
        // onCreate.
        final Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", getIntent().getLongExtra("playListID", -1));
        String memberId = null;
        Cursor memberCursor = resolver.query(uri, new String[]{MediaStore.Audio.Playlists.Members._ID},
                MediaStore.Audio.Media.IS_MUSIC + " != 0 ", null, MediaStore.Audio.Playlists.Members.PLAY_ORDER);
        if (memberCursor != null) {
            if (memberCursor.moveToPosition(adapterPosition)) {
                memberId = String.valueOf(memberCursor.getLong(0));
            }
            memberCursor.close();
        }
        if (memberId != null) {
            resolver.delete(uri, MediaStore.Audio.Playlists.Members._ID + "=?", new String[]{memberId});
        } else {
            // The audio-ID fallback removes every member of this playlist with that song's ID, so
            // all copies of the song go.
            resolver.delete(uri, selection, selectionArgs);
        }
        // Removing by the same index keeps SongList aligned with the provider's play order.
        // notifyDataSetChanged then rebinds every row, so the positions the rows hold match the
        // shorter list.
        SongList.remove(adapterPosition);
        adapter.notifyItemRemoved(adapterPosition);
        adapter.notifyDataSetChanged();
    }

    /**
     * Has the public void (View) form that a layout's android:onClick needs, and goes through
     * onBackPressed so an expanded panel collapses first.
     */
    public void onBackButtonClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = findViewById(R.id.container);
        View v = LayoutInflater.from(this).inflate(R.layout.user_playlist_layout, null);
        frameLayout.addView(v);

        ArcMenu arcMenu = findViewById(R.id.user_playlist_arc_menu);
        arcMenu.setVisibility(View.GONE);

        playlist_toolbar = findViewById(R.id.user_playlist_toolbar);
        backButton = findViewById(R.id.user_playlist_back);
        playlist_text = findViewById(R.id.user_playlist_title);
        playlist_bg = findViewById(R.id.user_playlist_background);

        songMenuOptions = new PlaylistManager(PlayListUser.this);
        storageUtil = new StorageUtil(PlayListUser.this);

        playlistRecyclerView = findViewById(R.id.user_playlist_recycler);
        playlistRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        // The saved background image is used only when StorageUtil returns a non-empty string; it
        // is decoded at screen width by height with centerCrop so it fills the view.
        if (!storageUtil.getBackgroundImage().isEmpty()) {
            Glide.with(this)
                    .load(Uri.parse(storageUtil.getBackgroundImage()))
                    .apply(new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .centerCrop()
                    .override(width, height))
                    .into(playlist_bg);

        }
        
        // Set before the background query starts, because doInBackground reads playlistId to build
        // the member URI.
        playlistId = getIntent().getLongExtra("playListID", -1);
        playListName = getIntent().getExtras().getString("playlistName");

        registerplaylistUReceiver();

        playlist_text.setText(playListName);
        queryForPlayListInBG();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the anonymous receiver refers to this activity,
        // so leaving it registered would keep the destroyed activity reachable.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(slideReceiver);
    }
}
