/*
 * A protocol-buffer message with an optional int32 index (field 1) and a repeated uint64 ids list
 * (field 2). writeTo and computeSerializedSize must agree field by field. mergeFrom reads tags
 * until 0 and appends ids whether they arrive one per tag or packed into one length-delimited
 * block. Unrecognized tags go to the unknown-field store inherited from MessageBase.
 */
package unnamed;

import java.io.IOException;

public final class IndexedIds extends MessageBase<IndexedIds> {

    /**
     * Shared zero-length array created lazily with double-checked locking; volatile makes the
     * published array visible to other threads.
     */
    private static volatile IndexedIds[] emptyCache;

    public Integer index = null;
    public long[] ids = FieldArrays.EMPTY_LONG_ARRAY;

    public static IndexedIds[] getEmptyArray() {
        if (emptyCache == null) {
            synchronized (Internal.LAZY_INIT_LOCK) {
                if (emptyCache == null) {
                    emptyCache = new IndexedIds[0];
                }
            }
        }
        return emptyCache;
    }

    public IndexedIds() {
        this.unknownFields = null;
        this.cachedSize = -1;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof IndexedIds)) {
            return false;
        }
        IndexedIds indexedIds = (IndexedIds) obj;
        if (this.index == null) {
            if (indexedIds.index != null) {
                return false;
            }
        } else if (!this.index.equals(indexedIds.index)) {
            return false;
        }
        if (!Internal.equals(this.ids, indexedIds.ids)) {
            return false;
        }
        // A null and an empty unknown-field store count as equal, matching hashCode, which adds 0
        // for both.
        if (this.unknownFields == null || this.unknownFields.isEmpty()) {
            return indexedIds.unknownFields == null || indexedIds.unknownFields.isEmpty();
        } else {
            return this.unknownFields.equals(indexedIds.unknownFields);
        }
    }

    @Override
    public final int hashCode() {
        // Seeded with 527 (17 * 31) plus the class-name hash; each field is then folded in by
        // multiplying by 31 and adding, with 0 for a null index.
        return (((((this.index == null ? 0 : this.index.hashCode()) + ((getClass().getName().hashCode() + 527) * 31)) * 31) + Internal.hashCode(
                this.ids)) * 31) + (this.unknownFields == null || this.unknownFields.isEmpty() ? 0 : this.unknownFields.hashCode());
    }

    @Override
    public final void writeTo(OutputWriter output) throws ProtoWriter.ProtoWriteException, ParseException {
        if (this.index != null) {
            output.writeInt32(1, this.index.intValue());
        }
        if (this.ids != null && this.ids.length > 0) {
            for (int i = 0; i < this.ids.length; i++) {
                // Writes one tag per element (unpacked), which is why computeSerializedSize adds
                // one byte per id.
                output.writeUInt64(2, this.ids[i]);
            }
        }
        super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.index != null) {
            size += OutputWriter.computeInt32Size(1, this.index.intValue());
        }
        // Tag 16 (field 2, varint) fits in one varint byte, so ids 1, 300 and 0 cost 1+2+1 payload
        // bytes plus 3 tag bytes, 7 in total.
        if (this.ids != null && this.ids.length > 0) {
            int payloadSize = 0;
            for (int i = 0; i < this.ids.length; i++) {
                payloadSize += OutputWriter.computeVarintSize(this.ids[i]);
            }
            // one tag byte per element
            size += (payloadSize + (1 * this.ids.length));
        }
        return size;
    }

    @Override
    public final Message mergeFrom(InputReader input) throws IOException {
        while (true) {
            int tag = input.readTag();
            int i;
            int length;
            int pos;
            int arrLength;
            long[] newArray;
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 with wire type 0 (1 << 3 | 0).
                case 8:
                    this.index = Integer.valueOf(input.readVarint32());
                    break;
                case 16:
                    // Count of consecutive tag-16 elements starting with the current one; the new
                    // array appends them after the existing ids.
                    i = FieldArrays.getRepeatedFieldArrayLength(input, 16);
                    length = this.ids == null ? 0 : this.ids.length;
                    newArray = new long[(i + length)];
                    if (length != 0) {
                        System.arraycopy(this.ids, 0, newArray, 0, length);
                    }
                    // Each element but the last is followed by reading the next element's tag; the
                    // tag after the last element is left for the outer loop's readTag.
                    while (length < newArray.length - 1) {
                        newArray[length] = input.readVarint64();
                        input.readTag();
                        length++;
                    }
                    newArray[length] = input.readVarint64();
                    this.ids = newArray;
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
                    // Rewinding after the counting pass lets the second pass read the same varints
                    // into an array of the right size.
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
                    input.popLimit(i);
                    break;
                default:
                    // When storeUnknownField returns false, parsing stops and returns this message
                    // as read so far.
                    if (super.storeUnknownField(input, tag)) {
                        break;
                    }
                    return this;
            }

        }
    }
}
