package sampling;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import tracing.Span;

/**
 * Spans with a tag value matching one of the patterns are never sampled.
 */
@Deprecated
public abstract class AbstractSampler implements Sampler {

	protected Map<String, Pattern> patterns = new HashMap<>();

	@Override
	public boolean sample(Span span) {
		// With no patterns every span reaches accept.
		for (Map.Entry<String, Pattern> e : patterns.entrySet()) {
			Object v = span.getTags().get(e.getKey());
			// Absent tags skip the pattern; the whole stringified value must match.
			if (v != null && e.getValue().matcher(String.valueOf(v)).matches()) return false;
		}
		return accept(span);
	}

	protected abstract boolean accept(Span span);
}
