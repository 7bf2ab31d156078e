package tracing;

import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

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
    private final Map<String, Object> tags = new HashMap<>();
    private final BigInteger random = new CachedBigInteger(64, RANDOM);
    WeakReference<Span> reference;

    private static final SecureRandom RANDOM = new SecureRandom();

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

    public Map<String, Object> getTags() {
        return tags;
    }

    /**
     * Drawn once per span, from 0 up to {@link SpanListener#SCALE}; samplers compare it with their ratio.
     */
    public BigInteger getRandom() {
        return random;
    }

    public void finish() {
        if (durationNanos == 0) {
            durationNanos = Math.max(1, System.nanoTime() - startNanos);
        }
    }
}
