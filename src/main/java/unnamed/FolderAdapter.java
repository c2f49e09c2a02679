/*
 * Lists Track entries as one-line rows showing their titles, filters them live by title, and
 * reports row taps to a FolderClickListener. Two list fields are kept: allFolders is the full set
 * that filtering reads, and filteredFolders is what getItemCount and binding read. Both start as
 * the same list passed to the constructor. A filter run replaces filteredFolders with either a new
 * list of matches or allFolders itself, then refreshes the whole view.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.dratevel.musicnow.R;

import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> implements Filterable {
    /**
     * This is what the rows show. It is replaced on every publishResults, so positions count into
     * this list, not into allFolders.
     */
    ArrayList<Track> filteredFolders = new ArrayList<>();
    /**
     * Source for every filter pass. Only the constructor assigns it in this class.
     */
    ArrayList<Track> allFolders = new ArrayList<>();
    Context context;
    private FolderClickListener folderClickListener;

    public interface FolderClickListener {
        /**
         * index is the row's layout position, counted in the filtered list.
         */
        void onClickListener(Track folder, int index);
    }

    public FolderAdapter(Context context, ArrayList<Track> folders, FolderClickListener listener) {
        this.context = context;
        filteredFolders = folders;
        folderClickListener = listener;
        allFolders = folders;
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call. Per android.widget.Filter, performFiltering runs on
        // a worker thread and publishResults runs on the main thread.
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String searchQuery = charSequence.toString();
                ArrayList<Track> resultList;

                // An empty query restores the full list by publishing the allFolders instance
                // itself.
                if (searchQuery.isEmpty()) {
                    resultList = allFolders;
                } else {
                    ArrayList<Track> filteredList = new ArrayList<>();
                    for (Track eachSong : allFolders) {
                        // Only the title is lowercased, and the query is compared as typed. For
                        // example, "rock" matches the title "Rock Songs", but "Rock" does not.
                        if (eachSong.getTitle().toLowerCase().contains(searchQuery)) {
                            filteredList.add(eachSong);
                        }
                    }

                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The unchecked cast holds because both branches of performFiltering store an
                // ArrayList<Track>.
                filteredFolders = (ArrayList<Track>) filterResults.values;
                // The whole list is rebound because the new list comes with no per-item change
                // information.
                notifyDataSetChanged();
            }
        };
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private LinearLayout rowLayout;

        public void bind(final Track folder, final FolderClickListener listener) {
            // The handler goes on the view with id folder_row_root, not on itemView. It replaces
            // any earlier handler, so a recycled row reports its new track.
            rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClickListener(folder, getLayoutPosition());
                }
            });
        }

        public FolderViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.current_folder_name);
            rowLayout = itemView.findViewById(R.id.folder_row_root);
        }
    }

    @Override
    public int getItemCount() {
        return filteredFolders.size();
    }

    public void bindFolderViewHolder(@NonNull FolderViewHolder holderObj, int i) {
        final Track aFolder = filteredFolders.get(i);
        holderObj.nameText.setText(aFolder.getTitle());
        holderObj.bind(aFolder, folderClickListener);
    }

    @NonNull
    public FolderViewHolder createFolderViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with the adapter's context and attachToRoot false because RecyclerView attaches
        // the row itself.
        View folderView = LayoutInflater.from(context).inflate(R.layout.row_folder_layout, viewGroup, false);
        FolderViewHolder folderViewHolder = new FolderViewHolder(folderView);
        return folderViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull FolderViewHolder folderViewHolder, int i) {
        bindFolderViewHolder(folderViewHolder, i);
    }

    @NonNull
    @Override
    public FolderViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createFolderViewHolder(viewGroup, i);
    }
}
