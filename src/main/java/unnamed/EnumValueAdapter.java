/*
 * Implements EnumTypeAdapter for ProtoTypeValue and declares no members of its own.
 */
package unnamed;

final class EnumValueAdapter implements EnumTypeAdapter<ProtoEnums.ProtoType.ProtoTypeValue> {
}
