/*
 * Shows a list of Track items as rows with a circular cover image and a title, and passes taps to
 * an ItemClickListener. The adapter keeps the list it was given. RecyclerView calls
 * onCreateViewHolder to inflate album_item2 rows and onBindViewHolder to fill them. Each holder's
 * click handler reports its track and the row's position at the moment of the tap.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.dratevel.musicnow.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AlbumAdapter2 extends RecyclerView.Adapter<AlbumAdapter2.AlbumViewHolder> {
    private ArrayList<Track> albums = new ArrayList<>();
    private Context context;
    private ItemClickListener listener;

    public AlbumAdapter2(ArrayList<Track> pl, Context context, ItemClickListener listener){
        this.albums = pl;
        this.context = context;
        this.listener = listener;

    }

    @Override
    public int getItemCount() {
        return albums.size();
    }


    @Override
    public void onBindViewHolder(@NonNull AlbumViewHolder holder, int position) {
        Track album = albums.get(position);
        Glide.with(context).asBitmap().load(album.getArtwork()).into(holder.cover);
        // Removes each parenthesised part plus one space after it, matching non-greedily so
        // separate groups go one at a time: "Song (Remix) Live" becomes "Song Live".
        holder.titleText.setText(album.getTitle().replaceAll("\\(.*?\\) ?", ""));
        holder.bindClick(album,listener);
    }

    @NonNull
    @Override
    public AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
       // attachToRoot is false because RecyclerView attaches the row to the list itself.
       return new AlbumViewHolder(LayoutInflater.from(context).inflate(R.layout.album_item2, viewGroup, false));
    }
    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private CircleImageView cover;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.album_cover);
            titleText = itemView.findViewById(R.id.album_title);

        }

        public void bindClick(final Track track, final ItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getLayoutPosition is read when the tap happens, so it gives where the row is
                    // drawn now, not where it was when bound.
                    listener.onClickListener(track, getLayoutPosition());
                }

            });
        }
    }
}
