package unnamed;

/** Marks a type that maps the numbers of enum T. */
interface EnumTypeAdapter<T> {
}
