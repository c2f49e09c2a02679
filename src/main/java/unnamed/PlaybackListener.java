package unnamed;

/**
 * Callbacks for playback position, buffering state and progress changes.
 */
public interface PlaybackListener
{
    void onPositionChanged(int position, int duration);
    void onBufferingChanged(boolean buffering);
    void onProgressChanged(int progress);
}
