/*
 * Describes one ad source: a provider category, unit and zone ids, and an integer weight. All of
 * them are set in the constructor and read through getters, and there are no setters.
 */
package unnamed;

public class AdSource {
    private String category;
    private String adUnitId;
    private String zoneId;
    private int weight;

    public AdSource(String category, String adUnitId, String zoneId, int weight) {
        this.category = category;
        this.adUnitId = adUnitId;
        this.zoneId = zoneId;
        this.weight = weight;
    }

    public String getCategory() {
        return category;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getZoneId() {
        return zoneId;
    }

    public int getWeight() {
        return weight;
    }
}
