package device;

/**
 * Gives the SDK level of the running device.
 */
public interface VersionProvider {
    int getSdkVersion();
}
