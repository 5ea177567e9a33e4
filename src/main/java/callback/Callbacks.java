/*
 * Holds callback types; Action is a callback that takes no arguments and returns nothing.
 */
package callback;

public interface Callbacks {
  interface Action {
    void run();
  }
}
