/*
 * Casts the value to ClientBridge, sets the owner's bridge-loaded flag to true, and only then
 * initializes the owner with that bridge.
 */
package unnamed;

final class ViewRefreshConsumer implements ValueConsumer {
  private final ActiveViewOwner owner;

  ViewRefreshConsumer(ActiveViewOwner owner) {
    this.owner = owner;
  }

  @Override
  public final void accept(Object value) {
    ClientBridge bridge = (ClientBridge) value;
    ActiveViewOwner.setBridgeLoaded(owner, true);
    owner.initialize(bridge);
  }
}
