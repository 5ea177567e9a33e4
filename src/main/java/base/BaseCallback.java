package base;

/**
 * Common parent of the screen callbacks.
 */
public interface BaseCallback {
}
