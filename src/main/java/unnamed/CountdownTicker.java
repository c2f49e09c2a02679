/*
 * Shows a countdown of the seconds left until a given playback position, and on each tick updates
 * the host panel's countdown view. When the time runs out it hides that view and sets the host's
 * countdownFinished flag.
 */
package unnamed;

import android.view.View;

import java.util.concurrent.TimeUnit;

class CountdownTicker implements TickListener {

    final PlaybackPanel host;
    final long endPosition;

    CountdownTicker(PlaybackPanel host, long sleepAt) {
        this.host = host;
        this.endPosition = sleepAt;
    }

    @Override
    public boolean isPlaying() {
        return host.isPlaying();
    }

    @Override
    public void onTick() {
        if (host.countdownView==null) return;

        // The remaining milliseconds are truncated to whole seconds, so 2500 ms shows 2, and 999
        // ms gives 0, which ends the countdown.
        long tl = TimeUnit.MILLISECONDS.toSeconds(endPosition - host.player.getCurrentPosition());
        if (tl <= 0) {
            host.countdownView.setVisibility(View.GONE);
            host.countdownFinished = true;
        } else if (host.isPlaying()) {
            host.countdownView.setRemainingSeconds((int) tl);
        }
    }
}
