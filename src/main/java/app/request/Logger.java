/*
 * Declares a logging sink that takes a severity level, an intended audience, a message, an
 * optional throwable and extra attributes.
 */
package app.request;

import java.util.Map;

public interface Logger {
    /**
     * The attributes map carries extra key-value context for the message.
     */
    void log(Logger.LogLevel level, Logger.LogAudience audience, String message, Throwable throwable, Map<String, ?> attributes);

    public static enum LogLevel {
        DEBUG,
        INFO,
        WARN,
        ERROR;
    }

    public static enum LogAudience {
        USER,
        MAINTAINER,
        TELEMETRY;
    }
}
