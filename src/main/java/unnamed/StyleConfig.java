package unnamed;

/** The style of an ad's video screen: how long the skip button takes to fade in, in ms. */
public final class StyleConfig {

    private final long fadeDuration;

    public StyleConfig(long fadeDuration) {
        this.fadeDuration = fadeDuration;
    }

    public long getFadeDuration() {
        return fadeDuration;
    }
}
