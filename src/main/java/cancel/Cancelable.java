/*
 * Declares a single cancel operation that returns a boolean result.
 */
package cancel;

public interface Cancelable
{
  public abstract boolean cancel();
}
