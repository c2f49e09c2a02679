// Stand-in for AppLovin's AppLovinAdLoadListener: i = adReceived, v = failedToReceiveAd(code).
package unnamed;

public interface nz {
    void i(nw ad);
    void v(int code);
}
