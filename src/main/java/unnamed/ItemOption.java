/*
 * Holds a protobuf-style message with four optional fields: two nested messages (fields 1 and 2),
 * a bool (3) and a string (4). writeTo emits the non-null fields in field-number order before the
 * base class writes retained unknown fields, and computeSerializedSize sums the same fields so the
 * two stay in step. mergeFrom reads tags until input ends, merging nested messages into existing
 * instances and overwriting scalars.
 */
package unnamed;

import java.io.IOException;

public final class ItemOption extends MessageBase<ItemOption> {

  private static volatile ItemOption[] emptyCache;

  /** Returns a shared empty array, created on first access. */
  public static ItemOption[] getEmptyArray() {
    // Double-checked locking: the volatile field lets callers skip the lock once the array exists,
    // and the second check inside the lock keeps two racing threads from each storing a new array.
    if (emptyCache == null) {
      synchronized (Internal.lock) {
        if (emptyCache == null) {
          emptyCache = new ItemOption[0];
        }
      }
    }
    return emptyCache;
  }

  public MatchRule key;
  public ComparisonFilter target;
  public Boolean enabled;
  public String label;

  public ItemOption() {
    this.key = null;
    this.target = null;
    this.enabled = null;
    this.label = null;
    this.unknownFields = null;
    this.cachedSize = -1;
  }

  @Override public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof ItemOption)) {
      return false;
    }
    ItemOption option = (ItemOption) o;
    if (this.key == null) {
      if (option.key != null) {
        return false;
      }
    } else if (!this.key.equals(option.key)) {
      return false;
    }
    if (this.target == null) {
      if (option.target != null) {
        return false;
      }
    } else if (!this.target.equals(option.target)) {
      return false;
    }
    if (this.enabled == null) {
      if (option.enabled != null) {
        return false;
      }
    } else if (!this.enabled.equals(option.enabled)) {
      return false;
    }
    if (this.label == null) {
      if (option.label != null) {
        return false;
      }
    } else if (!this.label.equals(option.label)) {
      return false;
    }
    // A null unknown-field set and an empty one count as equal; only a non-empty set is compared
    // directly.
    if (this.unknownFields != null && !this.unknownFields.isEmpty()) {
      return this.unknownFields.equals(option.unknownFields);
    }
    if (option.unknownFields == null || option.unknownFields.isEmpty()) {
      return true;
    }
    return false;
  }

  @Override public final int hashCode() {
    // 527 is 17 * 31; each field then folds in as result = 31 * result + fieldHash, with null
    // fields adding 0.
    int result = 527 + getClass().getName().hashCode();
    result = 31 * result + (this.key == null ? 0 : this.key.hashCode());
    result = 31 * result + (this.target == null ? 0 : this.target.hashCode());
    result = 31 * result + (this.enabled == null ? 0 : this.enabled.hashCode());
    result = 31 * result + (this.label == null ? 0 : this.label.hashCode());
    // Empty unknown fields add nothing, matching equals, which treats null and empty alike.
    if (this.unknownFields == null || this.unknownFields.isEmpty()) {
      return 31 * result;
    }
    return this.unknownFields.hashCode() + (31 * result);
  }

  @Override public final void writeTo(OutputWriter output) throws ProtoErrors.ProtoWriteException, ParseException {
    if (this.key != null) {
      output.writeMessage(1, this.key);
    }
    if (this.target != null) {
      output.writeMessage(2, this.target);
    }
    if (this.enabled != null) {
      output.writeBool(3, this.enabled);
    }
    if (this.label != null) {
      output.writeString(4, this.label);
    }
    super.writeTo(output);
  }

  @Override
  protected final int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.key != null) {
      size += OutputWriter.computeMessageSize(1, this.key);
    }
    if (this.target != null) {
      size += OutputWriter.computeMessageSize(2, this.target);
    }
    if (this.enabled != null) {
      size += OutputWriter.computeTagSize(3) + 1;
    }
    if (this.label != null) {
      return size + OutputWriter.computeStringSize(4, this.label);
    }
    return size;
  }

  @Override
  public final Message mergeFrom(InputReader input) throws IOException {
    while (true) {
      // Tags are the field number shifted left 3 bits plus the wire type: 10 is field 1
      // length-delimited, 18 field 2, 24 field 3 as a varint, 34 field 4; 0 marks the end of
      // input.
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 10:
          // A repeated occurrence of field 1 merges into the existing message instead of replacing
          // it; field 2 does the same.
          if (this.key == null) {
            this.key = new MatchRule();
          }
          input.readMessage(this.key);
          break;
        case 18:
          if (this.target == null) {
            this.target = new ComparisonFilter();
          }
          input.readMessage(this.target);
          break;
        case 24:
          this.enabled = input.readBool();
          break;
        case 34:
          this.label = input.readString();
          break;
        default:
          // Any other tag is handed to the base class; when it returns false, parsing stops and
          // the message read so far is returned.
          if (!super.mergeUnknownField(input, tag)) {
            return this;
          }
      }
    }
  }
}
