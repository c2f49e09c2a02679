package unnamed;

/** Takes a value once it is ready. */
interface ValueConsumer {
  void accept(Object value);
}
