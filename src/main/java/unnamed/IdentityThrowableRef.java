/*
 * Weakly holds a Throwable but compares and hashes by the referent's identity, so instances can
 * key hash-based collections without keeping the throwable alive.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

final class IdentityThrowableRef extends WeakReference<Throwable> {
  private final int identityHash;

  public IdentityThrowableRef(Throwable t, ReferenceQueue<Throwable> q) {
    super(t, q);
    if (t == null) {
      throw new NullPointerException("The referent cannot be null");
    }
    // Captured once so the hash stays the same after the referent is cleared.
    identityHash = System.identityHashCode(t);
  }

  @Override
  public final int hashCode() {
    return identityHash;
  }

  @Override
  public final boolean equals(Object t) {
    if (t == null || t.getClass() != getClass()) return false;
    if (this == t) return true;
    IdentityThrowableRef u = (IdentityThrowableRef) t;
    return identityHash == u.identityHash && get() == u.get();
  }
}
