/*
 * Decoding moves a cursor, position, through the array and never past limit. Every read first goes
 * through skip, which checks that enough bytes remain, and then takes the bytes just behind the
 * new position. Nested messages narrow limit with pushLimit and restore it with popLimit, so
 * readTag returns 0 at the end of a message just as at the end of the array. Each tag read is kept
 * in lastTag, so a caller can check that a message or group ended where it should.
 */
package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** Reads the protobuf wire format from a byte array, within a limit that nested messages push. */
public final class InputReader {
    private final byte[] buffer;
    private int position;
    private int limit;
    /**
     * The value readTag last returned, or 0 when it stopped at the limit; checkLastTagWas tests
     * it.
     */
    private int lastTag;

    /** Makes a message from the bytes of its length-delimited field; ProtoEnums.ProtoType.parser() gives one. */
    public interface Parser<T extends Message> {
        T parsePartialFrom(InputReader input) throws IOException;
    }

    public InputReader(byte[] buffer) {
        this.buffer = buffer;
        limit = buffer.length;
    }

    /** Returns the next tag, or 0 at the end of the input or of the current limit. */
    public int readTag() throws ParseException {
        // Reaching the limit ends the message, and setting lastTag to 0 lets the
        // checkLastTagWas(0) after a message pass.
        if (position == limit) {
            lastTag = 0;
            return 0;
        }
        lastTag = readVarint32();
        // Field number 0 does not exist, so a zero tag read from the bytes means bad input.
        if (lastTag == 0) {
            throw new ParseException("Protocol message contained an invalid tag (zero).");
        }
        return lastTag;
    }

    void checkLastTagWas(int tag) throws ParseException {
        if (lastTag != tag) {
            throw new ParseException("Protocol message end-group tag did not match expected tag.");
        }
    }

    /** Skips the body of the field whose tag was just read; false for an end-group tag. */
    boolean skipField(int tag) throws ParseException {
        // The low three bits are the wire type: tag 0x12 is field 2 with type 2, a
        // length-delimited body.
        switch (tag & 7) {
            case 0:
                readVarint64();
                return true;
            case 1:
                skip(8);
                return true;
            case 2:
                skip(readVarint32());
                return true;
            // A group's fields are skipped until the limit or an end-group tag; that tag must be
            // the start tag plus 1, the same field with type 4.
            case 3:
                int next;
                do {
                    next = readTag();
                } while (next != 0 && skipField(next));
                checkLastTagWas(tag + 1);
                return true;
            case 4:
                return false;
            case 5:
                skip(4);
                return true;
            default:
                throw new ParseException("Protocol message tag had invalid wire type.");
        }
    }

    private void skip(int size) throws ParseException {
        checkSize(size);
        position += size;
    }

    private void checkSize(int size) throws ParseException {
        if (size < 0) {
            throw new ParseException("Protocol message contained a negative size.");
        }
        // Comparing with limit - position, not position + size, keeps a huge size from overflowing
        // the sum.
        if (size > limit - position) {
            throw new ParseException("Protocol message was truncated.");
        }
    }

    byte[] getData(int from, int to) {
        return Arrays.copyOfRange(buffer, from, to);
    }

    public long readVarint64() throws ParseException {
        long result = 0;
        // Seven bits per byte, lowest group first, at most ten bytes; a byte with its high bit
        // clear (b >= 0) is the last. Bytes 0xAC 0x02 give 0x2C | 2 << 7 = 300.
        for (int shift = 0; shift < 64; shift += 7) {
            skip(1);
            byte b = buffer[position - 1];
            result |= (long) (b & 0x7F) << shift;
            if (b >= 0) {
                return result;
            }
        }
        throw new ParseException("Protocol message contained a malformed varint.");
    }

    /** Reads a varint and keeps its low 32 bits, so negative int32 values (10 bytes) read back. */
    public int readVarint32() throws ParseException {
        return (int) readVarint64();
    }

    public int readInt32() throws ParseException {
        return readVarint32();
    }

    public int readInt() throws ParseException {
        return readVarint32();
    }

    public long readInt64() throws ParseException {
        return readVarint64();
    }

    public long readLong() throws ParseException {
        return readVarint64();
    }

    public boolean readBool() throws ParseException {
        return readVarint64() != 0;
    }

    public String readString() throws ParseException {
        int size = readVarint32();
        skip(size);
        // skip has already moved past the string, so its bytes begin at position - size.
        return new String(buffer, position - size, size, StandardCharsets.UTF_8);
    }

    public int readRawLittleEndian32() throws ParseException {
        return (int) readRawLittleEndian(4);
    }

    public long readRawLittleEndian64() throws ParseException {
        return readRawLittleEndian(8);
    }

    public int readLittleEndian32() throws ParseException {
        return readRawLittleEndian32();
    }

    public long readLittleEndian64() throws ParseException {
        return readRawLittleEndian64();
    }

    private long readRawLittleEndian(int size) throws ParseException {
        skip(size);
        long result = 0;
        for (int i = 1; i <= size; i++) {
            // Walks back from the last byte read, so the first byte ends up lowest: 01 00 00 00
            // gives 1.
            result = result << 8 | (buffer[position - i] & 0xFF);
        }
        return result;
    }

    /** Reads a length-delimited message into message. */
    public void readMessage(Message message) throws IOException {
        // The pushed limit stops mergeFrom at the end of the nested bytes, checkLastTagWas(0)
        // throws unless reading stopped at that end, and popLimit gives the outer message its
        // limit back.
        int oldLimit = pushLimit(readVarint32());
        message.mergeFrom(this);
        checkLastTagWas(0);
        popLimit(oldLimit);
    }

    /** Reads a length-delimited message that parser makes. */
    public <T extends Message> T readLiteMessage(Parser<T> parser) throws IOException {
        int oldLimit = pushLimit(readVarint32());
        T message = parser.parsePartialFrom(this);
        checkLastTagWas(0);
        popLimit(oldLimit);
        return message;
    }

    public int getPosition() {
        return position;
    }

    public void rewindToPosition(int position) {
        this.position = position;
    }

    /** Limits reading to the next byteLimit bytes and returns the limit to give back to popLimit. */
    public int pushLimit(int byteLimit) throws ParseException {
        // Checked against the current limit, so a nested limit never reaches past the outer one.
        checkSize(byteLimit);
        int oldLimit = limit;
        limit = position + byteLimit;
        return oldLimit;
    }

    public void popLimit(int oldLimit) {
        limit = oldLimit;
    }

    public int bytesUntilLimit() {
        return limit - position;
    }
}
