/*
 * Fills a lookup table from each SizeCategory number to a case index from 1 to 7. Each store sits
 * in its own try, so a constant absent at run time (NoSuchFieldError) leaves its slot 0 while the
 * others still fill.
 */
package unnamed;

// Switch lookup table, indexed by SizeCategory value minus one.
final class EnumOrdinalMap {
  /**
   * Sized to the count of SizeCategory values; a constant with number n lands at index n - 1.
   */
  static final int[] ordinalMap = new int[ProtoConstants.SizeCategory.getAllValues().length];
  static {
    try {
      ordinalMap[ProtoConstants.SizeCategory.CATEGORY_1 - 1] = 1;
    } catch (NoSuchFieldError ex) {
    }
    try {
      ordinalMap[ProtoConstants.SizeCategory.CATEGORY_2 - 1] = 2;
    } catch (NoSuchFieldError ex) {
    }
    try {
      ordinalMap[ProtoConstants.SizeCategory.CATEGORY_3 - 1] = 3;
    } catch (NoSuchFieldError ex) {
    }
    try {
      ordinalMap[ProtoConstants.SizeCategory.CATEGORY_4 - 1] = 4;
    } catch (NoSuchFieldError ex) {
    }
    try {
      ordinalMap[ProtoConstants.SizeCategory.CATEGORY_5 - 1] = 5;
    } catch (NoSuchFieldError ex) {
    }
    try {
      ordinalMap[ProtoConstants.SizeCategory.CATEGORY_6 - 1] = 6;
    } catch (NoSuchFieldError ex) {
    }
    try {
      ordinalMap[ProtoConstants.SizeCategory.CATEGORY_7 - 1] = 7;
    } catch (NoSuchFieldError ex) {
    }
  }
}
