// Stand-in for AppLovin's AppLovinAdDisplayListener: g = adDisplayed, f = adHidden.
package unnamed;

public interface ny {
    void g(nw ad);
    void f(nw ad);
}
