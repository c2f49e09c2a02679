package unnamed;

/**
 * Passes the clicked Track together with its position.
 */
public interface ItemClickListener
{
    //Called when a recycler item is clicked

    void onClickListener(Track track, int position);
}
