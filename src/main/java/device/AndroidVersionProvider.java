package device;

import android.os.Build;

/**
 * Reports the SDK level of the running device from {@link Build.VERSION}.
 */
public final class AndroidVersionProvider implements VersionProvider {
  @Override
  public int getSdkVersion() {
    // SDK_INT is fixed for the running process, so every call returns the same number.
    return Build.VERSION.SDK_INT;
  }
}
