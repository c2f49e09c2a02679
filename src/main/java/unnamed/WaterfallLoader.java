package unnamed;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Tries the sources as SequentialLoader does, ordered by weight, the heaviest first (equal weights
 * keep their list order).
 */
public class WaterfallLoader extends SequentialLoader {
    public WaterfallLoader(AdFactory factory, ArrayList<AdSource> sources) {
        super(factory, byWeight(sources));
    }

    private static ArrayList<AdSource> byWeight(ArrayList<AdSource> sources) {
        ArrayList<AdSource> sorted = new ArrayList<>(sources);
        Collections.sort(sorted, (a, b) -> b.getWeight() - a.getWeight());
        return sorted;
    }
}
