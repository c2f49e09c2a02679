package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * InterfaceProxy under the names the ad-loader proxies call. transactForReply serves getters that
 * declare no RemoteException, so a remote failure comes out unchecked.
 */
public class RemoteInterfaceProxy extends InterfaceProxy {

    protected RemoteInterfaceProxy(IBinder iBinder, String str) {
        super(iBinder, str);
    }

    protected final Parcel obtainRequest() {
        return newParcel();
    }

    protected final Parcel transactForReply(int i, Parcel parcel) {
        try {
            return transactForResult(i, parcel);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }
}
