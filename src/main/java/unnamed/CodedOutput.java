package unnamed;

/** Holds the write error under the name that Bundle2, Counter, KeyValue, Point, Sample and Series declare. */
public final class CodedOutput {
    private CodedOutput() {
    }

    /** A message could not be written; OutputWriter throws the ProtoErrors.ProtoWriteException kind. */
    public static class WireFormatException extends ParseException {
        public WireFormatException(String message) {
            super(message);
        }
    }
}
