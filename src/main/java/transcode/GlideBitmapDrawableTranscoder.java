/*
 * Wraps a decoded Bitmap in a GlideBitmapDrawable built with the Resources given here. The
 * drawable is returned as a new resource that carries the BitmapPool given here.
 */
package transcode;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawableResource;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * An {@link ResourceTranscoder} that converts a {@link Bitmap} into an {@link GlideBitmapDrawable}.
 */
public class GlideBitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, GlideBitmapDrawable> {
    private final Resources resources;
    /**
     * Handed to every resource this transcoder creates; this class does not use it directly.
     */
    private final BitmapPool bitmapPool;

    public GlideBitmapDrawableTranscoder(Resources resources, BitmapPool bitmapPool) {
        this.resources = resources;
        this.bitmapPool = bitmapPool;
    }

    @Override
    public Resource<GlideBitmapDrawable> transcode(Resource<Bitmap> toTranscode) {
        // Takes the bitmap from the input resource and returns a new resource rather than the
        // input one.
        GlideBitmapDrawable drawable = new GlideBitmapDrawable(resources, toTranscode.get());
        return new GlideBitmapDrawableResource(drawable, bitmapPool);
    }

    @Override
    public String getId() {
        // Fixed identifier, distinct from the ids returned by the other transcoders in this
        // package.
        return "GlideBitmapDrawableTranscoder.com.bumptech.glide.load.resource.transcode";
    }
}
