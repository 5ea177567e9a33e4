package resource;

import java.io.OutputStream;

import com.bumptech.glide.load.Encoder;

/**
 * An {@link Encoder} that does nothing and always returns false.
 *
 * @param <T> The type of the resource.
 */
public class StreamEncoder<T> implements Encoder<T> {

  /**
   * The encoder holds no state, so a single shared instance serves every type parameter.
   */
  private static final StreamEncoder<?> INSTANCE = new StreamEncoder<>();

  /**
   * Returns an encoder that does nothing and always returns false for any given resource.
   */
  @SuppressWarnings("unchecked")
  public static <T> Encoder<T> getInstance() {
    // The unchecked cast holds because encode never touches the data.
    return (Encoder<T>) INSTANCE;
  }

  @Override
  public boolean encode(T data, OutputStream os) {
    return false;
  }

  @Override
  public String getId() {
    return "";
  }
}
