/*
 * Shows a list of Song objects as rows with two texts and cover art loaded by Glide, and reports
 * row taps to an AlbumClickListener. RecyclerView calls onCreateViewHolder and onBindViewHolder,
 * which forward to createAlbumViewHolder and bindAlbumViewHolder. Binding fills the views from the
 * list element at that position and then sets the click handler through AlbumViewHolder.bind. The
 * adapter holds the caller's list by reference, so the caller must notify the adapter after
 * changing that list.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dratevel.musicnow.R;

import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {
    private ArrayList<Song> albums = new ArrayList<>();
    private Context mContext;
    private AlbumClickListener albumClickListener;

    public interface AlbumClickListener {
        /**
         * Receives the tapped song, its layout position, and the row's cover image view and
         * subtitle view.
         */
        void onAlbumClick(Song song, int index, ImageView imageView, TextView nameText);
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        TextView artistText;
        ImageView coverArt;
        TextView titleText;

        public AlbumViewHolder(@NonNull View itemView) {
            super(itemView);
            artistText = itemView.findViewById(R.id.artist_song_row_artist_subtitle);
            coverArt = itemView.findViewById(R.id.artist_song_row_album_art);
            titleText = itemView.findViewById(R.id.artist_song_row_artist_title_text);
        }

        /**
         * Replaces any earlier click handler on the row, so a recycled holder reports the song it
         * was bound to last. The index is read at tap time through getLayoutPosition, not fixed at
         * bind time.
         */
        public void bind(final Song album, final AlbumClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onAlbumClick(album, getLayoutPosition(), coverArt, artistText);
                }
            });
        }
    }

    /**
     * Stores the given list itself, replacing the empty list from the field initializer.
     */
    public AlbumAdapter(Context mContext, ArrayList<Song> albums, AlbumClickListener albumClickListener) {
        this.mContext = mContext;
        this.albums = albums;
        this.albumClickListener = albumClickListener;
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @NonNull
    public AlbumViewHolder createAlbumViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View albumRow = inflater.inflate(R.layout.row_artist_song_layout, viewGroup, false);
        return new AlbumViewHolder(albumRow);
    }

    public void bindAlbumViewHolder(@NonNull AlbumViewHolder albumViewHolder, int i) {
        final Song aCoolAlbum = albums.get(i);
        // The views cross over here: artistText receives the album name and titleText receives the
        // artist.
        albumViewHolder.artistText.setText(aCoolAlbum.getAlbum());
        albumViewHolder.titleText.setText(aCoolAlbum.getArtist());

        // The placeholder shows while the image from getPath() loads, and it replaces whatever
        // cover the recycled view held before.
        Glide.with(mContext)
                .asDrawable()
                .load(aCoolAlbum.getPath())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_default_artwork))
                .into(albumViewHolder.coverArt);
        albumViewHolder.bind(aCoolAlbum, albumClickListener);

    }

    @Override
    public void onBindViewHolder(@NonNull AlbumViewHolder albumViewHolder, int i) {
        bindAlbumViewHolder(albumViewHolder, i);
    }

    @NonNull
    @Override
    public AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createAlbumViewHolder(viewGroup, i);
    }
}
