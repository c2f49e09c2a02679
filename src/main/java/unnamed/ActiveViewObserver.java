/*
 * Receives each ActiveViewSnapshot that ActiveViewMonitor sends, synchronously on the sending
 * thread.
 */
package unnamed;

public interface ActiveViewObserver {
  void onSnapshot(ActiveViewSnapshot snapshot);
}
