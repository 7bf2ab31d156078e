package sampling;

import config.SamplingConfig;
import tracing.Span;

/**
 * The sampler contract. Instances are created from a sampling config by {@link Factory}.
 */
public interface Sampler {

	/**
	 * Execute a boolean sampling algorithm.
	 *
	 * @param span the span to decide on
	 * @return true if this span should be sampled
	 */
	boolean sample(Span span);

    final class Factory {

        public static Sampler create(SamplingConfig config) {
            // A null or disabled config yields AllSampler; only an enabled config yields
            // FilterSampler.
            return (config != null) ? (config.isEnabled() ? new FilterSampler() : new AllSampler()) :  new AllSampler();
        }

    }
}
