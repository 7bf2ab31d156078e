/*
 * Contract for reporting a throwable with priority, tag, metadata, labels and id.
 */
package app.logging;

import java.util.Map;
import java.util.Set;

public interface ErrorLogger {
    void log(int priority, String tag, Throwable throwable, Map<String, ?> metadata, Set<String> labels, Long id);
}
