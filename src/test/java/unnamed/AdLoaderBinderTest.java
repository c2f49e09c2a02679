/*
 * Checks the Binder stubs and proxies for the ad SDK's loader, listener, click listener and loader
 * builder interfaces. A proxy turns each call into a transact code on its binder. When the binder
 * is a stub in the same process, the stub decodes the call back into its own override, so a round
 * trip shows that codes and argument layouts agree. Raw transactions check that interface tokens
 * are enforced and unknown codes are refused. getAdLoader is checked for how it maps the returned
 * binder: null, a local stub, or a remote binder.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderBinderTest {

    /**
     * Records every request and flag value it receives and returns fixed values, so the proxy's
     * decoding of arguments and replies can be checked.
     */
    static class Loader extends AdLoaderStub {
        final List<Object> seen = new ArrayList<>();

        @Override public void loadAd(AdRequestParcel request) { seen.add(request); }
        @Override public boolean isLoading() { return true; }
        @Override public void loadAdWithFlags(AdRequestParcel request, int flags) { seen.add(request); seen.add(flags); }
        @Override public String getMediationAdapterClassName() { return "mediation"; }
        @Override public String getAdapterName() { return "adapter"; }
    }

    static class Listener extends AdListenerStub {
        final List<String> seen = new ArrayList<>();

        @Override public void onAdClosed() { seen.add("closed"); }
        @Override public void onAdFailedToLoad(int errorCode) { seen.add("failed" + errorCode); }
        @Override public void onAdLeftApplication() { seen.add("left"); }
        @Override public void onAdClicked() { seen.add("clicked"); }
        @Override public void onAdOpened() { seen.add("opened"); }
        @Override public void onAdLoaded() { seen.add("loaded"); }
        @Override public void onAdImpression() { seen.add("impression"); }
    }

    /** A builder on the remote side that answers getAdLoader (code 1) with the given binder. */
    static BinderStub builderAnswering(final IBinder loader) {
        // The stub answers every code with no exception and the given binder, but reports the
        // transaction as handled only for code 1.
        return new BinderStub("com.google.android.gms.ads.internal.client.IAdLoaderBuilder") {
            @Override
            protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                reply.writeStrongBinder(loader);
                return code == 1;
            }
        };
    }

    /**
     * Writes only the interface token and no arguments. readException rethrows any exception the
     * stub wrote into the reply, and the result is transact's, which is false for a code the stub
     * does not handle.
     */
    static boolean transact(IBinder binder, String token, int code) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(token);
        boolean handled = binder.transact(code, data, reply, 0);
        reply.readException();
        return handled;
    }

    @Test
    public void adLoaderProxyReachesStub() throws Exception {
        Loader loader = new Loader();
        AdLoaderProxy proxy = new AdLoaderProxy(loader);
        assertTrue(proxy.isLoading());
        assertEquals("adapter", proxy.getAdapterName());
        assertEquals("mediation", proxy.getMediationAdapterClassName());
        // A null request reaches the stub as null, and loadAdWithFlags delivers both the request
        // and the flags, giving three entries.
        proxy.loadAd(null);
        proxy.loadAdWithFlags(new AdRequestParcel(), 7);
        assertEquals(3, loader.seen.size());
        assertNull(loader.seen.get(0));
        assertTrue(loader.seen.get(1) instanceof AdRequestParcel);
        assertEquals(7, loader.seen.get(2));
    }

    @Test
    public void adListenerProxyDeliversEachEvent() throws Exception {
        Listener listener = new Listener();
        AdListenerProxy proxy = new AdListenerProxy(listener);
        proxy.onAdClosed();
        proxy.onAdFailedToLoad(3);
        proxy.onAdLeftApplication();
        proxy.onAdLoaded();
        proxy.onAdOpened();
        proxy.onAdClicked();
        proxy.onAdImpression();
        // The recorded order matches the call order, so each event crosses on its own code.
        assertEquals("[closed, failed3, left, loaded, opened, clicked, impression]", listener.seen.toString());
    }

    @Test
    public void adClickListenerStubHandlesOnlyCodeOne() throws Exception {
        final int[] clicks = {0};
        AdClickListenerStub stub = new AdClickListenerStub() {
            @Override public void onAdClicked() { clicks[0]++; }
        };
        String token = "com.google.android.gms.ads.internal.client.IAdClickListener";
        // Code 1 counts one click; code 2 returns false and calls nothing, so the count stays at
        // 1.
        assertTrue(transact(stub, token, 1));
        assertFalse(transact(stub, token, 2));
        assertEquals(1, clicks[0]);
    }

    @Test
    public void stubRefusesWrongTokenAndUnknownCode() throws Exception {
        Loader loader = new Loader();
        try {
            // A listener proxy aimed at a loader stub sends the listener token, which the loader
            // stub refuses with SecurityException.
            new AdListenerProxy(loader).onAdClosed();
            fail("a token of another interface was accepted");
        } catch (SecurityException expected) {
        }
        // Code 6 carries the right token but is unknown to the loader stub: transact returns false
        // and no method records anything.
        assertFalse(transact(loader, "com.google.android.gms.ads.internal.client.IAdLoader", 6));
        assertTrue(loader.seen.isEmpty());
    }

    @Test
    public void getAdLoaderGivesNullLocalOrProxy() {
        // A null binder gives null; a binder that is itself an IAdLoader in this process comes
        // back as the same object; any other binder is wrapped in an AdLoaderProxy whose asBinder
        // is that binder.
        assertNull(new AdLoaderBuilderProxy(builderAnswering(null)).getAdLoader());
        Loader local = new Loader();
        assertSame(local, new AdLoaderBuilderProxy(builderAnswering(local)).getAdLoader());
        IBinder remote = new Binder();
        IAdLoader proxy = new AdLoaderBuilderProxy(builderAnswering(remote)).getAdLoader();
        assertTrue(proxy instanceof AdLoaderProxy);
        assertSame(remote, proxy.asBinder());
    }
}
