/*
 * Checks that both ThrowableSuppressor implementations record a suppressed throwable against its
 * target, and that each rejects suppressing a throwable into itself or suppressing null.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.Collections;
import org.junit.Test;

public class ThrowableSuppressorTest {
  private final Throwable t = new Exception("t");
  private final Throwable suppressed = new Exception("suppressed");

  @Test
  public void suppressorsRecordTheSuppressedThrowable() throws Exception {
    new NativeSuppressor().addSuppressed(t, suppressed);
    assertArrayEquals(new Throwable[] {suppressed}, t.getSuppressed());

    WeakSetSuppressor weakSet = new WeakSetSuppressor();
    weakSet.addSuppressed(t, suppressed);
    // The recorded list is read from WeakSetSuppressor's private suppressedExceptionsMap by
    // reflection, so renaming or retyping that field breaks this test.
    Field field = WeakSetSuppressor.class.getDeclaredField("suppressedExceptionsMap");
    field.setAccessible(true);
    SuppressionMap map = (SuppressionMap) field.get(weakSet);
    assertEquals(Collections.singletonList(suppressed), map.getOrCreate(t, false));
    // Another Exception with the same message gives null here, so entries belong to the exact
    // instance rather than an equal-looking one.
    assertNull(map.getOrCreate(new Exception("t"), false));
  }

  @Test
  public void suppressorsRefuseSelfSuppressionAndNull() {
    for (ThrowableSuppressor suppressor : new ThrowableSuppressor[] {new NativeSuppressor(),
        new WeakSetSuppressor()}) {
      try {
        // These are the same exceptions Throwable.addSuppressed throws for self-suppression and
        // for null.
        suppressor.addSuppressed(t, t);
        fail();
      } catch (IllegalArgumentException expected) {
      }
      try {
        suppressor.addSuppressed(t, null);
        fail();
      } catch (NullPointerException expected) {
      }
    }
  }
}
