/*
 * Holds a weight, a label, two flags and one nested message, where null means absent, and converts
 * them to and from the protocol buffer wire format. writeTo and computeSerializedSize cover the
 * same set fields in field-number order, with unknown fields appended by the base class. mergeFrom
 * reads tags until the input ends, overwriting scalars and merging into an existing nested message
 * instead of replacing it. emptyArray supplies one shared zero-length array for callers that need
 * an empty list of these messages.
 */
package unnamed;

import java.io.IOException;

public final class Criterion
        extends MessageBase<Criterion> {
    /**
     * This shared zero-length array is created on first use; it is volatile so that a thread sees
     * it fully built once it is set.
     */
    private static volatile Criterion[] emptyArrayCache;
    public Integer weight = null;
    public String label = null;
    public ItemOption range = null;
    public Boolean visible = null;
    public Boolean enabled = null;

    public Criterion() {
        unknownFieldData = null;
        cachedSize = -1;
    }

    public static Criterion[] emptyArray() {
        // This is double-checked lazy initialization: the second check under the lock stops two
        // threads that both saw null from creating two arrays.
        if (emptyArrayCache == null) {
            synchronized (Internal.LAZY_INIT_LOCK) {
                if (emptyArrayCache == null) {
                    emptyArrayCache = new Criterion[0];
                }
            }
        }
        return emptyArrayCache;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Criterion)) {
            return false;
        }
        Criterion that = (Criterion) obj;
        if (weight == null) {
            if (that.weight != null) {
                return false;
            }
        } else if (!weight.equals(that.weight)) {
            return false;
        }
        if (label == null) {
            if (that.label != null) {
                return false;
            }
        } else if (!label.equals(that.label)) {
            return false;
        }
        // The nested message is compared with ItemOption.equals, not by reference.
        if (range == null) {
            if (that.range != null) {
                return false;
            }
        } else if (!range.equals(that.range)) {
            return false;
        }
        if (visible == null) {
            if (that.visible != null) {
                return false;
            }
        } else if (!visible.equals(that.visible)) {
            return false;
        }
        if (enabled == null) {
            if (that.enabled != null) {
                return false;
            }
        } else if (!enabled.equals(that.enabled)) {
            return false;
        }
        if ((unknownFieldData == null) || (unknownFieldData.isEmpty())){
            return (that.unknownFieldData == null) || (that.unknownFieldData.isEmpty());
        }
        return unknownFieldData.equals(that.unknownFieldData);
    }

    @Override
    public int hashCode() {
        // This mirrors equals: null fields add 0, and the class name seeds the hash.
        int result = 527 + getClass().getName().hashCode();
        result = 31 * result + (weight == null ? 0 : weight.hashCode());
        result = 31 * result + (label == null ? 0 : label.hashCode());
        result = 31 * result + (range == null ? 0 : range.hashCode());
        result = 31 * result + (visible == null ? 0 : visible.hashCode());
        result = 31 * result + (enabled == null ? 0 : enabled.hashCode());
        result = 31 * result + ((unknownFieldData == null) || (unknownFieldData.isEmpty()) ? 0 : unknownFieldData.hashCode());
        return result;
    }

    @Override
    public void writeTo(OutputWriter output)
            throws ProtoErrors.ProtoWriteException, ParseException {
        if (weight != null) {
            output.writeInt32(1, weight);
        }
        if (label != null) {
            output.writeString(2, label);
        }
        if (range != null) {
            // The nested message is written with its length prefix through writeMessage, and
            // computeMessageSize mirrors this below.
            output.writeMessage(3, range);
        }
        if (visible != null) {
            output.writeBool(4, visible);
        }
        if (enabled != null) {
            output.writeBool(5, enabled);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (weight != null) {
            size += OutputWriter.computeInt32Size(1, weight);
        }
        if (label != null) {
            size += OutputWriter.computeStringSize(2, label);
        }
        if (range != null) {
            size += OutputWriter.computeMessageSize(3, range);
        }
        if (visible != null) {
            // Each bool costs its tag plus one byte.
            size += OutputWriter.computeTagSize(4) + 1;
        }
        if (enabled != null) {
            size += OutputWriter.computeTagSize(5) + 1;
        }
        return size;
    }

    @Override
    public Message mergeFrom(InputReader input)
            throws IOException {
        for (; ; ) {
            // Tags 8, 18, 26, 32 and 40 are fields 1 to 5. For example, 26 is field 3 shifted left
            // by three plus wire type 2.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    weight = Integer.valueOf(input.readInt32());
                    break;
                case 18:
                    label = input.readString();
                    break;
                case 26:
                    // An existing range is reused, so a second field-3 entry in the input is read
                    // into the same object instead of a fresh one.
                    if (range == null) {
                        range = new ItemOption();
                    }
                    input.readMessage(range);
                    break;
                case 32:
                    visible = Boolean.valueOf(input.readBool());
                    break;
                case 40:
                    enabled = Boolean.valueOf(input.readBool());
                    break;
                default:
                    // Tags the base class will not store end parsing early.
                    if (!super.storeUnknownField(input, tag)) {
                        return this;
                    }
            }
            ;
        }
    }
}
