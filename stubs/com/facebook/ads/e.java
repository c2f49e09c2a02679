// Stand-in for Facebook Audience Network's AudienceNetworkAds; M = initialize(context), nothing to set up here.
package com.facebook.ads;

import android.content.Context;

public class e {
    public static void M(Context context) {
    }
}
