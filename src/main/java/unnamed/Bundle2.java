/*
 * Holds a repeated list of ProtoRecord messages under field 1 and converts it to and from protocol
 * buffer wire format. writeTo emits each non-null record and then whatever the base class writes.
 * computeSerializedSize adds up the same records, so the counted size matches the bytes written.
 * mergeFrom reads tags until it sees 0 or a tag the base class declines, and it appends the parsed
 * records to the array. equals treats null and empty unknownFields as the same.
 */
package unnamed;

import java.io.IOException;

public final class Bundle2 extends MessageBase<Bundle2> {
    public ProtoRecord[] items;

    /**
     * Starts cachedSize at -1, which no real byte count can equal.
     */
    public Bundle2() {
        items = ProtoRecord.defaultArray();
        unknownFields = null;
        cachedSize = -1;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Bundle2)) {
            return false;
        }
        Bundle2 other = (Bundle2) o;
        if (!Internal.equals(items, other.items)) {
            return false;
        }
        if (unknownFields != null && !unknownFields.isEmpty()) {
            return unknownFields.equals(other.unknownFields);
        }
        return other.unknownFields == null || other.unknownFields.isEmpty();
    }

    @Override
    public final int hashCode() {
        // 527 is 17 times 31. Seeding with the class name gives a message of another type with the
        // same contents a different hash.
        int hash = 527 + getClass().getName().hashCode();
        hash = 31 * hash + Internal.hashCode(items);
        hash = 31 * hash + (unknownFields == null || unknownFields.isEmpty() ? 0 : unknownFields.hashCode());
        return hash;
    }

    @Override
    public final void writeTo(OutputWriter output) throws CodedOutput.WireFormatException, ParseException {
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                ProtoRecord element = items[i];
                // Null slots are skipped here and in computeSerializedSize alike, so the size
                // matches the bytes written.
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                ProtoRecord element = items[i];
                if (element != null) {
                    size += OutputWriter.computeMessageSize(1, element);
                }
            }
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
                // Tag 10 is field 1 with wire type 2, a length-delimited message.
                case 10:
                    // Appends the run of consecutive repeated elements to the existing array.
                    int arrayLength = FieldArrays.getRepeatedFieldArrayLength(input, 10);
                    int i = items == null ? 0 : items.length;
                    ProtoRecord[] newArray = new ProtoRecord[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(items, 0, newArray, 0, i);
                    }
                    // Every element except the last also consumes the tag after it, which repeats
                    // field 1. The last element is left without that read, so the outer loop's
                    // readTag gets the next real tag. Example: 2 existing items and a run of 3
                    // give a 5-slot array. Slots 2 and 3 are read in this loop and slot 4 after
                    // it.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new ProtoRecord();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new ProtoRecord();
                    input.readMessage(newArray[i]);
                    items = newArray;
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
