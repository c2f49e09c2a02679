/*
 * Holds a protobuf-style message: an int32 (field 1), a string (2), repeated option messages (3),
 * a bool (4), a nested filter message (5) and two more bools (6, 7). writeTo emits non-null fields
 * in field-number order, then the base class's unknown fields, and computeSerializedSize sums the
 * same fields so sizes match the output. mergeFrom appends options to the existing array, merges
 * field 5 into any existing message and overwrites the scalars.
 */
package unnamed;

import java.io.IOException;

public final class RequestItem extends MessageBase<RequestItem> {

  private static volatile RequestItem[] emptyCache;

  /** Returns a shared empty array, created on first access. */
  public static RequestItem[] getEmptyArray() {
    // Created at most once under the shared lock; the volatile read lets later calls skip locking.
    if (emptyCache == null) {
      synchronized (Internal.lock) {
        if (emptyCache == null) {
          emptyCache = new RequestItem[0];
        }
      }
    }
    return emptyCache;
  }

  public Integer priority;
  public String name;
  public ItemOption[] options;
  private Boolean enabledFlag;
  public ComparisonFilter target;
  public Boolean primaryFlag;
  public Boolean secondaryFlag;

  public RequestItem() {
    priority = null;
    name = null;
    // options starts as the shared zero-length array, so an unparsed item has no options rather
    // than null.
    options = ItemOption.getEmptyArray();
    enabledFlag = null;
    target = null;
    primaryFlag = null;
    secondaryFlag = null;
    this.unknownFields = null;
    this.cachedSize = -1;
  }

  @Override public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof RequestItem)) {
      return false;
    }
    RequestItem item = (RequestItem) o;
    if (priority == null) {
      if (item.priority != null) {
        return false;
      }
    } else if (!priority.equals(item.priority)) {
      return false;
    }
    if (name == null) {
      if (item.name != null) {
        return false;
      }
    } else if (!name.equals(item.name)) {
      return false;
    }
    if (!Internal.equals(options, item.options)) {
      return false;
    }
    if (enabledFlag == null) {
      if (item.enabledFlag != null) {
        return false;
      }
    } else if (!enabledFlag.equals(item.enabledFlag)) {
      return false;
    }
    if (target == null) {
      if (item.target != null) {
        return false;
      }
    } else if (!target.equals(item.target)) {
      return false;
    }
    if (primaryFlag == null) {
      if (item.primaryFlag != null) {
        return false;
      }
    } else if (!primaryFlag.equals(item.primaryFlag)) {
      return false;
    }
    if (secondaryFlag == null) {
      if (item.secondaryFlag != null) {
        return false;
      }
    } else if (!secondaryFlag.equals(item.secondaryFlag)) {
      return false;
    }
    // Only a non-empty unknown-field set is compared directly; null and empty are treated as the
    // same.
    if (this.unknownFields != null && !this.unknownFields.isEmpty()) {
      return this.unknownFields.equals(item.unknownFields);
    }
    if (item.unknownFields == null || item.unknownFields.isEmpty()) {
      return true;
    }
    return false;
  }

  @Override public final int hashCode() {
    int result = 527 + getClass().getName().hashCode();
    // priority is added as its int value; null adds 0.
    result = 31 * result + (this.priority == null ? 0 : this.priority);
    result = 31 * result + (this.name == null ? 0 : this.name.hashCode());
    result = 31 * result + Internal.hashCode(this.options);
    result = 31 * result + (this.enabledFlag == null ? 0 : this.enabledFlag.hashCode());
    result = 31 * result + (this.target == null ? 0 : this.target.hashCode());
    result = 31 * result + (this.primaryFlag == null ? 0 : this.primaryFlag.hashCode());
    result = 31 * result + (this.secondaryFlag == null ? 0 : this.secondaryFlag.hashCode());
    // Empty unknown fields contribute nothing, matching equals.
    if (this.unknownFields == null || this.unknownFields.isEmpty()) {
      return 31 * result;
    }
    return this.unknownFields.hashCode() + (31 * result);
  }

  @Override public final void writeTo(OutputWriter output) throws ProtoErrors.ProtoWriteException, ParseException {
    if (this.priority != null) {
      output.writeInt32(1, this.priority);
    }
    if (this.name != null) {
      output.writeString(2, this.name);
    }
    // Each non-null option is written as a separate field-3 entry; null elements are skipped, as
    // in the size sum.
    if (this.options != null && this.options.length > 0) {
      for (int i = 0; i < this.options.length; i++) {
        ItemOption element = this.options[i];
        if (element != null) {
          output.writeMessage(3, element);
        }
      }
    }
    if (this.enabledFlag != null) {
      output.writeBool(4, this.enabledFlag);
    }
    if (this.target != null) {
      output.writeMessage(5, this.target);
    }
    if (this.primaryFlag != null) {
      output.writeBool(6, this.primaryFlag);
    }
    if (this.secondaryFlag != null) {
      output.writeBool(7, this.secondaryFlag);
    }
    super.writeTo(output);
  }

  @Override
  protected final int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.priority != null) {
      size += OutputWriter.computeInt32Size(1, this.priority);
    }
    if (this.name != null) {
      size += OutputWriter.computeStringSize(2, this.name);
    }
    if (this.options != null && this.options.length > 0) {
      for (int i = 0; i < this.options.length; i++) {
        ItemOption element = this.options[i];
        if (element != null) {
          size += OutputWriter.computeMessageSize(3, element);
        }
      }
    }
    if (this.enabledFlag != null) {
      // A bool costs its tag plus one byte; fields 6 and 7 are counted the same way.
      size += OutputWriter.computeTagSize(4) + 1;
    }
    if (this.target != null) {
      size += OutputWriter.computeMessageSize(5, this.target);
    }
    if (this.primaryFlag != null) {
      size += OutputWriter.computeTagSize(6) + 1;
    }
    if (this.secondaryFlag != null) {
      size += OutputWriter.computeTagSize(7) + 1;
    }
    return size;
  }

  @Override
  public final Message mergeFrom(InputReader input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        // Tag = field number << 3 | wire type; 8 is field 1 as a varint, 18 field 2 as
        // length-delimited.
        case 8:
          this.priority = input.readInt32();
          break;
        case 18:
          this.name = input.readString();
          break;
        case 26:
          // Counts consecutive field-3 entries starting with the one whose tag was just read, then
          // sizes a new array for old plus new. Example: 1 existing option and 2 incoming give
          // length 3; the loop reads index 1 and consumes the next tag, and index 2 is read below
          // without consuming the tag that follows.
          int i = FieldArrays.repeatedFieldCount(input, 26);
          int i2 = this.options == null ? 0 : this.options.length;
          ItemOption[] arr = new ItemOption[(i + i2)];
          if (i2 != 0) {
            System.arraycopy(this.options, 0, arr, 0, i2);
          }
          while (i2 < arr.length - 1) {
            arr[i2] = new ItemOption();
            input.readMessage(arr[i2]);
            input.readTag();
            i2++;
          }
          // Leaving the tag after the last entry unread lets the outer readTag dispatch it.
          arr[i2] = new ItemOption();
          input.readMessage(arr[i2]);
          this.options = arr;
          break;
        case 32:
          this.enabledFlag = input.readBool();
          break;
        case 42:
          // Repeated field-5 data merges into the existing filter rather than replacing it.
          if (this.target == null) {
            this.target = new ComparisonFilter();
          }
          input.readMessage(this.target);
          break;
        // 48 and 56 are fields 6 and 7 as varints.
        case 48:
          this.primaryFlag = input.readBool();
          break;
        case 56:
          this.secondaryFlag = input.readBool();
          break;
        default:
          // Unrecognized tags go to the base class; when it returns false, parsing ends with the
          // fields read so far.
          if (!super.mergeUnknownField(input, tag)) {
            return this;
          }
      }
    }
  }
}
