/*
 * Tests the medium home-screen widget: it should show the playing song's title and a pause icon,
 * and its buttons should drive MediaPlayerService whether or not the service is already running.
 * Each test fills the shared fields in order: the app started, then the application and its widget
 * manager, then placeWidget, which the widget() and title() helpers need for widgetId. The last
 * test tracks the stored widget type as widgets of both sizes are enabled, deleted and disabled.
 */
package com.dratevel.musicnow.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevel.musicnow.R;
import com.dratevel.musicnow.activity.MainActivity;
import com.dratevel.musicnow.views.MediaPlayerService;

import host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.StorageUtil;

/** The medium widget placed on the home screen beside the app's Songs tab (Iron Road, Low Water, ...). */
@RunWith(RobolectricTestRunner.class)
public class AppWidgetMedTest {
    /**
     * Set by each test before the helpers run; the third test uses only app.
     */
    private Application app;
    private MainActivity main;
    private AppWidgetManager widgets;
    private int widgetId;

    /**
     * Clicks a laid-out row of the Songs list, so the row must already be on screen.
     */
    private void tapSong(int row) {
        ((RecyclerView) main.findViewById(R.id.songRecyclerView)).getChildAt(row).performClick();
        shadowOf(app).getNextStartedService(); // Robolectric lists the bindService intent too
    }

    /** Places the widget as a launcher does: enabled, then updated. */
    private void placeWidget() throws Exception {
        // The enabled broadcast goes first, so the widget type is stored before the widget exists
        // and asks for its first update.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(new ComponentName(app, AppWidgetMed.class)));
        AppHost.run(10);
        // The id that widget() and title() read back.
        widgetId = shadowOf(widgets).createWidget(AppWidgetMed.class, R.layout.appwidget_med);
    }

    private View widget() {
        return shadowOf(widgets).getViewFor(widgetId);
    }

    private String title() {
        return ((TextView) widget().findViewById(R.id.songTitleId)).getText().toString();
    }

    @Test
    public void widgetShowsTheSongAndItsButtonsDriveTheRunningService() throws Exception {
        main = AppHost.start();
        app = RuntimeEnvironment.getApplication();
        widgets = AppWidgetManager.getInstance(app);
        MediaPlayerService service = AppHost.startService(new Intent(app, MediaPlayerService.class));
        tapSong(0);
        // Hands the play intent that the tap sent to the running service; startId 2 follows the 1
        // that startService used.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        AppHost.runUntil(service::isPlaying);
        placeWidget();
        // runUntil does not fail on timeout, so the assertion after it is what fails the test.
        AppHost.runUntil(() -> "Iron Road".equals(title()));
        assertEquals("Iron Road", title());
        // A pause icon means the widget saw that the service is playing.
        assertEquals(R.drawable.ic_pause_widget, shadowOf(((ImageView) widget().findViewById(R.id.playPauseSongId)).getDrawable()).getCreatedFromResId());

        widget().findViewById(R.id.nextSongId).performClick();
        AppHost.runUntil(() -> "Low Water".equals(title()));
        assertEquals("Low Water", title());
        widget().findViewById(R.id.playPauseSongId).performClick();
        // Gives the pause click 100 ms of looper time before playback is checked.
        AppHost.run(100);
        assertFalse(service.isPlaying());
    }

    @Test
    public void widgetButtonStartsTheServiceToDoItsAction() throws Exception {
        main = AppHost.start();
        app = RuntimeEnvironment.getApplication();
        widgets = AppWidgetManager.getInstance(app);
        // Makes the tap's bindService fail, so no service is running when the widget is placed.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MediaPlayerService.class));
        tapSong(0);
        shadowOf(app).getNextStartedService(); // the service is not up: the queue stays stored
        placeWidget();
        AppHost.runUntil(() -> "Iron Road".equals(title()));

        widget().findViewById(R.id.nextSongId).performClick();
        AppHost.run(10);
        // The next button should have started the service with an intent; that intent is the one
        // the service is built with.
        MediaPlayerService service = AppHost.startService(shadowOf(app).getNextStartedService());
        AppHost.runUntil(service::isPlaying);
        // Reads the queue and index that the service stored after the button moved to the next
        // song.
        StorageUtil storage = new StorageUtil(app);
        assertTrue(service.isPlaying());
        assertEquals("Low Water", storage.getQueue().get(storage.getCurrentIndex()).getTitle());
    }

    @Test
    public void widgetTypeFollowsTheLastWidgetOfEachSize() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StorageUtil storage = new StorageUtil(app);
        ComponentName medium = new ComponentName(app, AppWidgetMed.class), small = new ComponentName(app, AppWidgetSmall.class);
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(medium));
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(small));
        AppHost.run(10);
        // Enabling both sizes gives the combined type.
        assertEquals("WidgetMediumAndWidgetSmall", storage.getWidgetType());

        // One of two medium widgets removed: both sizes are still on the home screen.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setComponent(medium).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 1));
        AppHost.run(10);
        assertEquals("WidgetMediumAndWidgetSmall", storage.getWidgetType());

        // The small size's last widget is deleted, then disabled, which should leave only the
        // medium type.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setComponent(small).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 3));
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setComponent(small));
        AppHost.run(10);
        assertEquals("WidgetMedium", storage.getWidgetType());
    }
}
