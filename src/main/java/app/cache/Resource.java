package app.cache;

/**
 * Wraps a value of a particular type together with its class and size.
 *
 * @param <Z> The type of data returned by the resource.
 */
public interface Resource<Z> {

  Class<Z> getResourceClass();

  Z get();

  /**
   * The size is an int, so it cannot exceed Integer.MAX_VALUE.
   */
  int getSize();

  /**
   * Releases the held value.
   */
  void recycle();
}
