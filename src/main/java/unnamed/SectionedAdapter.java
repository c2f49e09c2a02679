/*
 * Shows TaggedId items as rows labelled by getName() and reports taps through a
 * SectionClickListener. One view type, chosen at construction, applies to every row. The value 1
 * selects section_header_layout and any other value selects detailed_section_layout, and both
 * layouts are wrapped in ItemViewHolder. A null item list counts as empty.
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

public class SectionedAdapter extends RecyclerView.Adapter {
    ArrayList<TaggedId> items = new ArrayList<>();
    Context context;
    private SectionClickListener sectionClickListener;

    public interface SectionClickListener {
        void onSectionClick(TaggedId section, int index);
    }

    /**
     * Returned for every position, so the whole list uses one layout. RecyclerView passes it back
     * as the i argument of onCreateViewHolder.
     */
    int viewType;

    public SectionedAdapter(ArrayList<TaggedId> items,  Context context, SectionClickListener sectionClickListener, int viewType) {
        this.items = items;
        this.context = context;
        this.sectionClickListener = sectionClickListener;
        this.viewType = viewType;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is not called while items is null.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // onCreateViewHolder only builds ItemViewHolder, so this branch handles every holder this
        // adapter creates.
        if(viewHolder instanceof ItemViewHolder){
            TaggedId item = items.get(i);
            ItemViewHolder onHolder = (ItemViewHolder) viewHolder;
            onHolder.titleText.setText(item.getName());
            onHolder.bind(item, sectionClickListener);
        }else{
            TaggedId item = items.get(i);
            HeaderViewHolder onHeader = (HeaderViewHolder) viewHolder;
            onHeader.titleText.setText(item.getName());
            onHeader.bind(item, sectionClickListener);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // For example, a viewType of 1 makes every row a section header, and a viewType of 0 makes
        // every row a detailed section.
        if (i == 1) {
            // Both layouts must contain a view with id section_name, which ItemViewHolder reads
            // for the title text.
            return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.section_header_layout, null));
        } else {
            return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.detailed_section_layout, null));
        }
    }


    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        public void bind(final TaggedId section, final SectionClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onSectionClick(section, getLayoutPosition());
                }
            });
        }

        protected HeaderViewHolder() {
            super(null);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.section_name);
        }

        /**
         * Replaces any earlier click handler, so a recycled holder reports the item it was bound
         * to last, with its layout position at tap time.
         */
        public void bind(final TaggedId section, final SectionClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onSectionClick(section, getLayoutPosition());
                }
            });
        }
    }
}
