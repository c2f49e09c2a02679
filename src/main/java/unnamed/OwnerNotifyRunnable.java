/*
 * Task that, when run, calls gmsgHelper.notifyOwner for the owner it was built with.
 */
package unnamed;

final class OwnerNotifyRunnable implements TaskRunnable {
  private final ActiveViewOwner owner;

  OwnerNotifyRunnable(ActiveViewOwner owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    owner.gmsgHelper.notifyOwner(owner);
  }
}
