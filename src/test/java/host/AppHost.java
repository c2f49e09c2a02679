package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dratevel.musicnow.R;
import com.dratevel.musicnow.activity.MainActivity;
import com.dratevel.musicnow.views.MediaPlayerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

/** The app in its host for tests and the start: the launcher run to MainActivity over the samples, and MediaPlayerService run as Android would. */
public final class AppHost {
    private AppHost() {
    }

    /** Installs the samples and the online stand-in, grants the storage permission, starts the manifest's launcher activity, then the activity it opens, and lets the main looper run. */
    public static MainActivity start() throws Exception {
        // Drop what earlier tests' apps left in the libraries' singletons: the image loader, the local broadcasts.
        Glide.tearDown();
        // Results of the old image loader that reached the main thread late would start loads on its stopped engine.
        ((Handler) ReflectionHelpers.getStaticField(Class.forName("com.bumptech.glide.load.engine.EngineJob"), "MAIN_THREAD_HANDLER")).removeCallbacksAndMessages(null);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        SampleLibrary.install();
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        installProviders(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity launcher = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        MainActivity main = (MainActivity) launch(shadowOf(launcher).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Creates the manifest's content providers, as Android does when the app's process starts. */
    private static void installProviders(Application app) throws Exception {
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers)
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
    }

    /** Creates, starts and resumes the activity that the intent names. */
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Starts the app as start() does, turns to the Home tab and waits for its online rows. */
    public static MainActivity startHome() throws Exception {
        final MainActivity main = start();
        main.viewPager.setCurrentItem(1);
        waitFor(() -> main.findViewById(R.id.homeSubView).getVisibility() == View.VISIBLE);
        return main;
    }

    /** Creates, starts and resumes the activity that the app started last. */
    public static Activity startNext() throws ClassNotFoundException {
        return launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Runs the main looper, while the app's requests to the online stand-in answer, until the condition holds (at most 10 s). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        for (shadowOf(Looper.getMainLooper()).idle(); !condition.call(); shadowOf(Looper.getMainLooper()).idle()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    /** The intent of the activity that {@code from} started last, passing over an interstitial ad; null if none. */
    public static Intent nextIntent(Activity from) {
        Intent last = null;
        for (Intent started; (started = shadowOf(from).getNextStartedActivity()) != null; )
            if (!"unnamed.AdPlaceholderActivity".equals(started.getComponent() == null ? null : started.getComponent().getClassName())) last = started;
        return last;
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

    /** Runs MediaPlayerService, then plays the song titled {@code title} from the Songs tab as a tap does (frames as in runUntil). */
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

    /** Creates, starts and resumes the activity that {@code from} started last, passing over an interstitial ad, and lets the main looper run. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        Activity next = launch(nextIntent(from));
        shadowOf(Looper.getMainLooper()).idle();
        return (T) next;
    }

    /** The texts shown under the view, once the main looper has run and the window is laid out again. */
    public static List<String> texts(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    /** The title of every row of a song list, each row scrolled into view in turn. */
    public static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            titles.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /** The row of the list (a RecyclerView's id) under root that shows the text. */
    public static View row(View root, int list, String text) {
        RecyclerView rows = root.findViewById(list);
        List<String> all = texts(rows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collectTexts(rows.getChildAt(i), texts);
            if (texts.contains(text)) return rows.getChildAt(i);
        }
        throw new AssertionError(text + " not in " + all);
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
    }

    /** Runs the main looper through the given time in 10 ms steps, with a moment of real time at each for the app's background threads (image loads); frames run only when the clock reaches them, so a spinning progress bar does not hold the looper. */
    public static void run(long millis) throws InterruptedException {
        ShadowChoreographer.setPaused(true);
        for (long step = 0; step < millis; step += 10) {
            Thread.sleep(1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Runs the main looper as run does until the condition holds, at most 10 s, giving background threads 10 ms of real time a step. */
    public static void runUntil(BooleanSupplier condition) throws InterruptedException {
        for (int step = 0; step < 1000 && !condition.getAsBoolean(); step++) {
            Thread.sleep(10);
            run(10);
        }
    }

    /** Runs a tap that plays a song while MediaPlayerService is not running: the service is created as the tap's bindService would, listed as running, then started with the intent the tap sent; frames then wait for the clock, as in run. */
    public static MediaPlayerService tapToPlay(Runnable tap) {
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<MediaPlayerService> controller = Robolectric.buildService(MediaPlayerService.class).create();
        ComponentName name = new ComponentName(app, MediaPlayerService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(name, controller.get().onBind(null));
        tap.run();
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = name;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        return controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1).get();
    }

    /** Runs as runUntil, drawing the activity's window at each step, so that views which move as they are drawn (the sliding panel) move on. */
    public static void drawUntil(Activity activity, BooleanSupplier condition) throws InterruptedException {
        View window = activity.getWindow().getDecorView();
        runUntil(() -> {
            window.draw(new Canvas(Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ALPHA_8)));
            return condition.getAsBoolean();
        });
    }
}
