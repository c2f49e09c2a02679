/*
 * Holds the values of one visibility check made by ActiveViewMonitor. All rects are in dp, and
 * visibleNow is the combined verdict and the only public field.
 */
package unnamed;

import android.graphics.Rect;

public final class ActiveViewSnapshot {
  private final long timestamp;
  private final boolean screenOn;
  private final boolean attachedToWindow;
  /**
   * Read straight from the view, so it ignores the monitor's lifecycle override; it is GONE when
   * the view was missing.
   */
  private final int windowVisibility;
  public final boolean visibleNow;
  private final Rect screenRect;
  private final Rect globalRect;
  /**
   * The results of getGlobalVisibleRect and getLocalVisibleRect; both are false when the view was
   * missing.
   */
  private final boolean globalVisible;
  private final Rect localRect;
  private final boolean localVisible;
  private final Rect hitRect;
  /**
   * The view's position and size on screen, in dp.
   */
  private final Rect viewRect;
  /**
   * The pixels per dp used to scale every rect.
   */
  private final float density;

  /**
   * The argument order differs from the field order: viewRect comes before globalRect, and
   * visibleNow comes last.
   */
  public ActiveViewSnapshot(long timestamp, boolean screenOn,
      boolean attachedToWindow, int windowVisibility, Rect screenRect, Rect viewRect,
      Rect globalRect, boolean globalVisible, Rect localRect,
      boolean localVisible, Rect hitRect, float density, boolean visibleNow) {
    this.timestamp = timestamp;
    this.screenOn = screenOn;
    this.attachedToWindow = attachedToWindow;
    this.windowVisibility = windowVisibility;
    this.screenRect = screenRect;
    this.globalRect = globalRect;
    this.viewRect = viewRect;
    this.globalVisible = globalVisible;
    this.localRect = localRect;
    this.localVisible = localVisible;
    this.hitRect = hitRect;
    this.density = density;
    this.visibleNow = visibleNow;
  }
}
