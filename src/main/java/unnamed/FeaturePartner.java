package unnamed;

/** The party a BaseFeature works for. */
public interface FeaturePartner {
}
