/*
 * Combines an optional int32, two optional nested ProfileSamples messages and an optional bool as
 * fields 1 to 4, and encodes and decodes them in protocol buffer wire format. Nested messages are
 * written length-delimited through writeMessage and counted with computeMessageSize. Their
 * equality and hashing defer to ProfileSamples. When parsing a nested field, mergeFrom hands any
 * instance already present to readMessage instead of replacing it. A nested field that appears
 * twice in the input is therefore read into one object.
 */
package unnamed;

import java.io.IOException;

public final class Sample extends MessageBase<Sample> {
    public Integer number;

    public ProfileSamples first;

    public ProfileSamples second;

    public Boolean enabled;

    public static Sample[] emptyArray() {
        if (cache == null) {
            synchronized (Internal.initLock) {
                if (cache == null) {
                    cache = new Sample[0];
                }
            }
        }
        return cache;
    }
    private static volatile Sample[] cache;

    /**
     * All fields start null, meaning unset. cachedSize starts at -1, which no real byte count can
     * equal.
     */
    public Sample() {
        number = null;
        first = null;
        second = null;
        enabled = null;
        unknownFields = null;
        cachedSize = -1;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Sample)) {
            return false;
        }
        Sample other = (Sample) o;
        if (number == null) {
            if (other.number != null) {
                return false;
            }
        } else if (!number.equals(other.number)) {
            return false;
        }
        // A null nested message never equals a present one, even a present one with nothing set
        // inside it.
        if (first == null) {
            if (other.first != null) {
                return false;
            }
        } else if (!first.equals(other.first)) {
            return false;
        }
        if (second == null) {
            if (other.second != null) {
                return false;
            }
        } else if (!second.equals(other.second)) {
            return false;
        }
        if (enabled == null) {
            if (other.enabled != null) {
                return false;
            }
        } else if (!enabled.equals(other.enabled)) {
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
        hash = 31 * hash + (number == null ? 0 : number.hashCode());
        hash = 31 * hash + (first == null ? 0 : first.hashCode());
        hash = 31 * hash + (second == null ? 0 : second.hashCode());
        hash = 31 * hash + (enabled == null ? 0 : enabled.hashCode());
        hash = 31 * hash + (unknownFields == null || unknownFields.isEmpty() ? 0 : unknownFields.hashCode());
        return hash;
    }

    @Override
    public final void writeTo(OutputWriter output) throws CodedOutput.WireFormatException, ParseException {
        if (number != null) {
            output.writeInt32(1, number);
        }
        if (first != null) {
            output.writeMessage(2, first);
        }
        if (second != null) {
            output.writeMessage(3, second);
        }
        if (enabled != null) {
            output.writeBool(4, enabled);
        }
        super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (number != null) {
            size += OutputWriter.computeInt32Size(1, number);
        }
        if (first != null) {
            size += OutputWriter.computeMessageSize(2, first);
        }
        if (second != null) {
            size += OutputWriter.computeMessageSize(3, second);
        }
        if (enabled != null) {
            // A bool takes the tag plus one byte.
            size += OutputWriter.computeTagSize(4) + 1;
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
                // Tag 8 is field 1 as a varint, and a later occurrence overwrites an earlier one.
                case 8:
                    number = input.readInt32();
                    break;
                // Tag 18 is field 2, length-delimited. An instance is created only on the first
                // occurrence, and any later occurrence is read into that same object.
                case 18:
                    if (first == null) {
                        first = new ProfileSamples();
                    }
                    input.readMessage(first);
                    break;
                // Tag 26 does the same for field 3, keeping it separate from first.
                case 26:
                    if (second == null) {
                        second = new ProfileSamples();
                    }
                    input.readMessage(second);
                    break;
                // Tag 32 is field 4 as a varint, read as a bool.
                case 32:
                    enabled = input.readBool();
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
