// Stand-in for the animated text view library's animation listener (not served).
package unnamed;

public interface SelectionCallback {
    /** Called when a text change animation of {@code view} has finished. */
    void onAnimationEnd(AnimatedHeaderView view);
}
