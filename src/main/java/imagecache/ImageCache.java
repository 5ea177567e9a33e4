/*
 * Process-wide singleton that maps a picture's file path to its Bitmap in a size-bounded LRU
 * cache.
 */
package imagecache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Pictures of the chat by file path, kept in a memory cache (an eighth of the heap); get only
 * looks a picture up and decodes none.
 */
public class ImageCache {
    private static final ImageCache instance = new ImageCache();
    /**
     * Capacity and sizes are both in bytes. With a 256 MB heap limit the cap is 32 MB, and each
     * bitmap counts its byte count, so the least recently used ones are evicted first.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static ImageCache getInstance() {
        return instance;
    }

    public Bitmap get(String path) {
        return cache.get(path);
    }
}
