package sampling;

import tracing.Span;

/**
 * Samples every span that no exclusion pattern of the base class matches.
 */
public class FilterSampler extends AbstractSampler {

	@Override
	protected boolean accept(Span span) {
		return true;
	}
}
