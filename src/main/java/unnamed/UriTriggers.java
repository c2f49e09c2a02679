/*
 * Collects URI triggers, each a URI paired with a flag for whether its descendants count, in a
 * hash set so that adding the same pair twice keeps one entry. Equality and hashing of the
 * collection follow the set's contents, which rest on Trigger's own equals and hashCode.
 */
package unnamed;

import android.net.Uri;
import android.support.annotation.NonNull;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class UriTriggers implements Iterable<UriTriggers.Trigger> {

    /**
     * Iteration order follows the HashSet and is not the order in which triggers were added.
     */
    private final Set<Trigger> triggers = new HashSet<>();

    /**
     * Add a trigger to the collection of triggers
     */
    public void add(@NonNull final Uri uri, final boolean descendants) {
        final Trigger trigger = new Trigger(uri, descendants);
        triggers.add(trigger);
    }

    @NonNull
    @Override
    public Iterator<Trigger> iterator() {
        return triggers.iterator();
    }

    /**
     * Number of triggers
     *
     * @return The number of triggers
     */
    public int size() {
        return triggers.size();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        UriTriggers that = (UriTriggers) o;

        return triggers.equals(that.triggers);
    }

    @Override
    public int hashCode() {
        return triggers.hashCode();
    }

    public static final class Trigger {

        @NonNull
        private final Uri mUri;
        private final boolean descendants;

        Trigger(@NonNull final Uri uri, final boolean descendants) {
            mUri = uri;
            this.descendants = descendants;
        }

        @NonNull
        public Uri getUri() {
            return mUri;
        }

        public boolean isForDescendants() {
            return descendants;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Trigger trigger = (Trigger) o;

            // Two triggers match only when both the URI and the descendants flag match, so the
            // same URI with and without descendants gives two entries.
            return descendants == trigger.descendants && mUri.equals(trigger.mUri);
        }

        @Override
        public int hashCode() {
            int result = mUri.hashCode();
            // The flag is folded in as 1 or 0 so that the two variants of a URI usually hash
            // apart.
            result = 31 * result + (descendants ? 1 : 0);
            return result;
        }
    }
}
