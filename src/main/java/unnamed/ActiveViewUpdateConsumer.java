/*
 * Sends the stored JSON to the ClientBridge it is given, as an AFMA_updateActiveView message; the
 * owner argument is not kept.
 */
package unnamed;

import org.json.JSONObject;

final class ActiveViewUpdateConsumer implements ValueConsumer {
  private final JSONObject json;

  ActiveViewUpdateConsumer(ActiveViewOwner owner, JSONObject json) {
    this.json = json;
  }

  @Override
  public final void accept(Object value) {
    ((ClientBridge) value).send("AFMA_updateActiveView", json);
  }
}
