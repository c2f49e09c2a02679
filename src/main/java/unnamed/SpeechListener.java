package unnamed;

/**
 * Receives results and volume updates.
 */

public interface SpeechListener {
    /**
     * Called with a result.
     * @param result the result text
     */
    void onResult(String result);

    /**
     * Called when the volume changes.
     * @param volume the new volume
     */
    void onVolumeChanged(double volume);
}
