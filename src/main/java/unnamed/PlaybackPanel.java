package unnamed;

import android.view.View;
import android.widget.VideoView;

/**
 * The parts and state of an ad's video screen that its tickers and runnables share: the player,
 * the countdown, the skip button with its overlay, the style and the log.
 */
class PlaybackPanel {

    VideoView player;
    CountdownView countdownView;
    boolean countdownFinished;
    View skipButton;
    View skipButtonOverlay;
    boolean skipButtonShown;
    boolean showSkipOverlay;
    StyleConfig config;
    final AdLog logger = new AdLog();

    boolean isPlaying() {
        return player.isPlaying();
    }

    boolean shouldShowSkipOverlay() {
        return showSkipOverlay;
    }
}
