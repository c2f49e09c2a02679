/*
 * Declares the remote builder used to configure an ad loader. Setters register listeners, native
 * and video options, custom adapters and a context wrapper, and getAdLoader hands back an
 * IAdLoader. AdLoaderBuilderProxy implements it by sending each setter as a numbered binder
 * transaction.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdLoaderBuilder extends IInterface {

    public void setContentAdListener(ContentAdListener contentAdListener) throws RemoteException;

    public void setCustomTemplateAdListener(CustomTemplateAdListener customTemplateAdListener) throws RemoteException;

    public void setAppInstallAdListener(AppInstallAdListener appInstallAdListener) throws RemoteException;

    public void setAdListener(IAdListener adListener) throws RemoteException;

    public void setNativeAdOptions(NativeAdOptionsParcel nativeAdOptionsParcel, AdLoaderOptions options) throws RemoteException;

    public void setVideoOptions(VideoOptionsParcel videoOptionsParcel) throws RemoteException;

    public void setVideoControllerListener(VideoControllerListener videoControllerListener) throws RemoteException;

    public void addCustomAdapter(String className, AdapterParams customAdapterParams, AdapterExtras adapterExtras) throws RemoteException;

    public void setContextWrapper(WrappedObject contextWrapper) throws RemoteException;

    /**
     * Unlike the setters it declares no RemoteException, and the proxy version returns null when
     * the reply holds no binder.
     */
    public IAdLoader getAdLoader();
}
