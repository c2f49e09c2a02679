package unnamed;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;

/** Ad SDK helpers: the UI thread's handler, the view visibility check and the listener setting. */
public final class AdUtils {
  public static final Handler uiHandler = new Handler(Looper.getMainLooper());

  /** The setting "ads:null_listener_allowed" from GservicesSettings, false when unset. */
  public static boolean isNullListenerAllowed(Context context) {
    return GservicesSettings.getBoolean(context.getContentResolver(), "ads:null_listener_allowed",
        false);
  }

  /** The view and its parents are shown, and the screen is on and unlocked. */
  public boolean isViewVisible(View view, PowerManager powerManager,
      KeyguardManager keyguardManager) {
    return view.isShown() && powerManager.isScreenOn() && !keyguardManager.isKeyguardLocked();
  }
}
