/*
 * Checks under Robolectric that the Audio settings screen's lyrics choice changes what
 * LyricsActivity shows for an online-catalogue song, and that four of its switches stay on when
 * the screen is opened again. StubServer is started first. Each switch is then flipped once and a
 * lyrics option is picked through AppHost. lyricsShown opens a fresh LyricsActivity after each
 * choice, so each reading reflects the setting in force at that moment.
 */
package com.dratevel.musicnow.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Switch;
import android.widget.TextView;

import com.dratevel.musicnow.R;
import com.dratevel.musicnow.activity.LyricsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.AppHost;
import host.StubServer;
import unnamed.Song;

@RunWith(RobolectricTestRunner.class)
public class AudioSettingsTest {

    /** LyricsActivity as the now-playing screens open it, for a song of the online catalogue; its text once loaded. */
    private static String lyricsShown() throws InterruptedException {
        // The Song goes into a Bundle under "SongInfoModelObj", and the intent carries that Bundle
        // under "SongDetails".
        Bundle song = new Bundle();
        song.putSerializable("SongInfoModelObj", new Song(101, "Paper Boats", "Ada Lane", "0", "Harbour", 2018, 215000, "/none.mp3", 1L, null));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LyricsActivity.class).putExtra("SongDetails", song);
        // setup() takes the activity through create, start and resume, so the text view exists
        // before the wait below.
        final TextView text = Robolectric.buildActivity(LyricsActivity.class, intent).setup().get().findViewById(R.id.songMetaDataTextView);
        // The text may be filled after setup returns, so it is polled until it holds something
        // besides whitespace; reading it at once could return an empty view.
        AppHost.runUntil(() -> text.getText().toString().trim().length() > 0);
        return text.getText().toString();
    }

    @Test
    public void lyricsChoiceDecidesWhetherLyricsComeFromTheWebAndSwitchesAreKept() throws Exception {
        // The stub server must be up before the web choice below fetches lyrics.
        StubServer.start();
        AudioSettings settings = Robolectric.setupActivity(AudioSettings.class);
        // Each switch is clicked exactly once, and the final check expects all four checked, so
        // the test relies on each one starting unchecked.
        int[] switches = {R.id.mini_player_option_switch, R.id.gapless_switch, R.id.cross_fade_enabled, R.id.loudness_normalization_switch};
        for (int id : switches)
            settings.findViewById(id).performClick();
        AppHost.click(settings.getWindow().getDecorView(), "Lyrics");
        AppHost.choose(settings.getString(R.string.display_lyrics_dialog));
        // With the display-only choice, the activity shows this fixed prompt instead of lyrics.
        assertEquals("Lyrics not downloaded\nEnable online lyrics support.", lyricsShown());
        AppHost.click(settings.getWindow().getDecorView(), "Lyrics");
        AppHost.choose(settings.getString(R.string.get_from_web_dialog));
        assertTrue(lyricsShown().startsWith("Folded all my letters into paper boats"));

        // A new AudioSettings instance builds its switches afresh, so their checked state shows
        // the settings were kept, not just held in the first screen's views.
        AudioSettings reopened = Robolectric.setupActivity(AudioSettings.class);
        for (int id : switches)
            assertTrue(((Switch) reopened.findViewById(id)).isChecked());
    }
}
