package transcode;

import com.bumptech.glide.load.engine.Resource;

/**
 * A {@link ResourceTranscoder} implementation that returns the input resource.
 *
 * @param <Z> The type of the resource being "transcoded".
 */
public class IdentityTranscoder<Z> implements ResourceTranscoder<Z, Z> {
    /**
     * Holds no state, so one instance serves every type parameter.
     */
    private static final IdentityTranscoder<?> instance = new IdentityTranscoder<Object>();

    @SuppressWarnings("unchecked")
    public static <Z> ResourceTranscoder<Z, Z> get() {
        return (ResourceTranscoder<Z, Z>) instance;
    }

    @Override
    public Resource<Z> transcode(Resource<Z> toTranscode) {
        // Returns the same provider object, not a copy.
        return toTranscode;
    }

    @Override
    public String getId() {
        return "";
    }
}
