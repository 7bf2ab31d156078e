/*
 * Gives the app one interface for building log entries, plus a flat set of static logging
 * shortcuts. Implementations supply generateLog. DefaultImpls.generateLog fills the last four
 * arguments from a bit mask and then calls that same method, for callers that cannot use default
 * arguments. The static methods keep no state, and each passes its arguments unchanged to one
 * Timber call. Output, tags and filtering therefore depend on the Timber trees the app has
 * planted.
 */
package logging;

import app.device.Ad;
import logs.LogEntry;
import app.device.UserInfo;

import java.util.Map;
import java.util.Set;

import timber.log.Timber;

/**
 * Builds a LogEntry from its fourteen arguments. Callers who want the defaults for the last four
 * go through DefaultImpls.generateLog with the matching mask bits.
 */
public interface TimberLogger {
    /**
     * All fourteen arguments are positional, and several share a type: source and label are
     * Strings, ad and userAd are both Ad, and enabled, shouldReport and shouldStore are booleans.
     * Arguments swapped among these still compile.
     */
    LogEntry generateLog(int level, String message, Throwable throwable, Map<String, ? extends Object> attributes, Set<String> tags, long timestamp, String source, Ad ad, boolean enabled, String label, boolean shouldReport, boolean shouldStore, UserInfo userInfo, Ad userAd);

    // Static logging calls used across the app, each passed to Timber at the level its name
    // tells (debug, info, warn, error, verbose).

    static void debug(String message, Object... args) {
        // With no args, Timber logs the message as written. With args, it formats the message with
        // them, so a message holding a literal percent sign needs escaping once args are passed.
        Timber.d(message, args);
    }

    static void debug(Throwable t, String message, Object... args) {
        // Logs the formatted message followed by the throwable's stack trace.
        Timber.d(t, message, args);
    }

    static void debug(Throwable t) {
        // With only a throwable, Timber logs its stack trace and no message.
        Timber.d(t);
    }

    static void d(String message, Object... args) {
        Timber.d(message, args);
    }

    static void d(Throwable t, String message, Object... args) {
        Timber.d(t, message, args);
    }

    static void d(Throwable t) {
        Timber.d(t);
    }

    /**
     * log, logMessage and logFormatted all write at debug level, like debug and d, despite their
     * generic names.
     */
    static void log(String message, Object... args) {
        Timber.d(message, args);
    }

    static void log(Throwable t, String message, Object... args) {
        Timber.d(t, message, args);
    }

    /**
     * A call such as log(null) selects this overload, because Java tries fixed-arity methods
     * before varargs ones.
     */
    static void log(Throwable t) {
        Timber.d(t);
    }

    static void logMessage(String message, Object... args) {
        Timber.d(message, args);
    }

    static void logMessage(Throwable t, String message, Object... args) {
        Timber.d(t, message, args);
    }

    static void logMessage(Throwable t) {
        Timber.d(t);
    }

    static void logFormatted(String message, Object... args) {
        Timber.d(message, args);
    }

    static void logFormatted(Throwable t, String message, Object... args) {
        Timber.d(t, message, args);
    }

    static void logFormatted(Throwable t) {
        Timber.d(t);
    }

    /**
     * info and i are interchangeable names for info level, as warn and w are below for warn level.
     */
    static void info(String message, Object... args) {
        Timber.i(message, args);
    }

    static void info(Throwable t, String message, Object... args) {
        Timber.i(t, message, args);
    }

    static void info(Throwable t) {
        Timber.i(t);
    }

    static void i(String message, Object... args) {
        Timber.i(message, args);
    }

    static void i(Throwable t, String message, Object... args) {
        Timber.i(t, message, args);
    }

    static void i(Throwable t) {
        Timber.i(t);
    }

    static void warn(String message, Object... args) {
        Timber.w(message, args);
    }

    static void warn(Throwable t, String message, Object... args) {
        Timber.w(t, message, args);
    }

    static void warn(Throwable t) {
        Timber.w(t);
    }

    static void w(String message, Object... args) {
        Timber.w(message, args);
    }

    static void w(Throwable t, String message, Object... args) {
        Timber.w(t, message, args);
    }

    static void w(Throwable t) {
        Timber.w(t);
    }

    /**
     * Each of the ten name groups from here through severe writes at error level; their names
     * carry no difference in behaviour.
     */
    static void error(String message, Object... args) {
        Timber.e(message, args);
    }

    static void error(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    static void error(Throwable t) {
        Timber.e(t);
    }

    static void e(String message, Object... args) {
        Timber.e(message, args);
    }

    static void e(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    static void e(Throwable t) {
        Timber.e(t);
    }

    /**
     * This overload takes no throwable, so it logs only the message and no stack trace.
     */
    static void exception(String message, Object... args) {
        Timber.e(message, args);
    }

    static void exception(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    static void exception(Throwable t) {
        Timber.e(t);
    }

    static void logError(String message, Object... args) {
        Timber.e(message, args);
    }

    static void logError(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    static void logError(Throwable t) {
        Timber.e(t);
    }

    static void logException(String message, Object... args) {
        Timber.e(message, args);
    }

    static void logException(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    static void logException(Throwable t) {
        Timber.e(t);
    }

    static void logThrowable(String message, Object... args) {
        Timber.e(message, args);
    }

    static void logThrowable(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    static void logThrowable(Throwable t) {
        Timber.e(t);
    }

    static void logExceptionWithMessage(String message, Object... args) {
        Timber.e(message, args);
    }

    static void logExceptionWithMessage(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    /**
     * Despite its name, this overload logs no message of its own, only the throwable's stack
     * trace.
     */
    static void logExceptionWithMessage(Throwable t) {
        Timber.e(t);
    }

    static void errorWithMessage(String message, Object... args) {
        Timber.e(message, args);
    }

    static void errorWithMessage(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    static void errorWithMessage(Throwable t) {
        Timber.e(t);
    }

    static void errorWithCause(String message, Object... args) {
        Timber.e(message, args);
    }

    static void errorWithCause(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    static void errorWithCause(Throwable t) {
        Timber.e(t);
    }

    static void severe(String message, Object... args) {
        Timber.e(message, args);
    }

    static void severe(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    static void severe(Throwable t) {
        Timber.e(t);
    }

    /**
     * verbose and v are the only names that write at verbose level, the lowest level used here.
     */
    static void verbose(String message, Object... args) {
        Timber.v(message, args);
    }

    static void verbose(Throwable t, String message, Object... args) {
        Timber.v(t, message, args);
    }

    static void verbose(Throwable t) {
        Timber.v(t);
    }

    static void v(String message, Object... args) {
        Timber.v(message, args);
    }

    static void v(Throwable t, String message, Object... args) {
        Timber.v(t, message, args);
    }

    static void v(Throwable t) {
        Timber.v(t);
    }

    /**
     * Default arguments of {@link TimberLogger#generateLog}: bits 1024, 2048, 4096 and 8192 of the
     * mask replace the last four arguments with true, true, null and null.
     */
    public static final class DefaultImpls {
        /**
         * Bits that are not set pass the caller's value through unchanged. For example, defaults =
         * 1024 | 4096 forces report to true and info to null, and keeps shouldStore and userAd.
         */
        public static LogEntry generateLog(TimberLogger logger, int level, String message, Throwable throwable, Map map, Set set, long timestamp, String source, Ad ad, boolean enabled, String label, boolean shouldReport, boolean shouldStore, UserInfo userInfo, Ad userAd, int defaults, Object superCall) {
            // A non-null superCall always throws, so defaults are only filled in for a plain call
            // on the given logger.
            if (superCall == null) {
                // Only bits 1024, 2048, 4096 and 8192 are tested, so other mask bits change
                // nothing. Example: defaults = 9216 (1024 | 8192) gives report = true, store =
                // shouldStore, info = userInfo and accountAd = null.
                boolean report = (defaults & 1024) != 0 ? true : shouldReport;
                boolean store = (defaults & 2048) != 0 ? true : shouldStore;
                UserInfo info = (defaults & 4096) != 0 ? null : userInfo;
                Ad accountAd = (defaults & 8192) != 0 ? null : userAd;
                // The first ten arguments pass through unchanged; the raw map and set are handed
                // on to the typed parameters without a check.
                return logger.generateLog(level, message, throwable, map, set, timestamp, source, ad, enabled, label, report, store, info, accountAd);
            }
            // Thrown before generateLog is reached, so no entry is built for a super call.
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: generateLog");
        }
    }
}
