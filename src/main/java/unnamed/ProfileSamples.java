/*
 * A protocol-buffer message holding four repeated fields: int64 ids (field 1), int64 hashes (field
 * 2), embedded Counter messages (field 3) and embedded IndexedIds messages (field 4). Arrays start
 * as shared empty arrays rather than null. writeTo emits one tag per element and skips null
 * message slots, and computeSerializedSize mirrors those choices so the two stay in step.
 * mergeFrom appends to whatever the arrays already hold and accepts both unpacked and packed
 * encodings for the two numeric lists.
 */
package unnamed;

import java.io.IOException;

public final class ProfileSamples extends MessageBase<ProfileSamples> {

    /**
     * mergeFrom assigns newly allocated arrays and never writes into existing ones, so the shared
     * default arrays stay empty.
     */
    public long[] ids = FieldArrays.EMPTY_LONG_ARRAY;
    public long[] hashes = FieldArrays.EMPTY_LONG_ARRAY;
    public Counter[] entries = Counter.emptyArray();
    public IndexedIds[] items = IndexedIds.getEmptyArray();

    public ProfileSamples() {
        this.unknownFields = null;
        this.cachedSize = -1;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ProfileSamples)) {
            return false;
        }
        ProfileSamples other = (ProfileSamples) obj;
        // Each list must match in turn through Internal.equals before unknown fields are compared,
        // with null and empty unknown fields treated as equal.
        if (!Internal.equals(this.ids, other.ids)) {
            return false;
        }
        if (!Internal.equals(this.hashes, other.hashes)) {
            return false;
        }
        if (!Internal.equals(this.entries, other.entries)) {
            return false;
        }
        if (!Internal.equals(this.items, other.items)) {
            return false;
        }
        if (this.unknownFields == null || this.unknownFields.isEmpty()) {
            return other.unknownFields == null || other.unknownFields.isEmpty();
        } else {
            return this.unknownFields.equals(other.unknownFields);
        }
    }

    @Override
    public final int hashCode() {
        // Same 31-multiplier fold as the other messages: seed 527 plus the class-name hash, then
        // each array's Internal.hashCode in field order, then 0 or the unknown-field hash.
        return (((((527 + getClass().getName().hashCode()) * 31 + Internal.hashCode(this.ids)) * 31
                + Internal.hashCode(this.hashes)) * 31 + Internal.hashCode(this.entries)) * 31
                + Internal.hashCode(this.items)) * 31
                + ((this.unknownFields == null || this.unknownFields.isEmpty()) ? 0 : this.unknownFields.hashCode());
    }

    @Override
    public final void writeTo(OutputWriter output) throws ProtoWriter.ProtoWriteException, ParseException {
        int i;
        // Each id is written under its own field-1 tag rather than packed; an empty or null array
        // writes nothing.
        if (this.ids != null && this.ids.length > 0) {
            for (i = 0; i < this.ids.length; i++) {
                output.writeInt64(1, this.ids[i]);
            }
        }
        if (this.hashes != null && this.hashes.length > 0) {
            for (i = 0; i < this.hashes.length; i++) {
                output.writeInt64(2, this.hashes[i]);
            }
        }
        // Null slots are skipped, so an array of length 3 with one null writes two field-3
        // messages; the size computation skips the same slots.
        if (this.entries != null && this.entries.length > 0) {
            for (i = 0; i < this.entries.length; i++) {
                Counter counter = this.entries[i];
                if (counter != null) {
                    output.writeMessage(3, counter);
                }
            }
        }
        if (this.items != null && this.items.length > 0) {
            for (i = 0; i < this.items.length; i++) {
                IndexedIds indexedIds = this.items[i];
                if (indexedIds != null) {
                    output.writeMessage(4, indexedIds);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Tags 8 and 16 are one byte each, so each element costs 1 plus its varint length; ids {5,
        // 200} give (1+1) + (1+2) = 5 bytes.
        if (this.ids != null && this.ids.length > 0) {
            int payloadSize = 0;
            for (int i = 0; i < this.ids.length; i++) {
                payloadSize += OutputWriter.computeVarintSize(this.ids[i]);
            }
            // one tag byte per element
            size += (payloadSize + (1 * this.ids.length));
        }
        if (this.hashes != null && this.hashes.length > 0) {
            int payloadSize = 0;
            for (int i = 0; i < this.hashes.length; i++) {
                payloadSize += OutputWriter.computeVarintSize(this.hashes[i]);
            }
            size += (payloadSize + (1 * this.hashes.length));
        }
        // computeMessageSize covers the tag, the length prefix and the nested body of each
        // non-null entry.
        if (this.entries != null && this.entries.length > 0) {
            for (int i = 0; i < this.entries.length; i++) {
                Counter counter = this.entries[i];
                if (counter != null) {
                    size += OutputWriter.computeMessageSize(3, counter);
                }
            }
        }
        if (this.items != null && this.items.length > 0) {
            for (int i = 0; i < this.items.length; i++) {
                IndexedIds indexedIds = this.items[i];
                if (indexedIds != null) {
                    size += OutputWriter.computeMessageSize(4, indexedIds);
                }
            }
        }
        return size;
    }

    @Override
    public final Message mergeFrom(InputReader input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // A zero tag ends the input.
            if (tag == 0) {
                return this;
            }
            int i;
            int length;
            int pos;
            int arrLength;
            long[] newArray;
            Counter[] newCounters;
            IndexedIds[] newItems;
            switch (tag) {
                case 8:
                    // Tag 8 is field 1 unpacked; the count of consecutive tag-8 entries sizes one
                    // new array that keeps the old ids first. Example: with 2 existing ids and 3
                    // incoming, the array has 5 slots. Slots 2 and 3 are read, each followed by
                    // consuming the next tag, and slot 4 is read last, leaving the following tag
                    // for the outer loop.
                    i = FieldArrays.getRepeatedFieldArrayLength(input, 8);
                    length = this.ids == null ? 0 : this.ids.length;
                    newArray = new long[(i + length)];
                    if (length != 0) {
                        System.arraycopy(this.ids, 0, newArray, 0, length);
                    }
                    while (length < newArray.length - 1) {
                        newArray[length] = input.readVarint64();
                        input.readTag();
                        length++;
                    }
                    newArray[length] = input.readVarint64();
                    this.ids = newArray;
                    break;
                // Tag 10 is field 1 packed (wire type 2): a varint byte length followed by
                // concatenated varints.
                case 10:
                    // packed encoding: count the values first, then read them
                    i = input.pushLimit(input.readVarint32());
                    pos = input.getPosition();
                    length = 0;
                    while (input.bytesUntilLimit() > 0) {
                        input.readVarint64();
                        length++;
                    }
                    // The counting pass consumed the block, so rewinding lets the second pass fill
                    // the exactly sized array.
                    input.rewindToPosition(pos);
                    arrLength = this.ids == null ? 0 : this.ids.length;
                    newArray = new long[(length + arrLength)];
                    if (arrLength != 0) {
                        System.arraycopy(this.ids, 0, newArray, 0, arrLength);
                    }
                    while (arrLength < newArray.length) {
                        newArray[arrLength] = input.readVarint64();
                        arrLength++;
                    }
                    this.ids = newArray;
                    // Restores the enclosing limit saved by pushLimit, so fields after the block
                    // can be read.
                    input.popLimit(i);
                    break;
                case 16:
                    // Field 2 unpacked (16) and packed (18) follow the same two paths as ids,
                    // appending to hashes.
                    i = FieldArrays.getRepeatedFieldArrayLength(input, 16);
                    length = this.hashes == null ? 0 : this.hashes.length;
                    newArray = new long[(i + length)];
                    if (length != 0) {
                        System.arraycopy(this.hashes, 0, newArray, 0, length);
                    }
                    while (length < newArray.length - 1) {
                        newArray[length] = input.readVarint64();
                        input.readTag();
                        length++;
                    }
                    newArray[length] = input.readVarint64();
                    this.hashes = newArray;
                    break;
                case 18:
                    // packed encoding: count the values first, then read them
                    i = input.pushLimit(input.readVarint32());
                    pos = input.getPosition();
                    length = 0;
                    while (input.bytesUntilLimit() > 0) {
                        input.readVarint64();
                        length++;
                    }
                    input.rewindToPosition(pos);
                    arrLength = this.hashes == null ? 0 : this.hashes.length;
                    newArray = new long[(length + arrLength)];
                    if (arrLength != 0) {
                        System.arraycopy(this.hashes, 0, newArray, 0, arrLength);
                    }
                    while (arrLength < newArray.length) {
                        newArray[arrLength] = input.readVarint64();
                        arrLength++;
                    }
                    this.hashes = newArray;
                    input.popLimit(i);
                    break;
                case 26:
                    // Tag 26 is field 3 with wire type 2; each element gets a fresh Counter that
                    // readMessage fills from its length-delimited bytes.
                    i = FieldArrays.getRepeatedFieldArrayLength(input, 26);
                    length = this.entries == null ? 0 : this.entries.length;
                    newCounters = new Counter[(i + length)];
                    if (length != 0) {
                        System.arraycopy(this.entries, 0, newCounters, 0, length);
                    }
                    while (length < newCounters.length - 1) {
                        newCounters[length] = new Counter();
                        input.readMessage(newCounters[length]);
                        input.readTag();
                        length++;
                    }
                    // The last element is read without fetching the next tag, which the outer loop
                    // then reads.
                    newCounters[length] = new Counter();
                    input.readMessage(newCounters[length]);
                    this.entries = newCounters;
                    break;
                case 34:
                    // Same scheme as field 3, with tag 34 and fresh IndexedIds instances filled by
                    // readMessage.
                    i = FieldArrays.getRepeatedFieldArrayLength(input, 34);
                    length = this.items == null ? 0 : this.items.length;
                    newItems = new IndexedIds[(i + length)];
                    if (length != 0) {
                        System.arraycopy(this.items, 0, newItems, 0, length);
                    }
                    while (length < newItems.length - 1) {
                        newItems[length] = new IndexedIds();
                        input.readMessage(newItems[length]);
                        input.readTag();
                        length++;
                    }
                    newItems[length] = new IndexedIds();
                    input.readMessage(newItems[length]);
                    this.items = newItems;
                    break;
                default:
                    // Unknown tags go to MessageBase; a false result stops parsing and returns the
                    // fields read so far.
                    if (super.storeUnknownField(input, tag)) {
                        break;
                    }
                    return this;
            }
        }
    }
}
