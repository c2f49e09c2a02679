package unnamed;

/** The write error that OutputWriter throws, and the size of the field that ProtoRecord writes as a lite message. */
public class ProtoErrors {

    /** OutputWriter's array has no room left for what a message writes. */
    public static class ProtoWriteException extends CodedOutput.WireFormatException {
        public ProtoWriteException(int position, int length) {
            super("Out of space: position " + position + " of " + length + " bytes");
        }
    }

    /** Bytes that OutputWriter.writeLiteMessage(field, value) writes. */
    public static int computeMessageSize(int field, ProtoEnums.ProtoType value) {
        return OutputWriter.computeMessageSize(field, value);
    }
}
