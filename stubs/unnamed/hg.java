// Stand-in for AppLovin's AppLovinSdkSettings.
package unnamed;

import android.content.Context;

public class hg {
    private boolean muted;

    public hg(Context context) {
    }

    /**
     * Stored only; nothing is muted.
     */
    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
