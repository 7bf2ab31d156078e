package app.signature;

import com.bumptech.glide.load.Options;

import java.io.File;

/**
 * A {@link KeyGenerator} for files that optionally includes the file's last modification time.
 */
public final class FileSignature implements KeyGenerator<File> {

  private final boolean includeLastModified;

  /**
   * Pass in {@code true} to include the file's last modification time in the key, or
   * {@code false} to key the file by its path only.
   */
  public FileSignature(boolean includeLastModified) {
    this.includeLastModified = includeLastModified;
  }

  @Override
  public String generateKey(final File file, final Options options) {
    // With the timestamp, a file "a.png" modified at 42 gets the key "a.png:42", so the key
    // changes whenever the file is modified.
    return includeLastModified ? file.getPath() + (":" + file.lastModified()) : file.getPath();
  }
}
