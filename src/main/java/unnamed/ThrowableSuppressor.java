package unnamed;

/** Records one throwable as suppressed by another; each subclass chooses where it is kept. */
abstract class ThrowableSuppressor {
  public abstract void addSuppressed(Throwable t, Throwable suppressed);
}
