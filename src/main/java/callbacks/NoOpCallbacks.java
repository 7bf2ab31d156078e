/*
 * Implements LogWriter with empty methods, so starting, writing spans, flushing and closing do
 * nothing.
 */
package callbacks;

import java.util.List;

import logging3.LogWriter;
import tracing.Span;

public final class NoOpCallbacks implements LogWriter {

	@Override
	public void close() {

	}

	@Override public void write(List<Span> spans) {

	}

	@Override
	public void flush() {

	}

	@Override
	public void start() {

	}
}
