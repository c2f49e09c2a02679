/*
 * Marks the Gservices caches stale on any change notification; GservicesSettings clears them on
 * its next lookup.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

final class GservicesObserver extends ContentObserver {
    GservicesObserver(Handler handler) {
        super(null);
    }

    @Override
    public final void onChange(boolean z) {
        GservicesSettings.contentChanged.set(true);
    }
}
