package unnamed;

/** Runs when its item of a MenuBuilder popup is picked. */
public interface MenuCallback {
    void onSelected();
}
