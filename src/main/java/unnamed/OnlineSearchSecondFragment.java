package unnamed;

/**
 * The second results tab of SearchSongOnline: the same online track search for the "query"
 * argument that SearchSongsFragment runs.
 */
public class OnlineSearchSecondFragment extends SearchSongsFragment {
}
