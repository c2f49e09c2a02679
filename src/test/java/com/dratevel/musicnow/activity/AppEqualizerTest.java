/*
 * Robolectric tests of the in-app equalizer screen, with the device equalizer, bass boost and
 * virtualizer served by shadow classes. The first test walks from the settings choice through the
 * side menu to the screen, then drives every control. It checks that each change reaches the
 * effect objects and is stored. The second test stores values first and checks that the screen and
 * the effects restore them. Both tests start the player service with the equalizer switch action
 * before the screen is built.
 */
package com.dratevel.musicnow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.dratevel.musicnow.R;
import com.dratevel.musicnow.activity.setting.GeneralSettings;
import com.dratevel.musicnow.views.MediaPlayerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

import host.AppHost;
import host.DeviceEffects;
import me.tankery.lib.circularseekbar.CircularSeekBar;
import unnamed.StorageUtil;

/**
 * The expected band labels, level ranges and strengths below assume the behaviour of these
 * DeviceEffects shadow classes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceEffects.DeviceEqualizer.class, DeviceEffects.DeviceBassBoost.class, DeviceEffects.DeviceVirtualizer.class})
public class AppEqualizerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    // Reads back what the screen stored. The second test also uses it to seed the values the
    // screen must restore.
    private final StorageUtil storage = new StorageUtil(app);

    @Test
    public void sideMenuOpensTheEqualizerWhoseControlsSetTheEffectsAndAreStored() throws Exception {
        // The app equalizer is chosen in the general settings first, so that the side menu's
        // equalizer entry opens the app's own screen.
        GeneralSettings settings = Robolectric.setupActivity(GeneralSettings.class);
        withText(settings.getWindow().getDecorView(), "Default equalizer").performClick();
        ShadowAlertDialog choice = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The dialog item is located by its label, not by a fixed index.
        choice.clickOnItem(Arrays.asList(choice.getItems()).indexOf("App equalizer"));
        // Activities started during launch are cleared, so the next started activity read is the
        // one the menu opens.
        MainActivity main = AppHost.start();
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.profile_image).performClick();
        ((View) withText(main.getWindow().getDecorView(), main.getString(R.string.equalizer)).getParent()).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(AppEqualizer.class.getName(), opened.getComponent().getClassName());
        // The service is started before the screen is built, so the screen finds it running; the
        // assertions read the service's equalizer, bass boost and loudness enhancer.
        MediaPlayerService service = AppHost.startService(new Intent(app, MediaPlayerService.class).setAction("com.dratevel.musicnow.EQUALIZER_SWITCH"));
        // setup takes the screen through create, start and resume, with the intent the menu
        // produced.
        ActivityController<AppEqualizer> screen = Robolectric.buildActivity(AppEqualizer.class, opened).setup();
        AppEqualizer eq = screen.get();
        Equalizer equalizer = service.getEqualizer();
        SeekBar band1 = eq.findViewById(R.id.seekBar_1);
        TabLayout tabs = eq.findViewById(R.id.preset_tablayout);
        // The outer band labels read 60Hz and 14KHz, and each band bar spans 0..3000. The later
        // checks show that a band's level is its progress minus 1500.
        assertEquals("60Hz 14KHz 3000", text(eq, R.id.freTV1) + " " + text(eq, R.id.freTV5) + " " + band1.getMax());
        // At first there are three tabs: the current settings and two built-in presets.
        assertEquals(Arrays.asList("Current", "Flat", "Bass"), tabNames(tabs));

        // One switch turns on the equalizer, reverb and virtualizer together and stores the on
        // state.
        eq.findViewById(R.id.onOffEqualizer).performClick();
        // The reverb and the virtualizer are private fields of the screen, so they are read by
        // reflection.
        PresetReverb reverb = ReflectionHelpers.getField(eq, "presetReverb");
        Virtualizer virtualizer = ReflectionHelpers.getField(eq, "virtualizer");
        assertTrue(storage.loadEQState() && equalizer.getEnabled() && reverb.getEnabled() && virtualizer.getEnabled());

        // A tap a quarter of the way down the first band's parent moves that band. The band's
        // level equals progress - 1500, and the stored current preset lists all five progresses,
        // the other four still at the neutral 1500. The tab position stays 0.
        touch((View) band1.getParent(), 0.5f, 0.25f);
        assertEquals(band1.getProgress() - 1500, equalizer.getBandLevel((short) 0));
        assertEquals(band1.getProgress() + ",1500,1500,1500,1500", storage.loadCurrentPresetEq().get(0));
        assertEquals(0, storage.loadTabPosition());

        // Selecting the third tab applies its preset to the equalizer and the bars; band 0 level
        // 600 shows as progress 600 + 1500 = 2100, and index 2 is stored.
        tabs.getTabAt(2).select();
        assertEquals(600, equalizer.getBandLevel((short) 0));
        assertEquals(2100, band1.getProgress());
        assertEquals(2, storage.loadTabPosition());

        // Save opens a naming dialog, whose root is reached through its input field.
        withText(eq.getWindow().getDecorView(), "Save").performClick();
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.presetNameInput).getRootView();
        ((EditText) dialog.findViewById(R.id.presetNameInput)).setText("Mine");
        dialog.findViewById(R.id.okay_btn_iv_ti_dialog).performClick();
        // The saved preset becomes a fourth tab and a fourth stored name. It holds the five
        // progresses then on the bars, and it becomes the selected and stored tab.
        assertEquals(Arrays.asList("Current", "Flat", "Bass", "Mine"), tabNames(tabs));
        assertEquals(Arrays.asList("Current", "Flat", "Bass", "Mine"), storage.loadPresetNames());
        assertEquals(Arrays.asList("2100,1800,1500,1200,900"), storage.loadSavedPresetEq());
        assertEquals(3, storage.loadTabPosition());

        // The taps land at the bottom middle of the bass knob, the right middle of the virtualizer
        // knob and the centre of the amplifier bar; then the plate reverb button is clicked.
        touch(eq.findViewById(R.id.bass_bar), 0.5f, 1f);
        touch(eq.findViewById(R.id.virtualization_bar), 1f, 0.5f);
        touch(eq.findViewById(R.id.amp_seekBar), 0.5f, 0.5f);
        eq.findViewById(R.id.plateRB).performClick();
        BassBoost bass = ReflectionHelpers.getField(service, "bassBoost");
        LoudnessEnhancer loudness = ReflectionHelpers.getField(service, "loudnessEnhancer");
        // Those taps give strengths of 500 and 250 and a loudness target gain of 50. The same
        // numbers are stored, together with the id of the checked reverb button, and the plate
        // button sets the matching reverb preset.
        assertEquals("500 250 50", bass.getRoundedStrength() + " " + virtualizer.getRoundedStrength() + " " + (int) loudness.getTargetGain());
        assertEquals("500 250 50 " + R.id.plateRB, storage.loadBoostPwr() + " " + storage.loadVirtualPwr() + " " + storage.loadAudioAmp() + " " + storage.loadReverbPreset());
        assertEquals(PresetReverb.PRESET_PLATE, reverb.getPreset());

        // The service has a player, so the screen makes none; leaving it unbinds and releases its effects.
        assertNull(ReflectionHelpers.getField(eq, "mp"));
        screen.pause().stop().destroy();
        assertFalse(shadowOf(app).getBoundServiceConnections().contains(ReflectionHelpers.getField(eq, "serviceConnection")));
        // A released effect throws IllegalStateException when used, which is how the release is
        // observed.
        assertThrows(IllegalStateException.class, reverb::getEnabled);
        assertThrows(IllegalStateException.class, virtualizer::getEnabled);
    }

    // Seeds four preset names, one saved preset, tab 3, an enabled equalizer, effect strengths and
    // a reverb choice. Then it starts the service and opens the screen, which must restore them
    // all.
    @Test
    public void openingRestoresTheStoredTabSwitchKnobsAndReverb() {
        storage.storePresetNames(new ArrayList<>(Arrays.asList("Current", "Flat", "Bass", "Mine")));
        storage.addNewPresetEq("1000,1100,1200,1300,1400");
        storage.storeTabPosition(3);
        storage.storeEQStatus(true);
        storage.saveBassStrength(300);
        storage.saveVirtualizerStrength((short) 400);
        storage.saveLoudnessGain(20);
        storage.saveReverbPreset(R.id.largeRoomRB);
        // As in the first test, the service runs before the screen is created.
        MediaPlayerService service = AppHost.startService(new Intent(app, MediaPlayerService.class).setAction("com.dratevel.musicnow.EQUALIZER_SWITCH"));
        AppEqualizer eq = Robolectric.setupActivity(AppEqualizer.class);
        TabLayout tabs = eq.findViewById(R.id.preset_tablayout);
        assertEquals(Arrays.asList("Current", "Flat", "Bass", "Mine"), tabNames(tabs));
        // Tab 3 is the saved preset. Its last band progress, 1400, gives band 4 a level of 1400 -
        // 1500 = -100.
        assertEquals(3, tabs.getSelectedTabPosition());
        assertEquals(1400, ((SeekBar) eq.findViewById(R.id.seekBar_5)).getProgress());
        assertEquals(-100, service.getEqualizer().getBandLevel((short) 4));
        assertTrue(((Switch) eq.findViewById(R.id.onOffEqualizer)).isChecked() && service.getEqualizer().getEnabled());
        // The circular knobs report float progress, so the stored 300 and 400 read as 300.0 and
        // 400.0.
        assertEquals("300.0 400.0 20", ((CircularSeekBar) eq.findViewById(R.id.bass_bar)).getProgress() + " "
                + ((CircularSeekBar) eq.findViewById(R.id.virtualization_bar)).getProgress() + " " + ((SeekBar) eq.findViewById(R.id.amp_seekBar)).getProgress());
        assertEquals(400, ((Virtualizer) ReflectionHelpers.getField(eq, "virtualizer")).getRoundedStrength());
        PresetReverb reverb = ReflectionHelpers.getField(eq, "presetReverb");
        // The stored button id restores both the checked radio button and the large room preset,
        // with the reverb enabled.
        assertTrue(((RadioButton) eq.findViewById(R.id.largeRoomRB)).isChecked() && reverb.getEnabled());
        assertEquals(PresetReverb.PRESET_LARGEROOM, reverb.getPreset());
    }

    /** The visible view whose text or content description is the text. */
    private static View withText(View root, String text) {
        // findViewsWithText matches by case-insensitive containment, so the exact comparison below
        // keeps only a view showing exactly this text.
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // The first exact match in tree order wins.
        for (View view : found)
            if (text.equals(String.valueOf(view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription())))
                return view;
        // The failure names the missing text, so the broken step is clear.
        throw new AssertionError("no view shows " + text);
    }

    private static String text(AppEqualizer eq, int id) {
        return ((TextView) eq.findViewById(id)).getText().toString();
    }

    private static ArrayList<String> tabNames(TabLayout tabs) {
        ArrayList<String> names = new ArrayList<>();
        // String.valueOf turns a tab without text into "null" instead of failing.
        for (int i = 0; i < tabs.getTabCount(); i++) names.add(String.valueOf(tabs.getTabAt(i).getText()));
        return names;
    }

    /** A tap at the fractions (x, y) of the view's size. */
    private static void touch(View view, float x, float y) {
        // Down and up at the same time and place make a tap. The coordinates are relative to the
        // view, since the events go straight to it: fractions 0.5 and 0.25 on a 200x400 view give
        // (100, 100).
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() * x, view.getHeight() * y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, view.getWidth() * x, view.getHeight() * y, 0));
    }
}
