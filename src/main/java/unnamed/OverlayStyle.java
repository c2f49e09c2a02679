package unnamed;

/** The look of an OverlayView. */
public enum OverlayStyle {
    Default,
    WhiteXOnTransparentGrey,
    Invisible
}
