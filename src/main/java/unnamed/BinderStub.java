/*
 * Server side of a Binder interface: the constructor registers this object under a descriptor, and
 * onTransact checks the caller's interface token for app transaction codes before handing them to
 * dispatchTransaction, which subclasses override to decode calls.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderStub extends Binder implements IInterface {
    private static StubHelper helper;

    protected BinderStub(String str) {
        attachInterface(this, str);
    }

    @Override
    public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        boolean z;
        // codes above 0xFFFFFF are system transactions handled by Binder itself
        if (i <= IBinder.LAST_CALL_TRANSACTION) {
            // Throws SecurityException when the parcel's token differs from this descriptor, so
            // callers with a mismatched token never reach dispatchTransaction.
            parcel.enforceInterface(getInterfaceDescriptor());
            z = false;
        } else {
            z = super.onTransact(i, parcel, parcel2, i2);
        }
        if (z) {
            return true;
        }
        return dispatchTransaction(i, parcel, parcel2, i2);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    protected boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        return false;
    }
}
