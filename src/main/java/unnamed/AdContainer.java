/*
 * Holds the state of one ad request for a placement: the context, requested formats, request id,
 * optional unit and config, load time, and the listener to notify, kept strongly and weakly.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.EnumSet;

public class AdContainer {
    public final Context context;
    /** The placement id. */
    public final String placementId;
    public EnumSet<com.facebook.ads.f> adFormats;
    public String requestId;
    @Nullable
    public String adUnit;
    @Nullable
    public com.facebook.ads.j adConfig;
    public long loadTimestamp;

    @Nullable private com.facebook.ads.g adListener;
    private WeakReference<com.facebook.ads.g> adListenerRef;

    /**
     * The listener is held both directly and through a weak reference, and loadTimestamp starts at
     * -1 until something assigns it.
     */
    public AdContainer(final Context context,
                       @Nullable final com.facebook.ads.g adListener,
                       final String placementId) {
        this.context = context;
        this.placementId = placementId;
        this.adListener = adListener;
        this.adListenerRef = new WeakReference<com.facebook.ads.g>(adListener);
        loadTimestamp = -1;
    }

    public void setAdListener(@Nullable final com.facebook.ads.g adListener) {
        // A null listener is accepted only when AdUtils allows it for this context, and only the
        // strong field changes, so the weak reference still points at the constructor's listener.
        if (adListener != null || AdUtils.isNullListenerAllowed(context)) {
            this.adListener = adListener;
        }
    }

    @Nullable
    com.facebook.ads.g getAdListener() {
        // Falls back to the weak reference, so after a permitted null the constructor's listener
        // is returned while it stays reachable.
        return adListener != null ? adListener : adListenerRef.get();
    }
}
