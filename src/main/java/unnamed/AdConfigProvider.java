package unnamed;

import java.util.ArrayList;

public class AdConfigProvider {
    /**
     * The main screen's interstitial: a waterfall over AdMob, AppLovin (its zone id is the SDK key)
     * and Appota, heaviest first.
     */
    public static AdFactory createAdConfig() {
        ArrayList<AdSource> providers = new ArrayList<>();
        providers.add(new AdSource("admob", "YOUR_ADMOB_INTERSTITIAL_ID", null, 3));
        providers.add(new AdSource("applovin", null, "YOUR_APPLOVIN_SDK_KEY", 2));
        providers.add(new AdSource("appota", "YOUR_APPOTA_INTERSTITIAL_ID", null, 1));
        AdFactory factory = AdFactory.getInstance("main");
        factory.setConfig("waterfall", providers);
        return factory;
    }
}
