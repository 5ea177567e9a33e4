package app.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

/**
 * A {@link ResourceDecoder} that decodes {@link File}s by opening
 * {@link InputStream}s and passing them to a wrapped {@link ResourceDecoder}.
 *
 * @param <T> The type of the resource that will ultimately be decoded.
 */
public class StreamFileDecoder<T> implements ResourceDecoder<File, T> {

  private static final StreamOpener DEFAULT_OPENER = new StreamOpener();

  private ResourceDecoder<InputStream, T> decoder;
  private final StreamOpener opener;

  public StreamFileDecoder(ResourceDecoder<InputStream, T> decoder) {
    this(decoder, DEFAULT_OPENER);
  }

  @Override
  public Resource<T> decode(File source, int width, int height) throws IOException {
    InputStream is = null;
    // The stream is closed before this method returns, so the wrapped decoder must finish reading
    // it inside decode.
    try {
      is = opener.open(source);
      return decoder.decode(is, width, height);
    } finally {
      if (is != null) {
        try {
          // A close failure is swallowed so it cannot replace the decoded result or an exception
          // already in flight.
          is.close();
        } catch (IOException e) {
          // Ignored.
        }

      }
    }
  }

  /**
   * Lets code in this package supply its own opener.
   */
  StreamFileDecoder(ResourceDecoder<InputStream, T> decoder, StreamOpener opener) {
    this.decoder = decoder;
    this.opener = opener;
  }

  @Override
  public String getId() {
    return "";
  }

  static class StreamOpener {
    public InputStream open(File file) throws FileNotFoundException {
      return new FileInputStream(file);
    }
  }
}
