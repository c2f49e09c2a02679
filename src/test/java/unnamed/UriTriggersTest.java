/*
 * Checks that UriTriggers keeps each distinct uri and flag pair once, and that its equality and
 * hash code ignore the order in which pairs were added.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.net.Uri;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Robolectric supplies a working android.net.Uri for Uri.parse on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UriTriggersTest {
  @Test
  public void deduplicatesAndComparesWithoutOrder() {
    Uri songs = Uri.parse("content://media/external/audio/media");
    Uri albums = Uri.parse("content://media/external/audio/albums");
    UriTriggers first = new UriTriggers();
    first.add(songs, true);
    first.add(albums, false);
    // Repeating the same uri with the same flag is dropped, which is why size stays 2.
    first.add(songs, true);
    UriTriggers second = new UriTriggers();
    second.add(albums, false);
    second.add(songs, true);
    assertEquals(2, first.size());
    assertEquals(second, first);
    assertEquals(second.hashCode(), first.hashCode());
    // The same uri with the other flag is a new entry, giving 3 and making second differ from
    // first.
    second.add(songs, false);
    assertEquals(3, second.size());
    assertNotEquals(first, second);
  }
}
