package pool;

/**
 * Defines a class that can be managed by a {@link Pool}.
 *
 * @param <T> This type must be the same as the class that implements this interface.
 */
public interface Poolable<T> {
  /**
   * Returns true if this item is already pooled and false otherwise. This method is used to prevent
   * the same item from being added to the same pool multiple times.
   */
  boolean isPooled();

  /**
   * Called by the pool with true when the item is linked in and false when it is handed out.
   */
  void setInPool(boolean inPool);

  /**
   * Returns the next pooled object in the pool's linked-list, or null.
   */
  T getNextPooled();

  /**
   * Sets the next element in the pool's linked-list.
   */
  void setNextPooled(T next);
}
