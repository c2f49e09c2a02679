package unnamed;

/** Lets an action through at most once per interval. */
final class RateLimiter {
  private final long intervalMs;
  private long nextAllowedMs;

  RateLimiter(long intervalMs) {
    this.intervalMs = intervalMs;
  }

  /** True, and the interval starts again, when intervalMs have passed since the last true. */
  synchronized boolean tryAcquire() {
    long now = ServiceLocator.clock().elapsedRealtime();
    if (now < nextAllowedMs) {
      return false;
    }
    nextAllowedMs = now + intervalMs;
    return true;
  }
}
