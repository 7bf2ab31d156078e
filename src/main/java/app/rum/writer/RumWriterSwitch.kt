/*
 * Holds the current JSON element sink and an enabled flag, starting with a rejecting filter and
 * the flag off. Each call to enable builds a new element writer with an unbound logger. Each call
 * to disable puts back a new rejecting filter. In both cases the writer is replaced before the
 * flag changes.
 */
package app.rum.writer

import batching.ElementSink
import batching.RejectingWriterFilter
import eventsink.ElementWriter
import com.google.gson.JsonObject
import logging.InternalLogger
import model.format.ModelStringFormatter
import java.util.concurrent.atomic.AtomicBoolean

internal class RumWriterSwitch {

    private var writer: ElementSink<JsonObject> =
        RejectingWriterFilter()
    private val enabled = AtomicBoolean(false)

    private fun createWriter():
            ElementSink<JsonObject> =
        ElementWriter(
            ModelStringFormatter(),
            InternalLogger.UNBOUND
        )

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
