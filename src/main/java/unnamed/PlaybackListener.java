package unnamed;

/**
 * Callbacks from the equalizer screen to the player: a band level, the equalizer switched on or
 * off, and a device preset chosen.
 */
public interface PlaybackListener
{
    void onBandLevelChanged(int band, int level);
    void onEqualizerEnabledChanged(boolean enabled);
    void onPresetSelected(int preset);
}
