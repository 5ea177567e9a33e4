/*
 * Glide data load provider for File results from an InputStream source: the source encoder writes
 * the stream to the disk cache, and the cache decoder hands that cached File back as the resource.
 * Nothing decodes a File from the stream itself.
 */
package app.file;

import java.io.File;
import java.io.InputStream;

import resource.NullEncoder;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.ResourceEncoder;

import com.bumptech.glide.load.engine.Resource;

import resource.StreamEncoder;

import com.bumptech.glide.provider.DataLoadProvider;

/**
 * Loads files as they are: the cache decoder passes the cached File through, and a File is never
 * decoded from the source InputStream.
 */
public class FileSourceFactory implements DataLoadProvider<InputStream, File> {
  /**
   * Static and shared by every instance, since it holds no state and only throws.
   */
  private static final ErrorStreamDecoder STREAM_DECODER = new ErrorStreamDecoder();

  private final ResourceDecoder<File, File> fileLoader = new FileLoader();
  private final Encoder<InputStream> encoder = new StreamEncoder();

  @Override
  public ResourceDecoder<File, File> getCacheDecoder() {
    return fileLoader;
  }

  @Override
  public Encoder<InputStream> getSourceEncoder() {
    return encoder;
  }

  @Override
  public ResourceEncoder<File> getEncoder() {
    return NullEncoder.getInstance();
  }

  @Override
  public ResourceDecoder<InputStream, File> getSourceDecoder() {
    return STREAM_DECODER;
  }

  private static class ErrorStreamDecoder implements ResourceDecoder<InputStream, File> {
    @Override
    public Resource<File> decode(InputStream source, int width, int height) {
      // Error, not Exception, so catch (Exception) blocks do not absorb it; any load that reaches
      // this decoder fails, and the message names the two ways to avoid it.
      throw new Error("You cannot decode a File from an InputStream by default, try either #diskCacheStratey(DiskCacheStrategy.SOURCE) "
              + "to avoid this call or #decoder(ResourceDecoder) to replace this Decoder");
    }

    @Override
    public String getId() {
      return "";
    }
  }
}
