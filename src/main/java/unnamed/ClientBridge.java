package unnamed;

import org.json.JSONObject;

/** The script side of an ad: send calls a function there with a JSON argument. */
interface ClientBridge {
  void send(String function, JSONObject payload);
}
