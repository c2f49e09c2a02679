/*
 * Holds a protobuf-style message: an int32 id (field 1), repeated header messages (2), repeated
 * item messages (3) and two bools (4, 5). writeTo and computeSerializedSize walk the fields in the
 * same order and skip null values and null array elements, so the computed size matches the bytes
 * written. mergeFrom appends repeated entries to the existing arrays, overwrites scalars and
 * leaves other tags to the base class.
 */
package unnamed;

import java.io.IOException;

public final class RequestBatch extends MessageBase<RequestBatch> {
  public Integer requestId;
  public Criterion[] headers;
  public RequestItem[] items;
  private Boolean primaryFlag;
  private Boolean secondaryFlag;

  private static volatile RequestBatch[] emptyCache;

  /** Returns a shared empty array, created on first access. */
  public static RequestBatch[] getEmptyArray() {
    // Same lazy double-checked creation as the other message types; once set, callers read it
    // without locking.
    if (emptyCache == null) {
      synchronized (Internal.lock) {
        if (emptyCache == null) {
          emptyCache = new RequestBatch[0];
        }
      }
    }
    return emptyCache;
  }

  public RequestBatch() {
    requestId = null;
    // Repeated fields start as shared zero-length arrays rather than null, though writeTo and
    // mergeFrom still accept null.
    headers = Criterion.emptyArray();
    items = RequestItem.getEmptyArray();
    primaryFlag = null;
    secondaryFlag = null;
    this.unknownFields = null;
    this.cachedSize = -1;
  }

  @Override public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof RequestBatch)) {
      return false;
    }
    RequestBatch request = (RequestBatch) o;
    if (requestId == null) {
      if (request.requestId != null) {
        return false;
      }
    } else if (!requestId.equals(request.requestId)) {
      return false;
    }
    if (!Internal.equals(headers, request.headers)) {
      return false;
    }
    if (!Internal.equals(items, request.items)) {
      return false;
    }
    if (primaryFlag == null) {
      if (request.primaryFlag != null) {
        return false;
      }
    } else if (!primaryFlag.equals(request.primaryFlag)) {
      return false;
    }
    if (secondaryFlag == null) {
      if (request.secondaryFlag != null) {
        return false;
      }
    } else if (!secondaryFlag.equals(request.secondaryFlag)) {
      return false;
    }
    if (this.unknownFields == null || this.unknownFields.isEmpty()) {
      return request.unknownFields == null || request.unknownFields.isEmpty();
    }
    return unknownFields.equals(request.unknownFields);
  }

  @Override public final int hashCode() {
    int result = 527 + getClass().getName().hashCode();
    // requestId is unboxed and added as its int value.
    result = 31 * result + (this.requestId == null ? 0 : this.requestId);
    result = 31 * result + Internal.hashCode(this.headers);
    result = 31 * result + Internal.hashCode(this.items);
    result = 31 * result + (this.primaryFlag == null ? 0 : this.primaryFlag.hashCode());
    result = 31 * result + (this.secondaryFlag == null ? 0 : this.secondaryFlag.hashCode());

    // Null or empty unknown fields add 0, keeping this consistent with equals.
    return 31 * result + (this.unknownFields == null || this.unknownFields.isEmpty() ? 0 : this.unknownFields.hashCode());
  }

  @Override public final void writeTo(OutputWriter output) throws ProtoErrors.ProtoWriteException, ParseException {
    if (this.requestId != null) {
      output.writeInt32(1, this.requestId);
    }
    // Each non-null header is written as its own field-2 entry; null elements are skipped here and
    // in the size computation.
    if (this.headers != null && this.headers.length > 0) {
      for (int i = 0; i < this.headers.length; i++) {
        Criterion element = this.headers[i];
        if (element != null) {
          output.writeMessage(2, element);
        }
      }
    }
    if (this.items != null && this.items.length > 0) {
      for (int i2 = 0; i2 < this.items.length; i2++) {
        RequestItem element = this.items[i2];
        if (element != null) {
          output.writeMessage(3, element);
        }
      }
    }
    if (this.primaryFlag != null) {
      output.writeBool(4, this.primaryFlag);
    }
    if (this.secondaryFlag != null) {
      output.writeBool(5, this.secondaryFlag);
    }
    super.writeTo(output);
  }

  @Override
  protected final int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.requestId != null) {
      size += OutputWriter.computeInt32Size(1, this.requestId);
    }
    if (this.headers != null && this.headers.length > 0) {
      for (int i = 0; i < this.headers.length; i++) {
        Criterion element = this.headers[i];
        if (element != null) {
          size += OutputWriter.computeMessageSize(2, element);
        }
      }
    }
    if (this.items != null && this.items.length > 0) {
      for (int i2 = 0; i2 < this.items.length; i2++) {
        RequestItem element = this.items[i2];
        if (element != null) {
          size += OutputWriter.computeMessageSize(3, element);
        }
      }
    }
    if (this.primaryFlag != null) {
      // Each bool costs its tag plus one varint byte.
      size += OutputWriter.computeTagSize(4) + 1;
    }
    if (this.secondaryFlag != null) {
      size += OutputWriter.computeTagSize(5) + 1;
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
        // Tag 8 is field 1 as a varint (1 << 3 | 0).
        case 8:
          this.requestId = input.readInt32();
          continue;
        case 18:
          // tag is reused to hold the count of consecutive field-2 entries, including the one
          // whose tag was just read, and the new array keeps the old elements and appends that
          // many. Example: 2 existing headers and 3 incoming give length 5; the loop fills indexes
          // 2 and 3, reading the next entry's tag after each, and index 4 is filled below.
          tag = FieldArrays.repeatedFieldCount(input, 18);
          int i = this.headers == null ? 0 : headers.length;
          Criterion[] arr = new Criterion[(tag + i)];
          if (i != 0) {
            System.arraycopy(this.headers, 0, arr, 0, i);
          }
          while (i < arr.length - 1) {
            arr[i] = new Criterion();
            input.readMessage(arr[i]);
            input.readTag();
            i++;
          }
          // The last entry is read without consuming the following tag, so the outer loop's
          // readTag sees the next field.
          arr[i] = new Criterion();
          input.readMessage(arr[i]);
          this.headers = arr;
          continue;
        case 26:
          // Tag 26 (field 3, length-delimited) grows items exactly as headers are grown above.
          tag = FieldArrays.repeatedFieldCount(input, 26);
          i = this.items == null ? 0 : items.length;
          RequestItem[] arr2 = new RequestItem[(tag + i)];
          if (i != 0) {
            System.arraycopy(this.items, 0, arr2, 0, i);
          }
          while (i < arr2.length - 1) {
            arr2[i] = new RequestItem();
            input.readMessage(arr2[i]);
            input.readTag();
            i++;
          }
          arr2[i] = new RequestItem();
          input.readMessage(arr2[i]);
          this.items = arr2;
          continue;
        // Tags 32 and 40 are fields 4 and 5 as varints.
        case 32:
          this.primaryFlag = input.readBool();
          continue;
        case 40:
          this.secondaryFlag = input.readBool();
          continue;
        default:
          // Other tags go to the base class; a false result ends parsing and returns what was
          // read.
          if (!super.mergeUnknownField(input, tag)) {
            return this;
          }
      }
    }
  }
}
