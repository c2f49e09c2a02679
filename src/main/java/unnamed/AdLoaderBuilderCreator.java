/*
 * Declares the remote factory call that returns an ad loader builder as a raw binder.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public interface AdLoaderBuilderCreator extends IInterface {
    public IBinder createAdLoaderBuilder(ContextObjectWrapper contextObjectWrapper, String adUnitId, AdInfoParcel adInfoParcel, int version);
}
