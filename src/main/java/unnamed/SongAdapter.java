/*
 * Lists AlbumDetails entries as rows of title, artist and album art, filters them by title, and
 * reports taps through a SongClickListener. allSongs is the source that filtering reads, and
 * filteredSongs is what getItemCount and binding read. Both start as the constructor's list, and a
 * filter run replaces filteredSongs and refreshes every row. A Volley RequestQueue is created with
 * the adapter, started when the adapter is attached to a RecyclerView and stopped when it is
 * detached. Each position gets its own view type, so holders are not shared between positions.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dratevel.musicnow.R;

import java.io.File;
import java.util.ArrayList;

public class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongViewHolder> implements Filterable {
    private ArrayList<AlbumDetails> allSongs = new ArrayList<>();
    private ArrayList<AlbumDetails> filteredSongs = new ArrayList<>();
    private Context context;

    /**
     * Created in the constructor from the given context. Its start and stop follow the attach and
     * detach callbacks at the end of the class.
     */
    private RequestQueue mQueue;

    private String appRoot = Environment.getExternalStorageDirectory() + File.separator + "MusicPlayer";

    public interface SongClickListener {
        /**
         * albumArt is the tapped row's image view, and index is the layout position at tap time,
         * counted in the filtered list.
         */
        void onSongClick(AlbumDetails song, ImageView albumArt, int index);
    }

    private SongClickListener songClickListener;

    public SongAdapter(ArrayList<AlbumDetails> allSongs, Context context, SongClickListener songClickListener) {
        this.filteredSongs = allSongs;
        this.context = context;
        this.songClickListener = songClickListener;
        this.allSongs = allSongs;
        this.mQueue = Volley.newRequestQueue(context);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String searchQuery = charSequence.toString();

                // An empty query publishes the allSongs instance itself again. It does
                // not copy the list.
                ArrayList<AlbumDetails> result;
                if (searchQuery.isEmpty()) {
                    result = allSongs;
                } else {
                    ArrayList<AlbumDetails> filteredList = new ArrayList<>();
                    for (AlbumDetails eachSong : allSongs) {
                        // Only the title is lowercased, so a query must be lowercase to match. For
                        // example, "love" finds "Love Me", but "Love" does not.
                        if (eachSong.getTitle().toLowerCase().contains(searchQuery)) {
                            filteredList.add(eachSong);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The unchecked cast holds because both branches of performFiltering store an
                // ArrayList<AlbumDetails>. RecyclerView positions then count into this new list.
                filteredSongs = (ArrayList<AlbumDetails>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @NonNull
    public SongViewHolder createSongViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with the adapter's context and attachToRoot false because RecyclerView attaches
        // the row itself.
        View rowItem = LayoutInflater.from(context).inflate(R.layout.row_song_layout, viewGroup, false);
        return new SongViewHolder(rowItem);
    }

    @Override
    public int getItemCount() {
        return filteredSongs.size();
    }

    public class SongViewHolder extends RecyclerView.ViewHolder {
        private ImageView albumArt;
        private TextView titleText;
        private TextView artistName;

        public SongViewHolder(@NonNull View itemView) {
            super(itemView);
            albumArt = itemView.findViewById(R.id.song_album_art);
            titleText = itemView.findViewById(R.id.song_title_text);
            artistName = itemView.findViewById(R.id.song_subtitle_text);
        }

        public void bind(final AlbumDetails song, final SongClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onSongClick(song, albumArt, getLayoutPosition());
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so after a filter run the id follows the row position, not
        // the song.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Because the type equals the position, RecyclerView keeps a separate pool for each row. A
        // holder created for position 3 is only ever rebound to position 3, and each new position
        // inflates a fresh row.
        return position;
    }

    @SuppressLint("CheckResult")
    public void bindSongViewHolder(@NonNull final SongViewHolder songViewHolder, int i) {
        AlbumDetails aSong = filteredSongs.get(i);
        // The text views are filled before the image request, and the catch below only covers
        // these two calls.
        try {
            songViewHolder.titleText.setText(aSong.getTitle());
            songViewHolder.artistName.setText(aSong.getArtist());
        } catch (Exception e) {
            // Failures while setting the texts are ignored
        }
        Glide.with(context)
                .asDrawable()
                .load(aSong.getAlbumArt() == null ? Integer.valueOf(R.drawable.ic_default_artwork) : aSong.getAlbumArt())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_default_artwork))
                .into(songViewHolder.albumArt);

        // Replaces the row's click handler, so the listener receives the song bound in this call.
        songViewHolder.bind(aSong, songClickListener);
    }

    @Override
    @SuppressLint("CheckResult")
    public void onBindViewHolder(@NonNull SongViewHolder songViewHolder, int i) {
        bindSongViewHolder(songViewHolder, i);
    }

    @NonNull
    @Override
    public SongViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createSongViewHolder(viewGroup, i);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Paired with stop() in onDetachedFromRecyclerView, so reattaching the adapter resumes the
        // queue's dispatcher threads.
        mQueue.start();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Stops the dispatcher threads while no RecyclerView uses this adapter. Requests still
        // queued wait for the next start().
        mQueue.stop();
    }
}
