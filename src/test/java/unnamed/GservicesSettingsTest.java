/*
 * Checks the settings reader that looks up string keys through a content provider, caches both
 * found and missing keys, turns text values into booleans, and empties its caches when an observer
 * reports a change. SettingsProvider answers each query from the static values map and counts its
 * calls in queries. That lets a test set what the provider holds and also see how often the reader
 * reached it. setUp registers the provider and resets the shared state before each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import java.util.HashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GservicesSettingsTest {
  /**
   * Static so that the SettingsProvider instance built from its class can read this map and bump
   * the counter the tests check.
   */
  static final Map<String, String> values = new HashMap<>();
  static int queries;
  private ContentResolver resolver;

  public static class SettingsProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
      return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
        String sortOrder) {
      queries++;
      MatrixCursor cursor = new MatrixCursor(new String[] {"key", "value"});
      // The key comes from the first selection argument. An unknown key gets a cursor with both
      // columns but no row, which the reader has to treat as absent.
      if (values.containsKey(selectionArgs[0])) {
        cursor.addRow(new Object[] {selectionArgs[0], values.get(selectionArgs[0])});
      }
      return cursor;
    }

    @Override
    public String getType(Uri uri) {
      return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
      return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
      return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection,
        String[] selectionArgs) {
      return 0;
    }
  }

  @Before
  public void setUp() {
    // Registers the provider under this authority, so resolver queries sent there reach
    // SettingsProvider.
    Robolectric.setupContentProvider(SettingsProvider.class, "com.google.android.gsf.gservices");
    resolver = RuntimeEnvironment.getApplication().getContentResolver();
    // values and queries outlive each test, so they are cleared here before the caches are
    // dropped.
    values.clear();
    queries = 0;
    // drops what earlier tests left in the process-wide caches
    GservicesSettings.contentChanged.set(true);
  }

  @Test
  public void getStringReadsTheProviderOnce() {
    values.put("name", "value");
    assertEquals("value", GservicesSettings.getString(resolver, "name", null));
    assertEquals("value", GservicesSettings.getString(resolver, "name", null));
    assertNull(GservicesSettings.getString(resolver, "absent", null));
    assertNull(GservicesSettings.getString(resolver, "absent", null));
    // Two queries for four reads: one for "name" and one for "absent". So a missing key is cached
    // as well as a found one.
    assertEquals(2, queries);
  }

  @Test
  public void getBooleanMapsThePatternsOrGivesTheDefault() {
    values.put("yes", "TRUE");
    values.put("no", "off");
    values.put("odd", "maybe");
    values.put("empty", "");
    assertTrue(GservicesSettings.getBoolean(resolver, "yes", false));
    assertFalse(GservicesSettings.getBoolean(resolver, "no", true));
    // "maybe" matches neither pattern, so the default comes back whichever it is. The empty value
    // just below does the same.
    assertTrue(GservicesSettings.getBoolean(resolver, "odd", true));
    assertFalse(GservicesSettings.getBoolean(resolver, "odd", false));
    assertTrue(GservicesSettings.getBoolean(resolver, "empty", true));
    assertTrue(GservicesSettings.getBoolean(resolver, "absent", true));
  }

  @Test
  public void aChangeSeenByTheObserverDropsTheCaches() {
    values.put("flag", "y");
    values.put("name", "before");
    assertTrue(GservicesSettings.getBoolean(resolver, "flag", false));
    assertEquals("before", GservicesSettings.getString(resolver, "name", null));
    values.put("flag", "n");
    values.put("name", "after");
    // Still true: the cached "y" hides the provider's new "n" until the observer fires.
    assertTrue(GservicesSettings.getBoolean(resolver, "flag", false));
    new GservicesObserver(null).onChange(false);
    assertFalse(GservicesSettings.getBoolean(resolver, "flag", true));
    assertEquals("after", GservicesSettings.getString(resolver, "name", null));
  }
}
