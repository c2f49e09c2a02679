package unnamed;

final class WeakSetSuppressor extends ThrowableSuppressor {
  private final SuppressionMap suppressedExceptionsMap = new SuppressionMap();

  /**
   * Adds a suppressed exception to the specified throwable.
   *
   * @param t the throwable to be added the suppressed exception
   * @param suppressed the exception to be added to the specified throwable
   * @throws IllegalArgumentException if {@code t == suppressed}.
   * @throws NullPointerException if {@code suppressed} is null.
   */
  @Override
  public final void addSuppressed(Throwable t, Throwable suppressed) {
    if (suppressed == t) {
      throw new IllegalArgumentException("Self suppression is not allowed.", suppressed);
    }
    if (suppressed == null) {
      throw new NullPointerException("The suppressed exception cannot be null.");
    }
    suppressedExceptionsMap.getOrCreate(t, true).add(suppressed);
  }
}
