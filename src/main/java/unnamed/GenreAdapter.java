/*
 * Lists TimedEntry items as one-line rows showing getLabel() and reports taps through a
 * GenreClickListener. onCreateViewHolder and onBindViewHolder forward to createGenreViewHolder and
 * bindGenreViewHolder, which fill the label and set the click handler. The list passed in is held
 * by reference, so the caller must notify the adapter after changing it.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.dratevel.musicnow.R;

import java.util.ArrayList;

public class GenreAdapter extends RecyclerView.Adapter<GenreAdapter.GenreViewHolder> {
    private ArrayList<TimedEntry> genres = new ArrayList<>();
    private Context context;
    private GenreClickListener genreClickListener;


    public interface GenreClickListener {
        /**
         * nameLayout is the row's one_line_layout view, the same view that received the tap.
         */
        void onGenreClick(TimedEntry genre, int index, LinearLayout nameLayout);

    }

    public class GenreViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private LinearLayout rowLayout;

        /**
         * Replaces any earlier handler on the row layout, so a recycled holder reports the entry
         * it was bound to last. The index is read at tap time.
         */
        public void bind(final TimedEntry genre, final GenreClickListener listener) {
            rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onGenreClick(genre, getLayoutPosition(), rowLayout);
                }
            });
        }

        public GenreViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.one_line_name);
            rowLayout = itemView.findViewById(R.id.one_line_layout);
        }
    }

    public GenreAdapter(Context context, ArrayList<TimedEntry> genres, GenreClickListener listener) {
        this.context = context;
        this.genres = genres;
        this.genreClickListener = listener;
    }

    @NonNull
    public GenreViewHolder createGenreViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // row_genre_layout must contain views with ids one_line_name and one_line_layout.
        // Otherwise findViewById leaves the holder fields null and binding throws.
        View roughLayout = LayoutInflater.from(context).inflate(R.layout.row_genre_layout, viewGroup, false);
        GenreViewHolder genreViewHolder = new GenreViewHolder(roughLayout);
        return genreViewHolder;
    }

    @Override
    public int getItemCount() {
        // A null genre list is not handled here and throws.
        return genres.size();
    }

    public void bindGenreViewHolder(@NonNull GenreViewHolder holderObj, int i) {
        final TimedEntry aGenre = genres.get(i);
        // Each bind sets the label, so a recycled row never keeps the previous entry's text.
        holderObj.nameText.setText(aGenre.getLabel());
        holderObj.bind(aGenre, genreClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull GenreViewHolder genreViewHolder, int i) {
        bindGenreViewHolder(genreViewHolder, i);
    }

    @NonNull
    @Override
    public GenreViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createGenreViewHolder(viewGroup, i);
    }
}
