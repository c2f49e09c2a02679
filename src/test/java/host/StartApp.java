/*
 * Launches the app through AppHost and draws its whole decor view into a bitmap, which is saved as
 * a PNG. It then walks the view tree to collect the text of every TextView that is on screen and
 * prints each one. The test checks that the tab strip has seven children and that the five sample
 * song titles are among the collected texts.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratevel.musicnow.R;
import com.dratevel.musicnow.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The start: the app from its launcher over the sample library; saves the screen to target/start.png and prints the texts on it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void launcherOpensMainActivityWithSevenTabsAndTheSampleSongs() throws Exception {
        MainActivity main = AppHost.start();
        View screen = main.getWindow().getDecorView();
        // The bitmap is as large as the laid-out decor view, so the screen must already be
        // measured when AppHost.start returns; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream opens a path relative to the working directory and throws if the target
        // directory does not exist there.
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(screen, texts);
        for (String text : texts)
            System.out.println(text);

        // The first child of smart_tab is read as the strip that holds one child per tab, so seven
        // children stand for seven tabs.
        assertEquals(7, ((ViewGroup) ((ViewGroup) main.findViewById(R.id.smart_tab)).getChildAt(0)).getChildCount());
        // Passing texts.toString() as the message prints everything that was found when a title is
        // missing.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Iron Road", "Paper Moon", "Night Drive", "Low Water", "Morning Tide")));
    }

    /**
     * Depth first: a TextView is kept only when it and all its ancestors are shown and some part
     * of it lies within the visible rectangle. Children are visited in index order, so the texts
     * come out in view-tree order.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect()))
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
    }
}
