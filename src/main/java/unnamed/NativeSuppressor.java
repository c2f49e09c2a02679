/*
 * Records suppression by passing both throwables straight to ErrorLogger.addSuppressed.
 */
package unnamed;

final class NativeSuppressor extends ThrowableSuppressor {
  @Override
  public final void addSuppressed(Throwable t, Throwable suppressed) {
    ErrorLogger.addSuppressed(t, suppressed);
  }
}
