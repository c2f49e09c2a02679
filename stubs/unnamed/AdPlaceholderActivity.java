// Stand-in for the ad SDKs' full-screen ad screen: a plain placeholder that tells the shown ad when it is closed.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class AdPlaceholderActivity extends Activity {
    private static Runnable onClose;
    private static AdPlaceholderActivity current;

    /** Opens the placeholder; onClose runs once it is closed. */
    static void show(Context context, Runnable onClose) {
        AdPlaceholderActivity.onClose = onClose;
        context.startActivity(new Intent(context, AdPlaceholderActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Closes the placeholder on screen, if any. */
    static void dismiss() {
        if (current != null) {
            current.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        TextView view = new TextView(this);
        view.setText("Ad");
        setContentView(view);
    }

    @Override
    public void finish() {
        super.finish();
        current = null;
        Runnable closed = onClose;
        onClose = null;
        if (closed != null) {
            closed.run();
        }
    }
}
