/*
 * Shows the stored play queue in a list that can be reordered by dragging, plays from a row when
 * it is tapped, and saves the queue as a playlist from a button. The queue is read from
 * StorageUtil on a background task, and the adapter and drag helper are created only when that
 * task finishes. Each edit writes the new order to storage first, then refills queueSongList in
 * place from storage and notifies the adapter. The index of the playing song is kept in storage
 * and is moved whenever the order changes.
 */
package com.dratevel.musicnow.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dratevel.musicnow.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;

import unnamed.DragListener;
import unnamed.PlaylistManager;
import unnamed.QueueAdapter;
import unnamed.ReorderCallback;
import unnamed.Song;
import unnamed.SongActionListener;
import unnamed.StorageUtil;

public class QueuePlaylist extends BaseActivity implements DragListener, SongActionListener {


    private ImageView backOrClose;
    private FastScrollRecyclerView recyclerView_queue;
    private StorageUtil storageUtil;
    private PlaylistManager songMenuOptions;
    private ItemTouchHelper mItemTouchHelper;
    public QueueAdapter adapter;
    public ArrayList<Song> queueSongList = new ArrayList<>();



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.queue_playlist_activity);
        // This layout replaces BaseActivity's, so the panel that slides the now-playing screen is its own.
        slidingUpPanelLayout = findViewById(R.id.sliding_up_panel_layout);
        slidingUpPanelLayout.addPanelSlideListener(this);
        backOrClose = findViewById(R.id.song_sort);
        recyclerView_queue = findViewById(R.id.queue_playlist_recyclerview);
        storageUtil = new StorageUtil(this);
        songMenuOptions = new PlaylistManager(this);

        recyclerView_queue.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_queue.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_up_to_down));
        // onStartDrag and updateQueuePlaylist use adapter and mItemTouchHelper, which exist only
        // after this load has finished.
        showPlayingQueueInBG();



        (findViewById(R.id.queue_to_playlist)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the in-memory list as shown, including any order already written back by
                // trackMoved.
                songMenuOptions.showNameDialog(queueSongList,false);
            }
        });

        backOrClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }



    private void showPlayingQueueInBG(){

        AsyncTask<Void,Void , Void> fetchQueueSongs = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // Replaces the field with the list read from storage; views are touched only in
                // onPostExecute, which runs on the main thread.
                queueSongList = storageUtil.loadQueue();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                adapter = new QueueAdapter(QueuePlaylist.this,queueSongList,QueuePlaylist.this,QueuePlaylist.this,QueuePlaylist.this);
                mItemTouchHelper = new ItemTouchHelper(new ReorderCallback(adapter));
                mItemTouchHelper.attachToRecyclerView(recyclerView_queue);
                recyclerView_queue.setAdapter(adapter);
                // Scrolls to the stored queue position, the same index trackMoved treats as the
                // playing song.
                recyclerView_queue.scrollToPosition(storageUtil.loadQueuePosition());
            }
        };
        fetchQueueSongs.execute();

    }


    public void updateQueuePlaylist(){
        // Returns early while the list is null or empty, including before the first load has
        // finished.
        if (queueSongList == null || queueSongList.isEmpty()) return;
        queueSongList.clear();
        queueSongList.addAll(storageUtil.loadQueue());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder holder, Song song) {
        mItemTouchHelper.startDrag(holder);
    }

    /**
     * Saves the reordered queue first, so the reload that follows reads the new order. The stored
     * index follows the playing song to its new place.
     */
    public void trackMoved(ArrayList<Song> reOrderedSongList) {
        // The playing song is found by getData() in the old stored order before the new one is
        // saved. For example, moving the playing song from index 2 to 0 makes the loop match at 0
        // and store 0. When entries share data the last match wins, and when none match the index
        // is left as it was.
        String playing = storageUtil.loadQueue().get(storageUtil.loadQueuePosition()).getData();
        storageUtil.storeQueue(reOrderedSongList);
        for (int i = 0; i < reOrderedSongList.size(); i++)
            if (reOrderedSongList.get(i).getData().equals(playing)) storageUtil.setCurrentIndex(i);
        queueSongList.clear();
        queueSongList.addAll(storageUtil.loadQueue());
        adapter.notifyDataSetChanged();
    }

    /**
     * Removes the song at the position from the stored queue. When it is the playing song, the
     * index moves to the one before it, so the next song is the one that followed it.
     */
    @Override
    public void deleteSong(Song song, int position) {
        int index = storageUtil.loadQueuePosition();
        ArrayList<Song> queue = storageUtil.loadQueue();
        queue.remove(position);
        trackMoved(queue);
        // Runs after trackMoved, and wraps to the last entry when the first song is removed:
        // removing index 3 of 5 stores 2, while removing index 0 of 5 leaves 4 songs and stores 3.
        if (position == index) storageUtil.setCurrentIndex((index == 0 ? queue.size() : index) - 1);
    }

    @Override
    public void OnLongClick(Song song, int position, LinearLayout linearLayout) {

    }

    @Override
    public void onClick(Song song, int position, LinearLayout linearLayout) {
        if (song!=null) {
            // Plays from the queue freshly read from storage, in which position indexes the same
            // order that the list shows.
            playAudio(position, storageUtil.loadQueue(), song , true);
        }else{
            Toast.makeText(this,"Cannot play this song",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This screen gives playNow and the SongActionListener callbacks below it no effect.
     */
    @Override
    public void playNow(Song song, int position) {

    }

    @Override
    public void addToPlaylist(Song song) {

    }

    @Override
    public void setRingtone(Song song) {

    }

    @Override
    public void shareSong(Song song) {

    }

    @Override
    public void editTags(Song song) {

    }
}
