package app.file;

import java.io.File;
import java.io.InputStream;

import resource.NullEncoder;

import load.Encoder;
import load.ResourceDecoder;
import load.ResourceEncoder;

import engine.Provider;

import model.StreamEncoder;

import provider.DataLoadProvider;

/**
 * Loads files as they are: the source decoder passes the File through, and nothing is decoded back
 * from the cache.
 */
public class FileSourceFactory implements DataLoadProvider<InputStream, File> {
  private static final ErrorStreamDecoder STREAM_DECODER = new ErrorStreamDecoder();

  private final ResourceDecoder<File, File> fileLoader = new FileLoader();
  private final Encoder<InputStream> encoder = new StreamEncoder();

  @Override
  public ResourceDecoder<File, File> getSourceDecoder() {
    return fileLoader;
  }

  @Override
  public Encoder<InputStream> getSourceEncoder() {
    return encoder;
  }

  @Override
  public ResourceEncoder<File> getEncoder() {
    return NullEncoder.get();
  }

  @Override
  public ResourceDecoder<InputStream, File> getCacheDecoder() {
    return STREAM_DECODER;
  }

  private static class ErrorStreamDecoder implements ResourceDecoder<InputStream, File> {
    @Override
    public Provider<File> load(InputStream source, int width, int height) {
      // Always throws, so reading a File back from a cached InputStream fails unless the caller
      // avoids or replaces this decoder.
      throw new Error("You cannot decode a File from an InputStream by default, try either #diskCacheStratey(DiskCacheStrategy.SOURCE) "
              + "to avoid this call or #decoder(ResourceDecoder) to replace this Decoder");
    }

    @Override
    public String getId() {
      return "";
    }
  }
}
