/*
 * Runnable posted by ActiveViewMonitor to rerun its visibility check later as a source-3 update,
 * which is not rate limited.
 */
package unnamed;

final class ActiveViewRefreshRunnable implements Runnable {
  private final ActiveViewMonitor monitor;

  ActiveViewRefreshRunnable(ActiveViewMonitor monitor) {
    this.monitor = monitor;
  }

  @Override
  public final void run() {
    monitor.computeVisibility(3);
  }
}
