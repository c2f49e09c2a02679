// Stand-in for Facebook Audience Network's NativeAd.
package com.facebook.ads;

public class n {
}
