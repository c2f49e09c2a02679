package unnamed;

/** Called on each tick of a playing video. */
interface TickListener {
  boolean isPlaying();

  void onTick();
}
