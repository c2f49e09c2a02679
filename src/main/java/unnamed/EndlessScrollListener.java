package unnamed;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page when a list is scrolled down to its last row. It asks once per list
 * length, so a page already asked for is not asked for again while it loads (nor after it fails).
 */
public class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private LinearLayoutManager layoutManager;
    private LoadMoreListener loadMoreListener;
    private int askedAtCount;

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int count = layoutManager.getItemCount();
        if (dy > 0 && count > askedAtCount && layoutManager.findLastVisibleItemPosition() == count - 1) {
            askedAtCount = count;
            loadMoreListener.onLoadMore();
        }
    }
}
