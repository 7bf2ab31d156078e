/*
 * Runs periodic jobs on one shared daemon thread and exposes that scheduler as an ExecutorService
 * by plain delegation. scheduleTask wraps a callback and its target in a runnable that holds the
 * target only weakly, so a job stops itself once the target is garbage collected. When the
 * scheduler is shut down or refuses a task, callers get a placeholder future instead of an
 * exception. A JVM shutdown hook stops the scheduler and gives running work five seconds before
 * forcing it to stop.
 */
package app.concurrent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Delayed;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class SchedulerExecutor extends AbstractExecutorService {
    /**
     * The constructor is private, so this is the only instance, and scheduleTask's INSTANCE check
     * is a check on this same object.
     */
    public static final SchedulerExecutor INSTANCE = new SchedulerExecutor();
    private final ScheduledExecutorService scheduler;

    private SchedulerExecutor() {
        this.scheduler = Executors.newSingleThreadScheduledExecutor(NamedThreadFactory.TASK_SCHEDULER);

        try {
            // addShutdownHook throws IllegalStateException once the JVM is already shutting down;
            // that case is ignored, and the scheduler then runs without a hook.
            Runtime.getRuntime().addShutdownHook(new SchedulerExecutor.ShutdownHook(this.scheduler));
        } catch (IllegalStateException ignored) {
        }

    }

    /**
     * Calls callback.onRun(target) after initialDelay and then every interval, both in unit, at a
     * fixed rate. The future is handed to the task after scheduling so the task can cancel itself.
     * name is used only by the placeholder returned on shutdown or rejection.
     */
    @NonNull
    public <T>  ScheduledFuture<?> scheduleTask(@NonNull TaskCallback<T> callback, @NonNull T target, long initialDelay, long interval, @NonNull TimeUnit unit, @NonNull String name) {
        if (!INSTANCE.isShutdown()) {
            try {
                final TaskRunnable<T> task = new TaskRunnable<>(callback, target);
                final ScheduledFuture<?> future = this.scheduler.scheduleAtFixedRate(task, initialDelay, interval, unit);
                // This is set after scheduleAtFixedRate returns. A run that happens before this
                // line sees a null future and cannot cancel, so a collected target is then only
                // acted on during a later run.
                task.setFuture(future);
                return future;
            } catch (RejectedExecutionException ignored) {
            }
        }

        // This placeholder's cancel returns false and its get returns null, so callers need no
        // null check or exception handling.
        return new SchedulerExecutor.NoOpFuture(name);
    }

    public boolean awaitTermination(long timeOut, TimeUnit unit) throws InterruptedException {
        return this.scheduler.awaitTermination(timeOut, unit);
    }

    public void execute(Runnable command) {
        this.scheduler.execute(command);
    }

    public boolean isShutdown() {
        return this.scheduler.isShutdown();
    }

    public boolean isTerminated() {
        return this.scheduler.isTerminated();
    }

    public void shutdown() {
        this.scheduler.shutdown();
    }

    @NonNull
    public List<Runnable> shutdownNow() {
        return this.scheduler.shutdownNow();
    }

    private static final class ShutdownHook extends Thread {
        private final ScheduledExecutorService executor;

        private ShutdownHook(ScheduledExecutorService executor) {
            super("dd-exec-shutdown-hook");
            this.executor = executor;
        }

        /**
         * Tries an orderly shutdown first. If tasks remain after five seconds, or this hook thread
         * is interrupted while waiting, shutdownNow interrupts them.
         */
        public void run() {
            this.executor.shutdown();

            try {
                if (!this.executor.awaitTermination(5L, TimeUnit.SECONDS)) {
                    this.executor.shutdownNow();
                }
            } catch (InterruptedException e) {
                this.executor.shutdownNow();
            }

        }
    }

    private static class TaskRunnable<T> implements Runnable {
        /**
         * volatile because it is written by the thread that schedules the task and read on the
         * scheduler thread.
         */
        @Nullable
        private volatile ScheduledFuture<?> future = null;
        @NonNull
        private final WeakReference<T> target;
        @NonNull
        private final TaskCallback<T> callback;

        public TaskRunnable(@NonNull TaskCallback<T> callback, @NonNull T target) {
            this.target = new WeakReference<>(target);
            this.callback = callback;
        }

        /**
         * Each run resolves the weak reference again; once the target is gone, cancel(false) stops
         * further runs without interrupting the current one.
         */
        public void run() {
            final T referent = this.target.get();
            if (referent != null) {
                this.callback.onRun(referent);
            } else if (this.future != null) {
                this.future.cancel(false);
            }

        }

        public void setFuture(@Nullable ScheduledFuture<?> future) {
            this.future = future;
        }
    }

    /**
     * Returned in place of a real schedule: it reports zero delay, equal ordering with any
     * Delayed, and is never done or cancelled.
     */
    private static class NoOpFuture implements ScheduledFuture<Object> {
        private final String name;

        public NoOpFuture(@NonNull String name) {
            this.name = name;
        }

        public long getDelay(@NonNull TimeUnit unit) {
            return 0L;
        }

        public int compareTo(@NonNull Delayed o) {
            return 0;
        }

        public boolean cancel(boolean mayInterruptIfRunning) {
            return false;
        }

        public boolean isCancelled() {
            return false;
        }

        public boolean isDone() {
            return false;
        }

        @Nullable
        public Object get() {
            return null;
        }

        @Nullable
        public Object get(long timeout, @NonNull TimeUnit unit) {
            return null;
        }
    }

    public interface TaskCallback<T> {
        void onRun(@NonNull T data);
    }
}
