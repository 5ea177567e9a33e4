package app.file;

import java.io.File;

import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

/**
 * A simple {@link ResourceDecoder} that returns the {@link java.io.File}
 * it is provided as the given resource.
 */
public class FileLoader implements ResourceDecoder<File, File> {

  @Override
  public Resource<File> decode(File fromObject, int width, int height) {
    // Width and height are ignored; the file itself becomes the resource.
    return new FileFetcher(fromObject);
  }

  @Override
  public String getId() {
    return "";
  }
}
