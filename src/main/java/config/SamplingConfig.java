package config;

/**
 * Whether span sampling filters by tag patterns.
 */
public class SamplingConfig {

    private final boolean enabled;

    public SamplingConfig(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
