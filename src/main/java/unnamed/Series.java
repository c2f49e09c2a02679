/*
 * Groups a repeated list of Point messages with an optional name, start, end and count as fields 1
 * to 5, and handles their protocol buffer encoding and decoding. points starts as the shared array
 * from Point.emptyArray. mergeFrom never writes into the existing array: it builds a new one,
 * copies the old elements over and appends the parsed run. writeTo and computeSerializedSize walk
 * the points in order and skip null slots, then handle the scalar fields in field-number order.
 * equals and hashCode cover all five fields plus the unknown fields.
 */
package unnamed;

import java.io.IOException;

public final class Series extends MessageBase<Series> {
    public Point[] points;

    public String name;

    public Long start;

    public Long end;

    public Integer count;

    public static Series[] emptyArray() {
        if (cache == null) {
            synchronized (Internal.initLock) {
                if (cache == null) {
                    cache = new Series[0];
                }
            }
        }
        return cache;
    }
    private static volatile Series[] cache;

    public Series() {
        // A zero-length array has no slots to change, so every new Series can start from the same
        // instance until parsing replaces it.
        points = Point.emptyArray();
        name = null;
        start = null;
        end = null;
        count = null;
        unknownFields = null;
        cachedSize = -1;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Series)) {
            return false;
        }
        Series other = (Series) o;
        if (!Internal.equals(points, other.points)) {
            return false;
        }
        if (name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!name.equals(other.name)) {
            return false;
        }
        if (start == null) {
            if (other.start != null) {
                return false;
            }
        } else if (!start.equals(other.start)) {
            return false;
        }
        if (end == null) {
            if (other.end != null) {
                return false;
            }
        } else if (!end.equals(other.end)) {
            return false;
        }
        if (count == null) {
            if (other.count != null) {
                return false;
            }
        } else if (!count.equals(other.count)) {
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
        hash = 31 * hash + Internal.hashCode(points);
        hash = 31 * hash + (name == null ? 0 : name.hashCode());
        hash = 31 * hash + (start == null ? 0 : start.hashCode());
        hash = 31 * hash + (end == null ? 0 : end.hashCode());
        hash = 31 * hash + (count == null ? 0 : count.hashCode());
        hash = 31 * hash + (unknownFields == null || unknownFields.isEmpty() ? 0 : unknownFields.hashCode());
        return hash;
    }

    @Override
    public final void writeTo(OutputWriter output) throws CodedOutput.WireFormatException, ParseException {
        // Each Point is written as its own field-1 entry rather than as one packed block.
        // mergeFrom's case 10 reads it back in that form.
        if (points != null && points.length > 0) {
            for (int i = 0; i < points.length; i++) {
                Point element = points[i];
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        if (name != null) {
            output.writeString(2, name);
        }
        if (start != null) {
            output.writeInt64(3, start);
        }
        if (end != null) {
            output.writeInt64(4, end);
        }
        if (count != null) {
            output.writeInt32(5, count);
        }
        super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Must visit exactly the same elements as writeTo. If this loop skipped a slot that
        // writeTo wrote, or the reverse, the computed size would disagree with the bytes written.
        if (points != null && points.length > 0) {
            for (int i = 0; i < points.length; i++) {
                Point element = points[i];
                if (element != null) {
                    size += OutputWriter.computeMessageSize(1, element);
                }
            }
        }
        if (name != null) {
            size += OutputWriter.computeStringSize(2, name);
        }
        if (start != null) {
            size += OutputWriter.computeInt64Size(3, start);
        }
        if (end != null) {
            size += OutputWriter.computeInt64Size(4, end);
        }
        if (count != null) {
            size += OutputWriter.computeInt32Size(5, count);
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
                // Tag 10 is field 1, length-delimited. Example: with 1 point already held and a
                // run of 2 counted, newArray has 3 slots. The old point is copied to slot 0. Slot
                // 1 is read in the loop along with the tag that follows it. Slot 2 is read after
                // the loop, leaving the next unrelated tag for the outer readTag.
                case 10:
                    // Appends the run of consecutive repeated elements to the existing array.
                    int arrayLength = FieldArrays.getRepeatedFieldArrayLength(input, 10);
                    int i = points == null ? 0 : points.length;
                    Point[] newArray = new Point[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(points, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new Point();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new Point();
                    input.readMessage(newArray[i]);
                    points = newArray;
                    break;
                // Tag 18 is field 2, the name string, and the last occurrence wins.
                case 18:
                    name = input.readString();
                    break;
                // Tags 24, 32 and 40 are fields 3, 4 and 5, all read as varints.
                case 24:
                    start = input.readInt64();
                    break;
                case 32:
                    end = input.readInt64();
                    break;
                case 40:
                    count = input.readInt32();
                    break;
                default:
                    // When the base class declines a tag, parsing stops and the points and fields
                    // read so far are kept.
                    if (!super.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
