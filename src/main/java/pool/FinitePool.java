package pool;

/**
 * A finite {@link Pool} implementation backed by a linked list. Integers are used in order to control
 * the maximum size of the pool.
 *
 * @param <T> The type of the elements in the pool.
 */
@SuppressWarnings("WeakerAccess")
class FinitePool<T extends Poolable<T>> implements Pool<T> {
  /**
   * Top of the intrusive linked list of pooled elements; null when the pool is empty.
   */
  private T head;
  /**
   * Count of elements currently linked from head; acquire decrements it and release increments it.
   */
  private int size;
  private final PoolAllocator<T> allocator;
  private final int maxSize;
  /**
   * Always false for this class, so maxSize is the only limit.
   */
  private final boolean unlimited;

  /**
   * Creates a new pool of size limited to maxSize
   *
   * @param allocator Allocator for creating/destroying elements.
   * @param maxSize   Max pool size
   */
  FinitePool(PoolAllocator<T> allocator, int maxSize) {
    // A zero or negative limit would make the pool unable to hold anything, so it is rejected up
    // front.
    if (maxSize <= 0) {
      throw new IllegalArgumentException("The pool limit must be > 0");
    }
    this.allocator = allocator;
    this.maxSize = maxSize;
    this.unlimited = false;
  }

  @Override public void release(T element) {
    // The pooled flag keeps an element from being linked twice, which would make the list loop.
    if (!element.isPooled()) {
      if (unlimited || size < maxSize) {
        // Pushes onto the front: the newest released element is the next one acquired.
        size++;
        element.setNextPooled(head);
        element.setInPool(true);
        head = element;
      } else {
        allocator.destroy(element);
      }
    } else {
      System.out.print("[FinitePool] Element is already in pool: " + element);
    }
  }

  @Override public T acquire() {
    // Pops the list head when there is one; otherwise the allocator supplies a new element.
    T element = head;
    if (element != null) {
      head = element.getNextPooled();
      size--;
    } else {
      element = allocator.create();
    }

    // The allocator may return null, so unlinking and preparing happen only for a real element.
    if (element != null) {
      // Clears the link so a handed-out element does not keep the rest of the pool reachable.
      element.setNextPooled(null);
      element.setInPool(false);
      allocator.prepare(element);
    }

    return element;
  }
}
