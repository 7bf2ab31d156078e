package sdkconfig;

/**
 * The configuration the push SDK runs with.
 */
public class SdkConfig {
}
