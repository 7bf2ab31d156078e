/*
 * Implements LogWriter with every method doing nothing, so span lists passed to write are
 * discarded; toString returns a fixed label with no state in it.
 */
package logging3;

import java.util.List;

import tracing.Span;

public class LoggingWriter implements LogWriter
{

    @Override
    public void close()
    {
        // NOP
    }

    @Override
    public void write(final List<Span> payload)
    {
        // do nothing
    }

    @Override
    public void flush()
    {
        // NOP
    }

    @Override
    public void start()
    {
        // NOP
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder("LoggingWriter { }");
        return sb.toString();
    }
}
