/*
 * When the owner's gmsgHelper accepts the map, calls its load with the owner and that map; the
 * source is ignored.
 */
package unnamed;

import java.util.Map;

final class MapGatedLoadListener implements MapListener {
  private final ActiveViewOwner owner;

  MapGatedLoadListener(ActiveViewOwner owner) {
    this.owner = owner;
  }

  @Override
  public final void handle(Object source, Map map) {
    if (owner.gmsgHelper.isValid(map)) {
      owner.gmsgHelper.load(owner, map);
    }
  }
}
