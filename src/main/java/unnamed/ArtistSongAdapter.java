/*
 * Lists ArtistItem entries as rows of title, album subtitle and cover art, where the first row
 * always shows a fixed "All Songs" entry with the default artwork. onCreateViewHolder and
 * onBindViewHolder delegate to createArtistSongViewHolder and bindArtistSongViewHolder. Binding
 * picks the content by position and then sets a click handler that passes the item, its layout
 * position and the art view to the ArtistSongClickListener. The list passed to the constructor is
 * held by reference, not copied.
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

public class ArtistSongAdapter extends RecyclerView.Adapter<ArtistSongAdapter.ArtistSongViewHolder> {
    private ArrayList<ArtistItem> ArtistSongList = new ArrayList<>();
    private Context context;

    private ArtistSongClickListener artistSongClickListener;

    public ArtistSongAdapter(ArrayList<ArtistItem> ArtistSongList, Context context, ArtistSongClickListener artistSongClickListener) {
        this.ArtistSongList = ArtistSongList;
        this.context = context;
        this.artistSongClickListener = artistSongClickListener;
    }

    public interface ArtistSongClickListener {
        /**
         * imageView is the tapped row's album art view.
         */
        void onArtistSongClick(ArtistItem artistItem, int index, ImageView imageView);
    }

    public class ArtistSongViewHolder extends RecyclerView.ViewHolder {
        TextView subtitleText;
        ImageView albumArt;
        TextView titleText;

        public ArtistSongViewHolder(@NonNull View itemView) {
            super(itemView);

            albumArt = itemView.findViewById(R.id.artist_song_row_album_art);
            titleText = itemView.findViewById(R.id.artist_song_row_artist_title_text);
            subtitleText = itemView.findViewById(R.id.artist_song_row_artist_subtitle);
        }

        /**
         * Each bind replaces the row's click handler, so after recycling a tap reports the newly
         * bound item. The position comes from getLayoutPosition at tap time.
         */
        public void bind(final ArtistItem artistItem, final ArtistSongClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onArtistSongClick(artistItem, getLayoutPosition(), albumArt);
                }
            });
        }
    }

    @NonNull
    public ArtistSongViewHolder createArtistSongViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        View artistRowItem = inflater.inflate(R.layout.row_artist_song_layout, viewGroup, false);
        return new ArtistSongViewHolder(artistRowItem);
    }

    @Override
    public int getItemCount() {
        return ArtistSongList.size();
    }

    public void bindArtistSongViewHolder(@NonNull ArtistSongViewHolder artistSongViewHolder, int i) {
        // Index 0 is still read from the list even though its fields are not displayed. The list
        // therefore needs an element at index 0, and that element is what the listener receives
        // when the "All Songs" row is tapped.
        final ArtistItem eachArtist = ArtistSongList.get(i);
        // Both branches set the title, subtitle and image, so a recycled holder keeps no text or
        // art from the row it showed before.
        if (i == 0) {
            artistSongViewHolder.titleText.setText("All Songs");
            artistSongViewHolder.subtitleText.setText("");
            // Loads the bundled default artwork by its resource id.
            Glide.with(context)
                    .load(Integer.valueOf(R.drawable.ic_default_artwork))
                    .into(artistSongViewHolder.albumArt);
        } else {
            artistSongViewHolder.subtitleText.setText(eachArtist.getAlbum());
            // getCoverArt() is handed to Glide unchanged, and the placeholder shows while it
            // loads.
            Glide.with(context)
                    .load(eachArtist.getCoverArt())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_default_artwork))
                    .into(artistSongViewHolder.albumArt);
            artistSongViewHolder.titleText.setText(eachArtist.getTitle());
        }
        artistSongViewHolder.bind(eachArtist, artistSongClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ArtistSongViewHolder artistSongViewHolder, int i) {
        bindArtistSongViewHolder(artistSongViewHolder, i);
    }

    @NonNull
    @Override
    public ArtistSongViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createArtistSongViewHolder(viewGroup, i);
    }
}
