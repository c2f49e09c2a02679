/*
 * Shows songs as swipeable cards that can open a panel of actions and can be reordered by
 * dragging. Each row's content click, long press, drag-handle touch, swipe and action buttons go
 * to one of three listeners: SongActionListener for song actions, DragListener to start a drag,
 * and SongListActions for swipe deletion. Expanded flags are kept in expandedStates, keyed by
 * position. removeItem and moveItem change SongList and shift those keys in the same step, and
 * moveItem also reports the move to PlayListUser with the content resolver.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.dratevel.musicnow.R;
import com.dratevel.musicnow.activity.playlist.PlayListUser;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;

public class SongListAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<Song> SongList = new ArrayList<>();
    private SongActionListener actionListener ;
    /**
     * Receives the holder and its song when a finger goes down on the drag handle.
     */
    private final DragListener dragListener;
    private SongListActions swipeListener;
    /**
     * Flags are keyed by position. removeItem and moveItem shift them along, so a flag stays
     * with the song, not with the slot.
     */
    private SparseBooleanArray expandedStates = new SparseBooleanArray();
    public SongListAdapter(Context context, ArrayList<Song> SongList,DragListener dragListener, SongActionListener actionListener,SongListActions swipeListener){
        this.context = context;
        this.SongList = SongList;
        this.actionListener = actionListener;
        this.dragListener = dragListener;
        this.swipeListener = swipeListener;
    }

    /**
     * Row holder. dragHandle is the view with the expand_arrow id, and thumbnail is the view with
     * the track_number id.
     */
    public class SongListViewHolder extends RecyclerView.ViewHolder {
        private TextView title, artistName, duration;
        private ImageView thumbnail;
        private RelativeLayout expandLayout;
        private CardView card;
        private ImageView dragHandle;
        private LinearLayout playNowButton,addToPlaylistButton,setRingtoneButton, shareButton,editTagsButton,deleteButton;
        private SwipeLayout swipeLayout;
        private ImageView deleteSwipeButton;
        private LinearLayout contentView;

        public SongListViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            artistName = itemView.findViewById(R.id.artist_name);
            duration = itemView.findViewById(R.id.duration);
            thumbnail = itemView.findViewById(R.id.track_number);
            expandLayout = itemView.findViewById(R.id.expandable_layout);
            card = itemView.findViewById(R.id.card_view1);
            dragHandle = itemView.findViewById(R.id.expand_arrow);
            playNowButton = itemView.findViewById(R.id.action_play);
            addToPlaylistButton = itemView.findViewById(R.id.action_add_to_playlist);
            editTagsButton = itemView.findViewById(R.id.action_edit_tags);
            setRingtoneButton = itemView.findViewById(R.id.action_set_ringtone);
            shareButton = itemView.findViewById(R.id.action_share);
            deleteButton = itemView.findViewById(R.id.action_delete_from_device);
            swipeLayout = itemView.findViewById(R.id.swipe);
            deleteSwipeButton = itemView.findViewById(R.id.delete_swipe_action);
            contentView = itemView.findViewById(R.id.front);

        }
        /**
         * Wires the front content view. A click reports the song, its position at tap time and
         * that view; a long press opens or closes the panel.
         */
        public void bindClick(final Song song,final SongActionListener listener){
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(song,getLayoutPosition(),contentView);
                }
            });
            contentView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // A long press toggles with the click-time position, as do the button
                    // handlers below.
                    toggleExpand(expandLayout,getLayoutPosition(),card);
                    // Returning true consumes the long press, so a click is not also delivered for
                    // it.
                    return true;
                }
            });
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
      return   createItemViewHolder(viewGroup,i);
    }
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder builds only SongListViewHolder rows.
        bindItem((SongListViewHolder) holder,position);
    }


    /**
     * Direction comes from the panel's visibility. The flag is written before the collapse or
     * expand animation starts.
     */
    private void toggleExpand(RelativeLayout expandLayout,int position,CardView card){
        if(expandLayout.getVisibility() == View.VISIBLE){
           card.setCardElevation(0);
            expandedStates.put(position,false);
            AnimationHelper animHelper = new AnimationHelper(context);
            animHelper.collapse(expandLayout);
        } else {
            card.setCardElevation(10);
            expandedStates.put(position,true);
            AnimationHelper animHelper = new AnimationHelper(context);
            animHelper.expand(expandLayout);
            // Adds 50 pixels of top padding when opening; closing leaves it in place.
            expandLayout.setPadding(0,50,0,0);
        }
    }

    @Override
    public int getItemCount() {
        return SongList.size();
    }

    @SuppressLint("ClickableViewAccessibility")
    public void bindItem(SongListViewHolder holder, int position) {

        final Song song = SongList.get(position);
        // Missing keys read false, so a row binds closed until it is toggled.
        boolean expanded = expandedStates.get(position);
        // Set the visibility of the expandable layout based on the expanded state
        holder.expandLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
       holder.title.setText(song.title);
        holder.artistName.setText(song.ArtistName);
        holder.duration.setText(ArtistCatalog.formatDuration(song.getDuration()));
        // Picasso loads cover art from the song's path and shows default_album_art until it
        // arrives.
        Picasso.get().load(song.getPath()).placeholder(R.drawable.default_album_art).into(holder.thumbnail);
        // The drag-handle icon is loaded into the same view that the holder found by the
        // expand_arrow id.
        Picasso.get().load(R.drawable.ic_drag_handle).into(holder.dragHandle);
        holder.bindClick(song,actionListener);
        holder.dragHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only ACTION_DOWN starts a drag, so dragging begins the moment the handle is
                // touched.
                if (MotionEventCompat.getActionMasked(motionEvent) ==
                        MotionEvent.ACTION_DOWN) {
                    dragListener.onStartDrag(holder,song);
                }
                // Returning false leaves the touch unconsumed, so the handle's other touch
                // handling still receives it.
                return false;
            }
        });

        // The bottom_wrapper view sits at the left edge and is pulled out by a right swipe; the
        // left drag edge is enabled.
        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, holder.itemView.findViewById(R.id.bottom_wrapper));
        holder.swipeLayout.setRightSwipeEnabled(true);
        holder.swipeLayout.setLeftSwipeEnabled(true);

        // A click on the swipe layout passes the front view, the position at tap time and the
        // swipe layout to swipeTodelete.
        holder.swipeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                swipeListener.swipeTodelete(holder.contentView,holder.getLayoutPosition(),holder.swipeLayout);
            }
        });

        // The swipe delete icon sends the bound song, the swipe layout and the current position to
        // deleteSong.
        holder.deleteSwipeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                swipeListener.deleteSong(song,holder.swipeLayout,holder.getLayoutPosition());
            }
        });

        holder.playNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each action button reports to actionListener first, then toggles the panel using
                // the position at tap time.
                actionListener.playNow(song,holder.getLayoutPosition());
                toggleExpand(holder.expandLayout,holder.getLayoutPosition(),holder.card);
            }
        });
        holder.addToPlaylistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionListener.addToPlaylist(song);
                toggleExpand(holder.expandLayout,holder.getLayoutPosition(),holder.card);
            }
        });
        holder.editTagsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionListener.editTags(song);
                toggleExpand(holder.expandLayout,holder.getLayoutPosition(),holder.card);
            }
        });
        holder.setRingtoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionListener.setRingtone(song);
                toggleExpand(holder.expandLayout,holder.getLayoutPosition(),holder.card);
            }
        });
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionListener.shareSong(song);
                toggleExpand(holder.expandLayout,holder.getLayoutPosition(),holder.card);
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionListener.deleteSong(song,holder.getLayoutPosition());
                // Elevation is cleared first; toggleExpand then sets it again based on the panel's
                // visibility.
                holder.card.setCardElevation(0);
                toggleExpand(holder.expandLayout,holder.getLayoutPosition(),holder.card);
            }
        });
    }


    /**
     * Swipe-deletion callbacks. Both receive the row's SwipeLayout and its position at tap time.
     */
    public interface SongListActions{
       public  void deleteSong(Song song,SwipeLayout parentLayout,int position);
       public  void swipeTodelete(LinearLayout deleteSwipeIcon, int position,SwipeLayout itemSwipeView);
    }
    public SongListAdapter.SongListViewHolder createItemViewHolder(ViewGroup parent,int type) {
        // The type argument is not used; every row inflates swipeable_expandable_song_list.
        return new SongListViewHolder(LayoutInflater.from(context).inflate(R.layout.swipeable_expandable_song_list, parent, false));
    }
    /**
     * Removes the song and rebuilds the flags: keys above position drop by one and the removed key
     * is discarded. With flags true at 1 and 4, removing 2 leaves them true at 1 and 3.
     */
    public  void removeItem(int position) {
        SongList.remove(position);
        SparseBooleanArray shifted = new SparseBooleanArray();
        for (int i = 0; i < expandedStates.size(); i++) {
            int key = expandedStates.keyAt(i);
            if (key != position) {
                shifted.put(key > position ? key - 1 : key, expandedStates.valueAt(i));
            }
        }
        expandedStates = shifted;
        // notify the item removed by position
        notifyItemRemoved(position);
    }
    /**
     * Moves a song by swapping neighbours one step at a time and swapping their flags alongside,
     * so each row in between shifts by one. From 1 to 3: swap(1,2), then swap(2,3). The song from
     * 1 ends at 3, and the songs from 2 and 3 end at 1 and 2.
     */
    public boolean moveItem(int fromPosition, int toPosition) {
        ContentResolver contentResolver = context.getContentResolver();
        // If either index is at or past the end of the list, no swap or notification happens.
        if (fromPosition < SongList.size() && toPosition < SongList.size()) {
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(SongList, i, i + 1);
                    swapExpanded(i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(SongList, i, i - 1);
                    swapExpanded(i, i - 1);
                }
            }
           // One notifyItemMoved call covers the whole stepwise shift.
           notifyItemMoved(fromPosition, toPosition);
        }
        // Runs whether or not a swap happened and passes the list in its current order; the method
        // then returns true.
        PlayListUser.trackMoved(fromPosition,toPosition,contentResolver,SongList);
        return true;
    }

    /**
     * Swaps two flags. A missing key reads as false and is then stored as an explicit false entry.
     */
    private void swapExpanded(int a, int b) {
        boolean flagA = expandedStates.get(a);
        expandedStates.put(a, expandedStates.get(b));
        expandedStates.put(b, flagA);
    }
}
