package unnamed;

import android.support.v7.widget.RecyclerView;

/**
 * Receives both the view holder and the Song it holds.
 */
public interface DragListener
{
    //prompt a DragListener to start dragging the given item

    void onStartDrag(RecyclerView.ViewHolder holder, Song song);
}
