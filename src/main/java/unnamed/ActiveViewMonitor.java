/*
 * Tracks whether one view is on screen and pushes ActiveViewSnapshot objects to registered
 * ActiveViewObserver instances. Visibility is recomputed on view tree scroll and layout events, on
 * view attach and detach, on screen-on, screen-off and user-present broadcasts, and on activity
 * lifecycle callbacks. The lifecycle callbacks arrive through a LifecycleCallbacksDispatcher that
 * holds this monitor weakly. Each recomputation carries a source code: 1 for scroll, 2 for layout,
 * 3 for most other events and 4 for forceRefresh. Only scroll updates are rate limited. Listeners
 * are registered while the view is attached and removed when it detaches, and many events also
 * post a second recomputation to the UI handler.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;
import java.util.HashSet;

@ClassMarker
@TargetApi(14)
public final class ActiveViewMonitor implements Application.ActivityLifecycleCallbacks,
    View.OnAttachStateChangeListener, ViewTreeObserver.OnGlobalLayoutListener,
    ViewTreeObserver.OnScrollChangedListener {
  /**
   * Minimum spacing for rate-limited scroll updates, read from FlagStore once when the class is
   * initialized.
   */
  private static final long THROTTLE_INTERVAL_MS = FlagStore.getInstance()
      .get(FlagDefinitions.ACTIVE_VIEW_THROTTLE_MS).longValue();
  private final Context appContext;
  private final PowerManager powerManager;
  private final KeyguardManager keyguardManager;
  private final WindowManager windowManager;
  /**
   * Screen bounds in pixels with the origin at 0,0. They are set once in the constructor and
   * converted to dp again for each snapshot.
   */
  private final Rect screenRect;

  /**
   * Set when the broadcast receiver is registered and cleared on detach, so attachListeners does
   * not register a second receiver.
   */
  @Nullable
  private BroadcastReceiver screenStateReceiver;
  /**
   * Stays null, together with lifecycleCallbacks, when the application context is not an
   * Application; lifecycle callbacks are then never registered.
   */
  private Application application;
  private LifecycleCallbacksDispatcher lifecycleCallbacks;
  /**
   * The observer the listeners were added to, kept so they can still be removed if the view later
   * reports a different observer.
   */
  private WeakReference<ViewTreeObserver> viewTreeObserverRef;
  /**
   * Weak, so the monitor does not keep the view alive; a cleared reference is treated like a
   * missing view whose window is GONE.
   */
  private WeakReference<View> viewRef;
  private RateLimiter rateLimiter;
  /**
   * The verdict from the last snapshot sent. It lets a scroll through when visibility changes, and
   * it lets a final not-visible snapshot go out.
   */
  private boolean lastVisible = false;
  /**
   * -1 means no override. Any other value comes from an activity lifecycle callback, replaces the
   * window's own visibility in the verdict, and is reset on view attach and detach.
   */
  private int windowVisibilityOverride = -1;
  /**
   * A HashSet, so adding the same observer twice keeps a single entry; with no observers,
   * computeVisibility does nothing.
   */
  private final HashSet<ActiveViewObserver> observers;
  private final DisplayMetrics displayMetrics;

  public ActiveViewMonitor(Context context, View view) {
    rateLimiter = new RateLimiter(THROTTLE_INTERVAL_MS);
    observers = new HashSet<>();
    appContext = context.getApplicationContext();
    windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    powerManager = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
    keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    if (appContext instanceof Application) {
      application = (Application) appContext;
      // The dispatcher is what gets registered with the Application, and it holds this monitor
      // only weakly.
      lifecycleCallbacks = new LifecycleCallbacksDispatcher((Application) appContext, this);
    }

    displayMetrics = context.getResources().getDisplayMetrics();
    screenRect = new Rect();
    screenRect.right = windowManager.getDefaultDisplay().getWidth();
    screenRect.bottom = windowManager.getDefaultDisplay().getHeight();
    View v;
    if (viewRef != null) {
      v = viewRef.get();
    } else {
      v = null;
    }

    if (v != null) {
      v.removeOnAttachStateChangeListener(this);
      detachListeners(v);
    }

    viewRef = new WeakReference<>(view);
    // A null view gets no listeners, and every later check treats it as missing. Listeners are
    // attached right away only if the view is already in a window; the attach-state listener
    // covers later attaches.
    if (view != null) {
      if (ServiceLocator.apiCompat().isAttachedToWindow(view)) {
        attachListeners(view);
      }

      view.addOnAttachStateChangeListener(this);
    }
  }

  /**
   * Adds scroll and layout listeners to a live observer, registers the screen broadcast receiver
   * once, and registers lifecycle callbacks. A failed lifecycle registration is logged, not
   * thrown.
   */
  private final void attachListeners(View view) {
    ViewTreeObserver observer = view.getViewTreeObserver();
    // A dead observer cannot take listeners, so in that case only the receiver and the lifecycle
    // callbacks are set up.
    if (observer.isAlive()) {
      viewTreeObserverRef = new WeakReference<>(observer);
      observer.addOnScrollChangedListener(this);
      observer.addOnGlobalLayoutListener(this);
    }

    if (screenStateReceiver == null) {
      IntentFilter filter = new IntentFilter();
      filter.addAction(Intent.ACTION_SCREEN_ON);
      filter.addAction(Intent.ACTION_SCREEN_OFF);
      filter.addAction(Intent.ACTION_USER_PRESENT);
      screenStateReceiver = new ScreenStateReceiver(this);
      ServiceLocator.receiverRegistry().register(appContext, screenStateReceiver, filter);
    }

    if (application != null) {
      try {
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
      } catch (Exception e) {
        AdLog.error("Error registering activity lifecycle callbacks.", e);
      }
    }
  }

  /**
   * Undoes attachListeners in steps that each catch their own exceptions, so one failure does not
   * stop the remaining removals.
   */
  private final void detachListeners(View view) {
    try {
      if (viewTreeObserverRef != null) {
        ViewTreeObserver observer = viewTreeObserverRef.get();
        if (observer != null && observer.isAlive()) {
          observer.removeOnScrollChangedListener(this);
          observer.removeGlobalOnLayoutListener(this);
        }

        viewTreeObserverRef = null;
      }
    } catch (Exception e) {
      AdLog.error("Error while unregistering listeners from the last ViewTreeObserver.",
          e);
    }

    // Also removes the listeners from the view's current observer, because it may differ from the
    // one saved at attach time.
    try {
      ViewTreeObserver observer = view.getViewTreeObserver();
      if (observer.isAlive()) {
        observer.removeOnScrollChangedListener(this);
        observer.removeGlobalOnLayoutListener(this);
      }
    } catch (Exception e) {
      AdLog.error("Error while unregistering listeners from the ViewTreeObserver.",
          e);
    }

    if (screenStateReceiver != null) {
      try {
        ServiceLocator.receiverRegistry().unregister(appContext, screenStateReceiver);
      } catch (IllegalStateException e) {
        AdLog.error("Failed trying to unregister the receiver", e);
      } catch (Exception e) {
        ServiceLocator.exceptionReporter().report(e, "ActiveViewUnit.stopScreenStatusMonitoring");
      }

      // Cleared even when unregistering failed, so the next attach registers a fresh receiver.
      this.screenStateReceiver = null;
    }

    if (application != null) {
      try {
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
      } catch (Exception e) {
        AdLog.error("Error registering activity lifecycle callbacks.", e);
      }
    }
  }

  /**
   * Divides by density and truncates toward zero; for example, 300 px and 301 px at density 2.0
   * both give 150.
   */
  private final int pxToDp(int px) {
    return (int) ((float) px / displayMetrics.density);
  }

  /**
   * Returns a new rect in dp and leaves the input unchanged.
   */
  private final Rect scaleRect(Rect rect) {
    return new Rect(pxToDp(rect.left), pxToDp(rect.top), pxToDp(rect.right),
        pxToDp(rect.bottom));
  }

  /**
   * Records a lifecycle-driven visibility only when the activity's decor view shares a root with
   * the tracked view, so other activities have no effect. peekDecorView does not create a decor
   * view, so an activity without one is ignored.
   */
  private final void setWindowVisibilityOverride(Activity activity, int visibility) {
    if (viewRef != null) {
      Window window = activity.getWindow();
      if (window != null) {
        View decorView = window.peekDecorView();
        View anchorView = viewRef.get();
        if (anchorView != null && decorView != null && anchorView.getRootView() == decorView.getRootView()) {
          windowVisibilityOverride = visibility;
        }
      }
    }
  }

  /**
   * Builds a snapshot and sends it to every observer. A source-1 (scroll) call may be dropped,
   * while any other source always sends once observers exist. A cleared view gives empty rects,
   * GONE and a false verdict.
   */
  final void computeVisibility(int source) {
    if (observers.size() != 0 && viewRef != null) {
      View view = viewRef.get();
      boolean fromScroll = source == 1;
      boolean viewMissing = view == null;
      Rect viewRect = new Rect();
      Rect globalVisibleRect = new Rect();
      Rect localVisibleRect = new Rect();
      Rect hitRect = new Rect();
      int[] locationOnScreen = new int[2];
      int[] locationInWindow = new int[2];
      boolean globalVisible;
      boolean localVisible;
      int windowVisibility;
      if (view != null) {
        globalVisible = view.getGlobalVisibleRect(globalVisibleRect);
        localVisible = view.getLocalVisibleRect(localVisibleRect);
        view.getHitRect(hitRect);

        // If this fails, the location arrays keep their zeros, so viewRect starts at the screen
        // origin.
        try {
          view.getLocationOnScreen(locationOnScreen);
          view.getLocationInWindow(locationInWindow);
        } catch (Exception e) {
          AdLog.error("Failure getting view location.", e);
        }

        // viewRect is the view's box on screen; for example, location (40, 100) with size 200x50
        // gives (40, 100, 240, 150).
        viewRect.left = locationOnScreen[0];
        viewRect.top = locationOnScreen[1];
        viewRect.right = viewRect.left + view.getWidth();
        viewRect.bottom = viewRect.top + view.getHeight();
      } else {
        globalVisible = false;
        localVisible = false;
      }

      if (view != null) {
        windowVisibility = view.getWindowVisibility();
      } else {
        // A missing view counts as GONE.
        windowVisibility = View.GONE;
      }

      // The lifecycle override wins over the real value, so after onActivityPaused the verdict
      // reads INVISIBLE even if the window still reports VISIBLE.
      if (windowVisibilityOverride != -1) {
        windowVisibility = windowVisibilityOverride;
      }

      // Visible needs the view present, the utils check to pass, both visible rects to be
      // non-empty and the window VISIBLE.
      boolean visible = !viewMissing && ServiceLocator.utils()
          .isViewVisible(view, powerManager, keyguardManager) && globalVisible && localVisible
          && windowVisibility == View.VISIBLE;
      // Scroll updates are rate limited unless the visibility changed.
      if (fromScroll && !rateLimiter.tryAcquire() && visible == lastVisible) {
        return;
      }

      // A scroll that passes the limiter is still dropped when the view was not visible and still
      // is not. With lastVisible false and visible false, source 1 sends nothing, while source 2
      // sends.
      if (visible || lastVisible || source != 1) {
        // Attached state and window visibility are read fresh from the view here, so the
        // snapshot's windowVisibility does not include the lifecycle override.
        ActiveViewSnapshot snapshot = new ActiveViewSnapshot(
            ServiceLocator.clock().elapsedRealtime(), powerManager.isScreenOn(),
            view != null ? ServiceLocator.apiCompat().isAttachedToWindow(view) : false,
            view != null ? view.getWindowVisibility() : View.GONE,
            scaleRect(screenRect), scaleRect(viewRect),
            scaleRect(globalVisibleRect), globalVisible, scaleRect(localVisibleRect),
            localVisible, scaleRect(hitRect), displayMetrics.density, visible);

        // Observers are called synchronously on the calling thread, in the unspecified HashSet
        // order.
        for (ActiveViewObserver observer : observers) {
          observer.onSnapshot(snapshot);
        }

        // Changed only when a snapshot goes out, so dropped scroll events leave it unchanged.
        lastVisible = visible;
      }
    }
  }

  /**
   * Source 4 is never rate limited, so this sends a snapshot whenever observers exist.
   */
  public final void forceRefresh() {
    computeVisibility(4);
  }

  /**
   * Sends a snapshot immediately so the new observer starts with the current state; the existing
   * observers receive it too.
   */
  public final void addObserver(ActiveViewObserver observer) {
    observers.add(observer);
    computeVisibility(3);
  }

  /**
   * Sends nothing; later snapshots simply skip this observer.
   */
  public final void removeObserver(ActiveViewObserver observer) {
    observers.remove(observer);
  }

  /**
   * Posts a source-3 recomputation to AdUtils.uiHandler so the state is checked again later, after
   * the current callback.
   */
  private final void scheduleRefresh() {
    ServiceLocator.utils();
    AdUtils.uiHandler.post(new ActiveViewRefreshRunnable(this));
  }

  /**
   * Created, started and resumed all set the override to VISIBLE for the tracked view's activity.
   * Each lifecycle callback then computes immediately and posts a second check.
   */
  @Override
  public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    setWindowVisibilityOverride(activity, View.VISIBLE);
    computeVisibility(3);
    scheduleRefresh();
  }

  @Override
  public final void onActivityDestroyed(Activity activity) {
    // Leaves the override untouched; only onViewAttachedToWindow and onViewDetachedFromWindow
    // reset it.
    computeVisibility(3);
    scheduleRefresh();
  }

  @Override
  public final void onActivityPaused(Activity activity) {
    // INVISIBLE stays in effect through stop and destroy, which set no override.
    setWindowVisibilityOverride(activity, View.INVISIBLE);
    computeVisibility(3);
    scheduleRefresh();
  }

  @Override
  public final void onActivityResumed(Activity activity) {
    setWindowVisibilityOverride(activity, View.VISIBLE);
    computeVisibility(3);
    scheduleRefresh();
  }

  @Override
  public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    // Only recomputes; the bundle is not read or written.
    computeVisibility(3);
    scheduleRefresh();
  }

  @Override
  public final void onActivityStarted(Activity activity) {
    setWindowVisibilityOverride(activity, View.VISIBLE);
    computeVisibility(3);
    scheduleRefresh();
  }

  @Override
  public final void onActivityStopped(Activity activity) {
    computeVisibility(3);
    scheduleRefresh();
  }

  @Override
  public final void onGlobalLayout() {
    // Source 2 is not rate limited, so every layout pass sends a snapshot and then another from
    // the UI handler.
    computeVisibility(2);
    scheduleRefresh();
  }

  @Override
  public final void onScrollChanged() {
    // This is the only source-1 caller and the only path that can be throttled; it posts no
    // deferred refresh.
    computeVisibility(1);
  }

  @Override
  public final void onViewAttachedToWindow(View view) {
    // Resets the override so the window's real visibility applies, registers listeners for the new
    // attachment, and then recomputes.
    windowVisibilityOverride = -1;
    attachListeners(view);
    computeVisibility(3);
  }

  @Override
  public final void onViewDetachedFromWindow(View view) {
    // Recomputes and posts a refresh before removing the listeners. The posted runnable still runs
    // after detach and sends a snapshot if any observers remain.
    windowVisibilityOverride = -1;
    computeVisibility(3);
    scheduleRefresh();
    detachListeners(view);
  }
}
