/*
 * Robolectric test that the application has started its analytics, crash, push and advisor
 * services in that order. It also checks that an ad load can reach the application, by finding its
 * package name in the first analytics event.
 */
package com.dratevel.musicnow;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.microsoft.appcenter.advisors.Advisors;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;
import com.microsoft.appcenter.push.Push;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import unnamed.AdFactory;
import unnamed.AdSource;
import unnamed.AnalyticsStarter;

@RunWith(RobolectricTestRunner.class)
public class MusicNowApplicationTest {
    @Test
    public void startStartsAnalyticsAndGivesTheAdFactoryItsApplication() {
        // The started services are compared as a list, so both their order and their number must
        // match.
        assertEquals(asList(Analytics.class, Crashes.class, Push.class, Advisors.class), AnalyticsStarter.services);
        // Events recorded earlier are cleared, so index 0 is the event from this load.
        Analytics.events.clear();
        AdFactory factory = AdFactory.getInstance("start");
        // A sequential config with a single source of weight 1; the load then tries that source,
        // which logs its start event.
        factory.setConfig("sequential", new ArrayList<>(asList(new AdSource("applovin", null, "key", 1))));
        factory.load(null);
        // The adapter reads the factory's application for the event.
        assertTrue(Analytics.events.get(0), Analytics.events.get(0).matches("start_applovin_start\\{.*package=com.dratevel.musicnow.*"));
    }
}
