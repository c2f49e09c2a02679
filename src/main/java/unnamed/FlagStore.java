package unnamed;

/** The flag values in use; a flag has its default value. It needs no Context. */
final class FlagStore {
  private static final FlagStore instance = new FlagStore();

  static FlagStore getInstance() {
    return instance;
  }

  <T> T get(FlagDefinitions.Flag<T> flag) {
    return flag.defaultValue;
  }
}
