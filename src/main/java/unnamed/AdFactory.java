/*
 * Keeps one shared factory per placement name and drives ad loading for it. getInstance hands out
 * the factory, and setConfig gives it a mode and a list of sources. load then passes those to a
 * waterfall or a sequential loader unless an adapter is already stored. createAdapter builds a
 * provider adapter from the static Application, and setAdapter stores one. Once an adapter is
 * stored, load reports success at once and show delegates to it, until remove destroys it.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.Hashtable;

public class AdFactory {
    private String name;
    private String mode;
    private ArrayList<AdSource> providers;
    private AdAdapter adapter;
    private static Application application;
    /**
     * Nothing removes entries from this table, so a factory and its stored adapter stay alive for
     * the process once a name has been requested.
     */
    private static Hashtable<String, AdFactory> instances = new Hashtable<>();

    private AdFactory(String name) {
        this.name = name;
    }

    /**
     * A name is created on its first request and the same object is returned afterwards, so every
     * caller using that name shares one mode, source list and adapter. A null name throws
     * NullPointerException, because Hashtable rejects null keys.
     */
    public static AdFactory getInstance(String name) {
        if (!instances.containsKey(name)) {
            AdFactory inst = new AdFactory(name);
            instances.put(name, inst);
        }

        return instances.get(name);
    }

    public void setConfig(String mode, ArrayList<AdSource> providers) {
        this.mode = mode;
        this.providers = providers;
    }

    public String getName() {
        return name;
    }

    public void setAdapter(AdAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The adapter is cleared after it is destroyed, so the next load fetches a new ad instead of
     * taking the fast path.
     */
    public void remove() {
        if (adapter != null) {
            adapter.destroy();
        }
        adapter = null;
    }

    /**
     * A stored adapter counts as loaded, and the listener gets onLoaded without a new request. Any
     * mode other than exactly "waterfall", including null before setConfig, takes the sequential
     * loader.
     */
    public void load(AdListener2 listener) {
        if (adapter != null) {
            if (listener != null) {
                listener.onLoaded();
            }
            return;
        }
        if ("waterfall".equals(mode)) {
            loadWaterfall(listener);
        } else {
            loadSequential(listener);
        }
    }

    private void loadWaterfall(AdListener2 listener) {
        (new WaterfallLoader(this, providers)).load(listener);
    }

    private void loadSequential(AdListener2 listener) {
        (new SequentialLoader(this, providers)).load(listener);
    }

    public boolean enabled() {
        return adapter != null;
    }

    /**
     * Does nothing until an adapter is stored, and enabled reports the same condition.
     */
    public void show(Activity activity) {
        if (adapter != null) {
            adapter.show(activity);
        }
    }

    /**
     * Returns null for a provider string not listed below. A null provider throws
     * NullPointerException, because a switch on a String calls hashCode. Each adapter gets the
     * static application, which stays null until setApplication runs.
     */
    public AdAdapter createAdapter(String provider, String adUnitId, String zoneId) {
        AdAdapter adapter = null;
        switch (provider) {
            case "admob":
                adapter = new AdMobAdapter(application, this, adUnitId, zoneId);
                break;
            case "facebook":
                adapter = new FacebookAdapter(application, this, adUnitId, zoneId);
                break;
            case "unity":
                adapter = new UnityAdapter(application, this, adUnitId, zoneId);
                break;
            case "applovin":
                adapter = new AppLovinAdapter(application, this, adUnitId, zoneId);
                break;
            case "appota":
                adapter = new AppotaAdapter(application, this, adUnitId, zoneId);
                break;
            case "mog":
                adapter = new MogAdapter(application, this, adUnitId, zoneId);
                break;
            case "netlink":
                adapter = new NetlinkAdapter(application, this, adUnitId, zoneId);
                break;
        }
        return adapter;
    }

    public static void setApplication(Application application) {
        AdFactory.application = application;
    }
}
