/*
 * Binds a list of Track objects to album_item rows that show round artwork and a cleaned title,
 * and reports taps to an ItemClickListener. onCreateViewHolder and onBindViewHolder only delegate
 * to createItemHolder and bindItem, which work with the single ItemHolder type.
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
import com.bumptech.glide.request.RequestOptions;
import com.dratevel.musicnow.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class SongAdapter3 extends RecyclerView.Adapter {

    private Context context;
    private ItemClickListener clickListener;
    private ArrayList<Track> songs=new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder itemHolder, final int position) {
        bindItem((ItemHolder) itemHolder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup itemGroup, int integer) {
        return createItemHolder(itemGroup, integer);
    }

    public SongAdapter3(ArrayList<Track> songs, Context context, ItemClickListener listener) {
        this.songs = songs;
        this.context = context;
        this.clickListener = listener;
    }


    @Override
    public int getItemCount() {
        return songs.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder{

        private CircleImageView albumArt;
        private TextView titleView;
        public ItemHolder(View view) {
            super(view);
            albumArt=view.findViewById(R.id.imgAlbumArt);
            titleView=view.findViewById(R.id.tvTitle);
        }

        /**
         * The listener is set again on every bind because holders are recycled. getLayoutPosition
         * is read at click time, so it gives the row's current place.
         */
        public void bindClickListener(final Track track, final ItemClickListener listener){
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClickListener(track, getLayoutPosition());
                }
            });
        }
    }

    public void bindItem(@NonNull final ItemHolder itemHolder, int i) {
        // Glide shows default_artwork until the artwork loads. The title regex drops each
        // parenthesised group and one space after it, e.g. "Song (Live) Mix" becomes "Song Mix".
        Track track= songs.get(i);
        Glide.with(context).asBitmap().load(track.getArtwork()).apply(new RequestOptions()
                .placeholder(R.drawable.default_artwork))
                .into(itemHolder.albumArt);
        // strip any parenthesised parts from the title
        itemHolder.titleView.setText(track.getTitle().replaceAll("\\(.*?\\) ?",""));
        itemHolder.bindClickListener(track, clickListener);
    }


    @NonNull
    public ItemHolder createItemHolder(@NonNull ViewGroup itemGroup, int integer) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.album_item, itemGroup, false));
    }
}
