/*
 * Appends each field to one growing byte buffer, and every other method works on that buffer's
 * current bytes. Size, emptiness, output, equality and hashing therefore all agree with what has
 * been added so far, and writeTo sends everything in a single raw write.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/** The fields a message does not know, as their encoded bytes (tag, then body) in the order read. */
final class UnknownFieldSet {
    private final ByteArrayOutputStream data = new ByteArrayOutputStream();

    void add(int tag, byte[] body) {
        // The tag is written as a base-128 varint: the low seven bits come first, and each byte
        // but the last has its high bit set. For example, tag 300 gives 0xAC then 0x02. Because
        // the shift is unsigned, a negative tag still ends, after five bytes.
        for (; (tag & ~0x7F) != 0; tag >>>= 7) {
            data.write(tag & 0x7F | 0x80);
        }
        data.write(tag);
        data.write(body, 0, body.length);
    }

    boolean isEmpty() {
        return data.size() == 0;
    }

    int size() {
        return data.size();
    }

    void writeTo(OutputWriter output) throws ParseException {
        output.writeRawBytes(data.toByteArray());
    }

    @Override
    public boolean equals(Object o) {
        // Two sets are equal only when their bytes match in order, so the same fields added in
        // another order are not equal.
        return o instanceof UnknownFieldSet && Arrays.equals(data.toByteArray(), ((UnknownFieldSet) o).data.toByteArray());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data.toByteArray());
    }
}
