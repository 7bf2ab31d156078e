package app.decode;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import app.cache.Resource;
import app.gif.GifDecoder;
import app.load.Options;
import app.load.ResourceDecoder;
import app.pool.BitmapPool;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * Returns the decoder's next frame as a pooled {@link Bitmap} resource.
 */
public final class FileDescriptorBitmapDecoder implements ResourceDecoder<GifDecoder, Bitmap> {
  private final BitmapPool bitmapPool;

  public FileDescriptorBitmapDecoder(BitmapPool bitmapPool) {
    this.bitmapPool = bitmapPool;
  }

  /**
   * Accepts every GifDecoder source, whatever the options.
   */
  @Override
  public boolean handles(@NonNull GifDecoder source, @NonNull Options options) {
    return true;
  }

  @Override
  public Resource<Bitmap> decode(
      @NonNull GifDecoder source,
      int width,
      int height,
      @NonNull Options options) {
    // Width, height and options are ignored. The frame is wrapped with the pool so its bitmap can
    // go back to the pool on release.
    return BitmapResource.obtain(source.getNextFrame(), bitmapPool);
  }
}
