package unnamed;

import android.os.Handler;

/** A callback shared by the handlers of LooperHandler's kind. */
interface SharedHandler extends Handler.Callback {
}
