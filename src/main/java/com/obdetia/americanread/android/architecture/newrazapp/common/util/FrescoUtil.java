/*
 * Saves images to local files through Fresco's pipeline and shrinks image files with
 * BitmapFactory. savePicture and savePictureEncode first look for the encoded image in Fresco's
 * disk caches via getCachedImageOnDisk. On a hit the cached file is copied unchanged with copyTo;
 * on a miss downLoadImage fetches a decoded bitmap and writes it as PNG once Fresco delivers it.
 * compressPics works on its own, reading a file and writing a smaller PNG.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FrescoUtil {
    /**
     * Decodes srcPath twice: first only its bounds, to choose a scale, then the pixels with that
     * scale as sample size. The decoded bitmap is resized to the original size divided by the
     * scale and saved as PNG. For a 1000 by 2100 image the scale is 3.0 and the output is 333 by
     * 700; an image of 500 by 400 keeps scale 1.
     */
    public static void compressPics(String srcPath, String destPath) {
        File file = new File(destPath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        options.inJustDecodeBounds = false;
        int outWidth = options.outWidth;
        float srcWidth = (float) outWidth;
        int outHeight = options.outHeight;
        float srcHeight = (float) outHeight;
        float scale = 1.0f;
        float width = (float) outWidth;
        float height = (float) outHeight;
        // Scale the longer side down to at most 700 pixels
        if (width >= height && width > 700.0f) {
            scale = width / 700.0f;
        } else if (width < height && height > 700.0f) {
            scale = height / 700.0f;
        }
        // An undecodable source reports -1 for its size. That falls through to scale 1, and the
        // null decode then leaves no bitmap, so destPath is written empty.
        if (scale <= 0.0f) {
            scale = 1.0f;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(" srcWidth  srcHeight  be   ");
        sb.append(srcWidth);
        sb.append("   ");
        sb.append(srcHeight);
        sb.append("   ");
        sb.append(scale);
        LogUtils.e(sb.toString());
        // inSampleSize takes the scale truncated to a whole number, and the decoder may round it
        // further down to a power of two. The decoded bitmap can therefore be larger than the
        // target, and createScaledBitmap sets the exact size from the unrounded scale. For
        // example, a scale of 2.5 decodes at sample size 2.
        options.inSampleSize = (int) scale;
        Bitmap decoded = BitmapFactory.decodeFile(srcPath, options);
        Bitmap scaledBitmap = decoded == null ? null : Bitmap.createScaledBitmap(decoded, (int) (width / scale), (int) (height / scale), true);
        try {
            // The output stream is closed once the bitmap is written.
            FileOutputStream fileOutputStream = new FileOutputStream(destPath);
            if (scaledBitmap != null) {
                // PNG is lossless, so the quality value 100 does not change the output.
                scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            }
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies file to targetDir/fileName with one channel transfer of the source's full size. An
     * IOException closes whatever was opened and returns false. Any other Throwable is closed the
     * same way and rethrown, unless a close fails, which returns false instead. targetDir must
     * already exist, since only the file is created.
     */
    public static boolean copyTo(File file, File targetDir, String fileName) {
        FileInputStream fileInputStream = null;
        FileChannel inChannel = null;
        FileOutputStream fileOutputStream = null;
        FileChannel outChannel = null;
        try {
            fileInputStream = new FileInputStream(file);
            inChannel = fileInputStream.getChannel();
            fileOutputStream = new FileOutputStream(new File(targetDir, fileName));
            outChannel = fileOutputStream.getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } catch (IOException e) {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (inChannel != null) {
                    inChannel.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (outChannel != null) {
                    outChannel.close();
                }
            } catch (IOException closeError) {
                closeError.printStackTrace();
            }
            return false;
        } catch (Throwable th) {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (inChannel != null) {
                    inChannel.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (outChannel != null) {
                    outChannel.close();
                }
            } catch (IOException closeError) {
                closeError.printStackTrace();
                return false;
            }
            throw th;
        }
        // Runs after a transfer without exception and returns true only if every close succeeds.
        try {
            fileInputStream.close();
            inChannel.close();
            fileOutputStream.close();
            if (outChannel != null) {
                outChannel.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Asks the Fresco pipeline for the decoded image at uri and writes it as a PNG named filename
     * in savePath when it arrives. The method returns before the image is saved. Failures go to
     * onFailureImpl, which does nothing, so the caller gets no signal either way.
     */
    public static void downLoadImage(Uri uri, final String savePath, final String filename, final Context context) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).setProgressiveRenderingEnabled(true).build();
        DataSource fetchDecodedImage = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context);
        BaseBitmapDataSubscriber subscriber = new BaseBitmapDataSubscriber() {
            @Override
            public void onFailureImpl(DataSource dataSource) {
            }

            // Fresco guarantees the bitmap only for the length of this callback, so it is
            // compressed to the file here rather than kept.
            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                if (bitmap == null) {
                    LogUtils.e("保存图片失败啦,无法下载图片");
                    return;
                }
                File file = new File(savePath);
                if (!file.exists()) {
                    // mkdir creates only the last folder, so the parent of savePath must already
                    // exist.
                    file.mkdir();
                }
                File imageFile = new File(file, filename);
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        // CallerThreadExecutor runs the callbacks on whatever thread completes the data source.
        // That may be the thread calling subscribe if the result is already available.
        fetchDecodedImage.subscribe(subscriber, CallerThreadExecutor.getInstance());
    }

    /**
     * Checks the main disk cache, then the small-image disk cache, and returns the backing file of
     * the first hit. A null key or a miss in both gives null. The casts rely on both caches
     * returning file-backed resources.
     */
    public static File getCachedImageOnDisk(CacheKey cacheKey) {
        if (cacheKey != null) {
            if (ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)) {
                return ((FileBinaryResource) ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey)).getFile();
            }
            if (ImagePipelineFactory.getInstance().getSmallImageFileCache().hasKey(cacheKey)) {
                return ((FileBinaryResource) ImagePipelineFactory.getInstance().getSmallImageFileCache().getResource(cacheKey)).getFile();
            }
        }
        return null;
    }

    /**
     * Saves the image at url as savePath/fileName. The lookup uses Fresco's encoded cache key for
     * a request built from the URL alone with no caller context. A hit copies the cached bytes in
     * their original format; a miss starts an asynchronous download saved as PNG and returns
     * before it is written.
     */
    public static void savePicture(String savePath, String fileName, String url, Context context) {
        File file = new File(savePath);
        if (!file.exists()) {
            file.mkdir();
        }
        File cachedImageOnDisk = getCachedImageOnDisk(DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(Uri.parse(url)), null));
        if (cachedImageOnDisk == null) {
            LogUtils.e("downLoadImage");
            downLoadImage(Uri.parse(url), savePath, fileName, context);
            return;
        }
        LogUtils.e("copyTo");
        copyTo(cachedImageOnDisk, file, fileName);
    }

    /**
     * Follows the same steps as savePicture: the same cache lookup, copy and download fallback.
     */
    public static void savePictureEncode(String savePath, String fileName, String url, Context context) {
        File file = new File(savePath);
        if (!file.exists()) {
            file.mkdir();
        }
        File cachedImageOnDisk = getCachedImageOnDisk(DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(Uri.parse(url)), null));
        if (cachedImageOnDisk == null) {
            LogUtils.e("downLoadImage");
            downLoadImage(Uri.parse(url), savePath, fileName, context);
            return;
        }
        LogUtils.e("copyTo");
        copyTo(cachedImageOnDisk, file, fileName);
    }
}
