// Stand-in for AppCenter Crashes: only started (passed to the starter).
package com.microsoft.appcenter.crashes;

public class Crashes {
}
