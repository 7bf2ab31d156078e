/*
 * Adapts a GIF frame decoder into a Glide bitmap decoder. It accepts every source and option set,
 * ignores the requested width and height, and wraps the decoder's next frame in a resource backed
 * by the bitmap pool.
 */
package app.decode;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * Returns the decoder's next frame as a pooled {@link Bitmap} resource.
 */
public final class FileDescriptorBitmapDecoder implements ResourceDecoder<GifDecoder, Bitmap> {
  private final BitmapPool bitmapPool;

  public FileDescriptorBitmapDecoder(BitmapPool bitmapPool) {
    this.bitmapPool = bitmapPool;
  }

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
    // BitmapResource.obtain returns null for a null bitmap, so a frame that fails to load yields a
    // null resource.
    return BitmapResource.obtain(source.getNextFrame(), bitmapPool);
  }
}
