// Stand-in for Facebook Audience Network's AdListener.
package com.facebook.ads;

public interface g {
}
