/*
 * Holds the state of one native ad request for a placement: request id, unit, the native ad or
 * native banner object, its position, loaded flag, load time and the listener. The listener is
 * kept strongly and through a weak reference that the setter replaces together with the field.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;

public class NativeAdContainer {
    public final Context context;
    /** The placement id. */
    public final String placementId;
    @Nullable
    public String requestId;
    @Nullable
    public String adUnit;
    @Nullable
    public com.facebook.ads.n nativeAd;
    @Nullable
    public com.facebook.ads.k nativeBanner;
    /**
     * Stays -1 until a position is assigned.
     */
    public int position = -1;
    public boolean loaded;
    public long loadTimestamp;

    @Nullable private com.facebook.ads.l adListener;
    private WeakReference<com.facebook.ads.l> adListenerRef;

    public NativeAdContainer(final Context context,
                             final String placementId,
                             @Nullable final com.facebook.ads.l adListener) {
        this.context = context;
        this.placementId = placementId;
        this.adListener = adListener;
        this.adListenerRef = new WeakReference<com.facebook.ads.l>(adListener);
        // A load time of -1 marks that no load time has been set.
        this.loadTimestamp = -1;
    }

    public void setAdListener(@Nullable final com.facebook.ads.l adListener) {
        // A null listener is taken only when AdUtils allows it for this context; otherwise the
        // call leaves both references unchanged.
        if (adListener != null || AdUtils.isNullListenerAllowed(context)) {
            this.adListener = adListener;
            this.adListenerRef = new WeakReference<com.facebook.ads.l>(adListener);
        }
    }

    @Nullable
    com.facebook.ads.l getAdListener() {
        // The setter updates the weak reference along with the field, so a cleared or replaced
        // listener does not come back here.
        return adListener != null ? adListener : adListenerRef.get();
    }
}
