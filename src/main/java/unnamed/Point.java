/*
 * Describes a point with two optional strings, an int64 offset, a float ratio and a double scale
 * as fields 1 to 5, and moves it through protocol buffer wire format. Every field is nullable, and
 * null means the field is not written, not counted in the size and only equal to another null. The
 * float and double travel as fixed-width little-endian bit patterns, so their encoded sizes are
 * constants rather than depending on the value. Series keeps arrays of these messages and starts
 * from emptyArray.
 */
package unnamed;

import java.io.IOException;

public final class Point extends MessageBase<Point> {
    public String name;

    public String label;

    public Long offset;

    /**
     * Private, unlike the other fields, so only code in this class sets or reads it. Parsing is
     * the only place it gets a value here.
     */
    private Float ratio;

    public Double scale;

    public static Point[] emptyArray() {
        if (cache == null) {
            synchronized (Internal.initLock) {
                if (cache == null) {
                    cache = new Point[0];
                }
            }
        }
        return cache;
    }
    private static volatile Point[] cache;

    public Point() {
        name = null;
        label = null;
        offset = null;
        ratio = null;
        scale = null;
        unknownFields = null;
        cachedSize = -1;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Point)) {
            return false;
        }
        Point other = (Point) o;
        if (name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!name.equals(other.name)) {
            return false;
        }
        if (label == null) {
            if (other.label != null) {
                return false;
            }
        } else if (!label.equals(other.label)) {
            return false;
        }
        if (offset == null) {
            if (other.offset != null) {
                return false;
            }
        } else if (!offset.equals(other.offset)) {
            return false;
        }
        // Float.equals and Double.equals compare bit patterns, so NaN equals NaN, while 0.0 and
        // -0.0 differ.
        if (ratio == null) {
            if (other.ratio != null) {
                return false;
            }
        } else if (!ratio.equals(other.ratio)) {
            return false;
        }
        if (scale == null) {
            if (other.scale != null) {
                return false;
            }
        } else if (!scale.equals(other.scale)) {
            return false;
        }
        if (unknownFields != null && !unknownFields.isEmpty()) {
            return unknownFields.equals(other.unknownFields);
        }
        return other.unknownFields == null || other.unknownFields.isEmpty();
    }

    @Override
    public final int hashCode() {
        int hash = 527 + getClass().getName().hashCode();
        hash = 31 * hash + (name == null ? 0 : name.hashCode());
        hash = 31 * hash + (label == null ? 0 : label.hashCode());
        hash = 31 * hash + (offset == null ? 0 : offset.hashCode());
        hash = 31 * hash + (ratio == null ? 0 : ratio.hashCode());
        hash = 31 * hash + (scale == null ? 0 : scale.hashCode());
        hash = 31 * hash + (unknownFields == null || unknownFields.isEmpty() ? 0 : unknownFields.hashCode());
        return hash;
    }

    @Override
    public final void writeTo(OutputWriter output) throws CodedOutput.WireFormatException, ParseException {
        if (name != null) {
            output.writeString(1, name);
        }
        if (label != null) {
            output.writeString(2, label);
        }
        if (offset != null) {
            output.writeInt64(3, offset);
        }
        if (ratio != null) {
            output.writeFloat(4, ratio);
        }
        if (scale != null) {
            output.writeDouble(5, scale.doubleValue());
        }
        super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
        // Example: with only ratio set, field 4's tag, 37, fits in one varint byte, so ratio adds
        // 1 + 4 = 5 bytes.
        int size = super.computeSerializedSize();
        if (name != null) {
            size += OutputWriter.computeStringSize(1, name);
        }
        if (label != null) {
            size += OutputWriter.computeStringSize(2, label);
        }
        if (offset != null) {
            size += OutputWriter.computeInt64Size(3, offset);
        }
        if (ratio != null) {
            // Fixed 32-bit value.
            size += OutputWriter.computeTagSize(4) + 4;
        }
        if (scale != null) {
            // Fixed 64-bit value.
            size += OutputWriter.computeTagSize(5) + 8;
        }
        return size;
    }

    @Override
    public final Message mergeFrom(InputReader input) throws IOException {
        // Tags are (field number << 3) | wire type; 0 marks the end of input.
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    name = input.readString();
                    break;
                case 18:
                    label = input.readString();
                    break;
                // Tag 24 is field 3 as a varint.
                case 24:
                    offset = input.readInt64();
                    break;
                // Tag 37 is field 4 with wire type 5 (fixed 32-bit). The four little-endian bytes
                // are reinterpreted as float bits, not converted numerically.
                case 37:
                    ratio = Float.intBitsToFloat(input.readRawLittleEndian32());
                    break;
                // Tag 41 is field 5 with wire type 1 (fixed 64-bit), decoded the same way into a
                // double.
                case 41:
                    scale = Double.longBitsToDouble(input.readRawLittleEndian64());
                    break;
                default:
                    if (!super.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
