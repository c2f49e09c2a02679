package unnamed;

import android.content.Context;
import android.widget.TextView;

/** Shows the seconds left of a countdown. */
class CountdownView extends TextView {

    CountdownView(Context context) {
        super(context);
    }

    void setRemainingSeconds(int seconds) {
        setText(String.valueOf(seconds));
    }
}
