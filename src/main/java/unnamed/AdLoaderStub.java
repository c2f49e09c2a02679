/*
 * Receiving side of IAdLoader. dispatchTransaction unpacks codes 1 to 5, calls the matching
 * abstract method, and for the three queries writes the result after the no-exception header;
 * unknown codes return false.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class AdLoaderStub extends ParcelableBinderStub implements IAdLoader {

    public AdLoaderStub() {
        super("com.google.android.gms.ads.internal.client.IAdLoader");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                // The request is rebuilt through AdRequestParcel.CREATOR before loadAd runs.
                this.loadAd(ParcelUtils.readParcelable(data, AdRequestParcel.CREATOR));
                reply.writeNoException();
                return true;
            case 2:
                String mediationAdapterClassName = this.getMediationAdapterClassName();
                reply.writeNoException();
                // The value is written after the no-exception header, so a reader must consume the
                // header before readString.
                reply.writeString(mediationAdapterClassName);
                return true;
            case 3:
                boolean isLoading = this.isLoading();
                reply.writeNoException();
                ParcelUtils.writeBoolean(reply, isLoading);
                return true;
            case 4:
                String adapterName = this.getAdapterName();
                reply.writeNoException();
                reply.writeString(adapterName);
                return true;
            case 5:
                // Java evaluates arguments left to right, so the request parcelable is read before
                // the int flags, matching the write order in AdLoaderProxy.loadAdWithFlags.
                this.loadAdWithFlags(ParcelUtils.readParcelable(data, AdRequestParcel.CREATOR), data.readInt());
                reply.writeNoException();
                return true;
        }
        return false;
    }
}
