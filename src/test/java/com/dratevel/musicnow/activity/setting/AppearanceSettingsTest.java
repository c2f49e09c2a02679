/*
 * Checks that appearance choices reach a main screen started afterwards. The test picks the third
 * font entry and expects a dialog with an ok button. It then picks the sixth tab animation entry
 * and flips the layout switch. A new MainActivity must use the Quicksand typeface and set a
 * ZoomInPageTransformer on its pager, and a reopened settings screen must show the switch still
 * checked.
 */
package com.dratevel.musicnow.activity.setting;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.dratevel.musicnow.R;
import com.dratevel.musicnow.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import host.AppHost;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;
import unnamed.ZoomInPageTransformer;

@RunWith(RobolectricTestRunner.class)
public class AppearanceSettingsTest {

    @Test
    public void fontAndTabAnimationApplyAfterTheOfferedRestartAndSwitchesAreKept() throws Exception {
        AppearanceSettings screen = Robolectric.setupActivity(AppearanceSettings.class);
        View decor = screen.getWindow().getDecorView();
        AppHost.findText(decor, "Font").performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn));
        AppHost.findText(decor, "Tab animation").performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        screen.findViewById(R.id.layout_switcth).performClick();

        MainActivity main = AppHost.start();
        TextView shuffle = (TextView) AppHost.findText(main.getWindow().getDecorView(), "Shuffle all");
        // assertSame needs load to return the very instance the text view holds, not just an equal
        // typeface.
        assertSame(TypefaceUtils.load(main.getAssets(), "fonts/Quicksand.ttf"), shuffle.getTypeface());
        // The transformer is read by reflection from the private mPageTransformer field, because
        // ViewPager offers no getter for it.
        assertTrue(ReflectionHelpers.getField(main.findViewById(R.id.view_pager), "mPageTransformer") instanceof ZoomInPageTransformer);
        assertTrue(((Switch) Robolectric.setupActivity(AppearanceSettings.class).findViewById(R.id.layout_switcth)).isChecked());
    }
}
