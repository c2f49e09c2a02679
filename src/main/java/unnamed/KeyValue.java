/*
 * Holds an optional key string and an optional value string, fields 1 and 2, and converts them to
 * and from protocol buffer wire format. writeTo and computeSerializedSize both skip null strings,
 * so an unset field costs no bytes. equals and hashCode treat null as distinct from an empty
 * string. mergeFrom keeps the last string seen for each field and stops at tag 0 or when the base
 * class declines an unknown tag.
 */
package unnamed;

import java.io.IOException;

public final class KeyValue extends MessageBase<KeyValue> {
    public String key;

    public String value;

    /**
     * Returns a zero-length array built once under Internal.initLock. After the first call, every
     * caller receives that same instance.
     */
    public static KeyValue[] emptyArray() {
        if (cache == null) {
            synchronized (Internal.initLock) {
                if (cache == null) {
                    cache = new KeyValue[0];
                }
            }
        }
        return cache;
    }
    private static volatile KeyValue[] cache;

    public KeyValue() {
        key = null;
        value = null;
        unknownFields = null;
        cachedSize = -1;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof KeyValue)) {
            return false;
        }
        KeyValue other = (KeyValue) o;
        if (key == null) {
            if (other.key != null) {
                return false;
            }
        } else if (!key.equals(other.key)) {
            return false;
        }
        if (value == null) {
            if (other.value != null) {
                return false;
            }
        } else if (!value.equals(other.value)) {
            return false;
        }
        // When this side has unknown fields, they must match the other side's exactly. Otherwise
        // the other side must have none.
        if (unknownFields != null && !unknownFields.isEmpty()) {
            return unknownFields.equals(other.unknownFields);
        }
        return other.unknownFields == null || other.unknownFields.isEmpty();
    }

    @Override
    public final int hashCode() {
        int hash = 527 + getClass().getName().hashCode();
        hash = 31 * hash + (key == null ? 0 : key.hashCode());
        hash = 31 * hash + (value == null ? 0 : value.hashCode());
        hash = 31 * hash + (unknownFields == null || unknownFields.isEmpty() ? 0 : unknownFields.hashCode());
        return hash;
    }

    @Override
    public final void writeTo(OutputWriter output) throws CodedOutput.WireFormatException, ParseException {
        if (key != null) {
            output.writeString(1, key);
        }
        if (value != null) {
            output.writeString(2, value);
        }
        super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (key != null) {
            size += OutputWriter.computeStringSize(1, key);
        }
        if (value != null) {
            size += OutputWriter.computeStringSize(2, value);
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
                // Tags 10 and 18 are fields 1 and 2 with wire type 2, the length-delimited form
                // that strings use.
                case 10:
                    key = input.readString();
                    break;
                case 18:
                    value = input.readString();
                    break;
                default:
                    // A false return ends parsing and returns whatever has been read so far.
                    if (!super.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
