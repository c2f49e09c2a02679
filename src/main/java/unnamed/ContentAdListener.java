/*
 * A Binder interface that declares no methods beyond IInterface's asBinder.
 */
package unnamed;

import android.os.IInterface;

public interface ContentAdListener extends IInterface {
}
