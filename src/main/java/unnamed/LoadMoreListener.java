/*
 * Callback with no arguments that asks the implementer to fetch more items.
 */
package unnamed;

public interface LoadMoreListener
{
    void onLoadMore();
}
