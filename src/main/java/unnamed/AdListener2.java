package unnamed;

/**
 * Hears how an ad load ends (onLoaded or onFailed) and when a shown ad is closed.
 */
public interface AdListener2 {
    void onLoaded();

    void onFailed();

    void onClosed();
}
