/*
 * Drives the ad factory through a listener that shows an ad once it has loaded and releases it on
 * failure or close. Every step is logged to Analytics as an event named main_<network>_<step>.
 * Each shown ad arrives as a started AdPlaceholderActivity, and finishing that activity produces
 * onClosed. The tests cover the default config, how failures fall through to the next network in
 * the "waterfall" and "sequential" modes, and a 15 s timeout for each network.
 */
package unnamed;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import com.microsoft.appcenter.analytics.Analytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdFactoryTest {
    /**
     * Each test instance gets its own factory from the provider's default config.
     */
    private final AdFactory factory = AdConfigProvider.createAdConfig();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> heard = new ArrayList<>();
    // As MainActivity does: show the ad once loaded, release it when it fails or is closed.
    private final AdListener2 listener = new AdListener2() {
        @Override
        public void onLoaded() {
            heard.add("loaded");
            if (factory.enabled())
                factory.show(activity);
        }

        @Override
        public void onFailed() {
            heard.add("failed");
            factory.remove();
        }

        @Override
        public void onClosed() {
            heard.add("closed");
            factory.remove();
        }
    };

    @Before
    public void setUp() {
        // remove is called first so no ad from an earlier load is still held.
        factory.remove();
        // Analytics.events is a static list shared by all tests, so it is cleared to leave only
        // this test's events.
        Analytics.events.clear();
    }

    /**
     * Each event is stored as a name followed by '{' and its properties, and only the name is
     * kept; an event without '{' would make substring throw.
     */
    private static List<String> eventNames() {
        List<String> names = new ArrayList<>();
        for (String event : Analytics.events)
            names.add(event.substring(0, event.indexOf('{')));
        return names;
    }

    private void closeShownAd() {
        // The shown ad is the next activity the application was asked to start, and it must be
        // AdPlaceholderActivity.
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AdPlaceholderActivity.class.getName(), shown.getComponent().getClassName());
        // Building and then finishing that activity is what makes the factory report onClosed to
        // the listener.
        Robolectric.buildActivity(AdPlaceholderActivity.class, shown).setup().get().finish();
    }

    @Test
    public void configuredInterstitialLoadsShowsAndIsReleasedWhenClosed() {
        factory.load(listener);
        shadowOf(getMainLooper()).idle();
        // With the default config, admob starts, loads and is shown once the main looper runs the
        // posted work.
        assertEquals(asList("main_admob_start", "main_admob_loaded", "main_admob_shown"), eventNames());
        closeShownAd();
        assertEquals(asList("loaded", "closed"), heard);
        assertFalse(factory.enabled());
    }

    @Test
    public void failuresMoveOnByWeightInWaterfallAndByListOtherwise() {
        ArrayList<AdSource> sources = new ArrayList<>(asList(
                new AdSource("appota", "unit", null, 1),
                new AdSource("facebook", "unit", null, 2),
                new AdSource("applovin", null, "", 3),
                new AdSource("admob", "", null, 4)));
        factory.setConfig("waterfall", sources);
        factory.load(listener);
        shadowOf(getMainLooper()).idle();
        // In waterfall mode applovin, whose key is empty, is tried first and fails with code -1 in
        // the second event; appota is tried next and is the one shown.
        assertEquals(asList("main_applovin_start", "main_applovin_failed", "main_appota_start", "main_appota_loaded", "main_appota_shown"), eventNames());
        assertTrue(Analytics.events.get(1).contains("code=-1"));
        closeShownAd();

        Analytics.events.clear();
        factory.setConfig("sequential", sources);
        factory.load(listener);
        shadowOf(getMainLooper()).idle();
        // In sequential mode the same list starts at appota, its first entry, which loads straight
        // away.
        assertEquals(asList("main_appota_start", "main_appota_loaded", "main_appota_shown"), eventNames());
        factory.remove();

        // Neither entry can load (admob with an empty unit, then a network named mog), and the
        // listener hears failed before any looper idle.
        factory.setConfig("waterfall", new ArrayList<>(asList(new AdSource("admob", "", null, 1), new AdSource("mog", "unit", null, 1))));
        factory.load(listener);
        assertEquals(asList("loaded", "closed", "loaded", "failed"), heard);
        assertFalse(factory.enabled());
    }

    @Test
    public void timeoutMovesOnToTheNextNetwork() {
        // Loaded from a worker looper while the UI thread is busy, so the first network's ad is not
        // even built within its 15 s.
        factory.setConfig("sequential", new ArrayList<>(asList(new AdSource("appota", "unit", null, 1), new AdSource("applovin", null, "key", 1))));
        HandlerThread worker = new HandlerThread("ads");
        worker.start();
        // load runs on the worker thread, while the main looper stays unidled.
        new Handler(worker.getLooper()).post(() -> factory.load(listener));
        shadowOf(worker.getLooper()).idle();
        // Advancing the clock 15 s makes appota time out; the idles that follow let applovin start
        // and load, and then be shown.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(15));
        shadowOf(worker.getLooper()).idle();
        shadowOf(getMainLooper()).idle();
        assertEquals(asList("main_appota_timeout", "main_applovin_start", "main_applovin_loaded", "main_applovin_shown"), eventNames());
        closeShownAd();
        assertEquals(asList("loaded", "closed"), heard);
        worker.quit();
    }
}
