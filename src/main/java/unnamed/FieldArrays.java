package unnamed;

import java.io.IOException;

/** Empty defaults of repeated fields, and the length of a run of one repeated field. */
final class FieldArrays {
    static final long[] EMPTY_LONG_ARRAY = new long[0];
    static final String[] EMPTY_STRING_ARRAY = new String[0];

    private FieldArrays() {
    }

    /**
     * Counts the consecutive fields with this tag, starting at the one whose tag was just read,
     * and leaves the position where it was.
     */
    static int getRepeatedFieldArrayLength(InputReader input, int tag) throws IOException {
        int start = input.getPosition();
        int count = 1;
        input.skipField(tag);
        while (input.readTag() == tag) {
            input.skipField(tag);
            count++;
        }
        input.rewindToPosition(start);
        return count;
    }

    static int repeatedFieldCount(InputReader input, int tag) throws IOException {
        return getRepeatedFieldArrayLength(input, tag);
    }
}
