/*
 * Shows a list of Song items in one of four row styles, chosen once by the viewType passed to the
 * constructor, and lets song rows open a panel with play and add-to-playlist actions.
 * getItemViewType returns that one value for every position, so onCreateViewHolder builds a single
 * holder kind for the whole list and onBindViewHolder branches on the holder's class. Song and
 * compact rows read their open or closed state from expandedStates, which is keyed by adapter
 * position. toggleExpand animates the panel and writes the new state back. Every tap goes to a
 * PlaylistActionListener along with a position and the full song list.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dratevel.musicnow.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ExpandableSongAdapter extends RecyclerView.Adapter{
    private Context context;
    /**
     * Row style for the whole list: 5 is an artist tile, 1 an expandable song row, 2 a compact
     * row, and any other value the dark layout in a CompactSongViewHolder.
     */
    private Integer viewType;

    private ArrayList<Song> songs = new ArrayList<>();
    private PlaylistActionListener listener ;
    /**
     * Maps position to an expanded flag. A position never put here reads as false, so each row
     * starts closed.
     */
    private SparseBooleanArray expandedStates = new SparseBooleanArray();
    /**
     * Not read when binding; compact and dark rows use expandedStates like the other rows.
     */
    private  SparseBooleanArray expandedCompactStates = new SparseBooleanArray();
    /**
     * Keeps the caller's list object itself, so later changes the caller makes to that list show
     * up here.
     */
    public ExpandableSongAdapter(ArrayList<Song> songs,Context context, PlaylistActionListener listener,Integer viewType,RecyclerView recycler){
        this.songs = songs;
        this.context = context;
        this.listener = listener;
        this.viewType = viewType;
    }
    public class SongViewHolder extends RecyclerView.ViewHolder {
        private TextView title, artistName, duration, trackNumber;
        private RelativeLayout expandLayout;
        private CardView card;
        private ImageView expandArrow;
        private LinearLayout playNowButton,addToPlaylistButton;

        public SongViewHolder(View itemView) {
            super(itemView);

            title =  itemView.findViewById(R.id.title);
            artistName =  itemView.findViewById(R.id.artist_name);
            duration =  itemView.findViewById(R.id.duration);
            trackNumber =  itemView.findViewById(R.id.track_number);
            expandLayout =  itemView.findViewById(R.id.expandable_layout);
            card =  itemView.findViewById(R.id.card_view1);
            expandArrow =  itemView.findViewById(R.id.expand_arrow);
            playNowButton =  itemView.findViewById(R.id.action_play);
            addToPlaylistButton =  itemView.findViewById(R.id.action_add_to_playlist);

        }
        /**
         * The listener gets the song bound to this holder, the row's position at tap time and the
         * adapter's whole list.
         */
        public void bindClick(final Song song,final PlaylistActionListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(song,getLayoutPosition(),songs);
                }
            });

        }
    }

    /**
     * Has the same fields as SongViewHolder except the number slot, which is a CircleImageView
     * that holds cover art. The dark layout also uses this holder, so its views are looked up by
     * the same ids.
     */
    public class CompactSongViewHolder extends RecyclerView.ViewHolder {
        private TextView title, artistName, duration;
        private CircleImageView circleImage;
        private RelativeLayout expandLayout;
        private CardView card;
        private ImageView expandArrow;
        private LinearLayout playNowButton,addToPlaylistButton;

        public CompactSongViewHolder(View itemView) {
            super(itemView);

            title =  itemView.findViewById(R.id.title);
            artistName =  itemView.findViewById(R.id.artist_name);
            duration =  itemView.findViewById(R.id.duration);
            circleImage =  itemView.findViewById(R.id.track_number);
            expandLayout =  itemView.findViewById(R.id.expandable_layout);
            card =  itemView.findViewById(R.id.card_view1);
            expandArrow =  itemView.findViewById(R.id.expand_arrow);
            playNowButton =  itemView.findViewById(R.id.action_play);
            addToPlaylistButton =  itemView.findViewById(R.id.action_add_to_playlist);
        }
        public void bindClick(final Song song,final PlaylistActionListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    listener.onClick(song,getLayoutPosition(),songs);
                }
            });

        }
    }
    /**
     * Artist tile with a round avatar and a name; a click reports the bound Song the same way the
     * song holders do.
     */
    class ArtistViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatar;
        private TextView nameText;

        public ArtistViewHolder(View itemView) {
            super(itemView);
            avatar =  itemView.findViewById(R.id.square_avatar_tile);
            nameText =  itemView.findViewById(R.id.square_avatar_text);
        }
        public void bindClick(final Song song,final PlaylistActionListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(song,getLayoutPosition(),songs);
                }
            });

        }
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder viewHolder;

        // Type 5 is tested first, then 1 and 2. The final else sends every other value, such as 0
        // or 3, to the dark layout.
        if(type == 5){
             viewHolder = new
                    ArtistViewHolder(LayoutInflater.from(context).inflate(
                    R.layout.square_avat_item, viewGroup, false));
        }
        else if (type == 1 ){
            viewHolder =
                    new SongViewHolder(LayoutInflater.from(context).inflate(
                            R.layout.expandable_song_list, viewGroup, false));
        } else if (type ==2){
            viewHolder =
                    new CompactSongViewHolder(LayoutInflater.from(context).inflate(
                            R.layout.compact_song_view, viewGroup, false));

        } else {
            viewHolder =
                    new CompactSongViewHolder(LayoutInflater.from(context).inflate(
                            R.layout.dark_expandable_song_list, viewGroup, false));

        }

        return viewHolder;
    }
    /**
     * Ignores position: every row reports the constructor's viewType, so RecyclerView only ever
     * recycles holders of one kind.
     */
    @Override public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (holder instanceof SongViewHolder){
            final Song song = songs.get(position);
            // SparseBooleanArray.get returns false for a missing key, so a position that was never
            // toggled binds closed. The track number set below is one-based: position 0 shows "1".
            boolean expanded = expandedStates.get(position);
            ((SongViewHolder) holder).title.setText(song.title);
            ((SongViewHolder) holder).artistName.setText(song.ArtistName);
            ((SongViewHolder) holder).duration.setText(ArtistCatalog.formatDuration(song.getDuration()));
            ((SongViewHolder) holder).trackNumber.setText(String.valueOf(position+1));

            ((SongViewHolder) holder).bindClick(song,listener);
            // Set the visibility of the expandable layout based on the expanded state
            ((SongViewHolder) holder).expandLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
            ((SongViewHolder) holder).card.setCardElevation(expanded ? 10 : 0);
            ((SongViewHolder) holder).expandArrow.setRotation(expanded ? 180f : 0f);
            ((SongViewHolder) holder).expandArrow.setOnClickListener(new View.OnClickListener() {
                // toggleExpand decides whether to open or close from the panel's visibility. It
                // records the result under the position captured when this row was bound.
                @Override
                public void onClick(View view) {
                    toggleExpand(((SongViewHolder) holder).expandLayout,position,((SongViewHolder) holder).card,((SongViewHolder) holder).expandArrow);
                }
            });

            ((SongViewHolder) holder).playNowButton.setOnClickListener(new View.OnClickListener() {
                // Reports the song with the row's position at tap time, then toggles the panel
                // through the same path as the arrow.
                @Override
                public void onClick(View view) {
                    listener.playNow(song,holder.getLayoutPosition(),songs);
                    toggleExpand(((SongViewHolder) holder).expandLayout,position,((SongViewHolder) holder).card,((SongViewHolder) holder).expandArrow);
                }
            });
            ((SongViewHolder) holder).addToPlaylistButton.setOnClickListener(new View.OnClickListener() {
                // Same order as play: report to the listener, then toggle the panel.
                @Override
                public void onClick(View view) {
                    listener.addToPlaylist(song,holder.getLayoutPosition(),songs);
                    toggleExpand(((SongViewHolder) holder).expandLayout,position,((SongViewHolder) holder).card,((SongViewHolder) holder).expandArrow);
                }
            });

        } else if(holder instanceof ArtistViewHolder){
            final Song song = songs.get(position);
            // Image and name are set only when the song and its path are both non-null. The click
            // handler is bound in either case.
            if(song != null && song.getPath() != null){
                // Glide loads the path as a bitmap into the avatar and shows default_album_art
                // until it arrives.
                Glide.with(context).asBitmap().load(song.getPath()).apply(new RequestOptions().placeholder(R.drawable.default_album_art)).into(((ArtistViewHolder) holder).avatar);
                ((ArtistViewHolder) holder).nameText.setText(song.getTitle());
            }
            ((ArtistViewHolder) holder).bindClick(song,listener);
        } else if(holder instanceof CompactSongViewHolder) {
            final Song song = songs.get(position);
            boolean expanded = expandedStates.get(position);

            // Any exception while setting the text or starting the image load is swallowed. Click
            // binding and the expand state below still run for that row.
            try {
                ((CompactSongViewHolder) holder).title.setText(song.title);
                ((CompactSongViewHolder) holder).artistName.setText(song.ArtistName);
                ((CompactSongViewHolder) holder).duration.setText(ArtistCatalog.formatDuration(song.getDuration()));

                // The circle image gets cover art from the song's path, with the default art as a
                // placeholder.
                Glide.with(context).asBitmap().load(song.getPath()).apply(new RequestOptions().placeholder(R.drawable.default_album_art)).into(((CompactSongViewHolder) holder).circleImage);

            } catch (Exception ignored){}
            ((CompactSongViewHolder) holder).bindClick(song,listener);

            // Set the visibility of the expandable layout based on the expanded state
            ((CompactSongViewHolder) holder).expandLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
            ((CompactSongViewHolder) holder).card.setCardElevation(expanded ? 10 : 0);
            ((CompactSongViewHolder) holder).expandArrow.setRotation(expanded ? 180f : 0f);
            ((CompactSongViewHolder) holder).expandArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleExpand(((CompactSongViewHolder) holder).expandLayout,position,((CompactSongViewHolder) holder).card,((CompactSongViewHolder) holder).expandArrow);
                }
            });

            ((CompactSongViewHolder) holder).playNowButton.setOnClickListener(new View.OnClickListener() {
                // The compact row's play and add handlers follow the song row's: report first,
                // then toggle the panel.
                @Override
                public void onClick(View view) {
                    listener.playNow(song,holder.getLayoutPosition(),songs);
                    toggleExpand(((CompactSongViewHolder) holder).expandLayout,position,((CompactSongViewHolder) holder).card,((CompactSongViewHolder) holder).expandArrow);
                }
            });
            ((CompactSongViewHolder) holder).addToPlaylistButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.addToPlaylist(song,holder.getLayoutPosition(),songs);
                    toggleExpand(((CompactSongViewHolder) holder).expandLayout,position,((CompactSongViewHolder) holder).card,((CompactSongViewHolder) holder).expandArrow);
                }
            });
        }

    }



    @Override
    public int getItemCount() {
        // A null list counts as empty, so the list shows no rows instead of throwing.
        return songs == null ? 0: songs.size();
    }

    /**
     * Decides direction from the panel's current visibility, not from expandedStates. It then
     * animates the panel and arrow, sets card elevation and stores the new flag under position.
     */
    private void toggleExpand(RelativeLayout expandLayout,int position,CardView card,ImageView arrow){
        if(expandLayout.getVisibility() == View.VISIBLE){
            AnimationHelper animHelper = new AnimationHelper(context);
            animHelper.collapse(expandLayout);
            // The arrow turns from 180 back to 0 degrees, which matches the closed rotation that
            // onBindViewHolder sets.
            animHelper.createRotationAnimator(arrow,180f,0f).start();
            card.setCardElevation(0);
            expandedStates.put(position,false);
        } else {
            AnimationHelper animHelper = new AnimationHelper(context);
            animHelper.expand(expandLayout);
            animHelper.createRotationAnimator(arrow,0f,180f).start();
            card.setCardElevation(10);
            expandedStates.put(position,true);
            // Adds 50 pixels of top padding only when opening; closing does not reset it.
            expandLayout.setPadding(0,50,0,0);
        }
    }
}
