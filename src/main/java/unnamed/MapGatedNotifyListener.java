/*
 * When the owner's gmsgHelper accepts the map, passes it to notifyListener; the source argument is
 * ignored.
 */
package unnamed;

import java.util.Map;

final class MapGatedNotifyListener implements MapListener {
  private final ActiveViewOwner owner;

  MapGatedNotifyListener(ActiveViewOwner owner) {
    this.owner = owner;
  }

  @Override
  public final void handle(Object source, Map map) {
    if (owner.gmsgHelper.isValid(map)) {
      owner.gmsgHelper.notifyListener(map);
    }
  }
}
