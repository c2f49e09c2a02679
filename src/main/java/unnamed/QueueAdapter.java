/*
 * Shows the playback queue as reorderable rows and forwards edits to the QueuePlaylist screen.
 * Touching a row's handle tells the DragListener to start a drag; moveItem then reorders the
 * in-memory list with adjacent swaps, and onSongsReordered hands the whole list to the queue
 * screen. removeItem drops a song from the list and the view, then asks the queue screen to delete
 * it. Taps and long presses go to the SongActionListener with the row's current position.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.daimajia.swipe.SwipeLayout;
import com.dratevel.musicnow.R;
import com.dratevel.musicnow.activity.QueuePlaylist;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;

public class QueueAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The list passed to the constructor is used directly, so moves and removals here change the
     * caller's list.
     */
    private ArrayList<Song> SongList = new ArrayList<>();
    private SongActionListener listener;
    private DragListener dragListener;
    private QueuePlaylist queue;


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindSong((QueueHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createQueueHolder(parent, viewType);
    }

    public QueueAdapter(Context context, ArrayList<Song> SongList, DragListener dragListener, SongActionListener listener, QueuePlaylist queuePlaylist) {
        this.SongList = SongList;
        this.context = context;
        this.listener = listener;
        this.dragListener = dragListener;
        this.queue = queuePlaylist;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return SongList == null ? 0 : SongList.size();
    }

    @SuppressLint("ClickableViewAccessibility")
    public void bindSong(@NonNull QueueHolder holder, int position) {
        final Song song = SongList.get(position);
        holder.titleView.setText(song.title);
        holder.artistName.setText(song.ArtistName);
        holder.durationView.setText(ArtistCatalog.formatDuration(song.getDuration()));
        // Glide is given the song's file path as the image source, with the placeholder shown
        // while it loads.
        Glide.with(context).asBitmap().load(song.getPath()).apply(new RequestOptions().placeholder(R.drawable.ic_musicnow)).into(holder.albumArt);
        // The row layout is shared with the song list: its expand icon view becomes the drag
        // handle by loading a different drawable into it, and swipe and the details panel are
        // switched off.
        Picasso.get().load(R.drawable.ic_baseline_dehaze_24).into(holder.dragHandle);
        holder.swipeLayout.setSwipeEnabled(false);
        holder.detailsLayout.setVisibility(View.GONE);
        holder.bindListeners(song, listener);

        holder.dragHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getActionMasked removes the pointer index bits before the compare.
                int action = MotionEventCompat.getActionMasked(event);
                if (action==MotionEvent.ACTION_DOWN){
                    dragListener.onStartDrag(holder, song);
                }
                // Returning false leaves the event unconsumed, so other touch handling on the
                // handle still runs.
                return false;
            }
        });
    }

    @NonNull
    public QueueHolder createQueueHolder(@NonNull ViewGroup parent, int viewType) {
        return new QueueHolder(LayoutInflater.from(context).inflate(R.layout.download_songs_list_items, parent, false));
    }

    public void onSongsReordered(){
        // moveItem only changes the in-memory order; the queue screen receives that order when
        // this method is called.
        queue.trackMoved(SongList);
    }

    /**
     * The position must be inside the list, otherwise ArrayList.remove throws. The queue screen
     * then removes the song from the stored queue.
     */
    public void removeItem(int position){
        // The song is removed and the view notified first; deleteSong then receives the song and
        // its old position.
        Song song = SongList.remove(position);
        notifyItemRemoved(position);
        queue.deleteSong(song, position);
    }

    /**
     * Moves the item at position1 to position2 through a chain of adjacent swaps, shifting the
     * items between by one. For example, moving 1 to 3 in [A, B, C, D] swaps 1 with 2 to give [A,
     * C, B, D], then 2 with 3 to give [A, C, D, B]. It returns true even when a position is past
     * the end and nothing moves.
     */
    public boolean moveItem(int position1, int position2){
        //TrackItems size should be greater than the position in order to swap
        if (position1 < SongList.size() && position2 < SongList.size()){
            //When item is picked and dropped from above the current position
            if (position1 < position2) {
                //loop from current position till dropped position and increment the current position
                //till a certain limit
                for (int j = position1; j < position2; j++) {
                    Collections.swap(SongList, j, j+1);
                }
            }else{
                //loop through the position which is being dragged from above the dropped position
                // and keep decrementing the position
                for (int k = position1; k > position2; k--) {
                    Collections.swap(SongList, k, k-1);
                }
            }
            //How item is moved
            notifyItemMoved(position1, position2);
        }
        return true;
    }

    public class QueueHolder extends RecyclerView.ViewHolder {
        private TextView titleView, artistName, durationView;
        private ImageView albumArt, dragHandle;
        private RelativeLayout detailsLayout;
        private LinearLayout actionsLayout;
        private SwipeLayout swipeLayout;
        public QueueHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tx_title);
            artistName = itemView.findViewById(R.id.tx_artist_name);
            durationView = itemView.findViewById(R.id.tx_song_duration);
            albumArt = itemView.findViewById(R.id.artWorks);
            swipeLayout = itemView.findViewById(R.id.swipe_layout);
            detailsLayout = itemView.findViewById(R.id.details_layout);
            dragHandle = itemView.findViewById(R.id.ic_expand);
            actionsLayout = itemView.findViewById(R.id.ll_media_actions);

        }

        public void bindListeners(Song song, final SongActionListener lis) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at tap time, so the index reflects moves made
                    // since the row was bound.
                    lis.onClick(song, getLayoutPosition(), actionsLayout);

                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press so no click fires after it.
                    lis.OnLongClick(song, getLayoutPosition(), actionsLayout);
                    return true;
                }
            });

        }

    }
}
