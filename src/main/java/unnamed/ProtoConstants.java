/*
 * Keeps int constants in nested holder classes whose private constructors stop anyone from
 * creating instances.
 */
package unnamed;

/** Numbered constants of the messages. */
final class ProtoConstants {
    private ProtoConstants() {
    }

    /** The seven size categories, numbered 1 to 7. */
    static final class SizeCategory {
        static final int CATEGORY_1 = 1;
        static final int CATEGORY_2 = 2;
        static final int CATEGORY_3 = 3;
        static final int CATEGORY_4 = 4;
        static final int CATEGORY_5 = 5;
        static final int CATEGORY_6 = 6;
        static final int CATEGORY_7 = 7;

        private SizeCategory() {
        }

        /**
         * Builds a new array on each call, in ascending order, so a caller can change it without
         * affecting anyone else.
         */
        static int[] getAllValues() {
            return new int[] {CATEGORY_1, CATEGORY_2, CATEGORY_3, CATEGORY_4, CATEGORY_5, CATEGORY_6, CATEGORY_7};
        }
    }
}
