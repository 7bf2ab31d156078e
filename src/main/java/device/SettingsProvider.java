package device;

/**
 * Source of the settings an AppBootstrap hands out.
 */
public interface SettingsProvider {
}
