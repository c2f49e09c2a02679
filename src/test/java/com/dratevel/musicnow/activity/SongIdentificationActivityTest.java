package com.dratevel.musicnow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
public class SongIdentificationActivityTest {

    private static String text(SongIdentificationActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void openingListensShowsTheMeasuredLevelThenNoMatch() throws Exception {
        final AtomicInteger reads = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                reads.incrementAndGet();
                Arrays.fill(audioData, offsetInShorts, offsetInShorts + sizeInShorts, (short) 8192);
                return sizeInShorts;
            }
        });
        SongIdentificationActivity activity = Robolectric.setupActivity(SongIdentificationActivity.class);
        String noMatch = activity.getString(R.string.song_id_no_match);
        for (int i = 0; i < 500 && !noMatch.equals(text(activity, R.id.song_id_title)); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(reads.get() > 0);
        assertEquals(25, ((ProgressBar) activity.findViewById(R.id.song_id_level)).getProgress());
        assertEquals(noMatch, text(activity, R.id.song_id_title));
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
        activity.onResult("{\"status\":\"match\",\"title\":\"Yesterday\",\"artist\":\"The Beatles\"}");
        activity.onResult("{\"status\":\"no_match\"}");
        assertEquals(noMatch, text(activity, R.id.song_id_title));
        assertEquals("", text(activity, R.id.song_id_artist));
        activity.onResult("not json");
        assertEquals(noMatch, text(activity, R.id.song_id_title));
    }
}
