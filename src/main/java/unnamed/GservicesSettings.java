/*
 * Reads key/value settings from the gservices content provider and keeps them in static maps
 * guarded by the class lock. Every lookup first calls refreshCache. On first use it creates the
 * string cache and registers GservicesObserver; after the observer flags a change, it clears all
 * the maps. Provider queries run outside the lock, and a token object taken before each query lets
 * putString and putCached drop results if the caches were reset meanwhile. getBoolean adds parsing
 * and a typed cache on top of getString.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

public class GservicesSettings {
    private static final Uri CONTENT_URI = Uri.parse("content://com.google.android.gsf.gservices");
    private static final Uri prefixUri = Uri.parse("content://com.google.android.gsf.gservices/prefix");
    public static final Pattern truePattern = Pattern.compile("^(1|true|t|on|yes|y)$", Pattern.CASE_INSENSITIVE);
    public static final Pattern falsePattern = Pattern.compile("^(0|false|f|off|no|n)$", Pattern.CASE_INSENSITIVE);

    /**
     * Set from the observer callback and consumed with getAndSet, so any number of notifications
     * between two lookups causes a single reset.
     */
    static final AtomicBoolean contentChanged = new AtomicBoolean();

    private static HashMap<String, String> stringCache = null;
    private static final HashMap<String, Boolean> booleanCache = new HashMap();
    private static final HashMap<String, Integer> integerCache = new HashMap();
    private static final HashMap<String, Long> longCache = new HashMap();
    private static final HashMap<String, Float> floatCache = new HashMap();
    /**
     * Identity token for the current cache generation; it is replaced on every reset, so writers
     * still holding an older token are ignored.
     */
    private static Object cacheToken;
    private static boolean allLoaded = false;
    /**
     * Keys starting with any of these prefixes are answered only from a bulk load through
     * prefixUri, never by single-key queries.
     */
    private static String[] prefixes = new String[0];

    /**
     * Must run with the class lock held, as both callers do; a null stringCache marks the first
     * call.
     */
    private static void refreshCache(ContentResolver contentResolver) {
        if (stringCache == null) {
            contentChanged.set(false);
            stringCache = new HashMap();
            cacheToken = new Object();
            allLoaded = false;
            contentResolver.registerContentObserver(CONTENT_URI, true, new GservicesObserver(null));
        } else if (contentChanged.getAndSet(false)) {
            stringCache.clear();
            booleanCache.clear();
            integerCache.clear();
            longCache.clear();
            floatCache.clear();
            cacheToken = new Object();
            allLoaded = false;
        }
    }

    public static String getString(ContentResolver contentResolver, String str, String str2) {
        Object obj;
        String string;
        synchronized (GservicesSettings.class) {
            refreshCache(contentResolver);
            obj = cacheToken;
            // containsKey is used rather than get because a key cached as null means "known
            // absent" and must return the default without a query.
            if (stringCache.containsKey(str)) {
                String cached = stringCache.get(str);
                return cached != null ? cached : str2;
            }
            for (String prefix : prefixes) {
                if (str.startsWith(prefix)) {
                    // The bulk load runs once per cache generation; an empty cache also triggers a
                    // reload.
                    if (!allLoaded || stringCache.isEmpty()) {
                        stringCache.putAll(loadPrefixed(contentResolver, prefixes));
                        allLoaded = true;
                        if (stringCache.containsKey(str)) {
                            String loaded = stringCache.get(str);
                            return loaded != null ? loaded : str2;
                        }
                    }
                    // keys under a known prefix are only served from the bulk-loaded cache
                    return str2;
                }
            }
        }
        // The query runs without the lock, so a slow provider does not block other lookups; the
        // key travels as the selection argument, and column 1 of the first row holds the value.
        Cursor query = contentResolver.query(CONTENT_URI, null, null, new String[]{str}, null);
        if (query == null) {
            return str2;
        }
        try {
            if (!query.moveToFirst()) {
                // An absent key is cached as null, so later lookups return the default without
                // querying again.
                putString(obj, str, null);
                return str2;
            }
            string = query.getString(1);
            if (string != null && string.equals(null)) {
                string = null;
            }
            putString(obj, str, string);
        } finally {
            query.close();
        }
        return string != null ? string : str2;
    }

    // only stores the value if the cache was not reset since the token was taken
    private static void putString(Object obj, String str, String str2) {
        synchronized (GservicesSettings.class) {
            if (obj == cacheToken) {
                stringCache.put(str, str2);
            }
        }
    }

    /**
     * Example: a stored "Yes" matches truePattern case-insensitively and is cached as true, while
     * "maybe" logs a warning and caches null, so later calls return the caller's default without
     * re-reading or warning again.
     */
    public static boolean getBoolean(ContentResolver contentResolver, String str, boolean z) {
        // The token is taken before reading, so a reset during the string lookup discards this
        // result instead of caching it.
        Object cacheToken = getCacheToken(contentResolver);
        Boolean bool = getCached(booleanCache, str, Boolean.valueOf(z));
        if (bool != null) {
            return bool.booleanValue();
        }
        boolean booleanValue;
        String string = getString(contentResolver, str, null);
        // Empty or missing values leave bool null, so the typed cache records that there is no
        // usable value.
        if (string == null || string.equals("")) {
            booleanValue = z;
        } else if (truePattern.matcher(string).matches()) {
            bool = Boolean.valueOf(true);
            booleanValue = true;
        } else if (falsePattern.matcher(string).matches()) {
            bool = Boolean.valueOf(false);
            booleanValue = false;
        } else {
            booleanValue = z;
            Log.w("Gservices", "attempt to read gservices key " + str + " (value \"" + string + "\") as boolean");
        }
        putCached(cacheToken, booleanCache, str, bool);
        return booleanValue;
    }

    /**
     * Collects every row returned for the given prefixes into a sorted map of column 0 to column
     * 1; a null cursor gives an empty map.
     */
    private static Map<String, String> loadPrefixed(ContentResolver contentResolver, String... strArr) {
        Cursor query = contentResolver.query(prefixUri, null, null, strArr, null);
        TreeMap treeMap = new TreeMap();
        if (query == null) {
            return treeMap;
        }
        try {
            while (query.moveToNext()) {
                treeMap.put(query.getString(0), query.getString(1));
            }
            return treeMap;
        } finally {
            query.close();
        }
    }

    private static Object getCacheToken(ContentResolver contentResolver) {
        Object obj;
        synchronized (GservicesSettings.class) {
            refreshCache(contentResolver);
            obj = cacheToken;
        }
        return obj;
    }

    // returns null when the key is not cached, the default when it is cached as null
    private static <T> T getCached(HashMap<String, T> hashMap, String str, T t) {
        synchronized (GservicesSettings.class) {
            if (hashMap.containsKey(str)) {
                T t2 = hashMap.get(str);
                if (t2 == null) {
                    t2 = t;
                }
                return t2;
            }
            return null;
        }
    }

    /**
     * Removes the raw string once the typed value is stored, so the key is not held in both
     * caches; with a stale token nothing changes.
     */
    private static <T> void putCached(Object obj, HashMap<String, T> hashMap, String str, T t) {
        synchronized (GservicesSettings.class) {
            if (obj == cacheToken) {
                hashMap.put(str, t);
                stringCache.remove(str);
            }
        }
    }
}
