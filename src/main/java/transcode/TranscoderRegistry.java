/*
 * Maps pairs of decoded and transcoded classes to registered transcoders. When both classes are
 * the same, the shared IdentityTranscoder is returned without a lookup. A pair that was never
 * registered throws IllegalArgumentException.
 */
package transcode;

import java.util.HashMap;
import java.util.Map;

import com.bumptech.glide.util.MultiClassKey;

/**
 * A class for storing and retrieving {@link ResourceTranscoder}s.
 */
public class TranscoderRegistry {
    /**
     * A single mutable key shared by all lookups, so no new key is built per call. Each lookup
     * locks on it while setting and reading it.
     */
    private final static MultiClassKey lookupKey = new MultiClassKey();
    private final Map<MultiClassKey, ResourceTranscoder<?, ?>> transcoders = new HashMap<>();

    public <Z, R> ResourceTranscoder<Z, R> getTranscoder(Class<Z> decodedClass, Class<R> transcodedClass) {
        if (decodedClass.equals(transcodedClass)) {
            return (ResourceTranscoder<Z, R>) IdentityTranscoder.get();
        }
        ResourceTranscoder<Z, R> result;
        // The lock covers only setting the shared key and the map read that uses it.
        synchronized (lookupKey) {
            lookupKey.set(decodedClass, transcodedClass);

            result = (ResourceTranscoder<Z, R>) transcoders.get(lookupKey);
        }
        if (result == null) {
            throw new IllegalArgumentException("No transcoder registered for " + decodedClass + " and " + transcodedClass);
        }
        return result;
    }

    public <Z, R> void register(Class<Z> decodedClass, Class<R> transcodedClass, ResourceTranscoder<Z, R> transcoder) {
        // Registering the same pair again replaces the earlier transcoder.
        transcoders.put(new MultiClassKey(decodedClass, transcodedClass), transcoder);
    }
}
