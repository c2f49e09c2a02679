package unnamed;

/** Tells which numbers an enum has a value for. */
interface EnumValueFilter {
    boolean isValidOrdinal(int number);
}
