package com.dratevel.musicnow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dratevel.musicnow.R;
import com.dratevel.musicnow.views.MediaPlayerService;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.AppHost;
import unnamed.PlaylistManager;
import unnamed.Song;
import unnamed.StorageUtil;

/** The queue screen, opened from the now-playing screen: the stored queue, tap to play, drag to move, swipe to remove, save as a playlist. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QueuePlaylistTest {

    @Test
    public void queueTapPlaysDragMovesSwipeRemovesAndTheIndexFollowsThePlayingSong() throws Exception {
        MainActivity main = AppHost.start();
        StorageUtil storage = new StorageUtil(main);
        RecyclerView songs = main.findViewById(R.id.songRecyclerView);
        MediaPlayerService service = AppHost.tapToPlay(() -> songs.findViewHolderForAdapterPosition(1).itemView.performClick());
        main.slidingUpPanelLayout.setPanelState(PanelState.EXPANDED);
        View queueButton = main.findViewById(R.id.queueButton);
        AppHost.drawUntil(main, queueButton::isClickable);
        queueButton.performClick();
        QueuePlaylist queue = Robolectric.buildActivity(QueuePlaylist.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = queue.findViewById(R.id.queue_playlist_recyclerview);
        AppHost.drawUntil(queue, () -> list.getChildCount() == 5);
        assertEquals(Arrays.asList("Iron Road", "Low Water", "Morning Tide", "Night Drive", "Paper Moon"), titles(list));

        // the screen's own panel slides its now-playing screen open, and its slide-down button closes it
        queue.slidingUpPanelLayout.setPanelState(PanelState.EXPANDED);
        View more = queue.findViewById(R.id.more_button);
        AppHost.drawUntil(queue, () -> more.isClickable() && queue.slidingUpPanelLayout.getPanelState() == PanelState.EXPANDED);
        assertTrue(more.isClickable());
        queue.findViewById(R.id.slideDownButton).performClick();
        AppHost.drawUntil(queue, () -> queue.slidingUpPanelLayout.getPanelState() == PanelState.COLLAPSED);
        assertEquals(PanelState.COLLAPSED, queue.slidingUpPanelLayout.getPanelState());
        // back closes the open panel, not the screen
        queue.slidingUpPanelLayout.setPanelState(PanelState.EXPANDED);
        AppHost.drawUntil(queue, () -> queue.slidingUpPanelLayout.getPanelState() == PanelState.EXPANDED);
        queue.onBackPressed();
        AppHost.drawUntil(queue, () -> queue.slidingUpPanelLayout.getPanelState() == PanelState.COLLAPSED);
        assertFalse(queue.isFinishing());

        // Iron Road dragged by its handle below Morning Tide: the playing Low Water is now first
        drag(queue, list, 0, 2);
        AppHost.drawUntil(queue, () -> "Low Water".equals(storage.getQueue().get(0).getTitle()));
        assertEquals(Arrays.asList("Low Water", "Morning Tide", "Iron Road", "Night Drive", "Paper Moon"), titles(storage.getQueue()));
        assertEquals(0, storage.getCurrentIndex());

        // the playing song swiped away: the next one is the song that followed it
        swipe(queue, list, 0);
        AppHost.drawUntil(queue, () -> storage.getQueue().size() == 4);
        assertEquals(Arrays.asList("Morning Tide", "Iron Road", "Night Drive", "Paper Moon"), titles(storage.getQueue()));
        LocalBroadcastManager.getInstance(queue).sendBroadcast(new android.content.Intent("com.dratevel.musicnow.ACTION_PLAY_NEXT"));
        AppHost.runUntil(() -> storage.getCurrentIndex() == 0 && service.isPlaying());
        assertEquals(0, storage.getCurrentIndex());

        // a tap plays the row; a song above the playing one swiped away keeps the index on it
        AppHost.drawUntil(queue, () -> list.getChildCount() == 4);
        list.getChildAt(2).performClick();
        AppHost.runUntil(() -> storage.getCurrentIndex() == 2);
        assertEquals("Night Drive", storage.getQueue().get(storage.getCurrentIndex()).getTitle());
        swipe(queue, list, 0);
        AppHost.drawUntil(queue, () -> storage.getQueue().size() == 3);
        assertEquals(Arrays.asList("Iron Road", "Night Drive", "Paper Moon"), titles(storage.getQueue()));
        assertEquals(1, storage.getCurrentIndex());

        queue.findViewById(R.id.queue_to_playlist).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.new_playlist_name)).setText("Evening");
        ShadowDialog.getLatestDialog().findViewById(R.id.new_playlist_save).performClick();
        List<String> members = new ArrayList<>();
        try (Cursor cursor = queue.getContentResolver().query(MediaStore.Audio.Playlists.Members.getContentUri("external",
                Long.parseLong(new PlaylistManager(queue).getPlaylistId("Evening"))), new String[]{MediaStore.Audio.Playlists.Members.TITLE}, null, null,
                MediaStore.Audio.Playlists.Members.PLAY_ORDER)) {
            while (cursor.moveToNext()) members.add(cursor.getString(0));
        }
        assertEquals(titles(storage.getQueue()), members);
    }

    /** The titles the rows show (a title squeezed to no width shows nothing). */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tx_title);
            if (title.getWidth() > 0) titles.add(title.getText().toString());
        }
        return titles;
    }

    private static List<String> titles(List<Song> songs) {
        List<String> titles = new ArrayList<>();
        for (Song song : songs) titles.add(song.getTitle());
        return titles;
    }

    /** Lets 20 ms pass and the window draw (the list moves dragged and swiped rows as it draws). */
    private static void frame(QueuePlaylist queue) throws Exception {
        AppHost.run(20);
        AppHost.drawUntil(queue, () -> true);
    }

    /** Presses the row's handle and moves it down by the number of rows before letting go. */
    private static void drag(QueuePlaylist queue, RecyclerView list, int row, int rows) throws Exception {
        View handle = list.getChildAt(row).findViewById(R.id.ic_expand);
        int[] at = new int[2], origin = new int[2];
        handle.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        float x = at[0] - origin[0] + handle.getWidth() / 2f, y = at[1] - origin[1] + handle.getHeight() / 2f, height = list.getChildAt(row).getHeight();
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 4 * rows + 2; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, step * 20, MotionEvent.ACTION_MOVE, x, y + step * height / 4, 0));
            frame(queue);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 400, MotionEvent.ACTION_UP, x, y + (4 * rows + 2) * height / 4, 0));
    }

    /** Moves a finger across the row to the right edge of the list. */
    private static void swipe(QueuePlaylist queue, RecyclerView list, int row) throws Exception {
        View child = list.getChildAt(row);
        float x = list.getWidth() / 4f, y = child.getTop() + child.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 6; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, step * 20, MotionEvent.ACTION_MOVE, x + step * list.getWidth() / 8f, y, 0));
            frame(queue);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 140, MotionEvent.ACTION_UP, x + 6 * list.getWidth() / 8f, y, 0));
    }
}
