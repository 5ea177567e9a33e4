package transcode;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper;

/**
 * A {@link ResourceTranscoder} that transcodes the bitmap of a {@link GifBitmapWrapper} when it has one,
 * and otherwise returns its gif resource.
 */
public class GifBitmapWrapperDrawableTranscoder implements ResourceTranscoder<GifBitmapWrapper, GlideDrawable> {
    private final ResourceTranscoder<Bitmap, GlideBitmapDrawable> bitmapTranscoder;

    public GifBitmapWrapperDrawableTranscoder(ResourceTranscoder<Bitmap, GlideBitmapDrawable> bitmapTranscoder) {
        this.bitmapTranscoder = bitmapTranscoder;
    }

    @Override
    public Resource<GlideDrawable> transcode(Resource<GifBitmapWrapper> toTranscode) {
        // toTranscode must hold a wrapper; a null from get() fails on the next line.
        GifBitmapWrapper gifBitmap = toTranscode.get();
        Resource<Bitmap> bitmapResource = gifBitmap.getBitmapResource();
        // A bitmap takes precedence over the gif. The casts go through the raw Resource type
        // because each branch has a different type argument.
        return bitmapResource != null
                ? (Resource<GlideDrawable>) (Resource) bitmapTranscoder.transcode(bitmapResource)
                : (Resource<GlideDrawable>) (Resource) gifBitmap.getGifResource();
    }

    @Override
    public String getId() {
        return "GifBitmapWrapperDrawableTranscoder.com.bumptech.glide.load.resource.transcode";
    }
}
