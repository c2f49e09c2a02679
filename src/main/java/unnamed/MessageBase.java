package unnamed;

import java.io.IOException;

/** Base of the messages: keeps the fields they don't know and writes them back after the known ones. */
public abstract class MessageBase<M extends MessageBase<M>> extends Message {
    /** Unknown fields read so far, or null; the messages name it unknownFields or unknownFieldData, both hold the same store. */
    protected UnknownFieldSet unknownFields;
    protected UnknownFieldSet unknownFieldData;

    @Override
    protected int computeSerializedSize() {
        return unknownFields == null ? 0 : unknownFields.size();
    }

    @Override
    public void writeTo(OutputWriter output) throws ParseException {
        if (unknownFields != null) {
            unknownFields.writeTo(output);
        }
    }

    /**
     * Keeps the field whose tag was just read, reading its body from the current position. Returns
     * false, keeping nothing, for an end-group tag.
     */
    protected boolean storeUnknownField(InputReader input, int tag) throws IOException {
        int start = input.getPosition();
        if (!input.skipField(tag)) {
            return false;
        }
        if (unknownFields == null) {
            unknownFields = unknownFieldData = new UnknownFieldSet();
        }
        unknownFields.add(tag, input.getData(start, input.getPosition()));
        return true;
    }

    protected boolean parseUnknownField(InputReader input, int tag) throws IOException {
        return storeUnknownField(input, tag);
    }

    protected boolean mergeUnknownField(InputReader input, int tag) throws IOException {
        return storeUnknownField(input, tag);
    }
}
