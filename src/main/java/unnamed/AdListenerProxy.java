/*
 * Forwards each ad lifecycle callback to a remote listener over a binder. Every method obtains a
 * request parcel, writes any arguments, and sends it as a void transaction whose code must match
 * the case numbers AdListenerStub switches on.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdListenerProxy extends RemoteInterfaceProxy implements IAdListener {

    AdListenerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.client.IAdListener");
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) throws RemoteException {
        Parcel data = this.obtainRequest();
        data.writeInt(errorCode);
        // Code 2 is the only one that carries data, a single int that the stub reads back with
        // readInt.
        this.transactVoid(2, data);
    }

    @Override
    public final void onAdLoaded() throws RemoteException {
        Parcel data = this.obtainRequest();
        this.transactVoid(4, data);
    }

    @Override
    public final void onAdOpened() throws RemoteException {
        Parcel data = this.obtainRequest();
        this.transactVoid(5, data);
    }

    @Override
    public final void onAdClosed() throws RemoteException {
        Parcel data = this.obtainRequest();
        // Codes do not follow method order: closed is 1, loaded 4, opened 5, so renumbering one
        // side alone would call the wrong callback.
        this.transactVoid(1, data);
    }

    @Override
    public final void onAdLeftApplication() throws RemoteException {
        Parcel data = this.obtainRequest();
        this.transactVoid(3, data);
    }

    @Override
    public final void onAdClicked() throws RemoteException {
        Parcel data = this.obtainRequest();
        this.transactVoid(6, data);
    }

    @Override
    public final void onAdImpression() throws RemoteException {
        Parcel data = this.obtainRequest();
        this.transactVoid(7, data);
    }
}
