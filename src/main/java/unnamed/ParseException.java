package unnamed;

import java.io.IOException;

/** A protocol message could not be read (truncated or malformed input) or written. */
public class ParseException extends IOException {
    public ParseException(String message) {
        super(message);
    }
}
