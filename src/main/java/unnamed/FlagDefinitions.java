package unnamed;

/** The ad SDK's flags, each with its default value. */
final class FlagDefinitions {
  /** Least time in ms between two scroll-driven active-view updates. */
  static final Flag<Long> ACTIVE_VIEW_THROTTLE_MS = new Flag<>(100L);

  private FlagDefinitions() {}

  static final class Flag<T> {
    final T defaultValue;

    Flag(T defaultValue) {
      this.defaultValue = defaultValue;
    }
  }
}
