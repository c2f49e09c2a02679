/*
 * A marker type: an IInterface that adds no methods of its own.
 */
package unnamed;

import android.os.IInterface;

public interface WrappedObject extends IInterface {
}
