package resource;

import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.load.engine.Resource;

/**
 * A {@link Transformation} that simply returns the given resource
 * without performing any transformation.
 *
 * @param <T> The type of the resource.
 */
public class IdentityTransformation<T> implements Transformation<T> {

  /**
   * Stateless and type-independent, so one shared instance backs every getInstance call.
   */
  private static final Transformation<?> INSTANCE = new IdentityTransformation<>();

  /**
   * Returns a transformation that always returns the given resource.
   */
  @SuppressWarnings("unchecked")
  public static <T> IdentityTransformation<T> getInstance() {
    return (IdentityTransformation<T>) INSTANCE;
  }

  @Override
  public Resource<T> transform(Resource<T> resource, int outWidth, int outHeight) {
    // Returns the same provider object, ignoring the requested width and height.
    return resource;
  }

  @Override
  public String getId() {
    return "";
  }
}
