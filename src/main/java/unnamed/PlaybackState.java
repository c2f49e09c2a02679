package unnamed;

/** Whether the playback service is playing or paused. */
public enum PlaybackState {
    PLAYING,
    PAUSED
}
