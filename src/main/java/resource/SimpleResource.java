package resource;

import java.util.Objects;

import engine.Provider;

/**
 * Wraps a particular resource with an {@link Provider}.
 *
 * @param <T> The type of resource being wrapped.
 */
public class SimpleResource<T> implements Provider<T> {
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
