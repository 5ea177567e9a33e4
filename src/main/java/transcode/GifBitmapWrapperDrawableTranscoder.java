package transcode;

import android.graphics.Bitmap;

import selectQun.GlideBitmapDrawable;

import resource.Provider;

import app.drawable.AnimatableDrawable;

import openStuDialog.GifBitmapWrapper;

/**
 * A {@link ResourceTranscoder} that transcodes the bitmap of a {@link GifBitmapWrapper} when it has one,
 * and otherwise returns its gif resource.
 */
public class GifBitmapWrapperDrawableTranscoder implements ResourceTranscoder<GifBitmapWrapper, AnimatableDrawable> {
    private final ResourceTranscoder<Bitmap, GlideBitmapDrawable> bitmapTranscoder;

    public GifBitmapWrapperDrawableTranscoder(ResourceTranscoder<Bitmap, GlideBitmapDrawable> bitmapTranscoder) {
        this.bitmapTranscoder = bitmapTranscoder;
    }

    @Override
    public Provider<AnimatableDrawable> transcode(Provider<GifBitmapWrapper> toTranscode) {
        // toTranscode must hold a wrapper; a null from get() fails on the next line.
        GifBitmapWrapper gifBitmap = toTranscode.get();
        Provider<Bitmap> bitmapResource = gifBitmap.getBitmapResource();
        // A bitmap takes precedence over the gif. The casts go through the raw Provider type
        // because each branch has a different type argument.
        return bitmapResource != null
                ? (Provider<AnimatableDrawable>) (Provider) bitmapTranscoder.transcode(bitmapResource)
                : (Provider<AnimatableDrawable>) (Provider) gifBitmap.getGifResource();
    }

    @Override
    public String getId() {
        return "GifBitmapWrapperDrawableTranscoder.com.bumptech.glide.load.resource.transcode";
    }
}
