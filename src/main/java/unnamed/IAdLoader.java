/*
 * Declares the remote ad loader: two ways to start a load and three queries, served by
 * AdLoaderStub and called through AdLoaderProxy.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface IAdLoader extends IInterface {
    public void loadAd(AdRequestParcel request) throws RemoteException;

    public boolean isLoading();

    public void loadAdWithFlags(AdRequestParcel request, int flags) throws RemoteException;

    public String getMediationAdapterClassName();

    public String getAdapterName();
}
