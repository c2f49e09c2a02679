/*
 * A Binder interface with one click callback that may throw RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdClickListener extends IInterface {
    public void onAdClicked() throws RemoteException;
}
