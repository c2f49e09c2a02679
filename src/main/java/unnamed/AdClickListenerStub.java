/*
 * Receives the remote ad-click callback: the binder base hands each incoming transaction to
 * dispatchTransaction, which runs onAdClicked for code 1 and reports any other code as unhandled.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class AdClickListenerStub extends ParcelableBinderStub implements AdClickListener {

    public AdClickListenerStub() {
        super("com.google.android.gms.ads.internal.client.IAdClickListener");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                this.onAdClicked();
                reply.writeNoException();
                return true;
        }
        return false;
    }
}
