/*
 * Calls the remote builder factory. createAdLoaderBuilder writes the context wrapper, ad unit id,
 * ad info parcel and a version int, sends transaction 1, and returns the reply's binder without
 * wrapping it in an interface.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class AdLoaderBuilderCreatorProxy extends RemoteInterfaceProxy implements AdLoaderBuilderCreator {

    AdLoaderBuilderCreatorProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.client.IAdLoaderBuilderCreator");
    }

    @Override
    public final IBinder createAdLoaderBuilder(ContextObjectWrapper contextWrapper, String adUnitId, AdInfoParcel adInfoParcel, int version) {
        Parcel data = this.obtainRequest();
        ParcelUtils.writeStrongInterface(data, contextWrapper);
        data.writeString(adUnitId);
        ParcelUtils.writeParcelable(data, adInfoParcel);
        // a fixed version code is sent, not the version argument
        data.writeInt(12451000);
        data = this.transactForReply(1, data);
        IBinder value = data.readStrongBinder();
        // The reply is recycled only after the binder has been read out of it.
        data.recycle();
        return value;
    }
}
