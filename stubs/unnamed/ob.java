// Stand-in for AppLovin's AppLovinAdSize; tE = INTERSTITIAL.
package unnamed;

public class ob {
    public static final ob tE = new ob();
}
