package unnamed;

import java.util.Map;

/** Handles the parameter map of a message from its source. */
interface MapListener {
  void handle(Object source, Map map);
}
