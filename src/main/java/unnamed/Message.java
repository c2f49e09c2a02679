package unnamed;

import java.io.IOException;

/** A protobuf-style message: sized by computeSerializedSize, written by writeTo, read by mergeFrom. */
public abstract class Message {
    /** Size from the last getSerializedSize, or -1 before it. */
    protected int cachedSize = -1;

    /** Computes the encoded size, caches it for writeMessage and returns it. */
    public int getSerializedSize() {
        cachedSize = computeSerializedSize();
        return cachedSize;
    }

    int getCachedSize() {
        return cachedSize < 0 ? getSerializedSize() : cachedSize;
    }

    protected int computeSerializedSize() {
        return 0;
    }

    public void writeTo(OutputWriter output) throws ParseException {
    }

    public abstract Message mergeFrom(InputReader input) throws IOException;

    /** Encodes a message into an array of exactly its serialized size. */
    public static byte[] toByteArray(Message message) throws ParseException {
        byte[] data = new byte[message.getSerializedSize()];
        message.writeTo(new OutputWriter(data));
        return data;
    }

    /** Merges the encoded fields in data into message and returns it. */
    public static <T extends Message> T mergeFrom(T message, byte[] data) throws IOException {
        InputReader input = new InputReader(data);
        message.mergeFrom(input);
        input.checkLastTagWas(0);
        return message;
    }
}
