/*
 * Checks a protobuf-style codec: Message.toByteArray encodes, Message.mergeFrom decodes into the
 * instance it is given, and getSerializedSize must equal the encoded length. The tests pin exact
 * wire bytes for scalar fields, round-trip deep nested and repeated messages, keep unknown fields
 * byte for byte, read packed and unpacked repeated int64, leave out-of-range enum values unset
 * while keeping their bytes, and expect ParseException for truncated or malformed input. bytes
 * builds inputs from readable int literals, and assertRoundTrip holds the checks a message must
 * pass.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class ProtoMessagesTest {

    /**
     * Narrows each int to a byte, so values above 0x7F can be written plainly: 0xFF becomes (byte)
     * -1.
     */
    private static byte[] bytes(int... values) {
        byte[] data = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            data[i] = (byte) values[i];
        }
        return data;
    }

    /**
     * Encodes, checks the reported size, decodes into the empty instance, then requires equals,
     * equal hash codes and a byte-identical re-encoding of the copy.
     */
    private static <T extends Message> void assertRoundTrip(T message, T empty) throws Exception {
        byte[] data = Message.toByteArray(message);
        assertEquals(message.getSerializedSize(), data.length);
        T copy = Message.mergeFrom(empty, data);
        assertEquals(message, copy);
        assertEquals(message.hashCode(), copy.hashCode());
        assertArrayEquals(data, Message.toByteArray(copy));
    }

    @Test
    public void writesTheWireFormat() throws Exception {
        // The README example.
        Counter counter = new Counter();
        counter.index = 1;
        counter.timestamp = 2L;
        // Expected output is tag 0x08 (field 1, varint) with value 1, then tag 0x10 (field 2,
        // varint) with value 2.
        byte[] data = Message.toByteArray(counter);
        Counter copy = Message.mergeFrom(new Counter(), data);

        assertArrayEquals(bytes(0x08, 1, 0x10, 2), data);
        assertEquals(counter, copy);
        // A null field is left out of the output, and -1 is written as the sign-extended 64-bit
        // varint: nine 0xFF bytes then 0x01; reading it back yields -1 again.
        counter.index = -1;
        counter.timestamp = null;
        assertArrayEquals(bytes(0x08, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0x01), Message.toByteArray(counter));
        assertEquals(-1, (int) Message.mergeFrom(new Counter(), Message.toByteArray(counter)).index);
        Point point = new Point();
        point.scale = 1.0;
        point.name = "é";
        // name is tag 0x0A (field 1, length-delimited), length 2 and the two UTF-8 bytes of é;
        // scale follows as tag 0x29 (field 5, fixed64) and 1.0 as a little-endian double, in field
        // order, not assignment order.
        assertArrayEquals(bytes(0x0A, 2, 0xC3, 0xA9, 0x29, 0, 0, 0, 0, 0, 0, 0xF0, 0x3F), Message.toByteArray(point));
        // NamedValue's weight (fixed32) and ratio (fixed64) read back to the same bytes.
        byte[] named = bytes(0x2D, 0, 0, 0xC0, 0x3F, 0x31, 0, 0, 0, 0, 0, 0, 0x04, 0x40);
        // Tag 0x2D is field 5 as fixed32 and 0x31 is field 6 as fixed64.
        NamedValue value = Message.mergeFrom(new NamedValue(), named);
        assertEquals(2.5, value.ratio, 0);
        assertArrayEquals(named, Message.toByteArray(value));
    }

    @Test
    public void nestedMessagesRoundTrip() throws Exception {
        Point point = new Point();
        point.name = "p";
        point.offset = -5L;
        point.scale = 0.5;
        Series series = new Series();
        // A null element and a default Point sit in the same array; assertRoundTrip requires the
        // decoded copy to compare equal anyway.
        series.points = new Point[] {point, null, new Point()};
        series.count = 3;
        NamedValue value = new NamedValue();
        value.timestamp = -1L;
        value.ratio = 2.5;
        IndexedIds ids = new IndexedIds();
        ids.ids = new long[] {7, 1L << 40};
        ProfileSamples samples = new ProfileSamples();
        samples.ids = new long[] {1, 300};
        samples.entries = new Counter[] {new Counter()};
        samples.items = new IndexedIds[] {ids};
        Sample sample = new Sample();
        sample.first = samples;
        sample.enabled = true;
        ProtoRecord record = new ProtoRecord();
        record.optionalInt1 = -2;
        // The same Series appears twice, so it is encoded twice.
        record.firstItems = new Series[] {series, series};
        record.secondItems = new NamedValue[] {value};
        record.sampleItems = new Sample[] {sample};
        record.longField26 = 26L;
        record.boolField28 = false;
        record.stringField41 = "ü";
        Bundle2 bundle = new Bundle2();
        bundle.items = new ProtoRecord[] {record, new ProtoRecord()};
        assertRoundTrip(bundle, new Bundle2());
        // Walks four levels into a fresh decode to confirm a double inside nested repeated
        // messages comes back exact.
        assertEquals(0.5, Message.mergeFrom(new Bundle2(), Message.toByteArray(bundle)).items[0].firstItems[1].points[0].scale, 0);

        MatchRule rule = new MatchRule();
        rule.matchType = 6;
        rule.values = new String[] {"a", null, "b"};
        ComparisonFilter filter = new ComparisonFilter();
        filter.comparisonType = 4;
        filter.tag = "t";
        ItemOption option = new ItemOption();
        option.key = rule;
        option.target = filter;
        Criterion criterion = new Criterion();
        criterion.range = option;
        RequestItem item = new RequestItem();
        item.options = new ItemOption[] {option, option};
        item.target = filter;
        RequestBatch batch = new RequestBatch();
        batch.headers = new Criterion[] {criterion};
        batch.items = new RequestItem[] {item};
        KeyValue keyValue = new KeyValue();
        keyValue.key = "k";
        NamedSetting setting = new NamedSetting();
        setting.priority = -3;
        ConfigurationBundle config = new ConfigurationBundle();
        config.timestamp = 1L;
        config.items = new KeyValue[] {keyValue};
        config.settings = new NamedSetting[] {setting};
        config.extras = new RequestBatch[] {batch, batch};
        assertRoundTrip(config, new ConfigurationBundle());
    }

    @Test
    public void unknownFieldsSurviveDecodeAndEncode() throws Exception {
        // Per message: an unknown varint, fixed64, fixed32, length-delimited field and group,
        // field 44 (ProtoType) in ProtoRecord, and unknown fields in a nested message.
        byte[][] inputs = {
            bytes(0x0A, 1, 0x61, 0x18, 5, 0x21, 1, 2, 3, 4, 5, 6, 7, 8, 0x2D, 1, 2, 3, 4),
            bytes(0x0A, 1, 0x61, 0x2B, 0x08, 1, 0x2C, 0x32, 2, 0x62, 0x63),
            bytes(0xE2, 0x02, 2, 0x08, 1, 0x78, 9),
            bytes(0x22, 2, 0x18, 1, 0x78, 9),
            bytes(0x1A, 2, 0x28, 1, 0x68, 1),
        };
        // mergeFrom fills the instance it is given, so messages[0] and messages[2] hold decoded
        // content for the equality checks after the loop.
        Message[] messages = {new KeyValue(), new KeyValue(), new ProtoRecord(), new ConfigurationBundle(), new RequestItem()};
        for (int i = 0; i < inputs.length; i++) {
            Message message = Message.mergeFrom(messages[i], inputs[i]);
            // Re-encoding must return each input exactly, with unknown fields kept in place.
            assertArrayEquals(inputs[i], Message.toByteArray(message));
            assertEquals(inputs[i].length, message.getSerializedSize());
        }
        assertNotEquals(new KeyValue(), messages[0]);
        assertEquals(Message.mergeFrom(new ProtoRecord(), inputs[2]), messages[2]);
        // Changing the value inside field 44 from 1 to 2 makes the records unequal, so that
        // field's contents take part in equals.
        assertNotEquals(Message.mergeFrom(new ProtoRecord(), bytes(0xE2, 0x02, 2, 0x08, 2)), messages[2]);
    }

    @Test
    public void packedRepeatedInt64IsRead() throws Exception {
        // 0x12 is field 2 as a packed run of 3 bytes, 1 and 300 (0xAC 0x02 is 0x2C + 2 × 128); the
        // trailing 0x10 3 is the same field unpacked, and all three values are joined in order.
        IndexedIds ids = Message.mergeFrom(new IndexedIds(), bytes(0x12, 3, 1, 0xAC, 0x02, 0x10, 3));
        assertArrayEquals(new long[] {1, 300, 3}, ids.ids);
        // Output is always unpacked: each value carries its own 0x10 tag.
        assertArrayEquals(bytes(0x10, 1, 0x10, 0xAC, 0x02, 0x10, 3), Message.toByteArray(ids));
        // ids gathers the unpacked 5 and the packed 1, 2; hashes gets 9, and the empty packed run
        // 0x12 0 adds nothing.
        ProfileSamples samples = Message.mergeFrom(new ProfileSamples(), bytes(0x08, 5, 0x0A, 2, 1, 2, 0x12, 1, 9, 0x12, 0));
        assertArrayEquals(new long[] {5, 1, 2}, samples.ids);
        assertArrayEquals(new long[] {9}, samples.hashes);
    }

    @Test
    public void outOfRangeEnumStaysUnknown() throws Exception {
        byte[] minusOne = bytes(0x08, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0x01);
        // 7 and -1 are refused by MatchRule; in the third input the refused 0x08 7 comes after a
        // string field 2 and an unknown field 3.
        byte[][] rejected = {bytes(0x08, 7), minusOne, bytes(0x12, 1, 0x61, 0x18, 1, 0x08, 7)};
        for (byte[] input : rejected) {
            MatchRule rule = Message.mergeFrom(new MatchRule(), input);
            assertNull(rule.matchType);
            // A refused value leaves matchType null but its bytes stay, so the input re-encodes
            // unchanged.
            assertArrayEquals(input, Message.toByteArray(rule));
        }
        // Fields before a refused enum are still decoded.
        assertEquals("a", Message.mergeFrom(new MatchRule(), rejected[2]).value);
        assertEquals(6, (int) Message.mergeFrom(new MatchRule(), bytes(0x08, 6)).matchType);
        // ComparisonFilter has its own range: 5 is refused there while 4 is accepted.
        for (byte[] input : new byte[][] {bytes(0x08, 5), minusOne}) {
            ComparisonFilter filter = Message.mergeFrom(new ComparisonFilter(), input);
            assertNull(filter.comparisonType);
            assertArrayEquals(input, Message.toByteArray(filter));
        }
        assertEquals(4, (int) Message.mergeFrom(new ComparisonFilter(), bytes(0x08, 4)).comparisonType);
    }

    @Test
    public void truncatedOrMalformedInputThrows() {
        byte[][] inputs = {
            bytes(0x08, 0x80),                    // varint cut off
            bytes(0x0A, 5, 0x61),                 // string longer than the input
            bytes(0x0A, 0xFF, 0xFF, 0xFF, 0xFF, 0x0F), // negative length
            bytes(0x08, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0x01), // 11-byte varint
            bytes(0x00),                          // tag zero
            bytes(0x0F, 1),                       // wire type 7
            bytes(0x1B, 0x08, 1),                 // group never ended
            bytes(0x0C),                          // end-group tag with no group
            bytes(0x29, 0, 0),                    // fixed64 cut off
        };
        // Each malformed input fails through KeyValue with ParseException, not another exception
        // or a partial result.
        for (byte[] input : inputs) {
            assertThrows(ParseException.class, () -> Message.mergeFrom(new KeyValue(), input));
        }
        // The outer length 4 holds an inner string that claims 5 bytes, so a nested length that
        // runs past its enclosing message fails.
        assertThrows(ParseException.class, () -> Message.mergeFrom(new Bundle2(), bytes(0x0A, 4, 0x12, 5, 0x61, 0x62)));
        // A packed run whose last varint is cut off at the declared length fails.
        assertThrows(ParseException.class, () -> Message.mergeFrom(new IndexedIds(), bytes(0x12, 2, 0x80)));
        // Inside field 44, 0x0C is an end-group tag for field 1 with no open group, which fails
        // even in a nested message.
        assertThrows(ParseException.class, () -> Message.mergeFrom(new ProtoRecord(), bytes(0xE2, 0x02, 2, 0x0C, 0)));
    }
}
