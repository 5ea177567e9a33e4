package app.file;

import java.io.File;

import resource.SimpleResource;

/**
 * A simple resource that returns a given {@link File} as
 * the resource.
 */
public class FileFetcher extends SimpleResource<File> {

  /**
   * Passes the file, as given, to SimpleResource.
   */
  public FileFetcher(File data) {
    super(data);
  }
}
