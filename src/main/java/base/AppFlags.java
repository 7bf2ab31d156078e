package base;

/**
 * Switches fixed when the app is built. Player analytics are built in; the stored setting decides
 * whether they run.
 */
public final class AppFlags {
    public static final boolean analyticsEnabled = true;

    private AppFlags() {
    }
}
