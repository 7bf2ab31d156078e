package sampling;

import tracing.Span;

/**
 * Sampler implementation that will always sample a span.
 */
public class AllSampler extends AbstractSampler {

	/**
	 * Returns true, but the base class exclusion patterns are checked before this.
	 */
	@Override
	public boolean accept(Span span) {
		return true;
	}

	@Override
	public String toString() {
		return "AllSampler { sample=true }";
	}
}
