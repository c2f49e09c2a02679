package unnamed;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.dratevel.musicnow.activity.playlist.PlayListUser;

/**
 * Moves a user playlist's rows up and down while one is dragged by its handle. Each step is saved
 * by SongListAdapter.moveItem itself (through PlayListUser.trackMoved), so nothing is left for the
 * drop.
 */
public class DragItemCallback extends ItemTouchHelper.Callback {

    private final SongListAdapter adapter;

    public DragItemCallback(SongListAdapter adapter, PlayListUser screen) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        return adapter.moveItem(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
