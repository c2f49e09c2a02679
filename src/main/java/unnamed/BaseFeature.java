package unnamed;

/** A feature of the ad SDK, with the partner it works for, if any. */
public class BaseFeature {
  protected final FeaturePartner partner;

  public BaseFeature() {
    this(null);
  }

  public BaseFeature(FeaturePartner partner) {
    this.partner = partner;
  }
}
