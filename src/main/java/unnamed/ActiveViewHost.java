/*
 * Contract for a host that reports whether it is visible to the user, exposes an anchor view that
 * may be null, and links to a parent host.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.view.View;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public interface ActiveViewHost {
  boolean isVisibleToUser();

  @Nullable
  View getAnchorView();

  ActiveViewHost getParentHost();
}
