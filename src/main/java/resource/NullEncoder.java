package resource;

import java.io.OutputStream;

import com.bumptech.glide.load.ResourceEncoder;

import com.bumptech.glide.load.engine.Resource;

/**
 * An {@link ResourceEncoder} that does nothing and always returns false.
 *
 * @param <T> The type of the resource.
 */
public class NullEncoder<T> implements ResourceEncoder<T> {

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
  public boolean encode(Resource<T> resource, OutputStream os) {
    return false;
  }

  @Override
  public String getId() {
    return "";
  }
}
