package unnamed;

/** Marks a class of the ad SDK; it carries no values. */
@interface ClassMarker {
}
