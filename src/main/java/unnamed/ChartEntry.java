/*
 * Holds a name and a URL, set once by the constructor in that argument order.
 */
package unnamed;

public class ChartEntry
{
    private String url, name;

    public ChartEntry(String name, String url)
    {
        this.name = name;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }
}
