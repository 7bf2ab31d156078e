/*
 * Declares the logging calls that an implementation adds on top of MetricsSink. Callers pick a
 * call by what they have: a requester, an event, a timing sample, an error with its source, a
 * warning, info text, a count, or LogData.
 */
package app.logging2;

import app.session.AdRequester;
import app.timing.data.TimingEvents;

import logevents.LogEvent;

import metrics.LogSource;
import metrics.MetricsSink;

/**
 * Logging contract that also extends MetricsSink, so one instance takes both log entries and
 * metrics.
 */
public interface Logger extends MetricsSink {

    void logRequest(AdRequester requester);

    void logEvent(String message, LogEvent event);

    void logTiming(Object object, long timestamp, TimingEvents.Sample sample);

    void logError(String message, LogSource source, Throwable throwable);

    void logWarning(String warning);

    void flush();

    void logInfo(String info);

    void logCount(long count, String message);

    void logException(String message, Throwable throwable);

    void logWithData(String message, LogData data);
}
