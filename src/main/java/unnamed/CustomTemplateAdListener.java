/*
 * A binder interface that adds no methods to IInterface's asBinder.
 */
package unnamed;

import android.os.IInterface;

public interface CustomTemplateAdListener extends IInterface {
}
