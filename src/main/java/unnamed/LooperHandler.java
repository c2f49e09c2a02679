/*
 * Handler subclass that only adds constructors: one binds to the calling thread's Looper, the
 * other to a given Looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class LooperHandler extends Handler {

    private static volatile SharedHandler sharedCallback;

    public LooperHandler() {
        super();
    }

    public LooperHandler(Looper looper){
        super(looper);
    }
}
