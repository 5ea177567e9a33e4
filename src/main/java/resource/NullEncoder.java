package resource;

import java.io.OutputStream;

import codec.ProviderEncoder;

import engine.Provider;

/**
 * An {@link ProviderEncoder} that does nothing and always returns false.
 *
 * @param <T> The type of the resource.
 */
public class NullEncoder<T> implements ProviderEncoder<T> {

  /**
   * Stateless, so one instance is shared across all type parameters.
   */
  private static final NullEncoder<?> INSTANCE = new NullEncoder<>();

  /**
   * Returns an encoder that does nothing and always returns false for any given resource.
   */
  @SuppressWarnings("unchecked")
  public static <T> NullEncoder<T> getInstance() {
    // The cast cannot fail at use, since encode never reads the resource.
    return (NullEncoder<T>) INSTANCE;
  }

  @Override
  public boolean encode(Provider<T> resource, OutputStream os) {
    return false;
  }

  @Override
  public String getId() {
    return "";
  }
}
