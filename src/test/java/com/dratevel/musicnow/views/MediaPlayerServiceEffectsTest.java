/*
 * Checks which audio effects MediaPlayerService sets up on create from stored settings, with
 * Equalizer and BassBoost replaced by the DeviceEffects shadows. In mode 1 it enables the
 * equalizer with levels derived from the stored bands and tab position, plus bass boost and
 * loudness gain. In mode 0 it creates neither an equalizer nor bass boost.
 */
package com.dratevel.musicnow.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.audiofx.BassBoost;
import android.media.audiofx.LoudnessEnhancer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import host.DeviceEffects;
import unnamed.StorageUtil;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceEffects.DeviceEqualizer.class, DeviceEffects.DeviceBassBoost.class})
public class MediaPlayerServiceEffectsTest {
    private final StorageUtil storage = new StorageUtil(RuntimeEnvironment.getApplication());

    @Test
    public void startWithTheAppEqualizerAppliesTheStoredBandsPresetBassAndLoudness() {
        // All values are stored before the service is built, since the checks read what create set
        // up.
        storage.setEqualizerMode(1);
        storage.storeEQStatus(true);
        storage.saveCurrentPresetEq("1000,1100,1200,1300,1400");
        storage.storeTabPosition(0);
        storage.saveBassStrength(300);
        storage.saveLoudnessGain(20);
        MediaPlayerService service = Robolectric.buildService(MediaPlayerService.class).create().get();
        assertTrue(service.getEqualizer().getEnabled());
        // With tab position 0 and this band string, the first band reads -500 and the fifth -100,
        // so the levels applied are not the stored numbers as written.
        assertEquals(-500, service.getEqualizer().getBandLevel((short) 0));
        assertEquals(-100, service.getEqualizer().getBandLevel((short) 4));
        BassBoost bass = ReflectionHelpers.getField(service, "bassBoost");
        assertTrue(bass.getEnabled());
        assertEquals(300, bass.getRoundedStrength());
        assertEquals(20, (int) ((LoudnessEnhancer) ReflectionHelpers.getField(service, "loudnessEnhancer")).getTargetGain());

        // Changing only the tab position gives a new service a first band of 600, so the tab
        // position affects which levels are applied.
        storage.storeTabPosition(2);
        assertEquals(600, Robolectric.buildService(MediaPlayerService.class).create().get().getEqualizer().getBandLevel((short) 0));

        // Mode 0 leaves both effects unset, and getEqualizer returns null.
        storage.setEqualizerMode(0);
        service = Robolectric.buildService(MediaPlayerService.class).create().get();
        assertNull(service.getEqualizer());
        assertNull(ReflectionHelpers.getField(service, "bassBoost"));
    }
}
