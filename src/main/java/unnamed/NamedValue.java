/*
 * A protocol-buffer message with six optional fields: timestamp (1, uint64), name (2, string),
 * label (3, string), number (4, uint64), weight (5, float) and ratio (6, double). Each field stays
 * null until set or parsed, and only non-null fields are written or counted in the size. mergeFrom
 * overwrites fields as their tags arrive, so a later occurrence wins, and it passes unknown tags
 * to MessageBase.
 */
package unnamed;

import java.io.IOException;

public final class NamedValue extends MessageBase<NamedValue> {

    /**
     * Lazily created shared zero-length array; volatile makes the double-checked publication
     * visible across threads.
     */
    private static volatile NamedValue[] emptyCache;

    public Long timestamp = null;
    public String name = null;
    public String label = null;
    public Long number = null;
    private Float weight = null;
    public Double ratio = null;

    public static NamedValue[] getEmptyArray() {
        if (emptyCache == null) {
            synchronized (Internal.LAZY_INIT_LOCK) {
                if (emptyCache == null) {
                    emptyCache = new NamedValue[0];
                }
            }
        }
        return emptyCache;
    }

    public NamedValue() {
        this.unknownFields = null;
        this.cachedSize = -1;
    }

    /**
     * Two messages are equal when every field is null in both or equal by value, and their unknown
     * fields are equal, with null and empty treated alike.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof NamedValue)) {
            return false;
        }
        NamedValue namedValue = (NamedValue) obj;
        if (this.timestamp == null) {
            if (namedValue.timestamp != null) {
                return false;
            }
        } else if (!this.timestamp.equals(namedValue.timestamp)) {
            return false;
        }
        if (this.name == null) {
            if (namedValue.name != null) {
                return false;
            }
        } else if (!this.name.equals(namedValue.name)) {
            return false;
        }
        if (this.label == null) {
            if (namedValue.label != null) {
                return false;
            }
        } else if (!this.label.equals(namedValue.label)) {
            return false;
        }
        if (this.number == null) {
            if (namedValue.number != null) {
                return false;
            }
        } else if (!this.number.equals(namedValue.number)) {
            return false;
        }
        if (this.weight == null) {
            if (namedValue.weight != null) {
                return false;
            }
        } else if (!this.weight.equals(namedValue.weight)) {
            return false;
        }
        if (this.ratio == null) {
            if (namedValue.ratio != null) {
                return false;
            }
        } else if (!this.ratio.equals(namedValue.ratio)) {
            return false;
        }
        if (this.unknownFields == null || this.unknownFields.isEmpty()) {
            return namedValue.unknownFields == null || namedValue.unknownFields.isEmpty();
        } else {
            return this.unknownFields.equals(namedValue.unknownFields);
        }
    }

    @Override
    public final int hashCode() {
        int i = 0;

        int i2;
        int i3;
        int i4;
        int i5;
        int i6;
        // Starts from (class-name hash + 527) * 31; each field then adds its hash, or 0, and is
        // multiplied by 31. With all fields null and no unknown fields, the result is (h + 527) *
        // 31^7 in int arithmetic, where h is the class-name hash.
        int i7 = (getClass().getName().hashCode() + 527) * 31;
        if (this.timestamp == null) {
            i2 = 0;
        } else {
            i2 = this.timestamp.hashCode();
        }
        i2 = (i7 + i2) * 31;
        if (this.name == null) {
            i3 = 0;
        } else {
            i3 = this.name.hashCode();
        }
        i3 = (i2 + i3) * 31;
        if (this.label == null) {
            i4 = 0;
        } else {
            i4 = this.label.hashCode();
        }
        i4 = (i3 + i4) * 31;
        if (this.number == null) {
            i5 = 0;
        } else {
            i5 = this.number.hashCode();
        }
        i5 = (i4 + i5) * 31;
        if (this.weight == null) {
            i6 = 0;
        } else {
            i6 = this.weight.hashCode();
        }
        i6 = (i5 + i6) * 31;
        // i7 is reused here for the ratio hash after its seed value was used above.
        if (this.ratio != null) {
            i7 = this.ratio.hashCode();
        } else {
            i7 = 0;
        }
        i7 = (i6 + i7) * 31;
        if (!(this.unknownFields == null || this.unknownFields.isEmpty())) {
            i = this.unknownFields.hashCode();
        }
        return i7 + i;
    }

    @Override
    public final void writeTo(OutputWriter output) throws ProtoWriter.ProtoWriteException, ParseException {
        // Fields are written in field-number order, then super.writeTo runs.
        if (this.timestamp != null) {
            output.writeUInt64(1, this.timestamp.longValue());
        }
        if (this.name != null) {
            output.writeString(2, this.name);
        }
        if (this.label != null) {
            output.writeString(3, this.label);
        }
        if (this.number != null) {
            output.writeUInt64(4, this.number.longValue());
        }
        if (this.weight != null) {
            output.writeFloat(5, this.weight.floatValue());
        }
        if (this.ratio != null) {
            output.writeDouble(6, this.ratio.doubleValue());
        }
        super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.timestamp != null) {
            size += OutputWriter.computeUInt64Size(1, this.timestamp.longValue());
        }
        if (this.name != null) {
            size += OutputWriter.computeStringSize(2, this.name);
        }
        if (this.label != null) {
            size += OutputWriter.computeStringSize(3, this.label);
        }
        if (this.number != null) {
            size += OutputWriter.computeUInt64Size(4, this.number.longValue());
        }
        // Tag 5 with wire type 5 takes one byte, so a set weight adds 1 + 4 = 5 bytes whatever its
        // value.
        if (this.weight != null) {
            this.weight.floatValue();
            // fixed 32-bit payload
            size += OutputWriter.computeTagSize(5) + 4;
        }
        // Returns early when ratio is unset; otherwise tag 49 takes one byte plus 8 payload bytes,
        // adding 9.
        if (this.ratio == null) {
            return size;
        }
        this.ratio.doubleValue();
        // fixed 64-bit payload
        return size + (OutputWriter.computeTagSize(6) + 8);
    }

    @Override
    public final Message mergeFrom(InputReader input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag = field << 3 | wire type: 8 is field 1 varint, 18 and 26 are fields 2 and 3
                // length-delimited, and 32 is field 4 varint.
                case 8:
                    this.timestamp = Long.valueOf(input.readVarint64());
                    break;
                case 18:
                    this.name = input.readString();
                    break;
                case 26:
                    this.label = input.readString();
                    break;
                case 32:
                    this.number = Long.valueOf(input.readVarint64());
                    break;
                // 45 = 5 << 3 | 5 (fixed32); the four little-endian bytes are reinterpreted as
                // float bits, not converted numerically.
                case 45:
                    this.weight = Float.valueOf(Float.intBitsToFloat(input.readLittleEndian32()));
                    break;
                // 49 = 6 << 3 | 1 (fixed64), decoded the same way into a double.
                case 49:
                    this.ratio = Double.valueOf(Double.longBitsToDouble(input.readLittleEndian64()));
                    break;
                default:
                    // Unknown tags are kept by MessageBase; a false result ends parsing and
                    // returns the message read so far.
                    if (super.storeUnknownField(input, tag)) {
                        break;
                    }
                    return this;
            }
        }
    }
}
