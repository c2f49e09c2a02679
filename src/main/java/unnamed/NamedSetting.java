/*
 * Holds a name, two flags and a priority, where null means absent, and converts them to and from
 * the protocol buffer wire format; ConfigurationBundle keeps a list of these as its field 5.
 * writeTo and computeSerializedSize cover the same set fields in field-number order, with unknown
 * fields appended by the base class. mergeFrom overwrites only the fields whose tags it reads.
 * emptyArray hands out one shared zero-length array, which ConfigurationBundle uses as the
 * starting value of that list.
 */
package unnamed;

import java.io.IOException;

public final class NamedSetting
        extends MessageBase<NamedSetting> {
    /**
     * This array is created lazily and shared; it is volatile so that the double-checked read in
     * emptyArray sees a fully built array.
     */
    private static volatile NamedSetting[] emptyArrayCache;
    public String name = null;
    public Boolean visible = null;
    public Boolean enabled = null;
    public Integer priority = null;

    public NamedSetting() {
        unknownFieldData = null;
        cachedSize = -1;
    }

    public static NamedSetting[] emptyArray() {
        if (emptyArrayCache == null) {
            synchronized (Internal.LAZY_INIT_LOCK) {
                // The check is repeated under the lock so that two threads that both saw null
                // still create only one array.
                if (emptyArrayCache == null) {
                    emptyArrayCache = new NamedSetting[0];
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
        if (!(obj instanceof NamedSetting)) {
            return false;
        }
        NamedSetting that = (NamedSetting) obj;
        if (name == null) {
            if (that.name != null) {
                return false;
            }
        } else if (!name.equals(that.name)) {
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
        if (priority == null) {
            if (that.priority != null) {
                return false;
            }
        } else if (!priority.equals(that.priority)) {
            return false;
        }
        // Null and empty unknown-field stores count as equal.
        if ((unknownFieldData == null) || (unknownFieldData.isEmpty())){
            return (that.unknownFieldData == null) || (that.unknownFieldData.isEmpty());
        }
        return unknownFieldData.equals(that.unknownFieldData);
    }

    @Override
    public int hashCode() {
        int result = 527 + getClass().getName().hashCode();
        result = 31 * result + (name == null ? 0 : name.hashCode());
        result = 31 * result + (visible == null ? 0 : visible.hashCode());
        result = 31 * result + (enabled == null ? 0 : enabled.hashCode());
        result = 31 * result + (priority == null ? 0 : priority.hashCode());
        result = 31 * result + ((unknownFieldData == null) || (unknownFieldData.isEmpty()) ? 0 : unknownFieldData.hashCode());
        return result;
    }

    @Override
    public void writeTo(OutputWriter output)
            throws ProtoErrors.ProtoWriteException, ParseException {
        if (name != null) {
            output.writeString(1, name);
        }
        if (visible != null) {
            output.writeBool(2, visible);
        }
        if (enabled != null) {
            output.writeBool(3, enabled);
        }
        if (priority != null) {
            output.writeInt32(4, priority);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (name != null) {
            size += OutputWriter.computeStringSize(1, name);
        }
        if (visible != null) {
            // Each bool costs its tag plus one byte, matching writeBool.
            size += OutputWriter.computeTagSize(2) + 1;
        }
        if (enabled != null) {
            size += OutputWriter.computeTagSize(3) + 1;
        }
        if (priority != null) {
            // The value is unboxed once and sized as a varint; a negative priority takes ten bytes
            // under int32 encoding.
            int val = priority.intValue();
            size += OutputWriter.computeInt32Size(4, val);
        }
        return size;
    }

    @Override
    public Message mergeFrom(InputReader input)
            throws IOException {
        for (; ; ) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1 with wire type 2, a length-delimited string; 16, 24 and 32 are
                // fields 2 to 4 as varints.
                case 10:
                    name = input.readString();
                    break;
                case 16:
                    visible = Boolean.valueOf(input.readBool());
                    break;
                case 24:
                    enabled = Boolean.valueOf(input.readBool());
                    break;
                case 32:
                    priority = Integer.valueOf(input.readInt32());
                    break;
                default:
                    // Parsing stops early when the base class will not store the tag.
                    if (!super.storeUnknownField(input, tag)) {
                        return this;
                    }
            }
            ;
        }
    }
}
