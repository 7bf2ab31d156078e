/*
 * Collects the finished spans of one trace and hands them to a SpanListener. register tracks each
 * live span of the trace through a weak reference counted in referenceCount; addSpan stores a
 * finished span newest first and detaches it, and when the count falls to zero release writes the
 * whole buffer, while exceeding the listener's span limit writes out all but the first registered
 * span. A shared TraceCleaner, installed by startCleaner before buffers are created, polls each
 * buffer's reference queue to notice spans garbage-collected before finishing, which closes the
 * buffer and calls onSpanCollected.
 */
package tracing;

import app.concurrent.SchedulerExecutor;
import timing.Clock;

import java.io.Closeable;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class TraceBuffer extends LinkedList<Span> {

    /**
     * One process-wide cleaner; a buffer created while this is null joins no cleaner, so its queue
     * is polled only by direct calls to processReferenceQueue.
     */
    private static final AtomicReference<TraceCleaner> cleaner = new AtomicReference<TraceCleaner>();

    private final SpanListener listener;
    private final BigInteger traceId;
    /**
     * Receives the weak references made in register once their span has been garbage-collected.
     */
    private final ReferenceQueue referenceQueue = new ReferenceQueue();
    private final Set<WeakReference<?>> references =
            Collections.newSetFromMap(new ConcurrentHashMap<WeakReference<?>, Boolean>());
    private final long baseTime;
    /**
     * Wall-clock and monotonic readings taken together, so getCurrentTime can advance wall time by
     * monotonic elapsed time.
     */
    private final long baseNanos;
    /**
     * Registered spans not yet detached; reaching zero inside evictExcess releases the buffer.
     */
    private final AtomicInteger referenceCount = new AtomicInteger(0);
    /**
     * Backs size(); only addFirst increments it and only the eviction loop decrements it.
     */
    private final AtomicInteger spanCount = new AtomicInteger(0);
    /**
     * Set only by the first register call; held weakly so tracking it does not keep that span
     * alive.
     */
    private final AtomicReference<WeakReference<Span>> lastSpan = new AtomicReference<WeakReference<Span>>();
    /**
     * Set once by release or processReferenceQueue; afterwards addSpan still detaches spans but
     * stores none.
     */
    private final AtomicBoolean closed = new AtomicBoolean(false);

    TraceBuffer(SpanListener listener, BigInteger traceId) {
        this.listener = listener;
        this.traceId = traceId;
        this.baseTime = Clock.currentTimeMillis();
        this.baseNanos = Clock.nanoTime();

        addToCleaner();
    }

    /**
     * The replaced cleaner does one last pass through close; buffers it held are not moved to the
     * new one.
     */
    static void startCleaner() {
        TraceCleaner oldCleaner = cleaner.getAndSet(new TraceCleaner());
        if (oldCleaner != null) {
            oldCleaner.close();
        }
    }

    private void addToCleaner() {
        TraceCleaner currentCleaner = cleaner.get();
        if (currentCleaner != null) {
            TraceCleaner.getBuffers(currentCleaner).add(this);
        }
    }

    /**
     * Called once per detached or collected reference. With a limit of 2 and spans [C, B, A] where
     * A is the tracked span, B and C are written and removed, leaving size 1. A limit of zero or
     * less disables eviction.
     */
    private void evictExcess() {
        if (referenceCount.decrementAndGet() == 0) {
            release();
        } else if (listener.getMaxSpans() > 0 && size() > listener.getMaxSpans()) {
            synchronized (this) {
                // Checked again under the lock because another thread may have evicted between the
                // first check and acquiring it.
                if (size() > listener.getMaxSpans()) {
                    // Hand over every buffered span except the tracked one once the limit is exceeded.
                    List<Span> evictedSpans = new ArrayList<Span>(size());
                    Span lastSpan = getLastSpan();
                    Iterator<Span> iterator = iterator();
                    while (iterator.hasNext()) {
                        Span next = iterator.next();
                        if (next != lastSpan) {
                            evictedSpans.add(next);
                            spanCount.decrementAndGet();
                            iterator.remove();
                        }
                    }
                    listener.writeSpans(evictedSpans);
                }
            }
        }
    }

    private synchronized void release() {
        // Whichever of release and processReferenceQueue sets closed first acts; the other path
        // does nothing.
        if (closed.compareAndSet(false, true)) {
            removeFromCleaner();
            if (!isEmpty()) {
                // Passes the buffer itself, not a copy.
                listener.writeSpans(this);
            }
        }
    }

    static void stopCleaner() {
        TraceCleaner oldCleaner = cleaner.getAndSet(null);
        if (oldCleaner != null) {
            oldCleaner.close();
        }
    }

    private void detachSpan(Span span, boolean referenceSpan) {
        // Spans with no context or from another trace are ignored.
        if (traceId == null ||
                span.getContext() == null ||
                !traceId.equals(span.getContext().getTraceId())) {
            return;
        }
        // Locks the span so register and detachSpan never race on span.reference.
        synchronized (span) {
            // Already detached, so counts fall only once per registration.
            if (span.reference == null) {
                return;
            }
            references.remove(span.reference);
            // Cleared so the span's later collection is not reported through the queue.
            span.reference.clear();
            span.reference = null;
            // Finished spans go through evictExcess, which may release or evict; removeSpan only
            // decrements, so reaching zero there releases nothing.
            if (referenceSpan) {
                evictExcess();
            } else {
                referenceCount.decrementAndGet();
            }
        }

    }

    private void removeFromCleaner() {
        TraceCleaner currentCleaner = cleaner.get();
        if (currentCleaner != null) {
            TraceCleaner.getBuffers(currentCleaner).remove(this);
        }
    }

    public Span getLastSpan() {
        Reference<Span> lastSpan = this.lastSpan.get();
        return lastSpan == null ? null : lastSpan.get();
    }

    public void register(Span span) {
        if (traceId == null ||
                span.getContext() == null ||
                !traceId.equals(span.getContext().getTraceId())) {
            return;
        }
        lastSpan.compareAndSet(null, new WeakReference<Span>(span));
        synchronized (span) {
            if (span.reference == null) {
                // Enqueued on referenceQueue when the span is collected while still registered.
                span.reference = new WeakReference(span, referenceQueue);
                references.add(span.reference);
                referenceCount.incrementAndGet();
            }
        }
    }

    @Override
    public synchronized void addFirst(Span span) {
        super.addFirst(span);
        spanCount.incrementAndGet();
    }

    public void addSpan(Span span) {
        if (span.getDuration() == 0) {
            return;
        }
        if (traceId == null ||
                span.getContext() == null ||
                !traceId.equals(span.getParentTraceId())) {
            return;
        }
        if (!closed.get()) {
            addFirst(span);
        }
        detachSpan(span, true);
    }

    public synchronized boolean processReferenceQueue() {
        Reference reference;
        int count = 0;
        // Each polled reference belongs to a span that was collected while still registered.
        while ((reference = referenceQueue.poll()) != null) {
            references.remove(reference);
            // The first collected span closes the buffer and notifies the listener; stored spans
            // are not written on this path.
            if (closed.compareAndSet(false, true)) {
                removeFromCleaner();
                listener.onSpanCollected();
            }
            count++;
            // Also decrements referenceCount for the collected span.
            evictExcess();
        }
        return count > 0;
    }

    public void removeSpan(Span span) {
        detachSpan(span, false);
    }

    @Override
    public int size() {
        return spanCount.get();
    }

    public long getCurrentTime() {
        // Math.max keeps elapsed time non-negative; with baseTime 1000 and 2,500,000 ns elapsed
        // the result is 1002.
        return baseTime + TimeUnit.NANOSECONDS.toMillis(Math.max(0, Clock.nanoTime() - baseNanos));
    }

    /**
     * Callback given to SchedulerExecutor; it simply invokes the cleaner's run.
     */
    private static class CleanerRunner implements SchedulerExecutor.TaskCallback<TraceCleaner> {

        static final CleanerRunner INSTANCE = new CleanerRunner();

        @Override
        public void onRun(TraceCleaner cleaner) {
            cleaner.run();

        }
    }

    private static class TraceCleaner implements Runnable, Closeable {
        private final Set<TraceBuffer> buffers =
                Collections.newSetFromMap(new ConcurrentHashMap<TraceBuffer, Boolean>());

        public TraceCleaner() {
            SchedulerExecutor.INSTANCE
                    .scheduleTask(CleanerRunner.INSTANCE, this, 0, 1, TimeUnit.SECONDS, "Pending trace cleaner");
        }

        @Override
        public void run() {
            // Iterates a concurrent set, so buffers removing themselves during processing do not
            // break the loop.
            for (TraceBuffer buffer : buffers) {
                buffer.processReferenceQueue();
            }
        }

        /**
         * Returns the live set; buffers add and remove themselves through it.
         */
        static Set getBuffers(TraceCleaner cleaner) {
            return cleaner.buffers;
        }

        @Override
        public void close() {
            run();
        }
    }

}
