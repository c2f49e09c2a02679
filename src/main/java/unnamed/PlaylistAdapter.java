/*
 * Shows TitledLink items as rows with a title and a subtitle, and forwards taps to a
 * PlaylistClickListener. The adapter is typed on the base RecyclerView.ViewHolder, so
 * onBindViewHolder casts each holder back to PlaylistViewHolder. That cast holds because
 * onCreateViewHolder only creates that type. Binding sets both texts first and then the click
 * handler.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.dratevel.musicnow.R;

import java.util.ArrayList;

/**
 * The adapter is generic over RecyclerView.ViewHolder, yet onCreateViewHolder declares
 * PlaylistViewHolder as its return type, which Java allows as a covariant return.
 */
public class PlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<TitledLink> playlists = new ArrayList<>();
    private Context context;
    private PlaylistClickListener playlistClickListener;

    public PlaylistAdapter(Context context, ArrayList<TitledLink> playlists, PlaylistClickListener playlistClickListener) {
        this.context = context;
        this.playlistClickListener = playlistClickListener;
        this.playlists = playlists;
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    @NonNull
    @Override
    public PlaylistViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View generalRowLayout = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.row_playlist_layout, viewGroup, false);
        return new PlaylistViewHolder(generalRowLayout);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Reads from the caller's list reference, so if the list shrank without a notify, an index
        // past its current size throws.
        TitledLink playlist = playlists.get(i);
        PlaylistViewHolder onHolder = (PlaylistViewHolder) viewHolder;
        onHolder.bindTexts(playlist);
        onHolder.bind(playlist, playlistClickListener);
    }

    public class PlaylistViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView subtitleText;


        public PlaylistViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.playlist_name);
            subtitleText = itemView.findViewById(R.id.playlist_subtitle);
        }

        /**
         * Sets both texts on every bind, so a recycled row never shows the previous playlist's
         * title or subtitle.
         */
        public void bindTexts(final TitledLink titledLink) {
            nameText.setText(titledLink.getTitle());
            subtitleText.setText(titledLink.getSubtitle());
        }

        /**
         * Replaces the row's earlier click handler. The index given to the listener is the layout
         * position at tap time.
         */
        public void bind(final TitledLink playlist, final PlaylistClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onPlaylistClick(playlist, getLayoutPosition());
                }
            });
        }
    }

    public interface PlaylistClickListener {
        void onPlaylistClick(TitledLink playlist, int index);
    }
}
