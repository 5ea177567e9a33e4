package transcode;

import com.bumptech.glide.load.engine.Resource;

/**
 * An interface for transcoding between different types of resources.
 *
 * @param <Z> The type of resource that will be transcoded from.
 * @param <R> The type of resource that will be transcoded to.
 */
public interface ResourceTranscoder<Z, R> {
    /**
     * Takes the source resource and returns a provider of the target type.
     */
    public Resource<R> transcode(Resource<Z> toTranscode);


    public String getId();
}
