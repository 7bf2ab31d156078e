package tracing;

import java.math.BigInteger;
import java.util.List;

/**
 * Receives the finished spans of a trace buffer.
 */
public interface SpanListener {

    /** 2^64, the range of a span's random value. */
    BigInteger SCALE = BigInteger.ONE.shiftLeft(64);

    /** Spans held before a partial write; zero or less turns partial writes off. */
    int getMaxSpans();

    void writeSpans(List<Span> spans);

    void onSpanCollected();
}
