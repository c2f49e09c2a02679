package unnamed;

import java.util.Map;

/**
 * One active-view unit as its client bridge sees it: the helper that checks and applies message
 * maps, the listener that valid maps are forwarded to, and the bridge once it has loaded.
 */
class ActiveViewOwner {
  final GmsgHelper gmsgHelper;
  final MapListener mapListener;
  ClientBridge bridge;
  private boolean bridgeLoaded;

  ActiveViewOwner(GmsgHelper gmsgHelper, MapListener mapListener) {
    this.gmsgHelper = gmsgHelper;
    this.mapListener = mapListener;
  }

  static void setBridgeLoaded(ActiveViewOwner owner, boolean loaded) {
    owner.bridgeLoaded = loaded;
  }

  /** Takes the bridge, once it has been marked loaded. */
  void initialize(ClientBridge bridge) {
    if (bridgeLoaded) {
      this.bridge = bridge;
    }
  }

  /** Lets go of the bridge, if it is this owner's. */
  void detach(ClientBridge bridge) {
    if (this.bridge == bridge) {
      this.bridge = null;
      bridgeLoaded = false;
    }
  }

  /** Checks message maps and applies them to an owner. */
  interface GmsgHelper {
    boolean isValid(Map map);

    void clear(Map map);

    void load(ActiveViewOwner owner, Map map);

    void notifyListener(Map map);

    void notifyOwner(ActiveViewOwner owner);
  }
}
