/*
 * When the owner's gmsgHelper accepts the map, asks it to clear using that map; the source
 * argument is ignored.
 */
package unnamed;

import java.util.Map;

final class MapGatedClearListener implements MapListener {
  private final ActiveViewOwner owner;

  MapGatedClearListener(ActiveViewOwner owner) {
    this.owner = owner;
  }

  @Override
  public final void handle(Object source, Map map) {
    if (owner.gmsgHelper.isValid(map)) {
      owner.gmsgHelper.clear(map);
    }
  }
}
