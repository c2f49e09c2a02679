/*
 * Forwards the map to the owner's mapListener only if gmsgHelper accepts it. The ClientBridge cast
 * runs first, so a wrong source type throws even for rejected maps.
 */
package unnamed;

import java.util.Map;

final class MapGatedForwardListener implements MapListener {
  private final ActiveViewOwner owner;

  MapGatedForwardListener(ActiveViewOwner owner) {
    this.owner = owner;
  }

  @Override
  public final void handle(Object source, Map map) {
    ClientBridge bridge = (ClientBridge) source;
    if (owner.gmsgHelper.isValid(map)) {
      owner.mapListener.handle(bridge, map);
    }
  }
}
