// Stand-in for Google Mobile Ads' AdListener: wj loaded, wk opened, wl closed, ba(code) failed to load.
package unnamed;

public abstract class ban {
    public void wj() {}
    public void wk() {}
    public void wl() {}
    public void ba(int code) {}
}
