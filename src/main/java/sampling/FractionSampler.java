/*
 * Decides per span whether to sample it by scrambling the span's random value and comparing the
 * result against a threshold set by the ratio.
 */
package sampling;

import java.math.BigDecimal;
import java.math.BigInteger;

import tracing.Span;
import tracing.SpanListener;

/**
 * Samples the fraction of spans given by the ratio, based on the span's random value.
 */
public class FractionSampler implements RatioSampler {

    private static final BigInteger multiplier = new BigInteger("1111111111111111111");

    private static final BigDecimal scale = new BigDecimal(SpanListener.SCALE);

    private static final BigInteger modulus = new BigInteger("2").pow(64); // 2^64

    private final double ratio;

    private final BigInteger threshold;

    public FractionSampler(double ratio) {
        this.ratio = ratio;
        // Threshold is ratio times SCALE, truncated toward zero.
        this.threshold = new BigDecimal(this.ratio).multiply(scale).toBigInteger();
    }

    @Override
    public boolean sample(Span span) {
        if (ratio == 1.0D) {
            return true;
        }
        if (ratio == 0.0D) {
            return false;
        }

        // Multiplies by the constant, keeps the low 64 bits via mod 2^64, and samples when the
        // result is below the threshold.
        return span.getRandom().multiply(multiplier).mod(modulus).compareTo(threshold) < 0;
    }

    @Override
    public double getRatio() {
        return ratio;
    }
}
