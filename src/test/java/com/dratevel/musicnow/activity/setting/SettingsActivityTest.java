/*
 * Checks the settings hub. Opened from the side menu, SettingsActivity starts its own screen for
 * each row, and a language picked there applies after a restart and can be switched back. The
 * language test starts fresh MainActivity instances through AppHost and compares their visible
 * texts with the expected translations.
 */
package com.dratevel.musicnow.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dratevel.musicnow.R;
import com.dratevel.musicnow.activity.MainActivity;
import com.dratevel.musicnow.activity.PersonalizeSettings;
import com.dratevel.musicnow.activity.album.AlbumSettings;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void sideMenuSettingsOpensTheHubWhoseRowsOpenEachScreen() throws Exception {
        MainActivity main = AppHost.start();
        main.findViewById(R.id.profile_image).performClick();
        AppHost.click(main.getWindow().getDecorView(), main.getString(R.string.action_settings));
        SettingsActivity hub = AppHost.next(main);
        // rows and screens are parallel arrays, and the index pairs each row's label with the
        // activity its click must start.
        String[] rows = {"Personalize", "Appearance", "Audio", "General", "Headset", "Album art"};
        Class<?>[] screens = {PersonalizeSettings.class, AppearanceSettings.class, AudioSettings.class,
                GeneralSettings.class, HeadsetSettings.class, AlbumSettings.class};
        for (int i = 0; i < rows.length; i++) {
            AppHost.click(hub.getWindow().getDecorView(), rows[i]);
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // start caused by its own click.
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void languageChosenOnTheHubOffersARestartAfterWhichTheAppSpeaksIt() throws Exception {
        SettingsActivity hub = Robolectric.setupActivity(SettingsActivity.class);
        AppHost.click(hub.getWindow().getDecorView(), "Language");
        AppHost.choose("Español");
        // Choosing a language shows a dialog with a restart control. The test only checks that the
        // control exists, then starts a new MainActivity itself.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.restartAppId));
        MainActivity restarted = AppHost.start();
        // The new activity's first locale must be Spanish, and its home texts must appear
        // translated.
        assertEquals("es", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertTrue(AppHost.texts(restarted.getWindow().getDecorView()).containsAll(Arrays.asList("Canciones", "Mezclar todo", "Canciones nuevas: ver todo", "Reproducidas recientemente")));
        restarted.findViewById(R.id.profile_image).performClick();
        AppHost.click(restarted.getWindow().getDecorView(), "Ajustes");
        SettingsActivity spanishHub = AppHost.next(restarted);
        assertTrue(AppHost.texts(spanishHub.getWindow().getDecorView()).containsAll(Arrays.asList("Personalizar", "Apariencia", "Auriculares", "Carátula", "Idioma")));
        AppHost.click(spanishHub.getWindow().getDecorView(), "Idioma");
        // Switching back to English through the Spanish labels restores the English home texts on
        // the next start.
        AppHost.choose("English");
        assertTrue(AppHost.texts(AppHost.start().getWindow().getDecorView()).containsAll(Arrays.asList("Songs", "Shuffle all", "New songs: view all", "Recently played")));
    }
}
