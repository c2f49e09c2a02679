// Stand-in for Facebook Audience Network's AdSize.
package com.facebook.ads;

public class j {
}
