// Stand-in for Facebook Audience Network's CacheFlag (the ad formats to cache).
package com.facebook.ads;

public enum f {
}
