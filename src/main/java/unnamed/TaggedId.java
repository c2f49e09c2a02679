/*
 * Name with a numeric id, both fixed after construction; the one-argument constructor leaves id at
 * 0.
 */
package unnamed;

public class TaggedId
{
    long id;
    String name;

    public TaggedId(String name) {
        this.name = name;
    }

    public TaggedId(String name, long id) {
        this.name = name;
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
