/*
 * Casts the consumed value to ClientBridge and hands it to the owner's detach method; any other
 * type throws.
 */
package unnamed;

final class ForwardingConsumer implements ValueConsumer {
  private final ActiveViewOwner owner;

  ForwardingConsumer(ActiveViewOwner owner) {
    this.owner = owner;
  }

  @Override
  public final void accept(Object value) {
    ClientBridge bridge = (ClientBridge) value;
    owner.detach(bridge);
  }
}
