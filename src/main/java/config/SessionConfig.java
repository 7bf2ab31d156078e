package config;

/**
 * Settings a session manager is created with.
 */
public interface SessionConfig {
}
