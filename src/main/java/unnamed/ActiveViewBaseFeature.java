/*
 * A final BaseFeature subclass that adds no behaviour of its own; both constructors just defer to
 * BaseFeature.
 */
package unnamed;

public final class ActiveViewBaseFeature extends BaseFeature {
  public ActiveViewBaseFeature() {
  }

  public ActiveViewBaseFeature(FeaturePartner partner) {
    super(partner);
  }
}
