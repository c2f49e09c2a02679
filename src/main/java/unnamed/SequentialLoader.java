package unnamed;

import java.util.ArrayList;

/**
 * Tries the sources in list order: the first adapter that loads is handed to the factory, a
 * failure moves on to the next source, and onFailed comes once every source has failed.
 */
public class SequentialLoader {
    private AdFactory factory;
    private ArrayList<AdSource> sources;
    private int next;

    public SequentialLoader(AdFactory factory, ArrayList<AdSource> sources) {
        this.factory = factory;
        this.sources = sources;
    }

    public void load(final AdListener2 listener) {
        if (next == sources.size()) {
            listener.onFailed();
            return;
        }
        AdSource source = sources.get(next++);
        final AdAdapter adapter = factory.createAdapter(source.getCategory(), source.getAdUnitId(), source.getZoneId());
        adapter.load(new AdListener2() {
            @Override
            public void onLoaded() {
                factory.setAdapter(adapter);
                listener.onLoaded();
            }

            @Override
            public void onFailed() {
                load(listener);
            }

            @Override
            public void onClosed() {
                listener.onClosed();
            }
        });
    }
}
