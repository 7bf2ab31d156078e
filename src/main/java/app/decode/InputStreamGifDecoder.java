/*
 * Decodes GIF streams by reading the whole stream into memory and passing the bytes, wrapped in a
 * ByteBuffer, to a delegate decoder. handles first checks the disable-animation option and only
 * then sniffs the image header. This lets the decoder take part in Glide's stream decoding path
 * through a ByteBuffer decoder.
 */
package app.decode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Decodes an {@link GifDrawable} from an {@link InputStream}.
 */

public class InputStreamGifDecoder implements ResourceDecoder<InputStream, GifDrawable> {
  private final List<ImageHeaderParser> parsers;
  private final ResourceDecoder<ByteBuffer, GifDrawable> gifDecoder;
  private final ArrayPool arrayPool;

  public InputStreamGifDecoder(
      List<ImageHeaderParser> parsers,
      ResourceDecoder<ByteBuffer, GifDrawable> gifDecoder,
      ArrayPool arrayPool) {
    this.parsers = parsers;
    this.gifDecoder = gifDecoder;
    this.arrayPool = arrayPool;
  }

  @Override
  public boolean handles(@NonNull InputStream source, @NonNull Options options) throws IOException {
    // The && short-circuits, so the header is not read at all when animation is disabled.
    return !options.get(GifOptions.disableAnimation)
        && com.bumptech.glide.load.ImageHeaderParserUtils.getType(parsers, source, arrayPool) == ImageHeaderParser.ImageType.GIF;
  }

  @Override
  public Resource<GifDrawable> decode(
      @NonNull InputStream source, int width, int height, @NonNull Options options)
      throws IOException {
    byte[] data = toByteArray(source);
    // toByteArray returns null when reading fails, so decode returns null instead of throwing.
    if (data == null) {
      return null;
    }
    ByteBuffer byteBuffer = ByteBuffer.wrap(data);
    return gifDecoder.decode(byteBuffer, width, height, options);
  }

  @Nullable
  private static byte[] toByteArray(InputStream is) {
    // Both the initial capacity and the read chunk are 16384 bytes. The output stream grows as
    // needed, so larger files are read in full.
    ByteArrayOutputStream os = new ByteArrayOutputStream(16384); // 2^14

    try {
      byte[] buffer = new byte[16384];
      int read;
      while ((read = is.read(buffer)) != -1) {
        os.write(buffer, 0, read);
      }
      os.flush();
    } catch (IOException e) {
      return null;
    }
    return os.toByteArray();
  }
}
