/*
 * Declares the seven ad lifecycle callbacks that AdListenerProxy sends and AdListenerStub receives
 * over a binder; only onAdFailedToLoad carries data, an int error code.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface IAdListener extends IInterface {

    public void onAdClosed() throws RemoteException;

    public void onAdFailedToLoad(int errorCode) throws RemoteException;

    public void onAdLeftApplication() throws RemoteException;

    public void onAdClicked() throws RemoteException;

    public void onAdOpened() throws RemoteException;

    public void onAdLoaded() throws RemoteException;

    public void onAdImpression() throws RemoteException;
}
