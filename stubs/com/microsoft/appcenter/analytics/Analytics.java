// Stand-in for AppCenter Analytics: a = trackEvent(name, properties); events are kept in memory, in order.
package com.microsoft.appcenter.analytics;

import java.util.ArrayList;
import java.util.List;

import unnamed.ext;

public class Analytics {
    /** Each tracked event as its name followed by its properties. */
    public static final List<String> events = new ArrayList<>();

    public static void a(String name, ext properties) {
        events.add(name + properties);
    }
}
