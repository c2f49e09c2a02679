/*
 * Callback asking the implementer to refresh its now-playing display for an integer position.
 */
package unnamed;

public interface NowPlayingListener
{
    void updateNowPlayingScreen(int pos);
}
