package logging;

import app.device.Ad;
import logs.LogEntry;
import user.UserInfo;

import java.util.Map;
import java.util.Set;

/**
 * Builds a LogEntry from its fourteen arguments. Callers who want the defaults for the last four
 * go through DefaultImpls.generateLog with the matching mask bits.
 */
public interface Logger2 {
    LogEntry generateLog(int level, String message, Throwable throwable, Map<String, ? extends Object> attributes, Set<String> tags, long timestamp, String source, Ad ad, boolean enabled, String label, boolean shouldReport, boolean shouldStore, UserInfo userInfo, user.Ad userAd);

    /**
     * Default arguments of {@link Logger2#generateLog}: bits 1024, 2048, 4096 and 8192 of the mask
     * replace the last four arguments with true, true, null and null.
     */
    public static final class DefaultImpls {
        /**
         * Bits that are not set pass the caller's value through unchanged. For example, defaults =
         * 1024 | 4096 forces report to true and info to null, and keeps shouldStore and userAd.
         */
        public static LogEntry generateLog(Logger2 logger, int level, String message, Throwable throwable, Map map, Set set, long timestamp, String source, Ad ad, boolean enabled, String label, boolean shouldReport, boolean shouldStore, UserInfo userInfo, user.Ad userAd, int defaults, Object superCall) {
            // A non-null superCall always throws, so defaults are only filled in for a plain call
            // on the given logger.
            if (superCall == null) {
                boolean report = (defaults & 1024) != 0 ? true : shouldReport;
                boolean store = (defaults & 2048) != 0 ? true : shouldStore;
                UserInfo info = (defaults & 4096) != 0 ? null : userInfo;
                user.Ad accountAd = (defaults & 8192) != 0 ? null : userAd;
                return logger.generateLog(level, message, throwable, map, set, timestamp, source, ad, enabled, label, report, store, info, accountAd);
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: generateLog");
        }
    }
}
