package tracing;

import java.lang.ref.WeakReference;
import java.math.BigInteger;

/**
 * One timed operation of a trace. TraceBuffer keeps the weak reference it registers in the
 * reference field.
 */
public class Span {

    /**
     * Identifies the trace a span belongs to.
     */
    public static class Context {
        private final BigInteger traceId;

        public Context(BigInteger traceId) {
            this.traceId = traceId;
        }

        public BigInteger getTraceId() {
            return traceId;
        }
    }

    private final Context context;
    private final BigInteger parentTraceId;
    private final long startNanos;
    private long durationNanos;
    WeakReference<Span> reference;

    public Span(Context context, BigInteger parentTraceId) {
        this.context = context;
        this.parentTraceId = parentTraceId;
        this.startNanos = System.nanoTime();
    }

    public Context getContext() {
        return context;
    }

    public BigInteger getParentTraceId() {
        return parentTraceId;
    }

    /**
     * Zero until finish is called.
     */
    public long getDuration() {
        return durationNanos;
    }

    public void finish() {
        if (durationNanos == 0) {
            durationNanos = Math.max(1, System.nanoTime() - startNanos);
        }
    }
}
