// Stand-in for the AppCenter Advisors service (remote ad config): cfw() asks for a refresh, which no remote service answers here.
package com.microsoft.appcenter.advisors;

public class Advisors {
    public static void cfw() {
    }
}
