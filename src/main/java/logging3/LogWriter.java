/*
 * Contract for a span-batch sink that starts, writes, flushes and closes; close throws no checked
 * IOException.
 */
package logging3;

import java.io.Closeable;
import java.util.List;

import tracing.Span;

public interface LogWriter extends Closeable
{
    @Override
    void close();

    void write(List<Span> payload);

    void flush();

    void start();
}
