/*
 * Tests three pieces of the playback panel. The countdown ticker writes the whole seconds left
 * into a countdown view and hides it when time runs out. The skip-button shower fades the skip
 * button in once and raises its overlay. The factory builds an overlay view for each style. Each
 * test fills the panel's fields by hand instead of inflating a layout.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.VideoView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PlaybackPanelTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final PlaybackPanel panel = new PlaybackPanel();

  @Test
  public void countdownTickerHidesItsViewAtZero() {
    panel.player = new VideoView(context);
    panel.countdownView = new CountdownView(context);
    // 5000 ms is the length the countdown runs to.
    CountdownTicker ticker = new CountdownTicker(panel, 5000);
    panel.player.seekTo(3500);
    // While the player is not started, a tick leaves the text empty.
    ticker.onTick();
    assertEquals("", panel.countdownView.getText().toString());
    panel.player.start();
    // Playing at 3500 leaves 1500 ms, which is shown as "1".
    ticker.onTick();
    assertEquals("1", panel.countdownView.getText().toString());
    panel.player.seekTo(4200);
    // At 4200 only 800 ms remain, so the view is gone and the panel is marked finished.
    ticker.onTick();
    assertEquals(View.GONE, panel.countdownView.getVisibility());
    assertTrue(panel.countdownFinished);
  }

  @Test
  public void skipButtonShowerShowsTheButtonOnce() {
    FrameLayout frame = new FrameLayout(context);
    panel.skipButton = new View(context);
    panel.skipButton.setVisibility(View.GONE);
    panel.skipButtonOverlay = new View(context);
    panel.skipButtonOverlay.setVisibility(View.GONE);
    frame.addView(panel.skipButtonOverlay);
    frame.addView(new View(context));
    // The style's 300 becomes the fade-in duration checked below.
    panel.config = new StyleConfig(300);
    panel.showSkipOverlay = true;
    SkipButtonShower shower = new SkipButtonShower(panel);
    shower.run();
    Animation fade = panel.skipButton.getAnimation();
    assertEquals(View.VISIBLE, panel.skipButton.getVisibility());
    assertEquals(300, fade.getDuration());
    assertEquals(View.VISIBLE, panel.skipButtonOverlay.getVisibility());
    // The overlay started as the frame's first child and ends as the last, drawn above the other
    // view.
    assertSame(panel.skipButtonOverlay, frame.getChildAt(1));
    panel.skipButton.setVisibility(View.GONE);
    // A second run after the button was hidden neither shows it nor starts another animation.
    shower.run();
    assertEquals(View.GONE, panel.skipButton.getVisibility());
    assertSame(fade, panel.skipButton.getAnimation());

    PlaybackPanel unstyled = new PlaybackPanel();
    unstyled.skipButton = new View(context);
    // With no style config set, the run logs under InterActivity rather than throwing.
    new SkipButtonShower(unstyled).run();
    assertFalse(ShadowLog.getLogsForTag("InterActivity").isEmpty());
  }

  @Test
  public void overlayViewCreatePicksTheViewForEachStyle() {
    StyleConfig style = new StyleConfig(0);
    assertEquals(InvisibleOverlayView.class,
        OverlayView.create(style, context, OverlayStyle.Invisible).getClass());
    assertEquals(WhiteXOverlayView.class,
        OverlayView.create(style, context, OverlayStyle.WhiteXOnTransparentGrey).getClass());
    assertEquals(DefaultOverlayView.class,
        OverlayView.create(style, context, OverlayStyle.Default).getClass());
  }
}
