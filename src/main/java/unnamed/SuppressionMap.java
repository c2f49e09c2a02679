package unnamed;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The throwables suppressed by each throwable. Keys are held weakly and compared by identity, so
 * an entry is dropped once its throwable has been collected.
 */
final class SuppressionMap {
  private final ConcurrentHashMap<IdentityThrowableRef, List<Throwable>> map =
      new ConcurrentHashMap<>();
  private final ReferenceQueue<Throwable> queue = new ReferenceQueue<>();

  /** The list kept for key; when there is none, a new empty one if create is true, else null. */
  List<Throwable> getOrCreate(Throwable key, boolean create) {
    for (Reference<?> cleared = queue.poll(); cleared != null; cleared = queue.poll()) {
      map.remove(cleared);
    }
    List<Throwable> list = map.get(new IdentityThrowableRef(key, null));
    if (list != null || !create) {
      return list;
    }
    List<Throwable> created = new Vector<>(2);
    list = map.putIfAbsent(new IdentityThrowableRef(key, queue), created);
    return list != null ? list : created;
  }
}
