package pool;

/**
 * A pool is basically a storage class for items that are often created and destroyed repeatedly.
 *
 * @param <T> The type of the elements in the pool.
 */
public interface Pool<T extends Poolable<T>> {
  /**
   * Adds the item to the pool if the pool is not full.
   */
  void release(T element);

  /**
   * Retrieves an element from the pool if the pool is non-empty and creates a new element using the
   * provided allocator otherwise.
   */
  T acquire();
}
