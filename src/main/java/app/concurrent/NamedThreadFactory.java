/*
 * Builds daemon threads that all carry one fixed name and have no context class loader, so these
 * threads do not keep the JVM running. The three shared instances name the trace processor, trace
 * writer and task scheduler threads.
 */
package app.concurrent;

import androidx.annotation.NonNull;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public static final NamedThreadFactory TRACE_PROCESSOR = new NamedThreadFactory("dd-trace-processor");
    public static final NamedThreadFactory TRACE_WRITER = new NamedThreadFactory("dd-trace-writer");
    public static final NamedThreadFactory TASK_SCHEDULER = new NamedThreadFactory("dd-task-scheduler");

    @NonNull
    private final String threadName;

    public NamedThreadFactory(@NonNull String threadName) {
        this.threadName = threadName;
    }

    @Override
    public Thread newThread(@NonNull Runnable runnable) {
        final Thread thread = new Thread(runnable, this.threadName);
        thread.setDaemon(true);
        thread.setContextClassLoader(null);
        return thread;
    }
}
