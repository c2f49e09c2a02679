/*
 * Stateless singleton that accepts a number exactly when ProtoTypeValue.forNumber maps it to a
 * constant.
 */
package unnamed;

final class ValidEnumChecker implements EnumValueFilter {

  static final EnumValueFilter INSTANCE = new ValidEnumChecker();

  private ValidEnumChecker() {
  }

  @Override
  public final boolean isValidOrdinal(int number) {
    return ProtoEnums.ProtoType.ProtoTypeValue.forNumber(number) != null;
  }

}
