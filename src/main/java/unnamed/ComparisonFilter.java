/*
 * Holds five optional filter fields, where null means absent, and converts them to and from the
 * protocol buffer wire format. writeTo emits each set field in field-number order and then lets
 * the base class append any unknown fields. computeSerializedSize adds up the same fields so the
 * two stay in step. mergeFrom hands parsing to readFields, which sets only the fields whose tags
 * it meets, so values already present survive unless overwritten. A comparison type outside 0 to 4
 * is not dropped: it is kept among the unknown fields and so is written back out.
 */
package unnamed;

import java.io.IOException;

public final class ComparisonFilter
        extends MessageBase<ComparisonFilter> {
    /**
     * Parsing only stores values 0 through 4 here; any other value goes to the unknown fields and
     * leaves this unchanged.
     */
    public Integer comparisonType = null;
    public Boolean negate = null;
    public String text = null;
    public String prefix = null;
    public String tag = null;

    public ComparisonFilter() {
        unknownFieldData = null;
        // No size has been computed yet, and -1 can never be a real byte count.
        cachedSize = -1;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ComparisonFilter)) {
            return false;
        }
        ComparisonFilter that = (ComparisonFilter) obj;
        if (comparisonType == null) {
            if (that.comparisonType != null) {
                return false;
            }
        } else if (!comparisonType.equals(that.comparisonType)) {
            return false;
        }
        if (negate == null) {
            if (that.negate != null) {
                return false;
            }
        } else if (!negate.equals(that.negate)) {
            return false;
        }
        if (text == null) {
            if (that.text != null) {
                return false;
            }
        } else if (!text.equals(that.text)) {
            return false;
        }
        if (prefix == null) {
            if (that.prefix != null) {
                return false;
            }
        } else if (!prefix.equals(that.prefix)) {
            return false;
        }
        if (tag == null) {
            if (that.tag != null) {
                return false;
            }
        } else if (!tag.equals(that.tag)) {
            return false;
        }
        // A null and an empty unknown-field store count as the same, so a parsed message with no
        // unknown fields equals a freshly built one.
        if ((unknownFieldData == null) || (unknownFieldData.isEmpty())){
            return (that.unknownFieldData == null) || (that.unknownFieldData.isEmpty());
        }
        return unknownFieldData.equals(that.unknownFieldData);
    }

    @Override
    public int hashCode() {
        // The class name is mixed in so that different message types with the same field values
        // usually hash differently; 527 is 17 times 31.
        int result = 527 + getClass().getName().hashCode();
        result = 31 * result + (comparisonType == null ? 0 : comparisonType.intValue());
        result = 31 * result + (negate == null ? 0 : negate.hashCode());
        result = 31 * result + (text == null ? 0 : text.hashCode());
        result = 31 * result + (prefix == null ? 0 : prefix.hashCode());
        result = 31 * result + (tag == null ? 0 : tag.hashCode());
        // This uses the same null-or-empty rule as equals, so messages that equals treats alike
        // also hash alike here.
        result = 31 * result + ((unknownFieldData == null) || (unknownFieldData.isEmpty()) ? 0 : unknownFieldData.hashCode());
        return result;
    }

    @Override
    public void writeTo(OutputWriter output)
            throws ProtoErrors.ProtoWriteException, ParseException {
        if (comparisonType != null) {
            output.writeInt32(1, comparisonType);
        }
        if (negate != null) {
            output.writeBool(2, negate);
        }
        if (text != null) {
            output.writeString(3, text);
        }
        if (prefix != null) {
            output.writeString(4, prefix);
        }
        if (tag != null) {
            output.writeString(5, tag);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (comparisonType != null) {
            size += OutputWriter.computeInt32Size(1, comparisonType);
        }
        if (negate != null) {
            // A bool value takes exactly one byte on the wire after its tag.
            size += OutputWriter.computeTagSize(2) + 1;
        }
        if (text != null) {
            size += OutputWriter.computeStringSize(3, text);
        }
        if (prefix != null) {
            size += OutputWriter.computeStringSize(4, prefix);
        }
        return tag != null ? size + OutputWriter.computeStringSize(5, tag) : size;
    }

    private ComparisonFilter readFields(InputReader input)
            throws IOException {
        for (; ; ) {
            // Tag 0 marks the end of the input. Every other tag is the field number shifted left
            // by three plus the wire type, so 26 is field 3 with type 2, a length-delimited
            // string.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    // The start is saved so that a rejected enum value can be re-read as raw bytes
                    // into the unknown fields.
                    int start = input.getPosition();
                    int val;
                    try {
                        val = input.readInt32();
                        if ((val >= 0) && (val <= 4)) {
                            comparisonType = Integer.valueOf(val);
                        } else {
                            // This throw is caught just below and only routes the value to the
                            // unknown-field path. For example, a value of 7 is rewound and stored
                            // as unknown, and comparisonType keeps its previous value.
                            throw new IllegalArgumentException(
                                    val + " is not a valid enum " + "ComparisonType");
                        }
                    } catch (IllegalArgumentException e) {
                        // Out-of-range enum values are kept as unknown fields.
                        input.rewindToPosition(start);
                        storeUnknownField(input, tag);
                    }
                    continue;
                case 16:
                    negate = Boolean.valueOf(input.readBool());
                    break;
                case 26:
                    text = input.readString();
                    break;
                case 34:
                    prefix = input.readString();
                    break;
                case 42:
                    // The local variable tag hides the field of the same name, so this. is needed
                    // here.
                    this.tag = input.readString();
                    break;
                default:
                    // When the base class declines to store the field, parsing stops and the
                    // message is returned as read so far.
                    if (!super.storeUnknownField(input, tag)) {
                        return this;
                    }
            }
            ;
        }
    }

    @Override
    public Message mergeFrom(InputReader input) throws IOException {
        return readFields(input);
    }
}
