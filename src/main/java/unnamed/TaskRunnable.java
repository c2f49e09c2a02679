package unnamed;

/** A task of the ad SDK. */
interface TaskRunnable extends Runnable {
}
