package app.rum.writer

import batching.ElementSink
import batching.RejectingWriterFilter
import eventsink.ElementWriter
import fu.m_2
import model.format.ModelStringFormatter
import java.util.concurrent.atomic.AtomicBoolean
import vb.f_2

internal class RumWriterSwitch {

    /**
     * Rejects everything until enable is called.
     */
    private var writer: ElementSink<m_2> =
        RejectingWriterFilter()
    private val enabled = AtomicBoolean(false)

    private fun createWriter():
            ElementSink<m_2> =
        ElementWriter(
            ModelStringFormatter(),
            f_2.e()
        )

    /**
     * Each call builds a new writer and drops the previous one. The writer is replaced before the
     * flag is set.
     */
    fun enable() {
        writer = createWriter()
        enabled.set(true)
    }

    fun disable() {
        writer =
            RejectingWriterFilter()
        enabled.set(false)
    }

    companion object {
    }
}
