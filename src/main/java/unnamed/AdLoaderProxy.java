/*
 * Client side of IAdLoader over a binder. The load calls send a request parcelable, plus an int of
 * flags for code 5, as void transactions. The queries send an empty request, read one value from
 * the reply and recycle it. Codes match the cases in AdLoaderStub.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdLoaderProxy extends RemoteInterfaceProxy implements IAdLoader {

    AdLoaderProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.client.IAdLoader");
    }

    @Override
    public final boolean isLoading() {
        Parcel data = this.transactForReply(3, this.obtainRequest());
        // Read with ParcelUtils.readBoolean to match the ParcelUtils.writeBoolean the stub uses
        // for code 3.
        boolean value = ParcelUtils.readBoolean(data);
        data.recycle();
        return value;
    }

    @Override
    public final String getAdapterName() {
        Parcel data = this.transactForReply(4, this.obtainRequest());
        String value = data.readString();
        data.recycle();
        return value;
    }

    @Override
    public final void loadAdWithFlags(AdRequestParcel request, int flags) throws RemoteException {
        Parcel data = this.obtainRequest();
        ParcelUtils.writeParcelable(data, request);
        // Flags go after the request, the same order the stub reads them in for code 5.
        data.writeInt(flags);
        this.transactVoid(5, data);
    }

    @Override
    public final void loadAd(AdRequestParcel request) throws RemoteException {
        Parcel data = this.obtainRequest();
        ParcelUtils.writeParcelable(data, request);
        this.transactVoid(1, data);
    }

    @Override
    public final String getMediationAdapterClassName() {
        Parcel data = this.transactForReply(2, this.obtainRequest());
        String value = data.readString();
        data.recycle();
        return value;
    }
}
