/*
 * Holds a match type, one string value, a case flag and a list of strings, and converts them to
 * and from the protocol buffer wire format. writeTo and computeSerializedSize go over the same set
 * fields in field-number order and skip null list entries in both, so the computed size matches
 * the bytes written. mergeFrom hands off to readFields, which keeps a match type outside 0 to 6 as
 * an unknown field and appends parsed strings after any already in the list.
 */
package unnamed;

import java.io.IOException;

public final class MatchRule
        extends MessageBase<MatchRule> {
    /**
     * Parsing only stores values 0 through 6 here; any other value goes to the unknown fields.
     */
    public Integer matchType = null;
    public String value = null;
    public Boolean ignoreCase = null;
    /**
     * This starts as the shared empty string array, not null.
     */
    public String[] values = FieldArrays.EMPTY_STRING_ARRAY;

    public MatchRule() {
        unknownFieldData = null;
        cachedSize = -1;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MatchRule)) {
            return false;
        }
        MatchRule that = (MatchRule) obj;
        if (matchType == null) {
            if (that.matchType != null) {
                return false;
            }
        } else if (!matchType.equals(that.matchType)) {
            return false;
        }
        if (value == null) {
            if (that.value != null) {
                return false;
            }
        } else if (!value.equals(that.value)) {
            return false;
        }
        if (ignoreCase == null) {
            if (that.ignoreCase != null) {
                return false;
            }
        } else if (!ignoreCase.equals(that.ignoreCase)) {
            return false;
        }
        if (!Internal.equals(values, that.values)) {
            return false;
        }
        if ((unknownFieldData == null) || (unknownFieldData.isEmpty())){
            return (that.unknownFieldData == null) || (that.unknownFieldData.isEmpty());
        }
        return unknownFieldData.equals(that.unknownFieldData);
    }

    @Override
    public int hashCode() {
        int result = 527 + getClass().getName().hashCode();
        // An Integer's hashCode equals its int value, so using intValue matches what equals
        // compares.
        result = 31 * result + (matchType == null ? 0 : matchType.intValue());
        result = 31 * result + (value == null ? 0 : value.hashCode());
        result = 31 * result + (ignoreCase == null ? 0 : ignoreCase.hashCode());
        result = 31 * result + Internal.hashCode(values);
        result = 31 * result + ((unknownFieldData == null) || (unknownFieldData.isEmpty()) ? 0 : unknownFieldData.hashCode());
        return result;
    }

    @Override
    public void writeTo(OutputWriter output)
            throws ProtoErrors.ProtoWriteException, ParseException {
        if (matchType != null) {
            output.writeInt32(1, matchType);
        }
        if (value != null) {
            output.writeString(2, value);
        }
        if (ignoreCase != null) {
            output.writeBool(3, ignoreCase);
        }
        if ((values != null) &&
                (values.length > 0)) {
            for (int i = 0; i < values.length; i++) {
                String element = values[i];
                if (element != null) {
                    output.writeString(4, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (matchType != null) {
            size += OutputWriter.computeInt32Size(1, matchType);
        }
        if (value != null) {
            size += OutputWriter.computeStringSize(2, value);
        }
        if (ignoreCase != null) {
            size += OutputWriter.computeTagSize(3) + 1;
        }
        if ((values != null) &&
                (values.length > 0)) {
            // The list's size is computed inline. Each non-null string costs its length-prefixed
            // bytes plus one tag byte, and one byte is enough because field 4's tag, 34, is below
            // 128.
            int dataSize = 0;
            // This counts the non-null elements, which is the number of tags written.
            int fieldNumber = 0;
            for (int i = 0; i < values.length; i++) {
                String element = values[i];
                if (element != null) {
                    fieldNumber++;
                    dataSize += OutputWriter.computeStringSizeNoTag(element);
                }
            }
            // For values {"ab", null, "c"}, dataSize is (1 + 2) + (1 + 1) = 5 and fieldNumber is
            // 2, so the list adds 7 bytes.
            size += dataSize;
            // one tag byte per element
            size += 1 * fieldNumber;
        }
        return size;
    }

    private MatchRule readFields(InputReader input)
            throws IOException {
        for (; ; ) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    // The position is saved so that an out-of-range value can be rewound and
                    // stored raw.
                    int start = input.getPosition();
                    int val;
                    try {
                        val = input.readInt32();
                        if ((val >= 0) && (val <= 6)) {
                            matchType = Integer.valueOf(val);
                        } else {
                            // This is caught just below. For example, a value of 9 is rewound and
                            // stored as unknown, and matchType keeps its old value.
                            throw new IllegalArgumentException(
                                    val + " is not a valid enum " + "MatchType");
                        }
                    } catch (IllegalArgumentException e) {
                        // Out-of-range enum values are kept as unknown fields.
                        input.rewindToPosition(start);
                        storeUnknownField(input, tag);
                    }
                    continue;
                case 18:
                    value = input.readString();
                    break;
                case 24:
                    ignoreCase = Boolean.valueOf(input.readBool());
                    break;
                case 34:
                    int arrayLength = FieldArrays.getRepeatedFieldArrayLength(input, 34);

                    // New strings are appended after existing ones. With one stored value and a
                    // run of two, the array has three slots, and slots 1 and 2 come from the
                    // input.
                    int i = values == null ? 0 : values.length;
                    String[] newArray = new String[arrayLength + i];
                    if (i != 0) {
                        System.arraycopy(values, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readString();
                        // This consumes the repeated tag before the next string; the last string
                        // skips this step so that the loop's readTag reads the following field.
                        input.readTag();
                    }
                    newArray[i] = input.readString();
                    values = newArray;
                    break;
                default:
                    // Parsing ends when the base class declines the tag.
                    if (!super.storeUnknownField(input, tag)) {
                        return this;
                    }
            }
            ;
        }
    }

    @Override
    public Message mergeFrom(InputReader input)
            throws IOException {
        // Fields absent from the input keep their current values.
        return readFields(input);
    }
}
