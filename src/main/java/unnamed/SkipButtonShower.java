/*
 * Runnable that reveals a PlaybackPanel's skip button once with a fade-in and, when the panel
 * allows it, shows an overlay above it; it reads and sets the panel's skipButtonShown flag and
 * logs any failure.
 */
package unnamed;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Fades in the skip button.
 *
 */
class SkipButtonShower implements Runnable
{

    final PlaybackPanel playbackPanel;

    SkipButtonShower(PlaybackPanel playbackPanel) {
        this.playbackPanel = playbackPanel;
    }

    @Override
    public void run()
    {
        try
        {
            // The flag makes every later run do nothing, and a missing button skips all work.
            if (!playbackPanel.skipButtonShown && playbackPanel.skipButton != null)
            {
                playbackPanel.skipButtonShown = true;
                playbackPanel.skipButton.setVisibility(View.VISIBLE);

                final AlphaAnimation fade =
                        new AlphaAnimation(0.0f, 1.0f);

                // Fades from transparent to opaque over the configured duration, played once.
                fade.setDuration(playbackPanel.config.getFadeDuration());
                fade.setRepeatCount(0);
                playbackPanel.skipButton.startAnimation(fade);

                if (playbackPanel.shouldShowSkipOverlay() && playbackPanel.skipButtonOverlay != null) {
                    playbackPanel.skipButtonOverlay.setVisibility(View.VISIBLE);
                    playbackPanel.skipButtonOverlay.bringToFront();
                }
            }
        }
        catch (Throwable t)
        {
            // Any Throwable is caught and logged so it never leaves run.
            playbackPanel.logger.error("InterActivity", "Unable to show skip button: " + t);
        }
    }
}
