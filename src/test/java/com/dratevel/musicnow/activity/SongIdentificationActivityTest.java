/*
 * Tests the song identification screen: its request for the microphone, its listening, and how it
 * shows a result. microphone installs a fake ShadowAudioRecord source that fills every read with
 * one constant sample and counts the reads; it is called before open, so the activity records from
 * it. open starts the activity, checks that RECORD_AUDIO was the last permission requested, and
 * feeds back the given answer. The last two tests call onResult directly with JSON text and skip
 * the microphone.
 */
package com.dratevel.musicnow.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.dratevel.musicnow.R;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
public class SongIdentificationActivityTest {

    private static String text(SongIdentificationActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Has the microphone give a steady quarter-level signal; the count of reads. */
    private static AtomicInteger microphone() {
        final AtomicInteger reads = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                reads.incrementAndGet();
                // The sample 8192 is a quarter of the 16-bit full scale of 32768, and the first
                // test expects the level bar to read 25 (8192 / 32768 × 100).
                Arrays.fill(audioData, offsetInShorts, offsetInShorts + sizeInShorts, (short) 8192);
                // Returning the requested size reports a full read every time.
                return sizeInShorts;
            }
        });
        return reads;
    }

    /** Opens the activity and answers its request for the microphone. */
    private static SongIdentificationActivity open(int answer) {
        SongIdentificationActivity activity = Robolectric.setupActivity(SongIdentificationActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The permission is expected to be requested on setup, before any recording.
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
        // onRequestPermissionsResult is called directly with one grant value for the one
        // permission requested.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{answer});
        return activity;
    }

    @Test
    public void grantedMicrophoneListensShowsTheMeasuredLevelThenNoMatch() throws Exception {
        AtomicInteger reads = microphone();
        SongIdentificationActivity activity = open(PackageManager.PERMISSION_GRANTED);
        String noMatch = activity.getString(R.string.song_id_no_match);
        // The test polls up to 500 times with a 10 ms sleep, about five seconds. Each round lets
        // background recording run and then runs the tasks queued on the main looper, and polling
        // stops once the title shows the no-match text.
        for (int i = 0; i < 500 && !noMatch.equals(text(activity, R.id.song_id_title)); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A positive count proves the audio really came from the fake source.
        assertTrue(reads.get() > 0);
        assertEquals(25, ((ProgressBar) activity.findViewById(R.id.song_id_level)).getProgress());
        assertEquals(noMatch, text(activity, R.id.song_id_title));
    }

    @Test
    public void refusedMicrophoneSaysItCantListenAndRecordsNothing() throws Exception {
        AtomicInteger reads = microphone();
        SongIdentificationActivity activity = open(PackageManager.PERMISSION_DENIED);
        // The sleep gives any recording thread time to start, so a read count still at 0 shows
        // that none began.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.song_id_no_microphone), text(activity, R.id.song_id_title));
        assertEquals(0, reads.get());
    }

    @Test
    public void matchShowsTitleAndArtist() {
        SongIdentificationActivity activity = Robolectric.setupActivity(SongIdentificationActivity.class);
        activity.onResult("{\"status\":\"match\",\"title\":\"Yesterday\",\"artist\":\"The Beatles\"}");
        assertEquals("Yesterday", text(activity, R.id.song_id_title));
        assertEquals("The Beatles", text(activity, R.id.song_id_artist));
    }

    @Test
    public void noMatchOrUnreadableResultSaysNothingMatched() {
        SongIdentificationActivity activity = Robolectric.setupActivity(SongIdentificationActivity.class);
        String noMatch = activity.getString(R.string.song_id_no_match);
        // A match comes first so that the no_match result must clear the artist it set; the artist
        // is expected to be empty afterwards.
        activity.onResult("{\"status\":\"match\",\"title\":\"Yesterday\",\"artist\":\"The Beatles\"}");
        activity.onResult("{\"status\":\"no_match\"}");
        assertEquals(noMatch, text(activity, R.id.song_id_title));
        assertEquals("", text(activity, R.id.song_id_artist));
        // Text that is not JSON is expected to produce the same no-match title.
        activity.onResult("not json");
        assertEquals(noMatch, text(activity, R.id.song_id_title));
    }
}
