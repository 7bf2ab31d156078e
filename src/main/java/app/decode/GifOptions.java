package app.decode;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;

/**
 * Options are matched by these string keys, so renaming a key drops any value already set under
 * it.
 */
public final class GifOptions {
  /**
   * Decode format used for GIF frames.
   */
  public static final Option<DecodeFormat> decodeFormat = Option.memory(
          "com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat",
          DecodeFormat.DEFAULT);
  /**
   * Whether animation is disabled for GIF files.
   *
   * <p> The value defaults to {@link Boolean#FALSE}.
   *
   */
  public static final Option<Boolean> disableAnimation = Option.memory(
          "com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation", Boolean.FALSE);

}
