/*
 * Carries two optional scalars, an int32 under field 1 and an int64 under field 2, and reads and
 * writes them in protocol buffer wire format. A null field means absent: writeTo and
 * computeSerializedSize skip it, equals requires both sides to be null, and hashCode counts it as
 * 0. mergeFrom overwrites a field each time its tag appears, so the last occurrence in the input
 * wins.
 */
package unnamed;

import java.io.IOException;

public final class Counter extends MessageBase<Counter> {
    public Integer index;

    public Long timestamp;

    /**
     * Lazily creates one shared zero-length array using double-checked locking. The volatile cache
     * field makes the published array visible to other threads. The second null check inside the
     * lock stops two racing threads from each creating an array.
     */
    public static Counter[] emptyArray() {
        if (cache == null) {
            synchronized (Internal.initLock) {
                if (cache == null) {
                    cache = new Counter[0];
                }
            }
        }
        return cache;
    }
    private static volatile Counter[] cache;

    public Counter() {
        index = null;
        timestamp = null;
        unknownFields = null;
        cachedSize = -1;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Counter)) {
            return false;
        }
        Counter other = (Counter) o;
        if (index == null) {
            if (other.index != null) {
                return false;
            }
        } else if (!index.equals(other.index)) {
            return false;
        }
        if (timestamp == null) {
            if (other.timestamp != null) {
                return false;
            }
        } else if (!timestamp.equals(other.timestamp)) {
            return false;
        }
        // Unknown fields that are null and unknown fields that are empty count as equal, in either
        // direction.
        if (unknownFields != null && !unknownFields.isEmpty()) {
            return unknownFields.equals(other.unknownFields);
        }
        return other.unknownFields == null || other.unknownFields.isEmpty();
    }

    @Override
    public final int hashCode() {
        int hash = 527 + getClass().getName().hashCode();
        hash = 31 * hash + (index == null ? 0 : index.hashCode());
        hash = 31 * hash + (timestamp == null ? 0 : timestamp.hashCode());
        hash = 31 * hash + (unknownFields == null || unknownFields.isEmpty() ? 0 : unknownFields.hashCode());
        return hash;
    }

    @Override
    public final void writeTo(OutputWriter output) throws CodedOutput.WireFormatException, ParseException {
        // Fields are written in ascending field number, the same order in which
        // computeSerializedSize adds them.
        if (index != null) {
            output.writeInt32(1, index);
        }
        if (timestamp != null) {
            output.writeInt64(2, timestamp);
        }
        super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (index != null) {
            size += OutputWriter.computeInt32Size(1, index);
        }
        if (timestamp != null) {
            size += OutputWriter.computeInt64Size(2, timestamp);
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
                // Tag 8 is field 1 as a varint, and tag 16 is field 2 as a varint.
                case 8:
                    index = input.readInt32();
                    break;
                case 16:
                    timestamp = input.readInt64();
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
