// Stand-in for AppLovin's AppLovinAd.
package unnamed;

public class nw {
}
