/*
 * Checks that four listeners act on their owner only when the helper accepts the map. Each
 * listener gets a rejected map first, then the accepted one. The recorded calls must show exactly
 * one action per listener, in order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class MapGatedListenerTest {
  private final List<String> calls = new ArrayList<>();
  private final Map<String, String> valid = Collections.singletonMap("hashCode", "1");

  private final ActiveViewOwner.GmsgHelper helper = new ActiveViewOwner.GmsgHelper() {
    @Override
    public boolean isValid(Map map) {
      // Identity, not equality: only this exact map instance passes, so the map holding "2" is
      // rejected.
      return map == valid;
    }

    @Override
    public void clear(Map map) {
      calls.add("clear");
    }

    @Override
    public void load(ActiveViewOwner owner, Map map) {
      calls.add("load");
    }

    @Override
    public void notifyListener(Map map) {
      calls.add("notify");
    }

    @Override
    public void notifyOwner(ActiveViewOwner owner) {
      calls.add("owner");
    }
  };

  @Test
  public void mapGatedListenersActOnlyOnValidMaps() {
    // The second argument receives forwarded maps, which is what the forward listener reaches.
    ActiveViewOwner owner = new ActiveViewOwner(helper, (source, map) -> calls.add("forward"));
    ClientBridge bridge = (function, payload) -> { };
    for (MapListener listener : new MapListener[] {new MapGatedClearListener(owner),
        new MapGatedLoadListener(owner), new MapGatedNotifyListener(owner),
        new MapGatedForwardListener(owner)}) {
      listener.handle(bridge, Collections.singletonMap("hashCode", "2"));
      listener.handle(bridge, valid);
    }
    assertEquals(Arrays.asList("clear", "load", "notify", "forward"), calls);
  }
}
