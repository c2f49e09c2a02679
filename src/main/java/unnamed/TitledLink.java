/*
 * Title and subtitle strings, set once through the constructor and exposed by getters.
 */
package unnamed;

public class TitledLink
{
    String title, subtitle;

    public TitledLink(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
