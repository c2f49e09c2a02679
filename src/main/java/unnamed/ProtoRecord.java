/*
 * Holds one protobuf record as boxed fields, strings and arrays, where a null field means the
 * field is absent. mergeFrom reads tags from an InputReader: it overwrites single fields, appends
 * to the three repeated message arrays, and hands unrecognised tags to the base class. writeTo
 * emits each present field under its field number, mostly in ascending order, then lets the base
 * class write its own data. computeSerializedSize must count exactly the same fields, field for
 * field, as writeTo. equals and hashCode cover every field plus the retained unknown-field data,
 * and treat null and empty unknown data as the same.
 */
package unnamed;

import java.io.IOException;

/**
 * Protobuf message with optional scalar and string fields, repeated message
 * fields and one embedded message field.
 */
public final class ProtoRecord extends MessageBase<ProtoRecord>
{
    /**
     * Shared zero-length array, built at most once. It is volatile so that a thread reading a
     * non-null value also sees the fully constructed array.
     */
    private static volatile ProtoRecord[] cachedDefaults;
    /**
     * Uses double-checked locking. The unlocked check skips the lock once the array exists, and
     * the second check inside the lock stops two racing threads from each creating an array, so
     * every caller receives the same instance.
     */
    public static ProtoRecord[] defaultArray()
    {
        if (cachedDefaults == null)
        {
            synchronized (Internal.LAZY_INIT_LOCK)
            {
                if (cachedDefaults == null)
                    cachedDefaults = new ProtoRecord[0];
            }
        }
        return cachedDefaults;
    }


    /**
     * standard optional field
     */
    public Integer optionalInt1 = null;

    /**
     * repeating field storing other messages
     */
    public Series[] firstItems = Series.emptyArray();

    /**
     * another repeating field
     */
    public NamedValue[] secondItems = NamedValue.getEmptyArray();

    /**
     * Read from tag 32 (field 4 shifted left three bits, wire type 0) and written with writeLong
     * as field 4; the same tag pattern holds for fields 5 to 7.
     */
    public Long longField4 = null;

    public Long longField5 = null;

    public Long longField6 = null;

    /**
     * Declared next to fields 4 to 7, but written as field 26.
     */
    public Long longField26 = null;

    /**
     * Written straight after field 6, while longField26, declared just above, is written later
     * between fields 25 and 28.
     */
    public Long longField7 = null;

    public String stringField8 = null;

    public String stringField9 = null;

    public String stringField10 = null;

    public String stringField11 = null;

    /**
     * Read from tag 96 (12 << 3, varint) and written with writeInt.
     */
    public Integer intField12 = null;

    public String stringField13 = null;

    public String stringField14 = null;

    /**
     * Field 16 arrives on tag 130 (16 << 3 | 2). Field 15 has no case in mergeFrom, so it goes to
     * parseUnknownField.
     */
    public String stringField16 = null;

    public Long longField17 = null;

    public Long longField18 = null;

    public String stringField19 = null;

    /**
     * Read with readBool from tag 160. In computeSerializedSize it costs the tag size plus one
     * byte instead of a computed value size.
     */
    public Boolean boolField20 = null;

    public String stringField21 = null;

    public Long longField22 = null;

    public Integer intField23 = null;

    public String stringField24 = null;

    public String stringField25 = null;

    /**
     * Tag 224 (28 << 3). Field 27 has no case of its own, so a field 27 entry falls to the default
     * branch of mergeFrom.
     */
    public Boolean boolField28 = null;

    /**
     * Repeated field 29, read from tag 234 (29 << 3 | 2). Each non-null element is written as its
     * own length-delimited entry.
     */
    public Sample[] sampleItems = Sample.emptyArray();

    public String stringField30 = null;

    public Integer intField31 = null;
    /**
     * Private like intField33, stringField38 and extensionField44, so inside this class only
     * mergeFrom assigns it. It still takes part in equals, hashCode, writeTo and sizing.
     */
    private Integer intField32 = null;
    private Integer intField33 = null;

    public String stringField34 = null;

    public Long longField35 = null;

    public Long longField36 = null;

    public String stringField37 = null;

    /**
     * Field 38, tag 306. Private, and handled exactly like the public string fields.
     */
    private String stringField38 = null;

    public Integer intField39 = null;

    /**
     * Field 41 arrives on tag 330 (41 << 3 | 2). Fields 40, 42 and 43 have no case, so they fall
     * through to parseUnknownField.
     */
    public String stringField41 = null;

    /**
     * Embedded message, written as field 44.
     */
    private ProtoEnums.ProtoType extensionField44 = null;


    /**
     * Creates an empty record: every scalar and string field is null, and the repeated fields
     * start from their types' empty arrays.
     */
    public ProtoRecord()
    {
        // A null unknownFieldData counts the same as an empty one in equals and hashCode, so a
        // fresh record and a parsed record with no unknown fields still match.
        unknownFieldData = null;
        // Starts cachedSize at -1, a value no real byte count can have, so it cannot be confused
        // with a computed size.
        cachedSize = -1;
    }

    /**
     * Compares field by field and returns false at the first difference. For boxed and string
     * fields, null equals only null; otherwise the values' own equals decides. The three arrays go
     * through Internal.equals, and unknown data is compared last.
     */
    @Override
    public final boolean equals(Object obj)
    {
        if (obj == this)
            return true;
        if (!(obj instanceof ProtoRecord))
            return false;
        ProtoRecord other = (ProtoRecord) obj;
        if (optionalInt1 == null) 
        {
            if (other.optionalInt1 != null) return false;
        }
        else if (!optionalInt1.equals(other.optionalInt1)) return false;
        // Array fields go through Internal.equals rather than ==, which would only compare whether
        // both fields refer to the same array object.
        if (!Internal.equals(firstItems, other.firstItems)) return false;
        if (!Internal.equals(secondItems, other.secondItems)) return false;
        if (longField4 == null) 
        {
            if (other.longField4 != null) return false;
        }
        else if (!longField4.equals(other.longField4)) return false;
        if (longField5 == null) 
        {
            if (other.longField5 != null) return false;
        }
        else if (!longField5.equals(other.longField5)) return false;
        if (longField6 == null) 
        {
            if (other.longField6 != null) return false;
        }
        else if (!longField6.equals(other.longField6)) return false;
        if (longField26 == null) 
        {
            if (other.longField26 != null) return false;
        }
        else if (!longField26.equals(other.longField26)) return false;
        if (longField7 == null) 
        {
            if (other.longField7 != null) return false;
        }
        else if (!longField7.equals(other.longField7)) return false;
        if (stringField8 == null) 
        {
            if (other.stringField8 != null) return false;
        }
        else if (!stringField8.equals(other.stringField8)) return false;
        if (stringField9 == null) 
        {
            if (other.stringField9 != null) return false;
        }
        else if (!stringField9.equals(other.stringField9)) return false;
        if (stringField10 == null) 
        {
            if (other.stringField10 != null) return false;
        }
        else if (!stringField10.equals(other.stringField10)) return false;
        if (stringField11 == null) 
        {
            if (other.stringField11 != null) return false;
        }
        else if (!stringField11.equals(other.stringField11)) return false;
        if (intField12 == null) 
        {
            if (other.intField12 != null) return false;
        }
        else if (!intField12.equals(other.intField12)) return false;
        if (stringField13 == null) 
        {
            if (other.stringField13 != null) return false;
        }
        else if (!stringField13.equals(other.stringField13)) return false;
        if (stringField14 == null) 
        {
            if (other.stringField14 != null) return false;
        }
        else if (!stringField14.equals(other.stringField14)) return false;
        if (stringField16 == null) 
        {
            if (other.stringField16 != null) return false;
        }
        else if (!stringField16.equals(other.stringField16)) return false;
        if (longField17 == null) 
        {
            if (other.longField17 != null) return false;
        }
        else if (!longField17.equals(other.longField17)) return false;
        if (longField18 == null) 
        {
            if (other.longField18 != null) return false;
        }
        else if (!longField18.equals(other.longField18)) return false;
        if (stringField19 == null) 
        {
            if (other.stringField19 != null) return false;
        }
        else if (!stringField19.equals(other.stringField19)) return false;
        if (boolField20 == null) 
        {
            if (other.boolField20 != null) return false;
        }
        else if (!boolField20.equals(other.boolField20)) return false;
        if (stringField21 == null) 
        {
            if (other.stringField21 != null) return false;
        }
        else if (!stringField21.equals(other.stringField21)) return false;
        if (longField22 == null) 
        {
            if (other.longField22 != null) return false;
        }
        else if (!longField22.equals(other.longField22)) return false;
        if (intField23 == null) 
        {
            if (other.intField23 != null) return false;
        }
        else if (!intField23.equals(other.intField23)) return false;
        if (stringField24 == null) 
        {
            if (other.stringField24 != null) return false;
        }
        else if (!stringField24.equals(other.stringField24)) return false;
        if (stringField25 == null) 
        {
            if (other.stringField25 != null) return false;
        }
        else if (!stringField25.equals(other.stringField25)) return false;
        if (boolField28 == null) 
        {
            if (other.boolField28 != null) return false;
        }
        else if (!boolField28.equals(other.boolField28)) return false;
        if (!Internal.equals(sampleItems, other.sampleItems)) return false;
        if (stringField30 == null) 
        {
            if (other.stringField30 != null) return false;
        }
        else if (!stringField30.equals(other.stringField30)) return false;
        if (intField31 == null) 
        {
            if (other.intField31 != null) return false;
        }
        else if (!intField31.equals(other.intField31)) return false;
        if (intField32 == null) 
        {
            if (other.intField32 != null) return false;
        }
        else if (!intField32.equals(other.intField32)) return false;
        if (intField33 == null) 
        {
            if (other.intField33 != null) return false;
        }
        else if (!intField33.equals(other.intField33)) return false;
        if (stringField34 == null) 
        {
            if (other.stringField34 != null) return false;
        }
        else if (!stringField34.equals(other.stringField34)) return false;
        if (longField35 == null) 
        {
            if (other.longField35 != null) return false;
        }
        else if (!longField35.equals(other.longField35)) return false;
        if (longField36 == null) 
        {
            if (other.longField36 != null) return false;
        }
        else if (!longField36.equals(other.longField36)) return false;
        if (stringField37 == null) 
        {
            if (other.stringField37 != null) return false;
        }
        else if (!stringField37.equals(other.stringField37)) return false;
        if (stringField38 == null) 
        {
            if (other.stringField38 != null) return false;
        }
        else if (!stringField38.equals(other.stringField38)) return false;
        if (intField39 == null) 
        {
            if (other.intField39 != null) return false;
        }
        else if (!intField39.equals(other.intField39)) return false;
        if (stringField41 == null) 
        {
            if (other.stringField41 != null) return false;
        }
        else if (!stringField41.equals(other.stringField41)) return false;
        if (extensionField44 == null) 
        {
            if (other.extensionField44 != null) return false;
        }
        else if (!extensionField44.equals(other.extensionField44)) return false;
        
        // Null and empty unknown data count as equal. For example, one side with null and the
        // other with an empty container returns true, which matches the zero that hashCode adds in
        // both cases.
        if (unknownFieldData == null || unknownFieldData.isEmpty())
            return other.unknownFieldData == null || other.unknownFieldData.isEmpty();
        else
            return unknownFieldData.equals(other.unknownFieldData);
    }

    /**
     * Folds every field into the running value as result = 31 * result + fieldHash, with 0 for a
     * null field. It visits the fields in the same order as equals, so records that compare equal
     * produce equal hashes.
     */
    @Override
    public final int hashCode()
    {
        final int prime = 31;
        // 527 is 17 * 31. Adding the class name's hash keeps this type's hashes apart from those
        // of another message type with identical field values.
        int result = 527 + getClass().getName().hashCode();
        result = prime * result + (optionalInt1 == null ? 0 : optionalInt1.hashCode());
        // The repeated fields are hashed through Internal.hashCode, in step with the
        // Internal.equals comparison in equals.
        result = prime * result + Internal.hashCode(firstItems);
        result = prime * result + Internal.hashCode(secondItems);
        result = prime * result + (longField4 == null ? 0 : longField4.hashCode());
        result = prime * result + (longField5 == null ? 0 : longField5.hashCode());
        result = prime * result + (longField6 == null ? 0 : longField6.hashCode());
        result = prime * result + (longField26 == null ? 0 : longField26.hashCode());
        result = prime * result + (longField7 == null ? 0 : longField7.hashCode());
        result = prime * result + (stringField8 == null ? 0 : stringField8.hashCode());
        result = prime * result + (stringField9 == null ? 0 : stringField9.hashCode());
        result = prime * result + (stringField10 == null ? 0 : stringField10.hashCode());
        result = prime * result + (stringField11 == null ? 0 : stringField11.hashCode());
        result = prime * result + (intField12 == null ? 0 : intField12.hashCode());
        result = prime * result + (stringField13 == null ? 0 : stringField13.hashCode());
        result = prime * result + (stringField14 == null ? 0 : stringField14.hashCode());
        result = prime * result + (stringField16 == null ? 0 : stringField16.hashCode());
        result = prime * result + (longField17 == null ? 0 : longField17.hashCode());
        result = prime * result + (longField18 == null ? 0 : longField18.hashCode());
        result = prime * result + (stringField19 == null ? 0 : stringField19.hashCode());
        result = prime * result + (boolField20 == null ? 0 : boolField20.hashCode());
        result = prime * result + (stringField21 == null ? 0 : stringField21.hashCode());
        result = prime * result + (longField22 == null ? 0 : longField22.hashCode());
        result = prime * result + (intField23 == null ? 0 : intField23.hashCode());
        result = prime * result + (stringField24 == null ? 0 : stringField24.hashCode());
        result = prime * result + (stringField25 == null ? 0 : stringField25.hashCode());
        result = prime * result + (boolField28 == null ? 0 : boolField28.hashCode());
        result = prime * result + Internal.hashCode(sampleItems);
        result = prime * result + (stringField30 == null ? 0 : stringField30.hashCode());
        result = prime * result + (intField31 == null ? 0 : intField31.hashCode());
        result = prime * result + (intField32 == null ? 0 : intField32.hashCode());
        result = prime * result + (intField33 == null ? 0 : intField33.hashCode());
        result = prime * result + (stringField34 == null ? 0 : stringField34.hashCode());
        result = prime * result + (longField35 == null ? 0 : longField35.hashCode());
        result = prime * result + (longField36 == null ? 0 : longField36.hashCode());
        result = prime * result + (stringField37 == null ? 0 : stringField37.hashCode());
        result = prime * result + (stringField38 == null ? 0 : stringField38.hashCode());
        result = prime * result + (intField39 == null ? 0 : intField39.hashCode());
        result = prime * result + (stringField41 == null ? 0 : stringField41.hashCode());
        result = prime * result + (extensionField44 == null ? 0 : extensionField44.hashCode());
        
        // Null or empty unknown data adds 0, which keeps hashCode consistent with how equals
        // treats those two cases.
        return prime * result +
              ((unknownFieldData == null || unknownFieldData.isEmpty()) ? 0 : unknownFieldData.hashCode());
    }

    /**
     * Writes each non-null field with its number and type-specific writer, mostly in ascending
     * field order. longField26 is written after field 25, not where it is declared. The base class
     * writes its data last.
     */
    @Override
    public final void writeTo(OutputWriter output) throws ProtoErrors.ProtoWriteException, ParseException
    {
        if (optionalInt1 != null) 
            output.writeInt(1, optionalInt1);

        // Null slots inside a repeated array are skipped, so fewer entries than the array length
        // can be written. computeSerializedSize skips the same slots.
        if (firstItems != null && firstItems.length > 0)
            for (int i = 0; i < firstItems.length; i++) {
                Series element = firstItems[i];
                if (element != null) 
                    output.writeMessage(2, element);
            }
        if (secondItems != null && secondItems.length > 0)
            for (int i = 0; i < secondItems.length; i++) {
                NamedValue element = secondItems[i];
                if (element != null) 
                    output.writeMessage(3, element);
            }
        if (longField4 != null) 
            output.writeLong(4, longField4);
        if (longField5 != null) 
            output.writeLong(5, longField5);
        if (longField6 != null) 
            output.writeLong(6, longField6);
        if (longField7 != null) 
            output.writeLong(7, longField7);
        if (stringField8 != null) 
            output.writeString(8, stringField8);
        if (stringField9 != null) 
            output.writeString(9, stringField9);
        if (stringField10 != null) 
            output.writeString(10, stringField10);
        if (stringField11 != null) 
            output.writeString(11, stringField11);
        if (intField12 != null) 
            output.writeInt(12, intField12);
        if (stringField13 != null) 
            output.writeString(13, stringField13);
        if (stringField14 != null) 
            output.writeString(14, stringField14);
        if (stringField16 != null) 
            output.writeString(16, stringField16);
        if (longField17 != null) 
            output.writeLong(17, longField17);
        if (longField18 != null) 
            output.writeLong(18, longField18);
        if (stringField19 != null) 
            output.writeString(19, stringField19);
        if (boolField20 != null) 
            output.writeBool(20, boolField20);
        if (stringField21 != null) 
            output.writeString(21, stringField21);
        if (longField22 != null) 
            output.writeLong(22, longField22);
        if (intField23 != null) 
            output.writeInt(23, intField23);
        if (stringField24 != null) 
            output.writeString(24, stringField24);
        if (stringField25 != null) 
            output.writeString(25, stringField25);
        // Field 26 is written here, between fields 25 and 28, keeping the output in field-number
        // order despite where the field is declared.
        if (longField26 != null) 
            output.writeLong(26, longField26);
        if (boolField28 != null) 
            output.writeBool(28, boolField28);
        if (sampleItems != null && sampleItems.length > 0)
            for (int i = 0; i < sampleItems.length; i++) {
                Sample element = sampleItems[i];
                if (element != null) 
                    output.writeMessage(29, element);
            }
        if (stringField30 != null) 
            output.writeString(30, stringField30);
        if (intField31 != null) 
            output.writeInt(31, intField31);
        if (intField32 != null) 
            output.writeInt(32, intField32);
        if (intField33 != null) 
            output.writeInt(33, intField33);
        if (stringField34 != null) 
            output.writeString(34, stringField34);
        if (longField35 != null) 
            output.writeLong(35, longField35);
        if (longField36 != null) 
            output.writeLong(36, longField36);
        if (stringField37 != null) 
            output.writeString(37, stringField37);
        if (stringField38 != null) 
            output.writeString(38, stringField38);
        if (intField39 != null)
            output.writeInt(39, intField39);
        if (stringField41 != null) 
            output.writeString(41, stringField41);
        // The field 44 message is written with writeLiteMessage, the writer matching
        // readLiteMessage in mergeFrom.
        if (extensionField44 != null)
            output.writeLiteMessage(44, extensionField44);
        
        // Called after all known fields, so whatever the base class writes, such as retained
        // unknown fields, comes at the end of the output.
        super.writeTo(output);
    }

    /**
     * Adds up the encoded size of each field that writeTo would write, using the same null checks
     * and field numbers. Any branch added to or removed from writeTo must be mirrored here, or the
     * computed size will disagree with the bytes written.
     */
    @Override
    protected final int computeSerializedSize()
    {
        // Starts from the base class's size, which accounts for whatever super.writeTo emits.
        int size = super.computeSerializedSize();

        if (optionalInt1 != null) 
            size += OutputWriter.computeIntSize(1, optionalInt1);
        
        // Skips null array elements exactly as writeTo does, so the count matches the bytes
        // actually written.
        if (firstItems != null && firstItems.length > 0)
            for (int i = 0; i < firstItems.length; i++) {
                Series element = firstItems[i];
                if (element != null) 
                    size += OutputWriter.computeMessageSize(2, element);
            }
        if (secondItems != null && secondItems.length > 0)
            for (int i = 0; i < secondItems.length; i++) {
                NamedValue element = secondItems[i];
                if (element != null) 
                    size += OutputWriter.computeMessageSize(3, element);
            }
        if (longField4 != null) 
            size += OutputWriter.computeLongSize(4, longField4);
        if (longField5 != null) 
            size += OutputWriter.computeLongSize(5, longField5);
        if (longField6 != null) 
            size += OutputWriter.computeLongSize(6, longField6);
        if (longField7 != null) 
            size += OutputWriter.computeLongSize(7, longField7);
        if (stringField8 != null) 
            size += OutputWriter.computeStringSize(8, stringField8);
        if (stringField9 != null) 
            size += OutputWriter.computeStringSize(9, stringField9);
        if (stringField10 != null) 
            size += OutputWriter.computeStringSize(10, stringField10);
        if (stringField11 != null) 
            size += OutputWriter.computeStringSize(11, stringField11);
        if (intField12 != null) 
            size += OutputWriter.computeIntSize(12, intField12);
        if (stringField13 != null) 
            size += OutputWriter.computeStringSize(13, stringField13);
        if (stringField14 != null) 
            size += OutputWriter.computeStringSize(14, stringField14);
        if (stringField16 != null) 
            size += OutputWriter.computeStringSize(16, stringField16);
        if (longField17 != null) 
            size += OutputWriter.computeLongSize(17, longField17);
        if (longField18 != null) 
            size += OutputWriter.computeLongSize(18, longField18);
        if (stringField19 != null) 
            size += OutputWriter.computeStringSize(19, stringField19);
        // a boolean takes the tag plus one byte
        if (boolField20 != null) 
            size += OutputWriter.computeTagSize(20) + 1;
        if (stringField21 != null)
            size += OutputWriter.computeStringSize(21, stringField21);
        if (longField22 != null) 
            size += OutputWriter.computeLongSize(22, longField22);
        if (intField23 != null)
            size += OutputWriter.computeIntSize(23, intField23);
        if (stringField24 != null) 
            size += OutputWriter.computeStringSize(24, stringField24);
        if (stringField25 != null) 
            size += OutputWriter.computeStringSize(25, stringField25);
        // Field 26 is counted at the same point as in writeTo. Only the total matters here, but
        // keeping the same order makes the two methods easy to check against each other.
        if (longField26 != null)
            size += OutputWriter.computeLongSize(26, longField26);
        if (boolField28 != null) 
            size += OutputWriter.computeTagSize(28) + 1;
        
        if (sampleItems != null && sampleItems.length > 0)
            for (int i = 0; i < sampleItems.length; i++) {
                Sample element = sampleItems[i];
                if (element != null) 
                    size += OutputWriter.computeMessageSize(29, element);
            }
        if (stringField30 != null) 
            size += OutputWriter.computeStringSize(30, stringField30);
        if (intField31 != null)
            size += OutputWriter.computeIntSize(31, intField31);
        if (intField32 != null)
            size += OutputWriter.computeIntSize(32, intField32);
        if (intField33 != null)
            size += OutputWriter.computeIntSize(33, intField33);
        if (stringField34 != null)
            size += OutputWriter.computeStringSize(34, stringField34);
        if (longField35 != null)
            size += OutputWriter.computeLongSize(35, longField35);
        if (longField36 != null)
            size += OutputWriter.computeLongSize(36, longField36);
        if (stringField37 != null)
            size += OutputWriter.computeStringSize(37, stringField37);
        if (stringField38 != null)
            size += OutputWriter.computeStringSize(38, stringField38);
        if (intField39 != null)
            size += OutputWriter.computeIntSize(39, intField39);
        if (stringField41 != null) 
            size += OutputWriter.computeStringSize(41, stringField41);
        // Field 44's size comes from ProtoErrors.computeMessageSize rather than the OutputWriter
        // helpers used for the other fields.
        if (extensionField44 != null)
            size += ProtoErrors.computeMessageSize(44, extensionField44);
        
        // This is the byte count of the fields from a single writeTo call, including the
        // base-class part.
        return size;
    }

    /**
     * Reads tag after tag until the stream ends or the base class declines a tag. Single fields
     * are overwritten, so the last occurrence wins. Repeated fields grow by the entries just read.
     * Returns this so calls can be chained.
     */
    @Override
    public final Message mergeFrom(InputReader input) throws IOException
    {
        int tag;
        while (true)
        {
            // Each tag is the field number shifted left three bits, ORed with the wire type: 0 for
            // varints, 2 for length-delimited data.
            tag = input.readTag();
            switch (tag) {
            // A tag of 0 signals the end of input, so the record is returned as merged so far.
            case 0:
                return this;
            // 8 is field 1 with wire type 0 (1 << 3 | 0).
            case 8:
                optionalInt1 = input.readInt();
                continue;
            // 18 is field 2 with wire type 2 (2 << 3 | 2), a length-delimited Series message.
            case 18:
            {
                // length is the number of new elements to read in this pass. The loop below reads
                // exactly that many messages and consumes the tags between them, so length must
                // match the count of consecutive entries with this tag.
                int length = FieldArrays.getRepeatedFieldArrayLength(input, 18);
                // A null array is treated as empty, so merging still works after the field has
                // been set to null.
                int originalLength = firstItems == null ? 0 : firstItems.length;
                // Existing elements are kept and the new ones are appended. For example, 2
                // existing items and 3 new entries give an array of 5, with new items at indices 2
                // to 4.
                Series[] newArray = new Series[length + originalLength];
                if (originalLength != 0)
                    System.arraycopy(firstItems, 0, newArray, 0, originalLength);
                int i = originalLength;
                // Every element except the last is followed by readTag, which consumes the
                // repeated tag in front of the next element. In the example, indices 2 and 3 read
                // a message and then a tag.
                for (; i < newArray.length - 1; i++) {
                    newArray[i] = new Series();
                    input.readMessage(newArray[i]);
                    input.readTag();
                }
                // The last element is read without a trailing readTag, so the outer loop's readTag
                // sees the next field's tag.
                newArray[i] = new Series();
                input.readMessage(newArray[i]);
                // The field is replaced by a new array instead of being changed in place, so any
                // holder of the old array still sees the old elements.
                firstItems = newArray;
                continue;
            }
            // 26 is field 3, length-delimited (3 << 3 | 2). It uses the same append scheme as
            // field 2, with NamedValue elements.
            case 26:
            {
                int length = FieldArrays.getRepeatedFieldArrayLength(input, 26);
                int originalLength = secondItems == null ? 0 : secondItems.length;
                NamedValue[] newArray = new NamedValue[length + originalLength];
                if (originalLength != 0)
                    System.arraycopy(secondItems, 0, newArray, 0, originalLength);
                int i = originalLength;
                for (; i < newArray.length - 1; i++) {
                    newArray[i] = new NamedValue();
                    input.readMessage(newArray[i]);
                    input.readTag();
                }
                newArray[i] = new NamedValue();
                input.readMessage(newArray[i]);
                secondItems = newArray;
                continue;
            }
            case 32:
                longField4 = input.readLong();
                continue;
            case 40:
                longField5 = input.readLong();
                continue;
            case 48:
                longField6 = input.readLong();
                continue;
            case 56:
                longField7 = input.readLong();
                continue;
            case 66:
                stringField8 = input.readString();
                continue;
            case 74:
                stringField9 = input.readString();
                continue;
            case 82:
                stringField10 = input.readString();
                continue;
            case 90:
                stringField11 = input.readString();
                continue;
            case 96:
                intField12 = input.readInt();
                continue;
            case 106:
                stringField13 = input.readString();
                continue;
            case 114:
                stringField14 = input.readString();
                continue;
            // 130 is field 16 with wire type 2 (16 << 3 | 2).
            case 130:
                stringField16 = input.readString();
                continue;
            case 136:
                longField17 = input.readLong();
                continue;
            case 144:
                longField18 = input.readLong();
                continue;
            case 154:
                stringField19 = input.readString();
                continue;
            case 160:
                boolField20 = input.readBool();
                continue;
            case 170:
                stringField21 = input.readString();
                continue;
            case 176:
                longField22 = input.readLong();
                continue;
            case 184:
                intField23 = input.readInt();
                continue;
            case 194:
                stringField24 = input.readString();
                continue;
            case 202:
                stringField25 = input.readString();
                continue;
            // 208 is field 26 as a varint (26 << 3).
            case 208:
                longField26 = input.readLong();
                continue;
            case 224:
                boolField28 = input.readBool();
                continue;
            // 234 is field 29, length-delimited (29 << 3 | 2). It appends Sample elements with the
            // same scheme as field 2.
            case 234:
            {
                int length = FieldArrays.getRepeatedFieldArrayLength(input, 234);
                int originalLength = sampleItems == null ? 0 : sampleItems.length;
                Sample[] newArray = new Sample[length + originalLength];
                if (originalLength != 0)
                    System.arraycopy(sampleItems, 0, newArray, 0, originalLength);
                int i = originalLength;
                for (; i < newArray.length - 1; i++) {
                    newArray[i] = new Sample();
                    input.readMessage(newArray[i]);
                    input.readTag();
                }
                newArray[i] = new Sample();
                input.readMessage(newArray[i]);
                sampleItems = newArray;
                continue;
            }
            case 242:
                stringField30 = input.readString();
                continue;
            case 248:
                intField31 = input.readInt();
                continue;
            // 256 is field 32 (32 << 3). This private field is set only here.
            case 256:
                intField32 = input.readInt();
                continue;
            case 264:
                intField33 = input.readInt();
                continue;
            case 274:
                stringField34 = input.readString();
                continue;
            case 280:
                longField35 = input.readLong();
                continue;
            case 288:
                longField36 = input.readLong();
                continue;
            case 298:
                stringField37 = input.readString();
                continue;
            case 306:
                stringField38 = input.readString();
                continue;
            case 312:
                intField39 = input.readInt();
                continue;
            case 330:
                stringField41 = input.readString();
                continue;
            // 354 is field 44 with wire type 2 (44 << 3 | 2). The embedded message is parsed
            // through the parser of ProtoEnums.ProtoType.
            case 354:
                extensionField44 = input.readLiteMessage(ProtoEnums.ProtoType.parser());
                continue;
            // Any tag without its own case, including a known field number arriving with a
            // different wire type, goes to the base class.
            default:
                // A false result from parseUnknownField ends parsing and returns the record as
                // merged so far.
                if (!super.parseUnknownField(input, tag))
                    return this;
                // break leaves only the switch, not the while loop, so reading continues with the
                // next tag.
                break;
            }
        }
    }
}
