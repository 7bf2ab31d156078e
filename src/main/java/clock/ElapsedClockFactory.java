/*
 * Dagger factory for the elapsed-realtime clock. create() returns one shared factory, and each
 * get() asks ClockModule for a new clock, with the result checked for null.
 */
package clock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ElapsedClockFactory implements Factory<Clock> {

  public static ElapsedClockFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Clock provideElapsedClock() {
    return Preconditions.checkNotNull(ClockModule.elapsedClock(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Clock get() {
    return provideElapsedClock();
  }

  /**
   * Holder idiom: the shared instance is built when create() first touches this class.
   */
  private static final class InstanceHolder {
    private static final ElapsedClockFactory INSTANCE = new ElapsedClockFactory();
  }
}
