/*
 * Contract for being told that tracking started, for receiving JSON updates with a visibility
 * flag, and for reporting whether tracking is enabled.
 */
package unnamed;

import org.json.JSONObject;

public interface ActiveViewBridge {
  void onTrackingStarted();

  void onUpdate(JSONObject jsonObject, boolean isVisible);

  boolean isTrackingEnabled();
}
