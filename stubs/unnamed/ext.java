// Stand-in for AppCenter's EventProperties: ao = set(key, String), p = set(key, long).
package unnamed;

import java.util.TreeMap;

public class ext {
    private final TreeMap<String, String> properties = new TreeMap<>();

    public ext ao(String key, String value) {
        properties.put(key, value);
        return this;
    }

    public ext p(String key, long value) {
        properties.put(key, String.valueOf(value));
        return this;
    }

    @Override
    public String toString() {
        return properties.toString();
    }
}
