package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Shared lock and repeated-field equality of the messages: a null array equals an empty one, null elements are skipped. */
final class Internal {
    /** Guards the lazy empty arrays; the messages name it LAZY_INIT_LOCK, initLock or lock. */
    static final Object LAZY_INIT_LOCK = new Object();
    static final Object initLock = LAZY_INIT_LOCK;
    static final Object lock = LAZY_INIT_LOCK;

    private Internal() {
    }

    static boolean equals(Object[] a, Object[] b) {
        return nonNull(a).equals(nonNull(b));
    }

    static int hashCode(Object[] a) {
        return nonNull(a).hashCode();
    }

    static boolean equals(long[] a, long[] b) {
        return Arrays.equals(a == null ? FieldArrays.EMPTY_LONG_ARRAY : a, b == null ? FieldArrays.EMPTY_LONG_ARRAY : b);
    }

    static int hashCode(long[] a) {
        return Arrays.hashCode(a == null ? FieldArrays.EMPTY_LONG_ARRAY : a);
    }

    private static List<Object> nonNull(Object[] a) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; a != null && i < a.length; i++) {
            if (a[i] != null) {
                list.add(a[i]);
            }
        }
        return list;
    }
}
