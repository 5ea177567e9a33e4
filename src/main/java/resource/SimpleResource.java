package resource;

import java.util.Objects;

import com.bumptech.glide.load.engine.Resource;

/**
 * Wraps a particular resource with a {@link Resource}.
 *
 * @param <T> The type of resource being wrapped.
 */
public class SimpleResource<T> implements Resource<T> {
  /**
   * Never null; the constructor enforces it.
   */
  protected final T data;

  /**
   * Constructor.
   *
   * @param data The data to wrap.
   * @throws NullPointerException If {@code data} is null.
   */
  public SimpleResource(T data) {
    this.data = Objects.requireNonNull(data, "Data must not be null");
  }

  /**
   * There is nothing to release, because the wrapped object is owned by the caller.
   */
  @Override
  public void recycle() {
    // Do nothing.
  }

  @Override
  public final T get() {
    return data;
  }

  @Override
  public final int getSize() {
    // The size is a fixed 1, whatever the wrapped data is.
    return 1;
  }
}
