/*
 * Sends ad loader builder configuration to a remote object over a binder. Each setter writes its
 * arguments into a fresh request parcel, listeners as strong interfaces and options as
 * parcelables, then fires a void transaction with a fixed code from 2 to 10. getAdLoader uses code
 * 1 and waits for a reply. The codes and argument order are the contract with the remote
 * implementation, so renumbering or reordering them breaks every call.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdLoaderBuilderProxy extends RemoteInterfaceProxy implements AdLoaderBuilder {

    AdLoaderBuilderProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.client.IAdLoaderBuilder");
    }

    @Override
    public final IAdLoader getAdLoader() {
        // Transaction 1 sends no arguments, and the reply holds a single binder for the loader.
        Parcel data = this.transactForReply(1, this.obtainRequest());
        IBinder binder = data.readStrongBinder();
        IAdLoader value;
        // A null binder in the reply yields a null loader rather than a proxy.
        if (binder == null) {
            value = null;
        } else {
            // If the binder lives in this process, queryLocalInterface returns the local object
            // and calls skip parceling; otherwise a new AdLoaderProxy wraps the binder.
            IInterface anInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAdLoader");
            if (anInterface instanceof IAdLoader) {
                value = (IAdLoader) anInterface;
            } else {
                value = new AdLoaderProxy(binder);
            }
        }
        // Recycled only after the binder is extracted, since the returned loader keeps the
        // IBinder, not the parcel.
        data.recycle();
        return value;
    }

    @Override
    public final void setContextWrapper(WrappedObject contextWrapper) throws RemoteException {
        Parcel data = this.obtainRequest();
        ParcelUtils.writeStrongInterface(data, contextWrapper);
        this.transactVoid(9, data);
    }

    @Override
    public final void setContentAdListener(ContentAdListener listener) throws RemoteException {
        Parcel data = this.obtainRequest();
        ParcelUtils.writeStrongInterface(data, listener);
        this.transactVoid(6, data);
    }

    @Override
    public final void setAppInstallAdListener(AppInstallAdListener listener) throws RemoteException {
        Parcel data = this.obtainRequest();
        ParcelUtils.writeStrongInterface(data, listener);
        this.transactVoid(3, data);
    }

    @Override
    public final void setCustomTemplateAdListener(CustomTemplateAdListener listener) throws RemoteException {
        Parcel data = this.obtainRequest();
        ParcelUtils.writeStrongInterface(data, listener);
        this.transactVoid(4, data);
    }

    @Override
    public final void setNativeAdOptions(NativeAdOptionsParcel nativeAdOptionsParcel, AdLoaderOptions options) throws RemoteException {
        Parcel data = this.obtainRequest();
        ParcelUtils.writeParcelable(data, nativeAdOptionsParcel);
        // The two option parcelables go in this order, and the remote side must read them back in
        // the same order.
        ParcelUtils.writeParcelable(data, options);
        this.transactVoid(8, data);
    }

    @Override
    public final void setVideoOptions(VideoOptionsParcel videoOptionsParcel) throws RemoteException {
        Parcel data = this.obtainRequest();
        ParcelUtils.writeParcelable(data, videoOptionsParcel);
        this.transactVoid(10, data);
    }

    @Override
    public final void addCustomAdapter(String className, AdapterParams customAdapterParams, AdapterExtras adapterExtras) throws RemoteException {
        Parcel data = this.obtainRequest();
        // Class name first, then params and extras; all three travel in one transaction, code 5.
        data.writeString(className);
        ParcelUtils.writeParcelable(data, customAdapterParams);
        ParcelUtils.writeParcelable(data, adapterExtras);
        this.transactVoid(5, data);
    }

    @Override
    public final void setAdListener(IAdListener adListener) throws RemoteException {
        Parcel data = this.obtainRequest();
        ParcelUtils.writeStrongInterface(data, adListener);
        this.transactVoid(2, data);
    }

    @Override
    public final void setVideoControllerListener(VideoControllerListener videoControllerListener) throws RemoteException {
        Parcel data = this.obtainRequest();
        ParcelUtils.writeStrongInterface(data, videoControllerListener);
        this.transactVoid(7, data);
    }
}
