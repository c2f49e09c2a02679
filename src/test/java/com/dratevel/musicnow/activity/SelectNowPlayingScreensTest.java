/*
 * Follows the choice of now-playing screen through several activities that are driven by hand. The
 * main activity plays a song, opens the queue screen from the expanded panel and resumes, and its
 * now-playing container then holds NowPlayingFragment3. The settings path picks the third selector
 * page. The test then expects a stored screen type of 2 and expects the main activity's container
 * to switch to NowPlayingFragment. A QueuePlaylist built afterwards must show the same fragment.
 * The helper fragment reads that shared container, and click searches a view tree for a text.
 */
package com.dratevel.musicnow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratevel.musicnow.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import host.AppHost;
import unnamed.NowPlayingFragment;
import unnamed.NowPlayingFragment3;
import unnamed.StorageUtil;

/** Settings' now-playing screen choice: stored, put in the screen the user came from, and used by screens opened later. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SelectNowPlayingScreensTest {

    @Test
    public void theChosenScreenReplacesTheOneInTheOpenScreenAndNewScreensUseIt() throws Exception {
        MainActivity main = AppHost.start();
        // A bare Instrumentation is used only to call onPause and onResume on main, so main goes
        // through leaving for another screen and coming back.
        Instrumentation life = new Instrumentation();
        // the queue screen, opened from the now-playing panel and closed again
        RecyclerView songs = main.findViewById(R.id.songRecyclerView);
        AppHost.tapToPlay(() -> songs.findViewHolderForAdapterPosition(0).itemView.performClick());
        main.slidingUpPanelLayout.setPanelState(PanelState.EXPANDED);
        View queueButton = main.findViewById(R.id.queueButton);
        // The button is tapped only once it is clickable; an earlier tap would start nothing, and
        // getNextStartedActivity would return null.
        AppHost.drawUntil(main, queueButton::isClickable);
        queueButton.performClick();
        life.callActivityOnPause(main);
        // The intent that main started is replayed into a new QueuePlaylist, and setup runs it
        // through create, start and resume.
        ActivityController<QueuePlaylist> queue = Robolectric.buildActivity(QueuePlaylist.class, shadowOf(main).getNextStartedActivity()).setup();
        queue.get().findViewById(R.id.song_sort).performClick();
        assertTrue(queue.get().isFinishing());
        // The queue screen's lifecycle is finished before main resumes, as happens when a screen
        // closes.
        queue.pause().stop().destroy();
        life.callActivityOnResume(main);
        // This establishes the starting fragment, so the later check shows a real replacement.
        assertTrue(fragment(main) instanceof NowPlayingFragment3);

        // settings' "Now playing screen", the third preview chosen
        life.callActivityOnPause(main);
        PersonalizeSettings personalize = Robolectric.buildActivity(PersonalizeSettings.class).setup().get();
        click(personalize.getWindow().getDecorView(), "Now playing screen");
        SelectNowPlayingScreens select = Robolectric.buildActivity(SelectNowPlayingScreens.class, shadowOf(personalize).getNextStartedActivity()).setup().get();
        ((ViewPager) select.findViewById(R.id.select_screen_viewpager)).setCurrentItem(2);
        select.findViewById(R.id.screen_select_button).performClick();
        assertEquals(2, new StorageUtil(main).getScreenType());
        // The main activity swaps its fragment after the choice, not within the click, so the test
        // waits for the swap.
        AppHost.runUntil(() -> fragment(main) instanceof NowPlayingFragment);
        assertTrue(fragment(main) instanceof NowPlayingFragment);

        QueuePlaylist opened = Robolectric.buildActivity(QueuePlaylist.class).setup().get();
        // A newly created QueuePlaylist may add its fragment after setup, so the test waits for it
        // to appear.
        AppHost.runUntil(() -> fragment(opened) != null);
        assertTrue(fragment(opened) instanceof NowPlayingFragment);
    }

    private static Fragment fragment(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.now_playing_screen_container);
    }

    private static boolean click(View view, String text) {
        // Depth-first search: a TextView whose whole text matches is clicked, and performClick's
        // result is returned. If that result is false, the caller goes on to the remaining
        // siblings.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view.performClick();
        // The instanceof test in the loop condition makes plain views skip the loop and return
        // false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            if (click(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }
}
