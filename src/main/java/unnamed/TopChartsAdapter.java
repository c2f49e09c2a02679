/*
 * Shows ChartEntry items with a name and artwork, using one row style for the whole list, chosen
 * by the viewType given to the constructor. getItemViewType returns that value for every position.
 * onCreateViewHolder turns 0 into a chart_item ChartItemHolder and any other value into an
 * album_item ChartItemAltHolder. onBindViewHolder fills whichever holder it receives and sends
 * taps to TopChartsListener.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dratevel.musicnow.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class TopChartsAdapter extends RecyclerView.Adapter {

    private Context context;
    private TopChartsListener listener;
    private ArrayList<ChartEntry> chartItems=new ArrayList<>();
    /**
     * Fixed for the adapter's life; every row reports it as its view type.
     */
    private int viewType;

    public TopChartsAdapter(ArrayList<ChartEntry> chartItems, Context context, TopChartsListener listener, int viewType) {
        this.chartItems = chartItems;
        this.context = context;
        this.listener = listener;
        this.viewType=viewType;
    }

    @Override
    public int getItemCount() {
        return chartItems.size();
    }

    public class ChartItemHolder extends RecyclerView.ViewHolder{

        private TextView titleView;
        private CircleImageView albumArt;
        public ChartItemHolder(View itemView) {
            super(itemView);
            titleView=itemView.findViewById(R.id.tvTitle);
            albumArt=itemView.findViewById(R.id.imgAlbumArt);
        }

        /**
         * position is the value captured at bind time; it is not read again when the click
         * happens.
         */
        public void bindClickListener(final ChartEntry chartEntry, final int position) {
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     listener.onTopChartsClickedListener(chartEntry, position);
                }
            });
        }
    }

    public class ChartItemAltHolder extends RecyclerView.ViewHolder{

        private TextView titleView;
        private CircleImageView albumArt;
        public ChartItemAltHolder(View itemView) {
            super(itemView);
            titleView=itemView.findViewById(R.id.tvTitle);
            albumArt=itemView.findViewById(R.id.imgAlbumArt);
        }

        public void bindClickListener(final ChartEntry chartEntry, final int position) {
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTopChartsClickedListener(chartEntry, position);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder itemHolder, int i) {
        // Both branches bind the same way, with Glide showing default_artwork until the URL loads;
        // the holder classes differ only in the layout they were inflated from.
        if (itemHolder instanceof ChartItemHolder) {
            final ChartEntry chartEntry=chartItems.get(i);
            ((ChartItemHolder) itemHolder).titleView.setText(chartEntry.getName());
            Glide.with(context).asBitmap().load(chartEntry.getUrl()).apply(new RequestOptions()
                    .placeholder(R.drawable.default_artwork))
                    .into(((ChartItemHolder) itemHolder).albumArt);
            ((ChartItemHolder) itemHolder).bindClickListener(chartEntry, itemHolder.getLayoutPosition());
        } else if (itemHolder instanceof ChartItemAltHolder) {
            final ChartEntry chartEntry=chartItems.get(i);
            ((ChartItemAltHolder) itemHolder).titleView.setText(chartEntry.getName());
            Glide.with(context).asBitmap().load(chartEntry.getUrl()).apply(new RequestOptions()
                    .placeholder(R.drawable.default_artwork))
                    .into(((ChartItemAltHolder) itemHolder).albumArt);
            ((ChartItemAltHolder) itemHolder).bindClickListener(chartEntry, itemHolder.getLayoutPosition());
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        Log.e("Viewtype: ", String.valueOf(i));
        // 0 selects chart_item; any other viewType, e.g. 1, falls through to album_item.
        if (i==0) {
            return new ChartItemHolder(LayoutInflater.from(context).inflate(R.layout.chart_item, viewGroup, false));
        } else {
            return new ChartItemAltHolder(LayoutInflater.from(context).inflate(R.layout.album_item, viewGroup, false));
        }
    }
}
