package app.file;

import java.io.File;

import load.ResourceDecoder;

import engine.Provider;

/**
 * A simple {@link ResourceDecoder} that returns the {@link java.io.File}
 * it is provided as the given resource.
 */
public class FileLoader implements ResourceDecoder<File, File> {

  @Override
  public Provider<File> load(File fromObject, int width, int height) {
    // Width and height are ignored; the file itself becomes the resource.
    return new FileFetcher(fromObject);
  }

  @Override
  public String getId() {
    return "";
  }
}
