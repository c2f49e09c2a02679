/*
 * Each field goes out as a varint tag (the field number shifted left three bits, plus the wire
 * type) and then its body, byte by byte through writeByte, which throws once the array is full.
 * The compute*Size methods count those same bytes, so a caller can first make an array of exactly
 * the right size, as Message.toByteArray does. writeMessage takes the nested length from the size
 * the message cached, computing it only if none was cached.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

/** Writes the protobuf wire format into a byte array; the static compute*Size methods give the bytes each write takes. */
public final class OutputWriter {
    private final byte[] buffer;
    /**
     * Index of the next byte to write, which is also the number of bytes written so far.
     */
    private int position;

    public OutputWriter(byte[] buffer) {
        this.buffer = buffer;
    }

    public void writeInt32(int field, int value) throws ParseException {
        writeTag(field, 0);
        // A negative int32 is sign-extended to 64 bits, so it takes 10 bytes.
        writeVarint(value);
    }

    public void writeInt(int field, int value) throws ParseException {
        writeInt32(field, value);
    }

    public void writeInt64(int field, long value) throws ParseException {
        writeTag(field, 0);
        writeVarint(value);
    }

    public void writeLong(int field, long value) throws ParseException {
        writeInt64(field, value);
    }

    public void writeUInt64(int field, long value) throws ParseException {
        writeInt64(field, value);
    }

    public void writeBool(int field, boolean value) throws ParseException {
        writeTag(field, 0);
        // A bool is one byte, 0 or 1, the same bytes as a one-byte varint.
        writeByte(value ? 1 : 0);
    }

    public void writeString(int field, String value) throws ParseException {
        writeTag(field, 2);
        // The length counts UTF-8 bytes, not chars: "é" is one char but is written with length 2.
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeVarint(bytes.length);
        writeRawBytes(bytes);
    }

    public void writeFloat(int field, float value) throws ParseException {
        writeTag(field, 5);
        writeLittleEndian(Float.floatToIntBits(value), 4);
    }

    public void writeDouble(int field, double value) throws ParseException {
        writeTag(field, 1);
        writeLittleEndian(Double.doubleToLongBits(value), 8);
    }

    /** Writes the tag, the length from value's last getSerializedSize, then value. */
    public void writeMessage(int field, Message value) throws ParseException {
        writeTag(field, 2);
        // The message must not change between its sizing and this write, or the prefix will not
        // match the bytes writeTo puts after it.
        writeVarint(value.getCachedSize());
        value.writeTo(this);
    }

    public void writeLiteMessage(int field, Message value) throws ParseException {
        writeMessage(field, value);
    }

    void writeRawBytes(byte[] bytes) throws ParseException {
        for (byte b : bytes) {
            writeByte(b);
        }
    }

    private void writeTag(int field, int wireType) throws ParseException {
        // Field 1 with wire type 2 gives 1 << 3 | 2 = 0x0A.
        writeVarint(field << 3 | wireType);
    }

    private void writeVarint(long value) throws ParseException {
        // While bits remain above the low seven, writes those seven with the high bit set; the
        // unsigned shift makes a negative value end after ten bytes. 300 gives 0xAC 0x02.
        for (; (value & ~0x7FL) != 0; value >>>= 7) {
            writeByte((int) value & 0x7F | 0x80);
        }
        writeByte((int) value);
    }

    private void writeLittleEndian(long value, int size) throws ParseException {
        for (int i = 0; i < size; i++) {
            // Low byte first; the cast in writeByte keeps only the low 8 bits.
            writeByte((int) (value >>> 8 * i));
        }
    }

    private void writeByte(int value) throws ParseException {
        // The write stops at the end of the array, with the bytes before it already written.
        if (position == buffer.length) {
            throw new ProtoErrors.ProtoWriteException(position, buffer.length);
        }
        buffer[position++] = (byte) value;
    }

    public static int computeVarintSize(long value) {
        int size = 1;
        // Same loop as writeVarint: 127 takes 1 byte, 128 takes 2, and any negative value takes
        // 10.
        for (; (value & ~0x7FL) != 0; value >>>= 7) {
            size++;
        }
        return size;
    }

    public static int computeTagSize(int field) {
        return computeVarintSize(field << 3);
    }

    public static int computeInt32Size(int field, int value) {
        return computeTagSize(field) + computeVarintSize(value);
    }

    public static int computeIntSize(int field, int value) {
        return computeInt32Size(field, value);
    }

    public static int computeInt64Size(int field, long value) {
        return computeTagSize(field) + computeVarintSize(value);
    }

    public static int computeLongSize(int field, long value) {
        return computeInt64Size(field, value);
    }

    public static int computeUInt64Size(int field, long value) {
        return computeInt64Size(field, value);
    }

    public static int computeStringSize(int field, String value) {
        return computeTagSize(field) + computeStringSizeNoTag(value);
    }

    public static int computeStringSizeNoTag(String value) {
        int length = value.getBytes(StandardCharsets.UTF_8).length;
        return computeVarintSize(length) + length;
    }

    public static int computeMessageSize(int field, Message value) {
        // getSerializedSize also caches the size that writeMessage later writes as the length.
        int size = value.getSerializedSize();
        return computeTagSize(field) + computeVarintSize(size) + size;
    }
}
