package unnamed;

import java.io.IOException;

/** Enum-typed parts of the messages. */
public final class ProtoEnums {
    private ProtoEnums() {
    }

    /** The message in ProtoRecord's field 44. The tree names none of its fields, so it keeps every field it reads as unknown. */
    public static final class ProtoType extends MessageBase<ProtoType> {

        public static InputReader.Parser<ProtoType> parser() {
            return input -> new ProtoType().mergeFrom(input);
        }

        @Override
        public ProtoType mergeFrom(InputReader input) throws IOException {
            int tag;
            do {
                tag = input.readTag();
            } while (tag != 0 && storeUnknownField(input, tag));
            return this;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof ProtoType)) {
                return false;
            }
            ProtoType other = (ProtoType) o;
            if (unknownFields == null || unknownFields.isEmpty()) {
                return other.unknownFields == null || other.unknownFields.isEmpty();
            }
            return unknownFields.equals(other.unknownFields);
        }

        @Override
        public int hashCode() {
            int hash = 527 + getClass().getName().hashCode();
            return 31 * hash + (unknownFields == null || unknownFields.isEmpty() ? 0 : unknownFields.hashCode());
        }

        /** Values of ProtoType; the tree names none, so only the zero value a protobuf enum starts with is known. */
        public enum ProtoTypeValue {
            UNSPECIFIED(0);

            private final int number;

            ProtoTypeValue(int number) {
                this.number = number;
            }

            /** The value with this number, or null when there is none. */
            public static ProtoTypeValue forNumber(int number) {
                for (ProtoTypeValue value : values()) {
                    if (value.number == number) {
                        return value;
                    }
                }
                return null;
            }
        }
    }
}
