/*
 * Dagger factory for the wall clock. create() returns one shared factory, and each get() builds a
 * new clock through ClockModule, with a null check.
 */
package clock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WallClockFactory implements Factory<Clock> {

  public static WallClockFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Clock provideWallClock() {
    return Preconditions.checkNotNull(ClockModule.wallClock(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Clock get() {
    return provideWallClock();
  }

  private static final class InstanceHolder {
    /**
     * Created lazily on the first create() call, through the holder idiom.
     */
    private static final WallClockFactory INSTANCE = new WallClockFactory();
  }
}
