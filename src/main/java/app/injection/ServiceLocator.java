package app.injection;

import cyroro.AppConfig;

public class ServiceLocator {

    /**
     * Made when this class loads, so Kotlin callers can read it as ServiceLocator.container.
     */
    public static ServiceContainer container = new ServiceContainer();

    /**
     * Creates AppConfig on first use. Both getters lock on the class, so the two creations
     * serialize against each other.
     */
    public static AppConfig getHelper() {
        if (helper == null) {
            synchronized (ServiceLocator.class) {
                if (helper == null) {
                    helper = new AppConfig();
                }
            }
        }
        return helper;
    }

    private static volatile AppConfig helper;

    /**
     * Its init must still be called before any getter that reads the context.
     */
    public static ServiceContainer getContainer() {
        if (container == null) {
            synchronized (ServiceLocator.class) {
                if (container == null) {
                    container = new ServiceContainer();
                }
            }
        }
        return container;
    }

    public static ServiceContainer get() {
        return getContainer();
    }

    public static ServiceContainer getInstance() {
        return getContainer();
    }

    public static ServiceContainer instance() {
        return getContainer();
    }

    public static AppConfig getConfigInstance() {
        return getHelper();
    }

}
