/*
 * Carries a timestamp, title, version and description plus three repeated nested-message lists,
 * and converts all of them to and from the protocol buffer wire format. The lists start as shared
 * empty arrays. writeTo and computeSerializedSize walk them the same way and skip null elements,
 * so the computed size matches what is written. mergeFrom appends parsed list elements after any
 * already present rather than replacing them, and overwrites scalar fields only when their tags
 * appear. The base class handles unknown fields on both the write and the read side.
 */
package unnamed;

import java.io.IOException;

public final class ConfigurationBundle
        extends MessageBase<ConfigurationBundle> {
    public Long timestamp = null;
    public String title = null;
    /**
     * version and description are private, so within this class only parsing sets them and only
     * equals, hashCode and the write methods read them.
     */
    private Integer version = null;

    /**
     * Repeated fields start as empty arrays rather than null, though the write and size code also
     * tolerate null.
     */
    public KeyValue[] items = KeyValue.emptyArray();
    public NamedSetting[] settings = NamedSetting.emptyArray();
    public RequestBatch[] extras = RequestBatch.getEmptyArray();
    private String description = null;

    public ConfigurationBundle() {
        unknownFieldData = null;
        cachedSize = -1;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ConfigurationBundle)) {
            return false;
        }
        ConfigurationBundle that = (ConfigurationBundle) obj;
        if (timestamp == null) {
            if (that.timestamp != null) {
                return false;
            }
        } else if (!timestamp.equals(that.timestamp)) {
            return false;
        }
        if (title == null) {
            if (that.title != null) {
                return false;
            }
        } else if (!title.equals(that.title)) {
            return false;
        }
        if (version == null) {
            if (that.version != null) {
                return false;
            }
        } else if (!version.equals(that.version)) {
            return false;
        }
        // Repeated fields are compared through Internal.equals rather than by reference.
        if (!Internal.equals(items, that.items)) {
            return false;
        }
        if (!Internal.equals(settings, that.settings)) {
            return false;
        }
        if (!Internal.equals(extras, that.extras)) {
            return false;
        }
        if (description == null) {
            if (that.description != null) {
                return false;
            }
        } else if (!description.equals(that.description)) {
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
        result = 31 * result + (timestamp == null ? 0 : timestamp.hashCode());
        result = 31 * result + (title == null ? 0 : title.hashCode());
        result = 31 * result + (version == null ? 0 : version.hashCode());
        // Arrays are hashed through Internal.hashCode to pair with the Internal.equals comparison
        // in equals.
        result = 31 * result + Internal.hashCode(items);
        result = 31 * result + Internal.hashCode(settings);
        result = 31 * result + Internal.hashCode(extras);
        result = 31 * result + (description == null ? 0 : description.hashCode());
        result = 31 * result + ((unknownFieldData == null) || (unknownFieldData.isEmpty()) ? 0 : unknownFieldData.hashCode());
        return result;
    }

    @Override
    public void writeTo(OutputWriter output)
            throws ProtoErrors.ProtoWriteException, ParseException {
        if (timestamp != null) {
            // Fields are written in field-number order, 1 through 7, followed by the base class's
            // unknown fields.
            output.writeInt64(1, timestamp);
        }
        if (title != null) {
            output.writeString(2, title);
        }
        if (version != null) {
            output.writeInt32(3, version);
        }
        if ((items != null) &&
                (items.length > 0)) {
            for (int i = 0; i < items.length; i++) {
                KeyValue element = items[i];
                // Null slots are skipped, so an array with holes serializes only its non-null
                // elements; computeSerializedSize skips them the same way.
                if (element != null) {
                    output.writeMessage(4, element);
                }
            }
        }
        if ((settings != null) &&
                (settings.length > 0)) {
            for (int i = 0; i < settings.length; i++) {
                NamedSetting element = settings[i];
                if (element != null) {
                    output.writeMessage(5, element);
                }
            }
        }
        if ((extras != null) &&
                (extras.length > 0)) {
            for (int i = 0; i < extras.length; i++) {
                RequestBatch element = extras[i];
                if (element != null) {
                    output.writeMessage(6, element);
                }
            }
        }
        if (description != null) {
            output.writeString(7, description);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (timestamp != null) {
            long val = timestamp.longValue();
            size += OutputWriter.computeInt64Size(1, val);
        }
        if (title != null) {
            size += OutputWriter.computeStringSize(2, title);
        }
        if (version != null) {
            size += OutputWriter.computeInt32Size(3, version);
        }
        if ((items != null) &&
                (items.length > 0)) {
            for (int i = 0; i < items.length; i++) {
                KeyValue element = items[i];
                if (element != null) {
                    size += OutputWriter.computeMessageSize(4, element);
                }
            }
        }
        if ((settings != null) &&
                (settings.length > 0)) {
            for (int i = 0; i < settings.length; i++) {
                NamedSetting element = settings[i];
                if (element != null) {
                    size += OutputWriter.computeMessageSize(5, element);
                }
            }
        }
        if ((extras != null) &&
                (extras.length > 0)) {
            for (int i = 0; i < extras.length; i++) {
                RequestBatch element = extras[i];
                if (element != null) {
                    size += OutputWriter.computeMessageSize(6, element);
                }
            }
        }
        if (description != null) {
            size += OutputWriter.computeStringSize(7, description);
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
                case 8:
                    // Tag 8 is field 1 as a varint; a second occurrence overwrites the earlier
                    // value.
                    timestamp = Long.valueOf(input.readInt64());
                    break;
                case 18:
                    title = input.readString();
                    break;
                case 24:
                    version = Integer.valueOf(input.readInt32());
                    break;
                case 34: {
                    // The loop below reads exactly arrayLength elements, starting with the one
                    // whose tag was just read, and takes that count from FieldArrays.
                    int arrayLength = FieldArrays.getRepeatedFieldArrayLength(input, 34);

                    // Existing elements are kept at the front. For example, two stored items and a
                    // count of three give a new array of five, with slots 2 to 4 filled from the
                    // input.
                    int i = items == null ? 0 : items.length;
                    KeyValue[] newArray = new KeyValue[arrayLength + i];
                    if (i != 0) {
                        System.arraycopy(items, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new KeyValue();
                        input.readMessage(newArray[i]);
                        // Between elements, the next tag (the repeated field's own tag again) is
                        // consumed here. The last element skips this step so that the readTag at
                        // the top of the loop sees the following field.
                        input.readTag();
                    }
                    // The last slot is filled outside the loop because no tag from this run
                    // follows it.
                    newArray[i] = new KeyValue();
                    input.readMessage(newArray[i]);
                    // The new array replaces the field only after all its slots are filled.
                    items = newArray;
                    break;
                }
                case 42: {
                    // This uses the same append scheme as items, for the settings list.
                    int arrayLength = FieldArrays.getRepeatedFieldArrayLength(input, 42);

                    int i = settings == null ? 0 : settings.length;
                    NamedSetting[] newArray = new NamedSetting[arrayLength + i];
                    if (i != 0) {
                        System.arraycopy(settings, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new NamedSetting();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new NamedSetting();
                    input.readMessage(newArray[i]);
                    settings = newArray;
                    break;
                }
                case 50: {
                    // This uses the same append scheme again, for the extras list.
                    int arrayLength = FieldArrays.getRepeatedFieldArrayLength(input, 50);

                    int i = extras == null ? 0 : extras.length;
                    RequestBatch[] newArray = new RequestBatch[arrayLength + i];
                    if (i != 0) {
                        System.arraycopy(extras, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new RequestBatch();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new RequestBatch();
                    input.readMessage(newArray[i]);
                    extras = newArray;
                    break;
                }
                case 58:
                    description = input.readString();
                    break;
                default:
                    // A tag the base class will not store ends parsing and returns what has been
                    // read.
                    if (!super.storeUnknownField(input, tag)) {
                        return this;
                    }
            }
            ;
        }
    }
}
