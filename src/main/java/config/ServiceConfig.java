package config;

/**
 * The configuration a service is created with.
 */
public class ServiceConfig {
}
