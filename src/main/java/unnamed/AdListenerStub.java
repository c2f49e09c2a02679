/*
 * Serves incoming ad listener calls on the receiving side. dispatchTransaction maps transaction
 * codes 1 to 7 onto the abstract IAdListener callbacks a subclass supplies, mirroring
 * AdListenerProxy's numbering.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class AdListenerStub extends ParcelableBinderStub implements IAdListener {

    public AdListenerStub() {
        super("com.google.android.gms.ads.internal.client.IAdListener");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                this.onAdClosed();
                reply.writeNoException();
                return true;
            case 2:
                // Only this case reads from the request parcel: one int error code.
                this.onAdFailedToLoad(data.readInt());
                reply.writeNoException();
                return true;
            case 3:
                this.onAdLeftApplication();
                reply.writeNoException();
                return true;
            case 4:
                this.onAdLoaded();
                reply.writeNoException();
                return true;
            case 5:
                this.onAdOpened();
                reply.writeNoException();
                return true;
            case 6:
                this.onAdClicked();
                reply.writeNoException();
                return true;
            case 7:
                this.onAdImpression();
                reply.writeNoException();
                return true;
        }
        // Unknown codes return false so the binder base can treat the transaction as unhandled.
        return false;
    }
}
