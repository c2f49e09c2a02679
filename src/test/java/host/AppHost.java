package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dratevel.musicnow.activity.MainActivity;
import com.dratevel.musicnow.views.MediaPlayerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/** The app in its host for tests and the start: the launcher run to MainActivity over the samples, and MediaPlayerService run as Android would. */
public final class AppHost {
    private AppHost() {
    }

    /** Installs the samples and the online stand-in, grants the storage permission, starts the manifest's launcher activity, then the activity it opens, and lets the main looper run. */
    public static MainActivity start() throws Exception {
        SampleLibrary.install();
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity launcher = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        MainActivity main = (MainActivity) launch(shadowOf(launcher).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Creates, starts and resumes the activity that the intent names. */
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** The intent of the activity that {@code from} started last, passing over an interstitial ad; null if none. */
    public static Intent nextIntent(Activity from) {
        Intent last = null;
        for (Intent started; (started = shadowOf(from).getNextStartedActivity()) != null; )
            if (!"unnamed.AdPlaceholderActivity".equals(started.getComponent() == null ? null : started.getComponent().getClassName())) last = started;
        return last;
    }

    /** Creates, starts and resumes the activity that {@code from} started last, passing over an interstitial ad. */
    public static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        return (T) launch(nextIntent(from));
    }

    /** The shown view under {@code root} whose text is {@code text}, else null. */
    public static View findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = findText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Clicks the view showing {@code text} under {@code root}, or the nearest ancestor that takes clicks. */
    public static void click(View root, String text) {
        View view = findText(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Chooses {@code item} in the list of the dialog shown last (framework or support AlertDialog). */
    public static void choose(String item) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getListView() : ((android.support.v7.app.AlertDialog) dialog).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (item.contentEquals((CharSequence) list.getAdapter().getItem(i))) list.performItemClick(null, i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, giving background work up to ten seconds, until {@code done}. The now-playing screen
     * animates its progress bar every second for as long as it lives, so from here the choreographer draws a
     * frame only when the clock passes a vsync (idleFor, advanceBy); otherwise a running looper never goes idle.
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        ShadowChoreographer.setPaused(true);
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Runs MediaPlayerService, then plays the song titled {@code title} from the Songs tab as a tap does (frames as in idleUntil). */
    public static MediaPlayerService play(MainActivity main, String title) {
        ShadowChoreographer.setPaused(true);
        MediaPlayerService service = startService(new Intent(main, MediaPlayerService.class));
        click(main.getWindow().getDecorView(), title);
        service.onStartCommand(shadowOf(main).getNextStartedService(), 0, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return service;
    }

    /** Creates and starts MediaPlayerService with the intent, gives its binder to the app's bindService calls and lists it among the running services. */
    public static MediaPlayerService startService(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        MediaPlayerService service = Robolectric.buildService(MediaPlayerService.class, intent).create().startCommand(0, 1).get();
        ComponentName name = new ComponentName(app, MediaPlayerService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(intent));
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = name;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        return service;
    }
}
