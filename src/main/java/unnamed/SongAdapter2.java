/*
 * Lists songs with a title search filter and an expandable action panel in each row. SongList is
 * what is displayed and allSongs is the unfiltered source; both start as the constructor's list,
 * and the filter swaps SongList for a subset or back to allSongs. The expand button and each
 * action button in the panel call toggleDetails, which animates the panel and records its state by
 * position in expandedStates. Action buttons pass the song to the SongActionListener before
 * toggling.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.daimajia.swipe.SwipeLayout;
import com.dratevel.musicnow.R;

import java.util.ArrayList;

public class SongAdapter2 extends RecyclerView.Adapter implements Filterable {
    private Context context;
    /**
     * Set to true after any filter result is published, including one for empty text; nothing in
     * this class sets it back to false.
     */
    public boolean filtered = false;
    public ArrayList<Song> SongList = new ArrayList<>();
    /**
     * Filtering always starts from this list, so narrowing a search and then widening it needs no
     * reload.
     */
    private ArrayList<Song> allSongs;
    private SongActionListener listener;
    private RequestOptions options;
    /**
     * Keys are adapter positions, not songs, and SparseBooleanArray.get returns false for a
     * missing key, so rows never toggled bind collapsed. After filtering, a stored state stays
     * with its index, not with the song.
     */
    private SparseBooleanArray expandedStates = new SparseBooleanArray(); // Track expanded states



    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        bindSong((SongHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createSongHolder(parent, viewType);
    }

    public SongAdapter2(Context context, ArrayList<Song> SongList, SongActionListener listener) {
        this.context = context;
        this.SongList = SongList;
        this.listener = listener;
        // At first allSongs and SongList are the same list object, so a change to one shows in the
        // other until publishResults assigns a new list.
        this.allSongs = SongList;
        options = new RequestOptions()
                .placeholder(R.drawable.ic_library_music_24);
    }


    /**
     * The panel's current visibility decides the direction: visible collapses it, turns the arrow
     * from 180 to 0 degrees and flattens the card; otherwise it expands, turns from 0 to 180 and
     * raises the card to elevation 10.
     */
    private void toggleDetails(RelativeLayout detailsLayout, int position, CardView card, ImageView expandButton) {
        if (detailsLayout.getVisibility() == View.VISIBLE) {
            // Collapse
            AnimationHelper helper = new AnimationHelper(context);
            helper.collapse(detailsLayout);
            helper.createRotationAnimator(expandButton, 180f, 0f).start();
            card.setCardElevation(0);
            expandedStates.put(position, false);
        } else {
            // Expand
            AnimationHelper helper = new AnimationHelper(context);
            helper.expand(detailsLayout);
            helper.createRotationAnimator(expandButton, 0f, 180f).start();
            card.setCardElevation(10);
            expandedStates.put(position, true);
               // The 50 top padding is in pixels, because setPadding takes pixels.
               detailsLayout.setPadding(0, 50, 0, 0);

        }
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String searchString = constraint.toString();
                ArrayList<Song> result;
                // An empty search returns allSongs itself, not a copy, which restores the full
                // list.
                if (searchString.isEmpty()){
                    result = allSongs;
                }else{
                    ArrayList<Song> tempFilteredList = new ArrayList<>();
                    // Null entries and songs with a null title are skipped.
                    for(Song song : allSongs) {
                        // keep songs whose lower-cased title contains the search text


                        if(song !=null && song.getTitle() != null && song.getTitle().toLowerCase().contains(searchString)){

                            tempFilteredList.add(song);

                        }

                    }
                    result = tempFilteredList;
                }
                FilterResults filterResults        = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // publishResults runs on the UI thread, so SongList is swapped and the view
                // refreshed there, while performFiltering ran on a worker thread.
                SongList = (ArrayList<Song>) results.values;
                // notify dataset changed so that adapter can refresh itself
                notifyDataSetChanged();
                filtered = true;
            }
        };
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return SongList == null ? 0 : SongList.size();
    }

    public void bindSong(@NonNull final SongHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Position is the current track or Song's index
        final Song song = SongList.get(position);
        boolean expanded = expandedStates.get(position);

        // Any exception while setting the three texts is dropped, and binding goes on with the
        // image and listeners.
        try {
            holder.titleView.setText(song.getTitle());
            holder.artistName.setText(song.getArtist());
            holder.durationView.setText(ArtistCatalog.formatDuration(song.getDuration()));
        } catch (Exception e) {
            // Errors while filling the text views are ignored
        }

        // Glide loads art from the song path, with the library placeholder shown while it loads.
        if (song != null){
            if(song.getPath() != null)
                Glide.with(context).load(song.getPath()).apply(options).into(holder.albumArt);

        }




        holder.bindListeners(song, listener);
        // Visibility comes from expandedStates, so a recycled holder shows the state of the
        // position it now binds, not of its previous one.
        holder.detailsLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
        // Selected songs get the long-press highlight colour; 0 is fully transparent for the rest.
        holder.actionsLayout.setBackgroundColor(song.isSelected() ? context.getResources().getColor(R.color.item_longpressed) : 0);
        holder.swipeLayout.setSwipeEnabled(false);


        // The expand button only toggles; the action buttons below first call the listener and
        // then toggle, so choosing an action from an open panel closes it.
        holder.expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDetails(holder.detailsLayout, position, holder.card, holder.expandButton);
            }
        });

        // toggleDetails gets the position captured at bind time, while playNow and deleteSong get
        // getLayoutPosition read at tap time.
        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.playNow(song, holder.getLayoutPosition());
                toggleDetails(holder.detailsLayout, position, holder.card, holder.expandButton);
            }
        });

        holder.queueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.addToPlaylist(song);
                toggleDetails(holder.detailsLayout, position, holder.card, holder.expandButton);
            }
        });

        holder.editTagsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.editTags(song);
                toggleDetails(holder.detailsLayout, position, holder.card, holder.expandButton);
            }
        });

        holder.ringtoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.setRingtone(song);
                toggleDetails(holder.detailsLayout, position, holder.card, holder.expandButton);
            }
        });

        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.shareSong(song);
                toggleDetails(holder.detailsLayout, position, holder.card, holder.expandButton);
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.deleteSong(song, holder.getLayoutPosition());
                // Elevation is cleared before the toggle; when the panel was open, the collapse
                // branch also sets it to 0.
                holder.card.setCardElevation(0);
                toggleDetails(holder.detailsLayout, position, holder.card, holder.expandButton);
            }
        });


    }

    @NonNull
    public SongHolder createSongHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the same row layout as the queue adapter, but here the ic_expand view keeps its
        // role as the expand button.
        return new SongHolder(LayoutInflater.from(context).inflate(R.layout.download_songs_list_items, parent, false));
    }


    public class SongHolder extends RecyclerView.ViewHolder {
        private TextView titleView, artistName, durationView;
        private ImageView albumArt, expandButton;
        private RelativeLayout detailsLayout;
        private CardView card;
        private LinearLayout playButton, queueButton, editTagsButton, ringtoneButton, shareButton, deleteButton;
        private LinearLayout actionsLayout;
        private SwipeLayout swipeLayout;

        public SongHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tx_title);
            artistName = itemView.findViewById(R.id.tx_artist_name);
            durationView = itemView.findViewById(R.id.tx_song_duration);
            albumArt = itemView.findViewById(R.id.artWorks);
            detailsLayout = itemView.findViewById(R.id.details_layout);
            card = itemView.findViewById(R.id.card_view);
            expandButton = itemView.findViewById(R.id.ic_expand);
            playButton = itemView.findViewById(R.id.play_song);
            queueButton = itemView.findViewById(R.id.queue_song);
            editTagsButton = itemView.findViewById(R.id.edit_song);
            ringtoneButton = itemView.findViewById(R.id.set_ringtone);
            shareButton = itemView.findViewById(R.id.send_song);
            deleteButton = itemView.findViewById(R.id.delete_song);
            swipeLayout = itemView.findViewById(R.id.swipe_layout);
            actionsLayout = itemView.findViewById(R.id.ll_media_actions);

        }

        /**
         * Row taps and long presses pass the song, the position at the moment of the gesture and
         * the actions layout; the long press returns true so no click follows it.
         */
        public void bindListeners(Song song, final SongActionListener lis) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lis.onClick(song, getLayoutPosition(), actionsLayout);

                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    lis.OnLongClick(song, getLayoutPosition(), actionsLayout);
                    return true;
                }
            });

        }

    }


}
